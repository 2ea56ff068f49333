/*
 * Stand-in for the company's payment server, which can't be had here. A small HTTP server on this
 * machine (the JDK's own), its state in memory, seeded from seed.json beside this file. It checks
 * each request's TransKey against md5(TransType + TrasnTimeSpan) and answers the TransTypes the app
 * sends with the JSON that the app's beans read: {nResul, sMessage, Data}. A GET of /files/<name>
 * answers the picture that an upload (1009, 1112, 1209) kept under that name, 404 for a name it does
 * not hold; a GET of any other path answers a plain page, for the web pages that the URL table names.
 * Start: java -cp <classes> server.PayServer [port]   (default 18089, the app's server_url).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class PayServer {
    public static final int PORT = 18089;

    interface Handler {
        JsonObject answer(JsonObject req) throws Exception;
    }

    /** A path other than "/" (the URL table's pages and pay addresses, the other hosts' posts). */
    interface Page {
        String answer(HttpExchange ex, String body) throws Exception;
    }

    private final HttpServer http;
    public final JsonObject state;
    final Map<String, Handler> handlers = new HashMap<>();
    /** By path; a reply that starts with "{" or "[" goes out as JSON. */
    final Map<String, Page> pages = new HashMap<>();
    /** Each request as it arrived: TransType and body, newest last. */
    public final java.util.List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        PayServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("server stand-in on http://localhost:" + s.http.getAddress().getPort() + "/");
    }

    public static PayServer start(int port) throws IOException {
        return new PayServer(port);
    }

    private PayServer(int port) throws IOException {
        try (InputStream in = PayServer.class.getResourceAsStream("seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        register();
        Home.register(this);
        Collect.register(this);
        Account.register(this);
        Business.register(this);
        Cars.register(this);
        Gateway.register(this);
        Channels.register(this);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        String type = "text/html; charset=utf-8";
        byte[] out = null;
        int status = 200;
        try {
            Page page = pages.get(ex.getRequestURI().getPath());
            if (page != null) {
                String body = read(ex.getRequestBody());
                log.add(ex.getRequestURI() + " " + body);
                synchronized (state) {
                    reply = page.answer(ex, body);
                }
                if (reply.startsWith("{") || reply.startsWith("[")) {
                    type = "application/json; charset=utf-8";
                }
            } else if ("POST".equals(ex.getRequestMethod()) && "/".equals(ex.getRequestURI().getPath())) {
                type = "application/json; charset=utf-8";
                reply = trans(ex.getRequestHeaders().getFirst("TransType"),
                        ex.getRequestHeaders().getFirst("TransKey"),
                        ex.getRequestHeaders().getFirst("TrasnTimeSpan"), read(ex.getRequestBody())).toString();
            } else if (ex.getRequestURI().getPath().startsWith("/files/")) {
                String name = ex.getRequestURI().getPath().substring("/files/".length());
                JsonElement file;
                synchronized (state) {
                    file = state.getAsJsonObject("files").get(name);
                }
                reply = "no such file: " + name;
                if (file == null) {
                    status = 404;
                } else {
                    out = Base64.getMimeDecoder().decode(file.getAsString());
                    type = name.endsWith(".png") ? "image/png" : "image/jpeg";
                }
            } else {
                reply = "<html><head><title>" + ex.getRequestURI().getPath() + "</title></head><body>"
                        + ex.getRequestURI() + "</body></html>";
            }
        } catch (Exception e) {
            reply = fail(String.valueOf(e)).toString();
        }
        out = out != null ? out : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    JsonObject trans(String transType, String transKey, String timeSpan, String body) throws Exception {
        log.add(transType + " " + body);
        if (transType == null || timeSpan == null || !md5(transType + timeSpan).equalsIgnoreCase(transKey)) {
            return fail("签名错误");
        }
        Handler h = handlers.get(transType);
        if (h == null) {
            return fail("不支持的交易类型 " + transType);
        }
        JsonElement req = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
        JsonObject o = req.isJsonObject() ? req.getAsJsonObject() : new JsonObject();
        if (!req.isJsonObject()) {
            o.add("Body", req); // a request whose body is a bare value
        }
        synchronized (state) {
            return h.answer(o);
        }
    }

    /** The requests of start-up, log-in and the main shell. */
    private void register() {
        // log-in: the seeded merchant with its password only
        handlers.put("1003", req -> {
            JsonObject m = merchantBy("PhoneNumber", str(req, "PhoneNumber"));
            if (m == null) {
                return fail("该手机号未注册");
            }
            if (!m.get("Password").getAsString().equals(str(req, "Password"))) {
                return fail("密码错误");
            }
            return ok(userData(m));
        });
        // change password (the app's ModifyPwdActivity picks 1170)
        handlers.put("1170", req -> {
            JsonObject m = merchantBy("PhoneNumber", str(req, "PhoneNumber"));
            if (m == null || !m.get("Password").getAsString().equals(str(req, "OldPassword"))) {
                return fail("原密码错误");
            }
            m.addProperty("Password", str(req, "NewPassword"));
            JsonObject r = ok(null);
            r.addProperty("sMessage", "修改成功");
            return r;
        });
        // user info by merchant number
        handlers.put("1017", req -> {
            JsonObject m = merchantBy("MerchantNo", str(req, "MerchantNo"));
            return m == null ? fail("商户不存在") : ok(userData(m));
        });
        // version check: feature flags, URL table (when the client's version flag is old), photo base URL
        handlers.put("1022", req -> {
            JsonObject v = state.getAsJsonObject("version");
            JsonObject r = ok(v.getAsJsonObject("Data"));
            for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("flags").entrySet()) {
                r.add(e.getKey(), e.getValue());
            }
            r.addProperty("UrlVersion", v.get("UrlVersion").getAsString());
            if (!v.get("UrlVersion").getAsString().equals(str(req, "VersionFlag"))) {
                r.addProperty("UrlData", state.getAsJsonObject("urls").toString());
            }
            r.addProperty("FileUrl", v.get("FileUrl").getAsString());
            return r;
        });
        // the latest notice
        handlers.put("1076", req -> {
            JsonArray notices = state.getAsJsonArray("notices");
            return notices.size() == 0 ? fail("暂无公告") : ok(notices.get(notices.size() - 1));
        });
        // manager log-in: the manager page's address for a known phone
        handlers.put("1102", req -> {
            JsonObject m = merchantBy("PhoneNumber", str(req, "PhoneNumber"));
            return m == null ? fail("管家账户不存在") : ok(new com.google.gson.JsonPrimitive(
                    state.get("web").getAsString() + "manager?phone=" + str(req, "PhoneNumber")));
        });
    }

    JsonObject merchantBy(String key, String value) {
        for (JsonElement e : state.getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (value != null && value.equals(m.getAsJsonObject("Merchant").get(key).getAsString())) {
                return m;
            }
        }
        return null;
    }

    /** The merchant as LoginOutBean.UserData reads it (the password stays on the server). */
    static JsonObject userData(JsonObject m) {
        JsonObject d = m.deepCopy();
        d.remove("Password");
        return d;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("nResul", 1);
        r.addProperty("sMessage", "成功");
        r.add("Data", data);
        return r;
    }

    static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("nResul", 0);
        r.addProperty("sMessage", message);
        return r;
    }

    /** A form post's fields, in name order. */
    static Map<String, String> form(String body) throws Exception {
        Map<String, String> f = new java.util.TreeMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return f;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
