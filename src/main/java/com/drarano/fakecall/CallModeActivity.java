/*
 * Lets the user pick a call mode (normal, happy or angry), stores the choice in Data.mode and
 * opens MainActivity, with happy and angry needing an unlock first. A coin balance and the unlock
 * flags live in SharedPreferences, and an unlock costs 20 coins. A user short of coins is offered
 * an AdColony interstitial, which onResume requests and the listener stores in ad. Its reward
 * listener records the reward time and adds coins. checkTime measures the time since that recorded
 * reward, and the ad offer is held back behind a countdown until delay has passed. Banner and
 * native AdMob views are also loaded in onCreate.
 */
package com.drarano.fakecall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.concurrent.TimeUnit;

public class CallModeActivity extends AppCompatActivity {

    /**
     * The three mode tiles. Their images switch between locked and unlocked drawables according to
     * the stored flags.
     */
    ImageView happy, normal, angry;

    private InterstitialAd mInterstitialAd;
    /**
     * Views of the rewards dialog. They are reassigned from a freshly inflated layout on every
     * showDialog call.
     */
    TextView cancelBtn, textDialog, okBtn;

    /**
     * Rewarded video ad used by loadRewardedVideoAd and showDialog, which both check isLoaded
     * before acting.
     */
    private RewardedVideoAd mAd;

    TextView coins;

    /**
     * Names of separate SharedPreferences files; each file holds a single key (my_coins,
     * my_happy_mode, my_angry_mode, my_delay).
     */
    String MY_COINS = "MyCoins";
    String MY_HAPPY_MODE = "MyHappyMode";
    String MY_ANGRY_MODE = "MyAngryMode";
    String MY_DELAY = "MyDelay";

    private AdView mAdViewBanner;
    private NativeExpressAdView mAdViewNative;


    SharedPreferences coinsPref;
    SharedPreferences HappyModePref;
    SharedPreferences AngryModePref;
    SharedPreferences delayPref;
    /**
     * Lock window in milliseconds; onCreate overwrites this initial value from a string resource.
     */
    long delay = 2 * 1000;
    String time = "";

    /**
     * AdColony app and zone identifiers passed to configure and requestInterstitial, plus the tag
     * used for every Log.d call here.
     */
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private final String TAG = "AdColonyDemo";

