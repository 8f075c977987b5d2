/*
 * Shows a full-screen print screen for the parcel records in the "send" array of the "json" intent
 * extra. It connects or closes the HPRT printer through a Bluetooth device list, and prints the
 * records on request. The extra is parsed once in onCreate; each print run turns the array
 * elements into ZTOBeanOne objects and hands them to a one-off executor. There a PrintThread
 * flattens them into maps and feeds them in order to ZTOPrintUtilsOne.doPrint. The printer helper
 * and ClickFilter's timestamp are static, and the activity finishes after each print batch.
 */
package com.galnotra.ui;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galnotra.bean.ZTOBeanOne;
import com.galnotra.printermethod.ZTOPrintUtilsOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class Activity_MainOne extends Activity {

	/**
	 * Static, so every instance of this activity closes the same helper; connection state is read
	 * through the static IsOpened.
	 */
	private static	HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();
	private Context thisCon = null;
	private Button btnDevice;
	private Button btnCloseDevice;
	private Button btnPrint;

	private TextView txtTips = null;
	/**
	 * Set to "Bluetooth" when the device list is opened; it only appears in the connect error log.
	 */
	private String ConnectType = "";

	private EditText etext_num;
	private EditText etext_time;


	//传入的json数据
	private String stringExtra;

	/**
	 * Copy count and interval in seconds, written by print() and read by its background thread.
	 */
	private int num;
	private int time;
	
	/**
	 * Set once in onCreate from the extra; PrintSampleReceipt reads jsonArray on every print run.
	 */
	JsonObject jsonObject = null;
	JsonArray jsonArray = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(EUExUtil.getResLayoutID("activity_main"));
		
		//获取传递过来的数据
		Intent intent = getIntent();
		stringExtra = intent.getStringExtra("json");
		if (stringExtra != null) {
			// The extra must be a JSON object; its "send" member holds the records, one array
			// element per label.
			jsonObject = new JsonParser().parse(stringExtra).getAsJsonObject();
			jsonArray = jsonObject.getAsJsonArray("send");
		}
		if (stringExtra==null){
			// finish() only schedules the close, so after this toast the rest of onCreate still
			// runs.
			Toast.makeText(Activity_MainOne.this, "没有获取到数据", Toast.LENGTH_LONG).show();
			finish();
		}
		
		Button back = findViewById(EUExUtil.getResIdID("back"));
		back.setText("< 返回");
        back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnDevice = findViewById(EUExUtil.getResIdID("btnDevice"));
		btnCloseDevice = findViewById(EUExUtil.getResIdID("btnCloseDevice"));
		btnPrint = findViewById(EUExUtil.getResIdID("btnPrint"));
		try{
			//Init
			thisCon = this.getApplicationContext();
			etext_num = findViewById(EUExUtil.getResIdID("Etext_num"));
			etext_time = findViewById(EUExUtil.getResIdID("Etext_time"));
			txtTips = findViewById(EUExUtil.getResIdID("txtTips"));
			txtTips.setText(HPRTPrinterHelper.IsOpened() ? "   连接成功！      " : "请连接打印机！");
			EnableBluetooth();
		}catch(Exception e){
			Log.e("HPRTSDKSample", "Activity_MainOne --> onCreate " + e.getMessage());
		}
		btnDevice.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	try
        		{   
            		// Any open port is closed before a new device is picked, so each connect
            		// attempt starts from a closed port.
            		if(HPRTPrinter != null)
            			HPRTPrinter.PortClose();

        			if(v.getId() == EUExUtil.getResIdID("btnDevice")){
        				ConnectType = "Bluetooth";
        				Intent serverIntent = new Intent(thisCon, Activity_DeviceList.class);
            			// Request code 3; the answer is handled in onActivityResult.
            			startActivityForResult(serverIntent, 3);    
        				
        			}
            	}catch(Exception e){
        			Log.e("HPRTSDKSample", "Activity_MainOne --> onClickConnect " + ConnectType + e.getMessage());
        		}
            }
        });
		btnCloseDevice.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				try{
					if(HPRTPrinter != null){
						HPRTPrinter.PortClose();		
            		}
					txtTips.setText("请连接打印机！");
				}catch(Exception e){
					Log.e("HPRTSDKSample", "Activity_MainOne --> onClickClose " + e.getMessage());
				}
			}
		});
		btnPrint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {

				// Rapid repeated taps are dropped before the printer state is checked.
				if(ClickFilter.filter())
					return;
				
				if (!HPRTPrinter.IsOpened()){
					Toast.makeText(thisCon, "请连接打印机！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(view.getId() == EUExUtil.getResIdID("btnPrint"))
					PrintSampleReceipt();
				
			}
		});
	}

	/**
	 * Debounces taps with a process-wide timestamp. Every call, blocked or not, moves
	 * lastClickTime forward. So taps at 0 ms, 1000 ms and 3500 ms give pass, block, block, because
	 * 3500 − 1000 = 2500 is not over 3000.
	 */
	public static class ClickFilter {
		private static long lastClickTime = 0L;
		public static final long INTERVAL = 3000L;

		public static boolean filter() {
			long time = System.currentTimeMillis();

			if (time - lastClickTime > INTERVAL) {
				lastClickTime = time;
				return false;
			} else {
				lastClickTime = time;
				return true;
			}
		}
	}

	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * Turns Bluetooth on if it is off and returns true only if the adapter reports enabled. A
	 * device without an adapter returns false.
	 */
	private boolean EnableBluetooth(){
		boolean bRet = false;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter != null){   
			if(mBluetoothAdapter.isEnabled())  {
				bRet = true;
			} else {
				// enable() returns before the radio is up, so the code waits 500 ms and checks
				// once more; a slower start still returns false.
				mBluetoothAdapter.enable();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(mBluetoothAdapter.isEnabled()){
					bRet = true;
					Log.d("PRTLIB","BTO_EnableBluetooth --> Open OK");
				}
			}
		} else {
			Log.d("HPRTSDKSample", "Activity_MainOne --> EnableBluetooth Bluetooth Adapter is null.");
		}	
		return bRet;
	}


	/**
	 * Branches on the result code, not the request code, and handles only 3. An "is_connected"
	 * extra of "NO" shows scan failure and any other value shows success. That path returns
	 * without calling super. A missing extra throws, is logged, and then falls through to super.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(resultCode )  
		{  
		case 3:
			try
			{
				if(data.getExtras().getString("is_connected").equals("NO")){
					txtTips.setText("   扫描失败！      ");
				}else{
					txtTips.setText("   连接成功！      ");
				}
				return;
			}catch(Exception e){
				Log.e("HPRTSDKSample", "Activity_MainOne --> onActivityResult " + e.getMessage());
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The printer port is not closed here, so a connection outlives this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Count and interval in seconds come from the text fields; non-numeric text only toasts. For
	 * num=2 and time=10, two batches print 10 s apart.
	 */
	public void print(View view){
		try {
			num = Integer.valueOf(etext_num.getText().toString());
			time = Integer.valueOf(etext_time.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(thisCon, "请输入打印份数和间隔时间", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Unlike PrintThread.run, this thread prepares no Looper, since nothing on it creates a
		// toast.
		new Thread(){
			public void run() {
				super.run();
				for(int i=0;i<num;i++){
					PrintSampleReceipt();
					try {
						// The interval is in whole seconds, converted to int milliseconds.
						sleep(time*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			};
		}.start();
	}
	
	 /**
     * 开始打印
     */
    private void PrintSampleReceipt() {
    	
    	Gson gson = new Gson();
		List<ZTOBeanOne> datas = new ArrayList<ZTOBeanOne>();
    	
		// Ends up equal to datas.size(). An empty "send" array gives 0, so the pool gets at least
		// one thread.
		int jsonLength = 0;
		// Array order is kept, so the first element of "send" is printed first.
		for (JsonElement listprint : jsonArray) {
			//格式转换
			ZTOBeanOne tempBean = gson.fromJson(listprint, new TypeToken<ZTOBeanOne>() {}.getType());
			//计算json中的个数，用于创建线程池
			jsonLength = jsonLength + 1;
			//添加到list集合中
			datas.add(tempBean);
		
		}
		
		//创建线程池
		ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, jsonLength));
		//执行打印
		executor.execute(new PrintThread(datas));
		// shutdown lets the submitted task finish. A new executor is built on every call, so each
		// run gets a fresh thread without a Looper for PrintThread.run to prepare.
		executor.shutdown();
    }
    
    
    /**
     * Holds one print batch. The constructor runs on the caller's thread and turns the beans into
     * field maps. run() prints them on the pool thread and then closes the activity.
     */
    private class PrintThread implements Runnable {
    	
    	
		/**
		 * Entry i holds the fields of beans.get(i); run() relies on both lists having the same
		 * order and length.
		 */
		private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
		private List<ZTOBeanOne> beans;
    	
    	//接收的字段
    	private String printSite;//打印部门
        private String printName;//打印人员
        private String codeStr;//主单号
        private String site; //一级分拣
        private String destination;//二级分拣
        private String address;//目的地址
        private String singleNum;//单票序号
        private String totalNum;//总票数
        private String weight;//重量
        private String capacity;//体积（容积）
        private String packageType;//包裹类型
        private String sendAddress;//发件人地址
        private String printTime;//打印时间
        private String firstSendSite;//始发站

        public PrintThread(List<ZTOBeanOne> datas) {
        	
        	if (datas != null) {
				for (ZTOBeanOne bean : datas) {
					
					// These fields are overwritten on each pass, so after construction they hold
					// only the last bean's values; run() reads from listMap instead.
					printSite = bean.getPrintSite();
					printName = bean.getPrintName();
					codeStr = bean.getCodeStr();
					site = bean.getSite();
					destination = bean.getDestination();
					address = bean.getAddress();
					singleNum = bean.getSingleNum();
					totalNum = bean.getTotalNum();
					weight = bean.getWeight();
					capacity = bean.getCapacity();
					packageType = bean.getPackageType();
					sendAddress = bean.getSendAddress();
					printTime = bean.getPrintTime();
					firstSendSite = bean.getFirstSendSite();

					Map<String, String> map = new HashMap<String, String>();
					map.put("printSite", printSite);
					map.put("printName", printName);
					map.put("codeStr", codeStr);
					map.put("site", site);
					map.put("destination", destination);
					map.put("address", address);
					map.put("singleNum", singleNum);
					map.put("totalNum", totalNum);
					map.put("weight", weight);
					map.put("capacity", capacity);
					map.put("packageType", packageType);
					map.put("sendAddress", sendAddress);
					map.put("printTime", printTime);
					map.put("firstSendSite", firstSendSite);
					listMap.add(map);
				}
			}
        	// The same list reference is kept and used for the loop bound and the bean passed per
        	// record.
        	beans = datas;
        }
        
        @Override
        public void run() {
        	// Gives the pool thread a Looper so the toasts in printing() and in the catch block
        	// can be created here.
        	Looper.prepare();
        	try {
        		
        		// The first exception stops the remaining records; it is logged and toasted.
        		for (int i = 0; i < beans.size(); i++) {
        			Map<String, String> m = listMap.get(i);
        			printing(thisCon, m.get("printSite"), m.get("printName"),m.get("codeStr"), m.get("site"),
	        				m.get("destination"),m.get("address"), m.get("singleNum"), m.get("totalNum"),m.get("weight"), 
	        				m.get("capacity"), m.get("packageType"),m.get("sendAddress"), m.get("printTime"), m.get("firstSendSite"),beans.get(i));
				}
        	} catch (Exception e) {
        		e.printStackTrace();
        		Toast.makeText(Activity_MainOne.this, "打印失败", Toast.LENGTH_LONG).show();
        	}finally {
        		// The activity closes after every batch, including a failed one.
        		finish();
        		// quitSafely is requested before loop(), so loop() handles the messages already
        		// due and then returns instead of blocking the pool thread.
        		Looper.myLooper().quitSafely();
        	}
        	Looper.loop();
        }
    	
        /**
         * Synchronized on this PrintThread instance; it prints one record with no skip flag and
         * then toasts progress on the Looper prepared in run().
         */
        public synchronized void printing(Context context,String printSite,String printName,String codeStr,String site,String destination,String address,String singleNum,String totalNum,String weight, String capacity, String packageType,String sendAddress, String printTime, String firstSendSite, ZTOBeanOne bean) throws Exception {
            ZTOPrintUtilsOne.doPrint(context, printSite, printName, codeStr, site, destination, address, singleNum, totalNum, weight, capacity, packageType, sendAddress, printTime, firstSendSite);
            Toast.makeText(Activity_MainOne.this, "正在打印...", Toast.LENGTH_SHORT).show();
        }
        
    }

    
    
}
