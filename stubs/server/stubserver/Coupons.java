// Part of the backend replacement (see StubServer): the coupon detail service (port 81, tradeId
// 100005) and the POS coupon use service (port 84, tradeId 30002), both JSON with head and body.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Coupons {
    private Coupons() {
    }

    static JsonObject handle(int port, String path, JsonObject request) {
        JsonObject head = request.getAsJsonObject("head");
        JsonObject body = request.getAsJsonObject("body");
        JsonObject result;
        if (port == 81 && path.equals("/wangTianVoucherService.ashx")) {
            result = detail(head, body);
        } else if (port == 84 && path.equals("/posVoucherService.ashx")) {
            result = use(head, body);
        } else {
            return null;
        }
        JsonObject replyHead = new JsonObject();
        replyHead.addProperty("timestamp", StubServer.now());
        JsonObject reply = new JsonObject();
        reply.add("head", replyHead);
        reply.add("body", result);
        return reply;
    }

    private static JsonObject fail(int code, String desc) {
        JsonObject body = new JsonObject();
        body.addProperty("returnCode", code);
        body.addProperty("returnDesc", desc);
        return body;
    }

    private static JsonObject describe(Coupon coupon, int useStatus) {
        JsonObject body = fail(0, useStatus == 3 ? "该券已使用" : "可以使用");
        body.addProperty("voucherId", coupon.voucherId);
        body.addProperty("useStatus", useStatus);
        JsonArray goods = new JsonArray();
        for (Float price : coupon.prices) {
            JsonObject g = new JsonObject();
            g.addProperty("goodsPrice", price);
            goods.add(g);
        }
        body.add("goods", goods);
        return body;
    }

    private static JsonObject detail(JsonObject head, JsonObject body) {
        if (!"100005".equals(head.get("tradeId").getAsString())) {
            return fail(3, "接口号错误");
        }
        String voucherId = body.get("voucherId").getAsString();
        if (!StubServer.md5("{\"voucherId\":" + voucherId + "}" + StubServer.SIGN_KEY).equals(head.get("sign").getAsString())) {
            return fail(2, "签名错误");
        }
        Coupon coupon = StubServer.coupons.get(voucherId);
        if (coupon == null) {
            return fail(1, "券号不存在");
        }
        return describe(coupon, coupon.useStatus);
    }

    private static JsonObject use(JsonObject head, JsonObject body) {
        if (!"30002".equals(head.get("tradeId").getAsString())) {
            return fail(3, "接口号错误");
        }
        if (!StubServer.md5(body.toString() + StubServer.SIGN_KEY).equals(head.get("sign").getAsString())) {
            return fail(2, "签名错误");
        }
        JsonArray items = body.getAsJsonArray("items");
        for (JsonElement item : items) {
            Coupon coupon = StubServer.coupons.get(item.getAsJsonObject().get("voucherId").getAsString());
            if (coupon == null) {
                return fail(1, "券号不存在");
            }
            if (coupon.useStatus != 1 && coupon.useStatus != 2) {
                return fail(4, "该券已使用");
            }
        }
        JsonArray used = new JsonArray();
        for (JsonElement item : items) {
            Coupon coupon = StubServer.coupons.get(item.getAsJsonObject().get("voucherId").getAsString());
            used.add(describe(coupon, coupon.useStatus));
            coupon.useStatus = 3;
            coupon.storeNo = body.get("storeNo").getAsString();
            coupon.sellOrderNo = body.get("sellOrderNo").getAsString();
        }
        JsonObject result = fail(0, "使用成功");
        result.add("items", used);
        return result;
    }
}
