package cn.zaltavia.mclient.msaleapp;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.Callable;

import cn.zaltavia.mclient.msaleapp.activities.CommodityPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CommodityTypeListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerSelectSupplierActivity;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.MainPurchaseOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.PurchaseOperatorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock-in orders as a manager keeps them: new, lines, supplier, list, payment, detail and edit. */
public class StockInTest extends StockBase {

    /** Opens a line form from the stock-in screen, waits for what it loads, sets the quantity and hands the line back. */
    private static void line(MainPurchaseOperatorActivity mpo, final PurchaseOperatorActivity po, String quantity) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(po, R.id.commodityname_edittext).length() > 0;
            }
        });
        type(po, R.id.quantity_edittext, quantity);
        click(po, R.id.add_btn);
        newIntent(mpo, awaitStarted(po));
    }

    private static MainPurchaseOperatorActivity openNewStockIn(HomeActivity home) {
        click(home, R.id.mainPurchaseOperator_btn);
        return startFrom(MainPurchaseOperatorActivity.class, awaitStarted(home));
    }

    private static void pickSupplier(MainPurchaseOperatorActivity mpo) {
        click(mpo, R.id.supplieName_textview);
        Intent ask = shadowOf(mpo).getNextStartedActivity();
        CustomerSelectSupplierActivity sup = startFrom(CustomerSelectSupplierActivity.class, ask);
        tapRow(sup, R.id.lv_contact, 0);
        shadowOf(mpo).receiveResult(ask, shadowOf(sup).getResultCode(), shadowOf(sup).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newStockInWithLinesFromListByHandAndScan() throws Exception {
        MainPurchaseOperatorActivity mpo = openNewStockIn(loginManager());
        assertEquals("商品入库", text(mpo, R.id.toolbar_title));
        click(mpo, R.id.purchasedate_textview);
        pickDate(2026, 12, 1);
        pickSupplier(mpo);
        assertEquals("恒通五金批发", text(mpo, R.id.supplieName_textview));

        // a line from the goods list (newest first: goods 1 is the fifth row)
        click(mpo, R.id.add_purchase_btn);
        CommodityPurchaseListActivity list = startFrom(CommodityPurchaseListActivity.class, awaitStarted(mpo));
        assertEquals("PurchaseOperator", list.getIntent().getStringExtra("to"));
        tapRow(list, R.id.commoditypurchase_listview, 4);
        line(mpo, startFrom(PurchaseOperatorActivity.class, awaitStarted(list)), "5");

        // a new goods item typed by hand, its type from the type list, its picture from the camera
        mpo.findViewById(R.id.add_purchase_btn).performLongClick();
        PurchaseOperatorActivity hand = startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo));
        type(hand, R.id.commodityname_edittext, "不锈钢合页");
        type(hand, R.id.safetyQuantity_edittext, "2");
        type(hand, R.id.costPrice_edittext, "3.5");
        type(hand, R.id.retailPrice_edittext, "6");
        type(hand, R.id.barCode_edittext, "6909990000001");
        click(hand, R.id.type_textview);
        CommodityTypeListActivity types = startFrom(CommodityTypeListActivity.class, awaitStarted(hand));
        tapRow(types, R.id.commoditytype_listview, 1);
        newIntent(hand, awaitStarted(types));
        assertEquals("水暖管件", text(hand, R.id.type_textview));
        addPicture(hand, true);
        line(mpo, hand, "10");

        // a scanned line, then deleted again
        scanPda("6901234567002");
        line(mpo, startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo)), "3");
        assertEquals("141.00", text(mpo, R.id.amount_edittext));
        row(mpo, R.id.purchase_list, 2).findViewById(R.id.del_btn).performClick();
        dialogClick(R.id.dialog_btn_sure);
        assertEquals(2, rows(mpo, R.id.purchase_list));

        // edit the first line: 6 instead of 5
        tapRow(mpo, R.id.purchase_list, 0);
        PurchaseOperatorActivity edit = startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo));
        assertEquals(1, edit.getIntent().getIntExtra("from", 0));
        line(mpo, edit, "6");
        assertEquals("83.00", text(mpo, R.id.amount_edittext));

        click(mpo, R.id.paymentStatus_textview);
        choose(1); // 预付
        click(mpo, R.id.paymentMethod_textview);
        choose(0); // 现金
        type(mpo, R.id.paymentmoney_edittext, "30");
        type(mpo, R.id.remarks_edittext, "十二月进货");
        click(mpo, R.id.save_btn);
        dialogClick(R.id.dialog_btn_sure);
        assertEquals("添加入库成功", awaitToast());
        assertTrue(mpo.isFinishing());

        List<JsonObject> orders = server.table("mainpurchases");
        assertEquals(1, orders.size());
        JsonObject o = orders.get(0);
        assertEquals("2", o.get("paymentStatus").getAsString());
        assertEquals("2", o.get("paymentMethod").getAsString());
        assertEquals(30, o.get("paymentmoney").getAsInt());
        assertEquals(83, o.get("amount").getAsInt());
        assertTrue(o.get("purchasedate").getAsString().startsWith("2026-12-01"));
        assertEquals(2, o.getAsJsonArray("purchaseItems").size());
        assertEquals(46, goods("6901234567001").get("stock").getAsInt());
        assertEquals(5, goods("6901234567002").get("stock").getAsInt());
        JsonObject made = goods("6909990000001");
        assertEquals(10, made.get("stock").getAsInt());
        assertEquals("水暖管件", made.get("type").getAsString());
        assertTrue(made.get("commodityurl").getAsString().contains("/files/upload"));
    }
}
