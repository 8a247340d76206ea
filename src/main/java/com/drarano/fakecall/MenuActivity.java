/*
 * Menu screen with call, rate and more-apps buttons. The first press of the call button shows an
 * intro dialog instead of opening CallModeActivity, and a flag in its own preference file is then
 * set to false, so every later press opens CallModeActivity directly. Confirming the dialog queues
 * two delayed tasks: one reveals the coins panel with a sound, and the other makes the call button
 * blink. The rate and more-apps buttons open store pages through a market: URI and fall back to a
 * web URL when no app handles it. The coins panel is also shown on create once the flag is false.
 */
package com.drarano.fakecall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class MenuActivity extends AppCompatActivity {

    ImageView callNow, rateApp, moreApps;

    LinearLayout coinsLayout;

    private NativeExpressAdView mAdViewNative;
    private AdView mAdViewBanner;
    private InterstitialAd mInterstitialAd;

    /**
     * Holds the most recent sound player; each new create replaces the reference, and every player
     * releases itself when its sound ends.
     */
    MediaPlayer mPlayer;
    SharedPreferences firstTimePref;
    /**
     * File name for the first-run flag; the flag itself is stored under the key my_first_time.
     */
    String MY_FIRST_TIME = "MyFistTime";

    SharedPreferences coinsPref;
    String MY_COINS = "MyCoins";

    TextView coins;

    Button okBtn;

    /**
     * Set each time this activity is created. It holds the application context, not the activity,
     * so a destroyed activity is not kept.
     */
    static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        context = getApplicationContext();

        // The first-time flag and the coin count are kept in separate files.
        firstTimePref = getApplicationContext().getSharedPreferences(MY_FIRST_TIME, MODE_PRIVATE);
        coinsPref = getApplicationContext().getSharedPreferences(MY_COINS, MODE_PRIVATE);

        //Banner Ad
        mAdViewBanner = findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequestBanner);

        mAdViewNative = findViewById(R.id.nativeExpressAdView);
        AdRequest adRequestNative = new AdRequest.Builder().build();
        mAdViewNative.loadAd(adRequestNative);

        callNow = findViewById(R.id.call_now);
        rateApp = findViewById(R.id.rate_app);
        moreApps = findViewById(R.id.more_apps);

        coinsLayout = findViewById(R.id.coinsLayout);

        coins = findViewById(R.id.coins);
        // Same file and key as MainActivity, with the same default of 10 coins.
        coins.setText(""+coinsPref.getInt("my_coins", 10));

        callNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer = MediaPlayer.create(MenuActivity.this, R.raw.bubble);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();

                // The flag reads true until it has been written, so the first press on a fresh
                // install takes the dialog branch.
                if(firstTimePref.getBoolean("my_first_time" , true)){

                    Log.d("Comments", "First time");

                    new SweetAlertDialog(MenuActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(getString(R.string.dialog_first_time_title))
                            .setContentText(getString(R.string.dialog_first_time_text))
                            .setCustomImage(R.drawable.character_fake_calling_img)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    sDialog.dismissWithAnimation();

                                    // Both tasks use the same 800 ms delay and are posted in this
                                    // order on the main thread, so the panel and heart sound come
                                    // before the blink starts.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reveals the coins panel, which stays hidden on the
                                            // first run until this point.
                                            coinsLayout.setVisibility(View.VISIBLE);

                                            mPlayer = MediaPlayer.create(MenuActivity.this, R.raw.heart);
                                            mPlayer.setOnCompletionListener(MediaPlayer::release);
                                            mPlayer.start();
                                        }
                                    }, 800);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            Animation a = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha);
                                            a.setFillAfter(true);
                                            callNow.startAnimation(a);

                                            // With REVERSE and INFINITE repeats, alpha goes from 1
                                            // to 0 and back, each half taking 500 ms. One full
                                            // blink therefore takes a second and keeps going until
                                            // the animation is cleared.
                                            AlphaAnimation blinkanimation= new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
                                            blinkanimation.setDuration(500); // duration - half a second
                                            blinkanimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
                                            blinkanimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
                                            blinkanimation.setRepeatMode(Animation.REVERSE);
                                            // startAnimation replaces any animation already
                                            // running on the view.
                                            callNow.startAnimation(blinkanimation);
                                        }
                                    }, 800);
                                }

                            })
                            .show();

                    // Written with a blocking commit right after show(), before any confirm. The
                    // next press therefore opens CallModeActivity even if this dialog was closed
                    // without confirming.
                    firstTimePref.edit().putBoolean("my_first_time", false).commit();

                }else {
                    // Opens the call mode screen on every press after the first.
                    startActivity(new Intent(MenuActivity.this, CallModeActivity.class));
                }
            }
        });
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's own package name is used as the store listing id.
                String appName = getPackageName();
                try {
                    // The market: scheme throws ActivityNotFoundException when no installed app
                    // handles it; the catch then opens the web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Searches the store by publisher, using the name from the developer_name
                    // string resource.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+getString(R.string.developer_name))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Developer+Name+Here")));
                }
            }
        });

        // On any launch after the first press, the coins panel is shown at once instead of after
        // the dialog.
        if(!firstTimePref.getBoolean("my_first_time" , true)){

            coinsLayout.setVisibility(View.VISIBLE);

        }

    }

}
