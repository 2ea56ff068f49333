/*
 * Part of the server stand-in (see PayServer): the requests of Area 4: the "me" tab and the account (also the photo upload 1009 and the levels 1061 that other areas use).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Account {
    private Account() {
    }

    static void register(final PayServer s) {
        final JsonObject st = s.state;

        // photo upload (real name: Type; business certification: Num; car instalment: OutCarID and Num),
        // kept under "files": Data is the stored file's name, whose last digit before ".jpg" is the slot
        s.handlers.put("1009", req -> {
            String img = PayServer.str(req, "ImgBuf");
            if (img == null || img.isEmpty()) {
                return PayServer.fail("图片为空，请重新拍摄");
            }
            if (req.has("OutCarID")) {
                return Cars.photo(s, req);
            }
            String owner = (req.has("Num") ? "cert/" : "real/") + PayServer.str(req, "MerchantNo");
            String name = owner + "_" + (req.has("Num") ? PayServer.str(req, "Num") : PayServer.str(req, "Type")) + ".jpg";
            st.getAsJsonObject("files").addProperty(name, img);
            return PayServer.ok(new JsonPrimitive(name));
        });
        // levels on sale to an agent id (members: AgentID, agents: BusinessAgentID)
        s.handlers.put("1061", req -> {
            JsonArray levels = st.getAsJsonObject("levels").getAsJsonArray(String.valueOf(req.has("AgentID") ? req.get("AgentID").getAsInt() : 0));
            return levels == null ? PayServer.fail("暂无等级信息") : PayServer.ok(levels);
        });
        // bank list
        s.handlers.put("1006", req -> PayServer.ok(st.getAsJsonArray("banks")));
        // real-name submission: the merchant goes under review with the data and photos sent
        s.handlers.put("1107", req -> {
            JsonObject info = req.getAsJsonObject("MerchantInfo");
            JsonObject bank = req.getAsJsonObject("BankInfo");
            JsonObject m = info == null ? null : s.merchantBy("ID", PayServer.str(info, "ID"));
            if (m == null || bank == null) {
                return PayServer.fail("商户不存在");
            }
            if (PayServer.str(bank, "CardNo") == null || PayServer.str(bank, "CardNo").isEmpty()) {
                return PayServer.fail("结算卡号不能为空");
            }
            JsonObject merchant = m.getAsJsonObject("Merchant");
            merchant.addProperty("Name", PayServer.str(info, "Name"));
            merchant.addProperty("IDCardNo", PayServer.str(info, "IDCardNo"));
            merchant.addProperty("DetailAddress", PayServer.str(info, "DetailAddress"));
            merchant.addProperty("ReserveNumber", PayServer.str(info, "PhoneNumber"));
            merchant.addProperty("CheckState", 1);
            JsonObject bankInfo = m.getAsJsonObject("BankInfo");
            bankInfo.addProperty("CardNo", PayServer.str(bank, "CardNo"));
            bankInfo.addProperty("PeopleName", PayServer.str(bank, "AccountName"));
            bankInfo.addProperty("BigBankCode", PayServer.str(bank, "BankCode"));
            bankInfo.addProperty("BranchBankCode", PayServer.str(bank, "OpenStlno"));
            for (JsonElement e : st.getAsJsonArray("banks")) {
                if (e.getAsJsonObject().get("Bankcode").getAsString().equals(PayServer.str(bank, "BankCode"))) {
                    bankInfo.add("BankName", e.getAsJsonObject().get("Bankname"));
                }
            }
            JsonObject stlno = m.getAsJsonObject("Bank_stlno");
            stlno.addProperty("BANK", PayServer.str(bank, "BankCode"));
            stlno.addProperty("OPEN_STLNO", PayServer.str(bank, "OpenStlno"));
            stlno.addProperty("BANK_NAME", PayServer.str(bank, "BranchName"));
            if (req.has("ImagName") && req.get("ImagName").isJsonArray()) {
                m.add("ImagelistUrl", req.getAsJsonArray("ImagName"));
            }
            return PayServer.ok(null);
        });
        // head picture: stored as a file, its name kept on the merchant
        s.handlers.put("1209", req -> {
            JsonObject m = s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo"));
            String img = PayServer.str(req, "HeadImage");
            if (m == null || img == null || img.isEmpty()) {
                return PayServer.fail(m == null ? "商户不存在" : "图片为空");
            }
            String name = "head/" + PayServer.str(req, "MerchantNo") + "_" + System.currentTimeMillis() + ".jpg";
            st.getAsJsonObject("files").addProperty(name, img);
            m.getAsJsonObject("Merchant").addProperty("HeadImage", name);
            return PayServer.ok(new JsonPrimitive(name));
        });
        // may the merchant change its channel's settlement card? (not while a change is under review)
        s.handlers.put("1210", req -> {
            JsonObject m = s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo"));
            JsonObject card = m == null ? null : channelCard(st, PayServer.str(req, "MerchantNo"));
            if (card == null) {
                return PayServer.fail("暂无可变更的结算卡");
            }
            if ("1".equals(PayServer.str(card, "State"))) {
                return PayServer.fail("结算卡变更审核中，请耐心等待");
            }
            JsonObject data = new JsonObject();
            JsonObject merchant = new JsonObject();
            merchant.add("Name", m.getAsJsonObject("Merchant").get("Name"));
            merchant.add("IDCardNo", m.getAsJsonObject("Merchant").get("IDCardNo"));
            data.add("Merchant", merchant);
            data.add("ChannelCard", card);
            JsonObject pass = new JsonObject();
            pass.add("Name", card.get("PassName"));
            data.add("MerchantPass", pass);
            return PayServer.ok(data);
        });
        // change of a channel's settlement card: the card goes under review
        s.handlers.put("1117", req -> {
            JsonObject card = null;
            for (JsonElement e : st.getAsJsonArray("channelCards")) {
                if (e.getAsJsonObject().get("ID").getAsString().equals(PayServer.str(req, "ID"))) {
                    card = e.getAsJsonObject();
                }
            }
            if (card == null) {
                return PayServer.fail("通道结算卡不存在");
            }
            if (PayServer.str(req, "CardNo") == null || PayServer.str(req, "CardNo").length() < 12) {
                return PayServer.fail("银行卡号有误");
            }
            for (String key : new String[]{"CardNo", "OpenStlno", "BankName", "PhoneNo", "BankCode"}) {
                card.addProperty(key, PayServer.str(req, key));
            }
            card.addProperty("State", "1");
            return PayServer.ok(null);
        });
        // debit cards: the settlement card and the channels' cards
        s.handlers.put("1150", req -> {
            JsonObject m = s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo"));
            if (m == null) {
                return PayServer.fail("商户不存在");
            }
            JsonObject data = new JsonObject();
            JsonObject def = new JsonObject();
            def.add("BankName", m.getAsJsonObject("BankInfo").get("BankName"));
            def.add("CardNo", m.getAsJsonObject("BankInfo").get("CardNo"));
            data.add("DefaultCard", def);
            JsonArray list = new JsonArray();
            for (JsonElement e : st.getAsJsonArray("channelCards")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("MerchantNo").getAsString().equals(PayServer.str(req, "MerchantNo"))) {
                    JsonObject item = new JsonObject();
                    item.add("BankName", c.get("BankName"));
                    item.add("BankCardNo", c.get("CardNo"));
                    item.addProperty("Remark", c.get("PassName").getAsString() + ("1".equals(PayServer.str(c, "State")) ? "（审核中）" : ""));
                    list.add(item);
                }
            }
            data.add("ChannelCard", list);
            return PayServer.ok(data);
        });
        // unbind a credit card
        s.handlers.put("1151", req -> {
            JsonArray cards = st.getAsJsonArray("cards");
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getAsJsonObject().get("Id").getAsString().equals(PayServer.str(req, "CardId"))) {
                    cards.remove(i);
                    return PayServer.ok(null);
                }
            }
            return PayServer.fail("银行卡不存在");
        });
        // card BIN look-up: the bank whose BIN starts the card number
        s.handlers.put("1201", req -> {
            String no = PayServer.str(req, "CardNo");
            for (JsonElement e : st.getAsJsonArray("banks")) {
                for (JsonElement bin : e.getAsJsonObject().getAsJsonArray("Bins")) {
                    if (no != null && no.startsWith(bin.getAsString())) {
                        return PayServer.ok(e);
                    }
                }
            }
            return PayServer.fail("未识别的卡号");
        });
        // bind check: a card not yet bound gets an SMS code to the reserved phone
        s.handlers.put("1202", req -> {
            String no = PayServer.str(req, "CardNo");
            if (no == null || no.length() < 12) {
                return PayServer.fail("银行卡号有误");
            }
            for (JsonElement e : st.getAsJsonArray("cards")) {
                if (no.equals(e.getAsJsonObject().get("CardNo").getAsString())) {
                    return PayServer.fail("该卡已绑定");
                }
            }
            String code = String.format("%06d", (int) (Math.random() * 1000000));
            st.getAsJsonObject("smsCodes").addProperty(PayServer.str(req, "PhoneNo"), code);
            return PayServer.ok(null);
        });
        // SMS code check
        s.handlers.put("1203", req -> {
            JsonElement code = st.getAsJsonObject("smsCodes").get(PayServer.str(req, "PhoneNumber"));
            return code != null && code.getAsString().equals(PayServer.str(req, "Code"))
                    ? PayServer.ok(null) : PayServer.fail("验证码错误");
        });
        // add the card (credit cards go on the list of 1067); the phone's SMS code is used up
        s.handlers.put("1204", req -> {
            if (st.getAsJsonObject("smsCodes").remove(String.valueOf(PayServer.str(req, "ReserveNumber"))) == null) {
                return PayServer.fail("请先获取验证码");
            }
            JsonArray cards = st.getAsJsonArray("cards");
            int id = 1;
            for (JsonElement e : cards) {
                id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt() + 1);
            }
            JsonObject card = new JsonObject();
            card.addProperty("Id", id);
            card.addProperty("MerchantID", PayServer.str(req, "ID"));
            // the app sends the bank's name as CardType and the kind of card (1 debit, 2 credit) as AccountType
            card.addProperty("CardType", Integer.parseInt(PayServer.str(req, "AccountType")));
            card.addProperty("CardNo", PayServer.str(req, "CardNo"));
            card.addProperty("BankName", PayServer.str(req, "CardType"));
            card.addProperty("IsDefault", "1".equals(PayServer.str(req, "IsDefault")) ? 1 : 0);
            cards.add(card);
            return PayServer.ok(null);
        });
        // branches of a bank in a city, by key word
        s.handlers.put("1152", req -> {
            JsonArray list = new JsonArray();
            String key = PayServer.str(req, "KeyWord");
            for (JsonElement e : st.getAsJsonArray("branches")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("BankCode").getAsString().equals(PayServer.str(req, "BankCode"))
                        && (PayServer.str(req, "CityName") == null || PayServer.str(req, "CityName").contains(b.get("CityName").getAsString()))
                        && (key == null || b.get("BANK_NAME").getAsString().contains(key))) {
                    list.add(b);
                }
            }
            return PayServer.ok(list);
        });
        // bills of a merchant in a date range (yyyy-MM-dd), by pay type and state (0 paid 00000, 1 closed 00001,
        // -1 or none: all), a page at a time
        s.handlers.put("1012", req -> {
            JsonArray all = new JsonArray();
            double sum = 0;
            String payType = PayServer.str(req, "PayType");
            String state = PayServer.str(req, "State");
            for (JsonElement e : st.getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject();
                String day = b.get("TransDate").getAsString().substring(0, 10);
                boolean paid = "00000".equals(b.get("OrderState").getAsString());
                if (b.get("MerchantNo").getAsString().equals(PayServer.str(req, "MerchantNo"))
                        && day.compareTo(PayServer.str(req, "StartTime").substring(0, 10)) >= 0
                        && day.compareTo(PayServer.str(req, "EndTime").substring(0, 10)) <= 0
                        && (payType == null || payType.isEmpty() || payType.equals(b.get("Type").getAsString()))
                        && (!"0".equals(state) && !"1".equals(state) || b.get("OrderState").getAsString().equals("0000" + state))) {
                    all.add(b);
                    sum += paid ? b.get("TransMoney").getAsDouble() : 0;
                }
            }
            int size = Integer.parseInt(PayServer.str(req, "PageSize"));
            int page = Integer.parseInt(PayServer.str(req, "PageIndex"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                items.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("PageCount", (all.size() + size - 1) / size);
            data.addProperty("SumMoney", Math.round(sum * 100) / 100.0);
            data.add("Item", items);
            return PayServer.ok(data);
        });
        // addresses of a merchant
        s.handlers.put("1171", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.getAsJsonArray("addresses")) {
                if (e.getAsJsonObject().get("MerchantNo").getAsString().equals(PayServer.str(req, "MerchantNo"))) {
                    list.add(e);
                }
            }
            return PayServer.ok(list);
        });
        // add (no ID) or update an address; a new default clears the merchant's others
        s.handlers.put("1172", req -> {
            JsonArray all = st.getAsJsonArray("addresses");
            String id = PayServer.str(req, "ID");
            JsonObject a = null;
            int next = 1;
            for (JsonElement e : all) {
                next = Math.max(next, e.getAsJsonObject().get("ID").getAsInt() + 1);
                if (e.getAsJsonObject().get("ID").getAsString().equals(id)) {
                    a = e.getAsJsonObject();
                }
            }
            if (a == null) {
                if (id != null && !id.isEmpty()) {
                    return PayServer.fail("地址不存在");
                }
                a = new JsonObject();
                a.addProperty("ID", String.valueOf(next));
                all.add(a);
            }
            for (String key : new String[]{"MerchantNo", "Name", "PhoneNumber", "ProviceName", "CityName", "AreaName", "DetailAdress", "IsDefault"}) {
                a.addProperty(key, PayServer.str(req, key));
            }
            if ("1".equals(PayServer.str(req, "IsDefault"))) {
                for (JsonElement e : all) {
                    if (e != a && e.getAsJsonObject().get("MerchantNo").getAsString().equals(PayServer.str(req, "MerchantNo"))) {
                        e.getAsJsonObject().addProperty("IsDefault", "0");
                    }
                }
            }
            return PayServer.ok(new JsonPrimitive(a.get("ID").getAsString()));
        });
        // delete an address: the body is the bare ID, not JSON
        s.handlers.put("1097", req -> {
            String id = PayServer.str(req, "Body");
            JsonArray all = st.getAsJsonArray("addresses");
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("ID").getAsString().equals(id)) {
                    all.remove(i);
                    return PayServer.ok(null);
                }
            }
            return PayServer.fail("地址不存在");
        });
    }

    private static JsonObject channelCard(JsonObject st, String merchantNo) {
        for (JsonElement e : st.getAsJsonArray("channelCards")) {
            if (e.getAsJsonObject().get("MerchantNo").getAsString().equals(merchantNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
