/*
 * Asks the user to confirm leaving the app, while showing a native ad and an adaptive banner.
 * onCreate finds the confirmation views, then sets up the ads and applies scaled sizes and a font
 * to those views. The native ad container stays hidden until an ad arrives. The loaded ad is then
 * copied into the asset views registered in setupNativeViews. "Yes" closes the app's activities
 * through finishAffinity. "No" and back both start Home in a new task instead of finishing this
 * screen.
 */
package joy.works.liveearthcam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import joy.works.liveearthcam.util.CameraUtils;
import joy.works.liveearthcam.util.ScaleUtils;

public class Exit extends AppCompatActivity {
    Context context;

    TextView confirmText, confirmText2;
    ImageView yesIcon, noIcon;
    LinearLayout buttonLayout;
    View line1, line2;

    private AdView bannerAd;
    private AdLoader nativeAdLoader;
    private FrameLayout nativeAdContainer;
    private UnifiedNativeAdView nativeAdView;

    /**
     * The sizes and top margins are fixed numbers that ScaleUtils converts for the current screen.
     * The lines are 1074 by 3, and each icon is 340 by 112.
     */
    private void applyViewSizes() {
        ScaleUtils.setScaledSize(context, line1, 1074, 3);
        ScaleUtils.setScaledSize(context, line2, 1074, 3);

        ScaleUtils.setScaledMarginTop(context, line2, 65);

        ScaleUtils.setScaledMarginTop(context, confirmText, 80);
        ScaleUtils.setScaledMarginTop(context, confirmText2, 45);

        ScaleUtils.setScaledMarginTop(context, buttonLayout, 90);

        ScaleUtils.setScaledSize(context, yesIcon, 340, 112);
        ScaleUtils.setScaledSize(context, noIcon, 340, 112);
    }

    /**
     * The display width in pixels is divided by the density to get dp, truncated. For example,
     * 1440 / 3.5 gives 411.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
    }

    /**
     * Only the first confirmation text gets the custom font. confirmText2 keeps whatever the
     * inflated layout gave it.
     */
    private void setupFont() {
        Typeface font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        confirmText.setTypeface(font);
    }

    private void setupAds() {
        // The native views are registered before the load starts, so populateNativeAd can cast
        // them when the ad arrives.
        setupNativeViews();
        setupBannerAd();
    }

    private void setupBannerAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(bannerAd);
        loadBannerAd();
    }

    private void setupNativeViews() {
        nativeAdContainer = findViewById(R.id.flNativeAds);
        // Hidden so that no empty frame shows if no native ad loads.
        nativeAdContainer.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);
        // Each child is registered with the native ad view. populateNativeAd later reads them back
        // through these getters.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        loadNativeAd();
    }

    private void loadBannerAd() {
        AdSize adSize = createAdSize();
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void loadNativeAd() {
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video in the native ad starts with sound on.
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();


        AdLoader.Builder builder = new AdLoader.Builder(this,
                getString(R.string.admob_native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // isLoading turns false once the loader has finished its request, and only then is
                // the container shown and filled.
                if (!nativeAdLoader.isLoading()) {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    populateNativeAd(nativeAd, nativeAdView);
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                nativeAdLoader.isLoading();
            }
        });

        builder.withNativeAdOptions(adOptions);
        // The loader is assigned before loadAd is called, so the load callbacks can refer to
        // nativeAdLoader without it being null.
        nativeAdLoader = builder.build();
        nativeAdLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * The headline, body and call-to-action views are cast to TextView and Button, so the layout
     * must provide these types under the registered ids.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE, rather than GONE, keeps the icon's space, so the other assets stay in place
        // when there is no icon.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after its assets have been written into the views.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void back(View view) {
        onBackPressed();
    }

    public void no(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen. It starts Home with FLAG_ACTIVITY_NEW_TASK, and the
        // "no" and back buttons both go through here.
        Intent home = new Intent(context, Home.class);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

        buttonLayout = findViewById(R.id.lbtn);

        confirmText = findViewById(R.id.tvconfirm);
        confirmText2 = findViewById(R.id.tvconfirm2);

        yesIcon = findViewById(R.id.ivyes);
        noIcon = findViewById(R.id.ivno);

        line1 = findViewById(R.id.vline1);
        line2 = findViewById(R.id.vline2);

        nativeAdContainer = findViewById(R.id.flNativeAds);

        // The ads are set up before the views are resized, and both happen after the views have
        // been found.
        setupAds();

        CameraUtils.getScreenWidth(context);
        CameraUtils.getScreenHeight(context);

        applyViewSizes();
        setupFont();

    }

    public void yes(View view) {
        // Finishes this activity and every activity below it in the task that shares its affinity.
        finishAffinity();
    }
}
