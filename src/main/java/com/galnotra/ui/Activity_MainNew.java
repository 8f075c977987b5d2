/*
 * Shows a full-screen print screen for parcel-label records passed in the "json" intent extra. It
 * connects or closes the HPRT printer through a Bluetooth device list, and prints the records on
 * request. Each print run splits the extra on "$", parses every piece with Gson, and hands the
 * list to a one-off executor. There a PrintThread flattens the records into maps and feeds them in
 * order to ZTOPrintUtilsNew.doPrint. The printer helper and ClickFilter's timestamp are static, so
 * they are shared by every instance, and the activity finishes after each print batch, whether or
 * not it succeeded.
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
import com.galnotra.bean.ZTOBeanNew;
import com.galnotra.printermethod.ZTOPrintUtilsNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class Activity_MainNew extends Activity {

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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and view ids are resolved by name through EUExUtil at run time.
		setContentView(EUExUtil.getResLayoutID("activity_main"));
		
		//获取传递过来的数据
		Intent intent = getIntent();
		stringExtra = intent.getStringExtra("json");
		// finish() only schedules the close, so after this toast the rest of onCreate still runs.
		if (stringExtra==null){
			Toast.makeText(Activity_MainNew.this, "没有获取到数据", Toast.LENGTH_LONG).show();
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
			Log.e("HPRTSDKSample", "Activity_Main --> onCreate " + e.getMessage());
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
        			Log.e("HPRTSDKSample", "Activity_Main --> onClickConnect " + ConnectType + e.getMessage());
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
					Log.e("HPRTSDKSample", "Activity_Main --> onClickClose " + e.getMessage());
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
	 * lastClickTime forward. So taps at 0 ms, 2000 ms and 4500 ms give pass, block, block, because
	 * 4500 − 2000 = 2500 is not over 3000.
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
			Log.d("HPRTSDKSample", "Activity_Main --> EnableBluetooth Bluetooth Adapter is null.");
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
				Log.e("HPRTSDKSample", "Activity_Main --> onActivityResult " + e.getMessage());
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
	 * Empty or non-numeric input only toasts. For num=3 and
	 * time=5, three batches print 5 s apart, and the thread sleeps once more after the last batch.
	 */
	public void print(View view){
		try {
			num = Integer.valueOf(etext_num.getText().toString());
			time = Integer.valueOf(etext_time.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(thisCon, "请输入打印份数和间隔时间", Toast.LENGTH_SHORT).show();
			return;
		}
		
		new Thread(){
			public void run() {
				super.run();
				// PrintThread's constructor may toast, which needs a Looper on this thread.
				Looper.prepare();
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
    	
    	//按$拆分传入的字符串
		String[] jsonPieces = stringExtra.split("\\$");
		//创建与数组长度相同大小的线程池
		ExecutorService executor = Executors.newFixedThreadPool(jsonPieces.length);
		// One bean per "$"-separated piece, in the order the pieces appear; for "A$B", A is parsed
		// and printed before B.
		List<ZTOBeanNew> datas = new ArrayList<ZTOBeanNew>();
    	
    	for(int i=0;i<jsonPieces.length;i++){
    		String str = jsonPieces[i];
    		ZTOBeanNew bean = new Gson().fromJson(str, ZTOBeanNew.class);
    		datas.add(bean);
    	}
    	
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
		private List<ZTOBeanNew> beans;
    	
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
        private String sendType;//快递类型
        private String sendAddress;//发件人地址
        private String printTime;//打印时间
        private String goodsName;//物品名称

        public PrintThread(List<ZTOBeanNew> datas) {
        	
        	if (datas != null) {
				for (ZTOBeanNew bean : datas) {
					
					// An empty main number only toasts; the record is still added and printed.
					if (bean.getCodeStr() == null || "".equals(bean.getCodeStr())) {
						Toast.makeText(Activity_MainNew.this, "CodeStr(主单号)为空", Toast.LENGTH_LONG).show();
					}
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
					sendType = bean.getSendType();
					sendAddress = bean.getSendAddress();
					printTime = bean.getPrintTime();
					goodsName = bean.getGoodsName();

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
					map.put("sendType", sendType);
					map.put("packageType", packageType);
					map.put("sendAddress", sendAddress);
					map.put("printTime", printTime);
					map.put("goodsName", goodsName);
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
        		
        		// Records print in list order. The first exception skips all later records; it is
        		// logged and toasted.
        		for (int i = 0; i < beans.size(); i++) {
        			Map<String, String> m = listMap.get(i);
        			printing(thisCon, m.get("printSite"), m.get("printName"),m.get("codeStr"), m.get("site"),
	        				m.get("destination"),m.get("address"), m.get("singleNum"), m.get("totalNum"),m.get("weight"), 
	        				m.get("capacity"),m.get("sendType"), m.get("packageType"),m.get("sendAddress"), 
	        				m.get("printTime"), m.get("goodsName"),beans.get(i));
				}
        	} catch (Exception e) {
        		e.printStackTrace();
        		Toast.makeText(Activity_MainNew.this, "打印失败", Toast.LENGTH_LONG).show();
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
         * Synchronized on this PrintThread instance; it prints one record and then toasts progress
         * on the Looper prepared in run().
         */
        public synchronized void printing(Context context,String printSite,String printName,String codeStr,String site,String destination,String address,String singleNum,String totalNum,String weight, String capacity,String sendType, String packageType,String sendAddress, String printTime, String goodsName,ZTOBeanNew bean) throws Exception {
        	
        	// The record is skipped while flag_exit is true.
        	if(!flag_exit){
	            ZTOPrintUtilsNew.doPrint(context, printSite, printName, codeStr, site, destination, address, singleNum, totalNum, weight, capacity, sendType, packageType, sendAddress, printTime, goodsName);
	            Toast.makeText(Activity_MainNew.this, "正在打印...", Toast.LENGTH_SHORT).show();
				
			}
           
        }
        
        /**
         * Starts false and is read by printing() before each record.
         */
        private boolean flag_exit = false; 
        
        
    }

    
    
}
