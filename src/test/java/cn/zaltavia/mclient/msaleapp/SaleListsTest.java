package cn.zaltavia.mclient.msaleapp;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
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
        String ssid = ((BaseApplication) RuntimeEnvironment.getApplication()).getSSID();
        String body = OkHttpManager.getInstance().newCall(OkHttpManager.generatePostJsonRequest(UrlConstance.URL_SALE_ADD,
                GsonManager.getInstance().toJson(s, Sale.class), "t", ssid)).execute().body().string();
        ServerResponse<Sale> r = GsonManager.getInstance().fromJson(body, new TypeToken<ServerResponse<Sale>>() {}.getType());
        return r.getData().getOrdercode();
    }

    private SaleListActivity openList(HomeActivity home) {
        click(home, R.id.saleList_btn);
        controller = Robolectric.buildActivity(SaleListActivity.class, awaitStarted(home)).setup();
        return controller.get();
    }

    /** The tab's fragment after the user shows that page and taps that tab. */
    private static Fragment tab(SaleListActivity a, int page, int tab) {
        ((ViewPager) a.findViewById(R.id.fragment_viewpager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment outer = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_viewpager + ":" + page);
        ((TabLayout) outer.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return outer.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.child_viewpager + ":" + tab);
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.saleList);
    }

    /** Waits until the tab lists n rows and answers the order numbers shown. */
    private static List<String> rows(Fragment f, final int n) {
        final ListView l = list(f);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter().getCount() == n;
            }
        });
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            codes.add(((TextView) row(f, i).findViewById(R.id.ordercode_textview)).getText().toString().replace("订单号：", ""));
        }
        return codes;
    }

    private static View row(Fragment f, int i) {
        ListView l = list(f);
        return l.getAdapter().getView(i, null, l);
    }

    /** A finger drag over the pull view: down (dy > 0) refreshes, up (dy < 0) loads more. */
    private static void pull(Fragment f, int dy) {
        AbPullToRefreshView v = (AbPullToRefreshView) f.getView().findViewById(R.id.abPullToRefreshView);
        ListView l = list(f);
        l.setSelection(dy < 0 ? l.getCount() - 1 : 0); // the user scrolls to the end or the top first
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 500 + dy * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 500 + dy, 0));
    }

    @Test
    public void pagesAndTabsListTheirOrdersFifteenAtATime() throws Exception {
        HomeActivity home = loginManager();
        List<Integer> paid = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            paid.add(order(1, "1", "0", "10", "10", "2024-05-01"));
        }
        int held = order(1, "1", "1", "10", "0", "2024-05-02");
        int owing = order(1, "1", "2", "10", "0", "2024-05-02");
        int part = order(1, "0", "4", "10", "4", "2024-05-02");
        int refundPaid = order(1, "0", "0", "8", "8", "2024-05-02");
        SaleListActivity a = openList(home);

        Fragment done = tab(a, 0, 0);
        List<String> first = rows(done, 15);
        assertEquals(String.valueOf(paid.get(16)), first.get(0));
        pull(done, -1000);
        assertEquals(String.valueOf(paid.get(0)), rows(done, 17).get(16));
        pull(done, 1000);
        rows(done, 15);

        assertEquals(Arrays.asList(String.valueOf(held)), rows(tab(a, 0, 1), 1));
        assertEquals(Arrays.asList(String.valueOf(part), String.valueOf(owing)), rows(tab(a, 0, 2), 2));
        assertEquals(Arrays.asList(String.valueOf(refundPaid), String.valueOf(part)), rows(tab(a, 0, 3), 2));

        assertEquals(Arrays.asList("1005", "1004", "1003", "1002", "1001"), rows(tab(a, 1, 0), 5));
        assertEquals(Arrays.asList("1002"), rows(tab(a, 1, 1), 1));
        assertEquals(Arrays.asList("1003"), rows(tab(a, 1, 2), 1));
        assertEquals(Arrays.asList("1001"), rows(tab(a, 2, 0), 1));
        assertEquals(Arrays.asList("1005"), rows(tab(a, 2, 1), 1));
        assertEquals(Arrays.asList("1004"), rows(tab(a, 2, 2), 1));
    }
}
