/*
 * Part of the server stand-in (see PayServer): Area 7's merchant sign-up and search for the
 * card-reader channels (ScanType, LaKaLaPay, MainModel), and the other hosts they post to.
 * State: seed.json "channels": routes (1113), records (sign-up state per merchant and channel),
 * members (the member service's), the member service's and the card acquirer's keys.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Channels {
    private Channels() {
    }

    static void register(PayServer s) {
        JsonObject ch = s.state.getAsJsonObject("channels");
        // card-reader channels of a pay type
        s.handlers.put("1113", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ch.getAsJsonArray("routes")) {
                if (e.getAsJsonObject().get("PayType").getAsString().equals(PayServer.str(req, "PayType"))) {
                    list.add(e);
                }
            }
            return PayServer.ok(list);
        });
        // sign-up state of a merchant on a channel; none yet: no Data
        s.handlers.put("1019", req -> {
            if (s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo")) == null) {
                return PayServer.fail("商户不存在");
            }
            JsonObject r = record(ch, PayServer.str(req, "MerchantNo"), PayServer.str(req, "Channel"), false);
            JsonObject reply = PayServer.ok(r);
            if (r == null) {
                reply.addProperty("sMessage", "未进件");
            }
            return reply;
        });
        // keeps the sign-up state the member service gave
        s.handlers.put("1020", req -> {
            if (s.merchantBy("MerchantNo", PayServer.str(req, "mer_code")) == null) {
                return PayServer.fail("商户不存在");
            }
            JsonObject r = record(ch, PayServer.str(req, "mer_code"), PayServer.str(req, "type"), true);
            r.addProperty("STATUS", PayServer.str(req, "status"));
            r.addProperty("token", PayServer.str(req, "token"));
            return PayServer.ok(null);
        });
        // the member service (syx1): query and sign-up, both md5-signed over the sorted fields
        s.pages.put("/syb/member", (ex, body) -> {
            Map<String, String> f = PayServer.form(body);
            JsonObject syx = ch.getAsJsonObject("syx");
            if (!sign(f, syx.get("appSecret").getAsString()).equalsIgnoreCase(f.get("sign"))) {
                return reply("1001", "签名错误", null);
            }
            JsonObject member = null;
            for (JsonElement e : ch.getAsJsonArray("members")) {
                if (e.getAsJsonObject().get("member_no").getAsString().equals(f.get("member_no"))) {
                    member = e.getAsJsonObject();
                }
            }
            if ("linkea.outsidePortal.queryMemberSdkIncomResult".equals(f.get("method"))) {
                return member == null ? reply("1002", "会员不存在", null) : reply("0", "成功", member);
            }
            for (String k : new String[]{"member_no", "id_card", "member_name", "debit_card_no"}) {
                if (f.getOrDefault(k, "").isEmpty()) {
                    return reply("1003", "进件资料不全", null);
                }
            }
            for (String k : new String[]{"pos_card_img", "neg_card_img", "hand_card_img"}) {
                if (f.getOrDefault(k, "").isEmpty()) {
                    return reply("1004", "证件照片缺失", null);
                }
            }
            if (member == null) {
                member = new JsonObject();
                member.addProperty("member_no", f.get("member_no"));
                member.addProperty("user_id", String.valueOf(100000 + ch.getAsJsonArray("members").size() + 1));
                member.addProperty("token", PayServer.md5(f.get("member_no") + f.get("timestamp")));
                member.addProperty("password", f.get("password"));
                ch.getAsJsonArray("members").add(member);
            }
            member.addProperty("member_name", f.get("member_name"));
            member.addProperty("id_card", f.get("id_card"));
            member.addProperty("debit_card_no", f.get("debit_card_no"));
            member.addProperty("callback_url", f.get("callback_url"));
            return reply("0", "成功", member);
        });
        // card-swipe channel: the third-party merchant number of the merchant the ciphertext names
        s.pages.put("/shoushua/jinjian", (ex, body) -> {
            Map<String, String> f = PayServer.form(body);
            JsonObject user;
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(ch.get("appAesKey").getAsString()
                        .getBytes(StandardCharsets.UTF_8), 16), "AES"));
                user = JsonParser.parseString(new String(c.doFinal(Base64.getDecoder().decode(f.get("ciphertext"))),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                return code("01", "密文错误", null);
            }
            String no = f.get("mchtNo");
            if (!user.has("Merchant") || !no.equals(user.getAsJsonObject("Merchant").get("MerchantNo").getAsString())) {
                return code("02", "商户信息不符", null);
            }
            JsonObject r = record(ch, no, f.get("channel"), true);
            if (!r.has("THRID_MCHT_NO")) {
                r.addProperty("THRID_MCHT_NO", "849" + f.get("channel") + String.format("%08d", ch.getAsJsonArray("records").size()));
                r.addProperty("STATUS", "1");
            }
            return code("00", "成功", r.get("THRID_MCHT_NO").getAsString());
        });
        // the card acquirer's sign-up: AES-128-CBC params, md5 sign with key and IV
        s.pages.put("/lakala/register", (ex, body) -> {
            Map<String, String> f = PayServer.form(body);
            JsonObject lkl = ch.getAsJsonObject("lakala");
            String key = lkl.get("aesKey").getAsString();
            String iv = lkl.get("aesIv").getAsString();
            if (!lkl.get("agentNo").getAsString().equals(f.get("agentNo"))) {
                return code("01", "机构号错误", null);
            }
            String signed = "agentNo=" + f.get("agentNo") + "&params=" + f.get("params") + "&service=" + f.get("service")
                    + "&ver=" + f.get("ver") + "&key=" + key + iv;
            if (!PayServer.md5(signed).equalsIgnoreCase(f.get("sign"))) {
                return code("02", "签名错误", null);
            }
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
            JsonObject p = JsonParser.parseString(new String(c.doFinal(Base64.getDecoder().decode(f.get("params"))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject m = s.merchantBy("PhoneNumber", PayServer.str(p, "reservedPhone"));
            if (m == null) {
                return code("03", "商户不存在", null);
            }
            JsonObject r = record(ch, m.getAsJsonObject("Merchant").get("MerchantNo").getAsString(), "3000", true);
            r.addProperty("STATUS", "0");
            r.add("params", p);
            return code("00", "进件已受理", null);
        });
    }

    /** The record of the merchant on the channel; a new one when create and none. */
    private static JsonObject record(JsonObject ch, String merchantNo, String channel, boolean create) {
        for (JsonElement e : ch.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("MerchantNo").getAsString().equals(merchantNo) && r.get("Channel").getAsString().equals(channel)) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("MerchantNo", merchantNo);
        r.addProperty("Channel", channel);
        ch.getAsJsonArray("records").add(r);
        return r;
    }

    /** secret + each field but the sign and the photos, by name, as name+value + secret. */
    private static String sign(Map<String, String> f, String secret) throws Exception {
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<>(f).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().endsWith("_img")) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        return PayServer.md5(sb.append(secret).toString());
    }

    /** The member service's reply: {code, msg, data}. */
    private static String reply(String code, String msg, JsonObject member) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (member != null) {
            JsonObject d = new JsonObject();
            d.addProperty("token", member.get("token").getAsString());
            d.addProperty("user_id", member.get("user_id").getAsString());
            r.add("data", d);
        }
        return r.toString();
    }

    /** The gateways' reply: {code "00" ok, msg, THRID_MCHT_NO}. */
    private static String code(String code, String msg, String thirdNo) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (thirdNo != null) {
            r.addProperty("THRID_MCHT_NO", thirdNo);
        }
        return r.toString();
    }
}
