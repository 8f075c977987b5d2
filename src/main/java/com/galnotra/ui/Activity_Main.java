/*
 * Prints the labels described by a JSON "send" array on a Bluetooth printer reached through
 * HPRTPrinterHelper. onCreate parses the "json" intent extra and wires buttons that close the
 * port, pick a device through Activity_DeviceList, and print. Picking a device returns through
 * onActivityResult with result code 3 and updates txtTips. Printing turns each array element into
 * a ZTOBean. One PrintThread then sends the labels in order through ZTOPrintUtils.doPrint on a
 * pool thread, and finishes the activity afterwards.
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
import com.galnotra.bean.ZTOBean;
import com.galnotra.printermethod.ZTOPrintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class Activity_Main extends Activity {

	// 使用HPRT SDK时请务必保持实例
	private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();
	private Button btnDevice;
	private Button btnCloseDevice;
	private Button btnPrint;
	private Context thisCon = null;
	private TextView txtTips = null;
	private int num;// 打印份数
	private int time;// 间隔时间
	private EditText etext_num;
	private EditText etext_time;
	private String ConnectType = "";
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * 接收上一个界面传递过来的数据
	 */
	private String stringExtra;
	/**
	 * Both are set once in onCreate. PrintSampleReceipt walks jsonArray again on every print.
	 */
	JsonObject jsonObject = null;
	JsonArray jsonArray = null;

	public static class ClickFilter {
		private static long lastClickTime = 0;
		public static final long INTERVAL = 3000;// 毫秒

		/**
		 * Reports whether this click is too soon after the previous one, and records the time
		 * either way. With clicks at t, t+2000 and t+4000 ms, the first returns false and the next
		 * two return true, because each gap is 2000 ms and not over 3000. Steady clicking
		 * therefore keeps being filtered.
		 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup the window
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(EUExUtil.getResLayoutID("activity_main"));

		// 接收上一个界面传递过来的数据,判断json数据的长度
		stringExtra = getIntent().getStringExtra("json");
		
		// Without the extra there is nothing to print, so the activity closes. The return skips
		// the parsing and button setup below.
		if (stringExtra == null) {
			Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();			
			finish();
			return;
		}

		// The extra must be a JSON object whose "send" member is an array. A parse failure here is
		// not caught.
		jsonObject = new JsonParser().parse(stringExtra).getAsJsonObject();
		jsonArray = jsonObject.getAsJsonArray("send");
		
		Button back = findViewById(EUExUtil.getResIdID("back"));
		back.setText("< 返回");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// init control
		btnDevice = findViewById(EUExUtil.getResIdID("btnDevice"));
		btnCloseDevice = findViewById(EUExUtil.getResIdID("btnCloseDevice"));
		btnPrint = findViewById(EUExUtil.getResIdID("btnPrint"));
		
		try {
			thisCon = getApplicationContext();
			etext_num = findViewById(EUExUtil.getResIdID("Etext_num"));
			etext_time = findViewById(EUExUtil.getResIdID("Etext_time"));
			txtTips = findViewById(EUExUtil.getResIdID("txtTips"));
			// The status text reflects whether a port is already open, so an existing connection
			// shows as connected when this screen opens.
			txtTips.setText(HPRTPrinterHelper.IsOpened() ? "   连接成功！      " : "请连接打印机！");
			// 打开蓝牙，扫描
			EnableBluetooth();
		} catch (Exception e) {
			Log.e("HPRTSDKSample", "Activity_Main --> onCreate "
					+ e.getMessage());
		}

		btnDevice.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				try {
					// 扫描之前先确保关闭
					if (Activity_Main.HPRTPrinter != null) {
						// Any open port is closed before a new device is chosen, so the new
						// connection always starts from a closed port.
						HPRTPrinterHelper.PortClose();

					}
					if (view.getId() == EUExUtil.getResIdID("btnDevice")) {
						ConnectType = "Bluetooth";
						Intent serverIntent = new Intent(thisCon,Activity_DeviceList.class);
						// Request code 3 is passed, but the reply is handled by its result code in
						// onActivityResult.
						startActivityForResult(serverIntent,3);
					} 
				} catch (Exception e) {
					Log.e("HPRTSDKSample","Activity_Main --> onClickConnect " + ConnectType+ e.getMessage());
				}
			}
		});

		// Close
		btnCloseDevice.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				try {
					if (Activity_Main.HPRTPrinter != null) {
						HPRTPrinterHelper.PortClose();
					}
					Activity_Main.this.txtTips.setText("请连接打印机！");
				} catch (Exception e) {
					Log.e("HPRTSDKSample","Activity_Main --> onClickClose " + e.getMessage());
				}
			}
		});

		// 打印
		btnPrint.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// A print runs only if more than 3 s have passed since the previous click, and
				// only while a port is open.
				if (!ClickFilter.filter()) {
					if (!HPRTPrinterHelper.IsOpened())// 先判断打印机连接状态
					{
						Toast.makeText(thisCon, "请连接打印机！",
								Toast.LENGTH_SHORT).show();
					} else {
						if (view.getId() == EUExUtil.getResIdID("btnPrint")) {
							PrintSampleReceipt();
						}
					}
				}
			}
		});
	}

	// 打开蓝牙，扫描
	private boolean EnableBluetooth() {
		boolean blnReturn = false;
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (this.mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled()) {// 如果打开返回true
				blnReturn = true;
			} else {
				// enable() is followed by a fixed 500 ms sleep on the calling thread, then the
				// state is checked again. The method returns true only if Bluetooth is on by then.
				mBluetoothAdapter.enable();// 开启蓝牙
				// 休眠500ms，等待蓝牙启动完成。
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mBluetoothAdapter.isEnabled()) {
					blnReturn = true;
					Log.d("PRTLIB", "BTO_EnableBluetooth --> Open OK");
				}
			}
		} else {
			Log.d("HPRTSDKSample","Activity_Main --> EnableBluetooth "+ "Bluetooth Adapter is null.");
		}
		return blnReturn;
	}

	// 扫描连接后返回的数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode. The value 3 is set by Activity_DeviceList's handler; any
		// other code, including RESULT_CANCELED from its back button, goes to super. A missing
		// is_connected extra throws, is logged, and also reaches super through the break.
		switch (resultCode) {
		case 3:
			try {
				if (data.getExtras().getString("is_connected").equals("NO")) {
					txtTips.setText("   扫描失败！      ");// 显示扫描状态
				} else {
					txtTips.setText("   连接成功！      ");// 显示扫描状态
				}
				return;
			} catch (Exception e) {
				Log.e("HPRTSDKSample", "Activity_Main --> onActivityResult "
						+ e.getMessage());
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	// 打印
	public void print(View view) {
		try {
			//获取num 打印份数
			num = Integer.valueOf(etext_num.getText().toString());
			//获取间隔时间
			time = Integer.valueOf(etext_time.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(thisCon, "请输入打印份数和间隔时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, num 3 and time 2 print the batch three times, pausing 2 s after each batch,
		// including the last.
		new Thread() {
			@Override
			public void run() {
				super.run();
				for (int i = 0; i < num; i++) {
					PrintSampleReceipt();
					try {
						sleep(time * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	//进行打印动作
	private void PrintSampleReceipt() {
		//json解析
		Gson gson = new Gson();
		// Each element of "send" becomes one ZTOBean, kept in array order.
		List<ZTOBean> datas = new ArrayList<ZTOBean>();
		int jsonLength =0;
		for (final JsonElement p : jsonArray) {
			ZTOBean tempBean = gson.fromJson(p, new TypeToken<ZTOBean>() {
			}.getType());
			jsonLength++;
			datas.add(tempBean);
		}
		//使用线程池执行打印任务
		ExecutorService executorService = Executors.newFixedThreadPool(Math.max(1, jsonLength));
		executorService.execute(new PrintThread(datas));
		executorService.shutdown();
	}
	
	
	private class PrintThread implements Runnable {
		private List<ZTOBean> beans;
		/**
		 * Built in the constructor with one map per bean in the same order, so run can read
		 * listMap.get(i) together with beans.get(i).
		 */
		private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
		public PrintThread(List<ZTOBean> datas) {
			this.beans = datas;
			String printSite;
			String printName;
			String codeStr;
			String site;
			String destination;
			String address;
			String singleNum;
			String totalNum;
			String weight;
			String capacity;
			String packageType;
			String sendAddress;
			String printTime;
			String firstSendSite;
			if (datas != null) {
				Map<String, String> map;
				for (ZTOBean data : datas) {
					printSite = data.getPrintSite();
					printName = data.getPrintName();
					codeStr = data.getCodeStr();
					site = data.getSite();
					destination = data.getDestination();
					address = data.getAddress();
					singleNum = data.getSingleNum();
					totalNum = data.getTotalNum();
					weight = data.getWeight();
					capacity = data.getCapacity();
					packageType = data.getPackageType();
					sendAddress = data.getSendAddress();
					printTime = data.getPrintTime();
					firstSendSite = data.getFirstSendSite();

					map = new HashMap<String, String>();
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
		}
		
		@Override
		public void run() {
			// Toast needs a Looper on this worker thread. The looper is quit after the batch, so
			// Looper.loop() below returns and the pool thread ends.
			Looper.prepare();
			// The first exception stops the rest of the batch and shows a failure toast.
			try {
				for (int i = 0; i < beans.size(); i++) {
					Map<String, String> m = listMap.get(i);
					printing(thisCon,
							m.get("printSite"),//printSite
							m.get("printName"),//printName
							m.get("codeStr"),//codeStr
							m.get("site"),//site
							m.get("destination"),//destination
							m.get("address"),//address
							m.get("singleNum"),//singleNum
							m.get("totalNum"),//totalNum
							m.get("weight"), //weight
							m.get("capacity"),//capacity
							m.get("packageType"),//packageType
							m.get("sendAddress"),//sendAddress
							m.get("printTime"),//printTime
							m.get("firstSendSite"), beans.get(i));//firstSendSite
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(Activity_Main.this, "打印失败", Toast.LENGTH_LONG).show();
			}finally{
				// The activity is finished after every batch, whether it succeeded or failed. Each
				// call to PrintSampleReceipt creates a new pool, so Looper.prepare runs on a new
				// thread that has no looper yet.
				finish();
				Looper.myLooper().quitSafely();
			}
			Looper.loop();
		}

		/**
		 * synchronized locks this PrintThread instance, so it orders calls made on the same
		 * instance.
		 */
		public synchronized void printing(Context context, String printSite,
				String printName, String codeStr, String site,
				String destination, String address, String singleNum,
				String totalNum, String weight, String capacity,
				String packageType, String sendAddress, String printTime,
				String firstSendSite, ZTOBean bean) throws Exception {
			// Receives the application context held in thisCon. Any exception propagates to run's
			// catch.
			ZTOPrintUtils.doPrint(context, printSite, printName, codeStr, site,
					destination, address, singleNum, totalNum, weight,
					capacity, packageType, sendAddress, printTime,
					firstSendSite);
			// The toast is shown only after doPrint returns without throwing, once per label.
			Toast.makeText(Activity_Main.this, "正在打印...",
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
