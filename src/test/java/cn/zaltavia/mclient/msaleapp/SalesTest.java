/*
 * Drives the sale screens under Robolectric and checks what they show and what the server's tables
 * hold afterwards. Static helpers act for the user: newSale opens a sale and picks its customer,
 * enterLine and addByBarcode add lines through the line screen, and save or refusedSave submits
 * the order. detail and detailScreen open a stored order by its ordercode. The helpers pass each
 * screen's outgoing intent on to the next screen themselves, so a line can only be entered once
 * the sale controller that takes the returned intent exists. Stock and order rows are read
 * straight from server.table to prove what each action did.
 */
package cn.zaltavia.mclient.msaleapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.example.bluetooth.prt.HPRTHelper;
import com.example.bluetooth.prt.HidConncetUtil;
import com.google.gson.JsonObject;
import com.nlscan.android.scan.ScanManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import cn.zaltavia.mclient.msaleapp.activities.CommodityPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerSelectCustomerActivityActivity;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleDetailActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleListActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.SalesDetailOperatorActivity;
import cn.zaltavia.mclient.msaleapp.base.BaseApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10, jobs 1-5 and 7: sale orders through the sale screens against the backend stand-in; issue 7's
 * scans on the sale screens; issue 17 items 1 (part-paid payment) and 4 (an edited line's delivery mark);
 * issue 25's line quantity check, scans after coming back to an order, and recycled line rows.
 */
public class SalesTest extends AppTest {

    // ------------------------------------------------------------------ steps of a sale

    static void idle() {
        // Runs every task queued on the main looper, so that dialog callbacks and posted UI
        // updates are done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks every child of the group whose text equals name; if none matches, nothing is clicked.
     * Each child is cast to TextView, so the group must hold only text-bearing buttons such as
     * RadioButtons.
     */
    static void checkPayment(Activity a, int groupId, String name) {
        RadioGroup g = a.findViewById(groupId);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (name.contentEquals(((TextView) g.getChildAt(i)).getText())) g.getChildAt(i).performClick();
        }
    }

    /**
     * setup() runs the screen through create, start and resume before the customer is chosen, so
     * the picker intent exists for chooseCustomer to answer.
     */
    static ActivityController<SaleOperatorActivity> newSale(String customer, String customerId) {
        ActivityController<SaleOperatorActivity> c = Robolectric.buildActivity(SaleOperatorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaleOperatorActivity.class)).setup();
        chooseCustomer(c.get(), customer, customerId);
        return c;
    }

    /** The customer picker answers as CustomerSelectCustomerActivityActivity does. */
    static void chooseCustomer(SaleOperatorActivity sale, String name, String id) {
        // Tapping the customer field must start the picker; awaitStarted returns that intent so it
        // can be checked and then answered.
        click(sale, R.id.customerName_textview);
        Intent picker = awaitStarted(sale);
        assertEquals(CustomerSelectCustomerActivityActivity.class.getName(), picker.getComponent().getClassName());
        // The result carries the extras cusname and cusid, which the sale screen reads back as the
        // chosen customer.
        shadowOf(sale).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("cusname", name).putExtra("cusid", id));
    }

    /** The line screen, started as its caller starts it: wait for the stock, enter the quantity, add. */
    static void enterLine(ActivityController<SaleOperatorActivity> c, Intent toLine, String quantity) {
        // The two-condition wait below is needed because the stock field starts empty and can show
        // the text "null" before the stock answer arrives; typing a quantity earlier would be
        // checked against no stock.
        final SalesDetailOperatorActivity line = startFrom(SalesDetailOperatorActivity.class, toLine);
        waitUntil(() -> !text(line, R.id.stock_textview).isEmpty() && !"null".equals(text(line, R.id.stock_textview)));
        type(line, R.id.quantity_edittext, quantity);
        click(line, R.id.add_btn);
        // After add, the line screen starts the sale screen again. Handing that intent to the
        // existing controller through newIntent delivers the line to the open sale instead of
        // creating a second one.
        c.newIntent(awaitStarted(line));
    }

    /** A goods item chosen in the goods list by its barcode (what the list hands on). */
    static void addByBarcode(ActivityController<SaleOperatorActivity> c, String barcode, String orderType, String quantity) {
        // A from value of 0 marks a new line; the edit path passes 1, which newSaleFromHome
        // checks.
        enterLine(c, new Intent(c.get(), SalesDetailOperatorActivity.class).putExtra("barcode", barcode)
                .putExtra("from", 0).putExtra("order_type", orderType), quantity);
    }

    static void scanOnPda(String code) throws Exception {
        // The scan result travels as GBK-encoded bytes in the one-bytes extra, broadcast app-wide
        // as the PDA's scan engine does.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ScanManager.ACTION_SEND_SCAN_RESULT)
                .putExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES, code.getBytes("GBK")));
    }

    /** Saves and, asked whether to print, declines; answers the stored order. */
    static JsonObject save(SaleOperatorActivity sale) {
        // The row count is taken before the click because the new order is detected by the table
        // growing. An edit of an existing order adds no row, so editOrderFromDetail submits
        // without this helper.
        int before = server.table("sales").size();
        click(sale, R.id.save_btn);
        confirm("确认提交吗?");
        waitUntil(() -> server.table("sales").size() > before);
        List<JsonObject> all = server.table("sales");
        // The newest row is the last one added, so the order just saved is returned even when
        // earlier tests have left other rows in the table.
        return all.get(all.size() - 1);
    }

    /**
     * Returns null when no goods row has this id, so an assertion on a missing item fails instead
     * of matching a default.
     */
    static BigDecimal stock(int goodsId) {
        for (JsonObject g : server.table("goods")) {
            if (g.get("goodsId").getAsInt() == goodsId) return g.get("stock").getAsBigDecimal();
        }
        return null;
    }

    static BigDecimal dec(JsonObject o, String key) {
        return o.get(key).getAsBigDecimal();
    }

    // ------------------------------------------------------------------ job 1

    @Test
    public void newSaleFromHome() throws Exception {
        HomeActivity home = loginClerk();
        click(home, R.id.saleOperator_btn);
        ActivityController<SaleOperatorActivity> c = Robolectric.buildActivity(SaleOperatorActivity.class, awaitStarted(home)).setup();
        SaleOperatorActivity sale = c.get();

        click(sale, R.id.createdate_textview);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The date picker counts months from zero, so month 2 shows as the third month, written
        // with zero padding.
        assertEquals("2025-03-05", text(sale, R.id.createdate_textview));
        chooseCustomer(sale, "张三", "1");
        click(sale, R.id.orderType_textview);
        // Picker item 0 is the sale type; saleOf picks item 1 for a refund.
        choose(0);
        assertEquals("销售", text(sale, R.id.orderType_textview));

        // from the goods list (in-stock goods, newest first: 三通接头 first)
        click(sale, R.id.add_salesDetails_btn);
        final CommodityPurchaseListActivity goods = startFrom(CommodityPurchaseListActivity.class, awaitStarted(sale));
        final ListView goodsList = goods.findViewById(R.id.commoditypurchase_listview);
        waitUntil(() -> goodsList.getAdapter() != null && goodsList.getAdapter().getCount() > 0);
        goodsList.performItemClick(null, 0, 0);
        Intent toLine = awaitStarted(goods);
        // The first row is goods 4, so that is the item the line below adds.
        assertEquals("6901234567004", toLine.getStringExtra("barcode"));
        enterLine(c, toLine, "4");
        // by a scan (PDA)
        scanOnPda("6901234567001");
        enterLine(c, awaitStarted(sale), "2");
        // Four of goods 4 plus two of goods 1 total 35.00. Later steps give the unit prices: the
        // single line of three left at the end costs 7.50, so goods 4 is 2.50, and 35 minus 10
        // leaves 25 for two of goods 1, or 12.50 each.
        assertEquals("35.00", text(sale, R.id.amountPayable_edittext));

        // edit the first line's quantity
        ListView lines = sale.findViewById(R.id.salesDetailsList_listview);
        lines.performItemClick(null, 0, 0);
        Intent edit = awaitStarted(sale);
        assertEquals(1, edit.getIntExtra("from", -1));
        enterLine(c, edit, "3");
        // With three of goods 4 the total is 3 × 2.50 + 25.00 = 32.50.
        assertEquals("32.50", text(sale, R.id.amountPayable_edittext));
        // delete the scanned line
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.del_btn).performClick();
        confirm("确认删除吗?");
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("7.50", text(sale, R.id.amountPayable_edittext));
        // The first payment amount follows the total after a delete, so both show 7.50.
        assertEquals("7.50", text(sale, R.id.oneAmount_edittext));

        // two payments
        checkPayment(sale, R.id.paymentone_radioGroup, "现金");
        click(sale, R.id.more_btn);
        checkPayment(sale, R.id.paymenttwo_radioGroup, "微信");
        type(sale, R.id.oneAmount_edittext, "5");
        type(sale, R.id.twoAmount_edittext, "2.5");
        JsonObject o = save(sale);
        // Cancelling the print question leads on to the sale list screen.
        answer("保存成功,是否打印", R.id.dialog_btn_cancel);
        assertEquals(SaleListActivity.class.getName(), awaitStarted(sale).getComponent().getClassName());
        // Paid in full (5 + 2.5 = 7.50), so the stored status is 0.
        assertEquals("0", o.get("orderStatus").getAsString());
        assertEquals("1", o.get("orderType").getAsString());
        assertEquals(1, o.get("customerid").getAsInt());
        // The date picked on screen is stored with a midnight time appended.
        assertEquals("2025-03-05 00:00:00", o.get("createdate").getAsString());
        assertEquals("2", o.get("paymentone").getAsString());
        assertEquals("0", o.get("paymenttwo").getAsString());
        // compareTo is used in place of equals, so a stored 5.00 still matches 5;
        // BigDecimal.equals also compares scale.
        assertEquals(0, new BigDecimal("5").compareTo(dec(o, "oneAmount")));
        assertEquals(0, new BigDecimal("2.5").compareTo(dec(o, "twoAmount")));
        assertEquals(1, o.getAsJsonArray("orderItems").size());
        JsonObject line = o.getAsJsonArray("orderItems").get(0).getAsJsonObject();
        assertEquals(4, line.get("commodityid").getAsInt());
        assertEquals(0, new BigDecimal("3").compareTo(dec(line, "quantity")));
        // Only the three of goods 4 that remain left stock, 300 down to 297. The deleted line of
        // goods 1 took nothing, so its stock stays at 40.
        assertEquals(0, new BigDecimal("297").compareTo(stock(4)));
        assertEquals(0, new BigDecimal("40").compareTo(stock(1)));
    }

    /** A sale of the given lines (barcode, quantity pairs) with the prepaid amount ("" pays in full). */
    static JsonObject saleOf(String prepaid, String orderType, String... lines) {
        ActivityController<SaleOperatorActivity> c = newSale("张三", "1");
        // Any order type other than "0" keeps the screen's default, the sale type.
        if ("0".equals(orderType)) {
            click(c.get(), R.id.orderType_textview);
            choose(1);
        }
        // lines is read as barcode and quantity pairs; an odd count makes lines[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < lines.length; i += 2) addByBarcode(c, lines[i], orderType, lines[i + 1]);
        checkPayment(c.get(), R.id.paymentone_radioGroup, "现金");
        // An empty prepaid leaves the field untouched, and the order is then stored as paid in
        // full.
        if (!prepaid.isEmpty()) type(c.get(), R.id.amount_edittext, prepaid);
        JsonObject o = save(c.get());
        answer("保存成功,是否打印", R.id.dialog_btn_cancel);
        return o;
    }

    static ActivityController<SaleDetailActivity> detailScreen(JsonObject order) {
        final ActivityController<SaleDetailActivity> c = Robolectric.buildActivity(SaleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaleDetailActivity.class).putExtra("oId", order.get("ordercode").getAsInt())).setup();
        // The status text is only filled once the order has loaded, so the wait ensures the screen
        // shows the stored order.
        waitUntil(() -> !text(c.get(), R.id.orderStatus_textview).isEmpty());
        return c;
    }

    static SaleDetailActivity detail(JsonObject order) {
        return detailScreen(order).get();
    }

    /** The user leaves the screen for a moment (another one on top) and comes back. */
    static SaleDetailActivity awayAndBack(ActivityController<SaleDetailActivity> c) {
        // The full away-and-back lifecycle runs again, so anything the screen sets up on restart,
        // start or resume is done a second time.
        return c.pause().stop().restart().start().resume().get();
    }

    static JsonObject order(int code) {
        for (JsonObject o : server.table("sales")) if (o.get("ordercode").getAsInt() == code) return o;
        return null;
    }

    static void menu(Activity a) {
        Menu m = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // Fires the toolbar menu's first item as if tapped; on the sale screen this is the suspend
        // action.
        m.performIdentifierAction(m.getItem(0).getItemId(), 0);
    }

    @Test
    public void statusFollowsPaymentAndRefundPutsStockBack() {
        loginClerk();
        JsonObject unpaid = saleOf("0", "1", "6901234567001", "2");
        // A prepaid of 0 leaves status 2, a part payment gives status 4, and full payment gives
        // status 0.
        assertEquals("2", unpaid.get("orderStatus").getAsString());
        JsonObject part = saleOf("10", "1", "6901234567001", "2");
        assertEquals("4", part.get("orderStatus").getAsString());
        assertEquals(0, new BigDecimal("10").compareTo(dec(part, "oneAmount")));
        // Both sales above take goods 1 even though one is unpaid: 40 − 2 − 2 = 36.
        assertEquals(0, new BigDecimal("36").compareTo(stock(1)));
        // a refund order takes goods back, even goods out of stock
        JsonObject refund = saleOf("", "0", "6901234567005", "3");
        assertEquals("0", refund.get("orderType").getAsString());
        assertEquals("0", refund.get("orderStatus").getAsString());
        // The refund adds its three items to goods 5's stock, which becomes 3.
        assertEquals(0, new BigDecimal("3").compareTo(stock(5)));
    }

    static String refusedSave(SaleOperatorActivity sale) {
        click(sale, R.id.save_btn);
        // The toast count is read before confirming, so the check below proves that exactly one
        // toast came from this save attempt.
        int before = ShadowToast.shownToastCount();
        confirm("确认提交吗?");
        assertEquals(before + 1, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saleAndLineChecks() throws Exception {
        loginClerk();
        ActivityController<SaleOperatorActivity> c = Robolectric.buildActivity(SaleOperatorActivity.class).setup();
        SaleOperatorActivity sale = c.get();
        // Each refusal is checked in the order the screen tests it: customer first, then goods,
        // then payment.
        assertEquals("请选择客户", refusedSave(sale));
        chooseCustomer(sale, "张三", "1");
        assertEquals("请添加商品", refusedSave(sale));
        scanOnPda("0000000000000");
        assertEquals("未找到条码对应的商品", awaitToast());

        // the line screen's checks (活动扳手: 5 in stock)
        SalesDetailOperatorActivity line = startFrom(SalesDetailOperatorActivity.class, new Intent(sale, SalesDetailOperatorActivity.class)
                .putExtra("barcode", "6901234567002").putExtra("from", 0).putExtra("order_type", "1"));
        waitUntil(() -> "5".equals(text(line, R.id.stock_textview)));
        // Each pair is a typed quantity and its toast against a stock of 5: empty, zero, more than
        // stock, three decimals, and a lone point that does not parse.
        String[][] cases = {{"", "请输入数量"}, {"0", "数量不能小于或者等于0"}, {"6", "数量不能大于库存"}, {"1.234", "数量最多为2位小数"}, {".", "数量最多为2位小数"}};
        for (String[] k : cases) {
            type(line, R.id.quantity_edittext, k[0]);
            click(line, R.id.add_btn);
            assertEquals(k[1], ShadowToast.getTextOfLatestToast());
        }
        type(line, R.id.quantity_edittext, "1");
        type(line, R.id.unitPrice_edittext, "");
        click(line, R.id.add_btn);
        assertEquals("请输入零售价", ShadowToast.getTextOfLatestToast());
        // No activity started means the line was refused and did not go back to the sale.
        assertNull(shadowOf(line).getNextStartedActivity());

        addByBarcode(c, "6901234567001", "1", "1");
        assertEquals("请选择支付方式", refusedSave(sale));
        type(sale, R.id.amount_edittext, "20");
        // One of goods 1 totals 12.50, so a prepaid of 20 exceeds it.
        assertEquals("预付金额大于总金额", refusedSave(sale));
        type(sale, R.id.amount_edittext, "");
        click(sale, R.id.more_btn);
        type(sale, R.id.twoAmount_edittext, "1");
        assertEquals("请选择第二种支付方式", refusedSave(sale));
        checkPayment(sale, R.id.paymenttwo_radioGroup, "微信");
        // The first amount follows the total, so adding 1 as the second payment makes the sum
        // larger than the total.
        assertEquals("支付金额之和与合计金额不一致", refusedSave(sale));
        type(sale, R.id.amount_edittext, "10");
        // Once a prepaid is set, the payments must add up to it and not to the total.
        assertEquals("支付金额之和与预付金额不一致", refusedSave(sale));

        // a session the server no longer knows goes back to login
        type(sale, R.id.twoAmount_edittext, "");
        checkPayment(sale, R.id.paymenttwo_radioGroup, "微信");
        // Dropping the server's sessions makes the next request unauthorised, which sends the app
        // back to the login screen.
        server.clearSessions();
        click(sale, R.id.save_btn);
        confirm("确认提交吗?");
        assertEquals(LoginActivity.class.getName(), awaitStarted(sale).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 2

    @Test
    public void suspendOrder() {
        loginClerk();
        ActivityController<SaleOperatorActivity> c = newSale("张三", "1");
        addByBarcode(c, "6901234567001", "1", "2");
        menu(c.get());
        confirm("确认挂起吗?");
        assertEquals("保存成功", awaitToast());
        // Suspending adds a row but does not go through save, so the newest row is read directly.
        JsonObject held = server.table("sales").get(server.table("sales").size() - 1);
        assertEquals("1", held.get("orderStatus").getAsString());
        // A held order takes no stock, so goods 1 stays at 40.
        assertEquals(0, new BigDecimal("40").compareTo(stock(1)));

        // an order with a debt, opened for editing, cannot be held
        JsonObject unpaid = saleOf("0", "1", "6901234567001", "1");
        final SaleOperatorActivity edit = start(SaleOperatorActivity.class,
                new Intent(c.get(), SaleOperatorActivity.class).putExtra("oId", unpaid.get("ordercode").getAsInt()));
        // Waits until the loaded order's status text reads unpaid before the menu is tried.
        waitUntil(() -> "未付款".equals(text(edit, R.id.orderStatus_textview)));
        menu(edit);
        assertEquals("欠款订单不能挂起", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ job 3

    @Test
    public void editOrderFromDetail() {
        loginClerk();
        JsonObject o = saleOf("0", "1", "6901234567001", "2", "6901234567004", "4");
        // The first line's detail id is kept to prove later that editing updates this line in
        // place and does not recreate it.
        int kept = o.getAsJsonArray("orderItems").get(0).getAsJsonObject().get("saleDetailsid").getAsInt();
        SaleDetailActivity d = detail(o);
        assertEquals(View.VISIBLE, d.findViewById(R.id.edit_btn).getVisibility());
        click(d, R.id.edit_btn);
        ActivityController<SaleOperatorActivity> c = Robolectric.buildActivity(SaleOperatorActivity.class, awaitStarted(d)).setup();
        final SaleOperatorActivity sale = c.get();
        final ListView lines = sale.findViewById(R.id.salesDetailsList_listview);
        // The edit screen loads its lines from the server, so the wait stops when both are in the
        // list.
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
        assertEquals("编辑订单", text(sale, R.id.toolbar_title));
        lines.performItemClick(null, 0, 0);
        enterLine(c, awaitStarted(sale), "5");
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.del_btn).performClick();
        confirm("确认删除吗?");
        addByBarcode(c, "6901234567003", "1", "1");
        // Five of goods 1 at 12.50 plus one of goods 3 gives 72.30, so goods 3 costs 9.80.
        assertEquals("72.30", text(sale, R.id.amountPayable_edittext));
        type(sale, R.id.amount_edittext, "");
        // Submitted without save() because an edit updates the existing row and the sales table
        // does not grow.
        click(sale, R.id.save_btn);
        confirm("确认提交吗?");
        answer("保存成功,是否打印", R.id.dialog_btn_cancel);

        JsonObject n = order(o.get("ordercode").getAsInt());
        assertEquals(2, n.getAsJsonArray("orderItems").size());
        JsonObject first = n.getAsJsonArray("orderItems").get(0).getAsJsonObject();
        assertEquals(kept, first.get("saleDetailsid").getAsInt());
        assertEquals(0, new BigDecimal("5").compareTo(dec(first, "quantity")));
        assertEquals("0", n.get("orderStatus").getAsString());
        // Stock follows the edit: goods 1 is 40 − 5 = 35, goods 4 gets its 4 back to 300, and
        // goods 3 goes from 120 to 119.
        assertEquals(0, new BigDecimal("35").compareTo(stock(1)));
        assertEquals(0, new BigDecimal("300").compareTo(stock(4)));
        assertEquals(0, new BigDecimal("119").compareTo(stock(3)));
    }

    // ------------------------------------------------------------------ job 4

    @Test
    public void orderDetailShowsStoreAndMiniProgramOrders() {
        loginClerk();
        JsonObject o = saleOf("10", "1", "6901234567001", "2", "6901234567004", "4");
        SaleDetailActivity d = detail(o);
        assertEquals("张三", text(d, R.id.customerName_textview));
        assertEquals("销售", text(d, R.id.orderType_textview));
        // A prepaid of 10 on a 35.00 total shows as the prepaid status.
        assertEquals("预付款", text(d, R.id.orderStatus_textview));
        assertEquals("(2 件商品)", text(d, R.id.salesDetails_count_textview));
        assertEquals(2, ((ListView) d.findViewById(R.id.salesDetailsList_listview)).getAdapter().getCount());
        assertEquals("35.00", text(d, R.id.amountPayable_textview));
        // Looked up inside amount_ll so that the id resolves within that block of the layout.
        assertEquals("10.00", ((TextView) d.findViewById(R.id.amount_ll).findViewById(R.id.amount_textview)).getText().toString());
        assertEquals("现金", text(d, R.id.paymentone_textview));
        assertEquals("10.00", text(d, R.id.oneAmount_textview));
        assertEquals("无", text(d, R.id.paymenttwo_textview));
        assertEquals("李店员", text(d, R.id.operateName_textview));
        // The pay button shows because 25.00 is still owed.
        assertEquals(View.VISIBLE, d.findViewById(R.id.pay_btn).getVisibility());

        // Order 1002 is a seeded mini-program order: it shows delivery fields and hides the
        // payment section.
        SaleDetailActivity mini = detail(order(1002));
        assertEquals("待发货", text(mini, R.id.orderStatus_textview));
        assertEquals("阿花", text(mini, R.id.customerName_textview));
        assertEquals("13900000004", text(mini, R.id.phone_textview));
        assertEquals("10.00", text(mini, R.id.carriage_textview));
        assertEquals("2024-05-07 14:20:00", text(mini, R.id.createTime_textview));
        assertTrue(text(mini, R.id.zone_textview).startsWith("浙江省 杭州市"));
        assertEquals(View.VISIBLE, mini.findViewById(R.id.tracking_edit_area).getVisibility());
        assertEquals(View.GONE, mini.findViewById(R.id.paymentone_area_ll).getVisibility());
    }

    @Test
    public void recycledRowOfLineWithoutPictureKeepsItsIcon() {
        loginClerk();
        // The copy gets a fresh ordercode, so the seeded order stays as it is for the other tests.
        JsonObject o = order(1002).deepCopy(); // an order whose second goods item has no picture
        o.addProperty("ordercode", 1006);
        o.getAsJsonArray("orderItems").get(1).getAsJsonObject().remove("commodityurl");
        server.table("sales").add(o);
        SaleDetailActivity d = detail(o);
        ListView lines = d.findViewById(R.id.salesDetailsList_listview);
        Glide.with(lines).pauseRequests(); // pictures held back, as on a slow network
        View row = lines.getAdapter().getView(0, null, lines); // the first line's picture is on its way
        lines.getAdapter().getView(1, row, lines); // when the list reuses the row for the second line
        final ImageView picture = row.findViewById(R.id.commodityurl_imageview);
        Drawable icon = picture.getDrawable();
        Glide.with(lines).resumeRequests();
        // Glide keeps its Request in the view's tag; the wait ends when no request is held or the
        // held one has completed, so a late result has had its chance to land.
        waitUntil(() -> !(picture.getTag() instanceof Request) || ((Request) picture.getTag()).isComplete());
        assertSame(icon, picture.getDrawable());
    }

    // ------------------------------------------------------------------ job 5 (and issue 17 item 1)

    static void payInDialog(SaleDetailActivity d, int button, String expectedTitle, String missingType) {
        click(d, button);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // The dialog title carries the amount due, which shows the amount was computed before
        // paying.
        assertEquals(expectedTitle, ((TextView) dlg.findViewById(R.id.dialog_title)).getText().toString());
        dlg.findViewById(R.id.dialog_btn_sure).performClick();
        // Confirming before a method is chosen gives the missing-method toast.
        assertEquals(missingType, ShadowToast.getTextOfLatestToast());
        ((RadioGroup) dlg.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        dlg.findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("支付成功", awaitToast());
    }

    @Test
    public void collectPaymentAndPayOutRefund() {
        loginClerk();
        JsonObject part = saleOf("10", "1", "6901234567001", "2");
        // The amount due is the 25.00 total less the 10 prepaid, which is 15.00.
        payInDialog(detail(part), R.id.pay_btn, "是否确认收款15.00元?", "请选择收款方式");
        JsonObject paid = order(part.get("ordercode").getAsInt());
        assertEquals("0", paid.get("orderStatus").getAsString());
        assertEquals(0, new BigDecimal("15").compareTo(dec(paid, "paymentAmount")));
        assertEquals("1", paid.get("paymentMode").getAsString());
        SaleDetailActivity again = detail(paid);
        // After payment, the form6 block shows the collected amount and mode.
        assertEquals(View.VISIBLE, again.findViewById(R.id.form6).getVisibility());
        assertEquals("15.00", text(again, R.id.paymentAmount_textview));
        assertEquals("支付宝", text(again, R.id.paymentMode_textview));

        JsonObject unpaid = saleOf("0", "1", "6901234567004", "2");
        // Two of goods 4 at 2.50 with nothing prepaid leaves 5.00 due.
        payInDialog(detail(unpaid), R.id.pay_btn, "是否确认收款5.00元?", "请选择收款方式");
        assertEquals(0, new BigDecimal("5").compareTo(dec(order(unpaid.get("ordercode").getAsInt()), "paymentAmount")));

        JsonObject refund = saleOf("0", "0", "6901234567004", "2");
        // A refund order pays out through the refund button; its confirm title and missing-method
        // text differ from a collection's.
        payInDialog(detail(refund), R.id.refund_btn, "是否确认退款5.00元?", "请选择退款方式");
        JsonObject out = order(refund.get("ordercode").getAsInt());
        assertEquals("0", out.get("orderStatus").getAsString());
        assertEquals(0, new BigDecimal("5").compareTo(dec(out, "paymentAmount")));
    }

    // ------------------------------------------------------------------ job 7

    static String actOn(int code, int button) {
        // Opens the stored order, taps the action and returns the toast text that follows.
        SaleDetailActivity d = detail(order(code));
        click(d, button);
        return awaitToast();
    }

    @Test
    public void miniProgramOrders() {
        loginClerk();
        // The copy with a new ordercode gives a second order in that state, so the close action
        // can be tested apart from the refund on 1003.
        JsonObject second = order(1003).deepCopy(); // a second order in state 9, from the mini-program's side
        second.addProperty("ordercode", 1006);
        server.table("sales").add(second);

        SaleDetailActivity d = detail(order(1001));
        type(d, R.id.amountPayable_edittext, "");
        // An empty amount is refused at once with a toast and no server call.
        click(d, R.id.xiugaiqian_btn);
        assertEquals("订单金额不能为空", ShadowToast.getTextOfLatestToast());
        type(d, R.id.amountPayable_edittext, "30");
        click(d, R.id.xiugaiqian_btn);
        assertEquals("操作成功", awaitToast());
        assertEquals(0, new BigDecimal("30").compareTo(dec(order(1001), "amountPayable")));
        // Changing the price stores the new amount and moves the order to status 5.
        assertEquals("5", order(1001).get("orderStatus").getAsString());

        d = detail(order(1002));
        click(d, R.id.fahuo_btn);
        // Shipping is refused until both the courier and the tracking number are filled.
        assertEquals("请把运单信息补充功能完整", ShadowToast.getTextOfLatestToast());
        click(d, R.id.add_trackingCompany_btn);
        // Picks the fifth courier in the picker; its name is what gets stored.
        choose(4);
        type(d, R.id.trackingNumber_edittext, "SF555");
        click(d, R.id.fahuo_btn);
        assertEquals("操作成功", awaitToast());
        assertEquals("7", order(1002).get("orderStatus").getAsString());
        assertEquals("顺丰速递", order(1002).get("trackingCompany").getAsString());
        assertEquals("SF555", order(1002).get("trackingNumber").getAsString());

        d = detail(order(1003));
        type(d, R.id.amountPayable_edittext, "");
        // Agreeing to a return with no refund amount is refused.
        click(d, R.id.agreeatuihuo_btn);
        assertEquals("退款金额不能为空", ShadowToast.getTextOfLatestToast());
        type(d, R.id.amountPayable_edittext, "40");
        click(d, R.id.agreeatuihuo_btn);
        assertEquals("操作成功", awaitToast());
        // Agreeing to the return stores the refund amount and moves the order to status 10.
        assertEquals("10", order(1003).get("orderStatus").getAsString());
        assertEquals(0, new BigDecimal("40").compareTo(dec(order(1003), "refundAmount")));

        assertEquals("操作成功", actOn(1006, R.id.closeSale_btn));
        assertEquals("8", order(1006).get("orderStatus").getAsString());
        assertEquals("已确认收到退货，退款完成", actOn(1004, R.id.receivetuihuo_btn));
        assertEquals("8", order(1004).get("orderStatus").getAsString());
        assertEquals("操作成功", actOn(1005, R.id.refundAgain_btn));
        assertEquals("8", order(1005).get("orderStatus").getAsString());
    }

    // ------------------------------------------------------------------ issue 7: scans on the sale screens

    @Test
    public void scansOnPdaAndByGun() throws Exception {
        loginClerk();
        // the order to ship scans again once the user comes back to it
        SaleDetailActivity d = awayAndBack(detailScreen(order(1002)));
        // The scan comes in two byte extras, and the screen joins them into one tracking number.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ScanManager.ACTION_SEND_SCAN_RESULT)
                .putExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES, "SF1234".getBytes("GBK"))
                .putExtra(ScanManager.EXTRA_SCAN_RESULT_TWO_BYTES, "5678".getBytes("GBK")));
        idle();
        assertEquals("SF12345678", text(d, R.id.trackingNumber_edittext));

        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // With the PDA flag off, scans come from the Bluetooth gun and not from the broadcast.
        app.setRunningOnPDA(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        HPRTHelper gun = HPRTHelper.getHPRTHelper(app);
        gun.setDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
        gun.buleconnect(new HidConncetUtil(app), app, null);
        d = awayAndBack(detailScreen(order(1002)));
        // The trailing carriage return and line feed end the scan and are left out of the field.
        gun.deliver("YT7654321\r\n".getBytes("US-ASCII"));
        assertEquals("YT7654321", text(d, R.id.trackingNumber_edittext));

        // the sale screen keeps the gun's first 12 characters: a goods item with a 12-digit code
        JsonObject goods = server.table("goods").get(0).deepCopy();
        // A new goods id and a 12-digit barcode make a goods item that only the gun's scan can
        // match.
        goods.addProperty("goodsId", 6);
        goods.addProperty("barCode", "690123456789");
        server.table("goods").add(goods);
        ActivityController<SaleOperatorActivity> c = newSale("张三", "1");
        gun.deliver("690123456789\r\n".getBytes("US-ASCII"));
        Intent toLine = awaitStarted(c.get());
        // A matched scan goes straight to the line screen with the goods id and skips the goods
        // list.
        assertEquals(6, toLine.getIntExtra("commodityid", -1));
        enterLine(c, toLine, "2");
        // The copy keeps the first goods row's price of 12.50, so two cost 25.00.
        assertEquals("25.00", text(c.get(), R.id.amountPayable_edittext));
        gun.unBundService(); // the gun stand-in lives for the process
    }

    // ------------------------------------------------------------------ issue 17 item 4

    @Test
    public void editedLineKeepsItsDeliveryMark() {
        loginClerk();
        // The mark is put on the first goods row, the item the order below adds.
        server.table("goods").get(0).addProperty("deliveryMark", "A区发货");
        ActivityController<SaleOperatorActivity> c = newSale("张三", "1");
        addByBarcode(c, "6901234567001", "1", "1");
        ((ListView) c.get().findViewById(R.id.salesDetailsList_listview)).performItemClick(null, 0, 0);
        enterLine(c, awaitStarted(c.get()), "2");
        checkPayment(c.get(), R.id.paymentone_radioGroup, "现金");
        JsonObject o = save(c.get());
        JsonObject line = o.getAsJsonArray("orderItems").get(0).getAsJsonObject();
        assertEquals(0, new BigDecimal("2").compareTo(dec(line, "quantity")));
        // Yields null when the key is missing, so the failure reports a missing mark and not a
        // JSON error.
        assertEquals("A区发货", line.has("deliveryMark") ? line.get("deliveryMark").getAsString() : null);
    }
}
