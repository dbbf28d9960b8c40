/*
 * These tests drive the sale list screen, opened from Home, against the test server. order() saves
 * orders through the add-order endpoint before the list opens, and stored() reads the server's
 * sales table to check what a settle or delete left behind. tab() moves the outer ViewPager to a
 * page and selects a tab of that page's inner TabLayout. Both fragments are found by the
 * "android:switcher:<pager id>:<position>" tags the pagers give them. rows() waits until a tab's
 * adapter holds an exact count and then reads the order numbers by binding each row. pull() fakes
 * a finger drag to refresh or load more, and openList() keeps the controller so tests can deliver
 * new intents or end the screen's lifecycle.
 */
package cn.zaltavia.mclient.msaleapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleDetailActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleListActivity;
import cn.zaltavia.mclient.msaleapp.base.BaseApplication;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.entity.Sale;
import cn.zaltavia.mclient.msaleapp.entity.SalesDetails;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.OkHttpManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SaleListActivity from Home: the three pages and their tabs, search, detail, delete, settle, batch settle. */
public class SaleListsTest extends AppTest {

    /**
     * Set by openList(); tapOpensDetail and paymentAnswered use it to deliver an intent or end the
     * screen's lifecycle, so they must call openList() first.
     */
    private ActivityController<SaleListActivity> controller;

    /** Saves an order through sale_3/add_order.do as the new-sale screen does; answers its number. */
    private static int order(int customer, String type, String status, String payable, String paid, String day) throws Exception {
        Sale s = new Sale();
        s.setCreatedate(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        s.setCustomerid(customer);
        s.setOrderType(type);
        s.setOrderStatus(status);
        s.setPaymentone(new BigDecimal(paid).signum() > 0 ? "2" : "");
        s.setOneAmount(new BigDecimal(paid));
        s.setTwoAmount(BigDecimal.ZERO);
        s.setAmount(BigDecimal.ZERO);
        s.setAmountPayable(new BigDecimal(payable));
        s.setPaymentAmount(BigDecimal.ZERO);
        SalesDetails d = new SalesDetails();
        d.setCommodityid(1);
        d.setCommodityName("十字螺丝刀 6寸");
        d.setUnitPrice(new BigDecimal(payable));
        d.setQuantity(BigDecimal.ONE);
        d.setProductclassid(-1);
        s.setOrderItems(Arrays.asList(d));
        // The session id of the logged-in user is sent with the post, so the order is saved under
        // that session.
        String ssid = ((BaseApplication) RuntimeEnvironment.getApplication()).getSSID();
        String body = OkHttpManager.getInstance().newCall(OkHttpManager.generatePostJsonRequest(UrlConstance.URL_SALE_ADD,
                GsonManager.getInstance().toJson(s, Sale.class), "t", ssid)).execute().body().string();
        // The anonymous TypeToken subclass keeps the generic type, so the data field parses as a
        // Sale.
        ServerResponse<Sale> r = GsonManager.getInstance().fromJson(body, new TypeToken<ServerResponse<Sale>>() {}.getType());
        return r.getData().getOrdercode();
    }

    private SaleListActivity openList(HomeActivity home) {
        // Clicking the Home button starts the list screen; the intent it started is then built
        // into the activity, and setup() runs create, start and resume.
        click(home, R.id.saleList_btn);
        controller = Robolectric.buildActivity(SaleListActivity.class, awaitStarted(home)).setup();
        return controller.get();
    }

    /** The tab's fragment after the user shows that page and taps that tab. */
    private static Fragment tab(SaleListActivity a, int page, int tab) {
        ((ViewPager) a.findViewById(R.id.fragment_viewpager)).setCurrentItem(page);
        // Idling the main looper runs the page change, so the page's fragment is attached before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment outer = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_viewpager + ":" + page);
        ((TabLayout) outer.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The inner pager sits in the outer fragment's child fragment manager and uses the same
        // tag scheme for its tabs.
        return outer.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.child_viewpager + ":" + tab);
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.saleList);
    }

