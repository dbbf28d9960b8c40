/*
 * Tests the postage template screens reached through settings and the mini-program, reusing
 * MiniProgramTest's navigation and list helpers. One test views the seeded template, adds a
 * per-piece template whose second detail row is limited to two provinces, renames it and deletes
 * it, checking the server's templates table after each step. The other walks the edit screen's
 * checks in order and shows that none of them lets a save through.
 */
package cn.zaltavia.mclient.msaleapp;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.zaltavia.mclient.msaleapp.activities.PostageTemplateDetailActivity;
import cn.zaltavia.mclient.msaleapp.activities.PostageTemplateListActivity;
import cn.zaltavia.mclient.msaleapp.activities.PostageTemplateOperateActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingXiaochengxuActivity;
import cn.zaltavia.mclient.msaleapp.activities.ZoneListActivity;
import cn.zaltavia.mclient.msaleapp.entity.Zone;

import static cn.zaltavia.mclient.msaleapp.MiniProgramTest.back;
import static cn.zaltavia.mclient.msaleapp.MiniProgramTest.loaded;
import static cn.zaltavia.mclient.msaleapp.MiniProgramTest.mini;
import static cn.zaltavia.mclient.msaleapp.MiniProgramTest.next;
import static cn.zaltavia.mclient.msaleapp.MiniProgramTest.row;
import static cn.zaltavia.mclient.msaleapp.MiniProgramTest.tap;
import static org.junit.Assert.assertEquals;

/** Settings → mini-program → postage templates, with their provinces (issue 16, job 5). */
public class PostageTest extends AppTest {

    @Test
    public void postageTemplatesViewAddByTypeWithProvincesEditDelete() {
        PostageTemplateListActivity list = templates();
        ListView lv = loaded(list, R.id.postageTemplate_listview);
        // The seeded template at row 0 is by weight and has two detail rows, the first for the
        // default zone.
        assertEquals("普通快递", ((TextView) row(lv, 0).findViewById(R.id.name_textview)).getText().toString());
        tap(lv, 0);
        PostageTemplateDetailActivity detail = next(list, PostageTemplateDetailActivity.class);
        ListView rows = loaded(detail, R.id.postageTemplateDetail_listview);
        assertEquals("按重量", text(detail, R.id.type_textview));
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("默认", ((TextView) row(rows, 0).findViewById(R.id.zone_textview)).getText().toString());

        menu(list, R.id.toolbar, R.id.menu_ac_new_expense);
        PostageTemplateOperateActivity op = next(list, PostageTemplateOperateActivity.class);
        type(op, R.id.name_edittext, "大件物流");
        click(op, R.id.type_textview);
        choose(2); // 按件数计
        assertEquals("按件数", text(op, R.id.type_textview));
        ListView details = (ListView) op.findViewById(R.id.postageTemplateDetail_listview);
        // Choosing per piece relabels the unit of the default row that is already there.
        assertEquals("件内", ((TextView) row(details, 0).findViewById(R.id.unit1_textview)).getText().toString());
        click(op, R.id.add_postageTemplateDetail_btn);
        View r1 = row(details, 1);
        // Types into a freshly built row view; the saved detail checked below shows the values
        // reach the adapter's own data.
        amounts(r1, "2", "10", "1", "5");
        r1.findViewById(R.id.zone_textview).performClick();
        ZoneListActivity zones = next(op, ZoneListActivity.class);
        ListView zl = loaded(zones, R.id.zone_listview);
        tick(zl, "浙江省");
        tick(zl, "江苏省");
        menu(zones, R.id.toolbar, R.id.menu_ac_confirm);
        back(zones, op);
        // Ticked provinces are joined with commas in the order they were ticked.
        assertEquals("浙江省,江苏省", ((TextView) row(details, 1).findViewById(R.id.zone_textview)).getText().toString());
        click(op, R.id.save_btn);
        assertEquals("操作成功", awaitToast());
        back(op, list);
        // The seeded template is at index 0, so the new one is at index 1.
        JsonObject added = server.table("templates").get(1);
        assertEquals("2", added.get("type").getAsString());
        JsonArray saved = added.getAsJsonArray("postageTemplateDetailList");
        assertEquals(2, saved.size());
        JsonObject d1 = saved.get(1).getAsJsonObject();
        // The four amounts come back in the order amounts typed them.
        assertEquals("2 10 1 5", d1.get("thresholdStart") + " " + d1.get("freightStart") + " " + d1.get("thresholdStep") + " " + d1.get("freightStep"));
        // Provinces are saved as admin codes, in tick order.
        assertEquals("[{\"adminCode\":\"330000\"},{\"adminCode\":\"320000\"}]", d1.get("zoneList").toString());

        // The list reloads after the save and must now show both templates.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        row(lv, 1).findViewById(R.id.edit_btn).performClick();
        PostageTemplateOperateActivity edit = next(list, PostageTemplateOperateActivity.class);
        waitUntil(() -> "大件物流".equals(text(edit, R.id.name_edittext)));
        assertEquals("按件数", text(edit, R.id.type_textview));
        type(edit, R.id.name_edittext, "大件快运");
        click(edit, R.id.save_btn);
        assertEquals("操作成功", awaitToast());
        assertEquals("大件快运", added.get("name").getAsString());
        // A rename keeps both detail rows.
        assertEquals(2, added.getAsJsonArray("postageTemplateDetailList").size());

        row(lv, 1).findViewById(R.id.del_btn).performClick();
        confirm();
        assertEquals("删除成功", awaitToast());
        // Deleting leaves only the seeded template.
        assertEquals(1, server.table("templates").size());
        waitUntil(() -> lv.getAdapter().getCount() == 1);
    }

