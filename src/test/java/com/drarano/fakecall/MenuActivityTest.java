/*
 * Checks MenuActivity with Robolectric. The first call tap shows an intro dialog and records that
 * it was seen, and later taps open CallModeActivity. The rate and more-apps buttons open the
 * store, or the web store when nothing handles the market scheme. The first-time flag in
 * SharedPreferences is the only state carried between the two call taps.
 */
package com.drarano.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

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
public class MenuActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    MenuActivity menu;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @Test
    public void firstCallTapShowsTheIntroThenTheNextOpensCallModes() {
        menu.findViewById(R.id.call_now).performClick();
        SweetAlertDialog intro = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        // The flag is cleared on the first tap itself, and a missing flag counts as a first time.
        assertFalse(app.getSharedPreferences("MyFistTime", 0).getBoolean("my_first_time", true));
        assertNull(shadowOf(app).getNextStartedActivity());

        intro.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The coins panel appears 800 ms after the intro is confirmed: it is still gone at 799 ms
        // and visible at 800.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertEquals(View.GONE, menu.coinsLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, menu.coinsLayout.getVisibility());

        menu.findViewById(R.id.call_now).performClick();
        assertEquals(CallModeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreOrElseTheWeb() {
        String details = "details?id=com.drarano.fakecall";
        String web = "http://play.google.com/store/apps/";
        String developerWeb = web + "developer?id=Developer+Name+Here";
        // By default Robolectric does not check whether an activity can take an intent, so the
        // market addresses count as opened.
        assertOpens(R.id.rate_app, "market://" + details);
        assertOpens(R.id.more_apps, "market://search?q=pub:" + menu.getString(R.string.developer_name));

        // No store app: only a browser handles the web addresses.
        shadowOf(app).checkActivities(true);
        for (String address : new String[] {web + details, developerWeb}) {
            // A fake browser is registered for each web address, so those intents, and only those,
            // resolve.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
        }
        assertOpens(R.id.rate_app, web + details);
        assertOpens(R.id.more_apps, developerWeb);
    }

    private void assertOpens(int button, String address) {
        menu.findViewById(button).performClick();
        // Taking the next started intent removes it from the queue, so each call checks only its
        // own click.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(address, opened.getDataString());
    }
}
