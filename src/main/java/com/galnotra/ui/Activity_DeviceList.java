/*
 * Lists bonded Bluetooth devices and any unbonded imaging-class devices found by discovery, and
 * opens a printer port to the one the user taps. mReceiver fills the second list from discovery
 * broadcasts. It uses strAddressList to skip addresses it has already shown. A tap takes the
 * address from the row text and calls HPRTPrinterHelper.PortOpen on a worker thread. The handler
 * then returns the outcome to the caller with result code 3 and finishes. getPairedData also sets
 * mBtAdapter, which the click listener, doDiscovery and onDestroy use afterwards.
 */
package com.galnotra.ui;

import HPRTAndroidSDK.BTOperator;
import HPRTAndroidSDK.HPRTPrinterHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class Activity_DeviceList extends Activity {

	public static final String TAG = "DeviceListActivity";

	public static final boolean D = true;

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private ProgressBar progress;
	private Button back;

	// Member fields
	public BluetoothAdapter mBtAdapter;
	public ArrayAdapter<String> mPairedDevicesArrayAdapter;
	public ArrayAdapter<String> mNewDevicesArrayAdapter;
	public List<String> pairedDeviceList = null;
	public List<String> newDeviceList = null;
	private Context thisCon = null;
	/**
	 * Holds the comma-joined addresses already added to the discovered list, for example
	 * "AA:..:01,AA:..:02,". ACTION_FOUND checks it with contains, so a device reported twice
	 * appears only once.
	 */
	private String strAddressList = "";
	public static String toothName = null;
	/**
	 * Set by the click listener before the worker thread starts. The worker and the handler both
	 * read it, and it is returned to the caller as the BTAddress extra.
	 */
	public static String toothAddress = null;

	private Thread thread;
	private Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup the window
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle("蓝牙设备");
		setContentView(EUExUtil.getResLayoutID("activity_devicelist"));
		// RESULT_CANCELED is the default, so leaving through the back button reports no
		// connection. Activity_Main's onActivityResult does not handle that code and passes it to
		// super.
		setResult(Activity.RESULT_CANCELED);
		progress = findViewById(EUExUtil.getResIdID("progress"));

		// 扫描按钮
		Button scanButton = findViewById(EUExUtil.getResIdID("button_scan"));
		// This button does not start discovery. It only shows a long toast asking the user to pair
		// the device before connecting.
		scanButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(thisCon,"请先配对设备再连接打印机！",Toast.LENGTH_LONG).show();
			}
		});
		
		back = findViewById(EUExUtil.getResIdID("back"));
		back.setText("< 返回");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The scan toast reads thisCon only when clicked, which is after this assignment, so it
		// always gets a non-null context.
		thisCon = getApplicationContext();
		//获取已配对的蓝牙列表
		mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,getPairedData());

		// Initialize the array adapter for newly discovered devices
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		ListView pairedListView = findViewById(EUExUtil.getResIdID("paired_devices"));
		ListView newDevicesListView = findViewById(EUExUtil.getResIdID("new_devices"));
		// The paired list is filled right away from getPairedData. The new-devices list starts
		// empty and is filled only by mReceiver on ACTION_FOUND.
		pairedListView.setAdapter(mPairedDevicesArrayAdapter);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);

		// Register for broadcasts when a device is discovered
		String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		// The pairing-request action is registered by its literal string. Only ACTION_FOUND,
		// ACTION_BOND_STATE_CHANGED and ACTION_DISCOVERY_FINISHED have branches in mReceiver; the
		// other registered actions match none of them and are ignored.
		filter.addAction(ACTION_PAIRING_REQUEST);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// This registration must stay paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(mReceiver, filter);
		try {
			pairedListView.setOnItemClickListener(mDeviceClickListener);
			newDevicesListView.setOnItemClickListener(mDeviceClickListener);
		} catch (Exception excpt) {
			Toast.makeText(this, "Get Device Error:" + excpt, Toast.LENGTH_LONG).show();
		}
	}

	// 已配对的设备
	@SuppressLint("NewApi")
	public List<String> getPairedData() {
		List<String> data = new ArrayList<String>();
		// This is where mBtAdapter is first assigned. Every later use of it assumes onCreate has
		// already called this method.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			findViewById(EUExUtil.getResIdID("title_paired_devices")).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				// Each row is "name\naddress" so that the click listener can cut the address off
				// the end.
				data.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			// The placeholder row cannot start a connection: its last 17 characters are "ne paired
			// Devices", which contain no ':'.
			String noDevices = "None paired Devices";
			data.add(noDevices);
		}
		return data;
	}

	// The on-click listener for all devices in the ListViews
	public OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// The progress bar is hidden again by the handler once the port attempt ends, or by
			// the catch below.
			progress.setVisibility(View.VISIBLE);
			try {
				// Cancel discovery because it's costly and we're about to
				// connect
				if (mBtAdapter.isDiscovering()){
					mBtAdapter.cancelDiscovery();
				}
				// Get the device MAC address, which is the last 17 chars in
				// the View
				String info = ((TextView) v).getText().toString();
				// A MAC address is 17 characters long, so for "Printer\n00:11:22:33:44:55" this
				// yields "00:11:22:33:44:55". Text shorter than 17 characters throws here, and the
				// outer catch hides the progress bar.
				toothAddress = info.substring(info.length() - 17);
				if (toothAddress.contains(":")){
					// The port is opened on a separate thread. Its return code travels in
					// message.what to handler, which runs on the thread that created the activity.
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								BTOperator.isShake = false;
								int returnCode = HPRTPrinterHelper.PortOpen("Bluetooth," + toothAddress);
								message = new Message();
								message.what = returnCode;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
								// A thrown exception is reported as code -1. The handler treats
								// any code other than 0 as "NO".
								handler.sendEmptyMessage(-1);
							}
						}
					});
					thread.start();
				}
			} catch (Exception e) {
				progress.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progress.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.putExtra("is_connected", msg.what == 0 ? "OK" : "NO");
			intent.putExtra("BTAddress",toothAddress);
			setResult(3, intent);
			finish();
		}
	};

	// The BroadcastReceiver that listens for discovered devices and
	// changes the title when discovery is finished
	public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only list unpaired imaging-class devices that are not listed yet
				if (device.getBondState() == BluetoothDevice.BOND_NONE
						&& device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
						&& !strAddressList.contains(device.getAddress())) {
					// The RSSI extra is read as an object and converted through its string form
					// into an int.
					String rssi = String.valueOf(intent.getExtras().get(
							BluetoothDevice.EXTRA_RSSI));
					int rssi_int = Integer.valueOf(rssi);
					// Distance is 10^((|rssi| - 59) / 20). For rssi -69 this is 10^0.5, about
					// 3.16; for -59 it is 1.
					float distance = (float) Math.pow(
							10,
							(float) ((Math.abs(rssi_int) - 59) / 20.0));
					// The address is recorded before the row is added, so a repeat broadcast for
					// this device fails the contains check.
					strAddressList += device.getAddress() + ",";
					mNewDevicesArrayAdapter.add(device.getName() + "  "
							+ distance + "\ufffd\ufffd" + "\n" + device.getAddress());
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

				BluetoothDevice rdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bond-state changes are only logged; neither list is changed.
				switch (rdevice.getBondState()) {
				case BluetoothDevice.BOND_BONDING:
					Log.d("BlueToothTestActivity", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd......");
					break;
				case BluetoothDevice.BOND_BONDED:
					Log.d("BlueToothTestActivity", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					break;
				case BluetoothDevice.BOND_NONE:
					Log.d("BlueToothTestActivity", "\u0221\ufffd\ufffd\ufffd\ufffd\ufffd");
				default:
					break;
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Once discovery ends, the indeterminate progress started by doDiscovery is turned
				// off and the title is reset.
				setProgressBarIndeterminateVisibility(false);
				setTitle("Devices list");
				if (mNewDevicesArrayAdapter.getCount() == 0) {
				}
			}
		}
	};

	// On destroy ensure cleanup
	@SuppressLint("NewApi")
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
		}
		if (thread != null) {
			// The field is cleared before the interrupt, so thread no longer refers to the
			// interrupted worker.
			Thread moribund = thread;
			thread = null;
			moribund.interrupt();
		}
	}

	@SuppressLint("NewApi")
	public void doDiscovery() {
		Log.d(TAG, "doDiscovery()");
		setProgressBarIndeterminateVisibility(true);
		setTitle("扫描中......");
		findViewById(EUExUtil.getResIdID("title_new_devices")).setVisibility(View.VISIBLE);
		// If we're already discovering, stop it
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		int intStartCount = 0;
		// Request discover from BluetoothAdapter
		while (!mBtAdapter.startDiscovery() && (intStartCount < 5)) {
			intStartCount += 1;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The same cleanup as onDestroy runs here, so a pending port-open thread is interrupted as
		// soon as the screen is no longer visible.
		if (thread != null) {
			Thread moribund = thread;
			thread = null;
			moribund.interrupt();
		}
	}

}
