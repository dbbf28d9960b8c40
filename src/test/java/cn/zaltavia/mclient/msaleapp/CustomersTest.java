/*
 * Drives the customer book, the customer picker, the add, view and edit screen and the coupon
 * screens with Robolectric, against tables the local test server seeds and the AppTest helpers
 * (click, type, confirm, awaitStarted, startFrom, waitUntil). Each test logs in first, because
 * every screen loads its data with the session and an unknown session sends the user back to
 * login. A screen that starts another is caught as an intent with awaitStarted, checked, and only
 * then built. This asserts each step of the flow before the next screen runs. Lists are read by
 * rendering each adapter row with getView and joining its text fields, so assertions compare what
 * a user sees, order included. Results between screens are passed by hand with receiveResult, and
 * the intents a screen starts to return to the book or coupon list are passed with newIntent.
 */
package cn.zaltavia.mclient.msaleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zaltavia.mclient.msaleapp.activities.CustomerActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerCouponDetailActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerCouponOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerSelectCustomerActivityActivity;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingXiaochengxuActivity;
import cn.zaltavia.mclient.msaleapp.cusView.SearchBar;
import cn.zaltavia.mclient.msaleapp.cusView.SideBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14 (customers and suppliers, customer picker, coupons) and issue 17 item 5. */
public class CustomersTest extends AppTest {

