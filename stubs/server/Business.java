/*
 * Part of the server stand-in (see PayServer): the requests of Area 5: the business tab: profit share, withdrawal, members, merchants.
 * State: seed.json "business" (banners, balances, withdrawal fee, withdrawals, profit records with
 * DaysAgo counted back from today, members, my merchants, manager page addresses, agent levels,
 * uploaded photos) and merchants[i].Merchant.Alipay / BuesinessMerchantInfo.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.PayServer.fail;
import static server.PayServer.ok;
import static server.PayServer.str;

final class Business {
    private Business() {
    }

    static void register(PayServer s) {
        // profit balance of a merchant: Data is the amount
        s.handlers.put("1039", req -> {
            String no = str(req, "MerchantNo");
            if (s.merchantBy("MerchantNo", no) == null) {
                return fail("商户不存在");
            }
            return ok(new JsonPrimitive(balance(s, no)));
        });
        // withdrawal to the Alipay account (TransType picked in TixianModel): refused past the balance
        s.handlers.put("1154", req -> {
            String no = str(req, "MerchantNo");
            JsonObject m = s.merchantBy("MerchantNo", no);
            double money;
            try {
                money = Double.parseDouble(str(req, "Money"));
            } catch (Exception e) {
                money = 0;
            }
            if (m == null) {
                return fail("商户不存在");
            } else if (money <= 0) {
                return fail("请输入提现金额");
            } else if (str(req, "AlipayNumber") == null || str(req, "AlipayNumber").isEmpty()) {
                return fail("请先绑定支付宝账号");
            } else if (money > Double.parseDouble(balance(s, no))) {
                return fail("提现金额超过可提现余额");
            }
            biz(s).getAsJsonObject("balances").addProperty(no, String.format("%.2f", Double.parseDouble(balance(s, no)) - money));
            JsonObject w = new JsonObject();
            w.addProperty("MerchantNo", no);
            w.addProperty("Name", m.getAsJsonObject("Merchant").get("Name").getAsString());
            w.addProperty("Money", String.format("%.2f", money));
            w.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            w.addProperty("Remark", "提现到支付宝 " + str(req, "AlipayNumber"));
            biz(s).getAsJsonArray("withdrawals").add(w);
            return ok(biz(s).getAsJsonObject("cashRate").deepCopy());
        });
        // withdrawal records, newest first: Data {PageCount, RecommendPostCash[]}
        s.handlers.put("1040", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : biz(s).getAsJsonArray("withdrawals")) {
                if (e.getAsJsonObject().get("MerchantNo").getAsString().equals(str(req, "MerchantNo"))) {
                    rows.add(0, e.getAsJsonObject());
                }
            }
            JsonObject d = new JsonObject();
            d.add("RecommendPostCash", page(rows, req, "PageIndex", "PageSize", d));
            return ok(d);
        });
        // bind the withdrawal Alipay account (TransType picked in AlipayTiXianModel)
        s.handlers.put("1207", req -> {
            JsonObject m = s.merchantBy("MerchantNo", str(req, "MerchantNo"));
            if (m == null) {
                return fail("商户不存在");
            }
            if (str(req, "Alipay") == null || str(req, "Alipay").isEmpty()) {
                return fail("请输入您的支付宝账号");
            }
            m.getAsJsonObject("Merchant").addProperty("Alipay", str(req, "Alipay"));
            return ok(null);
        });
        // profit records: one day gives the records (GroupType 2), a range the sums per settle day (GroupType 1)
        s.handlers.put("1079", req -> {
            String start = str(req, "StartTime"), end = str(req, "EndTime");
            if (start == null || end == null || start.compareTo(end) > 0) {
                return fail("请选择正确的时间");
            }
            String source = str(req, "Source"), type = str(req, "Type");
            Map<String, JsonObject> days = new LinkedHashMap<>();
            List<JsonObject> rows = new ArrayList<>();
            double total = 0;
            for (JsonElement e : biz(s).getAsJsonArray("profits")) {
                JsonObject p = e.getAsJsonObject();
                String day = daysAgo(p.get("DaysAgo").getAsInt());
                if (!p.get("MerchantNo").getAsString().equals(str(req, "MerchantNo"))
                        || !p.get("MerchantType").getAsString().equals(str(req, "MerchantType"))
                        || !(source == null || "0".equals(source) || p.get("Source").getAsString().equals(source))
                        || !(type == null || type.isEmpty() || p.get("PayType").getAsString().equals(type))
                        || day.compareTo(start) < 0 || day.compareTo(end) > 0) {
                    continue;
                }
                total += p.get("Profit").getAsDouble();
                JsonObject row = p.deepCopy();
                row.addProperty("SettleDate", day);
                rows.add(row);
                JsonObject sum = days.get(day);
                if (sum == null) {
                    sum = new JsonObject();
                    sum.addProperty("SettleDate", day);
                    sum.addProperty("TransMoney", "0.00");
                    sum.addProperty("Profit", "0.00");
                    days.put(day, sum);
                }
                sum.addProperty("TransMoney", String.format("%.2f", sum.get("TransMoney").getAsDouble() + p.get("TransMoney").getAsDouble()));
                sum.addProperty("Profit", String.format("%.2f", sum.get("Profit").getAsDouble() + p.get("Profit").getAsDouble()));
            }
            JsonObject d = new JsonObject();
            boolean oneDay = start.equals(end);
            d.addProperty("GroupType", oneDay ? 2 : 1);
            d.addProperty("TransProfit", Math.round(total * 100) / 100.0);
            List<JsonObject> list = oneDay ? rows : new ArrayList<>(days.values());
            list.sort((a, b) -> b.get("SettleDate").getAsString().compareTo(a.get("SettleDate").getAsString()));
            d.add("Item", page(list, req, "PageIndex", "PageSize", d));
            return ok(d);
        });
        // members by check state (-1 all) and direct (0 all, 1 direct, 2 indirect): Data {PageCount, Count, DirectCount, Merchant[]}
        s.handlers.put("1123", req -> members(s, req, "-1".equals(str(req, "CheckState"))));
        // members by name or phone (state 0 = all)
        s.handlers.put("1054", req -> members(s, req, "0".equals(str(req, "CheckState"))));
        // number of members
        s.handlers.put("1049", req -> {
            int n = 0;
            for (JsonElement e : biz(s).getAsJsonArray("members")) {
                if (e.getAsJsonObject().get("Owner").getAsString().equals(str(req, "MerchantNo"))) {
                    n++;
                }
            }
            return ok(new JsonPrimitive(String.valueOf(n)));
        });
        // my merchants: Data {PageCount, Count, Item[]}
        s.handlers.put("1103", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : biz(s).getAsJsonArray("customers")) {
                if (e.getAsJsonObject().get("Owner").getAsString().equals(str(req, "MerchantNo"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("Count", String.valueOf(rows.size()));
            d.add("Item", page(rows, req, "CurPage", "PageSize", d));
            return ok(d);
        });
        // the manager page's address of the agent
        s.handlers.put("1106", req -> {
            JsonObject urls = biz(s).getAsJsonObject("managerUrls");
            String agent = str(req, "AgentID");
            return urls.has(agent) ? ok(urls.get(agent)) : fail("未开通全民管家");
        });
        // merchant certification: six photo paths; the business merchant goes under review (CheckSate 0)
        s.handlers.put("1047", req -> {
            JsonObject m = null;
            for (JsonElement e : s.state.getAsJsonArray("merchants")) {
                if (e.getAsJsonObject().getAsJsonObject("Merchant").get("ID").getAsString().equals(str(req, "ID"))) {
                    m = e.getAsJsonObject();
                }
            }
            JsonArray imgs = req.has("ImgList") ? req.getAsJsonArray("ImgList") : new JsonArray();
            if (m == null) {
                return fail("商户不存在");
            } else if (imgs.size() < 6) {
                return fail("请上传全部资质照片");
            }
            JsonObject b = m.has("BuesinessMerchantInfo") ? m.getAsJsonObject("BuesinessMerchantInfo") : new JsonObject();
            if (!b.has("MerchantNo") || b.get("MerchantNo").getAsString().isEmpty()) {
                b.addProperty("MerchantNo", m.getAsJsonObject("Merchant").get("MerchantNo").getAsString());
            }
            b.addProperty("CheckSate", 0);
            m.add("BuesinessMerchantInfo", b);
            m.add("ImagelistUrl", imgs.deepCopy());
            return ok(null);
        });
    }

    private static JsonObject biz(PayServer s) {
        return s.state.getAsJsonObject("business");
    }

    private static String balance(PayServer s, String no) {
        JsonObject b = biz(s).getAsJsonObject("balances");
        return b.has(no) ? b.get(no).getAsString() : "0.00";
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The page that the request asks for; puts PageCount into d. */
    private static JsonArray page(List<JsonObject> rows, JsonObject req, String indexKey, String sizeKey, JsonObject d) {
        int size = 10, index = 1;
        try {
            size = Math.max(1, Integer.parseInt(str(req, sizeKey)));
            index = Math.max(1, Integer.parseInt(str(req, indexKey)));
        } catch (Exception ignored) {
            // the defaults
        }
        d.addProperty("PageCount", (rows.size() + size - 1) / size);
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** Members of the merchant, filtered by state (unless all), direct, name and phone. */
    private static JsonObject members(PayServer s, JsonObject req, boolean allStates) {
        List<JsonObject> rows = new ArrayList<>();
        int count = 0, direct = 0;
        String want = str(req, "Direct"), name = str(req, "Name"), phone = str(req, "PhoneNumber");
        for (JsonElement e : biz(s).getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("Owner").getAsString().equals(str(req, "MerchantNo"))
                    || !(allStates || m.get("CheckState").getAsString().equals(str(req, "CheckState")))
                    || !(name == null || name.isEmpty() || m.get("Name").getAsString().contains(name))
                    || !(phone == null || phone.isEmpty() || m.get("PhoneNumber").getAsString().contains(phone))) {
                continue;
            }
            count++;
            if ("1".equals(m.get("Direct").getAsString())) {
                direct++;
            }
            if (want == null || "0".equals(want) || want.equals(m.get("Direct").getAsString())) {
                rows.add(m);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("Count", count);
        d.addProperty("DirectCount", direct);
        d.add("Merchant", page(rows, req, "PageIndex", "PageSize", d));
        return ok(d);
    }
}
