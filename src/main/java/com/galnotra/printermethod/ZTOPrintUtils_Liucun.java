/*
 * Builds one "留存联" label page and sends it to an HPRT printer through static HPRTPrinterHelper
 * calls. doPrint writes a format header, then the print area, the outer box, the divider lines,
 * each row's text, barcode and image, and finally calls Form and Print. The draw methods take no
 * page state of their own, so they rely on doPrint to bracket them with the header and the
 * Form/Print pair. Every coordinate comes from the row_height table, so changing one entry moves
 * every position derived from it.
 */
package com.galnotra.printermethod;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ZTOPrintUtils_Liucun {
	
	//Area information.
	private static final int[] row_height = {95, 180, 325, 325, 325, 515};
	private static final int height0 = row_height[0];
	private static final int height1 = row_height[1];
	private static final int height2 = row_height[2];
	private static final int height3 = row_height[3];
	private static final int height4 = row_height[4];
	private static final int height5 = row_height[5];
	
	/**
	 * Resolves to 100, and Row2_X2 and Row2_X3 to 130 and 155. The SDK calls take these as
	 * strings, which is why each has a String copy.
	 */
	private static final int Row2_X1 = height0 + 5; // "托运人"的x坐标
	private static final int Row2_X2 = Row2_X1 + 30; // "地址"的x坐标
	private static final int Row2_X3 = Row2_X2 + 25; // "地址"换行
	private static final String Row2_String_X1 = String.valueOf(Row2_X1);
	private static final String Row2_String_X2 = String.valueOf(Row2_X2);
	private static final String Row2_String_X3 = String.valueOf(Row2_X3);
	
	/**
	 * Resolves to 185, 215, 240, 270 and 295 for Row3_X1 to Row3_X5.
	 */
	private static final int Row3_X1 = height1 + 5; // "收货人"的x坐标
	private static final int Row3_X2 = Row3_X1 + 30; // "地址"的x坐标
	private static final int Row3_X3 = Row3_X2 + 25; // "地址"换行
	private static final int Row3_X4 = Row3_X3 + 30; // "备注"的x坐标
	private static final int Row3_X5 = Row3_X4 + 25; // "备注"换行
	private static final String Row3_String_X1 = String.valueOf(Row3_X1);
	private static final String Row3_String_X2 = String.valueOf(Row3_X2);
	private static final String Row3_String_X3 = String.valueOf(Row3_X3);
	private static final String Row3_String_X4 = String.valueOf(Row3_X4);
	private static final String Row3_String_X5 = String.valueOf(Row3_X5);
	
	/**
	 * Row4_X1 is 355, and the text columns Row4_X2 to Row4_X6 step by 35 from 335 to 475.
	 */
	private static final int Row4_X1 = height2 + 30; // 条形码的x坐标
	private static final int Row4_X2 = height2 + 10; // 到付金额
	private static final int Row4_X3 = Row4_X2 + 35; // 代收货款
	private static final int Row4_X4 = Row4_X3 + 35; // 保价金额
	private static final int Row4_X5 = Row4_X4 + 35; // 件数
	private static final int Row4_X6 = Row4_X5 + 35; // 物品名称
	private static final String Row4_String_X1 = String.valueOf(Row4_X1);
	private static final String Row4_String_X2 = String.valueOf(Row4_X2);
	private static final String Row4_String_X3 = String.valueOf(Row4_X3);
	private static final String Row4_String_X4 = String.valueOf(Row4_X4);
	private static final String Row4_String_X5 = String.valueOf(Row4_X5);
	private static final String Row4_String_X6 = String.valueOf(Row4_X6);
	
	private static final int Row5_X1 = height3 + 5; // 结算重量
	private static final String Row5_String_X1 = String.valueOf(Row5_X1);
	
	/**
	 * Resolves to 520 and 550 for the notice and the print time.
	 */
	private static final int Row7_X1 = height5 + 5; // 签收前请
	private static final int Row7_X2 = Row7_X1 + 30; // 日期
	private static final String Row7_String_X1 = String.valueOf(Row7_X1);
	private static final String Row7_String_X2 = String.valueOf(Row7_X2);

	
	/**
	 * 打印
	 * @param context 上下文
	 * @param signinEwbNo 运单号
	 * @param sender 发件人信息
	 * @param sendPhone 发件人号码
	 * @param sendAddress 发件地址
	 * @param consignee 收件人
	 * @param consignPhone 收件人电话
	 * @param consignAddress 收件地址
	 * @param remark 备注
	 * @param payment 到付金额
	 * @param tradeCharge 代收货款
	 * @param insuredAmount 保价金额
	 * @param totalNum 件数
	 * @param goodName 物品名称
	 * @param printTime 打印时间
	 * @throws Exception 
	 */
	public static void doPrint(Context context, String signinEwbNo, String sender, String sendPhone,
			String sendAddress,
			String consignee, String consignPhone, String consignAddress, String remark,
			String payment, String tradeCharge, String insuredAmount, String totalNum,
			String goodName, String printTime) throws Exception {
		// An UnsupportedEncodingException from any step is printed and swallowed, so no further
		// commands are sent. Any other exception reaches the caller.
		try {
			// The header must go out first, and Form then Print must come last. The draw calls
			// between them can be reordered because each one sets its own position.
			HPRTPrinterHelper.WriteData(("! DF SHELF.FMT\r\n").getBytes("GBK"));
			drawSize();
			drawBox();
			drawLine();
			drawRow1Content(signinEwbNo);
			drawRow2Content(context, sender, sendPhone, sendAddress);
			drawRow3Content(consignee, consignPhone, consignAddress, remark);
			drawRow4Content(signinEwbNo, payment, tradeCharge, insuredAmount, totalNum, goodName);
			drawRow7Content(printTime);
			HPRTPrinterHelper.Form();
			HPRTPrinterHelper.Print();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打印区域大小
	 * @throws Exception
	 */
	public static void drawSize() throws Exception {
		// The five values are passed to the SDK unchanged and are not derived from row_height.
		HPRTPrinterHelper.printAreaSize("0", "200", "200", "762", "1");
	}
	
	/**
	 * 画整个矩形内框
	 * @throws Exception
	 */
	public static void drawBox() throws Exception {
		// The outer frame runs from 95 to 600 in one direction and from 20 to 755 in the other,
		// with thickness 2.
		HPRTPrinterHelper.Box(String.valueOf(height0), "20", "600", "755", "2");
	}
	
	/**
	 * 画矩形各间隔线
	 * @throws Exception
	 */
	public static void drawLine() throws Exception {
		// The three calls that start here draw full-width rules (20 to 755) at 325, 325 and 515.
		// The last call draws a rule at 200 from 95 to 325, which marks off the column holding the
		// image and its caption.
		HPRTPrinterHelper.Line(String.valueOf(height3), "20", String.valueOf(height3), "755", "1");
		HPRTPrinterHelper.Line(String.valueOf(height4), "20", String.valueOf(height4), "755", "1");
		HPRTPrinterHelper.Line(String.valueOf(height5), "20", String.valueOf(height5), "755", "1");
		HPRTPrinterHelper.Line(String.valueOf(height0), "200", String.valueOf(height2), "200", "1");
	}
	
	/**
	 * 画一至行内容
	 * @param codeStr 运单号
	 * @throws Exception
	 */
	public static void drawRow1Content(String codeStr) throws Exception {
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "10", "220", "留存联");
		// A 12-character number is printed as-is at 250. Every other length is printed at 420.
		if (codeStr.length() == 12) {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "55", "250", codeStr);
		} else {
			String code = codeStr;
			// A number of 20 or more characters is grouped 12, 4 and the rest. For example, a
			// 20-character number becomes "AAAAAAAAAAAA BBBB CCCC". Lengths 13 to 19, or under 12,
			// print unsplit. A null codeStr throws a NullPointerException at the length check.
			if (codeStr.length() >= 20) code = codeStr.substring(0, 12) + " " + codeStr.substring(12, 16) + " " + codeStr.substring(16);
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "55", "420", code);
		}
	}
	
	/**
	 * 画二至行内容
	 * @param context 上下文
	 * @param sender 托运人
	 * @param sendPhone 托运人电话
	 * @param sendAddress 发件地址
	 * @throws Exception
	 */
	@SuppressLint("NewApi")
	public static void drawRow2Content(Context context, String sender, String sendPhone, String sendAddress) throws Exception {
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row2_String_X1, "745", "托运人:" + sender);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row2_String_X1, "430", "电话:" + sendPhone);
		String address = sendAddress;
		// An address of up to 19 characters prints on one line. A longer address is cut after
		// character 19, and the remainder goes on a second line at Row2_X3 and 669, indented past
		// the "地址:" label. The remainder is not wrapped again, so a very long address runs on in
		// one line.
		if (address.length() <= 19) {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row2_String_X2, "745", "地址:" + address);
		} else {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row2_String_X2, "745", "地址:" + address.substring(0, 19));
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row2_String_X3, "669", address.substring(19));
		}
		// wechat
		ApplicationInfo appInfo = context.getApplicationInfo();
		// The image is looked up by name at run time. If "ztopng3" is absent, getIdentifier
		// returns 0 and openRawResource throws Resources.NotFoundException.
		int resID = context.getResources().getIdentifier("ztopng3" , "drawable", appInfo.packageName);
		Resources res = context.getResources();
		InputStream is = res.openRawResource(resID);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		Bitmap bmp = bmpDraw.getBitmap();
		is.close();
		// Places the bitmap at 120 (height0 + 25) and 40, with its caption printed below at 275
		// (height2 - 50).
		HPRTPrinterHelper.Expanded(String.valueOf(height0 + 25), "40", bmp, 0);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  String.valueOf(height2 - 50), "170", "微信公众号"); 
	}
	
	/**
	 * 画三至行内容
	 * @param consignee 收件人
	 * @param consignPhone 收件人电话
	 * @param consignAddress 收件地址
	 * @param remark 备注
	 * @throws Exception
	 */
	public static void drawRow3Content(String consignee, String consignPhone, String consignAddress, String remark) throws Exception {
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row3_String_X1, "745", "收货人:" + consignee);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row3_String_X1, "430", "电话:" + consignPhone);
		String address = consignAddress;
		// Uses the same 19-character split as the sender address. Here the continuation line goes
		// to Row3_X3 (240).
		if (address.length() <= 19) {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row3_String_X2, "745", "地址:" + address);
		} else {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row3_String_X2, "745", "地址:" + address.substring(0, 19));
			
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row3_String_X3, "669", address.substring(19));
		}
		// The remark follows the same rule. Its first line is at 270 and its continuation at 295,
		// both still above the 325 rule.
		if (remark.length() <= 19) {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row3_String_X4, "745", "备注:" + remark);
		} else {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row3_String_X4, "745", "备注:" + remark.substring(0, 19));
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0",  Row3_String_X5, "669", remark.substring(19));
		}
	}

	/**
	 * 画四至行内容
	 * @param signinEwbNo 运单号
	 * @param payment 到付金额
	 * @param tradeCharge 代收货款
	 * @param insuredAmount 保价金额
	 * @param totalNum 件数
	 * @param goodName 物品名称
	 * @throws Exception
	 */
	public static void drawRow4Content(String signinEwbNo, String payment, String tradeCharge, String insuredAmount, String totalNum, String goodName) throws Exception {
		// Both branches draw a vertical Code128 barcode at Row4_X1 (355). Only the start position
		// changes: 700 for numbers of up to 12 characters, and 720 for longer ones.
		if (signinEwbNo.length() <= 12) HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE, HPRTPrinterHelper.code128, "1", "1", "140", Row4_String_X1, "700", false, "7", "0", "5", signinEwbNo);
		else HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE, HPRTPrinterHelper.code128, "1", "1", "140", Row4_String_X1, "720", false, "7", "0", "5", signinEwbNo);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X2, "370", "到付金额:" + payment);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X3, "370", "代收货款:" + tradeCharge);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X4, "370", "保价金额:" + insuredAmount);
		// This line starts at 322, unlike the other fields in the column, which start at 370.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X5, "322", "件数:" + totalNum);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X6, "370", "物品名称:" + goodName);
	}
	
	/**
	 * 画五至行内容
	 * @param weight 结算重量
	 * @param capacity 容量
	 * @param packageType 包装类型
	 * @throws Exception
	 */
	public static void drawRow5Content(String weight, String capacity, String packageType) throws Exception {
		// Weight and capacity share one line at Row5_X1 (330), with the units "kg/" and "m3"
		// appended as literal text.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row5_String_X1, "745", "结算重量: " + weight + "kg/ " + capacity + "m3");
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row5_String_X1, "370", "包装类型:" + packageType);
	}
	
	/**
	 * 画七至行内容
	 * @param printTime 打印时间
	 * @throws Exception
	 */
	public static void drawRow7Content(String printTime) throws Exception {
		// Both lines sit below the 515 rule, at 520 and 550, and start at 745. printTime is
		// printed exactly as passed, with no formatting.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row7_String_X1, "745", "签收前请查验货物,您的签名意味着货物已正常签收.");
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row7_String_X2, "745", printTime);
	}
	
}
