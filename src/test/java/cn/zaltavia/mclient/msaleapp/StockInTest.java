/*
 * Drives the stock-in screens under Robolectric and checks both what they show and what ends up in
 * the tables that server exposes. Each test starts from loginManager(). It moves between
 * activities by taking the intent a screen started and starting the target activity from it, then
 * passes results back with newIntent or receiveResult. The private helpers fill in one order line,
 * open the new-order and list screens, pick the first supplier, and post orders straight to the
 * add call, so that the list and payment tests start from known data. The expected amounts follow
 * from cost prices of 8.00 for 6901234567001, 22.00 for 6901234567002 and 6.00 for 6901234567003,
 * as traced below.
 */
package cn.zaltavia.mclient.msaleapp;

import android.content.Intent;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import cn.zaltavia.mclient.msaleapp.activities.CommodityPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CommodityTypeListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerSelectSupplierActivity;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.activities.MainPurchaseDetailActivity;
import cn.zaltavia.mclient.msaleapp.activities.MainPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.MainPurchaseOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.PurchaseOperatorActivity;
import cn.zaltavia.mclient.msaleapp.base.BaseApplication;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.fragmennts.MainPurchasePayFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.MainPurchaseUnpayFragment;
import cn.zaltavia.mclient.msaleapp.netConfig.OkHttpManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock-in orders as a manager keeps them: new, lines, supplier, list, payment, detail and edit. */
public class StockInTest extends StockBase {

