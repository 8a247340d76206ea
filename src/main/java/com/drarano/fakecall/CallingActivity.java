/*
 * Rings with a looping player as soon as the screen is built, and a tap on answer swaps that
 * player for a one-shot voice clip. Both sounds live in the one field mPlayer, so the answer
 * listener and onDestroy always act on whichever sound is current. Decline only finishes the
 * screen and leaves the release to onDestroy.
 */
package com.drarano.fakecall;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * The fake incoming call. It rings as it opens; answering plays the caller's voice in the mode
 * picked in CallModeActivity, and decline (or hang up, once answered) closes the screen.
 */
public class CallingActivity extends AppCompatActivity {

    ImageView answer, decline;

    MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);

        answer = findViewById(R.id.answer);
        decline = findViewById(R.id.decline);

        mPlayer = MediaPlayer.create(this, R.raw.ringtone);
        mPlayer.setLooping(true);
        mPlayer.start();

        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ringtone must be released before mPlayer is reassigned, or it would keep
                // looping with nothing left holding it.
                mPlayer.release();
                // Data.mode is "" when the process was restarted, which falls back to normal.
                int voice = R.raw.voice_normal;
                // Any value other than "happy" or "angry" keeps voice_normal.
                if (Data.mode.equals("happy")) {
                    voice = R.raw.voice_happy;
                } else if (Data.mode.equals("angry")) {
                    voice = R.raw.voice_angry;
                }
                mPlayer = MediaPlayer.create(CallingActivity.this, voice);
                mPlayer.start();
                // Decline stays and now hangs up.
                answer.setVisibility(View.GONE);
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Whatever plays stops however the screen is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the voice clip if the call was answered, otherwise the ringtone.
        mPlayer.release();
    }
}
