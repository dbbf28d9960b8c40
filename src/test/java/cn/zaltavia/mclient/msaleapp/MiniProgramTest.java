/*
 * Drives the mini-program settings screens through Robolectric against the test's server and
 * checks that what each screen saves lands in the server's tables and is shown again when the
 * screen is reopened. Each test walks the menus through mini(), homepage() or grounding(). Each
 * following screen is started from the intent the previous one launched (next), and a pick from a
 * list screen is handed back to the asking screen through onNewIntent (back). Waits poll shared
 * state: the latest dialog, list adapters, Glide request tags on image views and the latest toast.
 * PostageTest reuses these static helpers.
 */
package cn.zaltavia.mclient.msaleapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import cn.zaltavia.mclient.msaleapp.activities.CommodityPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CommodityTypeListActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingCarouselActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingGroundingActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingGroundingPurchaseActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingHomepageActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingPurchaseActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingTypeActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingXiaochengxuActivity;
import cn.zaltavia.mclient.msaleapp.activities.PostageTemplateListActivity;
import cn.zaltavia.mclient.msaleapp.entity.CommodityType;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings → mini-program: home page carousel and grids, listing goods and types (issue 16, 17.6). */
public class MiniProgramTest extends AppTest {

    /**
     * Picture bytes written wherever the app expects a camera or album result; the listing test
     * compares what the server serves back against these same bytes, so an upload must pass them
     * through unchanged.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAE0lEQVR4nGP4z8DAAMJA4v9/BgAh7QT8SInSZgAAAABJRU5ErkJggg==");

    @Test
    public void carouselSlotsAreSavedAndShownAgain() {
        SettingHomepageActivity home = homepage();
        click(home, R.id.settingCarousel_textview);
        SettingCarouselActivity car = next(home, SettingCarouselActivity.class);
        settled();
        // Slot 2 is filled first, so this save still finds slot 1 blank.
        click(car, R.id.carouselImage2_imageview);
        choose(1); // 产品
        CommodityPurchaseListActivity goods = next(car, CommodityPurchaseListActivity.class);
        tap(loaded(goods, R.id.commoditypurchase_listview), 0); // listed goods, newest first: 3
        back(goods, car);
        click(car, R.id.btn_save);
        confirm();
        // The blank check answers at once, before any request, so the latest toast can be read
        // without waiting.
        assertEquals("有空白图片", ShadowToast.getTextOfLatestToast());

        click(car, R.id.carouselImage1_imageview);
        choose(0); // 种类
        CommodityTypeListActivity types = next(car, CommodityTypeListActivity.class);
        tap(loaded(types, R.id.commoditytype_listview), 0); // listed types, newest first: 2
        back(types, car);
        click(car, R.id.btn_save);
        confirm();
        assertEquals("配置更新成功", awaitToast());
        assertTrue(car.isFinishing());
        // The server's indexsettings rows in table order: type 2, picked for slot 1, then goods 3,
        // picked for slot 2, each with its own type value.
        assertEquals("[{\"forId\":2,\"type\":\"1\"},{\"forId\":3,\"type\":\"0\"}]", slots());

        // A fresh carousel screen must load both saved pictures again; slot 3 was never set, so
        // its view never holds a completed Glide request.
        SettingCarouselActivity again = start(SettingCarouselActivity.class, null);
        waitUntil(() -> shows(again, R.id.carouselImage2_imageview));
        assertTrue(shows(again, R.id.carouselImage1_imageview));
        assertFalse(shows(again, R.id.carouselImage3_imageview));
    }

    @Test
    public void typeGridAndGoodsGridKeepTheirOwnSlots() {
        SettingHomepageActivity home = homepage();
        click(home, R.id.settingCommodityType_textview);
        SettingTypeActivity grid = next(home, SettingTypeActivity.class);
        settled();
        click(grid, R.id.typeImage1_imageview);
        CommodityTypeListActivity types = next(grid, CommodityTypeListActivity.class);
        tap(loaded(types, R.id.commoditytype_listview), 1); // listed types 2, 1
        back(types, grid);
        click(grid, R.id.btn_save);
        confirm();
        assertEquals("配置更新成功", awaitToast());

        click(home, R.id.settingCommodityPurchase_textview);
        SettingPurchaseActivity goodsGrid = next(home, SettingPurchaseActivity.class);
        settled();
        click(goodsGrid, R.id.purchaseImage1_imageview);
        CommodityPurchaseListActivity goods = next(goodsGrid, CommodityPurchaseListActivity.class);
        tap(loaded(goods, R.id.commoditypurchase_listview), 2); // listed goods 3, 2, 1
        back(goods, goodsGrid);
        click(goodsGrid, R.id.btn_save);
        confirm();
        assertEquals("配置更新成功", awaitToast());
        // Both grids saved item 1 in their slot 1, yet they stay as two rows, told apart only by
        // type, "2" for the type grid and "3" for the goods grid.
        assertEquals("[{\"forId\":1,\"type\":\"2\"},{\"forId\":1,\"type\":\"3\"}]", slots());

        // One after the other: both load the same URL, and a request cancels one still in flight
        // under the same tag.
        SettingTypeActivity grid2 = start(SettingTypeActivity.class, null);
        waitUntil(() -> shows(grid2, R.id.typeImage1_imageview));
        SettingPurchaseActivity goodsGrid2 = start(SettingPurchaseActivity.class, null);
        waitUntil(() -> shows(goodsGrid2, R.id.purchaseImage1_imageview));
        // Only slot 1 was set on either grid.
        assertFalse(shows(grid2, R.id.typeImage2_imageview));
        assertFalse(shows(goodsGrid2, R.id.purchaseImage2_imageview));
    }

    @Test
    public void listGoodsItemWithPicturesAndPostageThenTakeItOff() throws Exception {
        SettingGroundingActivity hub = grounding();
        click(hub, R.id.settingPurchaseGrounding_textview);
        CommodityPurchaseListActivity list = next(hub, CommodityPurchaseListActivity.class);
        tap(loaded(list, R.id.commoditypurchase_listview), 1); // goods 5, 4, ...: 三通接头 (not listed)
        SettingGroundingPurchaseActivity g = next(list, SettingGroundingPurchaseActivity.class);
        // The screen shows a progress dialog while it loads the item, so its fields are read only
        // after that dialog closes.
        settled();
        assertEquals("水暖管件", text(g, R.id.type_textview));

        click(g, R.id.type_textview);
        CommodityTypeListActivity types = next(g, CommodityTypeListActivity.class);
        tap(loaded(types, R.id.commoditytype_listview), 0); // 电工电料
        back(types, g);
        click(g, R.id.postageTId_textview);
        PostageTemplateListActivity tpl = next(g, PostageTemplateListActivity.class);
        tap(loaded(tpl, R.id.postageTemplate_listview), 0); // 普通快递
        back(tpl, g);
        type(g, R.id.weightPUnit_edittext, "1.5");
        // The top slot is filled by camera and the bottom slot by album, so both result paths are
        // used.
        picture(g, R.id.topImage1_imageview, true);
        picture(g, R.id.bottomImage1_imageview, false);
        click(g, R.id.btn_save);
        confirm();
        assertEquals("上架成功", awaitToast());

        // Goods are listed newest first (5, 4, ...), so position 1 is goods 4, stored at table
        // index 3.
        JsonObject item = server.table("goods").get(3);
        assertEquals("1", item.get("wechatFlag").getAsString());
        assertEquals(1, item.get("postageTId").getAsInt());
        // Type 3 is 电工电料, row 0 in the full type list, which shows all three types newest first.
        assertEquals(3, item.get("productclassid").getAsInt());
        assertEquals("1.5", item.get("weightPUnit").getAsString());
        JsonArray images = item.getAsJsonArray("commodityPurchaseImageList");
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            JsonObject im = images.get(i).getAsJsonObject();
            // Image i must carry type i (0 for top, 1 for bottom), and its URL must serve back
            // exactly the PNG bytes.
            assertEquals(String.valueOf(i), im.get("type").getAsString());
            assertArrayEquals(PNG, fetch(im.get("commodityurl").getAsString()));
        }

        // The first list is still alive under the hub, so tapping row 1 again reopens the same
        // item; the new screen must restore both pictures, the weight and the template name from
        // the server.
        tap((ListView) list.findViewById(R.id.commoditypurchase_listview), 1);
        SettingGroundingPurchaseActivity again = next(list, SettingGroundingPurchaseActivity.class);
        waitUntil(() -> shows(again, R.id.topImage1_imageview) && shows(again, R.id.bottomImage1_imageview));
        assertEquals("1.5", text(again, R.id.weightPUnit_edittext));
        assertEquals("普通快递", text(again, R.id.postageTId_textview));
        assertFalse(shows(again, R.id.topImage2_imageview));

        // A fresh list is opened from the hub to take the item off; row 1 is still goods 4.
        click(hub, R.id.settingPurchaseGrounding_textview);
        CommodityPurchaseListActivity list2 = next(hub, CommodityPurchaseListActivity.class);
        View row = row(loaded(list2, R.id.commoditypurchase_listview), 1);
        row.findViewById(R.id.del_btn).performClick();
        confirm();
        assertEquals("下架成功", awaitToast());
        // item is the same JsonObject read earlier, so this check relies on the server updating
        // that row in place.
        assertEquals("0", item.get("wechatFlag").getAsString());
    }

    @Test
    public void listingChecksWeightTypeAndBlankPictures() throws Exception {
        loginManager();
        Bundle b = new Bundle(); // what the goods list sends for an item without a type
        b.putInt("goodsId", 5);
        // -1 marks the missing type; the type check only fires once the weight is filled.
        b.putInt("productclassid", -1);
        SettingGroundingPurchaseActivity g = start(SettingGroundingPurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingGroundingPurchaseActivity.class).putExtras(b));
        settled();
        // Checks fire in a fixed order (weight present, type chosen, weight format, blank
        // pictures), and each save stops at the first failure.
        click(g, R.id.btn_save);
        confirm();
        assertEquals("请填写单位重量", ShadowToast.getTextOfLatestToast());
        type(g, R.id.weightPUnit_edittext, "2");
        click(g, R.id.btn_save);
        confirm();
        assertEquals("请选择种类", ShadowToast.getTextOfLatestToast());
        click(g, R.id.type_textview);
        CommodityTypeListActivity types = next(g, CommodityTypeListActivity.class);
        tap(loaded(types, R.id.commoditytype_listview), 0);
        back(types, g);
        // "." is not empty, so it passes the first check but fails the format check.
        type(g, R.id.weightPUnit_edittext, ".");
        click(g, R.id.btn_save);
        confirm();
        assertEquals("单位重量格式不正确", ShadowToast.getTextOfLatestToast());
        type(g, R.id.weightPUnit_edittext, "2");
        // Filling only bottom slot 2 still ends in 有空白图片.
        picture(g, R.id.bottomImage2_imageview, false);
        click(g, R.id.btn_save);
        confirm();
        assertEquals("有空白图片", ShadowToast.getTextOfLatestToast());
        // No save got through, so goods 5, at table index 4, keeps wechatFlag "0".
        assertEquals("0", server.table("goods").get(4).get("wechatFlag").getAsString());
    }

    /** Issue 17.6: the load's error toasts used a context that was never set. */
    @Test
    public void listingWithExpiredSessionShowsMessageAndGoesBackToLogin() {
        SettingGroundingActivity hub = grounding();
        click(hub, R.id.settingPurchaseGrounding_textview);
        CommodityPurchaseListActivity list = next(hub, CommodityPurchaseListActivity.class);
        tap(loaded(list, R.id.commoditypurchase_listview), 1);
        // The intent the list launched is held while the sessions are cleared, so the item screen
        // starts only after the login is gone and its first load fails.
        Intent open = awaitStarted(list);
        server.clearSessions();
        SettingGroundingPurchaseActivity g = startFrom(SettingGroundingPurchaseActivity.class, open);
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the expiry toast, the screen must send the user on to LoginActivity.
        assertEquals(LoginActivity.class.getName(), awaitStarted(g).getComponent().getClassName());
    }

