/*
 * Part of the server stand-in (see PayServer): the requests of Area 7: the embedded pay SDK's gateway (log-in, user, devices,
 * orders, pay, balance, card number, industries, and areas and merchants by location).
 * The SDK posts a JSON object to paysdk_gateway + method name (ApiService) with the headers app_id, token, timestamp
 * and sign = MD5(app_id + timestamp + body + app_secret); the reply is the result bean: {code (0 ok, 29 token invalid), msg, ...}.
 * State: seed.json "gateway": the SDK's users, their sessions and bound readers, the business codes, fees, the
 * host's card-reader channels (1211) and orders (1212), the SDK's orders, the payers' cards (PIN, balance), and the
 * industries, areas (provinces, cities with their centres) and merchants that a payment may be made for.
 * Working keys are issued per reader KSN under the readers' master key (tmk), as the simulated reader loads them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Gateway {
    private Gateway() {
    }

    interface Method {
        JsonObject answer(JsonObject req, JsonObject user) throws Exception;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(PayServer s) {
        // card-reader channels with their industry (MposTdView)
        s.handlers.put("1211", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : gw(s).getAsJsonArray("mposChannels")) {
                if (e.getAsJsonObject().get("Channel").getAsString().equals(PayServer.str(req, "Channel"))) {
                    list.add(e);
                }
            }
            return PayServer.ok(list);
        });
        // the host's order of a card-reader payment
        s.handlers.put("1212", req -> {
            if (s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo")) == null) {
                return PayServer.fail("商户不存在");
            }
            if (PayServer.str(req, "OrderNo") == null || PayServer.str(req, "OrderNo").isEmpty()) {
                return PayServer.fail("订单号为空");
            }
            gw(s).getAsJsonArray("hostOrders").add(req);
            return PayServer.ok(null);
        });
        page(s, "login", false, (req, none) -> {
            JsonObject u = userBy(s, "username", PayServer.str(req, "username"));
            if (u == null || !u.get("password").getAsString().equals(PayServer.str(req, "password"))) {
                return reply(918, "用户名或密码错误");
            }
            String token = PayServer.md5(u.get("username").getAsString() + System.nanoTime());
            gw(s).getAsJsonObject("sessions").addProperty(token, u.get("username").getAsString());
            JsonObject r = user(u);
            r.addProperty("token", token);
            return r;
        });
        page(s, "getUser", true, (req, u) -> user(u));
        page(s, "queryPosDevices", true, (req, u) -> {
            JsonObject r = reply(0, "成功");
            r.add("posDevices", devicesOf(s, u));
            return r;
        });
        page(s, "bindPosDevice", true, (req, u) -> {
            String posId = PayServer.str(req, "posId");
            for (JsonElement e : gw(s).getAsJsonArray("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("posId").getAsString().equals(posId) && d.get("memberId").getAsLong() != u.get("memberId").getAsLong()) {
                    return reply(31, "该设备已被其他商户绑定");
                }
            }
            JsonObject d = null;
            for (JsonElement e : devicesOf(s, u)) {
                if (e.getAsJsonObject().get("posId").getAsString().equals(posId)) {
                    d = e.getAsJsonObject();
                }
            }
            if (d == null) {
                d = new JsonObject();
                d.addProperty("memberId", u.get("memberId").getAsLong());
                d.addProperty("posId", posId);
                d.addProperty("termId", String.format("T%07d", gw(s).getAsJsonArray("devices").size() + 1));
                d.addProperty("termMac", "");
                d.addProperty("devType", 21);
                gw(s).getAsJsonArray("devices").add(d);
            }
            JsonObject r = d.deepCopy();
            r.addProperty("code", 0);
            r.addProperty("msg", "绑定成功");
            return r;
        });
        // business codes' status: "1" open, "0" closed
        page(s, "queryFunctions", true, (req, u) -> {
            JsonObject beans = new JsonObject();
            for (String code : PayServer.str(req, "codes").split(",")) {
                JsonElement st = gw(s).getAsJsonObject("functions").get(code);
                if (st != null) {
                    JsonObject b = new JsonObject();
                    b.addProperty("status", st.getAsString());
                    b.addProperty("biz_code", code);
                    beans.add(code, b);
                }
            }
            JsonObject r = reply(0, "成功");
            r.add("functionBeans", beans);
            return r;
        });
        page(s, "queryInsureBizCode", true, (req, u) -> reply(10, "未开通保险"));
        page(s, "getFee", true, (req, u) -> {
            JsonElement rate = gw(s).getAsJsonObject("fees").get(PayServer.str(req, "busiCode"));
            if (rate == null) {
                return reply(10, "无此业务费率");
            }
            JsonObject r = reply(0, "成功");
            r.addProperty("fee", new BigDecimal(PayServer.str(req, "amount")).multiply(new BigDecimal(rate.getAsString()))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString());
            return r;
        });
        page(s, "queryServiceTime", true, (req, u) -> {
            JsonElement t = gw(s).getAsJsonObject("serviceTime").get(PayServer.str(req, "code"));
            JsonObject r = reply(t == null ? 10 : 0, t == null ? "无服务时限" : "成功");
            r.addProperty("serviceTime", t == null ? null : t.getAsString());
            return r;
        });
        page(s, "createOrder", true, (req, u) -> {
            if (!String.valueOf(u.get("memberId").getAsLong()).equals(PayServer.str(req, "payeeId"))) {
                return reply(40, "收款人不符");
            }
            if (!"1".equals(gw(s).getAsJsonObject("functions").get(PayServer.str(req, "busiCode")).getAsString())) {
                return reply(41, "业务未开通");
            }
            JsonObject o = req.deepCopy();
            o.addProperty("trade_no", "TN" + (100000 + gw(s).getAsJsonArray("orders").size() + 1));
            o.addProperty("status", "unpaid");
            gw(s).getAsJsonArray("orders").add(o);
            JsonObject r = reply(0, "成功");
            r.addProperty("trade_no", o.get("trade_no").getAsString());
            return r;
        });
        // working keys of a reader: 32 hex under the master key + 8 hex check value
        page(s, "signDoubleKey", true, (req, u) -> {
            JsonObject k = newKeys(s, PayServer.str(req, "ksn"));
            JsonObject r = reply(0, "签到成功");
            r.addProperty("pinkey", issue(gw(s).get("tmk").getAsString(), k.get("tpk").getAsString()));
            r.addProperty("trackkey", issue(gw(s).get("tmk").getAsString(), k.get("tdk").getAsString()));
            return r;
        });
        // working keys of the phone's NFC pay: under MD5(memberNo + app secret), kept for the member's readers
        // (the SDK sends the card with the reader's posId as its KSN)
        page(s, "devSignDoubleKey", true, (req, u) -> {
            String member = PayServer.str(req, "memberNo");
            JsonArray devices = devicesOf(s, u);
            if (!String.valueOf(u.get("memberId").getAsLong()).equals(member) || devices.size() == 0) {
                return reply(30, "未绑定设备");
            }
            JsonObject k = newKeys(s, devices.get(0).getAsJsonObject().get("posId").getAsString());
            for (JsonElement d : devices) {
                gw(s).getAsJsonObject("keys").add(d.getAsJsonObject().get("posId").getAsString(), k);
            }
            String digest = PayServer.md5(member + gw(s).getAsJsonObject("app").get("appSecret").getAsString());
            JsonObject r = reply(0, "签到成功");
            r.addProperty("pinkey", issue(digest, k.get("tpk").getAsString()));
            r.addProperty("trackkey", issue(digest, k.get("tdk").getAsString()));
            return r;
        });
        page(s, "signSingleKey", true, (req, u) -> {
            JsonObject k = newKeys(s, PayServer.str(req, "ksn"));
            k.addProperty("tdk", k.get("tpk").getAsString());
            JsonObject r = reply(0, "签到成功");
            r.addProperty("tpk", issue(gw(s).get("tmk").getAsString(), k.get("tpk").getAsString()));
            return r;
        });
        // real-name check of a payer card: identity 0 none, 1 in review, 2 passed, 3 refused
        page(s, "identifyCard", true, (req, u) -> {
            JsonObject c = cardBy(s, PayServer.str(req, "cardNumber"));
            JsonObject r = reply(0, "成功");
            int status = c == null || !c.has("identity") ? 0 : c.get("identity").getAsInt();
            r.addProperty("verifyType", status == 2 ? 2 : 1);
            r.addProperty("status", status);
            r.addProperty("sgsiCode", c == null ? 1 : c.get("sgsi").getAsInt());
            r.addProperty("memo", c != null && c.has("memo") ? c.get("memo").getAsString() : "");
            return r;
        });
        // SMS code of the identity check: kept by phone (what the phone would receive)
        page(s, "sendSmsCode", true, (req, u) -> {
            String phone = PayServer.str(req, "phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return reply(47, "手机号格式错误");
            }
            gw(s).getAsJsonObject("sms").addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return reply(0, "验证码已发送");
        });
        // four-element check of a payer card: 49 wrong code, 41 holder data not matching, 45 locked after 3 misses
        page(s, "verifyCreditCard", true, (req, u) -> {
            JsonObject c = cardBy(s, PayServer.str(req, "cardNumber"));
            if (c == null) {
                return reply(41, "卡号不存在");
            }
            JsonElement code = gw(s).getAsJsonObject("sms").get(String.valueOf(PayServer.str(req, "phone")));
            if (code == null || !code.getAsString().equals(PayServer.str(req, "smsCode"))) {
                return reply(49, "验证码错误");
            }
            int tries = c.get("tries").getAsInt();
            if (tries <= 0) {
                return reply(45, "已锁卡");
            }
            if (!c.get("holder").getAsString().equals(PayServer.str(req, "name"))
                    || !c.get("idNumber").getAsString().equals(PayServer.str(req, "idNumber"))
                    || !c.get("phone").getAsString().equals(PayServer.str(req, "phone"))) {
                c.addProperty("tries", tries - 1);
                JsonObject r = reply(41, "信息不匹配");
                r.addProperty("re_v_count", tries - 1);
                return r;
            }
            c.addProperty("identity", 2);
            JsonObject r = reply(0, "认证成功");
            r.addProperty("re_v_count", tries);
            return r;
        });
        // identity by photos: the card goes under review (status 1)
        page(s, "submitCardPhotos", true, (req, u) -> {
            JsonObject c = cardBy(s, PayServer.str(req, "cardNumber"));
            if (c == null) {
                return reply(41, "卡号不存在");
            }
            if (PayServer.str(req, "front") == null || PayServer.str(req, "back") == null) {
                return reply(43, "照片缺失");
            }
            c.addProperty("identity", 1);
            c.addProperty("photos", PayServer.str(req, "front").length() + PayServer.str(req, "back").length());
            return reply(0, "提交成功");
        });
        page(s, "pay", true, (req, u) -> {
            JsonObject o = null;
            for (JsonElement e : gw(s).getAsJsonArray("orders")) {
                if (e.getAsJsonObject().get("trade_no").getAsString().equals(PayServer.str(req, "tradeNo"))) {
                    o = e.getAsJsonObject();
                }
            }
            if (o == null) {
                return reply(50, "订单不存在");
            }
            if (!"unpaid".equals(o.get("status").getAsString())) {
                return reply(52, "订单已支付");
            }
            JsonObject info = req.getAsJsonObject("cardInfo");
            JsonObject c = readCard(s, info);
            if (c == null) {
                return reply(14, "无效卡号");
            }
            if (!c.get("pin").getAsString().equals(pin(s, info, c.get("pan").getAsString()))) {
                return reply(55, "密码错误");
            }
            BigDecimal amount = new BigDecimal(o.get("amount").getAsString());
            BigDecimal balance = new BigDecimal(c.get("balance").getAsString());
            if (balance.compareTo(amount) < 0) {
                return reply(51, "余额不足");
            }
            c.addProperty("balance", balance.subtract(amount).toPlainString());
            o.addProperty("status", "paid");
            o.addProperty("payer", c.get("pan").getAsString());
            return reply(0, "交易成功");
        });
        // the card number in a reader's track 2 (under the KSN's track key), for a card the gateway knows
        page(s, "queryCardNumber", true, (req, u) -> {
            JsonObject c = readCard(s, req);
            if (c == null) {
                return reply(14, "无效卡号");
            }
            JsonObject r = reply(0, "成功");
            r.addProperty("cardNumber", c.get("pan").getAsString());
            r.addProperty("cardholder", c.get("holder").getAsString());
            return r;
        });
        // the industries a payment may name (IndustryInfo), with the business code of the arrival: arrive "0" D0, "1" T1
        page(s, "getIndustryList", true, (req, u) -> {
            JsonElement biz = gw(s).getAsJsonObject("industryBizCodes").get(String.valueOf(PayServer.str(req, "arrive")));
            if (biz == null) {
                return reply(10, "无此到账类型");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : gw(s).getAsJsonArray("industries")) {
                if (list.size() < Integer.parseInt(PayServer.str(req, "pageSize"))) {
                    JsonObject i = new JsonObject();
                    i.add("industryCode", e.getAsJsonObject().get("industryId"));
                    i.add("industryName", e.getAsJsonObject().get("industryName"));
                    i.add("bizCode", biz);
                    list.add(i);
                }
            }
            JsonObject r = reply(0, "成功");
            r.add("industryList", list);
            return r;
        });
        // provinces and their cities with the count of merchants (of the industry, if named); at a position, its nearest city
        page(s, "queryAreaByLocation", true, (req, u) -> {
            JsonObject near = PayServer.str(req, "lng") == null ? null : nearestCity(s, req);
            JsonArray provinces = new JsonArray();
            for (JsonElement e : gw(s).getAsJsonArray("areas")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.remove("merchantCityList");
                JsonArray cities = new JsonArray();
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("merchantCityList")) {
                    if (near == null || near == c) {
                        JsonObject city = c.getAsJsonObject().deepCopy();
                        city.addProperty("mercCount", String.valueOf(merchantsIn(s, PayServer.str(req, "industryId"),
                                city.get("cityId").getAsString(), "").size()));
                        city.add("merchantProvince", p.deepCopy());
                        cities.add(city);
                    }
                }
                if (cities.size() > 0) {
                    p.add("merchantCityList", cities);
                    provinces.add(p);
                }
            }
            JsonObject r = reply(0, "成功");
            r.add("merchantProvinceList", provinces);
            return r;
        });
        // the industries of the area's merchants
        page(s, "queryIndustries", true, (req, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : gw(s).getAsJsonArray("industries")) {
                if (merchantsIn(s, e.getAsJsonObject().get("industryId").getAsString(), PayServer.str(req, "areaId"), "").size() > 0
                        && list.size() < Integer.parseInt(PayServer.str(req, "pageSize"))) {
                    list.add(e);
                }
            }
            JsonObject r = reply(0, "成功");
            r.add("merchantIndustryList", list);
            return r;
        });
        // merchants by area (else the position's nearest city), industry and keyword, one page of them
        page(s, "queryMerchants", true, (req, u) -> {
            String area = PayServer.str(req, "areaId");
            if (area == null && PayServer.str(req, "lng") != null) {
                area = nearestCity(s, req).get("cityId").getAsString();
            }
            JsonArray found = merchantsIn(s, PayServer.str(req, "industryId"), area, PayServer.str(req, "keyword"));
            int size = Integer.parseInt(PayServer.str(req, "pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (Integer.parseInt(PayServer.str(req, "page")) - 1) * size; i < found.size() && list.size() < size; i++) {
                list.add(found.get(i));
            }
            JsonObject r = reply(0, "成功");
            r.add("merchants", list);
            return r;
        });
        page(s, "queryBalance", true, (req, u) -> {
            JsonObject info = req.getAsJsonObject("cardInfo");
            JsonObject c = readCard(s, info);
            if (c == null) {
                return reply(14, "无效卡号");
            }
            if (!c.get("pin").getAsString().equals(pin(s, info, c.get("pan").getAsString()))) {
                return reply(55, "密码错误");
            }
            JsonObject r = reply(0, "成功");
            r.addProperty("amount", new BigDecimal(c.get("balance").getAsString()).floatValue());
            return r;
        });
    }

    private static JsonObject gw(PayServer s) {
        return s.state.getAsJsonObject("gateway");
    }

    /** A gateway method at /gateway/<name>: checks the app's sign and (if needed) the session token. */
    private static void page(PayServer s, String name, boolean session, Method m) {
        s.pages.put("/gateway/" + name, (HttpExchange ex, String body) -> {
            JsonObject app = gw(s).getAsJsonObject("app");
            String ts = ex.getRequestHeaders().getFirst("timestamp");
            if (!app.get("appId").getAsString().equals(ex.getRequestHeaders().getFirst("app_id")) || ts == null
                    || !PayServer.md5(app.get("appId").getAsString() + ts + body + app.get("appSecret").getAsString())
                    .equalsIgnoreCase(ex.getRequestHeaders().getFirst("sign"))) {
                return reply(3, "签名错误").toString();
            }
            JsonObject user = null;
            if (session) {
                JsonElement name2 = gw(s).getAsJsonObject("sessions").get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
                user = name2 == null ? null : userBy(s, "username", name2.getAsString());
                if (user == null) {
                    return reply(29, "token无效").toString();
                }
            }
            JsonElement req = JsonParser.parseString(body.isEmpty() ? "{}" : body);
            try {
                return m.answer(req.isJsonObject() ? req.getAsJsonObject() : new JsonObject(), user).toString();
            } catch (Exception e) {
                return reply(96, "系统故障 " + e).toString(); // a code the SDK's beans read as failure
            }
        });
    }

    static JsonObject reply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject userBy(PayServer s, String key, String value) {
        for (JsonElement e : gw(s).getAsJsonArray("users")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user as the SDK's User reads it. */
    private static JsonObject user(JsonObject u) {
        JsonObject r = reply(0, "成功");
        for (String k : new String[]{"memberId", "state", "name", "uid", "card"}) {
            r.add(k, u.get(k));
        }
        return r;
    }

    private static JsonArray devicesOf(PayServer s, JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : gw(s).getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("memberId").getAsLong() == u.get("memberId").getAsLong()) {
                list.add(e);
            }
        }
        return list;
    }

    /** The city whose centre is nearest to the request's lng, lat. */
    private static JsonObject nearestCity(PayServer s, JsonObject req) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement p : gw(s).getAsJsonArray("areas")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("merchantCityList")) {
                double dx = c.getAsJsonObject().get("lng").getAsDouble() - Double.parseDouble(PayServer.str(req, "lng"));
                double dy = c.getAsJsonObject().get("lat").getAsDouble() - Double.parseDouble(PayServer.str(req, "lat"));
                if (dx * dx + dy * dy < bestDistance) {
                    bestDistance = dx * dx + dy * dy;
                    best = c.getAsJsonObject();
                }
            }
        }
        return best;
    }

    /** The merchants of the industry (null: any) in the area (a city or a province; null: any) whose name holds the keyword. */
    private static JsonArray merchantsIn(PayServer s, String industryId, String areaId, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : gw(s).getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if ((industryId == null || industryId.equals(m.get("industryId").getAsString()))
                    && (areaId == null || areaId.equals(m.get("cityId").getAsString()) || areaId.equals(m.get("provinceId").getAsString()))
                    && (keyword == null || m.get("merchantName").getAsString().contains(keyword))) {
                list.add(m);
            }
        }
        return list;
    }

    private static JsonObject cardBy(PayServer s, String pan) {
        for (JsonElement e : gw(s).getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("pan").getAsString().equals(pan)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject newKeys(PayServer s, String ksn) {
        JsonObject k = new JsonObject();
        k.addProperty("tpk", hex(randomKey()));
        k.addProperty("tdk", hex(randomKey()));
        gw(s).getAsJsonObject("keys").add(ksn, k);
        return k;
    }

    /** The card the reader's track 2 names (decrypted with the KSN's track key), else the masked PAN's. */
    private static JsonObject readCard(PayServer s, JsonObject info) throws Exception {
        JsonObject k = gw(s).getAsJsonObject("keys").getAsJsonObject(PayServer.str(info, "ksn"));
        String track2 = PayServer.str(info, "encTrack2");
        if (k != null && track2 != null && !track2.isEmpty()) {
            String plain = hex(des(Cipher.DECRYPT_MODE, bytes(k.get("tdk").getAsString()), bytes(track2)));
            return cardBy(s, plain.substring(0, plain.indexOf('D')));
        }
        return cardBy(s, PayServer.str(info, "maskedPAN"));
    }

    /** The PIN of an ISO-0 PIN block encrypted with the KSN's PIN key. */
    private static String pin(PayServer s, JsonObject info, String pan) throws Exception {
        JsonObject k = gw(s).getAsJsonObject("keys").getAsJsonObject(PayServer.str(info, "ksn"));
        String enc = PayServer.str(info, "encPin");
        if (k == null || enc == null || enc.length() != 16) {
            return null;
        }
        byte[] p = des(Cipher.DECRYPT_MODE, bytes(k.get("tpk").getAsString()), bytes(enc));
        byte[] a = bytes("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
        for (int i = 0; i < 8; i++) {
            p[i] ^= a[i];
        }
        String h = hex(p);
        int n = Integer.parseInt(h.substring(0, 2));
        return h.substring(2, 2 + n);
    }

    /** key encrypted under the master key, then its check value (first 4 bytes of zeros encrypted). */
    private static String issue(String tmk, String key) {
        return hex(des(Cipher.ENCRYPT_MODE, bytes(tmk), bytes(key)))
                + hex(des(Cipher.ENCRYPT_MODE, bytes(key), new byte[8])).substring(0, 8);
    }

    private static byte[] randomKey() {
        byte[] k = new byte[16];
        RANDOM.nextBytes(k);
        return k;
    }

    static byte[] des(int mode, byte[] key, byte[] data) {
        try {
            byte[] k = new byte[24];
            System.arraycopy(key, 0, k, 0, 16);
            System.arraycopy(key, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