    /** Name and points of each row of an A-Z list, as shown. */
    private static List<String> rows(ListView lv) {
        // Returns an empty list while the adapter is still null, so awaitRows can poll before the
        // data has arrived instead of failing.
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so no
            // recycled view carries text from another row.
            View row = lv.getAdapter().getView(i, null, lv);
            // Joins name and points with one space, so a customer with 35 points reads as "name
            // 积分:35".
            out.add(text(row, R.id.tv_city_name) + " " + text(row, R.id.tv_city2_name));
        }
        return out;
    }

    /** The letter headers the rows show (only the first row of each letter has one). */
    private static String headers(ListView lv) {
        // Yields one character per row: the header letter where the header view is visible, "-"
        // where it is hidden. Three customers under A, X and Z give "AXZ", and two under A then
        // one under Z would give "A-Z". The adapter must already be set.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            b.append(row.findViewById(R.id.tv_catagory).getVisibility() == View.VISIBLE ? text(row, R.id.tv_catagory) : "-");
        }
        return b.toString();
    }

    private static void tapRow(ListView lv, int i) {
        // Clicks position i with a freshly built row view, passing i as the id as well.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /**
     * Index 0 holds the customers and index 1 the suppliers, as the tests use them. The fragment
     * must already have a view, or getView returns null.
     */
    private static ListView page(CustomerActivity book, int i) {
        ViewPager pager = book.findViewById(R.id.page_viewpager);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return f.getView().findViewById(R.id.customer_listview);
    }

    private static ActivityController<CustomerActivity> openBook(HomeActivity home) {
        // Taps the home button, checks that the intent targets CustomerActivity, and builds it
        // through create, start and resume. It returns the controller so a test can later deliver
        // newIntent to the same instance.
        click(home, R.id.customerList_btn);
        Intent i = awaitStarted(home);
        assertEquals(CustomerActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(CustomerActivity.class, i).setup();
    }

    private static void awaitRows(final ListView lv, final String... rows) {
        // Polls until the rendered rows equal the expected ones exactly, in order and with nothing
        // extra.
        waitUntil(() -> rows(lv).equals(Arrays.asList(rows)));
    }

    @Test
    public void bookShowsCustomersAndForAManagerSuppliers() {
        CustomerActivity book = openBook(loginManager()).get();
        // A manager gets two pages, customers and suppliers.
        assertEquals(2, ((ViewPager) book.findViewById(R.id.page_viewpager)).getAdapter().getCount());
        ListView customers = page(book, 0);
        // Rows are sorted by the letter of each name, as the headers A, X, Z show.
        awaitRows(customers, "阿花 积分:0", "小明 积分:35", "张三 积分:120");
        assertEquals("AXZ", headers(customers));
        // 小明 came through the mini-program, 张三 did not
        assertEquals(View.VISIBLE, customers.getAdapter().getView(1, null, customers).findViewById(R.id.tv_wechat_flag).getVisibility());
        assertEquals(View.GONE, customers.getAdapter().getView(2, null, customers).findViewById(R.id.tv_wechat_flag).getVisibility());
        // Tapping the supplier label switches the pager to page 1, whose list then loads.
        click(book, R.id.show_supplier_textview);
        awaitRows(page(book, 1), "恒通五金批发 积分:0");

        CustomerActivity clerkBook = openBook(loginClerk()).get();
        // A clerk sees no tab strip and only the customer page.
        assertEquals(View.GONE, clerkBook.findViewById(R.id.toolbar_lines).getVisibility());
        assertEquals(1, ((ViewPager) clerkBook.findViewById(R.id.page_viewpager)).getAdapter().getCount());
        awaitRows(page(clerkBook, 0), "阿花 积分:0", "小明 积分:35", "张三 积分:120");
    }

    @Test
    public void addASupplierFromTheBookAndACustomerFromThePicker() {
        HomeActivity home = loginManager();
        CustomerActivity book = openBook(home).get();
        // Adding from the book starts the add screen and finishes the book, which is started
        // afresh after the save.
        menu(book, R.id.toolbar, R.id.menu_ac_add_user);
        CustomerOperatorActivity add = startFrom(CustomerOperatorActivity.class, awaitStarted(book));
        assertTrue(book.isFinishing());
        // With nothing entered, the name is checked first, after the confirmation dialog is
        // accepted.
        click(add, R.id.save_btn);
        confirm();
        assertEquals(add.getString(R.string.err_client_add_invalid_name), ShadowToast.getTextOfLatestToast());
        type(add, R.id.customername_edittext, "建材批发部");
        click(add, R.id.save_btn);
        confirm();
        assertEquals(add.getString(R.string.err_client_add_invalid_type), ShadowToast.getTextOfLatestToast());
        // radiobutton0 is the supplier type, since the new entry turns up on page 1.
        click(add, R.id.usertype_radiobutton0);
        type(add, R.id.customerphone_edittext, "0571-80001111");
        click(add, R.id.save_btn);
        confirm();
        CustomerActivity again = startFrom(CustomerActivity.class, awaitStarted(add));
        click(again, R.id.show_supplier_textview);
        awaitRows(page(again, 1), "恒通五金批发 积分:0", "建材批发部 积分:0");

        CustomerSelectCustomerActivityActivity picker = start(CustomerSelectCustomerActivityActivity.class,
                new Intent(home, CustomerSelectCustomerActivityActivity.class));
        ListView lv = picker.findViewById(R.id.lv_contact);
        awaitRows(lv, "阿花 积分:0", "小明 积分:35", "张三 积分:120");
        // From the picker the add screen opens with the type fixed, radiobutton1 checked and
        // radiobutton0 disabled, so only a customer can be added.
        menu(picker, R.id.toolbar_customer_sel, R.id.menu_ac_add_user);
        Intent toAdd = awaitStarted(picker);
        CustomerOperatorActivity add2 = startFrom(CustomerOperatorActivity.class, toAdd);
        assertTrue(((RadioButton) add2.findViewById(R.id.usertype_radiobutton1)).isChecked());
        assertFalse(add2.findViewById(R.id.usertype_radiobutton0).isEnabled());
        type(add2, R.id.customername_edittext, "李四");
        click(add2, R.id.save_btn);
        confirm();
        waitUntil(add2::isFinishing);
        // The add screen finishes with result code 2001. That code and its result intent are
        // handed to the picker, which reloads and places the new name in letter order.
        assertEquals(2001, shadowOf(add2).getResultCode());
        shadowOf(picker).receiveResult(toAdd, 2001, shadowOf(add2).getResultIntent());
        awaitRows(lv, "阿花 积分:0", "李四 积分:0", "小明 积分:35", "张三 积分:120");
    }

    @Test
    public void viewAndEditACustomerAndViewASupplier() {
        ActivityController<CustomerActivity> c = openBook(loginManager());
        CustomerActivity book = c.get();
        ListView customers = page(book, 0);
        awaitRows(customers, "阿花 积分:0", "小明 积分:35", "张三 积分:120");
        tapRow(customers, 2);
        CustomerOperatorActivity view = startFrom(CustomerOperatorActivity.class, awaitStarted(book));
        // The details arrive asynchronously, so the name is awaited before the other fields are
        // read.
        waitUntil(() -> text(view.getWindow().getDecorView(), R.id.customername_textview).equals("张三"));
        assertEquals("客户信息", text(view.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("客户 13800000001 解放路12号 2024-01-05", text(view.getWindow().getDecorView(), R.id.usertype_textview)
                + " " + text(view.getWindow().getDecorView(), R.id.customerphone_textview) + " "
                + text(view.getWindow().getDecorView(), R.id.customeraddress_textview) + " "
                + text(view.getWindow().getDecorView(), R.id.customerdate_textview));
        // The edit button reveals the edit form, filled with the current values.
        click(view, R.id.edit_btn);
        assertEquals(View.VISIBLE, view.findViewById(R.id.editInfo_scrollview).getVisibility());
        assertEquals("张三", text(view.getWindow().getDecorView(), R.id.customername_edittext));
        type(view, R.id.customername_edittext, "张三丰");
        type(view, R.id.customeraddress_edittext, "延安路1号");
        click(view, R.id.save_btn);
        confirm();
        // Saving starts the book again. newIntent delivers that intent to the existing book, which
        // reloads the same ListView held in customers.
        Intent back = awaitStarted(view);
        assertEquals(CustomerActivity.class.getName(), back.getComponent().getClassName());
        c.newIntent(back);
        awaitRows(customers, "阿花 积分:0", "小明 积分:35", "张三丰 积分:120");
        tapRow(customers, 2);
        CustomerOperatorActivity view2 = startFrom(CustomerOperatorActivity.class, awaitStarted(book));
        // Opening the row again shows the saved address, so the edit reached the server.
        waitUntil(() -> text(view2.getWindow().getDecorView(), R.id.customeraddress_textview).equals("延安路1号"));

        click(book, R.id.show_supplier_textview);
        awaitRows(page(book, 1), "恒通五金批发 积分:0");
        tapRow(page(book, 1), 0);
        CustomerOperatorActivity sup = startFrom(CustomerOperatorActivity.class, awaitStarted(book));
        // A supplier row opens the same screen with supplier titles and labels.
        waitUntil(() -> text(sup.getWindow().getDecorView(), R.id.usertype_textview).equals("供应商"));
        assertEquals("供应商信息 供应商名", text(sup.getWindow().getDecorView(), R.id.toolbar_title) + " "
                + text(sup.getWindow().getDecorView(), R.id.customername_label_textview));
    }

    /** Job 4, and issue 17 item 5: a side-bar letter shows that letter's first customer at the top. */
    @Test
    public void pickerFiltersJumpsByLetterAndHandsTheCustomerToTheSale() {
        // Names are one of two characters plus a letter from a to t. For example, i = 0 gives the
        // first character with 'a', and i = 25 gives the second with 'a' + 5 = 'f'. Ids run from
        // 100 to 139.
        for (int i = 0; i < 40; i++) { // enough rows that the list scrolls: 20 more under A and 20 under Z
            JsonObject c = new JsonObject();
            c.addProperty("customerid", 100 + i);
            c.addProperty("customername", (i < 20 ? "安" : "赵") + (char) ('a' + i % 20));
            c.addProperty("usertype", "1");
            c.addProperty("customerdate", "2024-01-01 00:00:00");
            server.table("customers").add(c);
        }
        HomeActivity home = loginManager();
        click(home, R.id.saleOperator_btn);
        SaleOperatorActivity sale = startFrom(SaleOperatorActivity.class, awaitStarted(home));
        click(sale, R.id.customerName_textview);
        Intent toPicker = awaitStarted(sale);
        CustomerSelectCustomerActivityActivity picker = startFrom(CustomerSelectCustomerActivityActivity.class, toPicker);
        final ListView lv = picker.findViewById(R.id.lv_contact);
        // Three seeded customers plus 40 added rows make 43.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 43);
        // The A group holds the first seeded customer plus 20 added names, indices 0 to 20, so the
        // first row under X sits at index 21.
        assertEquals("小明 积分:35", rows(lv).get(21));

        SideBar bar = picker.findViewById(R.id.sidrbar);
        // The bar must be laid out first, or its height, and with it the touch position, would be
        // 0.
        waitUntil(() -> bar.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A press and release at mid-height pick the letter drawn there. The list then scrolls
        // that letter's first row to the top.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0)); // A X Z
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, bar.getHeight() / 2f, 0));
        waitUntil(() -> lv.getFirstVisiblePosition() != 0);
        assertEquals(21, lv.getFirstVisiblePosition());

        SearchBar search = picker.findViewById(R.id.et_search);
        // Filtering is immediate and matches characters of the name. Latin input such as "xiao"
        // also finds a match, as the second query shows.
        search.setEditText("张");
        assertEquals(Arrays.asList("张三 积分:120"), rows(lv));
        search.setEditText("xiao");
        assertEquals(Arrays.asList("小明 积分:35"), rows(lv));
        // Tapping a row finishes the picker with RESULT_OK. The picker's result intent is handed
        // to the sale screen, which shows the name, and the id travels as the string extra
        // "cusid".
        tapRow(lv, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(sale).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("小明", text(sale.getWindow().getDecorView(), R.id.customerName_textview));
        assertEquals("3", shadowOf(picker).getResultIntent().getStringExtra("cusid"));
    }

    @Test
    public void couponsOfAMiniProgramCustomerAreListedAndIssued() {
        loginManager();
        // The settings screen starts with no intent.
        SettingXiaochengxuActivity settings = start(SettingXiaochengxuActivity.class, null);
        click(settings, R.id.settingSaleCoupon_textview);
        CustomerSelectCustomerActivityActivity picker = startFrom(CustomerSelectCustomerActivityActivity.class,
                awaitStarted(settings));
        ListView lv = picker.findViewById(R.id.lv_contact);
        // Opened from the mini-program settings, the picker lists only the two customers that have
        // a wechat flag. The third seeded customer is left out.
        awaitRows(lv, "阿花 积分:0", "小明 积分:35");
        // Here a tap opens the coupon detail screen instead of returning a result.
        tapRow(lv, 1);
        Intent toDetail = awaitStarted(picker);
        ActivityController<CustomerCouponDetailActivity> dc =
                Robolectric.buildActivity(CustomerCouponDetailActivity.class, toDetail).setup();
        CustomerCouponDetailActivity detail = dc.get();
        // The points are shown as an account with two decimals.
        assertEquals("小明 35.00", text(detail.getWindow().getDecorView(), R.id.customername_textview) + " "
                + text(detail.getWindow().getDecorView(), R.id.account_textview));
        ListView coupons = detail.findViewById(R.id.listview);
        waitUntil(() -> coupons.getAdapter().getCount() == 1);
        View row = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("100.00 10.00 2张 不可与其余券一起用 每个订单最多用1张", text(row, R.id.total_textview) + " "
                + text(row, R.id.minus_textview) + " " + text(row, R.id.num_textview) + " "
                + text(row, R.id.unique_textview) + " " + text(row, R.id.count_textview));

        // a money-off coupon, with its checks
        click(detail, R.id.add_btn);
        CustomerCouponOperatorActivity op = startFrom(CustomerCouponOperatorActivity.class, awaitStarted(detail));
        // Each step lists the field to type into (0 with null types nothing), the text, and the
        // toast expected after tapping add. The checks run in the order quantity, threshold,
        // amount off, per-order count, and then amount not above the threshold (60 > 50).
        Object[][] steps = {{0, null, "请输入数量"}, {R.id.num_edittext, "3", "请输入满减线"},
                {R.id.total_edittext, "50", "请输入满减额度"}, {R.id.minus_edittext, "60", "请输入每个订单可用张数"},
                {R.id.count_edittext, "2", "满减额度不能大于满减线"}};
        for (Object[] s : steps) {
            if (s[1] != null) type(op, (Integer) s[0], (String) s[1]);
            click(op, R.id.add_btn);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        // Lowering the amount to 5, which is below the threshold of 50, passes every check.
        type(op, R.id.minus_edittext, "5");
        click(op, R.id.add_btn);
        assertEquals("保存完成！", awaitToast());
        // After saving, the operator screen starts the detail screen. newIntent makes the existing
        // detail reload, so its list grows from 1 to 2.
        dc.newIntent(awaitStarted(op));
        waitUntil(() -> coupons.getAdapter().getCount() == 2);
        row = coupons.getAdapter().getView(1, null, coupons);
        assertEquals("50.00 5.00 3张 不可与其余券一起用 每个订单最多用2张", text(row, R.id.total_textview) + " "
                + text(row, R.id.minus_textview) + " " + text(row, R.id.num_textview) + " "
                + text(row, R.id.unique_textview) + " " + text(row, R.id.count_textview));

        // a discount coupon that may be used with others
        click(detail, R.id.add_btn);
        CustomerCouponOperatorActivity op2 = startFrom(CustomerCouponOperatorActivity.class, awaitStarted(detail));
        // The discount type hides the money-off fields and asks for a discount instead.
        click(op2, R.id.type1_radiobutton);
        assertEquals(View.GONE, op2.findViewById(R.id.type0_ll1).getVisibility());
        type(op2, R.id.num_edittext, "1");
        click(op2, R.id.add_btn);
        assertEquals("请输入折扣", ShadowToast.getTextOfLatestToast());
        type(op2, R.id.discount_edittext, "120");
        click(op2, R.id.add_btn);
        // A discount above 100 is refused.
        assertEquals("折扣不能大于100%", ShadowToast.getTextOfLatestToast());
        type(op2, R.id.discount_edittext, "85");
        // A per-order count of 0 is shown later as no limit.
        type(op2, R.id.count_edittext, "0");
        click(op2, R.id.unique_textview);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        click(op2, R.id.add_btn);
        assertEquals("保存完成！", awaitToast());
        dc.newIntent(awaitStarted(op2));
        waitUntil(() -> coupons.getAdapter().getCount() == 3);
        row = coupons.getAdapter().getView(2, null, coupons);
        // Discount rows hide the money-off area and fill the discount fields.
        assertEquals(View.GONE, row.findViewById(R.id.area_0).getVisibility());
        assertEquals("85.00 1张 可以与其余券一起用 每个订单可无限制使用", text(row, R.id.discount_textview) + " "
                + text(row, R.id.num2_textview) + " " + text(row, R.id.unique_textview) + " "
                + text(row, R.id.count_textview));
    }

    @Test
    public void aServerErrorIsReportedInTheBookAndThePicker() throws Exception {
        HomeActivity home = loginManager();
        // failingServer returns a running HttpServer. The finally block stops it with no delay,
        // even when a wait fails.
        HttpServer failing = failingServer();
        try {
            openBook(home);
            waitUntil(() -> "网络访问异常".equals(ShadowToast.getTextOfLatestToast()));
            // The toast is cleared so that the second wait cannot be met by the first screen's
            // toast.
            ShadowToast.reset();
            start(CustomerSelectCustomerActivityActivity.class, new Intent(home, CustomerSelectCustomerActivityActivity.class));
            waitUntil(() -> "网络访问异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void anUnknownSessionSendsTheBookAndThePickerBackToLogin() {
        HomeActivity home = loginManager();
        // Clearing the server's sessions makes the next request carry an unknown session.
        server.clearSessions();
        CustomerActivity book = openBook(home).get();
        assertEquals(LoginActivity.class.getName(), awaitStarted(book).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so that the picker's own login toast is the one checked.
        ShadowToast.reset();
        CustomerSelectCustomerActivityActivity picker = start(CustomerSelectCustomerActivityActivity.class,
                new Intent(home, CustomerSelectCustomerActivityActivity.class));
        assertEquals(LoginActivity.class.getName(), awaitStarted(picker).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