    @Test
    public void listAndUnlistGoodsType() {
        SettingGroundingActivity hub = grounding();
        click(hub, R.id.settingTypeGrounding_textview);
        CommodityTypeListActivity types = next(hub, CommodityTypeListActivity.class);
        ListView lv = loaded(types, R.id.commoditytype_listview);
        View row = row(lv, 0); // 电工电料, not listed
        // An unlisted type has its take-off button hidden.
        assertEquals(View.GONE, row.findViewById(R.id.btn_type_ungrounding).getVisibility());
        row.findViewById(R.id.btn_type_grounding).performClick();
        confirm();
        assertEquals("上架成功", awaitToast());
        // Row 0, 电工电料, is type id 3, at table index 2.
        JsonObject type = server.table("types").get(2);
        assertEquals("1", type.get("wechatFlag").getAsString());

        // Waits for the list to reload with all three types and row 0 now flagged "1"; the
        // take-off button is then pressed on a freshly built row view.
        waitUntil(() -> lv.getAdapter().getCount() == 3 && "1".equals(((CommodityType) lv.getAdapter().getItem(0)).getWechatFlag()));
        row(lv, 0).findViewById(R.id.btn_type_ungrounding).performClick();
        confirm();
        assertEquals("下架成功", awaitToast());
        assertEquals("0", type.get("wechatFlag").getAsString());
    }

