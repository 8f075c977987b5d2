package com.galnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	private static final String JSON = "{\"send\":[]}";

	@After
	public void close() {
		HPRTPrinterHelper.PortClose();
	}

	@Test
	public void deviceButtonConnectsThroughTheDeviceList() throws Exception {
		new PrinterRig();
		Activity screen = PrinterRig.open("ZTOActivity", JSON);
		PrinterRig.view(screen, "btnCloseDevice").performClick();

		Activity list = tapFirstDevice(screen);

		assertEquals(3, shadowOf(list).getResultCode());
		assertEquals("OK", shadowOf(list).getResultIntent().getStringExtra("is_connected"));
		assertTrue(HPRTPrinterHelper.IsOpened());
		shadowOf(screen).receiveResult(shadowOf(screen).peekNextStartedActivityForResult().intent, 3,
				shadowOf(list).getResultIntent());
		assertEquals("   连接成功！      ", tips(screen));
	}

	@Test
	public void aScreenSwitchesBluetoothOnAndLogsItOpen() throws Exception {
		for (String method : new String[] { "ZTOActivityOne", "ZTONewActivity" }) {
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
			ShadowLog.clear();
			PrinterRig.open(method, JSON);

			assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
			assertTrue(method, ShadowLog.getLogsForTag("PRTLIB").stream()
					.anyMatch(log -> log.msg.equals("BTO_EnableBluetooth --> Open OK")));
		}
	}

	@Test
	public void closeButtonClosesThePort() throws Exception {
		new PrinterRig();
		HPRTPrinterHelper.PortOpen("Bluetooth," + PrinterRig.MAC);
		Activity screen = PrinterRig.open("ZTOActivityQianLiu", JSON);

		PrinterRig.view(screen, "btnCloseDevice").performClick();

		assertFalse(HPRTPrinterHelper.IsOpened());
		assertEquals("请连接打印机！", tips(screen));
	}

	@Test
	public void aFailedConnectShowsScanFailed() throws Exception {
		PrinterRig rig = new PrinterRig();
		shadowOf(rig.socket).setConnectException(new IOException("printer off"));
		rig.socket.close();
		Activity screen = PrinterRig.open("ZTOActivityOne", JSON);

		Activity list = tapFirstDevice(screen);

		assertEquals("NO", shadowOf(list).getResultIntent().getStringExtra("is_connected"));
		assertFalse(HPRTPrinterHelper.IsOpened());
		shadowOf(screen).receiveResult(shadowOf(screen).peekNextStartedActivityForResult().intent, 3,
				shadowOf(list).getResultIntent());
		assertEquals("   扫描失败！      ", tips(screen));
	}

	@Test
	public void theNonePairedRowConnectsNothing() throws Exception {
		Activity list = Robolectric.setupActivity(Activity_DeviceList.class);
		ListView paired = (ListView) PrinterRig.view(list, "paired_devices");
		View row = paired.getAdapter().getView(0, null, paired);
		assertEquals("None paired Devices", ((TextView) row).getText().toString());

		paired.performItemClick(row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(list.isFinishing());
		assertFalse(HPRTPrinterHelper.IsOpened());
	}

	@Test
	public void scanAsksToPairFirstAndBackCloses() {
		Activity list = Robolectric.setupActivity(Activity_DeviceList.class);

		PrinterRig.view(list, "button_scan").performClick();
		assertEquals("请先配对设备再连接打印机！", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());

		PrinterRig.view(list, "back").performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void foundImagingDevicesAreListedOnceWithTheirDistance() {
		Activity_DeviceList list = Robolectric.setupActivity(Activity_DeviceList.class);
		BluetoothDevice printer = found("AA:BB:CC:DD:EE:01", "QR-386A", BluetoothClass.Device.Major.IMAGING);
		BluetoothDevice phone = found("AA:BB:CC:DD:EE:02", "Phone", BluetoothClass.Device.Major.PHONE);

		for (BluetoothDevice device : new BluetoothDevice[] { printer, printer, phone }) {
			list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
					.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -79));
		}
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();

		ListView found = (ListView) PrinterRig.view(list, "new_devices");
		assertEquals(1, found.getAdapter().getCount());
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("QR-386A  10.0\ufffd\ufffd\nAA:BB:CC:DD:EE:01", ((TextView) row).getText().toString());
		assertEquals("Devices list", list.getTitle().toString());
	}

	private static BluetoothDevice found(String mac, String name, int majorClass) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
		shadowOf(device).setBluetoothClass(
				ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, majorClass)));
		return device;
	}

	/** Taps btnDevice, then the first row of the device list that opens, and waits for the list to close. */
	private static Activity tapFirstDevice(Activity screen) throws Exception {
		PrinterRig.view(screen, "btnDevice").performClick();
		IntentForResult started = shadowOf(screen).peekNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		Activity list = Robolectric.buildActivity(Activity_DeviceList.class, started.intent).setup().get();
		ListView paired = (ListView) PrinterRig.view(list, "paired_devices");
		View row = paired.getAdapter().getView(0, null, paired);
		assertEquals("HM-A300\n" + PrinterRig.MAC, ((TextView) row).getText().toString());
		paired.performItemClick(row, 0, 0);
		for (int wait = 0; wait < 100 && !list.isFinishing(); wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private static String tips(Activity screen) {
		return ((TextView) PrinterRig.view(screen, "txtTips")).getText().toString();
	}
}
