/*
 * A plain stand-in for the account and PDC server that the app posts to (/cp/external/ksdh/*.admin),
 * which can't be had here. It keeps accounts, check codes and dial pushes in memory, answers
 * {"success": ..., "message": ...} like the real one, and prints each check code to stdout (no SMS).
 * Start: java -cp <gson jar> stubs/server/KsdhServer.java [port], then run the app with
 * -Dke.server.url=http://127.0.0.1:<port>/ . Tests start it in-process with KsdhServer.start(port).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsdhServer {

    private static final String PATH = "/cp/external/ksdh/";

    private final HttpServer http;
    private final Map<String, String> passwords = new HashMap<>();
    /** Check codes by phone and purpose ("0" register, "1" change password), as mp + "/" + type. */
    private final Map<String, String> codes = new HashMap<>();
    /** Dial pushes received, each {phonename, mp}. */
    private final List<String[]> dials = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String lastCode;

    private KsdhServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
    }

    /** Starts the server on this machine's loopback address; port 0 picks a free port. */
    public static KsdhServer start(int port) throws IOException {
        KsdhServer server = new KsdhServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        KsdhServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("KsdhServer on http://127.0.0.1:" + server.getPort() + "/");
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The check code last made for this phone and purpose and not yet used, or null. */
    public synchronized String getCode(String mp, String type) {
        return codes.get(mp + "/" + type);
    }

    public synchronized String getLastCode() {
        return lastCode;
    }

    public synchronized List<String[]> getDials() {
        return new ArrayList<>(dials);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        JsonObject answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_METHOD, -1);
            exchange.close();
            return;
        }
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            answer = answer(name, body);
        } catch (RuntimeException e) {
            answer = result(false, "请求格式错误");
        }
        if (answer == null) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request, or null for an unknown path. */
    private synchronized JsonObject answer(String name, JsonObject body) {
        String mp = field(body, "mp");
        switch (name) {
            case "reqCheckCode.admin": {
                String type = field(body, "type");
                if (mp == null || type == null) {
                    return missing(mp == null ? "mp" : "type");
                }
                if (!type.equals("0") && !type.equals("1")) {
                    return result(false, "验证码类型错误");
                }
                lastCode = String.format("%06d", random.nextInt(1000000));
                codes.put(mp + "/" + type, lastCode);
                System.out.println("check code for " + mp + (type.equals("0") ? " (register): " : " (change password): ") + lastCode);
                return result(true, "验证码已发送");
            }
            case "regist.admin": {
                String chkcode = field(body, "chkcode");
                String pwd = field(body, "pwd");
                if (mp == null || chkcode == null || pwd == null) {
                    return missing(mp == null ? "mp" : chkcode == null ? "chkcode" : "pwd");
                }
                if (!chkcode.equals(codes.get(mp + "/0"))) {
                    return result(false, "验证码错误");
                }
                if (passwords.containsKey(mp)) {
                    return result(false, "该账号已经存在");
                }
                codes.remove(mp + "/0");
                passwords.put(mp, pwd);
                return result(true, "注册成功");
            }
            case "logIn.admin": {
                String pwd = field(body, "pwd");
                if (mp == null || pwd == null) {
                    return missing(mp == null ? "mp" : "pwd");
                }
                if (!passwords.containsKey(mp)) {
                    return result(false, "该账号不存在");
                }
                return pwd.equals(passwords.get(mp)) ? result(true, "登录成功") : result(false, "密码错误");
            }
            case "changePwd.admin": {
                String pwd = field(body, "pwd");
                String chkcode = field(body, "chkcode");
                if (mp == null || pwd == null || chkcode == null) {
                    return missing(mp == null ? "mp" : pwd == null ? "pwd" : "chkcode");
                }
                if (!chkcode.equals(codes.get(mp + "/1"))) {
                    return result(false, "验证码错误");
                }
                if (!passwords.containsKey(mp)) {
                    return result(false, "该账号不存在");
                }
                codes.remove(mp + "/1");
                passwords.put(mp, pwd);
                return result(true, "修改成功");
            }
            case "reqDial.admin": {
                String phonename = field(body, "phonename");
                if (phonename == null || mp == null) {
                    return missing(phonename == null ? "phonename" : "mp");
                }
                dials.add(new String[]{phonename, mp});
                System.out.println("dial push from " + phonename + " to " + mp);
                return result(true, "推送成功");
            }
            default:
                return null;
        }
    }

    /** A non-empty string field of the body, else null. */
    private static String field(JsonObject body, String name) {
        JsonElement element = body.get(name);
        String value = element == null || element.isJsonNull() ? null : element.getAsString();
        return value == null || value.isEmpty() ? null : value;
    }

    private static JsonObject missing(String name) {
        return result(false, "缺少参数 " + name);
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("message", message);
        return result;
    }
}
