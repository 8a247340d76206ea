/*
 * Checks MainActivity's call scheduling with Robolectric's paused main looper: a timed button
 * posts the call for later, and the Now button starts it at once. Time moves only when the test
 * idles the looper, which lets it pin down the exact moment the call starts.
 */
package com.drarano.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fifteenMinutesLaterTheCallOpensAndThisScreenCloses() {
        main.findViewById(R.id.t15Minutes).performClick();
        assertEquals("Call Scheduled after 15 Minutes !", ShadowToast.getTextOfLatestToast());
        // Once a call is pending, every schedule button, Now included, must be disabled.
        for (int id : new int[] {R.id.t5Seconds, R.id.t10Seconds, R.id.t30Seconds, R.id.t2Minutes, R.id.t15Minutes, R.id.nowBtn}) {
            assertFalse(main.findViewById(id).isEnabled());
        }

        // 900 099 ms after the tap nothing has started. The next millisecond, 900 100 ms in,
        // starts CallingActivity, so the delay is 15 minutes plus 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900 * 1000 + 99));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(CallingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void nowOpensTheCallAtOnceAndStays() {
        main.findViewById(R.id.nowBtn).performClick();
        assertEquals(CallingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Unlike a timed call, Now leaves this screen open.
        assertFalse(main.isFinishing());
    }
}
