package cn.zaltavia.mclient.msaleapp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.example.bluetooth.prt.HPRTHelper;
import com.example.bluetooth.prt.HidConncetUtil;
import com.google.gson.JsonObject;
import com.nlscan.android.scan.ScanManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.zaltavia.mclient.msaleapp.base.BaseApplication;
import cn.zaltavia.mclient.msaleapp.netConfig.OkHttpManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the stock-in and goods screens: lists, dialogs, scans and pictures, as a user does them. */
public abstract class StockBase extends AppTest {

    /** Hands an intent sent with CLEAR_TOP|SINGLE_TOP to the screen already open, as the system does. */
    protected static void newIntent(Activity target, Intent sent) {
        assertEquals(target.getClass().getName(), sent.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(target, sent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows more than pos rows, then taps row pos. */
    protected static void tapRow(Activity a, int listId, final int pos) {
        final ListView list = (ListView) a.findViewById(listId);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > pos;
            }
        });
        list.performItemClick(null, pos, pos);
    }

    /** The view of row pos, as the list's adapter draws it. */
    protected static View row(Activity a, int listId, final int pos) {
        final ListView list = (ListView) a.findViewById(listId);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > pos;
            }
        });
        return list.getAdapter().getView(pos, null, list);
    }

    protected static int rows(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter().getCount();
    }

    /** Taps the search button of a SearchBar after typing the text. */
    protected static void search(Activity a, String text) {
        ((cn.zaltavia.mclient.msaleapp.cusView.SearchBar) a.findViewById(R.id.searchbar)).setEditText(text);
        click(a, R.id.item_searchbar_btn);
    }

    /** The PDA's scan engine reads a barcode. */
    protected static void scanPda(String code) {
        Intent i = new Intent(ScanManager.ACTION_SEND_SCAN_RESULT);
        i.putExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES, code.getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device that is not a PDA, with its Bluetooth barcode gun connected. */
    protected static HPRTHelper connectGun() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.setRunningOnPDA(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        HPRTHelper gun = HPRTHelper.getHPRTHelper(app);
        gun.setDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
        gun.buleconnect(new HidConncetUtil(app), app, null);
        return gun;
    }

    /** A small real PNG written to the stream. */
    protected static void writePng(OutputStream out) throws Exception {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        assertTrue(b.compress(Bitmap.CompressFormat.PNG, 100, png));
        out.write(png.toByteArray());
        out.flush(); // not closed: Robolectric's descriptor close needs java.io opened to it

    }

    /**
     * Adds a picture through the screen's picture button: the camera writes to the Uri the app
     * hands it, the album hands back the Uri of a picture on the device; then the upload runs.
     */
    protected static void addPicture(Activity a, boolean camera) throws Exception {
        Intent asked = askPicture(a, camera);
        Intent answer = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePng(a.getContentResolver().openOutputStream(out));
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            File f = new File(a.getCacheDir(), "album.png");
            try (FileOutputStream o = new FileOutputStream(f)) {
                writePng(o);
            }
            answer = new Intent().setData(Uri.fromFile(f));
        }
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, answer);
        awaitNetworkIdle();
    }

    /** Taps the screen's picture button, then the camera or the album, and answers the intent that asks for the picture. */
    protected static Intent askPicture(Activity a, boolean camera) {
        click(a, R.id.uploadimage_btn);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((Button) buttons.getChildAt(camera ? 0 : 1)).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits until the latest toast says the text (it may have shown already while the screen started). */
    protected static void awaitToastText(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the app's HTTP calls have answered and their answers have been handled. */
    protected static void awaitNetworkIdle() {
        final okhttp3.Dispatcher d = OkHttpManager.getInstance().dispatcher();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
            }
        });
    }

    protected static JsonObject goods(String barcode) {
        for (JsonObject g : server.table("goods")) {
            if (barcode.equals(g.get("barCode").getAsString())) return g;
        }
        return null;
    }

    /** n more goods in the shop (12-digit barcodes 6902000000NN, the gun's length), as earlier stock-ins left them. */
    protected static void addGoods(int n) {
        for (int i = 1; i <= n; i++) {
            JsonObject g = server.table("goods").get(2).deepCopy();
            g.addProperty("goodsId", 100 + i);
            g.addProperty("commodityname", "测试商品" + i);
            g.addProperty("barCode", String.format("6902000000%02d", i));
            g.addProperty("wechatFlag", "0");
            server.table("goods").add(g);
        }
    }
}
