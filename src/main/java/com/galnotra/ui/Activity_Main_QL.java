/*
 * Prints shipment receipts for a batch of records on a Bluetooth printer. onCreate reads the
 * launching intent's "json" extra, keeps its "send" array, and wires the buttons: connect (closes
 * any open port and opens a device list whose result sets the status text), disconnect, and print
 * (debounced and gated on an open port). Printing turns each "send" element into a QianLiuBean
 * with Gson and hands the whole list to one PrintThread task. That task prints two forms per
 * record in array order and then finishes this activity.
 */
package com.galnotra.ui;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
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
import com.galnotra.bean.QianLiuBean;
import com.galnotra.printermethod.ZTOPrintUtils_Liucun;
import com.galnotra.printermethod.ZTOPrintUtils_Qianshou;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class Activity_Main_QL extends Activity {
    /**
     * Static, so every instance of this screen and both print paths share one printer helper and
     * whatever port it holds open.
     */
    private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();

    /**
     * Application context, set in onCreate; used to start the device list, show toasts and as the
     * context passed to both print utilities.
     */
    private Context thisCon = null;
    private TextView txtTips = null;
    /**
     * Set only by the connect button and read only in its log message.
     */
    private String ConnectType = "";
    private Button btnDevice, btnCloseDevice, btnPrint;
    private EditText etext_num, etext_time;
    /**
     * Written on the UI thread by print and read by the auto-print thread it starts.
     */
    private int num, time;
    private BluetoothAdapter mBluetoothAdapter;
    private String stringExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(EUExUtil.getResLayoutID("activity_main"));
        // Raw JSON handed over by the launching screen; everything printed comes from its "send"
        // array.
        stringExtra = getIntent().getStringExtra("json");

        // Without the extra there is nothing to print, and the return keeps the parser below from
        // being handed null.
        if (stringExtra == null) {
            Toast.makeText(Activity_Main_QL.this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The payload must be a JSON object at top level; each element of its "send" array is one
        // record to print.
        jsonObject = new JsonParser().parse(stringExtra).getAsJsonObject();
        jsonArray = jsonObject.getAsJsonArray("send");
        Button back = findViewById(EUExUtil.getResIdID("back"));
        back.setText("< 返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Main_QL.this.finish();
            }
        });
        btnDevice = findViewById(EUExUtil.getResIdID("btnDevice"));
        btnCloseDevice = findViewById(EUExUtil.getResIdID("btnCloseDevice"));

        btnPrint = findViewById(EUExUtil.getResIdID("btnPrint"));
        // A failure while looking up these views is logged and onCreate carries on, so the button
        // listeners below are still attached.
        try {
            thisCon = this.getApplicationContext();
            etext_num = findViewById(EUExUtil.getResIdID("Etext_num"));
            etext_time = findViewById(EUExUtil.getResIdID("Etext_time"));
            txtTips = findViewById(EUExUtil.getResIdID("txtTips"));
            // Reflects a port that may already be open from an earlier visit, since the helper is
            // shared through a static field.
            txtTips.setText(HPRTPrinterHelper.IsOpened() ? "   连接成功！      " : "请连接打印机！");
            this.EnableBluetooth();
        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> onCreate " + e.getMessage());
        }

        btnDevice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Closes any current port before picking a device, so a new connection never
                    // stacks on an old one.
                    if (HPRTPrinter != null) {
                        HPRTPrinter.PortClose();
                    }

                    if (view.getId() == EUExUtil.getResIdID("btnDevice")) {
                        ConnectType = "Bluetooth";
                        Intent serverIntent = new Intent(thisCon, Activity_DeviceList.class);
                        // Sends request code 3, but onActivityResult matches the result code, so
                        // the device list must also finish with result code 3 for the status text
                        // to change.
                        startActivityForResult(serverIntent, 3);
                    }
                } catch (Exception e) {
                    Log.e("HPRTSDKSample", "Activity_Main --> onClickConnect " + ConnectType + e.getMessage());
                }

            }
        });
        btnCloseDevice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (HPRTPrinter != null) {
                        HPRTPrinter.PortClose();
                    }
                    txtTips.setText("请连接打印机！");
                } catch (Exception e) {
                    Log.e("HPRTSDKSample", "Activity_Main --> onClickClose " + e.getMessage());
                }
            }
        });
        btnPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Drops taps that come within three seconds of the previous tap.
                if (ClickFilter.filter()) {
                    return;
                }
                // Printing needs an open port; without one the user is told to connect and nothing
                // is queued.
                if (!HPRTPrinter.IsOpened()) {
                    Toast.makeText(thisCon, "请连接打印机！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (view.getId() == EUExUtil.getResIdID("btnPrint")) {
                    PrintSampleReceipt();
                }

            }
        });

    }

    @SuppressLint("NewApi")
    private boolean EnableBluetooth() {
        boolean bRet = false;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                bRet = true;
            } else {
                // Turning the adapter on does not finish at once, so the UI thread waits 500 ms
                // and checks again; if it comes on later, this still returns false.
                mBluetoothAdapter.enable();
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mBluetoothAdapter.isEnabled()) {
                    Log.d("PRTLIB", "BTO_EnableBluetooth --> Open OK");
                    bRet = true;
                }
            }
        } else {
            Log.d("HPRTSDKSample", "Activity_Main_QL --> EnableBluetooth Bluetooth Adapter is null.");
        }
        return bRet;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code.
        switch (resultCode) {
            case 3:
                try {
                    // Only the exact value "NO" counts as failure; any other value shows success.
                    // Missing extras throw, are logged, and fall through to super.
                    if (data.getExtras().getString("is_connected").equals("NO")) {
                        txtTips.setText("   扫描失败！      ");
                    } else {
                        txtTips.setText("   连接成功！      ");
                    }
                    // A handled result returns here, so super is called only for other codes or
                    // after an exception.
                    return;
                } catch (Exception e) {
                    Log.e("HPRTSDKSample", "Activity_Main_QL --> onActivityResult " + e.getMessage());
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static state, so the three-second window is shared by every instance of this screen.
     */
    public static class ClickFilter {
        public static final long INTERVAL = 3000L;
        private static long lastClickTime = 0L;

        public static boolean filter() {
            long cur = System.currentTimeMillis();
            // Every tap moves lastClickTime, even a dropped one. Taps at 10000, 12000 and 14000
            // ms: the first passes, the second is dropped (2000 ≤ 3000), and the third is dropped
            // too because it is measured from 12000, not 10000.
            if (cur - lastClickTime > INTERVAL) {
                lastClickTime = cur;
                return false;
            } else {
                lastClickTime = cur;
                return true;
            }
        }
    }

    public void print(View view) {
         /*
     * 得到输入框的内容
     */
        try {
            // An empty or non-numeric field throws NumberFormatException and only shows the hint;
            // a copy count of zero or less runs no loop.
            num = Integer.valueOf(etext_num.getText().toString());
            time = Integer.valueOf(etext_time.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(thisCon, "请输入打印份数和间隔时间", Toast.LENGTH_SHORT).show();
            return;
        }
        /*
         * 开启自动打印线程
         */
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each pass builds and submits a fresh batch from the same "send" array.
                for (int i = 0; i < num; i++) {
                    PrintSampleReceipt();
                    try {
                        // The interval is in seconds and becomes milliseconds here, e.g. 5 gives
                        // 5000 ms. PrintSampleReceipt returns as soon as its task is submitted, so
                        // this spaces out submissions, not finished prints.
                        sleep(time * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Runs one batch: prints every record in list order on its own thread, then finishes the
     * activity.
     */
    private class PrintThread implements Runnable {
        private List<QianLiuBean> beans;
        private boolean flag_exit = false;
        /**
         * Reassigned for each bean, so after construction these hold the last record's values;
         * printing's parameters shadow them.
         */
        private String signinEwbNo, sender, sendPhone, sendAddress, consignee, consignPhone, consignAddress,
                remark, payment, tradeCharge, insuredAmount, totalNum, goodName, printTime,
                shippingmethod, sendType, weight, capacity, packageType, receiptNo;

        /**
         * One map per bean, index-aligned with beans, so run can read entry i alongside bean i.
         */
        private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

        public PrintThread(List<QianLiuBean> datas) {
            // A null list leaves listMap empty and beans null.
            if (datas != null) {

                for (QianLiuBean bean : datas) {
                    signinEwbNo = bean.getSigninEwbNo();
                    sender = bean.getSender();
                    sendPhone = bean.getSendPhone();
                    sendAddress = bean.getSendAddress();
                    consignee = bean.getConsignee();
                    consignPhone = bean.getConsignPhone();
                    consignAddress = bean.getConsignAddress();
                    remark = bean.getRemark();
                    payment = bean.getPayment();
                    tradeCharge = bean.getTradeCharge();
                    insuredAmount = bean.getInsuredAmount();
                    totalNum = bean.getTotalNum();
                    goodName = bean.getGoodName();
                    printTime = bean.getPrintTime();
                    shippingmethod = bean.getShippingmethod();
                    sendType = bean.getSendType();
                    weight = bean.getWeight();
                    capacity = bean.getCapacity();
                    packageType = bean.getPackageType();
                    receiptNo = bean.getReceiptNo();

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("signinEwbNo", signinEwbNo);
                    map.put("sender", sender);
                    map.put("sendPhone", sendPhone);
                    map.put("sendAddress", sendAddress);
                    map.put("consignee", consignee);
                    map.put("consignPhone", consignPhone);
                    map.put("consignAddress", consignAddress);
                    map.put("remark", remark);
                    map.put("payment", payment);
                    map.put("tradeCharge", tradeCharge);
                    map.put("insuredAmount", insuredAmount);
                    map.put("totalNum", totalNum);
                    map.put("goodName", goodName);
                    map.put("printTime", printTime);
                    map.put("shippingmethod", shippingmethod);
                    map.put("sendType", sendType);
                    map.put("weight", weight);
                    map.put("capacity", capacity);
                    map.put("packageType", packageType);
                    map.put("receiptNo", receiptNo);
                    listMap.add(map);
                }
            }
            beans = datas;
        }

        @Override
        public void run() {
            // printing() shows a Toast from this worker thread, and a Toast needs a Looper on the
            // thread that creates it. Looper.loop() below processes those messages until the
            // looper, quit after the batch, lets the thread end.
            Looper.prepare();

            try {
                // Records print strictly one after another in array order; an exception from any
                // record stops the rest of the batch.
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> m = listMap.get(i);
                    printing(thisCon, m.get("signinEwbNo"), m.get("sender"), m.get("sendPhone"), m.get("sendAddress"),
                            m.get("consignee"), m.get("consignPhone"), m.get("consignAddress"), m.get("remark"),
                            m.get("payment"), m.get("tradeCharge"), m.get("insuredAmount"), m.get("totalNum"),
                            m.get("goodName"), m.get("printTime"), m.get("shippingmethod"), m.get("sendType"),
                            m.get("weight"), m.get("capacity"), m.get("packageType"), m.get("receiptNo"), beans.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Activity_Main_QL.this, "打印失败", Toast.LENGTH_LONG).show();
            } finally {
                // Runs whether or not the batch succeeded, closing this screen after each batch.
                finish();
                Looper.myLooper().quitSafely();
            }
            Looper.loop();
        }

        /**
         * Synchronized on this task, so calls through the same PrintThread never interleave their
         * two forms.
         */
        public synchronized void printing(Context context, String signinEwbNo,
                                          String sender, String sendPhone, String sendAddress,
                                          String consignee, String consignPhone, String consignAddress,
                                          String remark, String payment,
                                          String tradeCharge, String insuredAmount,
                                          String totalNum, String goodName, String printTime,
                                          String shippingmethod, String sendType,
                                          String weight, String capacity,
                                          String packageType, String receiptNo, QianLiuBean bean) throws Exception {
            // When flag_exit is true the record is skipped without printing.
            if (flag_exit)
                return;
            //签收单打印
            ZTOPrintUtils_Qianshou.doPrint(context, signinEwbNo, sender, sendPhone, sendAddress, sendType,
                    consignee, consignPhone, consignAddress, payment,
                    tradeCharge, insuredAmount, weight, capacity, packageType,
                    receiptNo, totalNum, printTime, shippingmethod
            );
            // A 300 ms gap separates the two forms of one record; an interrupt is logged and
            // printing goes on.
            try {
                Thread.sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //流存单打印
            ZTOPrintUtils_Liucun.doPrint(context, signinEwbNo, sender, sendPhone, sendAddress, consignee, consignPhone, consignAddress,
                    remark, payment, tradeCharge, insuredAmount, totalNum, goodName, printTime);
            Toast.makeText(Activity_Main_QL.this, "正在打印...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Set in onCreate; jsonArray is the "send" array read by every print.
     */
    JsonObject jsonObject = null;
    JsonArray jsonArray = null;

    private void PrintSampleReceipt() {

        Gson gson = new Gson();
        List<QianLiuBean> datas = new ArrayList<QianLiuBean>();
        int jsonLength = 0;
        // Deserializes elements in array order, so datas and jsonLength match the array's order
        // and size.
        for (JsonElement QianLiu : jsonArray) {

            QianLiuBean tempBean = gson.fromJson(QianLiu,
                    new TypeToken<QianLiuBean>() {
                    }.getType());
            jsonLength++;
            datas.add(tempBean);
        }
        // The pool is sized by the record count, but only one task is ever submitted to it, so all
        // records print one after another on a single thread. An empty "send" array still gets
        // one thread.
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, jsonLength));
        executor.execute(new PrintThread(datas));
        // No further tasks are accepted, but the submitted batch still runs and the pool's thread
        // ends when it is done.
        executor.shutdown();

    }
}
