package com.galnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {

	private static final String CODE20 = "12345678901234567890";
	private static final String CODE19 = "1234567890123456789";
	private PrinterRig rig;

	@Before
	public void connect() throws Exception {
		// Each screen's 3 s debounce is static; a test starts as if no press came before it.
		for (Class<? extends Activity> screen : screens()) {
			Field lastClickTime = Class.forName(screen.getName() + "$ClickFilter").getDeclaredField("lastClickTime");
			lastClickTime.setAccessible(true);
			lastClickTime.setLong(null, 0);
		}
		rig = new PrinterRig();
		assertEquals(0, HPRTPrinterHelper.PortOpen("Bluetooth," + PrinterRig.MAC));
	}

	@After
	public void close() {
		HPRTPrinterHelper.PortClose();
	}

	@Test
	public void mainPrintsOneLabelPerRecordAndCloses() throws Exception {
		assertPrintsTheLabel("ZTOActivity");
	}

	@Test
	public void onePrintsOneLabelPerRecordAndCloses() throws Exception {
		assertPrintsTheLabel("ZTOActivityOne");
	}

	private void assertPrintsTheLabel(String method) throws Exception {
		Activity screen = PrinterRig.open(method, "{\"send\":[" + ztoBean("Z0001", "广州", "上海青浦区华新镇") + "]}");
		Set<Thread> before = printThreads();
		PrinterRig.view(screen, "btnPrint").performClick();

		String label = rig.awaitPrinted(screen, 1);
		assertTrue(label, label.contains("TEXT90 4 0 62 500 Z0001\r\n"));
		assertTrue(label, label.contains("TEXT90 6 0 108 336 上海青浦区华新镇\r\n"));
		assertTrue(label, label.contains("TEXT90 4 0 285 695 1/2\r\n"));
		assertPrintThreadsEnd(before);
	}

	@Test
	public void newPrintsEachRecordOnTheStripedPattern() throws Exception {
		Activity screen = PrinterRig.open("ZTONewActivity", newBean("N1") + "$" + newBean("N2"));
		Set<Thread> before = printThreads();
		PrinterRig.view(screen, "btnPrint").performClick();

		String[] documents = rig.awaitPrinted(screen, 2).split("\r\nPRINT\r\n");
		assertEquals(2, documents.length);
		for (int i = 0; i < 2; i++) {
			String document = documents[i];
			assertEquals(370, document.split("\r\nLINE 10 ", -1).length - 1);
			assertTrue(document, document.contains("LINE 10 748 600 748 1\r\nINVERSE-LINE 10 380 600 380 750\r\n"));
			assertTrue(document, document.contains("TEXT90 4 1 108 560 广州\r\n"));
			assertTrue(document, document.contains("TEXT90 6 0 205 560 上海\r\n"));
			assertTrue(document, document.contains("VBARCODE 128 2 1 90 275 475 N" + (i + 1) + "\r\n"));
			assertTrue(document, document.endsWith("\r\nFORM"));
		}
		assertPrintThreadsEnd(before);
	}

	@Test
	public void qianLiuPrintsTheSignThenTheRetainedDocumentPerRecord() throws Exception {
		Activity screen = PrinterRig.open("ZTOActivityQianLiu",
				"{\"send\":[" + qianLiuBean("Q0001", "上海青浦") + "," + qianLiuBean("Q0002", "广州白云") + "]}");
		Set<Thread> before = printThreads();
		PrinterRig.view(screen, "btnPrint").performClick();

		String[] documents = rig.awaitPrinted(screen, 4).split("\r\nPRINT\r\n");
		assertEquals(4, documents.length);
		for (int i = 0; i < 4; i++) {
			String code = i < 2 ? "Q0001" : "Q0002";
			String address = i < 2 ? "上海青浦" : "广州白云";
			assertTrue(documents[i], documents[i].contains(i % 2 == 0 ? "签收联" : "留存联"));
			assertTrue(documents[i], documents[i].contains("TEXT90 4 0 55 420 " + code + "\r\n"));
			assertTrue(documents[i], documents[i].contains("地址:" + address + "\r\n"));
			assertTrue(documents[i], documents[i].contains(i % 2 == 0 ? " 3件\r\n" : " 件数:3\r\n"));
		}
		assertPrintThreadsEnd(before);
	}

	@Test
	public void autoPrintSendsEtextNumBatches() throws Exception {
		Activity screen = PrinterRig.open("ZTOActivity", "{\"send\":[" + ztoBean("Z0001", "广州", "上海") + "]}");
		((EditText) PrinterRig.view(screen, "Etext_num")).setText("");
		PrinterRig.view(screen, "btnAutoPrint").performClick();
		assertEquals("请输入打印份数和间隔时间", ShadowToast.getTextOfLatestToast());

		((EditText) PrinterRig.view(screen, "Etext_num")).setText("2");
		((EditText) PrinterRig.view(screen, "Etext_time")).setText("0");
		PrinterRig.view(screen, "btnAutoPrint").performClick();

		assertEquals(2, rig.awaitPrinted(screen, 2).split("\r\nPRINT\r\n").length);
	}

	@Test
	public void labelsGroupLongCodesCutSitesAtTenAndWrapAddressesAtTwelve() throws Exception {
		String[] methods = { "ZTOActivity", "ZTOActivityOne" };
		for (int m = 0; m < methods.length; m++) {
			Activity screen = PrinterRig.open(methods[m], "{\"send\":[" + ztoBean(CODE20, "广州市白云区嘉禾望岗站",
					"一二三四五六七八九十甲乙丙丁戊己庚辛壬癸子丑寅卯辰巳") + "," + ztoBean(CODE19, "广州", "上海") + "]}");
			PrinterRig.view(screen, "btnPrint").performClick();

			String[] labels = rig.awaitPrinted(screen, 2 * m + 2).split("\r\nPRINT\r\n");
			String label = labels[2 * m];
			assertTrue(label, label.contains("TEXT90 4 0 62 500 123456789012 3456 7890\r\n"));
			assertTrue(label, label.contains("TEXT90 4 1 110 695 广州市白云区嘉禾望岗\r\n"));
			assertTrue(label, label.contains("TEXT90 4 1 185 695 广州市白云区嘉禾望岗\r\n"));
			assertTrue(label, label.contains("TEXT90 6 0 108 336 一二三四五六七八九十甲乙\r\n"
					+ "TEXT90 6 0 138 336 丙丁戊己庚辛壬癸子丑寅卯\r\nTEXT90 6 0 168 336 辰巳\r\n"));
			assertTrue(labels[2 * m + 1], labels[2 * m + 1].contains("TEXT90 4 0 62 500 " + CODE19 + "\r\n"));
		}
	}

	@Test
	public void qianLiuGroupsLongCodesAndWrapsAddressesAtNineteen() throws Exception {
		Activity screen = PrinterRig.open("ZTOActivityQianLiu", "{\"send\":[" + qianLiuBean(CODE20, "一二三四五六七八九十甲乙丙丁戊己庚辛壬癸子") + ","
				+ qianLiuBean(CODE19, "上海") + "]}");
		PrinterRig.view(screen, "btnPrint").performClick();

		String[] documents = rig.awaitPrinted(screen, 4).split("\r\nPRINT\r\n");
		for (int i = 0; i < 2; i++) {
			assertTrue(documents[i], documents[i].contains("TEXT90 4 0 55 420 123456789012 3456 7890\r\n"));
			assertTrue(documents[i], documents[i].contains("地址:一二三四五六七八九十甲乙丙丁戊己庚辛壬\r\nTEXT90 6 0 155 669 癸子\r\n"));
			assertTrue(documents[i + 2], documents[i + 2].contains("TEXT90 4 0 55 420 " + CODE19 + "\r\n"));
		}
	}

	@Test
	public void withoutJsonEachScreenToastsAndCloses() {
		for (Class<? extends Activity> screenClass : screens()) {
			Activity screen = Robolectric.buildActivity(screenClass, new Intent()).setup().get();
			assertEquals("没有获取到数据", ShadowToast.getTextOfLatestToast());
			assertTrue(screenClass.getName(), screen.isFinishing());
		}
	}

	@Test
	public void printNeedsAnOpenPortAndDropsPressesWithinThreeSeconds() throws Exception {
		HPRTPrinterHelper.PortClose();
		for (Class<? extends Activity> screenClass : screens()) {
			Activity screen = Robolectric.buildActivity(screenClass, new Intent().putExtra("json", "{\"send\":[]}")).setup().get();
			View print = PrinterRig.view(screen, "btnPrint");
			print.performClick();
			assertEquals(screenClass.getName(), "请连接打印机！", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			print.performClick();
			assertNull(screenClass.getName(), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void newWarnsOfAnEmptyCodeStrAndStillPrints() throws Exception {
		Activity screen = PrinterRig.open("ZTONewActivity", newBean(""));
		PrinterRig.view(screen, "btnPrint").performClick();

		rig.awaitPrinted(screen, 1);
		assertTrue(ShadowToast.showedToast("CodeStr(主单号)为空"));

		PrinterRig.view(screen, "btnAutoPrint").performClick();
		rig.awaitPrinted(screen, 2);
	}

	@Test
	public void anEmptySendListPrintsNothingAndCloses() throws Exception {
		for (String method : new String[] { "ZTOActivity", "ZTOActivityOne", "ZTOActivityQianLiu" }) {
			Activity screen = PrinterRig.open(method, "{\"send\":[]}");
			PrinterRig.view(screen, "btnPrint").performClick();

			assertTrue(method, rig.awaitPrinted(screen, 0).isEmpty());
		}
	}

	@Test
	public void aFailedWriteToastsPrintFailedAndCloses() throws Exception {
		rig.unplugged = true;
		String zto = "{\"send\":[" + ztoBean("Z0001", "广州", "上海") + "]}";
		String[][] calls = { { "ZTOActivity", zto }, { "ZTOActivityOne", zto }, { "ZTONewActivity", newBean("N1") },
				{ "ZTOActivityQianLiu", "{\"send\":[" + qianLiuBean("Q0001", "上海") + "]}" } };
		for (String[] call : calls) {
			ShadowToast.reset();
			Activity screen = PrinterRig.open(call[0], call[1]);
			PrinterRig.view(screen, "btnPrint").performClick();

			rig.awaitPrinted(screen, 0);
			assertTrue(call[0], ShadowToast.showedToast("打印失败"));
		}
	}

	/** The pool threads that print; each ends once its batch is done. */
	private static Set<Thread> printThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("pool-")) {
				threads.add(thread);
			}
		}
		return threads;
	}

	private static void assertPrintThreadsEnd(Set<Thread> before) throws InterruptedException {
		for (int wait = 0; wait < 40; wait++) {
			Set<Thread> left = printThreads();
			left.removeAll(before);
			if (left.isEmpty()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("a print thread stayed alive after its batch");
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity>[] screens() {
		return new Class[] { Activity_Main.class, Activity_MainOne.class, Activity_MainNew.class, Activity_Main_QL.class };
	}

	private static String ztoBean(String code, String site, String address) {
		return "{\"printSite\":\"青浦\",\"printName\":\"张三\",\"codeStr\":\"" + code + "\",\"site\":\"" + site + "\","
				+ "\"destination\":\"" + site + "\",\"address\":\"" + address + "\",\"singleNum\":\"1\",\"totalNum\":\"2\","
				+ "\"weight\":\"12\",\"capacity\":\"0.3\",\"packageType\":\"纸箱\",\"sendAddress\":\"上海\","
				+ "\"printTime\":\"2026-12-16\",\"firstSendSite\":\"青浦\"}";
	}

	private static String newBean(String code) {
		return "{\"codeStr\":\"" + code + "\",\"site\":\"广州\",\"address\":\"上海\",\"totalNum\":\"1\"}";
	}

	private static String qianLiuBean(String code, String address) {
		return "{\"signinEwbNo\":\"" + code + "\",\"sender\":\"张三\",\"sendPhone\":\"130\",\"sendAddress\":\"" + address + "\","
				+ "\"consignee\":\"李四\",\"consignPhone\":\"131\",\"consignAddress\":\"" + address + "\",\"remark\":\"无\","
				+ "\"payment\":\"0\",\"tradeCharge\":\"0\",\"insuredAmount\":\"0\",\"totalNum\":\"3\",\"goodName\":\"衣服\","
				+ "\"printTime\":\"2026-12-16\",\"shippingmethod\":\"送货\",\"sendType\":\"普通\",\"weight\":\"5\","
				+ "\"capacity\":\"0.1\",\"packageType\":\"纸箱\",\"receiptNo\":\"R1\"}";
	}
}
