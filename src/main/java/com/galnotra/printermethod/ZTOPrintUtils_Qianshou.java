/*
 * Builds one signed-receipt label and sends it to an HPRT printer through static HPRTPrinterHelper
 * calls, with no instance state. doPrint sends a header command, then the print area, outer box
 * and grid lines, then the seven row drawers in order, and finally Form and Print. Every
 * coordinate comes from the shared row_height table through precomputed static offsets, so moving
 * a row boundary shifts all text placed against it. Only UnsupportedEncodingException is caught
 * and printed; any other exception from the helper reaches the caller.
 */
package com.galnotra.printermethod;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * 中通签收单
 **/

public class ZTOPrintUtils_Qianshou {
	// 横行高度
	private static final int height0 = 95;
	/**
	 * Row boundaries grow in one direction; the box starts at height0 and each later value is a
	 * grid line, so they must stay ascending.
	 */
	private static final int height1 = 177;
	private static final int height2 = 259;
	private static final int height3 = 383;
	private static final int height4 = 418;
	private static final int height5 = 513;
	private static final int[] row_height = { height0, height1, height2, height3, height4, height5 };

	/**
	 * Offsets within a row are measured from that row's top boundary, e.g. row 2 gives 100, 130,
	 * 155 and the column 115.
	 */
	private static final int Row2_X1 = row_height[0] + 5;
	private static final int Row2_X2 = Row2_X1 + 30;
	private static final int Row2_X3 = Row2_X2 + 25;
	private static final int Row2_X4 = Row2_X1 + 15;

	private static final String Row2_String_X1 = String.valueOf(Row2_X1);
	private static final String Row2_String_X2 = String.valueOf(Row2_X2);
	private static final String Row2_String_X3 = String.valueOf(Row2_X3);
	private static final String Row2_String_X4 = String.valueOf(Row2_X4);

	private static final int Row3_X1 = row_height[1] + 5;
	private static final int Row3_X2 = Row3_X1 + 30;
	private static final int Row3_X3 = Row3_X2 + 25;
	private static final int Row3_X4 = Row3_X1 + 15;

	private static final String Row3_String_X1 = String.valueOf(Row3_X1);
	private static final String Row3_String_X2 = String.valueOf(Row3_X2);
	private static final String Row3_String_X3 = String.valueOf(Row3_X3);
	private static final String Row3_String_X4 = String.valueOf(Row3_X4);

	/**
	 * Row 4 holds the barcode at 279 (boundary 259 plus 20), while its four text lines step by 30
	 * from 264: 264, 294, 324, 354.
	 */
	private static final int Row4_X1 = row_height[2] + 20;
	private static final int Row4_X2 = row_height[2] + 5;
	private static final int Row4_X3 = Row4_X2 + 30;
	private static final int Row4_X4 = Row4_X3 + 30;
	private static final int Row4_X5 = Row4_X4 + 30;

	private static final String Row4_String_X1 = String.valueOf(Row4_X1);
	private static final String Row4_String_X2 = String.valueOf(Row4_X2);
	private static final String Row4_String_X3 = String.valueOf(Row4_X3);
	private static final String Row4_String_X4 = String.valueOf(Row4_X4);
	private static final String Row4_String_X5 = String.valueOf(Row4_X5);

	private static final int Row5_X1 = row_height[3] + 5;
	private static final String Row5_String_X1 = String.valueOf(Row5_X1);

	private static final int Row6_X1 = row_height[4] + 5;
	private static final int Row6_X2 = Row6_X1 + 30;
	private static final int Row6_X3 = Row6_X2 + 30;

	private static final String Row6_String_X1 = String.valueOf(Row6_X1);
	private static final String Row6_String_X2 = String.valueOf(Row6_X2);
	private static final String Row6_String_X3 = String.valueOf(Row6_X3);

	/**
	 * The last row starts at 518 and its second line at 548, both inside the box edge at 600.
	 */
	private static final int Row7_X1 = row_height[5] + 5;
	private static final int Row7_X2 = Row7_X1 + 30;

	private static final String Row7_String_X1 = String.valueOf(Row7_X1);
	private static final String Row7_String_X2 = String.valueOf(Row7_X2);

