/*
 * Lists the camera categories in one column, sorted, and opens CameraList filtered by the category
 * that is tapped. onCreate finds the views, starts the banner and rewarded ads, and stores the
 * screen width before setupViews computes the spacing with scale(). LoadCategoriesTask hides the
 * list behind a progress bar, loads and sorts the names off the UI thread, then attaches an
 * adapter whose taps come back to onCategoryClick. The rewarded ad created during onCreate is
 * passed through pause, resume and destroy.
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
import java.util.Collections;

import joy.works.liveearthcam.util.CategoryAdapter;
import joy.works.liveearthcam.util.CameraUtils;
import joy.works.liveearthcam.util.GridSpacingItemDecoration;

public class Categories extends AppCompatActivity implements CategoryAdapter.OnCategoryClickListener {
    Context context;
    int screenWidth;

    TextView headerText;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * LoadCategoriesTask reassigns this list, and onCategoryClick reads it by adapter position, so
     * both work on the same sorted list.
     */
    ArrayList<String> categories = new ArrayList<>();
    CategoryAdapter adapter;

    //AdMob
    private RewardedVideoAd rewardAd;
    private AdView bannerAd;

    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
    }


    private void setupViews() {
        headerText.setText(R.string.categories);
        Typeface font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        headerText.setTypeface(font);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        // For example, a screen 720 pixels wide gives 720 * 24 / 1920 = 9 pixels between items.
        int spacingInPixels = scale(24);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, spacingInPixels, true));

        // The task is started last, so the layout manager is already set when onPostExecute
        // attaches the adapter.
        new LoadCategoriesTask(context).execute();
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

    @SuppressLint("StaticFieldLeak")
    private class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {
        Context context;

        LoadCategoriesTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sorting happens here, off the UI thread. It uses the natural String order, which is
            // case-sensitive, so "Zoo" comes before "airport".
            categories = CameraUtils.loadCategories(context);
            Collections.sort(categories);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Cleared on the UI thread before the background load replaces the list.
            categories.clear();
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Passing this activity as the listener routes taps to onCategoryClick.
            adapter = new CategoryAdapter(context, categories, Categories.this);
            recyclerView.setAdapter(adapter);

            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCategoryClick(int position) {
        // The index refers to the sorted list, which is the one the adapter shows.
        String category = categories.get(position);

        Intent categoryList = new Intent(context, CameraList.class);
        // CameraList loads every camera unless "loadAll" is false, so both extras are needed for
        // it to filter by the name.
        categoryList.putExtra("loadAll", false);
        categoryList.putExtra("category", category);
        startActivity(categoryList);
    }

    public void back(View view) {
        onBackPressed();
    }

    public int scale(int val) {
        // Integer division truncates, and the result stays 0 until onCreate sets screenWidth.
        return (screenWidth * val) / 1920;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows the default back handling, so this activity closes when going back.
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

        headerText = findViewById(R.id.my_header_text);
        recyclerView = findViewById(R.id.rcvcategory);
        progressBar = findViewById(R.id.pbar);

        loadAds();

        // This must be set before setupViews, because scale() depends on it.
        screenWidth = CameraUtils.getScreenWidth(context);

        initExtras();
        setupViews();

    }

    @Override
    protected void onDestroy() {
        // rewardAd exists only after loadAds in onCreate, so these lifecycle hooks rely on that
        // order.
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
}
