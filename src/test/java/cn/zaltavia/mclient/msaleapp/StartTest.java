/*
 * Starts the launcher screen in the real application on a fixed 360×640dp xhdpi screen, checks
 * that the login button is visible, and draws the decor view into a PNG file. Native graphics mode
 * is what makes drawing produce real pixels.
 */
package cn.zaltavia.mclient.msaleapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.zaltavia.mclient.msaleapp.activities.LoginActivity;

import static org.junit.Assert.assertTrue;

/** The start: the launcher screen with the real application, drawn to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        assertTrue(login.findViewById(R.id.login_btn).isShown());
        View root = login.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view; createBitmap throws if either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it fails if the target folder
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
