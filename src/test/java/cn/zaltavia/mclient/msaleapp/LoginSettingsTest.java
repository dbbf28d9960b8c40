/*
 * Exercises login, the home screen and its menu, and the settings screens, against the server
 * object and helpers inherited from AppTest. Tests log in as a manager or a clerk, then reach
 * screens either through the UI or by starting them directly; openSetting walks Home's popup menu
 * to the settings list. They check what the screens show and what the server's users table and the
 * application's Setting hold afterwards. Several tests log in a second time to show that a saved
 * value survives. The last group drops all server sessions and checks that each settings screen
 * sends the user back to login.
 */
package cn.zaltavia.mclient.msaleapp;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.example.bluetooth.prt.HPRTHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.zaltavia.mclient.msaleapp.activities.CommodityPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.CustomerActivity;
import cn.zaltavia.mclient.msaleapp.activities.ExpensesListActivity;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;
import cn.zaltavia.mclient.msaleapp.activities.MainPurchaseListActivity;
import cn.zaltavia.mclient.msaleapp.activities.MainPurchaseOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.PurchaseOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleListActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleDetailActivity;
import cn.zaltavia.mclient.msaleapp.activities.SaleOperatorActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingDayinActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingJifenActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingPasswordActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingRukuActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingScannerActivity;
import cn.zaltavia.mclient.msaleapp.activities.SettingXiaochengxuActivity;
import cn.zaltavia.mclient.msaleapp.base.AppInfo;
import cn.zaltavia.mclient.msaleapp.base.BaseApplication;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintUtil;
import cn.zaltavia.mclient.msaleapp.btprinter.scanner.ScannerUtil;
import cn.zaltavia.mclient.msaleapp.entity.OrderBill;
import cn.zaltavia.mclient.msaleapp.entity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9 (login, home, settings), issue 8's login acceptance, issue 17 items 2 and 3. */
public class LoginSettingsTest extends AppTest {

    /**
     * The running Application cast to this app's class; the logged user, session id and Setting
     * are read from it.
     */
    private static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks save and answers the save confirmation; local field checks toast right away, while
     * server results need awaitToast.
     */
    private static void saveSetting(Activity a) {
        click(a, R.id.btn_save);
        confirm("确认保存吗?");
    }

    /**
     * Reads a settings switch by id; the settings tests compare these against the app's Setting.
     */
    private static boolean checked(Activity a, int id) {
        return ((Switch) a.findViewById(id)).isChecked();
    }

    private static void setChecked(Activity a, int id, boolean on) {
        ((Switch) a.findViewById(id)).setChecked(on);
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Opens a row of the settings screen, reached from Home's menu, and answers its screen. */
    private static <T extends Activity> T openSetting(HomeActivity home, int row, Class<T> cls) {
        // The exit button opens the home popup menu, and its settings item starts the settings
        // list.
        click(home, R.id.menu_home_exit);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_setting).performClick();
        SettingActivity settings = startFrom(SettingActivity.class, awaitStarted(home));
        click(settings, row);
        return startFrom(cls, awaitStarted(settings));
    }

    /**
     * Joins the text of every TextView in a view tree in child order, each followed by a space: a
     * row holding TextViews "A" and "B" gives "A B ". Views with no text add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Finds a user record by username in the server's users table; a missing name fails the test
     * with that name as the message.
     */
    private static JsonObject user(String name) {
        for (JsonObject u : server.table("users")) if (name.equals(u.get("username").getAsString())) return u;
        throw new AssertionError(name);
    }

    // ------------------------------------------------------------------ job 1 and issue 8

    @Test
    public void loginStoresTheSessionOpensHomeAndRemembersTheName() {
        // The app's session id equals the logged user's remarks and is not empty; the manager's
        // status is 3, and the user info equals the admin record's spare field.
        HomeActivity home = loginManager();
        BaseApplication app = app();
        assertEquals(app.getLoggedUser().getRemarks(), app.getSSID());
        assertFalse(app.getSSID().isEmpty());
        assertEquals(3, app.getuStatus());
        assertEquals("王经理", app.getUserName());
        assertEquals(user("admin").get("spare").getAsString(), app.getUserInfo());
        assertTrue(app.getSetting().isPrintRemark());
        assertEquals("王经理", ((TextView) home.findViewById(R.id.toolbar_title_textview)).getText().toString());

        // A fresh login screen comes back with the last user name filled in.
        LoginActivity next = start(LoginActivity.class, null);
        assertEquals("admin", ((TextView) next.findViewById(R.id.username_edittext)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyFieldsUnknownUserAndWrongPassword() {
        LoginActivity login = start(LoginActivity.class, null);
        // With both fields empty, the password check toasts first and the user-name check last,
        // and focus goes to the user-name field.
        click(login, R.id.login_btn);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.error_invalid_password)));
        assertEquals(login.getString(R.string.error_field_required), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.username_edittext).isFocused());

