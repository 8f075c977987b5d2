/*
 * Prints a second shipping-label layout through the same HPRTPrinterHelper sequence: header, page
 * size, background, grid lines, four content blocks, then Form and Print. The background is a
 * field of closely spaced lines drawn through DWline, which turns integer coordinates into the
 * strings the helper takes, followed by one InverseLine command. The waybill is drawn as a barcode
 * inside the goods block, with the same code printed as text. Only the address is split, and other
 * values print as given. Bold is switched with raw SETBOLD commands and set back to bold0 after
 * each bold run.
 */
package com.galnotra.printermethod;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义标签纸模板
 */
@SuppressLint("SimpleDateFormat")
public class ZTOPrintUtilsNew {

    /**
     * Bold levels written into SETBOLD commands; bold0 is the level restored after each bold run.
     */
    private static String bold0 = "0"; // 字体粗细标识
    private static String bold1 = "1";
    private static String bold2 = "2";

    /**
     * 打印方法
     *
     * @param context
     * @param printSite   打印网点
     * @param printName   打印人
     * @param codeStr     条形码
     * @param site        目的乡镇
     * @param destination 目的网点
     * @param address     收件地址
     * @param singleNum   件数
     * @param totalNum    总件数
     * @param weight      重量
     * @param capacity    体积
     * @param sendType    派送方式
     * @param packageType 包装类型
     * @param sendAddress 寄件人地址，比如上海
     * @param printTime   打印时间
     * @param goodsName   物品名称
     * @throws Exception
     */
    public static void doPrint(Context context, String printSite, String printName, String codeStr, String site, String destination,
                        String address, String singleNum, String totalNum, String weight, String capacity, String sendType, String packageType, String sendAddress,
                        String printTime, String goodsName) throws Exception {
        // Sends the header, size, striped pattern, lines and row content, then Form and Print.
        // Only UnsupportedEncodingException is caught.
        try {
            HPRTPrinterHelper.WriteData("! DF SHELF.FMT\r\n".getBytes("GBK"));
            // 打印面板尺寸
            drawSize();
            // 横条及反白区域
            drawBox();
            // 画直线
            drawLine();
            // 行 1 内容
            String printBluetoothTime = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss ").format(new Date());
            drawRow1Content(printSite, printName, printBluetoothTime);
            // 行 2 内容
            drawRow2Content(site, destination, address);
            // 行 3 内容
            drawRow3Content(singleNum, totalNum, weight, capacity, packageType, codeStr, sendType, goodsName);
            // 行 4 内容
            drawRow4Content(sendAddress, printTime);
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
     * 绘制横条及反白区域
     *
     * @throws Exception
     */
    public static void drawBox() throws Exception {
        // 画横条
        int stary = 10, endy =750;
        // The loop passes y = 10, 12, ..., 748 as both ends of each line, so 370 width-1 lines run
        // from 10 to 600 along the first coordinate. The InverseLine command is sent only after
        // all of them.
        int starX = 10, endX =  600;
        // 每隔一个点画一条横线
        for (int i = stary; i < endy; i += 2) {
            DWline(starX, i, endX , i, 1);
        }
        HPRTPrinterHelper.InverseLine("10", "380", "600", "380", "750");
    }

    /**
     * 画线，坐标和线宽转为字符串后传给打印机
     *
     * @param starX
     * @param starY
     * @param endX
     * @param endY
     * @param width
     * @throws Exception
     */
    public static void DWline(int starX, int starY, int endX, int endY, int width) throws Exception {
        // Each int becomes its decimal text with String.valueOf, with no range check, so negative
        // or oversized values reach the printer unchanged.
        String starX1 = String.valueOf(starX);
        String starY1 = String.valueOf(starY);
        String endX1 = String.valueOf(endX);
        String endY1 = String.valueOf(endY);
        String width1 = String.valueOf(width);
        HPRTPrinterHelper.Line(starX1, starY1, endX1, endY1, width1);
    }

    /**
     * 画线
     *
     * @throws Exception
     */
    public static void drawLine() throws Exception {
        // 纵向画线
        HPRTPrinterHelper.Line("150", "20", "150", "710", "1");
        // The vertical lines fix the first coordinate at 150 to 510, and those values separate the
        // bands that the content methods fill.
        HPRTPrinterHelper.Line("200", "20", "200", "710", "1");
        HPRTPrinterHelper.Line("260", "20", "260", "750", "1");
        HPRTPrinterHelper.Line("360", "568", "360", "710", "1");
        HPRTPrinterHelper.Line("420", "20", "420", "710", "1");
        HPRTPrinterHelper.Line("465", "20", "465", "710", "1");
        HPRTPrinterHelper.Line("510", "20", "510", "750", "1");

        // 横向画线
        HPRTPrinterHelper.Line("100", "710", "600", "710", "2");
        // The two short lines from 420 to 465 at second coordinates 368 and 245 divide the band
        // where the send-type and package-type labels sit (first coordinate 430, second
        // coordinates 360 and 240).
        HPRTPrinterHelper.Line("100", "568", "510", "568", "2");
        HPRTPrinterHelper.Line("420", "368", "465", "368", "2");
        HPRTPrinterHelper.Line("420", "245", "465", "245", "2");
    }

    /**
     * 第一块的内容
     *
     *
     * @param printSite
     * @param printName
     * @param printBluetoothTime
     * @throws Exception
     */
    public static void drawRow1Content(String printSite, String printName, String printBluetoothTime) throws Exception {
        // 1 绘制相关文字信息
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "8", "480", "打印网点:" + printSite + " 打印人:" + printName);
        // Both lines are printed without truncation, so a long site or name extends the first
        // line.
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "52", "480", "打印时间:" + printBluetoothTime);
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
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "125", "740", "目");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "157", "740", "的");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "189", "740", "信");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "221", "740", "息");
        /*=== 目的分拨  ===*/
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "110",  "690", "目的分拨");
        /*=== 目的网点  ===*/
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "160",  "690", "目的网点");
        /*=== 收件地址  ===*/
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "220",  "690", "收件地址");
        /*========   打印目的分拨和目的网点 内容   ======*/
        HPRTPrinterHelper.WriteData(("SETBOLD " + bold1 + "\r\n").getBytes("GBK"));
        // Site and destination print bold at level bold1 with no length limit.
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "108",  "560", site);
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "158",  "560", destination);
        HPRTPrinterHelper.WriteData(("SETBOLD " + bold0 + "\r\n").getBytes("GBK"));
        /*=====   打印收件地址 内容   ===*/
        if(address.length() <= 23){
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "205",  "560", address);
        }else {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "205",  "560", address.substring(0,23));
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "235",  "560", address.substring(23));
        }
    }

    /**
     * 第三行的内容
     *
     * @param singleNum
     * @param totalNum
     * @param weight
     * @param capacity
     * @param packageType
     * @param codeStr
     * @param sendType
     * @param goodsName
     * @throws Exception
     */
    public static void drawRow3Content(String singleNum, String totalNum, String weight, String capacity, String packageType, String codeStr, String sendType, String goodsName)
            throws Exception {
        /*==== 打印货物信息  =====*/
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "290", "740", "货");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "322", "740", "物");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "354", "740", "信");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "386", "740", "息");
        /*=== 打印 件数 /总件数 =====*/
        HPRTPrinterHelper.WriteData(("SETBOLD " + bold2 + "\r\n").getBytes("GBK"));
        // The piece count prints bold as "singleNum/totalNum", for example "3/10", and SETBOLD
        // bold0 restores normal weight.
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "290",  "705", singleNum + "/" + totalNum);
        HPRTPrinterHelper.WriteData(("SETBOLD " + bold0 + "\r\n").getBytes("GBK"));
        /*===== 打印重量和体积 =====*/
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "380",  "705", weight + "/" + capacity);
        /*====== 打印运单号码  =====*/
        if (codeStr.length() >= 20) {
            // The only difference between the two barcode calls is their seventh argument: "500"
            // for codes of 20 or more characters and "475" for shorter ones.
            HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE, HPRTPrinterHelper.code128, "2", "1", "90", "275", "500", false, "7", "0", "5", codeStr);
        } else {
            HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE, HPRTPrinterHelper.code128, "2", "1", "90", "275", "475", false, "7", "0", "5", codeStr);
        }
        // The same code is also printed as text wrapped in asterisks, so "123" prints as "*123*".
        String codeStr1 = "*" + codeStr + "*";
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "375",  "450", codeStr1);
        /*===== 派送方式 =====*/
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "430",  "690", "派送方式");
        // sendType, packageType and goodsName print as given beside their labels, with no
        // truncation or splitting.
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "430",  "560", sendType);
        /*===== 包装类型 ======  */
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "430",  "360", "包装类型");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "430",  "240", packageType);
        /*====== 物品名称 =======*/
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "475",  "690", "物品名称");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "475",  "560", goodsName);
    }

    /**
     * 第四块内容
     *
     * @param sendAddress
     * @param printTime
     * @throws Exception
     */
    public static void drawRow4Content(String sendAddress, String printTime) throws Exception {
        // The two label characters sit at first coordinates 515 and 540. sendAddress and printTime
        // share first coordinate 530 and are placed at second coordinates 705 and 260.
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "515", "740", "始");
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "540", "740", "发");

        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "530",  "705", sendAddress);
        HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6", "0", "530",  "260", printTime);
    }

}
