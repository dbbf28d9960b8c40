/*
 * Exercises the expenses list, its date-range search and pull-to-refresh paging, and the add and
 * view screen, including a picture from the camera or the album. seed puts predictable rows into
 * the server's "expenses" table, and rows renders each adapter row to text for comparison. pull
 * imitates a finger drag. choosePicture works the picture dialog and returns the request the app
 * started, so the test can answer it with receiveResult. After a save, lastExpense reads the
 * newest table row to check what was sent, and fetch downloads the stored image so its bytes can
 * be compared with what was supplied.
 */
package cn.zaltavia.mclient.msaleapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zaltavia.mclient.msaleapp.activities.ExpenseDetailActivity;
import cn.zaltavia.mclient.msaleapp.activities.ExpensesListActivity;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: expenses. */
public class ExpensesTest extends AppTest {

    /** Puts expenses 1..n into the stand-in: day i of May 2024, kind i%8, method i%4, amount i.50. */
    private static void seed(int n) {
        // Values follow i so that each row can be predicted. Kind is i % 8, method is i % 4, and
        // the amount is i plus ".50". For i = 17 that gives kind 1, method 1 and amount 17.50. The
        // day is i, zero-padded to two digits.
        for (int i = 1; i <= n; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("expensesid", i);
            o.addProperty("expensesMode", String.valueOf(i % 8));
            o.addProperty("expensesdate", String.format("2024-05-%02d 00:00:00", i));
            o.addProperty("expensesAmount", i + ".50");
            o.addProperty("paymentMethod", String.valueOf(i % 4));
            o.addProperty("userid", 1);
            o.addProperty("remarks", "第" + i + "笔");
            server.table("expenses").add(o);
        }
    }

    private static ExpensesListActivity openList(HomeActivity home) {
        // Taps the home button and builds the list from the intent it starts.
        click(home, R.id.expensesList_btn);
        return startFrom(ExpensesListActivity.class, awaitStarted(home));
    }

