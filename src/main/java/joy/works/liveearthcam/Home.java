/*
 * Serves as the start screen: it sizes the menu views, runs a one-time ad consent step, then
 * requests permissions and loads an interstitial and a native ad. onCreate calls initConsent,
 * which reaches continueInit either at once or later from the consent callback, so the ad fields
 * stay null until then. Each main button collapses the share, rate and privacy row and checks GPS.
 * It then either opens its screen directly or shows the loaded interstitial, opening the screen
 * and loading a fresh interstitial when the ad closes. With GPS off, a dialog offers the system
 * location settings instead.
 */
package joy.works.liveearthcam;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import joy.works.liveearthcam.util.CameraUtils;
import joy.works.liveearthcam.util.ScaleUtils;

public class Home extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used as the Context for views, dialogs, intents and
     * helper calls.
     */
    Context context;
    LinearLayout button1Layout, button2Layout;
    ImageView logoImage, titleImage;
    ImageView mapButton, camsButton, categoryButton, locationButton;
    /**
     * The share, rate and privacy buttons are shown and hidden together as one row, so
     * shareButton's visibility stands for the whole row.
     */
    ImageView shareButton, rateButton, privacyButton, moreButton;
    LinearLayout moreLayout;

    private UnifiedNativeAdView nativeAdView;
    private AdLoader adLoader;
    /**
     * Replaced by a new instance on each loadInterstitialAd call, and null until the consent step
     * has finished.
     */
    private InterstitialAd interstitialAd;
    private FrameLayout nativeAdContainer;

    /**
     * Built by buildConsentForm and used only for the consent check in initConsent.
     */
    private ConsentSDK consentSdk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        logoImage = findViewById(R.id.ivlogo);
        button1Layout = findViewById(R.id.linearb1);
        button2Layout = findViewById(R.id.linearb2);
        moreLayout = findViewById(R.id.lmore);
        mapButton = findViewById(R.id.ivmap);
        camsButton = findViewById(R.id.ivcams);
        categoryButton = findViewById(R.id.ivcat);
        locationButton = findViewById(R.id.ivsloc);
        shareButton = findViewById(R.id.ivshare);
        rateButton = findViewById(R.id.ivrate);
        privacyButton = findViewById(R.id.ivprivacy);
        moreButton = findViewById(R.id.ivmore);
        titleImage = findViewById(R.id.ivtitle);
        nativeAdContainer = findViewById(R.id.flNativeAds);
        // This runs before the logo and sizing steps below. When no consent form is needed, the
        // whole permission and ad chain runs right here, inside onCreate.
        initConsent();
        logoImage.setVisibility(View.INVISIBLE);
        // setupNativeAdView may already have set the container to GONE. When offline, this turns
        // it to INVISIBLE and shows the logo instead.
        if (!CameraUtils.isNetworkConnected(context)) {
            logoImage.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.INVISIBLE);
        }
        CameraUtils.getScreenWidth(context);
        CameraUtils.getScreenHeight(context);
        layoutViews();
        onSetupDone();
    }

    /**
     * Builds a new dialog on every call from the four navigation handlers. It does not recheck
     * GPS, so after returning from settings the user taps the button again.
     */
    private void showGpsDialog() {
        final Dialog dialog_enable_gps = new Dialog(context, R.style.Theme_Transparent);
        dialog_enable_gps.setContentView(R.layout.dialog_enable_gps);
        LinearLayout linearmain = dialog_enable_gps.findViewById(R.id.linearegmain);
        LinearLayout lineargbutton = dialog_enable_gps.findViewById(R.id.lineargbtn);
        TextView tvenablegps = dialog_enable_gps.findViewById(R.id.tvenablegps);
        ImageView ivnotnow = dialog_enable_gps.findViewById(R.id.ivcancel);
        ImageView ivenable = dialog_enable_gps.findViewById(R.id.ivok);
        LinearLayout lnotnow = dialog_enable_gps.findViewById(R.id.lcancel);
        LinearLayout lenable = dialog_enable_gps.findViewById(R.id.lok);
        View vhorizontal = dialog_enable_gps.findViewById(R.id.vhline);
        View vverticle = dialog_enable_gps.findViewById(R.id.vvline);
        // The dialog's views are sized through ScaleUtils with fixed numbers, here 850 by 497 for
        // the main panel, in the same way layoutViews sizes the home screen.
        ScaleUtils.setScaledSizeByWidth(context, linearmain, 850, 497);
        ScaleUtils.setScaledPaddingBottom(context, tvenablegps, 70);
        ScaleUtils.setScaledHeight(context, lineargbutton, 95);
        ScaleUtils.setScaledPaddingBottom(context, lineargbutton, 8);
        ScaleUtils.setScaledSize(context, vhorizontal, 850, 3);
        ScaleUtils.setScaledSize(context, vverticle, 6, 57);
        ScaleUtils.setScaledSize(context, ivnotnow, 147, 26);
        ScaleUtils.setScaledSize(context, ivenable, 147, 26);
        // The font is loaded from assets again each time the dialog opens.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        tvenablegps.setTypeface(typeface);
        lnotnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_enable_gps.dismiss();
            }
        });
        lenable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog from still being open when the user comes back
                // from the settings screen.
                dialog_enable_gps.dismiss();
                Intent gpsOptionsIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(gpsOptionsIntent);
            }
        });
        dialog_enable_gps.show();
    }

    /**
     * All four main buttons get the same 453 by 348 numbers and the four small buttons the same
     * square of 70, so each group is sized alike.
     */
    private void layoutViews() {
        ScaleUtils.setScaledSize(context, logoImage, 887, 832);
        ScaleUtils.setScaledMarginStart(context, logoImage, 164);
        ScaleUtils.setScaledSize(context, titleImage, 643, 129);
        ScaleUtils.setScaledMarginTop(context, button1Layout, 78);
        ScaleUtils.setScaledMarginTop(context, button2Layout, 44);
        ScaleUtils.setScaledSize(context, mapButton, 453, 348);
        ScaleUtils.setScaledSize(context, camsButton, 453, 348);
        ScaleUtils.setScaledSize(context, categoryButton, 453, 348);
        ScaleUtils.setScaledSize(context, locationButton, 453, 348);
        ScaleUtils.setScaledSquare(context, shareButton, 70);
        ScaleUtils.setScaledSquare(context, rateButton, 70);
        ScaleUtils.setScaledSquare(context, privacyButton, 70);
        ScaleUtils.setScaledSquare(context, moreButton, 70);
        ScaleUtils.setScaledSize(context, moreLayout, 501, 100);
        ScaleUtils.setScaledMargins(context, moreLayout, 0, 24, 38, 0);
        ScaleUtils.setScaledPadding(context, moreLayout, 17, 0, 17, 0);
    }

    private void onSetupDone() {

    }

    /**
     * Used as a layout click handler. A visible shareButton means the row is open, so the click
     * closes it; otherwise the click opens it.
     */
    public void more(View v) {
        if (shareButton.getVisibility() == View.VISIBLE) {
            hideMoreButtons();
        } else {
            showMoreButtons();
        }
    }

    /**
     * Every navigation handler calls this first, so the row is closed when the user comes back. A
     * null background removes the row's backdrop.
     */
    private void hideMoreButtons() {
        shareButton.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);
        privacyButton.setVisibility(View.GONE);
        moreLayout.setBackground(null);
    }

    /**
     * Shows the three buttons and puts the more_bg drawable behind them.
     */
    private void showMoreButtons() {
        shareButton.setVisibility(View.VISIBLE);
        rateButton.setVisibility(View.VISIBLE);
        privacyButton.setVisibility(View.VISIBLE);
        moreLayout.setBackgroundResource(R.drawable.more_bg);
    }

    /**
     * rate, privacy and share each close the row before leaving the screen.
     */
    public void rate(View v) {
        hideMoreButtons();
        CameraUtils.openPlayStore(context);
    }

    public void privacy(View v) {
        hideMoreButtons();
        startActivity(new Intent(context, PrivacyPolicy.class));
    }

    public void share(View v) {
        hideMoreButtons();
        CameraUtils.shareApp(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the code passed in requestStoragePermissions. Any denied entry closes the screen:
        // grants of granted, granted, denied, granted stop at the third entry and call finish. An
        // empty array, which the platform delivers when the request is interrupted, also finishes.
        if (requestCode == 101) {
            if (grantResults.length > 0) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
                // Reached only when every entry was granted.
                onPermissionsGranted();
            } else {
                finish();
            }
        }
    }

    public void onPermissionsGranted() {

    }

    /**
     * Opens CameraList with loadAll true and category "All". The ad listener is set fresh before
     * each show, so the button tapped last decides the destination.
     */
    public void allcams(View v) {
        hideMoreButtons();
        if (CameraUtils.isGpsEnabled(context)) {
            if (isInterstitialLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(context, CameraList.class);
                        intent.putExtra("loadAll", true);
                        intent.putExtra("category", "All");
                        startActivity(intent);
                        // Load the next interstitial.
                        loadInterstitialAd();
                    }
                });
                interstitialAd.show();
            } else {
                // Same extras as in onAdClosed, so the screen gets the same data with or without
                // the ad.
                Intent intent = new Intent(context, CameraList.class);
                intent.putExtra("loadAll", true);
                intent.putExtra("category", "All");
                startActivity(intent);
            }
        } else {
            showGpsDialog();
        }
    }

    /**
     * Same flow as allcams, but the destination is MapActivity, which reads the loadAll and
     * category extras when it sets up its map.
     */
    public void allonmap(View v) {
        hideMoreButtons();
        if (CameraUtils.isGpsEnabled(context)) {
            if (isInterstitialLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(context, MapActivity.class);
                        intent.putExtra("loadAll", true);
                        intent.putExtra("category", "All");
                        startActivity(intent);
                        // Load the next interstitial.
                        loadInterstitialAd();
                    }
                });
                interstitialAd.show();
            } else {
                Intent intent = new Intent(context, MapActivity.class);
                intent.putExtra("loadAll", true);
                intent.putExtra("category", "All");
                startActivity(intent);
            }
        } else {
            showGpsDialog();
        }
    }

    /**
     * Same flow again, but Categories here and ShareLocation below are opened without extras.
     */
    public void categories(View v) {
        hideMoreButtons();
        if (CameraUtils.isGpsEnabled(context)) {
            if (isInterstitialLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(context, Categories.class);
                        startActivity(intent);
                        // Load the next interstitial.
                        loadInterstitialAd();
                    }
                });
                interstitialAd.show();
            } else {
                Intent intent = new Intent(context, Categories.class);
                startActivity(intent);
            }
        } else {
            showGpsDialog();
        }
    }

    public void sharelocation(View v) {
        hideMoreButtons();
        if (CameraUtils.isGpsEnabled(context)) {
            if (isInterstitialLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(context, ShareLocation.class);
                        startActivity(intent);
                        // Load the next interstitial.
                        loadInterstitialAd();
                    }
                });
                interstitialAd.show();
            } else {
                Intent intent = new Intent(context, ShareLocation.class);
                startActivity(intent);
            }
        } else {
            showGpsDialog();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Used as a layout click handler. It routes through onBackPressed, so the Exit flow and its
     * interstitial apply.
     */
    public void back(View v) {
        onBackPressed();
    }

    /**
     * super.onBackPressed() is never called, so back always leads to the Exit activity instead of
     * closing this one. The interstitial callback path applies here too, once the consent step
     * has made an interstitial.
     */
    @Override
    public void onBackPressed() {
        if (isInterstitialLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(context, Exit.class);
                    startActivity(intent);
                    // Load the next interstitial.
                    loadInterstitialAd();
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(context, Exit.class));
        }
    }

    /**
     * Called through continueInit. Permissions are requested first, while the two ad loads run
     * asynchronously; neither ad load waits for the permission result.
     */
    private void initAll() {
        requestStoragePermissions();
        loadInterstitialAd();
        setupNativeAdView();
    }

    /**
     * The stored flag is checked first, so once it is set the network and EEA checks are skipped.
     * When the user is offline, outside the EEA, or the flag is set, init continues at once.
     */
    private void initConsent() {
        buildConsentForm(this);
        if (!isConsentGiven() && CameraUtils.isNetworkConnected(context) && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSdk.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The flag is set whatever the result is, so the form is not checked again on
                    // later launches.
                    saveConsent();
                    // The dialog is closed through the SDK's static Builder field before init goes
                    // on.
                    ConsentSDK.Builder.consentDialog.dismiss();
                    continueInit();
                }
            });
        } else {
            continueInit();
        }
    }

    /**
     * The default false means a first launch counts as not yet done.
     */
    private boolean isConsentGiven() {
        return getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false);
    }

    private void saveConsent() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // isConsentGiven sees true immediately.
        editor.apply();
    }

    private void continueInit() {
        initAll();
    }

    private void requestStoragePermissions() {
        // Storage and both location permissions are requested together under code 101, which
        // onRequestPermissionsResult checks.
        String[] PERMISSIONS = {
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE,
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION
        };
        // Runtime permissions exist from API 23. On API 22 and below they are granted at install,
        // so the result callback is skipped and onPermissionsGranted is called directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(PERMISSIONS, 101);
        } else {
            onPermissionsGranted();
        }
    }

    private void setupNativeAdView() {
        // The container stays hidden until a native ad arrives and the loaded listener shows it.
        nativeAdContainer.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);
        // Asset views are registered before the load, so populateNativeAd can read them back
        // through getHeadlineView and the similar getters.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        // Register the view used for each individual asset.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        loadNativeAd();
    }

    /**
     * interstitialAd is assigned only in loadInterstitialAd(), which runs after the consent step
     * finishes; until then there is none, and every screen opens at once.
     */
    private boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    private void loadInterstitialAd() {
        // A new object is made each time and the old one is dropped, so isInterstitialLoaded
        // returns false until this one finishes loading.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_intertial_id));
        // The request comes from ConsentSDK, the same source loadNativeAd uses.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void buildConsentForm(Context context) {
        // Sets the log tag, the privacy policy link and the publisher id from string resources
        // before build().
        ConsentSDK.Builder builder = new ConsentSDK.Builder(this);
        builder.addCustomLogTag("CUSTOM_TAG");
        builder.addPrivacyPolicy(getString(R.string.privacy_link));
        builder.addPublisherId(getString(R.string.admob_publisher_id));
        consentSdk = builder.build();
    }

    private void loadNativeAd() {
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Native video ads start with sound on.
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        // adLoader is assigned below before loadAd runs, so the loaded listener can read it when
        // the ad arrives.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is bound and the container shown only when adLoader.isLoading()
                        // returns false.
                        if (!adLoader.isLoading()) {
                            nativeAdContainer.setVisibility(View.VISIBLE);
                            // Binding fills the text and icon views registered in
                            // setupNativeAdView.
                            populateNativeAd(unifiedNativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(adOptions);
        adLoader = adLoaderBuilder.build();
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * The casts need a TextView for the headline and body, a Button for the call to action and an
     * ImageView for the icon in the ad layout.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        // Without an icon, the view is made INVISIBLE rather than GONE, so it still takes up its
        // space.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd runs after the asset views are filled and hands the ad to the view.
        adView.setNativeAd(nativeAd);
    }
}