        // With a name but no password, only the password check fails, still without the server.
        type(login, R.id.username_edittext, "admin");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.error_invalid_password), ShadowToast.getTextOfLatestToast());

        // With both fields set the server answers; a wrong password moves focus to the password
        // field.
        type(login, R.id.password_edittext, "654321");
        click(login, R.id.login_btn);
        assertEquals("密码错误", awaitToast());
        assertTrue(login.findViewById(R.id.password_edittext).isFocused());

        // The password stays as typed; an unknown name is refused and no screen is started.
        type(login, R.id.username_edittext, "nobody");
        click(login, R.id.login_btn);
        assertEquals("用户不存在", awaitToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ job 2

    @Test
    public void homeOpensEachJobShowsTheBadgeAndHidesStockInFromAClerk() {
        // Counts sales from source "1" waiting in status "5"; the home badge must show this
        // number, and the test needs at least one.
        int waiting = 0;
        for (JsonObject s : server.table("sales")) {
            if ("1".equals(s.get("from").getAsString()) && "5".equals(s.get("orderStatus").getAsString())) waiting++;
        }
        assertTrue(waiting > 0);
        final HomeActivity home = loginManager();
        final TextView badge = (TextView) home.findViewById(R.id.tips_textview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(String.valueOf(waiting), badge.getText().toString());

        // Parallel arrays: clicking buttons[i] must start screens[i]; sale_rl and saleList_btn
        // both lead to the sale list.
        int[] buttons = {R.id.saleOperator_btn, R.id.sale_rl, R.id.saleList_btn, R.id.commodityPurchaseList_btn,
                R.id.customerList_btn, R.id.expensesList_btn, R.id.mainPurchaseOperator_btn, R.id.mainPurchaseList_btn};
        Class<?>[] screens = {SaleOperatorActivity.class, SaleListActivity.class, SaleListActivity.class,
                CommodityPurchaseListActivity.class, CustomerActivity.class, ExpensesListActivity.class,
                MainPurchaseOperatorActivity.class, MainPurchaseListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(View.VISIBLE, visibility(home, buttons[i]));
            click(home, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // the mini-program's customers pay their orders: nothing waits any more
        for (JsonObject s : server.table("sales")) {
            // Moving every status-5 sale to 6 brings the count to zero, so the clerk's badge ends
            // up hidden.
            if ("5".equals(s.get("orderStatus").getAsString())) s.addProperty("orderStatus", "6");
        }
        HomeActivity clerkHome = loginClerk();
        final View clerkBadge = clerkHome.findViewById(R.id.tips_textview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return clerkBadge.getVisibility() == View.GONE;
            }
        });
        assertEquals("李店员", ((TextView) clerkHome.findViewById(R.id.toolbar_title_textview)).getText().toString());
        // A clerk loses both stock-in buttons and layout_im, and gets a second goods-list button
        // instead.
        assertEquals(View.GONE, visibility(clerkHome, R.id.mainPurchaseOperator_btn));
        assertEquals(View.GONE, visibility(clerkHome, R.id.mainPurchaseList_btn));
        assertEquals(View.GONE, visibility(clerkHome, R.id.layout_im));
        assertEquals(View.VISIBLE, visibility(clerkHome, R.id.commodityPurchaseList_btn2));
        click(clerkHome, R.id.commodityPurchaseList_btn2);
        assertEquals(CommodityPurchaseListActivity.class.getName(), shadowOf(clerkHome).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 3

    @Test
    public void homeMenuOpensSettingsAndLogsOutAfterAsking() {
        HomeActivity home = loginManager();
        click(home, R.id.menu_home_exit);
        // The menu is a popup window, reached through the application's shadow.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.menu_setting).performClick();
        SettingActivity settings = startFrom(SettingActivity.class, awaitStarted(home));
        // The scanner row is hidden in the default setup; the pairing test turns the PDA flag off
        // first to reach it.
        assertEquals(View.GONE, visibility(settings, R.id.settingScanner_textview));
        int[] rows = {R.id.settingPassword_textview, R.id.settingRuku_textview, R.id.settingDayin_textview,
                R.id.settingXiaochengxu_textview};
        Class<?>[] screens = {SettingPasswordActivity.class, SettingRukuActivity.class, SettingDayinActivity.class,
                SettingXiaochengxuActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        // Logout asks first: cancelling starts nothing, while confirming after a back press opens
        // login with clear-top set.
        pop.getContentView().findViewById(R.id.menu_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        confirm("确认退出?");
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A back press on the login screen also asks before exiting.
        LoginActivity login = start(LoginActivity.class, null);
        login.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("确认退出?", ((TextView) exit.findViewById(R.id.dialog_title)).getText().toString());
    }

    // ------------------------------------------------------------------ job 4

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        // Changes the old password 123456 to 888888; the screen closes on success.
        SettingPasswordActivity pw = openSetting(loginManager(), R.id.settingPassword_textview, SettingPasswordActivity.class);
        type(pw, R.id.oldpassword_moneyedittext, "123456");
        type(pw, R.id.password_moneyedittext, "888888");
        type(pw, R.id.password_confirm_moneyedittext, "888888");
        saveSetting(pw);
        assertEquals("修改密码成功", awaitToast());
        assertTrue(pw.isFinishing());

        // The new password logs in, while the old one, typed on a fresh login screen with the
        // remembered name, is refused by the server.
        login("admin", "888888");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.password_edittext, "123456");
        click(login, R.id.login_btn);
        assertEquals("密码错误", awaitToast());
    }

    @Test
    public void changePasswordChecksEachFieldAndTheOldPassword() {
        // Each save fills one more field, so the checks fire in order (old, new, confirm, match);
        // all are local and read from the latest toast.
        loginManager();
        SettingPasswordActivity pw = start(SettingPasswordActivity.class, null);
        saveSetting(pw);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(pw, R.id.oldpassword_moneyedittext, "000000");
        saveSetting(pw);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(pw, R.id.password_moneyedittext, "888888");
        saveSetting(pw);
        assertEquals("请确认新密码", ShadowToast.getTextOfLatestToast());
        type(pw, R.id.password_confirm_moneyedittext, "888889");
        saveSetting(pw);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch puts focus back on the new-password field.
        assertTrue(pw.findViewById(R.id.password_moneyedittext).isFocused());
        type(pw, R.id.password_confirm_moneyedittext, "888888");
        saveSetting(pw);
        // With every field valid but the old password wrong, the server refuses, the screen stays
        // open and the stored password keeps its seeded value.
        assertEquals("原密码错误", awaitToast());
        assertFalse(pw.isFinishing());
        assertEquals("49e6a85884a37d91", user("admin").get("password").getAsString());
    }

    // ------------------------------------------------------------------ job 5, issue 17 item 3

    @Test
    public void stockInFieldsAreStoredShownOnStockInAndGoodsAndKeptAfterLogin() {
        // print columns switched off earlier on the print screen
        user("admin").addProperty("setting", "{\"printRemark\":false,\"printDeliveryMark\":false,\"printPage\":false}");
        SettingRukuActivity ruku = openSetting(loginManager(), R.id.settingRuku_textview, SettingRukuActivity.class);
        assertTrue(checked(ruku, R.id.texture));
        setChecked(ruku, R.id.texture, false);
        saveSetting(ruku);
        assertEquals("配置更新成功", awaitToast());
        assertTrue(ruku.isFinishing());
        // Turning texture off also clears printTexture; loadability stays on, and the three print
        // flags preset on the user stay off.
        Setting s = app().getSetting();
        assertFalse(s.isTexture());
        assertFalse(s.isPrintTexture());
        assertTrue(s.isLoadability());
        assertFalse(s.isPrintDeliveryMark());
        assertFalse(s.isPrintPage());
        assertFalse(s.isPrintRemark());

        // A stock-in line hides the texture field but keeps the unit field.
        PurchaseOperatorActivity line = start(PurchaseOperatorActivity.class, null);
        assertEquals(View.GONE, visibility(line, R.id.texture_ll));
        assertEquals(View.VISIBLE, visibility(line, R.id.unit_ll));
        final CommodityPurchaseListActivity goods = start(CommodityPurchaseListActivity.class, null);
        final ListView list = (ListView) goods.findViewById(R.id.commoditypurchase_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The first goods row, flattened to text, must carry the position and unit labels but not
        // the texture label.
        String row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("位置") && row.contains("单位"));
        assertFalse(row, row.contains("材质"));

        while (shadowOf(goods).getNextStartedActivity() != null) {
            // leave the intents these screens started (permission requests)
        }
        // A second login reloads the setting from the server: texture and the print flag stay off,
        // and the stock-in screen shows the saved switches.
        loginManager();
        assertFalse(app().getSetting().isTexture());
        assertFalse(app().getSetting().isPrintRemark());
        SettingRukuActivity again = start(SettingRukuActivity.class, null);
        assertFalse(checked(again, R.id.texture));
        assertTrue(checked(again, R.id.position));
    }

    // ------------------------------------------------------------------ job 6, issue 17 item 2

    @Test
    public void printColumnsAreStoredAndReadBackAtTheNextLogin() {
        // Switching printRemark and printBarcode off and saving updates the app's Setting at once.
        SettingDayinActivity dayin = openSetting(loginManager(), R.id.settingDayin_textview, SettingDayinActivity.class);
        assertTrue(checked(dayin, R.id.printRemark));
        setChecked(dayin, R.id.printRemark, false);
        setChecked(dayin, R.id.printBarcode, false);
        saveSetting(dayin);
        assertEquals("配置更新成功", awaitToast());
        assertFalse(app().getSetting().isPrintRemark());

        // After a second login the flags read back from the server; printGoodsName and
        // printDeliveryMark keep their on state.
        loginManager();
        assertFalse(app().getSetting().isPrintRemark());
        assertFalse(app().getSetting().isPrintBarcode());
        assertTrue(app().getSetting().isPrintGoodsName());
        SettingDayinActivity again = start(SettingDayinActivity.class, null);
        assertFalse(checked(again, R.id.printRemark));
        assertFalse(checked(again, R.id.printBarcode));
        assertTrue(checked(again, R.id.printDeliveryMark));

        // the next receipt, printed from an order's detail screen on the saved printer
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth on plus a saved printer address let the print action of order 1002 go ahead.
        PrintUtil.setDefaultBluetoothDeviceAddress(app(), "00:11:22:33:44:55");
        // The detail screen loads its lines asynchronously, so printing waits until the list has
        // rows.
        final SaleDetailActivity detail = start(SaleDetailActivity.class, new Intent().putExtra("oId", 1002));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) detail.findViewById(R.id.salesDetailsList_listview)).getCount() > 0;
            }
        });
        click(detail, R.id.menu_ac_print);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "正在打印".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The print job goes to a started service as an OrderBill extra, with each print field set
        // to 0 for off and 1 for on.
        OrderBill bill = shadowOf(app()).getNextStartedService().getParcelableExtra("action_print_entity");
        assertEquals(0, bill.printRemark);
        assertEquals(0, bill.printBarcode);
        assertEquals(1, bill.printGoodsName);
        assertEquals(1, bill.printDeliveryMark);
    }

    @Test
    public void printColumnsOffAPdaAllowFiveAtMost() {
        // Off a PDA at most five print columns may be on. Switching printBarcode on is refused as
        // one too many; switching printUnit off then lets the save through.
        app().setRunningOnPDA(false);
        SettingDayinActivity dayin = openSetting(loginManager(), R.id.settingDayin_textview, SettingDayinActivity.class);
        assertFalse(checked(dayin, R.id.printBarcode));
        setChecked(dayin, R.id.printBarcode, true);
        saveSetting(dayin);
        assertEquals("最多选择5项", ShadowToast.getTextOfLatestToast());
        assertFalse(dayin.isFinishing());
        setChecked(dayin, R.id.printUnit, false);
        saveSetting(dayin);
        assertEquals("配置更新成功", awaitToast());
        assertTrue(app().getSetting().isPrintBarcode());
        assertFalse(app().getSetting().isPrintUnit());
    }

    // ------------------------------------------------------------------ job 7

    @Test
    public void scannerPairingSavesAndConnectsTheGunAndLoginReconnectsIt() {
        // Off a PDA the scanner row is shown, and opening the scanner screen with Bluetooth on
        // starts discovery.
        app().setRunningOnPDA(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final SettingScannerActivity scanner = openSetting(loginManager(), R.id.settingScanner_textview, SettingScannerActivity.class);
        assertTrue(adapter.isDiscovering());

        BluetoothDevice gun = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(gun).setName("HPRT-Gun");
        // The same device is announced twice, yet the list must keep a single entry.
        for (int i = 0; i < 2; i++) {
            scanner.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, gun));
        }
        final ListView list = (ListView) scanner.findViewById(R.id.deviceList_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("HPRT-Gun"));
        // Picking the device connects it, shows the success toast, closes the screen and saves the
        // address and name.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertEquals("00:11:22:AA:BB:CC", ScannerUtil.getDefaultBluetoothDeviceAddress(app()));
        assertEquals("HPRT-Gun", AppInfo.scannerName);
        HPRTHelper helper = HPRTHelper.getHPRTHelper(app());
        // This test reads a true result from cleanTemporarilySaveData as the sign of a connected
        // gun, and repeats that check after the restart below.
        assertTrue(helper.cleanTemporarilySaveData());

        // the next start: the saved gun is loaded and the login screen connects it
        helper.unBundService();
        // Clearing the in-memory address and calling AppInfo.init reloads the saved gun; starting
        // the login screen must then connect it again.
        AppInfo.scannerAddress = "";
        AppInfo.init(app());
        start(LoginActivity.class, null);
        assertTrue(helper.cleanTemporarilySaveData());
    }

    // ------------------------------------------------------------------ job 8

    @Test
    public void pointsRatioShowsIsCheckedAndSaved() {
        HomeActivity home = loginManager();
        // The points screen is reached from the mini-program settings hub and loads its ratio
        // asynchronously, starting at 1.
        SettingXiaochengxuActivity hub = openSetting(home, R.id.settingXiaochengxu_textview, SettingXiaochengxuActivity.class);
        click(hub, R.id.settingJifen_textview);
        final SettingJifenActivity jifen = startFrom(SettingJifenActivity.class, awaitStarted(hub));
        final TextView ratio = (TextView) jifen.findViewById(R.id.jifenbili_edittext);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ratio.getText().length() > 0;
            }
        });
        assertEquals("1", ratio.getText().toString());

        // Empty input and a non-number are refused locally; 2.5 then saves, returns to the
        // settings list and shows again on a new screen.
        type(jifen, R.id.jifenbili_edittext, "");
        click(jifen, R.id.save_btn);
        confirm("确认保存吗?");
        assertTrue(ShadowToast.showedToast("请输入积分比例"));
        type(jifen, R.id.jifenbili_edittext, "1.5a");
        click(jifen, R.id.save_btn);
        confirm("确认保存吗?");
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());

        type(jifen, R.id.jifenbili_edittext, "2.5");
        click(jifen, R.id.save_btn);
        confirm("确认保存吗?");
        assertEquals("保存完成！", awaitToast());
        Intent back = shadowOf(jifen).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());

        final SettingJifenActivity next = start(SettingJifenActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) next.findViewById(R.id.jifenbili_edittext)).getText().length() > 0;
            }
        });
        assertEquals("2.5", ((TextView) next.findViewById(R.id.jifenbili_edittext)).getText().toString());
    }

    // ------------------------------------------------------------------ status 10

    @Test
    public void anUnknownSessionSendsEachSettingsScreenBackToLogin() {
        // All server sessions are dropped after login, so the next request from each screen is
        // refused.
        loginManager();
        server.clearSessions();

        SettingPasswordActivity pw = start(SettingPasswordActivity.class, null);
        type(pw, R.id.oldpassword_moneyedittext, "123456");
        type(pw, R.id.password_moneyedittext, "888888");
        type(pw, R.id.password_confirm_moneyedittext, "888888");
        // The toast count before saving lets assertBackToLogin wait for a new toast instead of
        // matching an older one with the same text.
        int toasts = ShadowToast.shownToastCount();
        saveSetting(pw);
        assertBackToLogin(pw, toasts);

        SettingRukuActivity ruku = start(SettingRukuActivity.class, null);
        toasts = ShadowToast.shownToastCount();
        saveSetting(ruku);
        assertBackToLogin(ruku, toasts);

        SettingDayinActivity dayin = start(SettingDayinActivity.class, null);
        toasts = ShadowToast.shownToastCount();
        saveSetting(dayin);
        assertBackToLogin(dayin, toasts);

        toasts = ShadowToast.shownToastCount();
        // The points screen needs no save: its load request alone meets the dropped session.
        assertBackToLogin(start(SettingJifenActivity.class, null), toasts);
    }

    /**
     * Waits until a toast newer than before appears and checks that it is the expired-session
     * message, then checks that the screen started login with exactly clear-top and single-top.
     */
    private static void assertBackToLogin(Activity a, final int before) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent back = awaitStarted(a);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }
}
