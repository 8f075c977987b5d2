/*
 * Builds one shelf label on an HPRT printer by sending a fixed sequence of commands through the
 * static HPRTPrinterHelper API. doPrint starts a format, sets the print area, draws the outer box
 * and grid lines, then fills five rows of content in order before Form and Print end the job. All
 * text uses TEXT90 (rotated) placement, so x positions step through the label's rows and y
 * positions run along each row. Bold, magnification and spacing are modal printer settings, so
 * each row sets them and resets them. The only shared state is the three constant bold-level
 * strings.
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

@SuppressLint("SimpleDateFormat")
public class ZTOPrintUtilsOne {
	
	
	/**
	 * Bold levels used with SETBOLD and SetBold; every bold section ends by going back to bold0.
	 */
	private static String bold0="0";
	private static String bold1="1";
	private static String bold2="2";
	
	
	/**
	 * Every argument except printTime, weight, capacity, totalNum and singleNum has length()
	 * called on it, so a null there throws NullPointerException before the label is finished.
	 */
	public static void doPrint(Context context,String printSite, String printName,
			String codeStr, String site, String destination,
			String address, String singleNum, String totalNum, String weight, String capacity,
			String packageType, String sendAddress, String printTime, String firstSendSite) throws Exception {
		// Only UnsupportedEncodingException is caught and printed; any other exception from the
		// printer helper reaches the caller.
		try {
			
				
       	 //标签模板FORMAT
          	 String format="! DF SHELF.FMT\r\n";
          	 // Raw commands are encoded as GBK, the same encoding the later SETBOLD lines use.
          	 HPRTPrinterHelper.WriteData(format.getBytes("GBK"));
          	 //标签尺寸及边框
          	 drawSize();
          	 drawBox();
          	 drawLine();
          	 
          	//打印时间  
             SimpleDateFormat formatter   =   new   SimpleDateFormat(   "yyyy年MM月dd日    HH:mm:ss ");     
             // The print time in row one comes from the device clock at call time, separate from
             // the printTime argument printed in row four.
             Date  curDate  =  new   Date(System.currentTimeMillis());  
             String printBluetoothTime = formatter.format(curDate);

          	//第一行内容
          	 drawRow1Content(codeStr,printSite,printName,printBluetoothTime);
             //第二行内容
          	 drawRow2Content(site,destination,address);
          	 //第三行内容
          	 drawRow3Content(singleNum,totalNum,weight,capacity,packageType);
          	 //第四行内容
          	 drawRow4Content(sendAddress,printTime,codeStr,firstSendSite);
          	 //第五行内容
          	 drawRow5Content(context);
          	 
          	 // Form and Print close the label and output it; nothing drawn above appears on paper
          	 // without them.
          	 HPRTPrinterHelper.Form();
             HPRTPrinterHelper.Print();
	       } catch (UnsupportedEncodingException e) {
	    		e.printStackTrace();
	       } 
			
	}

	
	
     public static void drawSize() throws Exception
     {
    	    /*标签尺寸，按照实际尺寸设置： 长*宽  */
     		String height="200";
    		String width="200";
    		
    	 	// Runs before any drawing. The box in drawBox ends at 755, just inside the 762 passed
    	 	// here.
    	 	HPRTPrinterHelper.printAreaSize("0", height, width, "762", "1");
     }
     
     public static void drawBox() throws Exception
     {
    	 	// Outer frame from (100,20) to (600,755), thickness 2. drawLine reuses these edges (x
    	 	// 100, y 20 and 755) so the grid meets the frame.
    	 	HPRTPrinterHelper.Box("100","20","600","755","2");
     }
    
     
     public static void drawLine() throws Exception
     {
    	 	//第一行与第二行间隔竖线
    	    HPRTPrinterHelper.Line("180","340","180","710","1");
    	    //第一行与第三行间隔竖线
    	    HPRTPrinterHelper.Line("255","20","255","755","1");
    	    //第一行与第四行间隔竖线
    	    HPRTPrinterHelper.Line("350","20","350","710","1");
    	    //第四行中间竖线
    	    HPRTPrinterHelper.Line("410","468","410","755","1");
    	    //第五行竖线
    	    HPRTPrinterHelper.Line("520","20","520","755","1");
    	    //第一行与第二行间隔横线
    	    HPRTPrinterHelper.Line("100","710","520","710","2");
    	    //第二行
    	    HPRTPrinterHelper.Line("255","468","520","468","2");
    	    //第三行
    	    HPRTPrinterHelper.Line("255","360","350","360","2");
    	    //第四行
    	    HPRTPrinterHelper.Line("100","340","255","340","2");
     }
     
  

     //画第一行内容
     public static void drawRow1Content(String codeStr,String printSite,String printName,String printBluetoothTime) throws Exception
     {
    	   	    //打印网点、打印人
    	       HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","8","500", "打印网点:" + printSite + " 打印人:" + printName);
    	   	    //打印时间
    	       HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","35","500", "打印时间:" + printBluetoothTime);
    	       //上架码，长度不小于20时在第12位和第16位后加空格分段
    	       String code = codeStr;
    	       // Sent as a raw SETBOLD command. It stays active until the reset below, so only the
    	       // shelf code prints bold.
    	       HPRTPrinterHelper.WriteData(("SETBOLD "+bold2+"\r\n").getBytes("GBK"));
    	       // Example: "ABCDEFGHIJKLMNOPQRST" (20 chars) becomes "ABCDEFGHIJKL MNOP QRST".
    	       // Codes shorter than 20 print unchanged.
    	       if (codeStr.length()>=20) {
    	    	   int firstBreak = 12;
    	    	   int secondBreak = 16;
    	    	   String space = " ";
    	    	   code = codeStr.substring(0, firstBreak)+space+codeStr.substring(firstBreak, secondBreak)+space+codeStr.substring(secondBreak);
    	       }
    	      
    	       // Row one text sits at x 8, 35 and 62, before the frame's left edge at x 100.
    	       HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4","0","62","500",code);
    	       HPRTPrinterHelper.WriteData(("SETBOLD "+bold0+"\r\n").getBytes("GBK"));
     }
     
     //画第二行内容
     public static void drawRow2Content(String site,String destination,String address) throws Exception
     {
    	      
    	        //目的信息
    	  	    HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","115","740","目");
    	  	    // The four characters step 32 apart in x at the same y, so the caption reads down
    	  	    // the band.
    	  	    HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","147","740","的");
    	  	    HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","179","740","信");
    	  	    HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","211","740","息");
    	  	     //设置加粗2倍 
    	  	    HPRTPrinterHelper.SetBold(bold2);
    	  	    //设置字体放大两倍 
    	  	    HPRTPrinterHelper.SetMag("1","2");
    	  	    
    	  	    // The site is cut to its first 10 characters, so a 12-char site prints only chars
    	  	    // 0–9. SetSp after the text only affects text drawn later. The else-if test is
    	  	    // always true when reached.
    	  	    if (site.length()<= 10) {
						HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "110","695",site);
						HPRTPrinterHelper.SetSp("2");
    	  	    }else if (site.length()> 10) {
						HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "110","695",site.substring(0,10));
						HPRTPrinterHelper.SetSp("2");
    	  	    }
    	  	    
    	  	    // Same 10-character cut as site, one band further at x 185.
    	  	    if (destination.length()<= 10) {
						HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "185","695", destination);
						HPRTPrinterHelper.SetSp("2");
    	  	    }else if (destination.length()> 10) {
						HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "1", "185","695", destination.substring(0,10));
						HPRTPrinterHelper.SetSp("2");
    	  	    }
    	  	    
    	  		 //设置反色 
    	  	   HPRTPrinterHelper.InverseLine("100","340","255","340","370");
    	  	    //大小恢复
    	  	    HPRTPrinterHelper.SetMag("1","1");
    	  	    // Magnification, bold and spacing are reset here. Otherwise the address and later
    	  	    // rows would print enlarged and bold.
    	  	    HPRTPrinterHelper.SetBold(bold0);
    	  	    HPRTPrinterHelper.SetSp("0");
    	  	    //地址每12个字符换一行，最多五行，超过48个字符的部分全部放在第五行
    	  	   if (address.length()<=12) {
     	  		   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","108","336",address);
			   }else if(address.length()<=24){
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","108","336",address.substring(0,12));
     	  		   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","138","336",address.substring(12));
			   }else if(address.length()<=36){
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","108","336",address.substring(0,12));
    	  		   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","138","336",address.substring(12,24));
    	  		   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","168","336",address.substring(24));
			   }else if(address.length()<=48){
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","108","336",address.substring(0,12));
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","138","336",address.substring(12,24));
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","168","336",address.substring(24,36));
     	  		   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","198","336",address.substring(36));
			   }else if(address.length()>48){
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","108","336",address.substring(0,12));
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","138","336",address.substring(12,24));
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","168","336",address.substring(24,36));
				   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","198","336",address.substring(36,48));
	  		       HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","228","336",address.substring(48));
			   } 
    	  	    
     }
     
     //画第三行内容
     public static void drawRow3Content(String singleNum,String totalNum,String weight,String capacity,String packageType) throws Exception
     {
    	   // Same stacked four-character caption as row two, shifted to x 270–366.
    	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","270","740","货");
    	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","302","740","物");
    	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","334","740","信");
    	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","366","740","息");
    	   //设置加粗2倍 
    	   HPRTPrinterHelper.WriteData(("SETBOLD "+bold2+"\r\n").getBytes("GBK"));
    	   // Prints the piece count as, for example, "3/10" in bold. The raw SETBOLD below turns
    	   // bold off again.
    	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0","285","695",singleNum+"/"+totalNum);
    	   //取消加粗
    	   HPRTPrinterHelper.WriteData(("SETBOLD "+bold0+"\r\n").getBytes("GBK"));
    	  
    	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4","0","270","450","包装");
    	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4","0","310","450","类型");
    	   // Longer package types split after 10 characters. The rest goes on a second line at x
    	   // 310 with no length limit.
    	   if (packageType.length()<=10) {
    		   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "270","355",packageType);
    	   } else {
    		   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "270","355",packageType.substring(0, 10));
    		   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "4", "0", "310","355",packageType.substring(10));
    	   }
    	   // Example: weight "12.5" and capacity "0.3" print "12.5kg/0.3m3".
    	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "7","0","365","695", weight+"kg"+"/"+capacity+"m3");
    	  
     }
    
     
     //画第四行内容
     public static void drawRow4Content(String sendAddress,String printTime,String codeStr,String firstSendSite) throws Exception
     {
    	  	   // Both values are cut to 9 characters; only the local copies change.
    	  	   if (sendAddress.length()>9) {
				sendAddress = sendAddress.substring(0,9);
			}
    	  	   if (firstSendSite.length()>9) {
    	  		 firstSendSite = firstSendSite.substring(0,9);
			}

    	  	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","432","740","始");
    	  	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "6","0","470","740", "发");
    	  	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "5","0","415","695",sendAddress);
    	  	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "7","0","445","700",printTime);
    	  	   HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "5","0","485","695",firstSendSite);
    	  	   
    	  	   //上架码
    		   HPRTPrinterHelper.Barcode(HPRTPrinterHelper.VBARCODE, HPRTPrinterHelper.code128, "1", "2","140", "365","390", false, "0","0", "0", codeStr);  //code_128
     }
     
     //画第五行内容
     @SuppressLint("NewApi")
	public static void drawRow5Content(Context context) throws Exception
     {
    	      	 
          	// The drawable is looked up by name at runtime. If it is missing, the id is 0 and
          	// openRawResource throws, which propagates out of doPrint.
          	ApplicationInfo appInfo = context.getApplicationInfo();  
           	int resID = context.getResources().getIdentifier("cpic_log60", "drawable",appInfo.packageName);  
           	Resources res = context.getResources();
           	InputStream is = res.openRawResource(resID);
           	// The stream is decoded here, so closing it after getBitmap does not affect the
           	// bitmap.
           	BitmapDrawable bmpDraw = new BitmapDrawable(is);
           	Bitmap bmp = bmpDraw.getBitmap();
           	is.close();
           	// The image starts at x 523, just past the last vertical grid line at x 520.
           	HPRTPrinterHelper.Expanded("523","550",bmp,0);
           	
           	// Two slogan lines in font 8 at x 523 and 548, beside the image.
           	HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "8","0","523","490", "中通快运携手太平洋保险为你保驾护航");
           	HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT90, "8","0","548","440", "您的满意是我们不断的追求!");
     }
     
     
    
}
