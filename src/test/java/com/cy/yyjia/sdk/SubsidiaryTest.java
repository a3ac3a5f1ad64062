/*
 * Covers the SDK's account extras against the PlatformServer: the sub-account list with rename and
 * switch, the real-name check, role upload, the exit dialog, float-service teardown on exit, and
 * the debug panel with logging. Each test drives SdkCenter calls and the dialogs they open by tag.
 * It then checks the server's stored state, SdkCenter getters, toasts and the game's recorded
 * events.
 */
package com.cy.yyjia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.cy.yyjia.sdk.adapter.SubsidiaryAdapter;
import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.LogUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

public class SubsidiaryTest extends SdkTestBase {
    @Test
    public void subAccountsRenameAndGo() throws Exception {
        Activity game = startLoggedIn();
        sdk.showSubsidiaryView();
        View row = waitForRows(dialog(game, "SubsidiaryMgrDialog"), "lv_subsidiary").getChildAt(0);
        // Each new account gets one sub-account with id uid plus 01 and an empty name, and the
        // list shows a generated label for that empty name.
        assertEquals("小号1", text(row, "tv_name"));
        // The modify dialog opens filled with the row's shown name; submitting sends the
        // sub-account id and the typed name for the server to store.
        click(row, "tv_modify");
        View modify = dialog(game, "ModifySubsidiaryDialog");
        assertEquals("小号1", text(modify, "et_name"));
        type(modify, "et_name", "主力号");
        click(modify, "btn_submit");
        waitFor("修改成功");
        row = waitForRows(dialog(game, "SubsidiaryMgrDialog"), "lv_subsidiary").getChildAt(0);
        assertEquals("主力号", text(row, "tv_name"));
        // Going to a sub-account makes the SDK's uid that sub-account's id, the saved uid plus 01
        // (10000 becomes 1000001), reports a login success for the same user and closes the list.
        click(row, "tv_go");
        assertEquals(SPModel.getUid(app) + "01", sdk.getUid());
        assertTrue(EVENTS.contains("login success player1"));
        assertNull(dialog(game, "SubsidiaryMgrDialog"));
        SubsidiaryAdapter adapter = new SubsidiaryAdapter(game, JsonUtils.jsonToList("[{name:a,status:no},{name:b,status:yes}]", SubsidiaryInfo.class), null);
        View reused = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", text(reused, "tv_name"));
        assertFalse(find(reused, "tv_go").hasOnClickListeners());
    }

    @Test
    public void realNameIsCheckedAndStored() throws Exception {
        Activity game = startGame(true);
        // Before login the call only shows a log-in prompt toast.
        sdk.realNameAuthentication();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        server.createAccount("player1", "secret1", "");
        loginAs("player1", "secret1");
        sdk.realNameAuthentication();
        View view = dialog(game, "RealNameDialog");
        type(view, "et_real_name", "张三");
        click(view, "btn_submit");
        // A missing ID number is refused in the dialog before any request.
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        // These 18 characters pass the server's pattern, but the birth date in positions 7 to 14,
        // 19900230, is not a real date, so the server rejects it.
        type(view, "et_id_card", "11010119900230123X");
        click(view, "btn_submit");
        waitFor("身份证号码格式错误");
        // Birth date 19900101 is valid; the server returns the age in whole years since it, and
        // the SDK keeps the name, the number and that age.
        type(view, "et_id_card", "11010119900101123X");
        click(view, "btn_submit");
        waitFor("实名认证成功");
        assertTrue(sdk.getAuthentication());
        assertEquals("张三", sdk.getRealName());
        assertEquals("11010119900101123X", sdk.getIDCard());
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears()), sdk.getAge());
    }

    @Test
    public void uploadRoleIsStoredForTheUser() throws Exception {
        startLoggedIn();
        // The server finds the user by the session cookie and stores the role form under that
        // user, uid included.
        sdk.uploadRole("r1", "剑客", "10", "s1");
        waitFor("角色信息已提交");
        assertEquals("剑客", server.rolesOf("player1").get(0).get("role_name"));
        assertEquals(SPModel.getUid(app), server.rolesOf("player1").get(0).get("uid"));
    }

    @Test
    public void exitDialogOkExitsAndCancelOnlyCloses() throws Exception {
        startLoggedIn();
        sdk.exitDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog: the float service keeps running and no exit
        // event is recorded, while the positive button stops the service and reports exit.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing() || shadowOf(floatService).isStoppedBySelf() || EVENTS.contains("exit"));
        sdk.exitDialog();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(floatService).isStoppedBySelf() && EVENTS.contains("exit"));
    }

    @Test
    public void exitGameTearsTheFloatBallDown() throws Exception {
        Activity game = startLoggedIn();
        sdk.exitGame(game);
        // Exiting stops the float service and unbinds it, leaving no bound connections.
        assertTrue(shadowOf(floatService).isStoppedBySelf());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void debugPanelAndLog() throws Exception {
        Activity game = startGame(true);
        sdk.test();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        server.createAccount("player1", "secret1", "");
        loginAs("player1", "secret1");
        sdk.test();
        View view = dialog(game, "DebugDialog");
        // The debug text lists game id, channel, API URL, uid, user name and session, one per
        // line.
        assertEquals("游戏ID：1001\n渠道：yyj\nAPI：http://127.0.0.1:18080\nUID：" + SPModel.getUid(app) + "\n用户名：player1\nSession：" + sdk.getSessionId(),
                text(view, "tv_info"));
        click(view, "btn_close");
        assertNull(dialog(game, "DebugDialog"));
        // showBack is turned off before debug logging is switched on, and ShadowLog is cleared so
        // the check sees only what hideFloatView logs under the yyj_sdk tag.
        LogUtils.showBack = false;
        sdk.setDebug(true);
        ShadowLog.clear();
        sdk.hideFloatView(game);
        assertFalse(ShadowLog.getLogsForTag("yyj_sdk").isEmpty());
    }
}
