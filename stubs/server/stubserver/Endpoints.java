// Part of the backend replacement (see StubServer): the form endpoints on ports 80 and 443, by host + path.
package stubserver;

import static stubserver.StubServer.ERROR;
import static stubserver.StubServer.OK;
import static stubserver.StubServer.RELOGIN;
import static stubserver.StubServer.answer;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Endpoints {
    /** Every endpoint but the login takes user_id and access_token. */
    private static final Set<String> TOKEN_PATHS = new HashSet<>(Arrays.asList(
            "api.store.example/staff/logout",
            "api.store.example/staff/change_psw",
            "gateway.shop.example/staff/edit_user_profile",
            "gateway.shop.example/wechat/verify_order",
            "gateway.shop.example/wechat/pick_up_goods",
            "gateway.shop.example/wechat/rejection",
            "gateway.shop.example/activity/stamp/convert",
            "cashier.example/quickshop/printTicket",
            "gateway.shop.example/quickworld/print/ticket",
            "cashier.example/quickshop/noticeTicketSucess",
            "gateway.shop.example/quickworld/ticket/notice/sucess"));

    private Endpoints() {
    }

    static JsonObject handle(String hostPath, Map<String, String> p, Map<String, byte[]> files) {
        if (hostPath.equals("api.store.example/staff/auth")) {
            return auth(p);
        }
        if (!TOKEN_PATHS.contains(hostPath)) {
            return null;
        }
        Clerk clerk = StubServer.byToken(p);
        if (clerk == null) {
            return answer(RELOGIN, "登录已失效，请重新登录");
        }
        switch (hostPath) {
            case "api.store.example/staff/logout":
                StubServer.tokens.remove(p.get("access_token"));
                return answer(OK, "已退出登录");
            case "api.store.example/staff/change_psw":
                return changePassword(clerk, p);
            case "gateway.shop.example/staff/edit_user_profile":
                return editProfile(clerk, p, files);
            case "gateway.shop.example/wechat/verify_order":
                return verifyOrder(p);
            case "gateway.shop.example/wechat/pick_up_goods":
                return pickUp(p, "picked", "提货成功");
            case "gateway.shop.example/wechat/rejection":
                return pickUp(p, "rejected", "已拒绝提货");
            case "gateway.shop.example/activity/stamp/convert":
                return convertGift(p);
            case "cashier.example/quickshop/printTicket":
                return ticket(p, 0);
            case "gateway.shop.example/quickworld/print/ticket":
                return ticket(p, 1);
            case "cashier.example/quickshop/noticeTicketSucess":
                return notice(p, 0);
            default:
                return notice(p, 1);
        }
    }

    private static JsonObject withUser(JsonObject json, Clerk clerk) {
        json.add("user", StubServer.tree(clerk));
        return json;
    }

    private static JsonObject auth(Map<String, String> p) {
        Clerk clerk = StubServer.clerks.get(p.get("username"));
        if (clerk == null || !clerk.password.equals(p.get("password"))) {
            return answer(ERROR, "用户名或密码错误");
        }
        JsonObject json = withUser(answer(OK, "登录成功"), clerk);
        json.addProperty("access_token", StubServer.newToken(clerk));
        return json;
    }

    private static JsonObject changePassword(Clerk clerk, Map<String, String> p) {
        if (!clerk.password.equals(p.get("oldpsw"))) {
            return answer(ERROR, "原密码错误");
        }
        clerk.password = p.get("psw");
        return withUser(answer(OK, "密码修改成功"), clerk);
    }

    private static JsonObject editProfile(Clerk clerk, Map<String, String> p, Map<String, byte[]> files) {
        if (p.containsKey("realname")) {
            clerk.realname = p.get("realname");
        }
        if (p.containsKey("gender")) {
            clerk.gender = p.get("gender");
        }
        byte[] avatar = files.get("avatar");
        if (avatar != null) {
            String name = clerk.sys_user_id + "-" + StubServer.images.size() + ".jpg";
            StubServer.images.put(name, avatar);
            clerk.setAvatar(name);
        }
        return withUser(answer(OK, "资料已更新"), clerk);
    }

    private static JsonObject verifyOrder(Map<String, String> p) {
        Order order = StubServer.orders.get(p.get("t") + ":" + p.get("order_no"));
        if (order == null) {
            return answer(ERROR, "订单不存在");
        }
        JsonObject json = answer(OK, "订单有效");
        json.addProperty("url", "http://gateway.shop.example/page/order_info?order_no=" + order.no + "&t=" + order.type);
        return json;
    }

    private static JsonObject pickUp(Map<String, String> p, String status, String message) {
        Order order = null;
        for (Order o : StubServer.orders.values()) {
            if (o.no.equals(p.get("order_no")) && (!p.containsKey("t") || o.type.equals(p.get("t")))) {
                order = o;
            }
        }
        if (order == null) {
            return answer(ERROR, "订单不存在");
        }
        if (!order.status.equals("waiting")) {
            return answer(ERROR, "订单已处理，不能重复操作");
        }
        order.status = status;
        return answer(OK, message);
    }

    private static JsonObject convertGift(Map<String, String> p) {
        Gift gift = StubServer.gifts.get(p.get("qrcode"));
        if (gift == null) {
            return answer(ERROR, "核销码无效");
        }
        if (gift.redeemed) {
            return answer(ERROR, "该赠品已核销");
        }
        if ("2".equals(p.get("action"))) {
            gift.redeemed = true;
            return answer(OK, "核销成功：" + gift.name);
        }
        return answer(OK, "赠品：" + gift.name);
    }

    private static Receipt receipt(Map<String, String> p, int couponType) {
        Receipt receipt = StubServer.receipts.get(p.get("sub_order_no"));
        return receipt != null && receipt.couponType == couponType ? receipt : null;
    }

    private static JsonObject ticket(Map<String, String> p, int couponType) {
        Receipt receipt = receipt(p, couponType);
        if (receipt == null) {
            return answer(ERROR, "没有找到该订单的小票");
        }
        JsonObject json = answer(OK, "获取成功");
        json.addProperty("timestamp", StubServer.now());
        json.add("data", StubServer.tree(receipt));
        return json;
    }

    private static JsonObject notice(Map<String, String> p, int couponType) {
        Receipt receipt = receipt(p, couponType);
        if (receipt == null) {
            return answer(ERROR, "没有找到该订单的小票");
        }
        receipt.printNum++;
        return answer(OK, "小票已打印 " + receipt.printNum + " 次");
    }
}
