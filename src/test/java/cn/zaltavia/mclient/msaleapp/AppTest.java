package cn.zaltavia.mclient.msaleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.zaltavia.mclient.backend.BackendServer;
import cn.zaltavia.mclient.msaleapp.activities.HomeActivity;
import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
