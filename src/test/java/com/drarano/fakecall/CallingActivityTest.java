/*
 * Checks CallingActivity's sound handling with Robolectric's MediaPlayer shadow: the looping
 * ringtone on open, its release and the voice chosen from Data.mode on answer, and the release on
 * close. The shadow reports each player's source resource and state, and that is how the tests
 * tell the ringtone from the voice.
 */
package com.drarano.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class CallingActivityTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void answerPlaysTheVoiceOfThePickedMode() {
        // The empty mode stands for a restarted process and must give the normal voice.
        String[] modes = {"happy", "angry", ""};
        int[] voices = {R.raw.voice_happy, R.raw.voice_angry, R.raw.voice_normal};
        for (int i = 0; i < modes.length; i++) {
            Data.mode = modes[i];
            CallingActivity call = Robolectric.buildActivity(CallingActivity.class).setup().get();
            // Kept here because the answer click replaces call.mPlayer with the voice player.
            MediaPlayer ringtone = call.mPlayer;
            assertEquals(R.raw.ringtone, shadowOf(ringtone).getSourceResId());
            assertTrue(ringtone.isPlaying() && ringtone.isLooping());

            call.answer.performClick();
            assertEquals(State.END, shadowOf(ringtone).getState());
            assertEquals(voices[i], shadowOf(call.mPlayer).getSourceResId());
            assertTrue(call.mPlayer.isPlaying());
            assertEquals(View.GONE, call.answer.getVisibility());
        }
    }

    @Test
    public void declineClosesTheScreenAndStopsTheSound() {
        ActivityController<CallingActivity> controller = Robolectric.buildActivity(CallingActivity.class).setup();
        CallingActivity call = controller.get();
        call.decline.performClick();
        assertTrue(call.isFinishing());
        // finish() alone does not run the lifecycle here, so the test drives it through to
        // onDestroy.
        controller.pause().stop().destroy();
        // The call was not answered, so mPlayer is still the ringtone.
        assertEquals(State.END, shadowOf(call.mPlayer).getState());
    }
}