    @Test
    public void templateChecksNameProvincesAndEmptyZoneChoice() {
        PostageTemplateListActivity list = templates();
        menu(list, R.id.toolbar, R.id.menu_ac_new_expense);
        PostageTemplateOperateActivity op = next(list, PostageTemplateOperateActivity.class);
        click(op, R.id.save_btn);
        // The name is checked before anything else.
        assertEquals("请输入模版名称", ShadowToast.getTextOfLatestToast());
        type(op, R.id.name_edittext, "同城");
        ListView details = (ListView) op.findViewById(R.id.postageTemplateDetail_listview);
        ((EditText) row(details, 0).findViewById(R.id.freightStart_edittext)).setText("");
        click(op, R.id.save_btn);
        assertEquals("请完善模板信息", ShadowToast.getTextOfLatestToast());
        ((EditText) row(details, 0).findViewById(R.id.freightStart_edittext)).setText("8");
        click(op, R.id.add_postageTemplateDetail_btn);
        // A second row with no province is refused.
        click(op, R.id.save_btn);
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        row(details, 1).findViewById(R.id.zone_textview).performClick();
        ZoneListActivity zones = next(op, ZoneListActivity.class);
        loaded(zones, R.id.zone_listview);
        menu(zones, R.id.toolbar, R.id.menu_ac_confirm);
        // Confirming the zone list with nothing ticked is refused as well.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // None of these saves reached the server, so only the seeded template remains.
        assertEquals(1, server.table("templates").size());
    }

    static PostageTemplateListActivity templates() {
        SettingXiaochengxuActivity mini = mini();
        click(mini, R.id.settingPostageTemplate_textview);
        return next(mini, PostageTemplateListActivity.class);
    }

    static void amounts(View row, String... values) {
        // Field order matches the argument order; values needs at least four entries, and any
        // beyond four are ignored.
        int[] ids = {R.id.thresholdStart_edittext, R.id.freightStart_edittext, R.id.thresholdStep_edittext, R.id.freightStep_edittext};
        for (int i = 0; i < ids.length; i++) ((EditText) row.findViewById(ids[i])).setText(values[i]);
    }

    static void tick(ListView zl, String name) {
        // Clicks the checkbox of each zone whose name matches; an unknown name ticks nothing.
        for (int i = 0; i < zl.getAdapter().getCount(); i++) {
            if (name.equals(((Zone) zl.getAdapter().getItem(i)).getName())) row(zl, i).findViewById(R.id.select_checkbox).performClick();
        }
    }
}
