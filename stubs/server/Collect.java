/*
 * Part of the server stand-in (see PayServer): the requests of Area 3: collecting a payment.
 * Channels (1060) and cards (1067) come from seed.json's "payChannels" and "cards"; orders posted to
 * the URL table's 0924 (/pay/quick) and 0925 (/pay/gateway, also a business merchant's recharge)
 * addresses go into "orders" and answer {code, msg, outTradeNo, pay_url}, code "00" when placed;
 * the collection code (1111) and the signature (1112, its picture under "files") go into
 * "collectCodes" and "signatures".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class Collect {
    private Collect() {
    }

    static void register(PayServer s) {
        // channels of a pay type ("" = the scan-pay types: all but quick pay and installments),
        // each with the merchant's settlement card
        s.handlers.put("1060", req -> {
            String type = PayServer.str(req, "PayType");
            JsonObject m = s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo"));
            if (m == null && PayServer.str(req, "MerchantNo") != null && !PayServer.str(req, "MerchantNo").isEmpty()) {
                return PayServer.fail("商户不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("payChannels")) {
                JsonObject c = e.getAsJsonObject();
                String t = c.getAsJsonObject("MerchantPass").get("PayType").getAsString();
                if (type == null || type.isEmpty() ? !"K0".equals(t) && !"FQ".equals(t) : type.equals(t)) {
                    JsonObject d = new JsonObject();
                    d.add("MerchantPass", c.get("MerchantPass"));
                    d.add("Enable", c.get("Enable"));
                    if (m != null) {
                        JsonObject bank = m.getAsJsonObject("BankInfo");
                        JsonObject card = new JsonObject();
                        card.add("CardNo", bank.get("CardNo"));
                        card.add("BankCode", bank.get("BigBankCode"));
                        card.add("BankName", bank.get("BankName"));
                        card.add("BranchCode", bank.get("BranchBankCode"));
                        card.add("PhoneNo", m.getAsJsonObject("Merchant").get("ReserveNumber"));
                        card.add("State", c.get("CardState"));
                        d.add("CardDetail", card);
                    }
                    list.add(d);
                }
            }
            return PayServer.ok(list);
        });
        // the merchant's cards, by merchant ID
        s.handlers.put("1067", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("cards")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (c.remove("MerchantID").getAsString().equals(PayServer.str(req, "MerchantID"))) {
                    list.add(c);
                }
            }
            return PayServer.ok(list);
        });
        // my collection QR code (its decoded text)
        s.handlers.put("1111", req -> {
            String no = PayServer.str(req, "MerchantNo");
            if (s.merchantBy("MerchantNo", no) == null) {
                return PayServer.fail("商户不存在");
            }
            if (PayServer.str(req, "QrCode") == null || PayServer.str(req, "QrCode").isEmpty()) {
                return PayServer.fail("二维码不能为空");
            }
            s.state.getAsJsonObject("collectCodes").addProperty(no, PayServer.str(req, "QrCode"));
            return PayServer.ok(null);
        });
        // the cardholder's signature of an order (Base64 PNG)
        s.handlers.put("1112", req -> {
            String img = PayServer.str(req, "ImgBuf");
            if (img == null || img.isEmpty()) {
                return PayServer.fail("签名图片为空");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("OrderNo", PayServer.str(req, "OrderNo"));
            sign.addProperty("File", "sign/" + PayServer.str(req, "OrderNo") + ".png");
            s.state.getAsJsonObject("files").addProperty(sign.get("File").getAsString(), img);
            s.state.getAsJsonArray("signatures").add(sign);
            return PayServer.ok(null);
        });
        s.pages.put("/pay/quick", (ex, body) -> order(s, PayServer.form(body), true).toString());
        s.pages.put("/pay/gateway", (ex, body) -> order(s, PayServer.form(body), false).toString());
    }

    /** An order: checks merchant, channel, amount and (quick pay) card, then keeps it. */
    private static JsonObject order(PayServer s, Map<String, String> f, boolean quick) {
        if (s.merchantBy("MerchantNo", f.get("mchtNo")) == null && (quick || !business(s, f.get("mchtNo")))) {
            return reply("01", "商户不存在");
        }
        String passId = f.get("merchantPassId");
        JsonObject pass = null;
        JsonObject channel = null;
        for (JsonElement e : s.state.getAsJsonArray("payChannels")) {
            JsonObject p = e.getAsJsonObject().getAsJsonObject("MerchantPass");
            if (passId == null || passId.isEmpty() ? p.get("PayType").getAsString().equals(f.get("type"))
                    : p.get("ID").getAsString().equals(passId)) {
                pass = p;
                channel = e.getAsJsonObject();
                break;
            }
        }
        if (pass == null) {
            return reply("02", "通道不存在");
        }
        if (channel.get("Enable").getAsInt() != 1) {
            return reply("03", "此通道暂时关闭");
        }
        double money;
        try {
            money = Double.parseDouble(f.get("money"));
        } catch (RuntimeException e) {
            return reply("04", "交易金额不正确");
        }
        if (money < pass.get("SingleMinMoney").getAsDouble() || money > pass.get("SingleMaxMoney").getAsDouble()) {
            return reply("04", "交易金额超出通道限额");
        }
        if (quick) {
            String cardNo = null;
            try {
                cardNo = JsonParser.parseString(f.get("ociphertext")).getAsJsonObject().get("CardNo").getAsString();
            } catch (RuntimeException e) {
                // no card
            }
            boolean known = false;
            for (JsonElement e : s.state.getAsJsonArray("cards")) {
                JsonObject c = e.getAsJsonObject();
                known |= c.get("CardNo").getAsString().equals(cardNo) && c.get("CardType").getAsInt() == 2
                        && c.get("MerchantID").getAsString().equals(f.get("merchantID") == null
                        ? c.get("MerchantID").getAsString() : f.get("merchantID"));
            }
            if (!known) {
                return reply("05", "该卡不支持此通道");
            }
        }
        String auth = f.get("authCode");
        if ("FS".equals(f.get("type")) && (auth == null || !auth.matches("\\d{16,24}"))) {
            return reply("06", "付款码无效");
        }
        JsonArray orders = s.state.getAsJsonArray("orders");
        String no = "T" + (100001 + orders.size());
        JsonObject o = new JsonObject();
        o.addProperty("OutTradeNo", no);
        o.addProperty("MchtNo", f.get("mchtNo"));
        o.addProperty("Type", f.get("type"));
        o.addProperty("ChannelID", pass.get("ID").getAsString());
        o.addProperty("Money", money);
        o.addProperty("AuthCode", auth);
        o.addProperty("State", "0");
        orders.add(o);
        JsonObject r = reply("00", "FS".equals(f.get("type")) ? "支付中" : "下单成功");
        r.addProperty("outTradeNo", no);
        r.addProperty("pay_url", s.state.get("web").getAsString() + "pay/page?no=" + no);
        // Alipay's app payment takes the order string for its client
        r.addProperty("ciphertext", "A0".equals(f.get("type")) ? "out_trade_no=" + no + "&total_amount=" + f.get("money") : "");
        return r;
    }

    /** Whether a merchant's business merchant (BuesinessMerchantInfo, B…) has that number: its recharges go to the gateway. */
    private static boolean business(PayServer s, String no) {
        for (JsonElement e : s.state.getAsJsonArray("merchants")) {
            JsonObject b = e.getAsJsonObject().getAsJsonObject("BuesinessMerchantInfo");
            if (b != null && b.get("MerchantNo").getAsString().equals(no)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
