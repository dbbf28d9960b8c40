/*
 * These tests follow a sale's receipt from a screen to the printer's Bluetooth socket. Each test
 * prepares a sale and triggers printing, either by confirming the print prompt after saving or
 * from the detail screen's menu. ticket() then handles each service the app started, in order,
 * until it handles the print action. It then drains the shadow socket's output pipe and decodes
 * the bytes as GB2312, so the assertions can look for receipt text and printer command bytes. The
 * print queue is shared by the whole process, so every test starts and ends with the printer link
 * dropped.
 */
package cn.zaltavia.mclient.msaleapp;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.util.UUID;

import cn.zaltavia.mclient.msaleapp.activities.SaleDetailActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleOperatorActivity;
import cn.zaltavia.mclient.msaleapp.base.BaseApplication;
import cn.zaltavia.mclient.msaleapp.btprinter.BtService;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintQueue;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10 job 6 and issue 4: a sale's receipt from its screen through BtService, PrintQueue and the
 * printer link to the Bluetooth socket, read back as GB2312 text; issue 25: a long bill's page length.
 */
public class ReceiptTest extends AppTest {

    /**
     * The Robolectric application, used to set the PDA flag, the saved printer, and the print
     * setting each test depends on.
     */
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so a test that fails halfway cannot leave a connected
     * link for the next one.
     */
    @Before
    @After
    public void dropPrinterLink() {
        PrintQueue.getQueue(null).disconnect(); // the queue lives for the process: no link kept across tests
    }

    /** Runs the services the screen started, as the system would, and reads what reached the socket up to its last text. */
    static String ticket(String printer, String last) throws Exception {
        // The shadow of this socket exposes an output sink, and the bytes the printer link writes
        // to the socket are read from that sink.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printer)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        PipedInputStream sink = shadowOf(socket).getOutputStreamSink();
        final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Each pass waits for the next started service and handles it synchronously, so any
        // services queued before the print order, such as a connect, run first and in the order
        // they were started.
        for (boolean printed = false; !printed; ) {
            waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
            Intent service = shadowOf(app).getNextStartedService();
            // Builds the IntentService for the captured intent and calls handleIntent directly, on
            // this thread, which stands in for the system's worker thread.
            Robolectric.buildIntentService(BtService.class, service).create().handleIntent();
            printed = "action_print_order".equals(service.getAction());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // There is a 20-second deadline; if `last` never arrives, the partial text is returned and
        // the caller's assertions report what is missing.
        long end = System.currentTimeMillis() + 20000;
        // Decodes the whole buffer on every pass, so a two-byte GB2312 character split across two
        // reads still matches once both bytes are in.
        while (!new String(out.toByteArray(), "GB2312").contains(last) && System.currentTimeMillis() < end) {
            // Checks available() first so the loop never blocks in read() while the writer is
            // idle.
            int n = sink.available();
            if (n > 0) {
                byte[] b = new byte[n];
                // Writes only the count that read() returned, which can be smaller than n.
                out.write(b, 0, sink.read(b));
                synchronized (sink) {
                    sink.notifyAll(); // the printer link, waiting for room in the pipe, writes on at once
                }
            }
            // Polls every 20 ms.
            Thread.sleep(20);
        }
        // Escape bytes come back as characters too; the page-length test reads its command byte
        // from this string.
        return new String(out.toByteArray(), "GB2312");
    }

    @Test
    public void afterSavingNonPdaPrints80mmWithSavedPrinter() throws Exception {
        // On a non-PDA the receipt is 80 mm wide, and a saved address and name mean printing goes
        // straight to that printer without a picker.
        app.setRunningOnPDA(false);
        PrintUtil.setDefaultBluetoothDeviceAddress(app, "00:11:22:AA:BB:CC");
        PrintUtil.setDefaultBluetoothDeviceName(app, "BTP-80");
        loginClerk();
        ActivityController<SaleOperatorActivity> c = SalesTest.newSale("张三", "1");
        SalesTest.addByBarcode(c, "6901234567001", "1", "2");
        SalesTest.checkPayment(c.get(), R.id.paymentone_radioGroup, "现金");
        JsonObject o = SalesTest.save(c.get());
        SalesTest.confirm("保存成功,是否打印");
        String t = ticket("00:11:22:AA:BB:CC", "0571-88886666");
        assertTrue(t.contains("订单号:" + o.get("ordercode").getAsString()));
        assertTrue(t.contains("客户名称:张三"));
        assertTrue(t.contains("十字螺丝刀"));
        assertTrue(t.contains("应收金额:25.00"));
        assertTrue(t.contains("恒达五金建材"));
        assertFalse(t.contains("690123456700")); // barcode and texture columns are off on a non-PDA
        assertFalse(t.contains("铬钒钢"));
        assertFalse(t.contains("┌"));
    }

    /**
     * Here no printer is saved, so the detail menu's print first opens a picker dialog fed by
     * Bluetooth discovery.
     */
    @Test
    public void fromDetailWithoutSavedPrinterPdaPicksPrinterAndPrints210mm() throws Exception {
        loginClerk();
        JsonObject o = SalesTest.saleOf("", "1", "6901234567001", "2", "6901234567004", "4");
        SaleDetailActivity d = SalesTest.detail(o);
        SalesTest.menu(d);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:55:44:33:22:11");
        shadowOf(printer).setName("BTP-210");
        // One discovery broadcast for a device named BTP-210 adds exactly one entry to the picker,
        // which is checked next.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        SalesTest.idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, picker.getListView().getAdapter().getCount());
        // Tapping the entry saves its address as the default, and the assertion that follows
        // checks that.
        picker.getListView().performItemClick(null, 0, 0);
        assertEquals("66:55:44:33:22:11", PrintUtil.getDefaultBluetoothDeviceAddress(app));
        // The wide ticket is read until the customer-signature line, which is expected to be the
        // ticket's last text.
        String t = ticket("66:55:44:33:22:11", "客户签字");
        assertTrue(t.contains("订单号:" + o.get("ordercode").getAsString()));
        assertTrue(t.contains("客户名称:张三"));
        assertTrue(t.contains("十字螺丝刀"));
        assertTrue(t.contains("690123456700")); // the barcode column (the cell wraps the 13th digit)
        assertTrue(t.contains("铬钒"));
        assertTrue(t.contains("应收金额:35.00"));
        assertTrue(t.contains("恒达五金建材"));
        assertTrue(t.contains("┌"));
    }

    @Test
    public void longBillOnSmallFeedKeepsTheLongestPage() throws Exception {
        loginClerk();
        app.getSetting().setPrintPage(false); // the page is as long as the bill
        PrintUtil.setDefaultBluetoothDeviceAddress(app, "66:55:44:33:22:11");
        // One goods line is made first; 63 deep copies make 64 separate row objects, so no two
        // rows share one JsonObject.
        JsonObject o = SalesTest.saleOf("", "1", "6901234567001", "1");
        JsonArray lines = o.getAsJsonArray("orderItems");
        for (int i = 0; i < 63; i++) lines.add(lines.get(0).deepCopy()); // 64 goods rows: over 127 lines
        SalesTest.menu(SalesTest.detail(o));
        String t = ticket("66:55:44:33:22:11", "客户签字");
        int pageLength = t.indexOf("\u001bC"); // ESC C n
        assertTrue(pageLength >= 0);
        // The bill runs past 127 lines, yet the page length sent is 127, the largest value this
        // byte holds in the test's expectation.
        assertEquals(127, t.charAt(pageLength + 2));
    }
}
