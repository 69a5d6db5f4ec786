/*
 * Shows a one-column list of cameras: every camera, or only those of the category passed in the
 * launching intent, and opens the player for a tapped camera. onCreate finds the views, starts the
 * banner and rewarded ads, and reads the screen width, which scale() needs before setupViews uses
 * it for the grid spacing. LoadCamerasTask then shows the progress bar, fills items off the UI
 * thread, and builds the adapter with this activity as its click listener. onCameraClick reads the
 * same items list by position, checks the network, and passes the last path segment of the
 * camera's video URL to Play.
 */
package joy.works.liveearthcam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import joy.works.liveearthcam.util.CameraAdapter;
import joy.works.liveearthcam.util.CameraInfo;
import joy.works.liveearthcam.util.CameraUtils;
import joy.works.liveearthcam.util.GridSpacingItemDecoration;

public class CameraList extends AppCompatActivity implements CameraAdapter.OnCameraClickListener {
    Context context;
    boolean loadAll;
    int screenWidth;

    TextView headerText;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Starts empty. LoadCamerasTask clears it, then replaces the reference in the background, so
     * the adapter and onCameraClick both work on the list assigned there.
     */
    ArrayList<CameraInfo> items = new ArrayList<>();
    CameraAdapter adapter;
    String category;

    //AdMob
    private RewardedVideoAd rewardAd;
    private AdView bannerAd;

    /**
     * Anchored adaptive banners take their width in dp, so the display width in pixels is divided
     * by the density.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates: 1080 px at density 2.625 gives 411.4, so the width is 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
    }

    private void setupViews() {
        headerText.setText(R.string.camera_list);
        Typeface font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        headerText.setTypeface(font);

        // With no "loadAll" extra, every camera is loaded. The category extra is read only when
        // "loadAll" is false, as Categories sends it.
        loadAll = getIntent().getBooleanExtra("loadAll", true);
        category = getIntent().getStringExtra("category");

        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        // Spacing is 24 on a 1920-wide reference, scaled to this screen. On a 1080-pixel-wide
        // screen, 1080 * 24 / 1920 gives 13 pixels.
        int spacingInPixels = scale(24);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, spacingInPixels, true));

        // The task starts after the layout manager and decoration are set, so the adapter it
        // attaches in onPostExecute is laid out at once.
        new LoadCamerasTask(context).execute();
    }

    private void loadAds() {
        setupRewardAd();
        setupBannerAd();
    }

    private void initExtras() {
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

    private void setupRewardAd() {
        MobileAds.initialize(this, getString(R.string.admob_reward_id));
        rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardAd.O();
        loadRewardAd();
    }


    private void loadBannerAd() {
        AdSize adSize = createAdSize();
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void loadRewardAd() {
        rewardAd.loadAd(
                getString(R.string.admob_reward_id), new AdRequest.Builder().build());
    }

    @Override
    public void onCameraClick(int position) {
        // The position comes from the adapter, which was built on this same list, so it stays in
        // range while the list is not replaced.
        CameraInfo model = items.get(position);

        // With no connection, a toast is shown and nothing is launched.
        if (!CameraUtils.isNetworkConnected(context)) {
            CameraUtils.showToast(context, "Please Check Internet Connection !");
            return;
        }

        if (model != null) {
            String url = model.getVideoUrl();
            // Keeps what follows the last "/". "a/b/xyz" gives "xyz". A URL with no "/" gives -1 +
            // 1 = 0, so the whole string is passed on.
            String id = url.substring(url.lastIndexOf("/") + 1);
            CameraUtils.logWithTag("LLL", id);

            Intent play = new Intent(context, Play.class);
            play.putExtra("urlid", id);
            startActivity(play);

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation for this activity goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Integer math, so the result is truncated. It is 0 until onCreate has set screenWidth.
     */
    public int scale(int val) {
        return (screenWidth * val) / 1920;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

        headerText = findViewById(R.id.my_header_text);
        recyclerView = findViewById(R.id.rcvcamera);
        progressBar = findViewById(R.id.pbar);

        loadAds();

        // This must stay before setupViews, because the item spacing there is computed with
        // scale().
        screenWidth = CameraUtils.getScreenWidth(context);

        initExtras();
        setupViews();

    }

    @Override
    protected void onDestroy() {
        // rewardAd is created in loadAds during onCreate, so these lifecycle calls must not run
        // before onCreate has done that.
        rewardAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        rewardAd.resume(this);
        super.onResume();
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadCamerasTask extends AsyncTask<Void, Void, Void> {
        Context context;

        LoadCamerasTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs off the UI thread and only assigns items. Views are touched only in
            // onPreExecute and onPostExecute.
            if (loadAll) {
                items = CameraUtils.loadCameras(context);
            } else {
                items = CameraUtils.loadCamerasByCategory(context, category);
            }

            CameraUtils.logWithTag("MMM", "Category : " + category);
            CameraUtils.logWithTag("MMM", "Total Markers : " + items.size());

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Emptying the list before loading means no old entries remain while the progress bar
            // is shown.
            items.clear();
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // The adapter reports taps back to onCameraClick on this activity.
            adapter = new CameraAdapter(context, items, CameraList.this);
            recyclerView.setAdapter(adapter);

            progressBar.setVisibility(View.GONE);
            // The list is shown again only once the adapter is set, swapping places with the
            // progress bar.
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
