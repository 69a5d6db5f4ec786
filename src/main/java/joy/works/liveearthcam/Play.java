package joy.works.liveearthcam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.d_2;

import b.c.a.i.a.e_2;
import b.c.a.i.b.c_2;

import com.google.android.gms.ads.j;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import d.a.a.a.g_2;

import joy.works.liveearthcam.util.CameraUtils;

/**
 * Screen that plays one video, whose id arrives in the "urlid" intent extra. Leaving it may first
 * go through the j held in interstitialAd.
 */
public class Play extends d_2 {

    Context context;
    YouTubePlayerView playerView;
    String videoId;
    c_2 playerUiController;
    private e_2 youTubePlayer;
    private j interstitialAd;



    private void initPlayer() {
        // This is null when the extra is absent. It is only read later, inside the listener
        // callback.
        videoId = getIntent().getStringExtra("urlid");

        // Any failure while configuring the controller is logged under "EEE", and player setup
        // still continues.
        try {
            playerUiController = playerView.getPlayerUiController();
            playerUiController.i(true);
            playerUiController.c(false);
            playerUiController.g(false);
            playerUiController.e(false);
            playerUiController.f(false);
            playerUiController.h(false);
            playerUiController.b(false);
            playerUiController.k(false);
            playerUiController.a(false);
            playerUiController.d(false);
        } catch (Exception ex) {
            CameraUtils.logWithTag("EEE", "UIControlError : " + ex.toString());

        }


        // Automatic initialization is turned off before playerView.a registers the listener below,
        // so setup runs through that explicit call.
        playerView.setEnableAutomaticInitialization(false);
        playerView.a(new b.c.a.i.a.g.d_2() {
            @Override
            public void a(e_2 player) {
            }

            @Override
            public void a(e_2 player, b.c.a.i.a.a_2 error) {
            }

            @Override
            public void a(e_2 player, float value) {
            }

            @Override
            public void a(e_2 player, b.c.a.i.a.b_2 state) {
            }

            @Override
            public void a(e_2 player, b.c.a.i.a.c_2 playback) {
            }

            @Override
            public void a(e_2 player, b.c.a.i.a.d_2 playback) {
            }

            @Override
            public void a(e_2 player, String text) {
            }

            @Override
            public void b(e_2 player, float value) {
            }

            @Override
            public void b(e_2 player) {
                // youTubePlayer stays null until this callback runs, which is why onBackPressed
                // checks it.
                player.a(videoId, 0.0f);
                youTubePlayer = player;
            }

            @Override
            public void c(e_2 player, float value) {
            }
        }, true);
    }

    public void back(View view) {
        onBackPressed();
    }

    private void setupViews() {
    }

    private void initAds() {
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        interstitialAd = new j(this);
        interstitialAd.a(getString(R.string.admob_intertial_id));
        interstitialAd.a(b.a.a.a_2.a(this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    @Override
    public void onBackPressed() {

        // Both branches run the same null-guarded player calls and swallow their exceptions, so a
        // player error cannot abort the back handling.
        if (interstitialAd.b()) {
                try {
                    if (youTubePlayer != null) {
                        youTubePlayer.F();
                        youTubePlayer.b();
                    }
                } catch (Exception e) {
                    //Nothing
                }

            // In this branch the activity finishes only from this listener, which then creates a
            // fresh j.
            interstitialAd.a(new com.google.android.gms.ads.b_2() {
                @Override
                public void a() {

                    finish();
                    loadInterstitialAd();

                }
            });
            interstitialAd.c();

        } else {

                try {
                    if (youTubePlayer != null) {
                        youTubePlayer.F();
                        youTubePlayer.b();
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

        initAds();

        CameraUtils.getScreenWidth(context);
        CameraUtils.getScreenHeight(context);

        setupViews();
        // This needs playerView from above, because initPlayer dereferences it.
        initPlayer();

    }


}
