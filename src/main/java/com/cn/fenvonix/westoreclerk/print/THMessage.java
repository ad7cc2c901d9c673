/*
 * Turns one cashier order into the byte stream for a receipt printer. After the constructor fixes
 * the footer variant and setData supplies the order, getData builds a list of byte arrays.
 * GPrinterCommand bytes for alignment, bold and line feeds are interleaved with GBK-encoded text,
 * and bitmap bytes for the logo and order barcode come from printDraw. Goods and coupon rows are
 * padded into fixed columns by printBlank and printBlankLast, and their widths add up to the
 * 32-cell line. If getData runs before setData, it returns null; the cashier name falls back to
 * cached preferences read through getPrefs.
 */
package com.cn.fenvonix.westoreclerk.print;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.rainbow.westore.thbtlib.print.GPrinterCommand;
import cn.rainbow.westore.thbtlib.print.IMessage;
import cn.rainbow.westore.thbtlib.print.PrintPic;

import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.beans.CasherOrderInfo;
import com.cn.fenvonix.westoreclerk.ui.WebViewActivity;
import com.cn.fenvonix.westoreclerk.utils.QRCodeUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class THMessage implements IMessage {

	private String store_name;
	private String store_no;
	private String casher_no;
	private String total_rates;
	private String should_pay;
	private String real_pay;
	private String pay_way;
	private String member_no;
	private String score;
	private String order_no;
	private String trace_no;
	private String extern_trace_no;
	private String tel;

	/**
	 * Compared with WebViewActivity.COUPON_QUICK in getData to choose the footer line; it stays 0
	 * only if the constructor is given 0.
	 */
	private int mCouponType = 0;

	/**
	 * Stays null until setData is called, and getData returns null while it is null.
	 */
	private CasherOrderInfo.Data data;

	private List<Goods> mList;

	/**
	 * The field values set here are not read anywhere in this class; the receipt text comes only
	 * from setData. A quick order type selects the TIP_FOOT_8 footer line, any other value selects
	 * TIP_FOOT_6.
	 */
	public THMessage(int mCouponType) {
		store_name = "星光商场";
		store_no = "00123";
		casher_no = "DB826331";
		total_rates = "0.25";
		should_pay = "17.25";
		real_pay = "17.00";
		pay_way = "微信支付";
		member_no = "0000111122223333";
		score = "10";
		order_no = "889456158956234";
		trace_no = "1234567890123456";
		extern_trace_no = "9876543210987654";
		tel = "12345678";

		this.mCouponType = mCouponType;
	}

	public void setData(CasherOrderInfo.Data data) {
		this.data = data;
	}

	/**
	 * All text is encoded in GBK, where each Chinese character takes two bytes and ASCII takes
	 * one; the padding maths relies on this.
	 */
	private final String CHARSET = "gbk";
	private final String TOKEN_SPLIT = ":";

	/**
	 * A full line is 32 cells, matching the length of LINE and WHITE_LINE.
	 */
	private final int EN_COUNT = 32;
	private final int CHN_COUNT = 16;
	/**
	 * Goods row column widths: 11 + 8 + 5 + 8 = 32 cells, one full line.
	 */
	private final int GOODS_NAME_LENGTH = 11;
	private final int PRICE_LENGTH = 8;
	private final int NUM_LENGTH = 5;
	private final int MONEY_LENGTH = 8;

	/**
	 * Discount row column widths: 14 + 10 + 8 = 32 cells.
	 */
	private final int GOODS_MEMBER_LENGTH = 14;
	private final int PRICE_MEMBER_LENGTH = 10;
	private final int MONEY_MEMBER_LENGTH = 8;

	/**
	 * Coupon row widths: 23 + 9 = 32 cells.
	 */
	private final int COUPON_LENGTH = 23;
	private final int COUPON_PRICE_LENGTH = 9;

	/**
	 * Blanks placed before a value inside its column; MONEY_OFFSET and COUPON_OFFSET feed
	 * printBlankLast instead.
	 */
	private final int GOODS_NAME_OFFSET = 0;
	private final int PRICE_OFFSET = 1;
	private final int NUM_OFFSET = 1;
	private final int MONEY_OFFSET = 4;

	private final int COUPON_OFFSET = 4;

	private final String WELCOME = "欢迎光临";
	private final String TIP = "支持环保 请使用购物环保袋";

	private final String STORE_NO = "店号:";
	private final String CASHER = "收银员:";
	private final String ORDER_OPEN = "开单时间:";

	private final String G_GOODS_NAME = "商品名称";
	private final String G_UNIT_PRICE = "单价";
	private final String G_GOODS_TOTAL = "数量";
	private final String G_TOTAL_PRICE = "金额";

	private final String TOTAL_PRICE = "原价:";
	private final String MEMBER_PRICE = "折扣:";
	private final String MEMBER_RATES_1 = "会员价折扣:";
	private final String SHOULD_PAY = "应付:";
	private final String REAL_PAY = "实付:";
	private final String PAY_WAY = "支付方式:";
	private final String SCORE_PAY = "积分抵扣:";
	private final String MEMBER_RATES = "销售折扣:";
	private final String HLJ_RATES = "虹领巾折扣:";
	private final String HLJ_COUPON = "虹领巾礼券:";
	private final String COUPON_NO = "  券号:";

	private final String MEMBER_NO = "会员卡号:";
	private final String SCORE = "本次积分:";
	private final String ORDER_NO = "订单号:";
	private final String TRACE_NO = "商户交易号:";
	private final String EXTERN_TRACE_NO = "外部交易号:";

	private final String REPRINT = "************重复打印************";

	private final String TIP_FOOT_1 = "购物小票做为购物凭证，请妥善保管";
	private final String TIP_FOOT_2 = "如需要发票请在本年内凭小票办理";
	private final String TIP_FOOT_3 = "售后服务电话:";
	private final String TIP_FOOT_4 = "网上购物/积分换礼登录";
	private final String TIP_FOOT_5 = "www.xingguang.example";
	private final String TIP_FOOT_6 = "手机自助买单（免排队）专用";
	private final String TIP_FOOT_7 = "星光全国客服热线:";
	private final String TIP_FOOT_8 = "海掏自提专用";

	private final String LINE = "= = = = = = = = = = = = = = = = ";
	private final String WHITE_LINE = "                                ";

	private final String TAB = "    ";
	private final String SPACE = "  ";
	private final String BLANK = " ";


	/**
	 * Emits code followed by blank bytes so the next column starts at a fixed position. A positive
	 * padding is the spare width: offset blanks go before code and the rest after, so
	 * code plus padding fills padding + code.length() cells. Example: barcode "12345"
	 * with GOODS_NAME_LENGTH 11 gives 6 spare, offset 0, so 6 blanks follow.
	 */
	private void printBlank(String code, int padding, int offset, ArrayList<byte[]> bytes, int length) throws UnsupportedEncodingException {
		if (padding > 0)
			for (int j = 0; j < offset; j++) {
				bytes.add(BLANK.getBytes(CHARSET));
			}

		bytes.add(code.getBytes(CHARSET));


		if (padding > 0)
			for (int j = 0; j < padding - offset; j++) {
				bytes.add(BLANK.getBytes(CHARSET));
			}

		else if (padding < 0) {
			// The value overflowed its column, so the line is ended and length blanks indent the
			// next line. The next column then still starts at its usual position. Example: a
			// 13-digit barcode gives padding 11 - 13 = -2, a line feed, then 11 blanks before the
			// price.
			bytes.add(GPrinterCommand.print);
			for (int j = 0; j < length; j++) {
				bytes.add(BLANK.getBytes(CHARSET));
			}
		}

	}

	/**
	 * Writes the last column of a row, right-aligned with no trailing blanks. With positive
	 * padding it puts offset blanks before values up to 4 characters, and one fewer blank for each
	 * extra character. For example, "5.00" gets 4 blanks and "17.25" gets 3. A count that goes
	 * negative simply adds no blanks, and zero or negative padding prints the value alone.
	 */
	private void printBlankLast(String code, int padding, int offset, ArrayList<byte[]> bytes) throws UnsupportedEncodingException {
		if (padding > 0) {
			int length = code.length();
			if (length > 4) {
				for (int j = 0; j < offset - (length - 4); j++) {
					bytes.add(BLANK.getBytes(CHARSET));
				}
				bytes.add(code.getBytes(CHARSET));
			} else {
				for (int j = 0; j < offset; j++) {
					bytes.add(BLANK.getBytes(CHARSET));
				}
				bytes.add(code.getBytes(CHARSET));
			}
		} else
			bytes.add(code.getBytes(CHARSET));
	}

	@Override
	public List<byte[]> getData(Context context) {
		// Stays null when no order was set. If GBK encoding fails, the catch below returns
		// whatever was built up to that point.
		ArrayList<byte[]> bytes = null;

		if (data != null)
			try {
				bytes = new ArrayList<byte[]>();
				// Reset comes first, then the centred logo decoded from the th_logo_x drawable.
				bytes.add(GPrinterCommand.reset);

				bytes.add(GPrinterCommand.center);
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.th_logo_x);
				bytes.add(printDraw(context, bmp));
				bytes.add(GPrinterCommand.print);

				bytes.add(GPrinterCommand.center);
				String msg = WELCOME + " " + str2str(data.getMall_name());
				bytes.add(msg.getBytes(CHARSET));

				bytes.add(GPrinterCommand.print);

				bytes.add(GPrinterCommand.center);
				bytes.add(TIP.getBytes(CHARSET));

				bytes.add(GPrinterCommand.print);

				bytes.add(GPrinterCommand.left);
				msg = STORE_NO + str2str(data.getStore_code());

				bytes.add(msg.getBytes(CHARSET));
				bytes.add(SPACE.getBytes(CHARSET));


				// The stored "username" preference is the default cashier, replaced by the order's
				// check person when that is non-empty.
				String cashier = getPrefs(context).getString("username", "");

				if (data != null && !TextUtils.isEmpty(data.getCheck_person())) {
					cashier = data.getCheck_person();
				}

				msg = CASHER + str2str(cashier);
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				if (!TextUtils.isEmpty(data.getTimestamp())) {
					bytes.add(GPrinterCommand.left);

					msg = ORDER_OPEN + str2str(data.getTimestamp());
					bytes.add(msg.getBytes(CHARSET));

					bytes.add(GPrinterCommand.print);
				}

				bytes.add(GPrinterCommand.left);
				bytes.add(GPrinterCommand.bold);
				bytes.add(LINE.getBytes(CHARSET));
				bytes.add(GPrinterCommand.bold_cancel);
				bytes.add(GPrinterCommand.print);


				if (data.getOrderGoods() != null)
					for (int i = 0; i < data.getOrderGoods().size(); i++) {
						bytes.add(GPrinterCommand.left);

						bytes.add(G_GOODS_NAME.getBytes(CHARSET));

						bytes.add(TAB.getBytes(CHARSET));
						//单价
						bytes.add(G_UNIT_PRICE.getBytes(CHARSET));

						bytes.add(TAB.getBytes(CHARSET));
						// 数量
						bytes.add(G_GOODS_TOTAL.getBytes(CHARSET));

						bytes.add(TAB.getBytes(CHARSET));
						// 金额
						bytes.add(G_TOTAL_PRICE.getBytes(CHARSET));

						bytes.add(GPrinterCommand.print);

						bytes.add(GPrinterCommand.left);
						msg = str2str(data.getOrderGoods().get(i).getProduct_name());
						bytes.add(msg.getBytes(CHARSET));
						bytes.add(GPrinterCommand.print);

						bytes.add(GPrinterCommand.left);
						String code = str2str(data.getOrderGoods().get(i).getBarcode());
						int padding = GOODS_NAME_LENGTH - code.length();
						// Example: barcode "12345" with width 11 gives padding 6 and offset 0, so
						// six blanks follow before the price column.
						printBlank(code, padding, GOODS_NAME_OFFSET, bytes, 11);

						code = str2str(data.getOrderGoods().get(i).getSale_price());
						padding = PRICE_LENGTH - code.length();
						// Example: price "17.25" gives 8 - 5 = 3, so one blank goes before it and
						// two after. The overflow indent is 19, the end of the price column.
						printBlank(code, padding, PRICE_OFFSET, bytes, 11 + PRICE_LENGTH);

						code = data.getOrderGoods().get(i).getQuantity() + "";
						padding = NUM_LENGTH - code.length();
						// Example: quantity "1" gives 5 - 1 = 4, so one blank goes before and
						// three after; the overflow indent is 24.
						printBlank(code, padding, NUM_OFFSET, bytes, 11 + NUM_LENGTH + PRICE_LENGTH);

						// The total is numeric and formatted with two decimals, so printBlankLast
						// right-aligns it within the money column.
						code = String.format("%.2f", data.getOrderGoods().get(i).getTotal_price());
						padding = MONEY_LENGTH - code.length();
						printBlankLast(code, padding, MONEY_OFFSET, bytes);


						bytes.add(GPrinterCommand.print);


						// 会员价
						if (!TextUtils.isEmpty(data.getOrderGoods().get(i).getDiscount())) {
							bytes.add(GPrinterCommand.left);
							code = TOTAL_PRICE + String.format("%.2f", data.getOrderGoods().get(i).getTotal_price());
							// The label has two Chinese characters that print two cells wide, so
							// length - 1 adds those two extra cells. Example: "原价:17.25" has 8
							// characters, giving a width of 8 + 2 = 10 and padding 14 - 10 = 4.
							padding = GOODS_MEMBER_LENGTH - (code.length() + TOTAL_PRICE.length() - 1);
							printBlank(code, padding, GOODS_NAME_OFFSET, bytes, GOODS_MEMBER_LENGTH);

							double member_price = 0;
							// An unparsable discount is logged and left at 0, so the row shows
							// 0.00 and the net amount equals the total.
							try {
								member_price = Double.parseDouble(data.getOrderGoods().get(i).getDiscount());
							} catch (Exception e) {
								e.printStackTrace();
							}

							code = MEMBER_PRICE + String.format("%.2f", member_price);
							// Same wide-character correction as above: "折扣:0.25" has 7 characters,
							// giving a width of 9 and padding 10 - 9 = 1.
							padding = PRICE_MEMBER_LENGTH - (code.length() + MEMBER_PRICE.length() - 1);
							printBlank(code, padding, PRICE_OFFSET, bytes,
									11 + NUM_LENGTH + PRICE_LENGTH);

							// The net amount is the item total minus the parsed discount.
							code = String.format("%.2f", data.getOrderGoods().get(i).getTotal_price() - member_price);
							padding = MONEY_MEMBER_LENGTH - code.length();
							printBlankLast(code, padding, MONEY_OFFSET, bytes);

							bytes.add(GPrinterCommand.print);
						}


						// A blank line separates items, but none follows the last item, which is
						// followed by the closing rule instead.
						if (i != data.getOrderGoods().size() - 1)
							bytes.add(GPrinterCommand.print);
					}


				bytes.add(GPrinterCommand.left);
				bytes.add(GPrinterCommand.bold);
				bytes.add(LINE.getBytes(CHARSET));
				bytes.add(GPrinterCommand.bold_cancel);
				bytes.add(GPrinterCommand.print);

				bytes.add(GPrinterCommand.left);
				msg = SHOULD_PAY + str2str(data.getTotal_product_price());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);


				bytes.add(GPrinterCommand.left);
				msg = REAL_PAY + str2str(data.getTotal_pay_amount());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				if (!TextUtils.isEmpty(data.getPay_way())) {
					bytes.add(GPrinterCommand.left);

					// When a pay way is present, the line becomes "<pay way>:<amount>". Otherwise
					// the generic label is printed with an empty value.
					msg = str2str(data.getPay_way()) + TOKEN_SPLIT + str2str(data.getTotal_pay_amount());
					bytes.add(msg.getBytes(CHARSET));
					bytes.add(GPrinterCommand.print);
				} else {
					bytes.add(GPrinterCommand.left);
					msg = PAY_WAY + str2str(data.getPay_way());
					bytes.add(msg.getBytes(CHARSET));
					bytes.add(GPrinterCommand.print);
				}

				if (!TextUtils.isEmpty(data.getScore_pay_amount())) {
					bytes.add(GPrinterCommand.left);
					msg = SCORE_PAY + str2str(data.getScore_pay_amount());
					bytes.add(msg.getBytes(CHARSET));
					bytes.add(GPrinterCommand.print);
				}

				bytes.add(GPrinterCommand.left);
				msg = MEMBER_RATES + str2str(data.getTotal_discount());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				bytes.add(GPrinterCommand.left);
				msg = HLJ_RATES + str2str(data.getDiscountTotal());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				// One row per coupon with a non-empty number; null entries and entries without a
				// number are skipped.
				if (data.getCouponDiscountInfo() != null)
					for (int i = 0; i < data.getCouponDiscountInfo().size(); i++) {
						CasherOrderInfo.Data.CouponInfo coupon = data.getCouponDiscountInfo().get(i);
						if (coupon != null && !TextUtils.isEmpty(coupon.getNo())) {
							bytes.add(GPrinterCommand.left);
							msg = str2str(COUPON_NO + coupon.getNo());

							// Padding here uses the GBK byte length, which already counts each
							// Chinese character as two cells. Example: number "123456" gives 13
							// bytes and padding 23 - 13 = 10, so ten blanks follow.
							int padding = COUPON_LENGTH - msg.getBytes(CHARSET).length;
							printBlank(msg, padding, GOODS_NAME_OFFSET, bytes, COUPON_LENGTH);

							msg = coupon.getPrice();
							if (!TextUtils.isEmpty(msg)) {
								// Example: price "5.00" gives padding 9 - 4 = 5, and
								// printBlankLast puts 4 blanks before it.
								padding = COUPON_PRICE_LENGTH - msg.length();
								printBlankLast(msg, padding, COUPON_OFFSET, bytes);
							}
							bytes.add(GPrinterCommand.print);

						}
					}

				bytes.add(GPrinterCommand.left);
				msg = HLJ_COUPON + str2str(data.getGiftCouponTotal());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				// Gift coupons use the same row layout and skipping rules as the discount coupons
				// above.
				if (data.getCouponGiftInfo() != null)
					for (int i = 0; i < data.getCouponGiftInfo().size(); i++) {
						CasherOrderInfo.Data.CouponInfo coupon = data.getCouponGiftInfo().get(i);
						if (coupon != null && !TextUtils.isEmpty(coupon.getNo())) {
							bytes.add(GPrinterCommand.left);
							msg = str2str(COUPON_NO + coupon.getNo());

							int padding = COUPON_LENGTH - msg.getBytes(CHARSET).length;
							printBlank(msg, padding, GOODS_NAME_OFFSET, bytes, COUPON_LENGTH);

							msg = coupon.getPrice();
							if (!TextUtils.isEmpty(msg)) {
								padding = COUPON_PRICE_LENGTH - msg.length();
								printBlankLast(msg, padding, COUPON_OFFSET, bytes);
							}
							bytes.add(GPrinterCommand.print);
						}
					}

				bytes.add(GPrinterCommand.left);
				msg = MEMBER_NO + str2str(data.getCard_no());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);


				bytes.add(GPrinterCommand.left);
				// Points are formatted with two decimals, so the getter must return a
				// floating-point value for %.2f to accept it.
				msg = SCORE + String.format("%.2f", data.getTotal_give_points());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				bytes.add(GPrinterCommand.left);
				msg = ORDER_NO + str2str(data.getSub_order_no());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				bytes.add(GPrinterCommand.left);
				msg = TRACE_NO + str2str(data.getOut_trade_no());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				bytes.add(GPrinterCommand.left);
				msg = EXTERN_TRACE_NO + str2str(data.getTrade_no());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				if (!TextUtils.isEmpty(data.getSub_order_no())) {
					Bitmap barcode = null;
					try {
						// The barcode encodes the order number as CODE128 at 460 by 120 pixels.
						barcode = QRCodeUtil.encodeCODE128Bitmap(data.getSub_order_no(),
								460,
								120,
								5);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// If encoding threw or returned null, both the barcode image and the number
					// printed beneath it are left out.
					if (barcode != null) {
						bytes.add(GPrinterCommand.center);
						bytes.add(printDraw(context, barcode));
						bytes.add(data.getSub_order_no().getBytes(CHARSET));
						bytes.add(GPrinterCommand.print);
					}
				}

				// A positive print count marks this receipt as a repeat print and adds the bold
				// banner.
				if (data.getPrintNum() > 0) {
					bytes.add(GPrinterCommand.left);
					bytes.add(GPrinterCommand.bold);
					msg = REPRINT;
					bytes.add(str2str(msg).getBytes(CHARSET));
					bytes.add(GPrinterCommand.bold_cancel);

					bytes.add(GPrinterCommand.print);
				}

				bytes.add(GPrinterCommand.left);
				bytes.add(GPrinterCommand.bold);
				bytes.add(LINE.getBytes(CHARSET));
				bytes.add(GPrinterCommand.bold_cancel);
				bytes.add(GPrinterCommand.print);

				// 帮助信息
				bytes.add(GPrinterCommand.left);
				bytes.add(TIP_FOOT_1.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.left);
				bytes.add(TIP_FOOT_2.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.left);
				msg = str2str(data.getMall_name()) + TIP_FOOT_3 + str2str(data.getMall_telephone());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.center);
				bytes.add(TIP_FOOT_4.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.center);
				bytes.add(TIP_FOOT_5.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.center);
				// The quick coupon type prints TIP_FOOT_8, and every other type prints TIP_FOOT_6.
				if (mCouponType == WebViewActivity.COUPON_QUICK)
					bytes.add(TIP_FOOT_8.getBytes(CHARSET));
				else
					bytes.add(TIP_FOOT_6.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.center);
				msg = TIP_FOOT_7 + str2str(data.getService_hotline());
				bytes.add(msg.getBytes(CHARSET));
				bytes.add(GPrinterCommand.print);

				// These three print commands add blank lines after the hotline, the last text on
				// the receipt.
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.print);
				bytes.add(GPrinterCommand.print);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		return bytes;
	}

	private SharedPreferences prefs;

	/**
	 * Caches the preferences on the first call, so later calls ignore the context passed in.
	 */
	SharedPreferences getPrefs(Context context) {
		// Read only once; later calls return the cached object.
		if (prefs == null) {
			prefs = Constant.getPrefs(context);
		}
		return prefs;
	}

	/**
	 * Turns null or empty strings into "", so missing fields print as blank rather than "null".
	 */
	private String str2str(String str) {
		String ret = "";
		if (!TextUtils.isEmpty(str)) {
			ret = str;
		}
		return ret;
	}


	/**
	 * Holds one sample goods line whose fields are all preset string values.
	 */
	static class Goods {
		String goods_name = "美味不用等";
		String goods_code = "C8945DED45";
		String unit_price = "17.25";
		String goods_total = "1";
		String total_price = "17.25";

		String member_price = "17.00";
		String total_rates = "0.25";
	}


	/**
	 * The bitmap goes through getGrayBitmap and init on the instance from getInstance. Then
	 * printDraw on that same instance produces the bytes that are placed into the receipt list.
	 */
	public byte[] printDraw(Context context, Bitmap bmp) {
		PrintPic printPic = PrintPic.getInstance();
		printPic.init(printPic.getGrayBitmap(context, bmp));
		return printPic.printDraw();
	}

}
