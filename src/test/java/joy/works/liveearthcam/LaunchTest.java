/*
 * Starts the app from its launcher intent on a 360×640 dp xxhdpi screen with native graphics, as
 * Android would. It checks the application class, the ViewPump context wrapping and its font, and
 * the size of the four big buttons. It then draws the window's decor view into a bitmap and writes
 * it out as a PNG.
 */
package joy.works.liveearthcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Starts the app as Android does and writes a picture of the screen it shows to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launcherIntentStartsHomeWithItsFourButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application object is the app's own font.Application class, not the plain platform
        // one.
        assertTrue(app instanceof joy.works.liveearthcam.font.Application);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());

        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        // Home's base context is wrapped by ViewPump, and the ad headline's typeface differs from
        // Typeface.DEFAULT, so the font setup has reached the views.
        assertTrue(home.getBaseContext() instanceof ViewPumpContextWrapper);
        TextView headline = home.findViewById(R.id.ad_headline);
        assertNotEquals(Typeface.DEFAULT, headline.getTypeface());
        for (int id : new int[]{R.id.ivmap, R.id.ivcams, R.id.ivcat, R.id.ivsloc}) {
            assertTrue(home.findViewById(id).isShown());
            // Laid out for 1080 x 1920, the size this screen has.
            assertEquals(453, home.findViewById(id).getLayoutParams().width);
        }

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
