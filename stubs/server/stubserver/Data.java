// Part of the backend replacement (see StubServer): the records it keeps. Field names are the
// JSON names the app reads; transient fields stay on the server.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Clerk {
    String sys_user_id, username, realname, gender, mobile, department, job_number, position, email,
            shop_code, avatar_url;
    transient String password;

    Clerk(String id, String username, String password, String realname, String gender, String mobile,
            String department, String jobNumber, String position, String email, String shopCode, String avatar) {
        this.sys_user_id = id;
        this.username = username;
        this.password = password;
        this.realname = realname;
        this.gender = gender;
        this.mobile = mobile;
        this.department = department;
        this.job_number = jobNumber;
        this.position = position;
        this.email = email;
        this.shop_code = shopCode;
        setAvatar(avatar);
    }

    void setAvatar(String file) {
        avatar_url = "http://api.store.example/avatar/" + file;
    }
}

/** An order waiting for pick-up; status turns "picked" or "rejected" once. */
class Order {
    final String no, type;
    String status = "waiting";

    Order(String no, String type) {
        this.no = no;
        this.type = type;
    }
}

class Gift {
    final String code, name;
    boolean redeemed;

    Gift(String code, String name) {
        this.code = code;
        this.name = name;
    }
}

/** A voucher; useStatus 1 or 2 can still be used, 3 is used. */
class Coupon {
    final String voucherId;
    final List<Float> prices = new ArrayList<>();
    int useStatus;
    String storeNo, sellOrderNo;

    Coupon(String voucherId, int useStatus, Float... prices) {
        this.voucherId = voucherId;
        this.useStatus = useStatus;
        this.prices.addAll(Arrays.asList(prices));
    }
}

class Receipt {
    static class Goods {
        String product_name, barcode, sale_price, discount;
        int quantity;
        double total_price;

        Goods(String name, String barcode, String price, int quantity, double total, String discount) {
            this.product_name = name;
            this.barcode = barcode;
            this.sale_price = price;
            this.quantity = quantity;
            this.total_price = total;
            this.discount = discount;
        }
    }

    static class CouponInfo {
        String no, price;

        CouponInfo(String no, String price) {
            this.no = no;
            this.price = price;
        }
    }

    String mall_name = "星光百货", store_code, check_person, total_product_price, total_pay_amount, pay_way,
            score_pay_amount, total_discount, discountTotal, giftCouponTotal, card_no, sub_order_no,
            out_trade_no, trade_no, mall_telephone = "020-12345678", service_hotline = "400-000-0000";
    List<Goods> orderGoods = new ArrayList<>();
    List<CouponInfo> couponDiscountInfo = new ArrayList<>();
    List<CouponInfo> couponGiftInfo = new ArrayList<>();
    double total_give_points;
    int printNum;
    transient int couponType;

    static Receipt cash() {
        Receipt r = new Receipt();
        r.store_code = "00123";
        r.check_person = "张店员";
        r.sub_order_no = "q360104386801";
        r.out_trade_no = "9876543210987654";
        r.trade_no = "1234567890123456";
        r.orderGoods.add(new Goods("拿铁咖啡", "6901234567892", "18.00", 2, 36.0, "4.00"));
        r.orderGoods.add(new Goods("Bagel", "6901234567908", "12.00", 1, 12.0, null));
        r.total_product_price = "48.00";
        r.total_discount = "4.00";
        r.discountTotal = "5.00";
        r.couponDiscountInfo.add(new CouponInfo("880009", "5.00"));
        r.giftCouponTotal = "0.00";
        r.total_pay_amount = "39.00";
        r.pay_way = "微信支付";
        r.card_no = "0000111122223333";
        r.total_give_points = 39.0;
        r.couponType = 0;
        return r;
    }

    static Receipt quick() {
        Receipt r = cash();
        r.sub_order_no = "k360104386802";
        r.couponDiscountInfo.clear();
        r.discountTotal = "0.00";
        r.total_pay_amount = "44.00";
        r.couponType = 1;
        return r;
    }
}
