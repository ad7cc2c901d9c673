package com.cn.fenvonix.westoreclerk.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cn.fenvonix.westoreclerk.AppTestRunner;
import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.http.beans.CasherOrderInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

@RunWith(AppTestRunner.class)
public class THMessageTest {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String RECEIPT = "{mall_name:'星光百货',store_code:'00123',check_person:'张店员',"
            + "timestamp:'2026-12-12 10:00:00',total_product_price:'48.00',total_pay_amount:'39.00',pay_way:'微信支付',"
            + "orderGoods:[{product_name:'拿铁咖啡',barcode:'12345',sale_price:'18.00',quantity:2,total_price:36.0,discount:'4.00'},"
            + "{product_name:'Bagel',barcode:'6901234567908',sale_price:'12.00',quantity:1,total_price:12.0}],"
            + "couponDiscountInfo:[{no:'880009',price:'5.00'}],sub_order_no:'q360104386801',total_give_points:39.0,"
            + "printNum:%d}";

    static String textOf(int printNum) {
        THMessage message = new THMessage(0);
        message.setData(new Gson().fromJson(String.format(RECEIPT, printNum), CasherOrderInfo.Data.class));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<byte[]> data = message.getData(AppTestSupport.app());
        for (byte[] bytes : data) {
            out.write(bytes, 0, bytes.length);
        }
        return new String(out.toByteArray(), GBK);
    }

    @Test
    public void receiptLaysOutItsTextsColumnsAndDiscount() {
        String text = textOf(0);
        assertTrue(text.startsWith("\u001b@\u001ba\u0001\u001dv0\u0000"));
        assertTrue(text.contains("欢迎光临 星光百货\n"));
        assertTrue(text.contains("店号:00123  收银员:张店员\n"));
        assertTrue(text.contains("开单时间:2026-12-12 10:00:00\n"));
        assertTrue(text.contains("\u001ba\u0000拿铁咖啡\n\u001ba\u000012345       18.00   2      36.00\n"));
        assertTrue(text.contains("原价:36.00     折扣:4.00   32.00\n"));
        assertTrue(text.contains("6901234567908\n            12.00   1      12.00\n"));
        assertTrue(text.contains("微信支付:39.00\n"));
        assertTrue(text.contains("  券号:880009" + "              " + "5.00\n"));
        assertTrue(text.contains("本次积分:39.00\n"));
        assertTrue(text.contains("q360104386801\n"));
        assertTrue(text.contains("手机自助买单（免排队）专用\n"));
        assertFalse(text.contains("重复打印"));
    }

    @Test
    public void reprintBannerOnlyAfterAFirstPrintAndNothingWithoutData() {
        assertTrue(textOf(1).contains("\u001bE\u0001************重复打印************\u001bE\u0000\n"));
        assertNull(new THMessage(0).getData(AppTestSupport.app()));
    }
}
