/*
 * Stand-in for the platform's HTTP server, not the real one: it answers every URL of HttpConstants,
 * keeps its state in memory, prints the SMS codes it would send, and leaves every order unpaid.
 */
package platform;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformServer {
    private final HttpServer mServer;
    private final Map<String, Map<String, Object>> mAccounts = new ConcurrentHashMap<>();
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();
    private final Random mRandom = new Random();

    public PlatformServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
                String user = mSessions.get(cookie.replaceAll(".*auth=([^;]*).*", "$1"));
                String path = exchange.getRequestURI().getPath();
                Map<String, String> form = form(body + "&" + exchange.getRequestURI().getRawQuery());
                Object answer = answer(path, form, user == null ? null : mAccounts.get(user));
                boolean page = path.equals("/pay") || path.equals("/game");
                byte[] bytes = (page ? String.valueOf(answer) : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + ";charset=utf-8");
                exchange.getResponseHeaders().set("Connection", "close");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last code sent to this phone, as a test would read it off the SMS. */
    public String codeFor(String phone) {
        return mCodes.get(phone);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, String>> rolesOf(String userName) {
        return (List<Map<String, String>>) mAccounts.get(userName).get("roles");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return map("code", 1, "msg", msg, "data", data);
    }

    private static Map<String, Object> error(String msg) {
        return map("code", 0, "msg", msg);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public Map<String, Object> createAccount(String name, String password, String phone) {
        String uid = String.valueOf(10000 + mAccounts.size());
        List<Map<String, Object>> subs = new ArrayList<>();
        subs.add(map("id", uid + "01", "name", "", "status", "no"));
        Map<String, Object> account = map("name", name, "password", password, "phone", phone, "uid", uid, "realName", "",
                "idCard", "", "age", "", "subs", subs, "roles", new ArrayList<Map<String, String>>());
        mAccounts.put(name, account);
        return account;
    }

    @SuppressWarnings("unchecked")
    private Object answer(String path, Map<String, String> form, Map<String, Object> user) {
        String phone = form.get("phone");
        String name = form.get("username");
        Map<String, Object> account = name == null ? null : mAccounts.get(name);
        switch (path) {
            case "/sdk/init":
                return ok("", map("baseInfo", map("floatBallInfo", map("status", "yes"), "quickReg", "yes", "autoPass", "yes",
                                "notice", "no", "bindPhone", "no", "bindAuthentication", "yes", "noticeUrl", ""),
                        "mobileAreas", List.of("+86"), "loginTypes", List.of(map("type", "phone"), map("type", "account"), map("type", "try"), map("type", "weixin"), map("type", "qq")),
                        "shareTypes", List.of(), "payTypes", List.of("weixin", "alipay"), "agreement", "用户协议"));
            case "/user/sendCode":
                String code = String.format("%06d", mRandom.nextInt(1000000));
                mCodes.put(phone, code);
                System.out.println("stand-in SMS to " + phone + ": " + code);
                return ok("验证码已发送", null);
            case "/user/register":
                if ("phone".equals(form.get("register_type")) && !form.get("code").equals(mCodes.get(name))) {
                    return error("验证码错误");
                }
                if (account != null) {
                    return error("账号已存在");
                }
                createAccount(name, form.get("password"), "phone".equals(form.get("register_type")) ? name : "");
                return ok("注册成功", null);
            case "/user/resetPassword":
                if (!form.get("code").equals(mCodes.get(phone))) {
                    return error("验证码错误");
                }
                for (Map<String, Object> each : mAccounts.values()) {
                    if (phone.equals(each.get("phone"))) {
                        each.put("password", form.get("password"));
                        return ok("密码已重置", null);
                    }
                }
                return error("该手机号未注册");
            case "/user/login":
                if (account == null && form.get("register_type").matches("weixin|qq")) {
                    account = createAccount(name, form.get("password"), "");
                }
                if (account == null || !account.get("password").equals(form.get("password"))) {
                    return error(account == null ? "账号不存在" : "密码错误");
                }
                String token = UUID.randomUUID().toString();
                mSessions.put(token, name);
                return ok("登录成功", map("cookies", List.of(map("name", "auth", "value", token)), "userInfo", map("uid", account.get("uid"),
                        "realName", account.get("realName"), "idCard", account.get("idCard"), "age", account.get("age"), "telphone", account.get("phone"))));
            case "/pay":
                return "<html><body><p>订单 " + form.get("cp_order_id") + "：" + form.get("goods_name") + " ￥" + form.get("money")
                        + "</p><p>状态：未支付</p></body></html>";
            case "/game":
                return "<html><body>游戏 " + form.get("id") + "</body></html>";
            default:
                break;
        }
        if (user == null) {
            return error("请先登录");
        }
        switch (path) {
            case "/user/realName":
                String idCard = form.get("id_card");
                LocalDate birth;
                try {
                    birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (RuntimeException e) {
                    birth = null;
                }
                if (!idCard.matches("\\d{17}[\\dXx]") || birth == null) {
                    return error("身份证号码格式错误");
                }
                String age = String.valueOf(Period.between(birth, LocalDate.now()).getYears());
                user.put("realName", form.get("real_name"));
                user.put("idCard", idCard);
                user.put("age", age);
                return ok("认证成功", map("age", age));
            case "/role/upload":
                ((List<Map<String, String>>) user.get("roles")).add(form);
                return ok("角色信息已提交", null);
            case "/subsidiary/list":
                return ok("", user.get("subs"));
            case "/subsidiary/modify":
                for (Map<String, Object> sub : (List<Map<String, Object>>) user.get("subs")) {
                    if (sub.get("id").equals(form.get("id"))) {
                        sub.put("name", form.get("name"));
                        return ok("修改成功", null);
                    }
                }
                return error("小号不存在");
            default:
                return error("未知接口 " + path);
        }
    }
}
