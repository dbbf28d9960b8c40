/*
 * Drives the goods screens through Robolectric against the server object and helpers inherited
 * from the base class. It covers the goods list with paging, search and scanner input, and its
 * picker modes chosen by the "to" and "order_type" extras. It also covers taking goods off sale,
 * editing goods and their pictures, and the goods-type list with its add, edit and delete screen.
 * Each test logs in first, then reaches a screen either by clicking through from Home (openGoods)
 * or by starting it with a built intent (goodsList). Screens load asynchronously, so tests wait on
 * row counts or toasts, then check both the screen and the server's stored goods records.
 */
package cn.zaltavia.mclient.msaleapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bluetooth.prt.HPRTHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import cn.zaltavia.mclient.msaleapp.activities.CommodityPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CommodityPurchaseOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.CommodityTypeListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CommodityTypeOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.activities.MainPurchaseOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.PurchaseOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.SalesDetailOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingCarouselActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingGroundingPurchaseActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingPurchaseActivity;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods and goods types: the goods list and its picker modes, taking goods off sale, editing goods, types. */
public class GoodsTest extends StockBase {

    /**
     * Resource id of the goods list view; row lookups and row counts on goods lists in this class
     * use it, while the type tests pass the type list's id instead.
     */
    private static final int LIST = R.id.commoditypurchase_listview;

    /**
     * Clicks Home's goods button and builds the list from the intent Home actually issued rather
     * than from a hand-made one; it returns before the rows arrive, so callers wait with
     * awaitRows.
     */
    private static CommodityPurchaseListActivity openGoods(HomeActivity home) {
        click(home, R.id.commodityPurchaseList_btn);
        return startFrom(CommodityPurchaseListActivity.class, awaitStarted(home));
    }

