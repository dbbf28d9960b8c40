package cn.zaltavia.mclient.msaleapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nlscan.android.scan.ScanManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import cn.zaltavia.mclient.msaleapp.activities.CommodityPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerSelectCustomerActivityActivity;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleListActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.SalesDetailOperatorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, jobs 1-5 and 7: sale orders through the sale screens against the backend stand-in. */
public class SalesTest extends AppTest {

    // ------------------------------------------------------------------ steps of a sale

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Waits for the custom dialog with that title and confirms it. */
    static void confirm(String title) {
        answer(title, R.id.dialog_btn_sure);
    }

    static void answer(final String title, int button) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View t = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_title);
            return t != null && title.equals(((TextView) t).getText().toString());
        });
        clickInDialog(button);
    }

    static void chooseInList(int position) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        list.performItemClick(list, position, position);
    }

    static void checkPayment(Activity a, int groupId, String name) {
        RadioGroup g = a.findViewById(groupId);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (name.contentEquals(((TextView) g.getChildAt(i)).getText())) g.getChildAt(i).performClick();
        }
    }

    static ActivityController<SaleOperatorActivity> newSale(String customer, String customerId) {
        ActivityController<SaleOperatorActivity> c = Robolectric.buildActivity(SaleOperatorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaleOperatorActivity.class)).setup();
        chooseCustomer(c.get(), customer, customerId);
        return c;
    }

    /** The customer picker answers as CustomerSelectCustomerActivityActivity does. */
    static void chooseCustomer(SaleOperatorActivity sale, String name, String id) {
        click(sale, R.id.customerName_textview);
        Intent picker = awaitStarted(sale);
        assertEquals(CustomerSelectCustomerActivityActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(sale).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("cusname", name).putExtra("cusid", id));
    }

    /** The line screen, started as its caller starts it: wait for the stock, enter the quantity, add. */
    static void enterLine(ActivityController<SaleOperatorActivity> c, Intent toLine, String quantity) {
        final SalesDetailOperatorActivity line = startFrom(SalesDetailOperatorActivity.class, toLine);
        waitUntil(() -> !text(line, R.id.stock_textview).isEmpty() && !"null".equals(text(line, R.id.stock_textview)));
        type(line, R.id.quantity_edittext, quantity);
        click(line, R.id.add_btn);
        c.newIntent(awaitStarted(line));
    }

    /** A goods item chosen in the goods list by its barcode (what the list hands on). */
    static void addByBarcode(ActivityController<SaleOperatorActivity> c, String barcode, String orderType, String quantity) {
        enterLine(c, new Intent(c.get(), SalesDetailOperatorActivity.class).putExtra("barcode", barcode)
                .putExtra("from", 0).putExtra("order_type", orderType), quantity);
    }

    static void scanOnPda(String code) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ScanManager.ACTION_SEND_SCAN_RESULT)
                .putExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES, code.getBytes("GBK")));
    }

    /** Saves and, asked whether to print, declines; answers the stored order. */
    static JsonObject save(SaleOperatorActivity sale) {
        int before = server.table("sales").size();
        click(sale, R.id.save_btn);
        confirm("确认提交吗?");
        waitUntil(() -> server.table("sales").size() > before);
        List<JsonObject> all = server.table("sales");
        return all.get(all.size() - 1);
    }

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
        assertEquals("2025-03-05", text(sale, R.id.createdate_textview));
        chooseCustomer(sale, "张三", "1");
        click(sale, R.id.orderType_textview);
        chooseInList(0);
        assertEquals("销售", text(sale, R.id.orderType_textview));

        // from the goods list (in-stock goods, newest first: 三通接头 first)
        click(sale, R.id.add_salesDetails_btn);
        final CommodityPurchaseListActivity goods = startFrom(CommodityPurchaseListActivity.class, awaitStarted(sale));
        final ListView goodsList = goods.findViewById(R.id.commoditypurchase_listview);
        waitUntil(() -> goodsList.getAdapter() != null && goodsList.getAdapter().getCount() > 0);
        goodsList.performItemClick(null, 0, 0);
        Intent toLine = awaitStarted(goods);
        assertEquals("6901234567004", toLine.getStringExtra("barcode"));
        enterLine(c, toLine, "4");
        // by a scan (PDA)
        scanOnPda("6901234567001");
        enterLine(c, awaitStarted(sale), "2");
        assertEquals("35.00", text(sale, R.id.amountPayable_edittext));

        // edit the first line's quantity
        ListView lines = sale.findViewById(R.id.salesDetailsList_listview);
        lines.performItemClick(null, 0, 0);
        Intent edit = awaitStarted(sale);
        assertEquals(1, edit.getIntExtra("from", -1));
        enterLine(c, edit, "3");
        assertEquals("32.50", text(sale, R.id.amountPayable_edittext));
        // delete the scanned line
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.del_btn).performClick();
        confirm("确认删除吗?");
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("7.50", text(sale, R.id.amountPayable_edittext));
        assertEquals("7.50", text(sale, R.id.oneAmount_edittext));

        // two payments
        checkPayment(sale, R.id.paymentone_radioGroup, "现金");
        click(sale, R.id.more_btn);
        checkPayment(sale, R.id.paymenttwo_radioGroup, "微信");
        type(sale, R.id.oneAmount_edittext, "5");
        type(sale, R.id.twoAmount_edittext, "2.5");
        JsonObject o = save(sale);
        answer("保存成功,是否打印", R.id.dialog_btn_cancel);
        assertEquals(SaleListActivity.class.getName(), awaitStarted(sale).getComponent().getClassName());
        assertEquals("0", o.get("orderStatus").getAsString());
        assertEquals("1", o.get("orderType").getAsString());
        assertEquals(1, o.get("customerid").getAsInt());
        assertEquals("2025-03-05 00:00:00", o.get("createdate").getAsString());
        assertEquals("2", o.get("paymentone").getAsString());
        assertEquals("0", o.get("paymenttwo").getAsString());
        assertEquals(0, new BigDecimal("5").compareTo(dec(o, "oneAmount")));
        assertEquals(0, new BigDecimal("2.5").compareTo(dec(o, "twoAmount")));
        assertEquals(1, o.getAsJsonArray("orderItems").size());
        JsonObject line = o.getAsJsonArray("orderItems").get(0).getAsJsonObject();
        assertEquals(4, line.get("commodityid").getAsInt());
        assertEquals(0, new BigDecimal("3").compareTo(dec(line, "quantity")));
        assertEquals(0, new BigDecimal("297").compareTo(stock(4)));
        assertEquals(0, new BigDecimal("40").compareTo(stock(1)));
    }
}