    /** Kind, date, method and amount of each row, as shown. */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            out.add(text(r, R.id.expensesMode_textview) + " " + text(r, R.id.expensesdate_textview) + " "
                    + text(r, R.id.paymentMethod_textview) + " " + text(r, R.id.expensesAmount_textview));
        }
        return out;
    }

    private static void awaitCount(final ListView lv, final int n) {
        // Polls until the list holds exactly n rows.
        waitUntil(() -> lv.getAdapter().getCount() == n);
    }

    /** A finger drag of dy pixels over the pull-to-refresh view (down: refresh, up: load more). */
    private static void pull(AbPullToRefreshView v, int dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts at y = 50. An upward drag starts lower, so that it also ends at
        // 50. For dy = -600 it starts at 650 and ends at 50.
        int y = dy > 0 ? 50 : 50 - dy;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Ten moves of dy / 10 each make the gesture look like a drag rather than a jump. All
        // events share the same time t.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static boolean clickText(View v, String text) {
        // Searches depth first for the first Button whose text matches exactly and returns what
        // its performClick returns.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens the picture dialog and chooses camera or album; answers the request the app makes. */
    private static ShadowActivity.IntentForResult choosePicture(ExpenseDetailActivity a, String choice) {
        // Taps upload, then the button with the given text in the dialog that appears. The
        // activity the app then starts for a result is taken from the shadow, so the test can
        // answer it.
        click(a, R.id.uploadimage_btn);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(clickText(d.getWindow().getDecorView(), choice));
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static byte[] png(int color) throws Exception {
        // A 40 by 30 bitmap of one colour, encoded as PNG, gives a small image whose bytes can be
        // compared exactly after the round trip.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static JsonObject lastExpense() {
        // The last row is the most recently saved expense. It fails on an empty table.
        List<JsonObject> t = server.table("expenses");
        return t.get(t.size() - 1);
    }

    @Test
    public void listShowsFifteenAtATimeWithPullDownAndUp() {
        // With 17 rows the first page holds 15, newest first, so rows 17 down to 3.
        seed(17);
        ExpensesListActivity list = openList(loginManager());
        ListView lv = list.findViewById(R.id.expense_listview);
        awaitCount(lv, 15);
        assertEquals("电费 2024-05-17 支付宝 17.50", rows(lv).get(0));
        assertEquals("房租 2024-05-03 POS机 3.50", rows(lv).get(14));
        AbPullToRefreshView pull = list.findViewById(R.id.abPullToRefreshView);
        // The last row must be visible before an upward drag loads the next page, which adds the
        // remaining 2.
        lv.setSelection(14);
        waitUntil(() -> lv.getLastVisiblePosition() == 14);
        pull(pull, -600);
        awaitCount(lv, 17);
        assertEquals(Arrays.asList("办公用品 2024-05-02 现金 2.50", "电费 2024-05-01 支付宝 1.50"), rows(lv).subList(15, 17));
        // A downward drag at the top reloads from the start, back to 15 rows.
        lv.setSelection(0);
        waitUntil(() -> lv.getFirstVisiblePosition() == 0);
        pull(pull, 600);
        awaitCount(lv, 15);
        assertEquals("电费 2024-05-17 支付宝 17.50", rows(lv).get(0));
    }

    @Test
    public void searchByDateRangeChecksTheDatesAndNarrowsTheList() {
        seed(17);
        ExpensesListActivity list = openList(loginManager());
        ListView lv = list.findViewById(R.id.expense_listview);
        awaitCount(lv, 15);
        menu(list, R.id.toolbar, R.id.menu_ac_search);
        assertEquals(View.VISIBLE, list.findViewById(R.id.searchbar_ll).getVisibility());
        // The checks run in the order start missing, end missing, start after end.
        click(list, R.id.search_btn);
        assertEquals("开始日期不能为空", ShadowToast.getTextOfLatestToast());
        click(list, R.id.df_textview);
        pickDate(2024, 5, 10);
        click(list, R.id.search_btn);
        assertEquals("结束日期不能为空", ShadowToast.getTextOfLatestToast());
        click(list, R.id.dt_textview);
        pickDate(2024, 5, 5);
        click(list, R.id.search_btn);
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        click(list, R.id.df_textview);
        pickDate(2024, 5, 3);
        assertEquals("2024-05-03", text(list.getWindow().getDecorView(), R.id.df_textview));
        click(list, R.id.search_btn);
        // The range from day 3 to day 5 is inclusive, giving 3 rows, newest first.
        awaitCount(lv, 3);
        assertEquals(Arrays.asList("维修费 2024-05-05 支付宝 5.50", "店员薪水 2024-05-04 微信 4.50",
                "房租 2024-05-03 POS机 3.50"), rows(lv));
        // a search tapped while a pull-down refresh is still loading takes the place of that refresh
        click(list, R.id.df_textview);
        pickDate(2024, 5, 4);
        pull(list.findViewById(R.id.abPullToRefreshView), 600);
        click(list, R.id.search_btn);
        // Days 4 and 5 give 2 rows, so the search result replaced the refresh of 15.
        awaitCount(lv, 2);
        assertEquals("店员薪水 2024-05-04 微信 4.50", rows(lv).get(1));
    }

    @Test
    public void newExpenseIsCheckedAndSavedWithoutAndWithAPictureFromCameraOrAlbum() throws Exception {
        // Granting the permissions lets the camera path go ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExpensesListActivity list = openList(loginManager());
        menu(list, R.id.toolbar, R.id.menu_ac_new_expense);
        ExpenseDetailActivity add = startFrom(ExpenseDetailActivity.class, awaitStarted(list));
        assertEquals("新增费用", text(add.getWindow().getDecorView(), R.id.toolbar_title));
        // Each save reports the first failed check in the order kind, time, amount, amount format,
        // payment method.
        assertEquals("请选择开销方式", save(add));
        click(add, R.id.expensesMode_textview_2);
        choose(2);
        assertEquals("请选择开销时间", save(add));
        click(add, R.id.expensesdate_textview_2);
        pickDate(2024, 6, 1);
        assertEquals("请输入开销金额", save(add));
        // An amount with two decimal points is refused by its format.
        type(add, R.id.expensesAmount_edittext, "12.3.4");
        assertEquals("开销金额的格式输入不正确", save(add));
        type(add, R.id.expensesAmount_edittext, "88.5");
        assertEquals("请选择支付方式", save(add));
        click(add, R.id.paymentMethod_textview_2);
        choose(0);
        type(add, R.id.remarks_edittext, "打印纸");
        save(add);
        assertEquals("保存完成！", awaitToast());
        Intent back = awaitStarted(add);
        // The list is started again with CLEAR_TOP, so an older list in the back stack is
        // replaced.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ExpensesListActivity list2 = startFrom(ExpensesListActivity.class, back);
        ListView lv = list2.findViewById(R.id.expense_listview);
        awaitCount(lv, 1);
        assertEquals("办公用品 2024-06-01 现金 88.50", rows(lv).get(0));
        assertEquals("打印纸", lastExpense().get("remarks").getAsString());

        // camera: the camera app writes the picture where the app asked
        menu(list2, R.id.toolbar, R.id.menu_ac_new_expense);
        ExpenseDetailActivity cam = startFrom(ExpenseDetailActivity.class, awaitStarted(list2));
        fill(cam);
        ShadowActivity.IntentForResult shot = choosePicture(cam, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        byte[] photo = png(0xFF3366CC);
        // The app names the output file. The test writes the photo to that name in the app's
        // external pictures folder, as a camera app would.
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's FileProvider "pictures" path
        assertEquals("/pictures/" + target.getLastPathSegment(), target.getPath());
        try (OutputStream out = new FileOutputStream(new File(cam.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                target.getLastPathSegment()))) {
            out.write(photo);
        }
        // The camera answers with no data, so the app must read the picture from the file it
        // named.
        shadowOf(cam).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ImageView preview = cam.findViewById(R.id.images_show_imageview_2);
        assertEquals(View.VISIBLE, preview.getVisibility());
        waitUntil(() -> preview.getDrawable() != null);
        save(cam);
        assertEquals("保存完成！", awaitToast());
        // The images field of the saved row holds a URL, and what it serves must equal the photo
        // byte for byte.
        assertArrayEquals(photo, fetch(lastExpense().get("images").getAsString()));

        // album: the picked picture's Uri comes back
        ExpenseDetailActivity alb = startFrom(ExpenseDetailActivity.class, new Intent(list2, ExpenseDetailActivity.class));
        fill(alb);
        ShadowActivity.IntentForResult pick = choosePicture(alb, "从相册选择");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        byte[] picture = png(0xFFCC3333);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(picture);
        }
        // The album answers with the chosen file's Uri as the intent data.
        shadowOf(alb).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        save(alb);
        assertEquals("保存完成！", awaitToast());
        assertArrayEquals(picture, fetch(lastExpense().get("images").getAsString()));
        // Three saves in this test give three rows.
        assertEquals(3, server.table("expenses").size());
    }

    @Test
    public void aCancelledPhotoIsNotSentAndARefusedSaveEndsItsSpinner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExpensesListActivity list = openList(loginManager());
        ExpenseDetailActivity cam = startFrom(ExpenseDetailActivity.class, new Intent(list, ExpenseDetailActivity.class));
        fill(cam);
        // After a cancelled shot, the saved row has no images field at all.
        shadowOf(cam).receiveResult(choosePicture(cam, "拍照").intent, Activity.RESULT_CANCELED, null);
        save(cam);
        assertEquals("保存完成！", awaitToast());
        assertFalse(lastExpense().has("images"));

        ExpenseDetailActivity add = startFrom(ExpenseDetailActivity.class, new Intent(list, ExpenseDetailActivity.class));
        fill(add);
        // An amount of 0 passes the format check, but the save is refused with a toast, and the
        // progress dialog must be closed afterwards.
        type(add, R.id.expensesAmount_edittext, "0");
        save(add);
        assertEquals("金额必须大于0", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Fills every required field with valid values: kind item 1, a date, amount 30 and payment
     * item 2.
     */
    private static void fill(ExpenseDetailActivity a) {
        click(a, R.id.expensesMode_textview_2);
        choose(1);
        click(a, R.id.expensesdate_textview_2);
        pickDate(2024, 6, 2);
        type(a, R.id.expensesAmount_edittext, "30");
        click(a, R.id.paymentMethod_textview_2);
        choose(2);
    }

    @Test
    public void anExpenseOpensFromItsRowWithItsPicture() {
        seed(2);
        // Row index 1 is the expense with id 2, the newest, so it is shown as the first list row.
        // PORT comes from AppTest.
        server.table("expenses").get(1).addProperty("images",
                "http://127.0.0.1:" + PORT + "/zaltaViaService/files/goods1.png");
        ExpensesListActivity list = openList(loginManager());
        ListView lv = list.findViewById(R.id.expense_listview);
        awaitCount(lv, 2);
        // Tapping a row opens the detail screen in view mode, with the read-only scroll view
        // showing.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ExpenseDetailActivity view = startFrom(ExpenseDetailActivity.class, awaitStarted(list));
        View root = view.getWindow().getDecorView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.displayInfo_scrollview).getVisibility());
        assertEquals("费用明细 办公用品 2024-05-02 2.50 现金 第2笔", text(root, R.id.toolbar_title) + " "
                + text(root, R.id.expensesMode_textview) + " " + text(root, R.id.expensesdate_textview) + " "
                + text(root, R.id.expensesAmount_textview) + " " + text(root, R.id.paymentMethod_textview) + " "
                + text(root, R.id.remarks_textview));
        ImageView image = view.findViewById(R.id.images_show_imageview);
        // The picture is loaded asynchronously from its URL, so the test waits for a drawable.
        waitUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void anUnknownSessionSendsTheListBackToLogin() {
        HomeActivity home = loginManager();
        // With the sessions cleared, loading the list gets an unknown session, and the app returns
        // to login with a toast.
        server.clearSessions();
        ExpensesListActivity list = openList(home);
        assertEquals(LoginActivity.class.getName(), awaitStarted(list).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