	public static void doPrint(Context context, String signinEwbNo, String sender, String sendPhone, String sendAddress, String sendType,
			String consignee, String consignPhone, String consignAddress, String payment, String tradeCharge, String insuredAmount,String weight,
			String capacity, String packageType, String receiptNo, String totalNum,String printTime,String shippingmethod) throws Exception {
		try {
			// The header is GBK-encoded; that encoding is the only source of the
			// UnsupportedEncodingException handled below.
			HPRTPrinterHelper.WriteData("! DF SHELF.FMT\r\n".getBytes("GBK"));
			drawSize();
			drawBox();
			drawLine();
			drawRow1Content(signinEwbNo);
			drawRow2Content(sender, sendPhone, sendAddress, sendType);
			drawRow3Content(consignee, consignPhone, consignAddress,totalNum);
			drawRow4Content(signinEwbNo, payment,tradeCharge,insuredAmount,receiptNo);
			drawRow5Content(weight, capacity, packageType);
			drawRow6Content(shippingmethod);
			drawRow7Content(printTime);
			// Form and Print run after every drawing call, so any element added later must be
			// drawn before them.
			HPRTPrinterHelper.Form();
			HPRTPrinterHelper.Print();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void drawSize() throws Exception {
		HPRTPrinterHelper.printAreaSize("0", "200", "200", "762", "1");
	}

	public static void drawBox() throws Exception {
		// The box runs from the first boundary (95) to 600 on the row axis and 20 to 755 across,
		// the same span the grid lines use.
		HPRTPrinterHelper.Box(row_height[0] + "", "20", "600", "755", "2");
	}

	public static void drawLine() throws Exception {
		// 横边 分6行
		HPRTPrinterHelper.Line(row_height[1] + "", "20", row_height[1] + "", "755", "1");
		HPRTPrinterHelper.Line(row_height[2] + "", "20", row_height[2] + "", "755", "1");
		HPRTPrinterHelper.Line(row_height[3] + "", "20", row_height[3] + "", "755", "1");
		HPRTPrinterHelper.Line(row_height[4] + "", "20", row_height[4] + "", "755", "1");
		HPRTPrinterHelper.Line(row_height[5] + "", "20", row_height[5] + "", "755", "1");
		// 竖边
		HPRTPrinterHelper.Line(row_height[0] + "", "200", row_height[2] + "", "200", "1");

	}

	/* 第一行：签收联标题与单号 */
	public static void drawRow1Content(String codeStr) throws Exception {
		// The title is placed before the number is checked, so it prints even when the number is
		// empty.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "10", "220", "签收联");
		String code = codeStr;
		// Exactly 12 characters print at 250; any other length prints at 420, and a null number
		// throws here.
		if (codeStr.length() == 12) {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "55", "250", code);
		} else {
			// 20位及以上的单号按 12/4/其余 分段，中间加空格
			if (codeStr.length() >= 20) {
				int firstSplit = 12;
				int secondSplit = 16;
				String space = " ";
				// For a 20-character number the result is the first 12 characters, a space,
				// characters 12 to 15, a space, then the last 4; lengths 13 to 19 skip this and
				// print unchanged.
				code = codeStr.substring(0, firstSplit) + space + codeStr.substring(firstSplit, secondSplit) + space + codeStr.substring(secondSplit);
			}
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "55", "420", code);
		}
	}

	/* 第二行：托运人信息 */
	public static void drawRow2Content(String sender, String sendPhone, String sendAddress, String sendType) throws Exception {
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row2_String_X1, "745", "托运人:" + sender);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row2_String_X1, "430", "电话:" + sendPhone);
		String address = sendAddress;
		// The length test counts chars, not printed width, so 19 characters of wide script and of
		// ASCII both fit one line.
		if (address.length() <= 19) {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row2_String_X2, "745", "地址:" + address);
		} else {
			// A longer address splits at 19: a 25-character address prints 19 here and the
			// remaining 6 on the next line, and nothing beyond that is cut off.
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row2_String_X2, "745", "地址:" + address.substring(0, 19));
			// The continuation starts at 669 rather than 745, so it lines up after the label
			// prefix on the line above.
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row2_String_X3, "669", address.substring(19));
		}
		// Send type uses the larger font 4 in the column beyond the vertical divider.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", Row2_String_X4, "160", sendType);
		
	}

	/* 第三行：收货人信息与件数 */
	public static void drawRow3Content(String consignee, String consignPhone, String consignAddress,String totalNum) throws Exception {
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row3_String_X1, "745", "收货人:" + consignee);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row3_String_X1, "430", "电话:" + consignPhone);
		String address = consignAddress;
		// Same 19-character split as the sender address, using row 3 offsets.
		if (address.length() <= 19) {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row3_String_X2, "745", "地址:" + address);
		} else {
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row3_String_X2, "745", "地址:" + address.substring(0, 19));
			HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row3_String_X3, "669", address.substring(19));
		}
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", Row3_String_X4, "160", totalNum+"件");
	}

	/* 第四行：条码与金额信息 */
	public static void drawRow4Content(String signinEwbNo, String payment,String tradeCharge,String insuredAmount,String receiptNo) throws Exception {
		// Numbers up to 12 characters start the barcode at 700; longer ones start at 720 to give
		// the wider code more room.
		if(signinEwbNo.length() <= 12){
			HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE,
					HPRTPrinterHelper.code128, "1", "1", "95", Row4_String_X1, "700", false, "7", "0", "5",
					signinEwbNo);
		}else{
			HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE,
					HPRTPrinterHelper.code128, "1", "1", "95", Row4_String_X1, "720", false, "7", "0", "5",
					signinEwbNo);
		}
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X2, "370", "到付金额:"+payment);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X3, "370", "代收货款:"+tradeCharge);
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X4, "370", "保价金额:"+insuredAmount);
		// The receipt number starts at 346, not 370, unlike the three amount lines above it.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row4_String_X5, "346", "回单号:"+receiptNo);
	}

	/* 第五行：重量体积与包装类型 */
	public static void drawRow5Content(String weight, String capacity, String packageType) throws Exception {
		// Weight and volume share one line, and the units are appended here, so callers pass bare
		// numbers.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row5_String_X1, "745","结算重量: "+weight+"kg/ "+capacity+"m3");
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row5_String_X1, "370", "包装类型:"+packageType);
	}

	/* 第六行：签名栏与送货方式 */
	public static void drawRow6Content(String shippingmethod) throws Exception {
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row6_String_X1, "745", "收件人签名:");
		// These labels are left blank after the colon for handwriting on the printed slip.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row6_String_X2, "745", "身份证号:"); 
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row6_String_X3, "745", "备注:");

		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row6_String_X1, "370", "送货方式:"+shippingmethod);
		// The spaced date placeholder sits on the remarks line at the far end for a handwritten
		// signing date.
		HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row6_String_X3, "155", "  年  月   日");
	}

	/* 第七行：签收提示与打印时间 */
	public static void drawRow7Content(String printTime) throws Exception {
		 HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row7_String_X1, "745", "签收前请查验货物,您的签名意味着货物已正常签收."); 
		 // printTime is printed as passed, with no formatting or prefix added.
		 HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", Row7_String_X2, "745",printTime);

	}
}