    /**
     * Polls through waitUntil until rows reports exactly count; because the match is exact, a list
     * showing 17 rows while 15 are expected keeps the wait going instead of passing.
     */
    private static void awaitRows(final android.app.Activity a, final int listId, final int count) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a, listId) == count;
            }
        });
    }

    /**
     * Text of the goods-name view in row pos of the goods list.
     */
    private static String name(CommodityPurchaseListActivity a, int pos) {
        return text(row(a, LIST, pos), R.id.commodityname_textview);
    }

    /**
     * Builds an intent that opens the goods list in a picker mode: "to" names the screen the pick
     * is handed to, and "order_type" travels on to the sales-line screen; the setting pickers pass
     * null for it.
     */
    private static Intent goodsList(String to, String orderType) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommodityPurchaseListActivity.class)
                .putExtra("to", to).putExtra("order_type", orderType);
    }

    @Test
    public void goodsListRowsPagingSearchAndPdaScan() {
        // Five seeded goods plus these 12 make 17, so the first page shows 15 rows and one footer
        // load adds the remaining 2.
        addGoods(12);
        CommodityPurchaseListActivity list = openGoods(loginManager());
        awaitRows(list, LIST, 15);
        ((AbPullToRefreshView.OnFooterLoadListener) list).onFooterLoad(null);
        awaitRows(list, LIST, 17);
        // Row 15 is the first row of the second page; its stock of 5 is expected in red together
        // with the safety-stock text, while row 16's stock stays black.
        View wrench = row(list, LIST, 15);
        assertEquals("活动扳手 10寸", text(wrench, R.id.commodityname_textview));
        assertEquals("条形码：6901234567002", text(wrench, R.id.barCode_textView));
        assertEquals("库存：5", text(wrench, R.id.stock_textview));
        assertEquals(Color.RED, ((TextView) wrench.findViewById(R.id.stock_textview)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) wrench.findViewById(R.id.safetyQuantity_textview)).getCurrentTextColor());
        assertEquals("种类：五金工具", text(wrench, R.id.type_textview));
        assertEquals("供货商:恒通五金批发", text(wrench, R.id.customerName_textview));
        assertEquals("零售价：¥ 35.000", text(wrench, R.id.retailPrice_text));
        // The manager's rows show the cost price; the clerk test checks that it is gone.
        assertEquals(View.VISIBLE, wrench.findViewById(R.id.costPrice_textview).getVisibility());
        assertEquals("成本价：¥ 22.000", text(wrench, R.id.costPrice_textview));
        // The position text has no id of its own, so it is read as the second child of this
        // layout.
        LinearLayout second = (LinearLayout) wrench.findViewById(R.id.commodityPurchase_are1_ll2);
        assertEquals("位置： A-02", ((TextView) second.getChildAt(1)).getText().toString());
        assertEquals(Color.BLACK, ((TextView) row(list, LIST, 16).findViewById(R.id.stock_textview)).getCurrentTextColor());
        ((AbPullToRefreshView.OnHeaderRefreshListener) list).onHeaderRefresh(null);
        // A header refresh reloads from the first page, dropping back to 15 rows.
        awaitRows(list, LIST, 15);

        ((AbPullToRefreshView.OnHeaderRefreshListener) list).onHeaderRefresh(null); // still loading at the search
        // The single matching row must replace the 15-row page that the pending refresh would
        // otherwise bring.
        search(list, "扳手");
        awaitRows(list, LIST, 1);
        // A PDA scan replaces the keyword search: the list narrows to the scanned barcode and the
        // search bar takes the barcode as its text.
        scanPda("6901234567003");
        awaitRows(list, LIST, 1);
        assertEquals("PPR水管 20mm", name(list, 0));
        assertEquals("6901234567003", ((cn.zaltavia.mclient.msaleapp.cusView.SearchBar) list.findViewById(R.id.searchbar)).getEditText());
    }

    @Test
    public void clerkSeesNoCostPriceNorSafetyStockField() {
        // A clerk login: row 0 hides the cost price, and the edit screen hides the safety-stock
        // field once its fields are filled.
        HomeActivity home = loginClerk();
        CommodityPurchaseListActivity list = openGoods(home);
        assertEquals(View.GONE, row(list, LIST, 0).findViewById(R.id.costPrice_textview).getVisibility());
        tapRow(list, LIST, 0);
        final CommodityPurchaseOperatorActivity edit = startFrom(CommodityPurchaseOperatorActivity.class, awaitStarted(list));
        // The edit screen fills its fields after an async load; a non-empty name marks that the
        // load has finished, so the visibility check sees the final state.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(edit, R.id.commodityname_edittext).length() > 0;
            }
        });
        assertEquals(View.GONE, edit.findViewById(R.id.safetyQuantity_ll).getVisibility());
    }

    @Test
    public void goodsListHandsThePickedItemToEachCaller() {
        // Logging in only sets up the session; each picker below is started directly with its own
        // intent.
        loginManager();
        CommodityPurchaseListActivity sale = start(CommodityPurchaseListActivity.class, goodsList("SaleOperator", "1"));
        awaitRows(sale, LIST, 4); // a sale lists only goods in stock
        tapRow(sale, LIST, 0);
        Intent line = awaitStarted(sale);
        // A sale pick opens the sales-line screen with the goods' barcode, "from" set to 0 and the
        // order type passed through unchanged.
        assertEquals(SalesDetailOperatorActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("6901234567004", line.getStringExtra("barcode"));
        assertEquals(0, line.getIntExtra("from", -1));
        assertEquals("1", line.getStringExtra("order_type"));
        // With order_type "0" all five seeded goods are listed, one more than the in-stock list
        // for "1".
        CommodityPurchaseListActivity refund = start(CommodityPurchaseListActivity.class, goodsList("SaleOperator", "0"));
        awaitRows(refund, LIST, 5);

        // Parallel arrays: tos[i] is the mode and callers[i] the screen that mode must return to.
        Class<?>[] callers = {SettingCarouselActivity.class, SettingPurchaseActivity.class};
        String[] tos = {"SettingCarousel", "SettingPurchase"};
        for (int i = 0; i < tos.length; i++) {
            CommodityPurchaseListActivity pick = start(CommodityPurchaseListActivity.class, goodsList(tos[i], null));
            awaitRows(pick, LIST, 3); // only goods listed on the mini-program
            tapRow(pick, LIST, 0);
            Intent back = awaitStarted(pick);
            assertEquals(callers[i].getName(), back.getComponent().getClassName());
            // Both pickers hand back goods 3 with its picture URL and the clear-top plus
            // single-top flags, and the list finishes itself.
            assertEquals(3, back.getIntExtra("goodsId", -1));
            assertTrue(back.getStringExtra("commodityurl").endsWith("/files/goods3.png"));
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
            assertTrue(pick.isFinishing());
        }

        // The grounding picker also returns the goods' type name and type id; row 1 is goods 4,
        // whose type id is 2.
        CommodityPurchaseListActivity listing = start(CommodityPurchaseListActivity.class, goodsList("SettingGrounding", null));
        tapRow(listing, LIST, 1);
        Intent ground = awaitStarted(listing);
        assertEquals(SettingGroundingPurchaseActivity.class.getName(), ground.getComponent().getClassName());
        assertEquals(4, ground.getIntExtra("goodsId", -1));
        assertEquals(2, ground.getIntExtra("productclassid", -1));
        assertEquals("水暖管件", ground.getStringExtra("type"));
        assertTrue(ground.getStringExtra("commodityurl").endsWith("/files/goods4.png"));
    }

    @Test
    public void takeGoodsOffSale() {
        // Row 0 has barcode 6901234567005; after confirmation the server marks that record with
        // undercarriage "1", and the reloaded list of 4 starts at the next goods.
        CommodityPurchaseListActivity list = openGoods(loginManager());
        awaitRows(list, LIST, 5);
        row(list, LIST, 0).findViewById(R.id.del_btn).performClick();
        // The dialog title is read from the latest dialog's decor view.
        assertEquals("确认下架该产品?", text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        confirm();
        assertEquals("下架成功", awaitToast());
        awaitRows(list, LIST, 4);
        assertEquals("三通接头 20mm", name(list, 0));
        assertEquals("1", goods("6901234567005").get("undercarriage").getAsString());
    }

    /**
     * Taps row pos, then waits until the edit screen's async load fills the name field, so callers
     * can read and change fields right away.
     */
    private static CommodityPurchaseOperatorActivity openEdit(CommodityPurchaseListActivity list, int pos) {
        tapRow(list, LIST, pos);
        final CommodityPurchaseOperatorActivity edit = startFrom(CommodityPurchaseOperatorActivity.class, awaitStarted(list));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(edit, R.id.commodityname_edittext).length() > 0;
            }
        });
        return edit;
    }

    /**
     * Taps save, confirms the dialog and returns the latest toast at once: that catches the edit
     * screen's local field checks, while server replies need awaitToast afterwards.
     */
    private static String saveGoods(CommodityPurchaseOperatorActivity edit) {
        click(edit, R.id.add_btn);
        assertEquals("确定保存吗?", text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        confirm();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs under Robolectric's native graphics mode; this test attaches a picture before saving.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editGoodsFromTheList() throws Exception {
        CommodityPurchaseListActivity list = openGoods(loginManager());
        CommodityPurchaseOperatorActivity edit = openEdit(list, 4); // 十字螺丝刀 6寸
        assertEquals("12.50", text(edit, R.id.retailPrice_edittext));
        assertEquals("五金工具", text(edit, R.id.type_textview));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.safetyQuantity_ll).getVisibility());
        type(edit, R.id.commodityname_edittext, "十字螺丝刀 8寸");
        type(edit, R.id.retailPrice_edittext, "15.5");
        type(edit, R.id.safetyQuantity_edittext, "12");
        type(edit, R.id.loadability_edittext, "20把/箱");
        // The scan overwrites the barcode field, so the stored record is looked up by the new
        // barcode further down.
        scanPda("6901234567099");
        assertEquals("6901234567099", text(edit, R.id.barCode_edittext));
        // The type field opens the type list in the mode that returns to this screen; tapping row
        // 0 issues an intent, and newIntent hands it to the open edit screen.
        click(edit, R.id.type_textview);
        CommodityTypeListActivity types = startFrom(CommodityTypeListActivity.class, awaitStarted(edit));
        assertEquals("CommodityPurchaseOperator", types.getIntent().getStringExtra("to"));
        tapRow(types, R.id.commoditytype_listview, 0);
        newIntent(edit, awaitStarted(types));
        assertEquals("电工电料", text(edit, R.id.type_textview));
        addPicture(edit, false);
        click(edit, R.id.add_btn);
        confirm();
        assertEquals("修改成功", awaitToast());

        // After a successful change the edit screen returns to the list with clear-top only, and
        // the rebuilt list shows the new name and type at position 4.
        Intent back = awaitStarted(edit);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        CommodityPurchaseListActivity again = startFrom(CommodityPurchaseListActivity.class, back);
        View row = row(again, LIST, 4);
        assertEquals("十字螺丝刀 8寸", text(row, R.id.commodityname_textview));
        assertEquals("种类：电工电料", text(row, R.id.type_textview));
        // The stored record carries safety stock 12, the retail price as typed, and a picture URL
        // under the upload path because a picture was added.
        JsonObject g = goods("6901234567099");
        assertEquals(12, g.get("safetyQuantity").getAsInt());
        assertEquals("15.5", g.get("retailPrice").getAsString());
        assertEquals("20把/箱", g.get("loadability").getAsString());
        assertTrue(g.get("commodityurl").getAsString().contains("/files/upload"));
    }

    @Test
    public void goodsPictureStaysWhenTheCameraIsCancelledOrTheUploadFails() throws Exception {
        // Row 4 is barcode 6901234567001; its stored picture URL is the baseline that both saves
        // must keep.
        CommodityPurchaseOperatorActivity edit = openEdit(openGoods(loginManager()), 4);
        String picture = goods("6901234567001").get("commodityurl").getAsString();
        // A cancelled camera result leaves the picture as it was.
        shadowOf(edit).receiveResult(askPicture(edit, true), Activity.RESULT_CANCELED, null);
        saveGoods(edit);
        assertEquals("修改成功", awaitToast());
        assertEquals(picture, goods("6901234567001").get("commodityurl").getAsString());
        // An empty file picked as the picture makes the upload fail with a toast; the following
        // save still keeps the old URL.
        File empty = new File(edit.getCacheDir(), "empty.png");
        assertTrue(empty.createNewFile());
        shadowOf(edit).receiveResult(askPicture(edit, false), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        assertEquals("没有收到上传的文件", awaitToast());
        saveGoods(edit);
        assertEquals("修改成功", awaitToast());
        assertEquals(picture, goods("6901234567001").get("commodityurl").getAsString());
    }

    @Test
    public void goodsEditChecksAndExpiredSession() {
        CommodityPurchaseListActivity list = openGoods(loginManager());
        CommodityPurchaseOperatorActivity edit = openEdit(list, 4);
        // Parallel arrays: clearing fields[i] must make save show messages[i]; each value is put
        // back before the next field, so only one field is empty at a time.
        int[] fields = {R.id.commodityname_edittext, R.id.barCode_edittext, R.id.retailPrice_edittext, R.id.safetyQuantity_edittext};
        String[] messages = {"请输入商品名", "请输入条形码", "请输入零售价", "请输入安全库存"};
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = text(edit, fields[i]);
            type(edit, fields[i], "");
            assertEquals(messages[i], saveGoods(edit));
            type(edit, fields[i], values[i]);
        }
        // Barcode 6901234567002 belongs to another goods, so the server refuses the save and the
        // stored name stays unchanged.
        type(edit, R.id.barCode_edittext, "6901234567002");
        saveGoods(edit);
        awaitToastText("条形码已被其他商品使用");
        assertEquals("十字螺丝刀 6寸", goods("6901234567001").get("commodityname").getAsString());
        // With sessions dropped and the original barcode restored, the expired session is the only
        // reason left to fail; the screen then opens login.
        server.clearSessions();
        type(edit, R.id.barCode_edittext, "6901234567001");
        saveGoods(edit);
        awaitToastText("登录已失效，请重新登录");
        assertEquals(LoginActivity.class.getName(), awaitStarted(edit).getComponent().getClassName());
    }

    @Test
    public void goodsTypesListSearchAddEditDelete() {
        loginManager();
        // Adds fourteen types with ids 4 to 17; together with the seeded ones they reach the 17
        // rows expected after the footer load.
        for (int i = 4; i <= 17; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i);
            t.addProperty("type", "类型" + i);
            t.addProperty("status", "1");
            t.addProperty("wechatFlag", "0");
            server.table("types").add(t);
        }
        CommodityTypeListActivity types = start(CommodityTypeListActivity.class,
                new Intent().putExtra("to", "CommodityPurchaseOperator"));
        int list = R.id.commoditytype_listview;
        awaitRows(types, list, 15);
        ((AbPullToRefreshView.OnFooterLoadListener) types).onFooterLoad(null);
        awaitRows(types, list, 17);
        // A keyword search narrows the list to one type; clearing the search returns to the first
        // page of 15.
        search(types, "水暖");
        awaitRows(types, list, 1);
        ((AbPullToRefreshView.OnHeaderRefreshListener) types).onHeaderRefresh(null); // still loading at the search
        search(types, "");
        awaitRows(types, list, 15);

        ((Toolbar) types.findViewById(R.id.toolbar_commoditytype)).getMenu().performIdentifierAction(R.id.menu_ac_new_expense, 0);
        CommodityTypeOperatorActivity add = startFrom(CommodityTypeOperatorActivity.class, awaitStarted(types));
        click(add, R.id.save_btn);
        confirm();
        assertEquals("请输入种类名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.type_edittext, "灯具");
        click(add, R.id.save_btn);
        confirm();
        assertEquals("保存完成！", awaitToast());
        // The add screen's returned intent goes back to the type list, which reloads with the new
        // type in row 0.
        newIntent(types, awaitStarted(add));
        awaitRows(types, list, 15);
        assertEquals("灯具", text(row(types, list, 0), R.id.tv_lbl_productclass_pname));

        // tv_lbl_order_btn2 opens the row for editing; the name loads asynchronously, hence the
        // wait before checking the title.
        row(types, list, 0).findViewById(R.id.tv_lbl_order_btn2).performClick();
        final CommodityTypeOperatorActivity edit = startFrom(CommodityTypeOperatorActivity.class, awaitStarted(types));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "灯具".equals(text(edit, R.id.type_edittext));
            }
        });
        assertEquals("编辑种类", text(edit, R.id.toolbar_title));
        type(edit, R.id.type_edittext, "灯具照明");
        click(edit, R.id.save_btn);
        confirm();
        assertEquals("保存完成！", awaitToast());
        newIntent(types, awaitStarted(edit));
        awaitRows(types, list, 15);
        assertEquals("灯具照明", text(row(types, list, 0), R.id.tv_lbl_productclass_pname));

        // tv_lbl_order_btn deletes after a confirmation; the list then starts with 类型17, the last
        // type added above.
        row(types, list, 0).findViewById(R.id.tv_lbl_order_btn).performClick();
        assertEquals("确认删除种类?", text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        confirm();
        assertEquals("删除成功", awaitToast());
        awaitRows(types, list, 15);
        assertEquals("类型17", text(row(types, list, 0), R.id.tv_lbl_productclass_pname));

        // In the CommodityPurchaseOperator mode, tapping a row returns its name and id to the
        // goods edit screen.
        tapRow(types, list, 0);
        Intent back = awaitStarted(types);
        assertEquals(CommodityPurchaseOperatorActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("类型17", back.getStringExtra("productclass"));
        assertEquals(17, back.getIntExtra("productclassid", -1));
    }

    @Test
    public void gunScansReachStockInGoodsListAndGoodsEdit() {
        // The gun is connected before login; every scan below is fed in through gun.deliver.
        HPRTHelper gun = connectGun();
        addGoods(3);
        HomeActivity home = loginManager();
        // A 12-digit barcode ended by CR LF.
        byte[] scan = "690200000002\r\n".getBytes(StandardCharsets.US_ASCII);

        click(home, R.id.mainPurchaseOperator_btn);
        MainPurchaseOperatorActivity mpo = startFrom(MainPurchaseOperatorActivity.class, awaitStarted(home));
        // On the stock-in screen a scan opens the stock-in line screen with the barcode, which
        // then loads goods 2's name.
        gun.deliver(scan);
        final PurchaseOperatorActivity po = startFrom(PurchaseOperatorActivity.class, awaitStarted(mpo));
        assertEquals("690200000002", po.getIntent().getStringExtra("barcode"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "测试商品2".equals(text(po, R.id.commodityname_edittext));
            }
        });
        // A scan holding only the line ending carries no barcode and yields the unrecognised-scan
        // toast.
        gun.deliver(new byte[]{'\r', '\n'});
        assertEquals("无法识别扫描信息", ShadowToast.getTextOfLatestToast());

        // Five seeded goods plus three added make 8 rows.
        CommodityPurchaseListActivity list = openGoods(home);
        awaitRows(list, LIST, 8);
        gun.deliver("6902000000031234".getBytes(StandardCharsets.US_ASCII)); // the gun's first 12 characters count
        awaitRows(list, LIST, 1);
        assertEquals("测试商品3", name(list, 0));

        // On the edit screen a scan fills the barcode field instead of filtering a list.
        CommodityPurchaseOperatorActivity edit = openEdit(list, 0);
        gun.deliver("690200000009".getBytes(StandardCharsets.US_ASCII));
        assertEquals("690200000009", text(edit, R.id.barCode_edittext));

        // Once the gun's service is unbound, a newly started goods list shows the
        // connection-failed toast.
        gun.unBundService();
        start(CommodityPurchaseListActivity.class, null);
        assertEquals("扫描枪连接失败", ShadowToast.getTextOfLatestToast());
    }
}
