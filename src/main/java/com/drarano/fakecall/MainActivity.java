/*
 * Lets the user schedule a fake incoming call. Each delay button plays a click sound, puts its
 * delay in currentTime and calls controlTimer. controlTimer disables every button and starts a
 * countdown whose end opens CallingActivity, re-enables the buttons and closes this screen. The
 * now button opens CallingActivity at once, with no timer. The screen also loads banner and native
 * ads and shows the coin count saved in the shared coins preference file.
 */
package com.drarano.fakecall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class MainActivity extends AppCompatActivity {

    ImageView t5Seconds, t10Seconds, t30Seconds, t2Minutes, t15Minutes, nowBtn;


    private NativeExpressAdView mAdViewNative;
    private AdView mAdViewBanner;
    private InterstitialAd mInterstitialAd;

    /**
     * Delays in seconds, read by the five delay buttons at indexes 0 to 4; for example, times[3]
     * is 120, which is two minutes.
     */
    int[] times = {5,10,30,120,900,1800};
    /**
     * Delay in seconds for the next countdown. Each delay button overwrites it just before calling
     * controlTimer.
     */
    int currentTime = 10;
    CountDownTimer countDownTimer;
    /**
     * True while a countdown runs; controlTimer reads it to choose between starting a countdown
     * and resetting.
     */
    Boolean counterIsActive = false;

    TextView coins;

    SharedPreferences coinsPref;
    /**
     * Same file name as in MenuActivity, so both screens read and show one coin count.
     */
    String MY_COINS = "MyCoins";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        coinsPref = getApplicationContext().getSharedPreferences(MY_COINS, MODE_PRIVATE);

        //Banner Ad
        mAdViewBanner = findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequestBanner);

        mAdViewNative = findViewById(R.id.nativeExpressAdView);
        AdRequest adRequestNative = new AdRequest.Builder().build();
        mAdViewNative.loadAd(adRequestNative);


        t5Seconds = findViewById(R.id.t5Seconds);
        t10Seconds = findViewById(R.id.t10Seconds);
        t30Seconds = findViewById(R.id.t30Seconds);
        t2Minutes = findViewById(R.id.t2Minutes);
        t15Minutes = findViewById(R.id.t15Minutes);
        nowBtn = findViewById(R.id.nowBtn);

        coins = findViewById(R.id.coins);
        // Shows the stored coin count, or 10 when nothing has been saved under my_coins.
        coins.setText(""+coinsPref.getInt("my_coins", 10));

        //Main Activity Buttons
        t5Seconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBubbleSound();
                currentTime = times[0];
                Toast.makeText(MainActivity.this ,  "Call Scheduled after 5 Seconds !", Toast.LENGTH_LONG).show();
                controlTimer();
            }
        });
        t10Seconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBubbleSound();
                currentTime = times[1];
                Toast.makeText(MainActivity.this ,  "Call Scheduled after 10 Seconds !", Toast.LENGTH_LONG).show();
                controlTimer();
            }
        });
        t30Seconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBubbleSound();
                currentTime = times[2];
                Toast.makeText(MainActivity.this ,  "Call Scheduled after 30 Seconds !", Toast.LENGTH_LONG).show();
                controlTimer();
            }
        });
        t2Minutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBubbleSound();
                currentTime = times[3];
                Toast.makeText(MainActivity.this ,  "Call Scheduled after 2 Minutes !", Toast.LENGTH_LONG).show();
                controlTimer();
            }
        });
        t15Minutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBubbleSound();
                currentTime = times[4];
                Toast.makeText(MainActivity.this ,  "Call Scheduled after 15 Minutes !", Toast.LENGTH_LONG).show();
                controlTimer();
            }
        });
        nowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBubbleSound();
                // Opens the call screen at once; unlike the timer path, this screen is not
                // finished.
                startActivity(new Intent(MainActivity.this , CallingActivity.class));
            }
        });


    }

    /**
     * Re-enables all six buttons and clears the active flag so the next press can start a new
     * countdown.
     */
    public  void resetTimer(){
        t5Seconds.setEnabled(true);
        t10Seconds.setEnabled(true);
        t30Seconds.setEnabled(true);
        t2Minutes.setEnabled(true);
        t15Minutes.setEnabled(true);
        nowBtn.setEnabled(true);

        counterIsActive = false;

    }
    /**
     * Starts a countdown for currentTime seconds when none is active; otherwise it only re-enables
     * the buttons.
     */
    public void controlTimer() {

        if (counterIsActive == false) {

            counterIsActive = true;

            // Disabling every button, the now button included, keeps a second press from starting
            // another timer while this one runs.
            t5Seconds.setEnabled(false);
            t10Seconds.setEnabled(false);
            t30Seconds.setEnabled(false);
            t2Minutes.setEnabled(false);
            t15Minutes.setEnabled(false);
            nowBtn.setEnabled(false);


            // Total length is currentTime seconds plus 100 ms; for example, 5 gives 5100 ms and
            // 900 gives 900100 ms. The one-second ticks do nothing, so only onFinish acts.
            countDownTimer = new CountDownTimer(currentTime * 1000 + 100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {
                    // The call screen is launched first, then the buttons are reset and this
                    // screen is closed with finish().
                    startActivity(new Intent(MainActivity.this , CallingActivity.class));
                    resetTimer();
                    finish();
                }

            }.start();

        }else {
            // Reached only when controlTimer runs while a countdown is active; the running timer
            // is left as it is.
            resetTimer();
        }

    }
    /**
     * Builds a new player on every press, so quick presses can overlap the sound. Each
     * player releases itself when its sound ends.
     */
    public void playBubbleSound(){
        MediaPlayer mp = MediaPlayer.create(this , R.raw.bubble);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();

    }
}
