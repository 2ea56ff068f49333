/*
 * Part of the server stand-in (see PayServer): the requests of Area 2: the home tab, messages, points, sharing, web pages and offers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers handlers keyed by request code on the PayServer, which answer from or change its
 * shared state JSON: plain lists such as banners and share images are returned as stored, messages
 * and points records are filtered by merchant newest first and cut into pages by page, and sign-in
 * and exchange append income (Flag 0) or spend (Flag 1) records through addPoints, whose net sum
 * balance computes to check exchanges.
 */
final class Home {
    private Home() {
    }

    static void register(PayServer s) {
        // banners of the home tabs (shared: TwoView sends the same request)
        s.handlers.put("1057", req -> PayServer.ok(s.state.getAsJsonArray("banners")));
        // a merchant's messages, newest first, one page: Data {PageCount, SmsPushDetail}
        s.handlers.put("1028", req -> {
            JsonObject m = s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo"));
            if (m == null) {
                return PayServer.fail("商户不存在");
            }
            int id = m.getAsJsonObject("Merchant").get("ID").getAsInt();
            JsonArray mine = new JsonArray();
            JsonArray all = s.state.getAsJsonArray("messages");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject msg = all.get(i).getAsJsonObject();
                if (msg.get("MerchantID").getAsInt() == id) {
                    JsonObject row = new JsonObject();
                    row.add("SMSPushID", msg.get("ID"));
                    row.add("MessTitle", msg.get("Title"));
                    row.add("MessContent", msg.get("MessContent"));
                    row.add("NotifyTime", msg.get("CreateTime"));
                    row.addProperty("IsNotifyAll", msg.get("IsRead").getAsBoolean() ? 0 : 1);
                    mine.add(row);
                }
            }
            return PayServer.ok(page(mine, req, "SmsPushDetail"));
        });
        // mark one message read
        s.handlers.put("1069", req -> {
            for (JsonElement e : s.state.getAsJsonArray("messages")) {
                JsonObject msg = e.getAsJsonObject();
                if (msg.get("ID").getAsString().equals(PayServer.str(req, "SMSPushID"))
                        && msg.get("MerchantID").getAsString().equals(PayServer.str(req, "MerchantID"))) {
                    msg.addProperty("IsRead", true);
                    return PayServer.ok(null);
                }
            }
            return PayServer.fail("消息不存在");
        });
        // card-bill reminders of a phone number
        s.handlers.put("1142", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("reminders")) {
                if (e.getAsJsonObject().get("PhoneNumber").getAsString().equals(PayServer.str(req, "PhoneNumber"))) {
                    list.add(e);
                }
            }
            return PayServer.ok(list);
        });
        // manager (管家) registration: the merchant is supported from then on
        s.handlers.put("1108", req -> {
            JsonObject m = s.merchantBy("MerchantNo", PayServer.str(req, "ThirdData"));
            if (m == null) {
                return PayServer.fail("商户不存在");
            }
            m.getAsJsonObject("Merchant").addProperty("IsSupport", 1);
            return PayServer.ok(null);
        });
        // the sign-in days of this week (Monday first) with their points
        s.handlers.put("1128", req -> {
            if (s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo")) == null) {
                return PayServer.fail("商户不存在");
            }
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            JsonArray days = new JsonArray();
            for (JsonElement points : s.state.getAsJsonArray("signPoints")) {
                JsonObject day = new JsonObject();
                day.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                day.add("Integral", points);
                days.add(day);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            return PayServer.ok(days);
        });
        // daily sign-in: once a day, the day's points go to the merchant's income
        s.handlers.put("1129", req -> {
            JsonObject m = s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo"));
            if (m == null) {
                return PayServer.fail("商户不存在");
            }
            if (m.getAsJsonObject("Merchant").get("Sign").getAsBoolean()) {
                return PayServer.fail("今日已签到");
            }
            m.getAsJsonObject("Merchant").addProperty("Sign", true);
            addPoints(s, PayServer.str(req, "MerchantNo"), 0, PayServer.str(req, "Integral"), "每日签到");
            return PayServer.ok(null);
        });
        // points records of one kind (Flag 0 income, 1 spend) and the balance
        s.handlers.put("1130", req -> {
            String no = PayServer.str(req, "MerchantNo");
            if (s.merchantBy("MerchantNo", no) == null) {
                return PayServer.fail("商户不存在");
            }
            JsonArray rows = new JsonArray();
            JsonArray all = s.state.getAsJsonArray("points");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject p = all.get(i).getAsJsonObject();
                if (p.get("MerchantNo").getAsString().equals(no) && p.get("Flag").getAsInt() == req.get("Flag").getAsInt()) {
                    rows.add(p);
                }
            }
            JsonObject data = page(rows, req, "Item");
            data.addProperty("Integral", String.valueOf(balance(s, no)));
            return PayServer.ok(data);
        });
        // exchange of points: no more than the balance
        s.handlers.put("1131", req -> {
            String no = PayServer.str(req, "MerchantNo");
            if (s.merchantBy("MerchantNo", no) == null) {
                return PayServer.fail("商户不存在");
            }
            int amount;
            try {
                amount = Integer.parseInt(PayServer.str(req, "Integral"));
            } catch (NumberFormatException e) {
                return PayServer.fail("请输入整数积分");
            }
            if (amount <= 0) {
                return PayServer.fail("积分不能为0");
            }
            if (amount > balance(s, no)) {
                return PayServer.fail("积分不足");
            }
            addPoints(s, no, 1, String.valueOf(amount), "积分兑换");
            return PayServer.ok(null);
        });
        // the share tab's pictures
        s.handlers.put("1110", req -> PayServer.ok(s.state.getAsJsonArray("shareImages")));
        // teaching videos of an agent
        s.handlers.put("1153", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("videos")) {
                if (e.getAsJsonObject().get("AgentID").getAsInt() == req.get("AgentID").getAsInt()) {
                    list.add(e);
                }
            }
            return PayServer.ok(list);
        });
        // a value-added service's H5 address for a merchant (Type 1 credit card, 2 loans, 3 credit report)
        s.handlers.put("1205", req -> {
            JsonObject services = s.state.getAsJsonObject("services");
            String type = PayServer.str(req, "Type");
            if (s.merchantBy("MerchantNo", PayServer.str(req, "MerchantNo")) == null || !services.has(type)) {
                return PayServer.fail("暂未开通");
            }
            return PayServer.ok(new JsonPrimitive(services.get(type).getAsString() + "?MerchantNo=" + PayServer.str(req, "MerchantNo")));
        });
        // joining the help plan: an order once per merchant
        s.handlers.put("1208", req -> {
            JsonObject m = s.merchantBy("MerchantNo", PayServer.str(req, "MchtNo"));
            if (m == null) {
                return PayServer.fail("商户不存在");
            }
            if ("1".equals(PayServer.str(m.getAsJsonObject("Merchant"), "HelpMemberLeave"))) {
                return PayServer.fail("您已参与帮扶计划");
            }
            m.getAsJsonObject("Merchant").addProperty("HelpMemberLeave", "1");
            return PayServer.ok(null);
        });
    }

    /** One page (PageIndex, PageSize of the request) of rows under key, with the PageCount. */
    private static JsonObject page(JsonArray rows, JsonObject req, String key) {
        int size = Math.max(1, req.get("PageSize").getAsInt());
        int index = req.get("PageIndex").getAsInt();
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < rows.size() && i < index * size; i++) {
            page.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("PageCount", (rows.size() + size - 1) / size);
        data.add(key, page);
        return data;
    }

    private static int balance(PayServer s, String merchantNo) {
        int sum = 0;
        for (JsonElement e : s.state.getAsJsonArray("points")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("MerchantNo").getAsString().equals(merchantNo)) {
                sum += (p.get("Flag").getAsInt() == 0 ? 1 : -1) * p.get("Integral").getAsInt();
            }
        }
        return sum;
    }

    private static void addPoints(PayServer s, String merchantNo, int flag, String integral, String remark) {
        JsonObject p = new JsonObject();
        p.addProperty("MerchantNo", merchantNo);
        p.addProperty("Flag", flag);
        p.addProperty("Integral", integral == null || integral.isEmpty() ? "0" : integral);
        p.addProperty("Remark", remark);
        p.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.state.getAsJsonArray("points").add(p);
    }
}