    /** Opens a line form from the stock-in screen, waits for what it loads, sets the quantity and hands the line back. */
    private static void line(MainPurchaseOperatorActivity mpo, final PurchaseOperatorActivity po, String quantity) {
        // The line form fills the goods name in on its own from what it loads, for example after a
        // barcode lookup, so typing the quantity earlier could race that load. On the hand-typed
        // form the name is already set, so this wait passes at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(po, R.id.commodityname_edittext).length() > 0;
            }
        });
        type(po, R.id.quantity_edittext, quantity);
        click(po, R.id.add_btn);
        // Adding a line starts the stock-in screen again with the line as an extra, and newIntent
        // delivers it to the open screen instead of creating a second one.
        newIntent(mpo, awaitStarted(po));
    }

    private static MainPurchaseOperatorActivity openNewStockIn(HomeActivity home) {
        click(home, R.id.mainPurchaseOperator_btn);
        // The returned activity is the one the click asked for, built from the intent the home
        // screen started.
        return startFrom(MainPurchaseOperatorActivity.class, awaitStarted(home));
    }

    private static void pickSupplier(MainPurchaseOperatorActivity mpo) {
        click(mpo, R.id.supplieName_textview);
        // This takes the intent the click just started, and the same intent is passed back to
        // receiveResult below so that it pairs with the request.
        Intent ask = shadowOf(mpo).getNextStartedActivity();
        CustomerSelectSupplierActivity sup = startFrom(CustomerSelectSupplierActivity.class, ask);
        // Row 0 of the contact list is expected to be 恒通五金批发, as the test that follows checks.
        tapRow(sup, R.id.lv_contact, 0);
        // This feeds the picker's result code and intent to the stock-in screen as its activity
        // result, which is how the supplier name reaches the form.
        shadowOf(mpo).receiveResult(ask, shadowOf(sup).getResultCode(), shadowOf(sup).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newStockInWithLinesFromListByHandAndScan() throws Exception {
        // The title 商品入库 marks a new order, and the edit test below expects 编辑入库 instead.
        MainPurchaseOperatorActivity mpo = openNewStockIn(loginManager());
        assertEquals("商品入库", text(mpo, R.id.toolbar_title));
        click(mpo, R.id.purchasedate_textview);
        // The date is chosen through the picker, and the stored purchasedate is later checked to
        // start with 2026-12-01.
        pickDate(2026, 12, 1);
        pickSupplier(mpo);
        assertEquals("恒通五金批发", text(mpo, R.id.supplieName_textview));

        // a line from the goods list (newest first: goods 1 is the fifth row)
        click(mpo, R.id.add_purchase_btn);
        CommodityPurchaseListActivity list = startFrom(CommodityPurchaseListActivity.class, awaitStarted(mpo));
        // The extra "to" tells the goods list which screen a tapped row should open.
        assertEquals("PurchaseOperator", list.getIntent().getStringExtra("to"));
        tapRow(list, R.id.commoditypurchase_listview, 4);
        line(mpo, startFrom(PurchaseOperatorActivity.class, awaitStarted(list)), "5");

        // a new goods item typed by hand, its type from the type list, its picture from the camera
        mpo.findViewById(R.id.add_purchase_btn).performLongClick();
        // A long click opens an empty line form, so every goods field is typed by hand.
        PurchaseOperatorActivity hand = startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo));
        type(hand, R.id.commodityname_edittext, "不锈钢合页");
        type(hand, R.id.safetyQuantity_edittext, "2");
        type(hand, R.id.costPrice_edittext, "3.5");
        type(hand, R.id.retailPrice_edittext, "6");
        type(hand, R.id.barCode_edittext, "6909990000001");
        click(hand, R.id.type_textview);
        CommodityTypeListActivity types = startFrom(CommodityTypeListActivity.class, awaitStarted(hand));
        tapRow(types, R.id.commoditytype_listview, 1);
        // The type list hands its choice back through a new intent to the form that opened it.
        newIntent(hand, awaitStarted(types));
        assertEquals("水暖管件", text(hand, R.id.type_textview));
        addPicture(hand, true);
        line(mpo, hand, "10");

        // a scanned line, then deleted again
        scanPda("6901234567002");
        line(mpo, startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo)), "3");
        // 5 × 8.00 + 10 × 3.50 + 3 × 22.00 = 40 + 35 + 66 = 141.00.
        assertEquals("141.00", text(mpo, R.id.amount_edittext));
        // Row 2 is the third line added, which is the scanned one.
        row(mpo, R.id.purchase_list, 2).findViewById(R.id.del_btn).performClick();
        confirm();
        assertEquals(2, rows(mpo, R.id.purchase_list));

        // edit the first line: 6 instead of 5
        tapRow(mpo, R.id.purchase_list, 0);
        PurchaseOperatorActivity edit = startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo));
        // The extra from = 1 is what sets this form apart as editing an existing line rather than
        // adding a new one.
        assertEquals(1, edit.getIntent().getIntExtra("from", 0));
        line(mpo, edit, "6");
        // With the scanned line gone and the first line at 6: 6 × 8.00 + 35.00 = 83.00.
        assertEquals("83.00", text(mpo, R.id.amount_edittext));

        click(mpo, R.id.paymentStatus_textview);
        choose(1); // 预付
        click(mpo, R.id.paymentMethod_textview);
        choose(0); // 现金
        type(mpo, R.id.paymentmoney_edittext, "30");
        type(mpo, R.id.remarks_edittext, "十二月进货");
        // Saving asks for confirmation first. The screen is then expected to close after the
        // success toast.
        click(mpo, R.id.save_btn);
        confirm();
        assertEquals("添加入库成功", awaitToast());
        assertTrue(mpo.isFinishing());

        List<JsonObject> orders = server.table("mainpurchases");
        assertEquals(1, orders.size());
        JsonObject o = orders.get(0);
        // The second status choice (预付) is stored as "2", and the first method choice (现金) is
        // stored as "2" as well.
        assertEquals("2", o.get("paymentStatus").getAsString());
        assertEquals("2", o.get("paymentMethod").getAsString());
        assertEquals(30, o.get("paymentmoney").getAsInt());
        assertEquals(83, o.get("amount").getAsInt());
        assertTrue(o.get("purchasedate").getAsString().startsWith("2026-12-01"));
        assertEquals(2, o.getAsJsonArray("purchaseItems").size());
        // Only the final quantity of 6 counts, so the test expects 46, which is a stock of 40 plus
        // 6.
        assertEquals(46, goods("6901234567001").get("stock").getAsInt());
        // The deleted scanned line adds nothing, so this goods item keeps the stock the test
        // expects, 5.
        assertEquals(5, goods("6901234567002").get("stock").getAsInt());
        JsonObject made = goods("6909990000001");
        assertEquals(10, made.get("stock").getAsInt());
        assertEquals("水暖管件", made.get("type").getAsString());
        // The camera picture is uploaded, and the new goods item keeps the URL it is served at.
        assertTrue(made.get("commodityurl").getAsString().contains("/files/upload"));
    }

    /** Stores a stock-in order through the backend's own add call, as another device of the shop would. */
    private static void addOrder(int supplier, String status, String paid, Object... barcodeQuantity) throws Exception {
        JsonObject o = new JsonObject();
        JsonArray lines = new JsonArray();
        java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
        // barcodeQuantity alternates barcode and Integer quantity, so its length must be even, and
        // a quantity that is not an Integer fails the cast.
        for (int i = 0; i < barcodeQuantity.length; i += 2) {
            // A deep copy of the goods record becomes the order line, so adding quantity does not
            // touch the stored goods.
            JsonObject g = goods((String) barcodeQuantity[i]).deepCopy();
            g.addProperty("quantity", (Integer) barcodeQuantity[i + 1]);
            // The amount is the sum of cost price × quantity, for example 10 × 6.00 = 60.00 for
            // 6901234567003.
            amount = amount.add(g.get("costPrice").getAsBigDecimal().multiply(new java.math.BigDecimal((Integer) barcodeQuantity[i + 1])));
            lines.add(g);
        }
        o.addProperty("supplierid", supplier);
        o.addProperty("amount", amount);
        o.addProperty("paymentStatus", status);
        // A null paid leaves out method and money, as an unpaid order needs. Otherwise the method
        // is "2", which the list shows as 现金.
        if (paid != null) {
            o.addProperty("paymentMethod", "2");
            o.addProperty("paymentmoney", paid);
        }
        o.addProperty("remarks", "补货");
        o.add("purchaseItems", lines);
        // The app's own session id is sent as the token, so the order is stored under the
        // logged-in user.
        String ssid = ((BaseApplication) RuntimeEnvironment.getApplication()).getSSID();
        okhttp3.Response r = OkHttpManager.getInstance().newCall(OkHttpManager.generatePostJsonRequest(
                UrlConstance.URL_MAINPURCHASE_ADD, o.toString(), null, ssid)).execute();
        // Success is judged from the raw JSON text containing status 0.
        assertTrue(r.body().string().contains("\"status\":0"));
    }

    private static View tab(MainPurchaseListActivity mpl, Class<?> page) {
        // Fragments are matched by class among those attached to the activity, and the view of the
        // first match is returned.
        for (Fragment f : mpl.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        // A page that is not attached fails the test with its class as the message.
        throw new AssertionError(page);
    }

    private static ListView tabList(MainPurchaseListActivity mpl, Class<?> page, final int count) {
        final ListView list = (ListView) tab(mpl, page).findViewById(R.id.mainPurchaseList);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the count alone could catch a list part-way through a reload.
                // Requiring that no OkHttp call is still running makes sure a late answer cannot
                // change the list after the check.
                return list.getAdapter().getCount() == count
                        && OkHttpManager.getInstance().dispatcher().runningCallsCount() == 0;
            }
        });
        return list;
    }

    /**
     * This works like tab but returns the fragment itself, so the tests can call its refresh and
     * load-more listeners.
     */
    private static Fragment page(MainPurchaseListActivity mpl, Class<?> page) {
        for (Fragment f : mpl.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f;
        }
        throw new AssertionError(page);
    }

    private static MainPurchaseListActivity openList(HomeActivity home) {
        click(home, R.id.mainPurchaseList_btn);
        return startFrom(MainPurchaseListActivity.class, awaitStarted(home));
    }

    @Test
    public void stockInListTabsPagingAndSupplierSearch() throws Exception {
        HomeActivity home = loginManager();
        // Customer row 1 is copied so the new supplier 9 has every field a supplier needs, with
        // only its id and name changed.
        JsonObject other = server.table("customers").get(1).deepCopy();
        other.addProperty("customerid", 9);
        other.addProperty("customername", "顺发建材");
        server.table("customers").add(other);
        // Sixteen unpaid orders of 8.00 each go to supplier 2.
        for (int i = 0; i < 16; i++) addOrder(2, "0", null, "6901234567001", 1);
        // Order 17 is part-paid (status "2") for 2 × 6.00 = 12.00 and is the only order from 顺发建材.
        addOrder(9, "2", "10", "6901234567003", 2);
        // Order 18 is fully paid and belongs to the paid tab only.
        addOrder(2, "1", "8", "6901234567001", 1);

        MainPurchaseListActivity mpl = openList(home);
        // The unpaid tab holds statuses "0" and "2", which makes 17 orders, and shows the newest
        // 15 first. Order 17 comes first because order 18 is paid.
        ListView unpaid = tabList(mpl, MainPurchaseUnpayFragment.class, 15);
        View first = unpaid.getAdapter().getView(0, null, unpaid);
        assertEquals("供应商：顺发建材", text(first, R.id.supplieName_textview));
        assertEquals("总金额(元)：12.00", text(first, R.id.amount_textview));
        assertTrue(text(first, R.id.payMoney_text).endsWith("现金10.00"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.payBtn_btn).getVisibility());
        ((AbPullToRefreshView.OnFooterLoadListener) page(mpl, MainPurchaseUnpayFragment.class)).onFooterLoad(null);
        // Loading the footer fetches the two oldest orders, so 15 + 2 = 17.
        tabList(mpl, MainPurchaseUnpayFragment.class, 17);
        ((AbPullToRefreshView.OnHeaderRefreshListener) page(mpl, MainPurchaseUnpayFragment.class)).onHeaderRefresh(null);
        // A header refresh starts over from the first page of 15.
        tabList(mpl, MainPurchaseUnpayFragment.class, 15);

        ((AbPullToRefreshView.OnHeaderRefreshListener) page(mpl, MainPurchaseUnpayFragment.class)).onHeaderRefresh(null); // still loading at the search
        search(mpl, "顺发");
        // A refresh is still in flight when the search starts. The wait for one row with no call
        // running shows that the older refresh answer did not replace the search result.
        tabList(mpl, MainPurchaseUnpayFragment.class, 1);
        ((AbPullToRefreshView.OnHeaderRefreshListener) page(mpl, MainPurchaseUnpayFragment.class)).onHeaderRefresh(null); // still loading as the paid tab loads
        click(mpl, R.id.pay_tab_textview);
        // The search text still applies on the paid tab, and the paid order is from supplier 2, so
        // the list is empty.
        tabList(mpl, MainPurchasePayFragment.class, 0);
        tabList(mpl, MainPurchaseUnpayFragment.class, 1);
        search(mpl, "");
        // Clearing the search shows order 18 on the paid tab: 1 × 8.00, with no pay button.
        ListView paid = tabList(mpl, MainPurchasePayFragment.class, 1);
        View row = paid.getAdapter().getView(0, null, paid);
        assertEquals("总金额：¥ 8.00", text(row, R.id.amount_textview));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.payBtn_btn).getVisibility());
    }

    @Test
    public void payFromUnpaidTabAndFromDetail() throws Exception {
        HomeActivity home = loginManager();
        addOrder(2, "2", "50", "6901234567003", 10); // 60.00, 50 paid before
        addOrder(2, "0", null, "6901234567001", 5); // 40.00
        MainPurchaseListActivity mpl = openList(home);
        // Both orders are unpaid in the sense of this tab: one is status "2" and the other is "0".
        ListView unpaid = tabList(mpl, MainPurchaseUnpayFragment.class, 2);

        // Row 0 is the newest order, the unpaid 40.00 one.
        unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.payBtn_btn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("是否确认支付40.00元?", text(pay.getWindow().getDecorView(), R.id.dialog_title));
        pay.findViewById(R.id.dialog_btn_sure).performClick();
        // Confirming before a method is chosen is refused and the dialog stays open.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) pay.findViewById(R.id.radio_group)).getChildAt(1).performClick(); // 支付宝
        pay.findViewById(R.id.dialog_title2).performClick();
        // The date picked here for the payment is expected back as paymentdate 2026-12-03.
        pickDate(2026, 12, 3);
        pay.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("支付成功", awaitToast());
        tabList(mpl, MainPurchaseUnpayFragment.class, 1);
        // Index 1 is the second order stored, the 40.00 one.
        JsonObject a = server.table("mainpurchases").get(1);
        assertEquals("1", a.get("paymentStatus").getAsString());
        // The second radio button (支付宝) is stored as returnMethod "1".
        assertEquals("1", a.get("returnMethod").getAsString());
        assertEquals(40, a.get("returnMoney").getAsInt());
        assertTrue(a.get("paymentdate").getAsString().startsWith("2026-12-03"));

        // Only the prepaid order is left, so row 0 opens its detail.
        tapRow(mpl, R.id.mainPurchaseList, 0);
        MainPurchaseDetailActivity detail = startFrom(MainPurchaseDetailActivity.class, awaitStarted(mpl));
        assertEquals("预付", text(detail, R.id.paymentStatus_textview));
        assertEquals("现金 50.00", text(detail, R.id.paymentmoney_textview));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.prepaydate_ll).getVisibility());
        click(detail, R.id.pay_btn);
        // The rest of the prepaid order is 60.00 − 50.00 = 10.00.
        assertEquals("是否确认支付10.00元?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_group)).getChildAt(2).performClick(); // 微信
        confirm();
        assertEquals("支付成功", awaitToast());
        // The detail screen restarts the list with a new intent, after which both orders are
        // expected on the paid tab.
        newIntent(mpl, awaitStarted(detail));
        tabList(mpl, MainPurchasePayFragment.class, 2);
        click(mpl, R.id.unpay_tab_textview);
        tabList(mpl, MainPurchaseUnpayFragment.class, 0);
        JsonObject b = server.table("mainpurchases").get(0);
        // The third radio button (微信) is stored as "0". The earlier prepayment of 50 stays next to
        // the 10 paid now.
        assertEquals("0", b.get("returnMethod").getAsString());
        assertEquals(10, b.get("returnMoney").getAsInt());
        assertEquals(50, b.get("paymentmoney").getAsInt());
    }

    @Test
    public void detailShowsOrderAndEditUpdatesStockByDifference() throws Exception {
        HomeActivity home = loginManager();
        addOrder(2, "0", null, "6901234567001", 5, "6901234567003", 10); // 100.00; stock 45 and 130
        MainPurchaseListActivity mpl = openList(home);
        tabList(mpl, MainPurchaseUnpayFragment.class, 1);
        tapRow(mpl, R.id.mainPurchaseList, 0);
        MainPurchaseDetailActivity detail = startFrom(MainPurchaseDetailActivity.class, awaitStarted(mpl));
        assertEquals("恒通五金批发", text(detail, R.id.supplieName_textview));
        // 5 × 8.00 + 10 × 6.00 = 100.00.
        assertEquals("100.00", text(detail, R.id.amount_textview));
        assertEquals("未付", text(detail, R.id.paymentStatus_textview));
        assertEquals("补货", text(detail, R.id.remarks_textview));
        // An unpaid order hides the paid-money row.
        assertEquals(View.GONE, detail.findViewById(R.id.paymentmoney_ll).getVisibility());
        View line = row(detail, R.id.purchase_list, 1);
        assertEquals("PPR水管 20mm", text(line, R.id.commodityname_textview));

        click(detail, R.id.edit_btn);
        MainPurchaseOperatorActivity mpo = startFrom(MainPurchaseOperatorActivity.class, awaitStarted(detail));
        assertEquals("编辑入库", text(mpo, R.id.toolbar_title));
        // Row 1 is the PPR pipe line, the same order as on the detail screen.
        tapRow(mpo, R.id.purchase_list, 1);
        assertEquals("恒通五金批发", text(mpo, R.id.supplieName_textview));
        assertEquals("100.00", text(mpo, R.id.amount_edittext));
        line(mpo, startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo)), "4"); // PPR 10 -> 4
        row(mpo, R.id.purchase_list, 0).findViewById(R.id.del_btn).performClick(); // screwdrivers out
        confirm();
        // Only 4 × 6.00 remains, which is 24.00.
        assertEquals("24.00", text(mpo, R.id.amount_edittext));
        click(mpo, R.id.save_btn);
        confirm();
        assertEquals("修改入库成功", awaitToast());
        // Saving an edit starts a screen with reload = "1" so that the detail and list load again.
        assertEquals("1", awaitStarted(mpo).getStringExtra("reload"));
        // The stock follows the difference between the orders: 45 − 5 = 40 for the deleted line,
        // and 130 − 10 + 4 = 124 for PPR.
        assertEquals(40, goods("6901234567001").get("stock").getAsInt());
        assertEquals(124, goods("6901234567003").get("stock").getAsInt());
        JsonObject o = server.table("mainpurchases").get(0);
        assertEquals(24, o.get("amount").getAsInt());
        assertEquals(1, o.getAsJsonArray("purchaseItems").size());
    }

    /**
     * This returns whatever toast is newest after the click.
     */
    private static String toastAfter(Activity a, int id) {
        click(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void stockInChecksUnknownBarcodeAndExpiredSession() throws Exception {
        MainPurchaseOperatorActivity mpo = openNewStockIn(loginManager());
        // Each save here must be refused, in order, first for the date, then the supplier, then
        // the missing lines.
        assertEquals("请选择日期", save(mpo));
        click(mpo, R.id.purchasedate_textview);
        pickDate(2026, 12, 5);
        assertEquals("请选择供应商", save(mpo));
        pickSupplier(mpo);
        assertEquals("请添加入库信息", save(mpo));

        // An unknown barcode still opens the line form, and that form shows a not-found toast.
        scanPda("6900000000099");
        PurchaseOperatorActivity unknown = startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo));
        awaitToastText("未找到条码对应的商品");
        assertEquals("6900000000099", text(unknown, R.id.barCode_edittext));
        // The scanned code is kept in the field and locked, so the new goods item is created under
        // that barcode.
        assertFalse(unknown.findViewById(R.id.barCode_edittext).isEnabled());

        mpo.findViewById(R.id.add_purchase_btn).performLongClick();
        PurchaseOperatorActivity po = startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo));
        // Each step types one field and expects the next refusal. The checks run in the order
        // name, quantity, safety stock, cost, retail price and barcode. Both 1.2345 and 9.9999 are
        // refused as prices, while "15" and "25" are accepted.
        String[][] steps = {
                {null, null, "请输入商品名称"}, {"commodityname", "铜球阀", "请输入数量"}, {"quantity", ".", "数量格式不正确"},
                {"quantity", "0", "数量不能等于0"}, {"quantity", "4", "请输入安全库存"}, {"safetyQuantity", ".", "安全库存格式不正确"},
                {"safetyQuantity", "0", "安全库存不能等于0"},
                {"safetyQuantity", "1", "请输入成本价格"}, {"costPrice", "1.2345", "成本价格格式不正确"},
                {"costPrice", "15", "请输入零售价格"}, {"retailPrice", ".", "零售价格格式不正确"}, {"retailPrice", "0", "零售价格不能等于0"},
                {"retailPrice", "9.9999", "零售价格格式不正确"}, {"retailPrice", "25", "请输入条形码"}};
        for (String[] step : steps) {
            if (step[0] != null) {
                // The field id is found by its resource name, for example costPrice_edittext.
                type(po, po.getResources().getIdentifier(step[0] + "_edittext", "id", po.getPackageName()), step[1]);
            }
            // The field name is used as the assertion message, so a failure shows which step
            // broke.
            assertEquals(step[0], step[2], toastAfter(po, R.id.add_btn));
        }
        type(po, R.id.barCode_edittext, "6909990000002");
        // The camera returns RESULT_CANCELED with no data, which must leave the line without a
        // picture.
        shadowOf(po).receiveResult(askPicture(po, true), Activity.RESULT_CANCELED, null);
        click(po, R.id.add_btn);
        Intent line = awaitStarted(po);
        assertNull(line.getStringExtra("commodityurl")); // the camera came back without a photo
        newIntent(mpo, line);
        // 4 × 15.00 cost = 60.00.
        assertEquals("60.00", text(mpo, R.id.amount_edittext));

        type(mpo, R.id.amount_edittext, "");
        assertEquals("请输入总金额", save(mpo));
        // The value "6o" ends in a letter o, not a zero, so it is a malformed amount.
        type(mpo, R.id.amount_edittext, "6o");
        assertEquals("总金额的格式输入不正确", save(mpo));
        type(mpo, R.id.amount_edittext, "60");
        assertEquals("支付状态未选择", save(mpo));
        click(mpo, R.id.paymentStatus_textview);
        choose(1); // 预付
        assertEquals("请选择支付方式", save(mpo));
        click(mpo, R.id.paymentMethod_textview);
        choose(3); // POS机
        assertEquals("请输入支付金额", save(mpo));
        type(mpo, R.id.paymentmoney_edittext, "1.2345");
        assertEquals("支付金额的格式输入不正确", save(mpo));
        type(mpo, R.id.paymentmoney_edittext, "60");
        // Paying 60 against a total of 60 counts as too much for a prepayment, while 20 is
        // accepted below.
        assertEquals("支付金额不能大于等于总金额", save(mpo));
        type(mpo, R.id.paymentmoney_edittext, "20");
        // Dropping every server session makes the next call come back as an expired login.
        server.clearSessions();
        click(mpo, R.id.save_btn);
        confirm();
        assertEquals("登录已失效，请重新登录", awaitToast());
        assertEquals(LoginActivity.class.getName(), awaitStarted(mpo).getComponent().getClassName());
        // The refused save must store nothing.
        assertEquals(0, server.table("mainpurchases").size());
    }
}