    /** Waits until the tab lists n rows and answers the order numbers shown. */
    private static List<String> rows(Fragment f, final int n) {
        final ListView l = list(f);
        // The list fills from the server asynchronously, so this waits for the adapter count to
        // equal n exactly; a tab that loads more or fewer rows never passes.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter().getCount() == n;
            }
        });
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each row is bound fresh by row(), and its text loses the "订单号：" label (with a
            // full-width colon), leaving only the code.
            codes.add(((TextView) row(f, i).findViewById(R.id.ordercode_textview)).getText().toString().replace("订单号：", ""));
        }
        return codes;
    }

    private static View row(Fragment f, int i) {
        ListView l = list(f);
        // With a null convertView the adapter inflates a new row from its current data, so
        // listeners on that row act on the adapter's data.
        return l.getAdapter().getView(i, null, l);
    }

    /** A finger drag over the pull view: down (dy > 0) refreshes, up (dy < 0) loads more. */
    private static void pull(Fragment f, int dy) {
        AbPullToRefreshView v = (AbPullToRefreshView) f.getView().findViewById(R.id.abPullToRefreshView);
        ListView l = list(f);
        // The list is scrolled to the last row for a load-more drag, or to the first row for a
        // refresh drag, before the drag begins.
        l.setSelection(dy < 0 ? l.getCount() - 1 : 0); // the user scrolls to the end or the top first
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The press starts at (50, 500), and 20 moves 10 ms apart each add dy/20. For dy = -1000
        // that is -50 per step, ending at y = -500, and the release comes 300 ms after the press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 500 + dy * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 500 + dy, 0));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a date in the date picker that the view opens. */
    private static void pickDate(View opener, int y, int m, int d) {
        opener.performClick();
        pickDate(y, m, d);
    }

    /** Chooses the payment method in the settle dialog. */
    private static void choose(Dialog d, String method) {
        RadioGroup rg = (RadioGroup) d.findViewById(R.id.radio_group);
        for (int i = 0; i < rg.getChildCount(); i++) {
            // Clicks every radio button whose label equals the method; if no label matches,
            // nothing is chosen.
            if (method.equals(((RadioButton) rg.getChildAt(i)).getText().toString())) {
                rg.getChildAt(i).performClick();
            }
        }
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static JsonObject stored(int ordercode) {
        // Returns the server table's own object, so edits made by a test are in that table; the
        // answer is null once the order is deleted.
        for (JsonObject o : server.table("sales")) {
            if (o.get("ordercode").getAsInt() == ordercode) return o;
        }
        return null;
    }

    @Test
    public void pagesAndTabsListTheirOrdersFifteenAtATime() throws Exception {
        HomeActivity home = loginManager();
        List<Integer> paid = new ArrayList<>();
        // Seventeen paid orders, so the first load of 15 leaves two for the load-more drag.
        for (int i = 0; i < 17; i++) {
            paid.add(order(1, "1", "0", "10", "10", "2024-05-01"));
        }
        int held = order(1, "1", "1", "10", "0", "2024-05-02");
        int owing = order(1, "1", "2", "10", "0", "2024-05-02");
        int part = order(1, "0", "4", "10", "4", "2024-05-02");
        int refundPaid = order(1, "0", "0", "8", "8", "2024-05-02");
        SaleListActivity a = openList(home);

        Fragment done = tab(a, 0, 0);
        // Newest first: the first row is the last order saved.
        List<String> first = rows(done, 15);
        assertEquals(String.valueOf(paid.get(16)), first.get(0));
        // Dragging up at the list's end loads the next page, which brings the count to 17 with the
        // oldest order last.
        pull(done, -1000);
        assertEquals(String.valueOf(paid.get(0)), rows(done, 17).get(16));
        // A refresh drag reloads just the first 15 rows.
        pull(done, 1000);
        rows(done, 15);

        assertEquals(Arrays.asList(String.valueOf(held)), rows(tab(a, 0, 1), 1));
        // The owing tab shows status 2 and status 4 orders, newest first: `part` was saved after
        // `owing`.
        assertEquals(Arrays.asList(String.valueOf(part), String.valueOf(owing)), rows(tab(a, 0, 2), 2));
        // Both type "0" orders appear here, so `part` is listed in both the owing tab and this
        // one.
        assertEquals(Arrays.asList(String.valueOf(refundPaid), String.valueOf(part)), rows(tab(a, 0, 3), 2));

        assertEquals(Arrays.asList("1005", "1004", "1003", "1002", "1001"), rows(tab(a, 1, 0), 5));
        assertEquals(Arrays.asList("1002"), rows(tab(a, 1, 1), 1));
        assertEquals(Arrays.asList("1003"), rows(tab(a, 1, 2), 1));
        assertEquals(Arrays.asList("1001"), rows(tab(a, 2, 0), 1));
        assertEquals(Arrays.asList("1005"), rows(tab(a, 2, 1), 1));
        assertEquals(Arrays.asList("1004"), rows(tab(a, 2, 2), 1));
        assertEquals(2, rows(tab(a, 0, 2), 2).size()); // back on the first page, rebuilt
    }

    @Test
    public void searchNarrowsTheTabByCustomerAndDates() throws Exception {
        HomeActivity home = loginManager();
        order(1, "1", "0", "10", "10", "2024-03-01");
        int wanted = order(1, "1", "0", "10", "10", "2024-05-01");
        order(4, "1", "0", "10", "10", "2024-05-01");
        SaleListActivity a = openList(home);
        Fragment done = tab(a, 0, 0);
        rows(done, 3);
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_ac_search, 0);
        ((EditText) a.findViewById(R.id.item_searchbar_input)).setText("张三");
        // With a from date and a to date set, the March order for customer 1 falls outside the
        // range, and the customer-4 order is left out by the name.
        pickDate(a.findViewById(R.id.fd_textview), 2024, 4, 1);
        pickDate(a.findViewById(R.id.td_textview), 2024, 6, 30);
        click(a, R.id.item_searchbar_btn);
        assertEquals(Arrays.asList(String.valueOf(wanted)), rows(done, 1));

        // Moving the start date after the end date stops the search with a toast.
        pickDate(a.findViewById(R.id.fd_textview), 2024, 7, 1);
        click(a, R.id.item_searchbar_btn);
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());

        // Closing the search bar clears the filter, and the tab lists all three orders again.
        toolbar.getMenu().performIdentifierAction(R.id.menu_ac_search, 0);
        assertEquals(View.GONE, a.findViewById(R.id.searchbar_ll).getVisibility());
        rows(done, 3);

        toolbar.getMenu().performIdentifierAction(R.id.menu_ac_search, 0); // an end date alone; no start label filters
        pickDate(a.findViewById(R.id.td_textview), 2024, 4, 1);
        // The toast count is taken first so the test can prove that the search with only an end
        // date raises no date-order toast.
        int toasts = ShadowToast.shownToastCount();
        click(a, R.id.item_searchbar_btn);
        assertEquals(1, rows(done, 1).size());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("", a.onFragmentInteraction(1)); // the untouched start label is sent as no date
    }

    /** Binds row `to` into the view that row `from` had, as the list does with a row scrolled off. */
    private static View reuse(Fragment f, int from, int to) {
        // The view of row `from` is passed as convertView, so the adapter rebinds a used view, and
        // the test checks that nothing from the earlier row stays on it.
        ListView l = list(f);
        return l.getAdapter().getView(to, row(f, from), l);
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnOrder() throws Exception {
        HomeActivity home = loginManager();
        order(1, "1", "0", "10", "0", "2024-05-01");
        order(1, "1", "0", "10", "10", "2024-05-02");
        order(1, "1", "1", "10", "0", "2024-05-01");
        order(1, "1", "1", "10", "4", "2024-05-02");
        stored(1001).addProperty("orderStatus", "11"); // a second order awaiting refund, unpaid
        stored(1001).remove("createTime");
        stored(1005).addProperty("paymentDate", "2024-05-08 00:00:00");
        stored(1002).addProperty("orderStatus", "10"); // a second returned order, unpaid
        stored(1004).addProperty("paymentDate", "2024-05-08 00:00:00");
        SaleListActivity a = openList(home);

        Fragment done = tab(a, 0, 0);
        rows(done, 2);
        // Rebinding row 0 into the view of row 1 must still show the payment-mode field.
        assertEquals(View.VISIBLE, reuse(done, 1, 0).findViewById(R.id.paymentMode_textview).getVisibility());
        Fragment held = tab(a, 0, 1);
        rows(held, 2);
        assertEquals(View.VISIBLE, reuse(held, 1, 0).findViewById(R.id.paymentMode_textview).getVisibility());
        Fragment mini = tab(a, 1, 0);
        rows(mini, 5);
        assertEquals("", text(reuse(mini, 0, 4), R.id.amount_textview));
        Fragment refunds = tab(a, 2, 1);
        // Both status-11 orders show here, the one with a payment date first.
        assertEquals(Arrays.asList("1005", "1001"), rows(refunds, 2));
        assertEquals("", text(reuse(refunds, 0, 1), R.id.orderType_textview));
        Fragment returned = tab(a, 2, 2);
        assertEquals(Arrays.asList("1004", "1002"), rows(returned, 2));
        assertEquals("", text(reuse(returned, 0, 1), R.id.orderType_textview));
    }

    @Test
    public void tapOpensDetailAndRefreshOnReturnReloadsTheTab() throws Exception {
        HomeActivity home = loginManager();
        int other = order(4, "1", "2", "20", "0", "2024-05-01");
        int owing = order(1, "1", "2", "10", "0", "2024-05-02");
        SaleListActivity a = openList(home);
        Fragment tab = tab(a, 0, 2);
        rows(tab, 2);
        // A click on the row view opens the detail screen, with the order code passed in the extra
        // "oId".
        row(tab, 0).performClick();
        Intent it = awaitStarted(a);
        assertEquals(owing, it.getExtras().getInt("oId"));
        final SaleDetailActivity detail = startFrom(SaleDetailActivity.class, it);
        // The pay button appears only once the detail screen has loaded the order.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.pay_btn).getVisibility() == View.VISIBLE;
            }
        });
        click(detail, R.id.pay_btn);
        choose(dialog(), "现金");
        dialog().findViewById(R.id.dialog_btn_sure).performClick();
        // After payment the detail screen starts the list again with refresh "1".
        Intent back = awaitStarted(detail);
        assertEquals("1", back.getStringExtra("refresh"));
        // Delivering that intent reloads the tab, and the paid order leaves the owing tab.
        controller.newIntent(back);
        assertEquals(Arrays.asList(String.valueOf(other)), rows(tab, 1));

        Fragment mini = tab(a, 1, 0); // the lists without row buttons open the detail by item click
        rows(mini, 5);
        list(mini).performItemClick(row(mini, 0), 0, 0);
        assertEquals(1005, awaitStarted(a).getExtras().getInt("oId"));
    }

    @Test
    public void deleteHeldOrderAsksThenDeletesAndReloads() throws Exception {
        HomeActivity home = loginManager();
        int held = order(1, "1", "1", "10", "0", "2024-05-02");
        SaleListActivity a = openList(home);
        Fragment tab = tab(a, 0, 1);
        rows(tab, 1);
        // The second row button of a held order deletes it; Cancel leaves the server copy in
        // place, and Sure removes it.
        row(tab, 0).findViewById(R.id.tv_lbl_order_btn2).performClick();
        assertEquals("确认删除吗?", text(dialog(), R.id.dialog_title));
        dialog().findViewById(R.id.dialog_btn_cancel).performClick();
        assertTrue(stored(held) != null);
        row(tab, 0).findViewById(R.id.tv_lbl_order_btn2).performClick();
        dialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("删除成功", awaitToast());
        rows(tab, 0);
        assertEquals(null, stored(held));
    }

    @Test
    public void settleOneOwingOrderAndPayOutOneRefund() throws Exception {
        HomeActivity home = loginManager();
        int part = order(1, "1", "4", "10", "4", "2024-05-02");
        int refund = order(1, "0", "2", "8", "0", "2024-05-02");
        SaleListActivity a = openList(home);
        Fragment owing = tab(a, 0, 2);
        rows(owing, 2);
        // Rows are newest first, so row 1 is `part`, which is owed 10 − 4 = 6.00.
        row(owing, 1).findViewById(R.id.tv_lbl_order_btn).performClick();
        Dialog d = dialog();
        assertEquals("是否确认收款6.00元?", text(d, R.id.dialog_title));
        // Confirming with no method chosen is refused with a toast.
        d.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The second title line opens a date picker; the date picked becomes the stored payment
        // date.
        pickDate(d.findViewById(R.id.dialog_title2), 2024, 6, 3);
        choose(d, "微信");
        d.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("支付成功", awaitToast());
        assertEquals(Arrays.asList(String.valueOf(refund)), rows(owing, 1));
        JsonObject o = stored(part);
        assertEquals("0", o.get("orderStatus").getAsString());
        // WeChat is stored as payment mode "0", and Alipay later as "1".
        assertEquals("0", o.get("paymentMode").getAsString());
        assertEquals(0, new BigDecimal("6").compareTo(o.get("paymentAmount").getAsBigDecimal()));
        assertTrue(o.get("paymentDate").getAsString().startsWith("2024-06-03"));

        Fragment refunds = tab(a, 0, 3);
        rows(refunds, 1);
        row(refunds, 0).findViewById(R.id.tv_lbl_order_btn).performClick();
        d = dialog();
        assertEquals("是否确认退款8.00元?", text(d, R.id.dialog_title));
        d.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("请选择收款方式", ShadowToast.getTextOfLatestToast());
        choose(d, "现金");
        d.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("退款成功", awaitToast());
        rows(refunds, 1);
        // Once the refund is paid out, the row stays in the refund tab but its button is hidden.
        assertEquals(View.GONE, row(refunds, 0).findViewById(R.id.tv_lbl_order_btn).getVisibility());
        assertEquals("0", stored(refund).get("orderStatus").getAsString());
        assertEquals(0, new BigDecimal("8").compareTo(stored(refund).get("paymentAmount").getAsBigDecimal()));
        pull(refunds, 1000);
        assertEquals(0, list(refunds).getCount()); // the list view is told at once that its rows are gone
        rows(refunds, 1);
    }

    @Test
    public void paymentAnsweredAfterLeavingTheListIsDropped() throws Exception {
        HomeActivity home = loginManager();
        order(1, "1", "2", "10", "0", "2024-05-02");
        SaleListActivity a = openList(home);
        Fragment owing = tab(a, 0, 2);
        rows(owing, 1);
        row(owing, 0).findViewById(R.id.tv_lbl_order_btn).performClick();
        choose(dialog(), "现金");
        // While the server's monitor is held, the confirm click and one idle pass run before the
        // reply arrives.
        synchronized (server) { // the server answers once the screen has settled
            dialog().findViewById(R.id.dialog_btn_sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5); // until the answer waits on the main thread
        }
        controller.pause().stop().destroy(); // the user has gone back meanwhile
        shadowOf(Looper.getMainLooper()).idle();
        // The reply that arrives after the screen is destroyed still shows its toast.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batchSettleChoosesSeveralAndPaysThemAll() throws Exception {
        HomeActivity home = loginManager();
        int sale = order(1, "1", "2", "10", "0", "2024-05-02");
        int part = order(1, "1", "4", "10", "4", "2024-05-02");
        int refund = order(1, "0", "2", "5", "0", "2024-05-02");
        SaleListActivity a = openList(home);
        Fragment tab = tab(a, 0, 2);
        rows(tab, 3);
        View bar = tab.getView().findViewById(R.id.relative);
        TextView count = (TextView) tab.getView().findViewById(R.id.txtcount);

        // A long press starts choosing mode with the pressed row already chosen, which shows the
        // bar with a count of 1.
        row(tab, 0).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("已选择 1 条", count.getText().toString());
        tab.getView().findViewById(R.id.cancle).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        row(tab, 0).performLongClick();
        ((CheckBox) row(tab, 0).findViewById(R.id.tv_lbl_order_btn2)).performClick();
        assertEquals("已选择 0 条", count.getText().toString());
        tab.getView().findViewById(R.id.delete).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            row(tab, i).findViewById(R.id.tv_lbl_order_btn2).performClick();
        }
        assertEquals("已选择 3 条", count.getText().toString());
        tab.getView().findViewById(R.id.delete).performClick();
        Dialog d = dialog();
        // 11.00 = 10 for `sale` + 6 still owed on `part` − 5 for the refund order.
        assertEquals("是否确认收款11.00元?", text(d, R.id.dialog_title));
        choose(d, "支付宝");
        d.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("支付成功", awaitToast());
        rows(tab, 0);
        assertEquals(View.GONE, bar.getVisibility());
        for (int id : new int[]{sale, part, refund}) {
            assertEquals("0", stored(id).get("orderStatus").getAsString());
            assertEquals("1", stored(id).get("paymentMode").getAsString());
        }
        assertEquals(0, new BigDecimal("6").compareTo(stored(part).get("paymentAmount").getAsBigDecimal()));

        // the refund tab: only refunds still owed start choosing; the sum is refunded
        int r1 = order(1, "0", "2", "5", "0", "2024-05-03");
        // `r2` is a refund with 3 already paid of 10, so 7 is still owed.
        int r2 = order(1, "0", "4", "10", "3", "2024-05-03");
        Fragment refunds = tab(a, 0, 3);
        rows(refunds, 3);
        bar = refunds.getView().findViewById(R.id.relative);
        // Row 2 is the refund settled above; a long press on an order no longer owed does not
        // start choosing mode.
        row(refunds, 2).performLongClick();
        assertEquals(View.GONE, bar.getVisibility());
        row(refunds, 0).performLongClick();
        row(refunds, 1).findViewById(R.id.tv_lbl_order_btn2).performClick();
        assertEquals("已选择 2 条", ((TextView) refunds.getView().findViewById(R.id.txtcount)).getText().toString());
        refunds.getView().findViewById(R.id.delete).performClick();
        d = dialog();
        // 12.00 = 7 still owed on `r2` + 5 for `r1`.
        assertEquals("是否确认退款12.00元?", text(d, R.id.dialog_title));
        d.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("请选择退款方式", ShadowToast.getTextOfLatestToast());
        choose(d, "现金");
        d.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("退款成功", awaitToast());
        assertEquals(View.GONE, bar.getVisibility()); // the refunded orders are no longer chosen
        assertEquals("0", stored(r1).get("orderStatus").getAsString());
        // `r2`'s paid amount rises from 3 to the full 10 − 3 = 7 refunded.
        assertEquals(0, new BigDecimal("7").compareTo(stored(r2).get("paymentAmount").getAsBigDecimal()));
    }

    @Test
    public void lostServerOrSessionOnReload() throws Exception {
        HomeActivity home = loginManager();
        order(1, "1", "0", "10", "10", "2024-05-01");
        SaleListActivity a = openList(home);
        Fragment done = tab(a, 0, 0);
        rows(done, 1);
        // With the server down, a refresh drag ends in the network-error toast.
        server.stop();
        pull(done, 1000);
        assertEquals("网络访问异常", awaitToast());
        server.start(PORT);
        // After the restart no session is known to the server, so the next refresh sends the user
        // to the login screen.
        server.clearSessions();
        pull(done, 1000);
        Intent it = awaitStarted(a);
        assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
    }
}
