/*
 * Sets up app-wide services once when the process starts. It starts the Mobile Ads SDK with a
 * completion listener that does nothing, then installs a ViewPump with a Calligraphy interceptor.
 * Inflated text views then get a default font from assets unless their fontPath attribute names
 * another.
 */
package joy.works.liveearthcam.font;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import joy.works.liveearthcam.R;

public final class Application extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        //Initialize Admob SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // This is built and installed in onCreate, before any activity of the process exists, so
        // the interceptor is already in place when their views are inflated.
        ViewPump.Builder builder = ViewPump.builder();
        builder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder().setDefaultFontPath("Montserrat-Light.otf")//Default font for complete app
                        .setFontAttrId(R.attr.fontPath)//attrs name for custom font
                        .build()));
        ViewPump.init(builder.build());
    }
}
