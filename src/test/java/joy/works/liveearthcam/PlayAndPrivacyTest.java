/*
 * Follows a camera row into Play, where the YouTube player library loads its page in a WebView,
 * and checks the privacy policy screen. webViewIn finds the player's WebView, and the library's
 * JavaScript bridge is called directly to deliver the page's ready events.
 */
package joy.works.liveearthcam;

import static joy.works.liveearthcam.AppDriver.app;
import static joy.works.liveearthcam.AppDriver.idle;
import static joy.works.liveearthcam.AppDriver.opened;
import static joy.works.liveearthcam.AppDriver.setLocationOn;
import static joy.works.liveearthcam.AppDriver.startHome;
import static joy.works.liveearthcam.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayAndPrivacyTest {
    /**
     * Searches depth first and returns the first WebView in child order, or null if the tree holds
     * none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCameraRowPlaysItsVideoAndBackStopsItAndLeaves() {
        setLocationOn(true);
        Home home = startHome();
        tap(home, R.id.ivcams);
        CameraList list = opened(home, CameraList.class);
        // Row 3 is Waikiki Beach, whose id the player must load.
        AppDriver.laidOut(list, R.id.rcvcamera).getChildAt(3).findViewById(R.id.linearcammain).performClick();
        Play play = opened(list, Play.class);

        // The player loads YouTube's page once the network is there, and YouTube says it is ready.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        WebView player = webViewIn(play.findViewById(R.id.youtube_player_view));
        // The library registers this object under "YouTubePlayerBridge"; calling its send methods
        // delivers the events the page would send.
        YouTubePlayerBridge youTube = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        youTube.sendYouTubeIFrameAPIReady();
        youTube.sendReady();
        idle();
        // Once ready, the player loads the camera's id with a start time of 0.0.
        assertEquals("javascript:loadVideo('Waikiki0004', 0.0)", shadowOf(player).getLastLoadedUrl());
        // The player's own controls, set up for a live camera.
        View playerView = play.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, playerView.findViewById(R.id.live_video_indicator).getVisibility());
        assertEquals(View.GONE, playerView.findViewById(R.id.fullscreen_button).getVisibility());

        // Each loaded URL replaces the last one, so tasks run one at a time and every URL is
        // recorded. The loop stops once no task is scheduled and the looper is idle, then checks
        // that a pause was among them.
        play.onBackPressed();
        List<String> asked = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (looper.getNextScheduledTaskTime().toMillis() != 0 || !looper.isIdle()) {
            looper.runOneTask();
            asked.add(shadowOf(player).getLastLoadedUrl());
        }
        assertTrue(asked.toString(), asked.contains("javascript:pauseVideo()"));
        assertTrue(play.isFinishing());
    }

    @Test
    public void privacyShowsThePolicyPageUntilItHasLoaded() throws Exception {
        Home home = startHome();
        tap(home, R.id.ivmore);
        tap(home, R.id.ivprivacy);
        PrivacyPolicy privacy = opened(home, PrivacyPolicy.class);
        WebView page = privacy.findViewById(R.id.wv_privacy_policy);
        View progress = privacy.findViewById(R.id.progress_bar);

        // The page loads the policy link, whose last path segment must name a bundled asset,
        // because open() throws otherwise. Caching is off, and the progress bar stays visible
        // until onPageFinished hides it.
        String link = privacy.getString(R.string.privacy_link);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        app().getAssets().open(Uri.parse(link).getLastPathSegment()).close();
        assertEquals(WebSettings.LOAD_NO_CACHE, page.getSettings().getCacheMode());
        assertEquals(View.VISIBLE, progress.getVisibility());

        shadowOf(page).getWebViewClient().onPageFinished(page, link);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