    /**
     * Shared by onResume and onExpiring so that each interstitial request reports back to the same
     * callbacks that fill ad.
     */
    private AdColonyInterstitialListener listener;
    private AdColonyAdOptions ad_options;
    /**
     * Latest filled interstitial; null until onRequestFilled runs, and checked before it is shown
     * in the unlock dialogs.
     */
    private AdColonyInterstitial ad;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_mode);

        mAdViewBanner = findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequestBanner);

        mAdViewNative = findViewById(R.id.nativeExpressAdView);
        AdRequest adRequestNative = new AdRequest.Builder().build();
        mAdViewNative.loadAd(adRequestNative);

        // The resource holds minutes, converted here to milliseconds; for example "5" gives 5 * 60
        // * 1000 = 300000 ms. A non-numeric value would throw NumberFormatException during
        // onCreate.
        delay = Long.parseLong(getResources().getString(R.string.delay)) * 60 * 1000;

        AdColonyAppOptions app_options = new AdColonyAppOptions().setUserID("unique_user_id");
        // Configuring here, before onResume runs, means the SDK is set up before the first
        // requestInterstitial call.
        AdColony.configure(this, app_options, APP_ID, ZONE_ID);

        // Registered before the preference fields are assigned below; the callback only reads them
        // when a reward arrives, which is after onCreate has finished.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward( final AdColonyReward reward) {
                Log.d(TAG, "onReward");

                long currentTime = System.currentTimeMillis();
                // Stamps the reward time at once, so checkTime starts counting the lock window
                // even if the dialog below is never confirmed.
                delayPref.edit().putLong("my_delay", currentTime).apply();

                new SweetAlertDialog(CallModeActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Sweet!")
                        .setContentText(reward.getRewardAmount() + " Hearts for you!")
                        .setCustomImage(R.drawable.heart)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Coins are credited only when the dialog is confirmed. A fresh
                                // install defaults to 10, so a reward of 5 stores 15.
                                coinsPref.edit().putInt("my_coins", coinsPref.getInt("my_coins", 10) + reward.getRewardAmount()).apply();
                                // Restarting the activity rebuilds it from preferences, so the
                                // coin count and mode images reflect the new balance.
                                startActivity(new Intent(CallModeActivity.this, CallModeActivity.class));
                                finish();
                            }
                        })
                        .show();
            }
        });

        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                // Keeps the filled ad for the unlock dialogs; onResume checks it for null or
                // expiry before requesting another.
                ad = adColonyInterstitial;
                Log.d(TAG, "onRequestFilled");
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.d(TAG, "onRequestNotFilled");

            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.d(TAG, "onOpened");
            }


            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Re-requests with this same listener, so the replacement ad comes back through
                // onRequestFilled and replaces ad.
                AdColony.requestInterstitial(ZONE_ID, this, ad_options);
                Log.d(TAG, "onExpiring");
            }
        };


        // Each value lives in its own prefs file, keyed by the names declared above.
        coinsPref = getApplicationContext().getSharedPreferences(MY_COINS, MODE_PRIVATE);
        HappyModePref = getApplicationContext().getSharedPreferences(MY_HAPPY_MODE, MODE_PRIVATE);
        AngryModePref = getApplicationContext().getSharedPreferences(MY_ANGRY_MODE, MODE_PRIVATE);
        delayPref = getApplicationContext().getSharedPreferences(MY_DELAY, MODE_PRIVATE);

        happy = findViewById(R.id.happy);
        normal = findViewById(R.id.normal);
        angry = findViewById(R.id.angry);
        coins = findViewById(R.id.coins);

        // A user with no stored balance starts at 10 coins, below the 20 that one unlock costs.
        coins.setText("" + coinsPref.getInt("my_coins", 10));

        // Unlock flags default to false, so both paid modes start with their locked images until a
        // purchase writes true.
        if (HappyModePref.getBoolean("my_happy_mode", false)) {
            happy.setImageResource(R.drawable.happy_bg);
        } else {
            happy.setImageResource(R.drawable.happy_locked);
        }

        if (AngryModePref.getBoolean("my_angry_mode", false)) {
            angry.setImageResource(R.drawable.angry_bg);
        } else {
            angry.setImageResource(R.drawable.angry_locked);
        }

        // Normal mode needs no unlock: a tap plays the click sound and opens MainActivity right
        // away.
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static field read outside this activity to decide how the call behaves.
                Data.mode = "normal";
                MediaPlayer mediaPlayer = MediaPlayer.create(CallModeActivity.this, R.raw.bubble);
                // Each tap creates a new player, and it releases itself once the sound has
                // finished.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                startActivity(new Intent(CallModeActivity.this, MainActivity.class));
            }
        });

        happy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before the unlock check, so tapping a locked tile still changes
                // Data.mode even though MainActivity is not opened.
                Data.mode = "happy";
                if (HappyModePref.getBoolean("my_happy_mode", false)) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(CallModeActivity.this, R.raw.bubble);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                    startActivity(new Intent(CallModeActivity.this, MainActivity.class));
                } else {
                    new SweetAlertDialog(CallModeActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(getString(R.string.happy_mode_dialog_title))
                            .setContentText(getString(R.string.happy_mode_dialog_text))
                            .setCustomImage(R.drawable.heart)
                            .setConfirmText(getString(R.string.happy_mode_dialog_yes))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                    // Spends 20 coins when the balance allows it; for example 25
                                    // leaves 5. Otherwise the ad offer is shown instead. The same
                                    // default of 10 as the display keeps reads consistent.
                                    if (coinsPref.getInt("my_coins", 10) >= 20) {
                                        coinsPref.edit().putInt("my_coins", coinsPref.getInt("my_coins", 10) - 20).apply();
                                        // Reuses the open dialog and switches it to the success
                                        // type rather than opening a new one; its new confirm
                                        // action finishes the unlock.
                                        sweetAlertDialog.setTitleText(getString(R.string.happy_mode_bought_dialog_title))
                                                .setContentText(getString(R.string.happy_mode_bought_dialog_text))
                                                .setConfirmText(getString(R.string.happy_mode_bought_dialog_yes))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        // Refreshes the displayed balance and persists the
                                                        // unlock, so later taps and future onCreate calls
                                                        // skip the purchase dialog.
                                                        coins.setText("" + coinsPref.getInt("my_coins", 10));
                                                        HappyModePref.edit().putBoolean("my_happy_mode", true).apply();
                                                        happy.setImageResource(R.drawable.happy_bg);
                                                    }
                                                })
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    } else {
                                        // Too few coins: the purchase dialog closes and a second
                                        // dialog offers an ad video to earn coins.
                                        sweetAlertDialog.dismissWithAnimation();
                                        new SweetAlertDialog(CallModeActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                                .setTitleText(getString(R.string.ad_video_dialog_title))
                                                .setContentText(getString(R.string.ad_video_dialog_text))
                                                .setCancelText(getString(R.string.ad_video_dialog_no))
                                                .setConfirmText(getString(R.string.ad_video_dialog_yes))
                                                .setCustomImage(R.drawable.heart)
                                                .showCancelButton(true)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        // Locked while a reward is recorded and less than
                                                        // delay has passed. With delay 300000 and a reward
                                                        // 60000 ms ago, the offer stays locked for 240000
                                                        // ms. A result of 0 means no reward was recorded,
                                                        // and the offer proceeds.
                                                        if (checkTime() != 0 && checkTime() < delay) {
                                                            final AlertDialog alertDialog = new AlertDialog.Builder(CallModeActivity.this).create();
                                                            alertDialog.setTitle("This Option is Locked, Please Wait For");
                                                            alertDialog.setMessage("00:10");
                                                            alertDialog.show();
                                                            // Counts down the remaining lock time in one-second
                                                            // ticks. onFinish does nothing, so the dialog keeps
                                                            // showing until the user closes it.
                                                            new CountDownTimer(delay - checkTime(), 1000) {

                                                                public void onTick(long millisUntilFinished) {
                                                                    // Each tick recomputes the remaining time from
                                                                    // checkTime rather than using millisUntilFinished.
                                                                    // For example 150000 ms gives 2 minutes and 150 -
                                                                    // 120 = 30 seconds, shown as "02 min, 30 sec".
                                                                    alertDialog.setMessage(String.format("%02d min, %02d sec",
                                                                            TimeUnit.MILLISECONDS.toMinutes(delay - checkTime()),
                                                                            TimeUnit.MILLISECONDS.toSeconds(delay - checkTime()) -
                                                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(delay - checkTime()))
                                                                    ));
                                                                }

                                                                public void onFinish() {

                                                                }
                                                            }.start();

                                                        } else {
                                                            // Shows the cached interstitial if one was filled;
                                                            // its reward goes through the listener registered in
                                                            // onCreate. Without one, an error dialog is shown.
                                                            if (ad != null) ad.show();
                                                            else {
                                                                new SweetAlertDialog(CallModeActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                                        .setTitleText(getString(R.string.ad_video_failed_dialog_title))
                                                                        .setContentText(getString(R.string.ad_video_failed_dialog_text))
                                                                        .showCancelButton(true)
                                                                        .show();
                                                            }
                                                        }
                                                        // The offer dialog closes whether the lock dialog,
                                                        // the ad or the error dialog was shown.
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            })
                            .show();
                }
            }
        });

        angry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the happy flow with the angry preference key, strings and drawables,
                // including setting the mode before the unlock check.
                Data.mode = "angry";
                if (AngryModePref.getBoolean("my_angry_mode", false)) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(CallModeActivity.this, R.raw.bubble);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                    startActivity(new Intent(CallModeActivity.this, MainActivity.class));
                } else {
                    new SweetAlertDialog(CallModeActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(getString(R.string.andry_mode_dialog_title))
                            .setContentText(getString(R.string.andry_mode_dialog_text))
                            .setCustomImage(R.drawable.heart)
                            .setConfirmText(getString(R.string.andry_mode_dialog_yes))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                    // Same 20-coin price and default-10 balance as the happy
                                    // purchase; both modes draw on the one shared coin balance.
                                    if (coinsPref.getInt("my_coins", 10) >= 20) {
                                        coinsPref.edit().putInt("my_coins", coinsPref.getInt("my_coins", 10) - 20).apply();
                                        sweetAlertDialog.setTitleText(getString(R.string.andry_mode_bought_dialog_title))
                                                .setContentText(getString(R.string.andry_mode_bought_dialog_text))
                                                .setConfirmText(getString(R.string.andry_mode_bought_dialog_yes))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        coins.setText("" + coinsPref.getInt("my_coins", 10));
                                                        // Persists the angry unlock and swaps in its
                                                        // unlocked image once the success dialog is
                                                        // confirmed.
                                                        AngryModePref.edit().putBoolean("my_angry_mode", true).apply();
                                                        angry.setImageResource(R.drawable.angry_bg);
                                                    }
                                                })
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    } else {
                                        sweetAlertDialog.dismissWithAnimation();
                                        new SweetAlertDialog(CallModeActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                                .setTitleText(getString(R.string.ad_video_dialog_title))
                                                .setContentText(getString(R.string.ad_video_dialog_text))
                                                .setCancelText(getString(R.string.ad_video_dialog_no))
                                                .setConfirmText(getString(R.string.ad_video_dialog_yes))
                                                .setCustomImage(R.drawable.heart)
                                                .showCancelButton(true)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        // Same lock-window test as the happy path, sharing
                                                        // the one reward timestamp; a reward earned through
                                                        // either mode locks the offer for both.
                                                        if (checkTime() != 0 && checkTime() < delay) {
                                                            final AlertDialog alertDialog = new AlertDialog.Builder(CallModeActivity.this).create();
                                                            alertDialog.setTitle("This Option is Locked, Please Wait For");
                                                            alertDialog.setMessage("00:10");
                                                            alertDialog.show();
                                                            new CountDownTimer(delay - checkTime(), 1000) {

                                                                public void onTick(long millisUntilFinished) {
                                                                    // Minutes plus leftover seconds of the remaining
                                                                    // lock time, computed the same way as in the happy
                                                                    // dialog.
                                                                    alertDialog.setMessage(String.format("%02d min, %02d sec",
                                                                            TimeUnit.MILLISECONDS.toMinutes(delay - checkTime()),
                                                                            TimeUnit.MILLISECONDS.toSeconds(delay - checkTime()) -
                                                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(delay - checkTime()))
                                                                    ));
                                                                }

                                                                public void onFinish() {

                                                                }
                                                            }.start();

                                                        } else {
                                                            // Uses the same cached AdColony interstitial as the
                                                            // happy path.
                                                            if (ad != null) ad.show();
                                                            else {
                                                                new SweetAlertDialog(CallModeActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                                        .setTitleText(getString(R.string.ad_video_failed_dialog_title))
                                                                        .setContentText(getString(R.string.ad_video_failed_dialog_text))
                                                                        .showCancelButton(true)
                                                                        .show();
                                                            }
                                                        }
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .show();
                                    }

                                }
                            })
                            .show();
                }
            }
        });


    }

    /**
     * Requests a rewarded video only when none is loaded yet, which avoids replacing an ad that is
     * ready to show.
     */
    private void loadRewardedVideoAd() {
        if (!mAd.isLoaded())
            mAd.loadAd(getString(R.string.admob_rewarded_video_id), new AdRequest.Builder().build());
    }

    /**
     * Builds a cancelable dialog from the rewards layout. Cancel only hides it; OK hides it and
     * plays the rewarded video if one is already loaded.
     */
    public void showDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(CallModeActivity.this);
        alert.setCancelable(true);

        final AlertDialog dialog = alert.create();

        LayoutInflater li = getLayoutInflater();

        View dialogLayout = li.inflate(R.layout.dialog_video_rewards, null);

        cancelBtn = dialogLayout.findViewById(R.id.cancelBtn);
        textDialog = dialogLayout.findViewById(R.id.textDialog);
        okBtn = dialogLayout.findViewById(R.id.okBtn);

        textDialog.setText(getString(R.string.dialog_text));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog object alive rather than dismissing it; a new one is built
                // on the next showDialog call.
                dialog.hide();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                // Does nothing if no video has loaded yet, so a tap on OK then just closes the
                // dialog.
                if (mAd.isLoaded()) {
                    mAd.show();
                }
            }
        });

        dialog.setView(dialogLayout);
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to the activity, keeping a fresh interstitial
        // available; an unexpired cached ad is reused.
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
        }
    }


    /**
     * Returns the milliseconds since the last recorded reward. With no stored time the default is
     * the current time, so the result is 0; a reward saved 90000 ms ago returns 90000.
     */
    public long checkTime() {
        long currentTime = System.currentTimeMillis();
        long savedTime = delayPref.getLong("my_delay", currentTime);

        return currentTime - savedTime;
    }


}