    // ------------------------------------------------------------------ steps

    static SettingXiaochengxuActivity mini() {
        // Logs in as manager, then opens settings and goes on to the mini-program screen.
        loginManager();
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, R.id.settingXiaochengxu_textview);
        return next(settings, SettingXiaochengxuActivity.class);
    }

    static SettingHomepageActivity homepage() {
        SettingXiaochengxuActivity mini = mini();
        click(mini, R.id.settingHomepage_textview);
        return next(mini, SettingHomepageActivity.class);
    }

    static SettingGroundingActivity grounding() {
        SettingXiaochengxuActivity mini = mini();
        click(mini, R.id.settingGrounding_textview);
        return next(mini, SettingGroundingActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Starts the intent that from launched as a screen of class cls, so each step follows the
        // app's own navigation.
        return startFrom(cls, awaitStarted(from));
    }

    /** A pick handed back with CLEAR_TOP|SINGLE_TOP reaches the waiting screen's onNewIntent. */
    static void back(Activity from, Activity caller) {
        Intent i = awaitStarted(from);
        // The pick must go back to the screen that asked, and with SINGLE_TOP set, so that it
        // reaches the waiting instance rather than a new copy.
        assertEquals(caller.getClass().getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // onNewIntent is protected in Activity, so it is called by reflection with the captured
        // intent.
        ReflectionHelpers.callInstanceMethod(caller, "onNewIntent", ClassParameter.from(Intent.class, i));
        // Runs whatever the screen posted while handling the pick before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest dialog (the load's progress) is closed. */
    static void settled() {
        // Needs a dialog to have been shown; with none, getLatestDialog returns null.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static ListView loaded(Activity a, int id) {
        ListView lv = (ListView) a.findViewById(id);
        // Done only once the adapter has at least one row, so an empty list never satisfies it.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    static View row(ListView lv, int pos) {
        // Builds a new row view on each call (no convertView), so the test can press its buttons
        // even though the row is not laid out on screen.
        return lv.getAdapter().getView(pos, null, lv);
    }

    static void tap(ListView lv, int pos) {
        // pos is passed as both position and id.
        lv.performItemClick(row(lv, pos), pos, pos);
    }

    /** True once Glide has put a loaded picture into the view. */
    static boolean shows(Activity a, int id) {
        // Glide keeps its Request in the view tag, and isComplete turns true only once the image
        // has loaded.
        Object tag = a.findViewById(id).getTag();
        return tag instanceof Request && ((Request) tag).isComplete();
    }

    static String slots() {
        StringBuilder sb = new StringBuilder("[");
        // Rebuilds the rows as JSON text in table order; Gson prints a string type with quotes and
        // a numeric forId bare, so a row forId 2 with type "1" becomes {"forId":2,"type":"1"}. A
        // comma goes in only once something follows the opening bracket.
        for (JsonObject o : server.table("indexsettings")) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"forId\":").append(o.get("forId")).append(",\"type\":").append(o.get("type")).append("}");
        }
        return sb.append("]").toString();
    }

    /** Taps a picture slot, chooses the camera or the album, and answers as they would with a picture. */
    static void picture(Activity a, int slot, boolean camera) throws Exception {
        // Grants camera and storage permission first, so any permission check the app makes on the
        // tap already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, slot);
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(camera ? 0 : 1).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        Intent answer = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the file behind the app's FileProvider Uri
            // A first path segment "pictures" maps to the external pictures directory and anything
            // else to the internal Pictures directory; the file name is the Uri's last segment.
            File dir = "pictures".equals(out.getPathSegments().get(0)) ? a.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : new File(a.getFilesDir(), "Pictures");
            // Writing the PNG to the output file is what a camera would do; the result intent
            // stays null because the picture is already in EXTRA_OUTPUT.
            Files.write(new File(dir, out.getLastPathSegment()).toPath(), PNG);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            File f = File.createTempFile("album", ".png");
            Files.write(f.toPath(), PNG);
            // An album answers with the picked file's Uri as the intent data.
            answer = new Intent().setData(Uri.fromFile(f));
        }
        // Answers the request with RESULT_OK, then waits until Glide has shown the picture in that
        // slot.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        waitUntil(() -> shows(a, slot));
    }

    static byte[] fetch(String url) throws Exception {
        // Reads the whole body in 4096-byte chunks until read returns -1 at end of stream;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
