/*
 * Builds one shipping label from the given strings and prints it through static HPRTPrinterHelper
 * calls. doPrint sends a header command, then the page size, the outer box and grid lines, then
 * five content blocks, and last Form and Print. The printer receives commands in call order, so
 * this sequence decides what is drawn. Each block places text at fixed coordinate strings and
 * truncates or splits long values into fixed-length pieces first. Bold, magnification and spacing
 * are printer settings: a block switches them on for its emphasised text and sets them back before
 * the next block draws.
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
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印工具类
 */
@SuppressLint("SimpleDateFormat")
public class ZTOPrintUtils {

    /**
     * Values sent as the printer's bold level, either in raw SETBOLD commands or through SetBold;
     * bold0 is the level every block returns to after its bold text.
     */
    private static String bold0 = "0"; // 字体粗细标识
    private static String bold1 = "1";
    private static String bold2 = "2";

    /**
     * 打印方法
     *
     * @param context
     * @param printSite         打印网点
     * @param printName         打印人
     * @param codeStr           运单号码
     * @param site              目的区域
     * @param destination       目的网点
     * @param address           收件地址
     * @param singleNum         件数
     * @param totalNum          总件数
     * @param weight            重量
     * @param capacity          体积
     * @param packageType       包装类型
     * @param sendAddress       寄件人地址，比如上海
     * @param printTime         打印时间
     * @param firstSendSite     派送网点名称
     * @throws Exception
     */
    public static void doPrint(Context context, String printSite, String printName, String codeStr, String site, String destination,
                        String address, String singleNum, String totalNum, String weight, String capacity, String packageType, String sendAddress,
                        String printTime, String firstSendSite) throws Exception {
        // Only UnsupportedEncodingException, from the GBK getBytes calls, is caught and printed.
        // Any other exception from a helper call propagates to the caller and skips Form and
        // Print.
        try {
            // The header goes out first, encoded as GBK bytes, before any size, line or text
            // command.
            HPRTPrinterHelper.WriteData("! DF SHELF.FMT\r\n".getBytes("GBK"));
            // 打印面板尺寸
            drawSize();
            // 长方形框
            drawBox();
            // 画直线
            drawLine();
            // 行 1 内容
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss ");
            // The time printed in row 1 is the moment doPrint runs, formatted with the pattern
            // above. It is separate from the printTime argument, which drawRow4Content prints as
            // given.
            Date curDate = new Date(System.currentTimeMillis());
            String printBluetoothTime = formatter.format(curDate);
            drawRow1Content(codeStr, printSite, printName, printBluetoothTime);
            // 行 2 内容
            drawRow2Content(site, destination, address);
            // 行 3 内容
            drawRow3Content(singleNum, totalNum, weight, capacity, packageType);
            // 行 4 内容
            drawRow4Content(sendAddress, printTime, codeStr, firstSendSite);
            // 行5
            drawRow5Content(context);
            // 标签纸定位
            HPRTPrinterHelper.Form();
            // 打印指令
            HPRTPrinterHelper.Print();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标签纸尺寸
     *
     * @throws Exception
     */
    public static void drawSize() throws Exception {
        // 设置标签纸尺寸
        HPRTPrinterHelper.printAreaSize("0", "200", "200", "762", "1");
    }

    /**
     * 整体长方形框
     *
     * @throws Exception
     */
    public static void drawBox() throws Exception {
        // Drawn right after the page size and before the grid lines and content, with every
        // coordinate passed as a string like all other HPRTPrinterHelper drawing calls here.
        HPRTPrinterHelper.Box("100", "20", "600", "755", "2");
    }

    /**
     * 画线
     *
     * @throws Exception
     */
    public static void drawLine() throws Exception {
        // 纵向画线
        HPRTPrinterHelper.Line("180", "340", "180", "710", "1");
        // In each of these calls the first and third arguments are equal, so only the second
        // coordinate varies. The first-coordinate values 180 to 520 split the label into the bands
        // the row methods write into. For example, row 2 text at 110 to 211 falls between the box
        // edge at 100 and the line at 255.
        HPRTPrinterHelper.Line("255", "20", "255", "755", "1");
        HPRTPrinterHelper.Line("350", "20", "350", "710", "1");
        HPRTPrinterHelper.Line("410", "468", "410", "755", "1");
        HPRTPrinterHelper.Line("520", "20", "520", "755", "1");

        // 横向画线
        HPRTPrinterHelper.Line("100", "710", "520", "710", "2");
        // Horizontal lines keep the second coordinate fixed and use width "2", while the vertical
        // lines above use "1".
        HPRTPrinterHelper.Line("255", "468", "520", "468", "2");
        HPRTPrinterHelper.Line("255", "360", "350", "360", "2");
        HPRTPrinterHelper.Line("100", "340", "255", "340", "2");
    }

    /**
     * 第一块的内容
     *
     *
     * @param codeStr
     * @param printSite
     * @param printName
     * @param printBluetoothTime
     * @throws Exception
     */
    public static void drawRow1Content(String codeStr, String printSite, String printName, String printBluetoothTime) throws Exception {
        // 1 绘制相关文字信息
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "8", "500", "打印网点:" + printSite + " 打印人:" + printName);
        // printSite and printName share one text line that is not truncated, so a long combined
        // value prints at full length.
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "35", "500", "打印时间:" + printBluetoothTime);
        // 2 绘制运单号码 不少于20位时，按前12位、4位和其余部分用空格分隔
        String code = codeStr;
        // Bold level bold2 applies only to the waybill number; the SETBOLD bold0 after it is
        // needed so later blocks do not print bold.
        HPRTPrinterHelper.WriteData(("SETBOLD " + bold2 + "\r\n").getBytes("GBK"));
        // Codes of 20 or more characters are grouped as 12, 4 and the rest. For example,
        // "ABCDEFGHIJKLMNOPQRST" prints as "ABCDEFGHIJKL MNOP QRST", and a 15-character code
        // prints unchanged. A null codeStr throws NullPointerException here.
        if (codeStr.length() >= 20) {
            int firstSplit = 12, secondSplit = 16;
            String space = " ";
            code = codeStr.substring(0, firstSplit) + space + codeStr.substring(firstSplit, secondSplit) + space + codeStr.substring(secondSplit);
        }
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "62", "500", code);
        HPRTPrinterHelper.WriteData(("SETBOLD " + bold0 + "\r\n").getBytes("GBK"));
    }

    /**
     * 第二块内容
     *
     *
     * @param site
     * @param destination
     * @param address
     * @throws Exception
     */
    public static void drawRow2Content(String site, String destination, String address) throws Exception {
        // 1 绘制左侧目的信息
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "115", "740", "目");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "147", "740", "的");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "179", "740", "信");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "211", "740", "息");
        // SetBold and SetMag stay in force for the following Text calls until they are reset
        // below, so both site and destination print bold and enlarged.
        HPRTPrinterHelper.SetBold(bold2);
        HPRTPrinterHelper.SetMag("1", "2");
        // 目的区域逻辑判断
        if (site.length() <= 10) {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "110", "695", site);
            HPRTPrinterHelper.SetSp("2");

        } else {
            if (site.length() > 10) {
                HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "110", "695", site.substring(0, 10));
                HPRTPrinterHelper.SetSp("2");
            }
        }
        // 目的网点逻辑判断
        if (destination.length() <= 10) {
            // Destination follows the same 10-character rule as site and is drawn 75 further along
            // the first coordinate (185 against 110).
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "185", "695", destination);
            HPRTPrinterHelper.SetSp("2");
        } else {
            if (destination.length() > 10) {
                HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "185", "695", destination.substring(0, 10));
                HPRTPrinterHelper.SetSp("2");
            }
        }
        // 收件地址逻辑判断
        HPRTPrinterHelper.SetMag("1", "1");
        HPRTPrinterHelper.SetBold(bold0);
        HPRTPrinterHelper.SetSp("0");
        // The address is cut into 12-character lines, each 30 further along the first coordinate
        // (108, 138, 168, ...). A 30-character address gives three lines: characters 0-11, 12-23
        // and 24-29. Beyond 48 characters the fifth line takes the whole remainder, with no cap.
        if (address.length() <= 12) {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "108", "336", address);
        } else if (address.length() <= 24) {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "108", "336", address.substring(0, 12));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "138", "336", address.substring(12));
        } else if (address.length() <= 36) {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "108", "336", address.substring(0, 12));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "138", "336", address.substring(12, 24));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "168", "336", address.substring(24));
        } else if (address.length() <= 48) {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "108", "336", address.substring(0, 12));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "138", "336", address.substring(12, 24));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "168", "336", address.substring(24, 36));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "198", "336", address.substring(36));
        } else if (address.length() > 48) {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "108", "336", address.substring(0, 12));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "138", "336", address.substring(12, 24));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "168", "336", address.substring(24, 36));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "198", "336", address.substring(36, 48));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "228", "336", address.substring(48));
        }
    }

    /**
     * 第三行的内容
     *
     *
     * @param singleNum
     * @param totalNum
     * @param weight
     * @param capacity
     * @param packageType
     * @throws Exception
     */
    public static void drawRow3Content(String singleNum, String totalNum, String weight, String capacity, String packageType)
            throws Exception {
        // 1 绘制左侧货物信息
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "270", "740", "货");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "302", "740", "物");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "334", "740", "信");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "366", "740", "息");
        // The piece count prints bold as "singleNum/totalNum", so 3 and 10 give "3/10". The
        // SETBOLD bold0 after it keeps the package-type text normal weight.
        HPRTPrinterHelper.WriteData(("SETBOLD " + bold2 + "\r\n").getBytes("GBK"));
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "285", "695", singleNum + "/" + totalNum);
        HPRTPrinterHelper.WriteData(("SETBOLD " + bold0 + "\r\n").getBytes("GBK"));
        // 包装类型逻辑判断
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "270", "450", "包装");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "310", "450", "类型");
        if (packageType.length() <= 10) {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "270", "355", packageType);
        } else {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "270", "355", packageType.substring(0, 10));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "310", "355", packageType.substring(10));
        }
        // 重量、体积
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "7", "0", "365", "695", weight + "kg" + "/" + capacity + "m3");
    }

    /**
     * 第四块内容
     *
     *
     * @param sendAddress
     * @param printTime
     * @param codeStr
     * @param firstSendSite
     * @throws Exception
     */
    public static void drawRow4Content(String sendAddress, String printTime, String codeStr, String firstSendSite)
            throws Exception {
        // 首先得对寄件地址和派发网点名称进行逻辑判断
        String sendAddressShort = sendAddress.length() > 9 ? sendAddress.substring(0, 9) : sendAddress;
        // sendAddress and firstSendSite are both cut to 9 characters when longer, and shorter
        // values pass unchanged; for example, a 12-character address prints characters 0 to 8.
        String firstSendSiteShort = firstSendSite.length() > 9 ? firstSendSite.substring(0, 9) : firstSendSite; // 取前9位
        // 1 绘制左侧始发地信息
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "432", "740", "始");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "470", "740", "发");
        // The shortened sendAddress and firstSendSite sit at first coordinates 415 and 485, with
        // printTime between them at 445 in font "7". The code128 barcode that follows encodes the
        // full codeStr, without the spaces row 1 adds.
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "5", "0", "415", "695", sendAddressShort);
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "7", "0", "445", "700", printTime);
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "5", "0", "485", "695", firstSendSiteShort);

        // 2 打印运单号码条码
        HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE, HPRTPrinterHelper.code128, "1", "2", "140", "365", "390", false, "0", "0", "0",
                codeStr);
    }

    /**
     * 第五块内容
     *
     *
     * @throws Exception
     */
    @SuppressLint("NewApi")
    public static void drawRow5Content(Context context) throws Exception {
        // The logo is looked up by resource name in the app's own package. If it is missing,
        // getIdentifier returns 0 and openRawResource throws Resources.NotFoundException, which
        // stops doPrint before Form and Print.
        ApplicationInfo appInfo = context.getApplicationInfo();
        int resID = context.getResources().getIdentifier("cpic_log60", "drawable", appInfo.packageName);
        // 把图片变成输入流
        Resources res = context.getResources();
        InputStream is = res.openRawResource(resID);
        // 把输入流变成位图
        BitmapDrawable bmpDraw = new BitmapDrawable(is);
        Bitmap bmp = bmpDraw.getBitmap();
        // The stream is closed once the bitmap has been built from it, before the image is sent.
        is.close();
        // The logo goes out at first coordinate 523, and the two fixed slogan lines follow at 523
        // and 548.
        HPRTPrinterHelper.Expanded("523", "550", bmp, 0);

        // 服务口号
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "8", "0", "523", "490", "中通快运携手太平洋保险为你保驾护航");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "8", "0", "548", "440", "您的满意是我们不断的追求!");
    }

}
