/*
 * Plays one video in a full-screen YouTube player view and puts an interstitial ad in the way back
 * out. onCreate finds the player view, starts loading the ad, then sets up the player by hand.
 * When the player reports ready, it gets a pared-down live UI, loads the video from its start and
 * is stored in youTubePlayer. A back press pauses and mutes that player, if one is stored. It then
 * finishes at once, or, when the ad has loaded, shows the ad and finishes when the ad closes.
 */
package joy.works.liveearthcam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import joy.works.liveearthcam.util.CameraUtils;

/**
 * Screen that plays one video, whose id arrives in the "urlid" intent extra. Leaving it may first
 * go through the InterstitialAd held in interstitialAd.
 */
public class Play extends AppCompatActivity {

    /**
     * Set to this activity in onCreate.
     */
    Context context;
    /**
     * Found in onCreate before initPlayer uses it.
     */
    YouTubePlayerView playerView;
    /**
     * Read from the intent in initPlayer and used later in onReady. A missing extra leaves it
     * null, and that null is what loadVideo receives.
     */
    String videoId;
    PlayerUiController playerUiController;
    /**
     * Stays null until onReady runs, so the back path checks for null before pausing. A back press
     * can arrive before the player is ready.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Replaced by a new object on each loadInterstitialAd call. onBackPressed reads it directly,
     * so initAds must have run in onCreate first.
     */
    private InterstitialAd interstitialAd;



    /**
     * Needs playerView set, so it runs after findViewById in onCreate.
     */
    private void initPlayer() {
        videoId = getIntent().getStringExtra("urlid");

        // Automatic initialization is turned off before playerView.initialize registers the
        // listener below, so setup runs through that explicit call.
        playerView.setEnableAutomaticInitialization(false);
        // Of the listener's callbacks, only onReady does any work.
        playerView.initialize(new YouTubePlayerListener() {
            @Override
            public void onApiChange(YouTubePlayer player) {
            }

            @Override
            public void onError(YouTubePlayer player, PlayerConstants.PlayerError error) {
            }

            @Override
            public void onCurrentSecond(YouTubePlayer player, float value) {
            }

            @Override
            public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
            }

            @Override
            public void onPlaybackQualityChange(YouTubePlayer player, PlayerConstants.PlaybackQuality playback) {
            }

            @Override
            public void onPlaybackRateChange(YouTubePlayer player, PlayerConstants.PlaybackRate playback) {
            }

            @Override
            public void onVideoId(YouTubePlayer player, String text) {
            }

            @Override
            public void onVideoDuration(YouTubePlayer player, float value) {
            }

            @Override
            public void onReady(YouTubePlayer player) {
                // The UI is built before the video loads, and the player is stored last. A back
                // press then finds a player only once it has been set up.
                initUiController(player);
                // Starts the video at second 0.
                player.loadVideo(videoId, 0.0f);
                youTubePlayer = player;
            }

            @Override
            public void onVideoLoadedFraction(YouTubePlayer player, float value) {
            }
        }, true);
    }

    /**
     * The controller works over the ready player, so it is made when the player is ready.
     */
    private void initUiController(YouTubePlayer player) {
        // Any exception while building the controller is logged and swallowed. onReady still goes
        // on to load the video, just without the custom controls.
        try {
            DefaultPlayerUiController controller = new DefaultPlayerUiController(playerView, player);
            playerView.setCustomPlayerUi(controller.getRootView());
            playerUiController = controller;
            // Turns on the live-video UI. The following calls hide every other element listed
            // here, seek bar included.
            playerUiController.enableLiveVideoUi(true);
            playerUiController.showVideoTitle(false);
            playerUiController.showCustomAction1(false);
            playerUiController.showCustomAction2(false);
            playerUiController.showFullscreenButton(false);
            playerUiController.showMenuButton(false);
            playerUiController.showCurrentTime(false);
            playerUiController.showDuration(false);
            playerUiController.showSeekBar(false);
            playerUiController.showYouTubeButton(false);
        } catch (Exception ex) {
            CameraUtils.logWithTag("EEE", "UIControlError : " + ex.toString());

        }

    }

    /**
     * Takes a View so it can act as a click handler. Routing it through onBackPressed means the ad
     * logic applies to this button too.
     */
    public void back(View view) {
        onBackPressed();
    }

    private void setupViews() {
    }

    private void initAds() {
        loadInterstitialAd();
    }

    /**
     * Each call builds a new ad, gives it the unit id from resources and starts an asynchronous
     * load with the request from ConsentSDK. isLoaded stays false until that load completes.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_intertial_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Inflation in this screen goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        // If the ad is still loading or failed to load, the else branch leaves at once.
        if (interstitialAd.isLoaded()) {
                // Failures while pausing or muting are ignored, so leaving the screen still goes
                // ahead.
                try {
                    if (youTubePlayer != null) {
                        youTubePlayer.pause();
                        youTubePlayer.mute();
                    }
                } catch (Exception e) {
                    //Nothing
                }

            // In this branch the activity finishes only from this listener, which then creates a
            // fresh InterstitialAd.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    finish();
                    loadInterstitialAd();

                }
            });
            // The screen stays open behind the ad until onAdClosed finishes it.
            interstitialAd.show();

        } else {

                try {
                    if (youTubePlayer != null) {
                        youTubePlayer.pause();
                        youTubePlayer.mute();
                    }
                } catch (Exception e) {
                    //Nothing
                }

            super.onBackPressed();
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

        playerView = findViewById(R.id.youtube_player_view);

        // Runs before any back press can happen, so interstitialAd is already set when
        // onBackPressed reads it.
        initAds();

        CameraUtils.getScreenWidth(context);
        CameraUtils.getScreenHeight(context);

        setupViews();
        // Runs last, once playerView has been found.
        initPlayer();

    }


}
