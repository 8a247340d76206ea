/*
 * Drives CallModeActivity through Robolectric along each path a mode tile can take: straight to
 * the scheduler, a 20-coin purchase, a failed ad offer, a rewarded ad, and the lock after a
 * reward. The tests read the activity's results from its SharedPreferences files, the static
 * Data.mode, the started-activity queue and the chain of SweetAlert dialogs. confirmLatest walks
 * that chain one step per call.
 */
package com.drarano.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CallModeActivityTest {

    /**
     * The reward tests rely on CallModeActivity asking for ads in this same zone, because the
     * AdColony stub fills only the zone named in addRewardedAd.
     */
    static final String ZONE = "YOUR_ADCOLONY_ZONE_ID";

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences coinsPref = app.getSharedPreferences("MyCoins", 0);

    @Before
    public void setUp() {
        // Gives every MediaPlayer source 100 ms of media and no preparation delay, so the players
        // the activity creates can be set up under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private CallModeActivity open() {
        return Robolectric.buildActivity(CallModeActivity.class).setup().get();
    }

    /**
     * Clicks confirm on the newest dialog and runs the main-looper tasks that the click posts. It
     * then returns whatever dialog is newest: the next one in the chain, or the same one if none
     * opened.
     */
    private static Dialog confirmLatest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    private void assertOpensMainActivity() {
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void normalOpensTheSchedulerInNormalMode() {
        open().normal.performClick();
        assertEquals("normal", Data.mode);
        assertOpensMainActivity();
    }

    @Test
    public void happyAndAngryAreBoughtForTwentyCoinsAndStayUnlocked() {
        // 45 coins pays for both modes at 20 each: 45, then 25, then 5.
        coinsPref.edit().putInt("my_coins", 45).commit();
        Object[][] tiles = {
                {R.id.happy, "MyHappyMode", "my_happy_mode", R.drawable.happy_bg, "happy", R.string.happy_mode_bought_dialog_title},
                {R.id.angry, "MyAngryMode", "my_angry_mode", R.drawable.angry_bg, "angry", R.string.andry_mode_bought_dialog_title}};
        int coins = 45;
        for (Object[] tile : tiles) {
            CallModeActivity modes = open();
            ImageView image = modes.findViewById((Integer) tile[0]);
            image.performClick();
            // The first confirm accepts the purchase, and the dialog it opens is the bought
            // notice.
            Dialog bought = confirmLatest();
            coins -= 20;
            assertEquals(coins, coinsPref.getInt("my_coins", 10));
            assertEquals(modes.getString((Integer) tile[5]), title(bought));

            // The saved unlock, the tile's new image and the shown balance are checked only after
            // the bought notice is confirmed too.
            confirmLatest();
            assertTrue(app.getSharedPreferences((String) tile[1], 0).getBoolean((String) tile[2], false));
            assertEquals((int) (Integer) tile[3], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals("" + coins, modes.coins.getText().toString());

            // After a restart the tile goes straight to the scheduler in its mode.
            open().findViewById((Integer) tile[0]).performClick();
            assertEquals(tile[4], Data.mode);
            assertOpensMainActivity();
        }
    }

    @Test
    public void withoutEnoughCoinsTheAdOfferFailsWhenNoAdCame() {
        CallModeActivity modes = open();
        // 10 coins, the balance read when none are saved, is under the price of 20, so the tile
        // offers an ad instead.
        modes.happy.performClick();
        Dialog offer = confirmLatest();
        assertEquals(modes.getString(R.string.ad_video_dialog_title), title(offer));
        assertEquals(10, coinsPref.getInt("my_coins", 10));
        assertFalse(app.getSharedPreferences("MyHappyMode", 0).getBoolean("my_happy_mode", false));

        // No ad was put in the zone, so the stub answers not filled and accepting the offer leads
        // to the failed dialog.
        Dialog failed = confirmLatest();
        assertEquals(modes.getString(R.string.ad_video_failed_dialog_title), title(failed));
        failed.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // The dialog does not close at once on cancel, so a second passes before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(failed.isShowing());
    }

    @Test
    public void aWatchedAdCreditsItsReward() {
        AdColony.addRewardedAd(ZONE, 15);
        CallModeActivity modes = open();
        modes.angry.performClick();
        confirmLatest();
        // Accepting the offer makes the stub post onRequestFilled, and the idle in confirmLatest
        // runs it. The stub's show rewards at once, so the reward dialog is already the newest.
        Dialog reward = confirmLatest();
        assertEquals("15 Hearts for you!",
                ((TextView) reward.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());

        confirmLatest();
        assertEquals(25, coinsPref.getInt("my_coins", 10));
        // The ad lock starts from the reward.
        long sinceReward = System.currentTimeMillis() - app.getSharedPreferences("MyDelay", 0).getLong("my_delay", 0);
        assertTrue(sinceReward >= 0 && sinceReward < 60 * 1000);
        assertTrue(modes.isFinishing());
        // The activity finishes and starts itself again, so a new instance shows the credited 25.
        assertEquals(CallModeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("25", open().coins.getText().toString());
    }

    @Test
    public void afterARewardTheOfferIsLockedUntilTheDelayHasPassed() {
        SharedPreferences delayPref = app.getSharedPreferences("MyDelay", 0);
        delayPref.edit().putLong("my_delay", System.currentTimeMillis() - 60 * 1000).commit();
        CallModeActivity modes = open();
        modes.happy.performClick();
        confirmLatest();
        Dialog locked = confirmLatest();
        assertEquals("This Option is Locked, Please Wait For",
                ((TextView) locked.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String left = ((TextView) locked.findViewById(android.R.id.message)).getText().toString();
        // The reward is a minute old and one more second has passed, so about 5:00 - 1:01 = 3:59
        // remains, which prints as 03 min followed by the seconds.
        assertTrue(left, left.matches("03 min, [0-5][0-9] sec"));

        // Five minutes (R.string.delay) after the reward, the ad is offered again.
        delayPref.edit().putLong("my_delay", System.currentTimeMillis() - 5 * 60 * 1000 - 1000).commit();
        AdColony.addRewardedAd(ZONE, 5);
        modes = open();
        modes.happy.performClick();
        confirmLatest();
        assertEquals("5 Hearts for you!",
                ((TextView) confirmLatest().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
    }
}
