package cn.zaltavia.mclient.msaleapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.zaltavia.mclient.backend.BackendServer;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in for each test on the port that the setting
 * msaleapp.url (set by surefire) names, and the steps a user takes through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final int PORT = 18999;
    protected static final BackendServer server = new BackendServer();

    @Before
    public void startServer() throws Exception {
        server.start(PORT);
        // FileProvider keeps its roots for the process, but each test has new app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts in the stand-in's place a server that answers every call with HTTP 500; the caller stops it. */
    protected static HttpServer failingServer() throws IOException {
        server.stop();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        s.start();
        return s;
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next toast and answers its text. */
    protected static String awaitToast() {
        final int before = ShadowToast.shownToastCount();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the activity starts another one and answers that intent. */
    protected static Intent awaitStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    protected static <T extends Activity> T startFrom(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Runs an item of the toolbar's menu, as a tap on it does. */
    protected static void menu(Activity a, int toolbar, int item) {
        assertTrue(((Toolbar) a.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0));
    }

    /** Presses 确认 in the app's confirm dialog. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
    }

    /** Waits for the confirm dialog with that title and presses 确认. */
    protected static void confirm(String title) {
        answer(title, R.id.dialog_btn_sure);
    }

    /** Waits for the custom dialog with that title and presses one of its buttons. */
    protected static void answer(final String title, int button) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View t = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_title);
            return t != null && title.equals(((TextView) t).getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Taps 保存, confirms, and answers the latest toast. */
    protected static String save(Activity a) {
        click(a, R.id.save_btn);
        confirm();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Chooses item `which` of the latest list dialog. */
    protected static void choose(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the latest date picker to the day and confirms. */
    protected static void pickDate(int y, int m, int d) {
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(y, m - 1, d);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen, as a user would, and answers the home screen. */
    protected static HomeActivity login(String user, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username_edittext, user);
        type(login, R.id.password_edittext, password);
        click(login, R.id.login_btn);
        return startFrom(HomeActivity.class, awaitStarted(login));
    }

    protected static HomeActivity loginManager() {
        return login("admin", "123456");
    }

    protected static HomeActivity loginClerk() {
        return login("clerk", "123456");
    }
}
