/*
 * Part of the server stand-in (see PayServer): the requests of Area 6: car instalments.
 * State: "cars" (the list of 1089: CarType, ImagURL, FactoryID) and "carApplications" (the
 * applications of 1090, their photos of 1009, their submission of 1091, listed by 1173).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Cars {
    private Cars() {
    }

    static void register(PayServer s) {
        // the car list of one factory, one page (PageIndex from 1); PageCount 0 when it has none
        s.handlers.put("1089", req -> {
            int index = req.has("PageIndex") ? req.get("PageIndex").getAsInt() : 1;
            int size = req.has("PageSize") ? req.get("PageSize").getAsInt() : 10;
            if (index < 1 || size < 1) {
                return PayServer.fail("分页参数错误");
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("cars")) {
                if (e.getAsJsonObject().get("FactoryID").getAsString().equals(PayServer.str(req, "FactoryID"))) {
                    all.add(e);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
                page.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("PageCount", (all.size() + size - 1) / size);
            data.add("CarType_URL", page);
            return PayServer.ok(data);
        });
        // an application (new when ID is empty, else the merchant's earlier one, changed); the
        // field checks answer State "01" with the Message the form shows, "00" hands on OutCarID
        s.handlers.put("1090", req -> {
            String no = PayServer.str(req, "MerchantNo");
            if (s.merchantBy("MerchantNo", no) == null) {
                return PayServer.fail("商户不存在");
            }
            String id = PayServer.str(req, "ID");
            JsonObject app = null;
            if (id != null && !id.isEmpty()) {
                app = application(s, id);
                if (app == null || !no.equals(app.get("MerchantNo").getAsString())) {
                    return PayServer.fail("申请记录不存在");
                }
            }
            if (car(s, PayServer.str(req, "CarTypeID")) == null) {
                return PayServer.fail("该车型已下架");
            }
            String message = check(req);
            JsonObject data = new JsonObject();
            if (message != null) {
                data.addProperty("State", "01");
                data.addProperty("Message", message);
                return PayServer.ok(data);
            }
            if (app == null) {
                JsonArray apps = s.state.getAsJsonArray("carApplications");
                int next = 1;
                for (JsonElement e : apps) {
                    next = Math.max(next, e.getAsJsonObject().get("ID").getAsInt() + 1);
                }
                app = new JsonObject();
                app.addProperty("ID", next);
                app.addProperty("MerchantNo", no);
                app.add("Photos", new JsonObject());
                apps.add(app);
            }
            for (String key : new String[]{"CarTypeID", "Name", "IDCardNumber", "PhoneNumber", "Address"}) {
                app.addProperty(key, PayServer.str(req, key));
            }
            app.addProperty("State", "待上传资料");
            data.addProperty("State", "00");
            data.addProperty("OutCarID", app.get("ID").getAsString());
            data.addProperty("Message", "申请已受理");
            return PayServer.ok(data);
        });
        // the application's five photos (ImgList paths) are submitted: it waits for review
        s.handlers.put("1091", req -> {
            JsonObject app = application(s, PayServer.str(req, "OutCarID"));
            if (app == null) {
                return PayServer.fail("申请记录不存在");
            }
            JsonArray list = req.has("ImgList") ? req.getAsJsonArray("ImgList") : new JsonArray();
            if (list.size() != 5) {
                return PayServer.fail("请上传全部5张资料照片");
            }
            for (JsonElement e : list) {
                if (e.isJsonNull() || !app.getAsJsonObject("Photos").entrySet().stream()
                        .anyMatch(p -> p.getValue().getAsString().equals(e.getAsString()))) {
                    return PayServer.fail("资料照片未上传");
                }
            }
            app.add("ImgList", list);
            app.addProperty("State", "资料已提交");
            JsonObject r = PayServer.ok(null);
            r.addProperty("sMessage", "提交成功");
            return r;
        });
        // the merchant's applications, newest last (1173 picked here: the tree names no code)
        s.handlers.put("1173", req -> {
            String no = PayServer.str(req, "MerchantNo");
            if (s.merchantBy("MerchantNo", no) == null) {
                return PayServer.fail("商户不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("carApplications")) {
                if (no.equals(e.getAsJsonObject().get("MerchantNo").getAsString())) {
                    list.add(e);
                }
            }
            return PayServer.ok(list);
        });
    }

    /** The form's rules: name, an 18-character ID number, an 11-digit mobile number, an address. */
    private static String check(JsonObject req) {
        String name = PayServer.str(req, "Name");
        String idCard = PayServer.str(req, "IDCardNumber");
        String phone = PayServer.str(req, "PhoneNumber");
        String address = PayServer.str(req, "Address");
        if (name == null || name.trim().isEmpty()) {
            return "请输入姓名";
        }
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式不正确";
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        if (address == null || address.trim().isEmpty()) {
            return "请输入地址";
        }
        return null;
    }

    private static JsonObject car(PayServer s, String id) {
        for (JsonElement e : s.state.getAsJsonArray("cars")) {
            if (e.getAsJsonObject().getAsJsonObject("CarType").get("ID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject application(PayServer s, String id) {
        for (JsonElement e : s.state.getAsJsonArray("carApplications")) {
            if (e.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One photo of a car application (1009 with OutCarID; Base64 ImgBuf, Num 1-5), kept on the application. Data: the stored path. */
    static JsonObject photo(PayServer s, JsonObject req) {
        JsonObject app = application(s, PayServer.str(req, "OutCarID"));
        if (app == null) {
            return PayServer.fail("申请记录不存在");
        }
        String path = "car/" + app.get("ID").getAsString() + "/" + PayServer.str(req, "Num") + ".jpg";
        app.getAsJsonObject("Photos").addProperty(PayServer.str(req, "Num"), path);
        s.state.getAsJsonObject("files").addProperty(path, PayServer.str(req, "ImgBuf"));
        return PayServer.ok(new com.google.gson.JsonPrimitive(path));
    }
}
