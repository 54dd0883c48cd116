/*
 * Exercises the side actions of the start screens in Robolectric. On the second splash these are
 * the rate button, the back-key prompt and the update check. On the first splash they are the
 * offline case and refused storage and camera permissions. Started activities are read through
 * nextStarted, and clicks are followed by AppHost.idle so posted work runs before the checks. The
 * offline and refused cases both end in assertStaysOnSplash, which lets the splash's delay pass
 * and checks that nothing was started.
 */
package com.bravalia.army.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.SplashActivity;
import com.bravalia.army.gallery.activities.secondsplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screens' other actions: rating, the leave prompt, the update check, and the splash offline or refused. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * The store page as a web address; the rate button opens this one.
     */
    private static final Uri STORE = Uri.parse("https://play.google.com/store/apps/details?id=com.bravalia.army.gallery");
    /**
     * The same page as a market link; the back prompt's rate choice opens this one.
     */
    private static final Uri MARKET = Uri.parse("market://details?id=com.bravalia.army.gallery");

    /**
     * Sends both halves of a back press, down then up, as a device does.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
    }

    private static Intent nextStarted() {
        // Takes the next started intent off the application's queue, or null when there is none.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    /** Lets the splash's 3.5 s hand-off pass: the splash stays, with nothing started. */
    private static void assertStaysOnSplash(SplashActivity splash) {
        // 4 s is past the hand-off, so any start that was due has happened by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        AppHost.phone(null, 1, 0);
        secondsplash second = AppHost.launch();
        second.findViewById(R.id.btn_rate).performClick();
        // The rate button's intent is a view of the store's web page.
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getData());
    }

    @Test
    public void backShowsTheRatePromptWhoseChoicesRateOrLeave() throws Exception {
        AppHost.phone(null, 1, 0);
        secondsplash second = AppHost.launch();
        // Back does not leave at once: it raises the prompt and the splash stays.
        pressBack(second);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(second.isFinishing());
        // The positive choice rates: it opens the market link and the splash stays open.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(MARKET, rate.getData());
        assertFalse(second.isFinishing());

        pressBack(second);
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral choice only dismisses the prompt.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppHost.idle();
        assertFalse(prompt.isShowing() || second.isFinishing());

        pressBack(second);
        // The negative choice leaves: the splash finishes and nothing else is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertTrue(second.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void updateCheckRunsWithoutBlockingTheScreen() throws Exception {
        AppHost.phone(null, 1, 0);
        // Runs AsyncTask work inline on the calling thread, so the update check completes during
        // launch; the reset right after restores the default executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        secondsplash second = AppHost.launch();
        ShadowPausedAsyncTask.reset();
        // The check showed no dialog, and the splash can still go on to the main screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(second.isFinishing());
        assertNotNull(AppHost.pressStart(second));
    }

    @Test
    public void offlineSplashStaysWithItsButtonAndNotice() throws Exception {
        AppHost.phone(null, 1, 0);
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi and mobile are both reported as disconnected, so no network counts as up.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, the button is shown along with a toast asking for a connection.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.button).getVisibility());
        assertEquals("Please connect internet", ShadowToast.getTextOfLatestToast());
        assertStaysOnSplash(splash);
    }

    @Test
    public void refusedPermissionKeepsTheSplash() throws Exception {
        AppHost.phone(null, 1, 0);
        // The three permissions are refused at the application level, so the splash has to ask for
        // them.
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle();
        // The last runtime permission request, which has request code 1 and includes write
        // storage.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Robolectric also records the permission request as a started activity with this action.
        // Reading it here empties the queue so assertStaysOnSplash sees nothing.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        int[] refused = new int[asked.requestedPermissions.length];
        // Every requested permission is answered as denied and passed back as the system would
        // pass it.
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        // When refused, the button is hidden instead of shown.
        assertEquals(View.GONE, splash.findViewById(R.id.button).getVisibility());
        assertStaysOnSplash(splash);
    }
}
