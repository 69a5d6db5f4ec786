/*
 * Shows the page named by the privacy_link string in a full-screen WebView, under a header set to
 * the privacy string in a Montserrat font. onCreate finds the views, sets up the WebView's zoom,
 * layout, caching and layer type, and only then calls loadPolicy. A progress bar stays visible
 * until the WebView reports that the page has finished loading.
 */
package joy.works.liveearthcam;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PrivacyPolicy extends AppCompatActivity {

    WebView webView;
    TextView headerText;
    ProgressBar progressBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Needs webView and progressBar already found in onCreate. The client set below replaces the
     * WebView's default client.
     */
    public void loadPolicy() {

        String privacyLink = getResources().getString(R.string.privacy_link);
        webView.loadUrl(privacyLink);
        webView.requestFocus();

        progressBar.setVisibility(View.VISIBLE);

        // Its only job is to hide the progress bar. An exception while doing so is printed, not
        // thrown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the activity is finished.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        headerText = findViewById(R.id.my_header_text);

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.wv_privacy_policy);

        headerText.setText(R.string.privacy);
        Typeface fontName = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        headerText.setTypeface(fontName);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // Lays content out in a single column to fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Fetches the page from the network each time instead of using the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Called after the settings above, so the first load already uses them.
        loadPolicy();

    }
}
