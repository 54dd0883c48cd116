/*
 * Drives SettingActivity in Robolectric by way of the main screen's toolbar menu, as a user
 * reaches it, and checks what each setting changes. The setup launches the splash, presses Start
 * and builds MainActivity from the intent the splash started. Each test then goes to settings with
 * openSettings, which stops the main screen, and returns with back, which restarts it and delivers
 * the settings result. The shared main controller and the saved settingsIntent tie the two helpers
 * together, so back must follow an openSettings. Settings are stored, so a later openSettings sees
 * the values the earlier visit left.
 */
package com.bravalia.army.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bravalia.army.gallery.activities.FingerprintActivity;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.PrivateActivity;
import com.bravalia.army.gallery.activities.SettingActivity;
import com.bravalia.army.gallery.fragment.AlbumFragment;
import com.bravalia.army.gallery.fragment.PinLockFragment;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.Utills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SettingActivity, opened from the main screen's menu as the user does, and what its settings change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The main screen's controller, built in openMain and reused by every test; while settings are
     * shown it is paused and stopped, and back restarts it.
     */
    private ActivityController<MainActivity> main;
    /**
     * The intent that the last openSettings started; back hands it to receiveResult so the main
     * screen gets the answer to that same request.
     */
    private Intent settingsIntent;

    @Before
    public void openMain() throws Exception {
        // A phone with 3 photos and 1 video, so the grids below have known counts.
        AppHost.phone(null, 3, 1);
        // launch returns the splash screen, and clicking btn_start on it is what starts
        // MainActivity.
        AppHost.launch().findViewById(R.id.btn_start).performClick();
        // Advances the main looper's clock by 1.1 s so that delayed work posted by the Start click
        // has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Takes the intent the splash started off the application's started-activity queue and
        // builds the real MainActivity from it through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup();
        // Page 0's grid and its adapter are filled after setup, so the test waits for them instead
        // of checking at once.
        AppHost.waitFor("photo grid", () -> AppHost.grid(main.get(), 0) != null && AppHost.grid(main.get(), 0).getAdapter() != null);
    }

    /** Main menu → Settings (request 50); the main screen goes to the back. */
    private SettingActivity openSettings() {
        ((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_setting, 0);
        // Lets the menu action's posted work run before the started intent is read.
        AppHost.idle();
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        // Fails here if the Settings menu item started anything other than SettingActivity.
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // Kept for back, which must report the result against this exact intent.
        settingsIntent = next;
        // Sends the main screen to the background, as the system does when settings cover it; back
        // undoes this with restart.
        main.pause().stop();
        // Each call builds a new SettingActivity, so it shows what is stored, not what a previous
        // instance held.
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /** Back on the settings screen: it answers RESULT_OK, and the main screen gets the result and comes back. */
    private void back(SettingActivity settings) {
        // This is the screen's own back button, not the system back key; the result code checked
        // next comes from this click.
        settings.findViewById(R.id.imgBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // The main screen is restarted before the result is delivered and resumed after it, the
        // same order the system uses when an activity returns to the front.
        main.restart();
        shadowOf(main.get()).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        main.resume();
        // Runs whatever the result or the resume posted to the main looper before the test looks
        // at the main screen.
        AppHost.idle();
    }

    /**
     * Reads a check box's state from the drawable its background was created from. Any drawable
     * other than the two check icons fails the test instead of reading as unchecked.
     */
    private static boolean checked(SettingActivity settings, int id) {
        int res = shadowOf(((ImageView) settings.findViewById(id)).getBackground()).getCreatedFromResId();
        assertTrue(res == R.drawable.iv_checked || res == R.drawable.iv_unchecked);
        return res == R.drawable.iv_checked;
    }

    private AlbumFragment albums() {
        // Page 1 of the main pager is the Albums page; the cast fails if another fragment sits
        // there.
        return (AlbumFragment) main.get().pager.getAdapter().instantiateItem(main.get().pager, 1);
    }

    /** Waits for the Albums page to show a new list and returns its album names. */
    private List<String> albumNames(Object before) {
        // before is the adapter seen earlier, or null on the first call. Waiting for a different
        // adapter object makes sure the names come from the list rebuilt after the settings
        // change, not the old one.
        AppHost.waitFor("album list", () -> AppHost.grid(main.get(), 1) != null && AppHost.grid(main.get(), 1).getAdapter() != null
                && AppHost.grid(main.get(), 1).getAdapter() != before);
        List<String> names = new ArrayList<>();
        // Names are read from the fragment's albumDatas in list order, so index 0 is the first
        // album shown.
        for (AlbumData album : albums().albumDatas) {
            names.add(album.getAlbumname());
        }
        // The data list and the grid's adapter must agree in size, so a list that changed without
        // its grid, or the reverse, fails here.
        assertEquals(names.size(), AppHost.grid(main.get(), 1).getAdapter().getItemCount());
        return names;
    }

    @Test
    public void fullBrightnessFollowsTheSettingHereAndOnTheMainScreen() {
        SettingActivity settings = openSettings();
        // A negative screenBrightness means the window follows the system brightness, which is the
        // starting state.
        assertTrue(settings.getWindow().getAttributes().screenBrightness < 0);
        // One click on the row toggles the setting and applies it to the settings window at once.
        settings.findViewById(R.id.lout_brightness).performClick();
        assertTrue(checked(settings, R.id.ivBrightness));
        // 1f is full window brightness, already in effect on the settings screen itself.
        assertEquals(1f, settings.getWindow().getAttributes().screenBrightness, 0f);
        back(settings);
        // After back the main window carries the same override, so the setting also reaches the
        // screen behind.
        assertEquals(1f, main.get().getWindow().getAttributes().screenBrightness, 0f);

        settings = openSettings();
        // A new settings screen shows the stored choice and applies it on creation, without
        // another click.
        assertTrue(checked(settings, R.id.ivBrightness));
        assertEquals(1f, settings.getWindow().getAttributes().screenBrightness, 0f);
        settings.findViewById(R.id.lout_brightness).performClick();
        // A second click turns it off: the box is unchecked and the window follows the system
        // brightness again.
        assertTrue(!checked(settings, R.id.ivBrightness) && settings.getWindow().getAttributes().screenBrightness < 0);
        back(settings);
        assertTrue(main.get().getWindow().getAttributes().screenBrightness < 0);
    }

    @Test
    public void includeVideosAndCameraFirstAreKeptAndChangeTheAlbumsPage() {
        // Shows the Albums page so its grid is created and filled.
        main.get().pager.setCurrentItem(1);
        List<String> shown = albumNames(null);
        // Three albums for the setup's 3 photos and 1 video, with videos included by default.
        assertEquals(3, shown.size());
        // The list is the failure message, so a failure prints the names; by default Camera is not
        // first.
        assertTrue(shown.toString(), shown.contains("Movies") && !"Camera".equals(shown.get(0)));

        SettingActivity settings = openSettings();
        // Defaults: videos included and Camera not moved to the front.
        assertTrue(checked(settings, R.id.ivIncludeVideos) && !checked(settings, R.id.ivCameraPosition));
        settings.findViewById(R.id.lout_Camera).performClick();
        assertTrue(checked(settings, R.id.ivCameraPosition));
        // The adapter in use before the change, so albumNames can wait for its replacement.
        Object before = AppHost.grid(main.get(), 1).getAdapter();
        back(settings);
        shown = albumNames(before);
        assertEquals(3, shown.size());
        // Still three albums with Camera now first: this setting changes only the order.
        assertEquals("Camera", shown.get(0));

        settings = openSettings();
        assertTrue(checked(settings, R.id.ivCameraPosition));
        // Turning off videos is the only change on this visit; Camera first stays as stored.
        settings.findViewById(R.id.lout_includeVideo).performClick();
        assertTrue(!checked(settings, R.id.ivIncludeVideos));
        before = AppHost.grid(main.get(), 1).getAdapter();
        back(settings);
        // Without videos the Movies album is gone, leaving the two photo albums with Camera still
        // first.
        assertEquals("[Camera, Trips]", albumNames(before).toString());
        settings = openSettings();
        // Both choices are stored: a new settings screen shows them as last set.
        assertTrue(!checked(settings, R.id.ivIncludeVideos) && checked(settings, R.id.ivCameraPosition));
    }

    /**
     * Opens the interval dialog, types the seconds and confirms with the positive button; the
     * final idle lets the click's work update the label.
     */
    private static void enterInterval(SettingActivity settings, String seconds) {
        settings.findViewById(R.id.lout_slideshow_interval).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's field is found as the first EditText in its window rather than by id.
        EditText input = AppHost.first(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(seconds);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void slideshowIntervalTakesSecondsAndAnEmptyEntryKeepsTheOldValue() {
        SettingActivity settings = openSettings();
        TextView interval = settings.findViewById(R.id.tvinterval);
        // 3 seconds is the value before any change.
        assertEquals("3 seconds", interval.getText().toString());
        enterInterval(settings, "7");
        assertEquals("7 seconds", interval.getText().toString());
        // An empty entry is confirmed like any other, yet the label keeps 7, so nothing replaces
        // the old value.
        enterInterval(settings, "");
        assertEquals("7 seconds", interval.getText().toString());
        back(settings);
        // A new settings screen reads 7 back, so the value was stored and not only shown.
        assertEquals("7 seconds", ((TextView) openSettings().findViewById(R.id.tvinterval)).getText().toString());
    }

    /** Opens the vault from the main menu (a PIN lock is set): it asks for the fingerprint, or shows the PIN pad. */
    private boolean vaultAsksForFingerprint() {
        ((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_private, 0);
        // Lets the menu action run and start the vault before its intent is read.
        AppHost.idle();
        PrivateActivity vault = AppHost.startNext(PrivateActivity.class);
        // Whatever the vault started while being created: nothing when it shows the PIN pad,
        // another activity otherwise.
        Intent asked = shadowOf(AppHost.app()).getNextStartedActivity();
        boolean pinPad = vault.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PinLockFragment;
        // Exactly one of the two holds: the PIN pad is in the container and nothing was started,
        // or something was started and the pad is absent.
        assertTrue(pinPad == (asked == null));
        // True only when the activity started is FingerprintActivity.
        return asked != null && FingerprintActivity.class.getName().equals(asked.getComponent().getClassName());
    }

    @Test
    public void fingerprintLockMakesTheVaultAskForTheFingerprint() {
        // A stored lock and PIN, written straight to preferences, so the vault treats a lock as
        // set.
        LoginPreferenceManager.SaveBooleanData(AppHost.app(), Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(AppHost.app(), Utills.PASSWORD, "1234");
        // With the fingerprint setting off, the vault shows the PIN pad.
        assertTrue(!vaultAsksForFingerprint());
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.lout_fingerprint).performClick();
        assertTrue(checked(settings, R.id.ivfingerprint));
        // The toast confirms the new state.
        assertEquals("Enable Fingerprint Lock", ShadowToast.getTextOfLatestToast());
        back(settings);
        // After back, the vault starts FingerprintActivity instead of showing the PIN pad.
        assertTrue(vaultAsksForFingerprint());

        settings = openSettings();
        assertTrue(checked(settings, R.id.ivfingerprint));
        settings.findViewById(R.id.lout_fingerprint).performClick();
        assertTrue(!checked(settings, R.id.ivfingerprint));
        assertEquals("Disable Fingerprint Lock", ShadowToast.getTextOfLatestToast());
        back(settings);
        // Turning the setting off again brings the PIN pad back.
        assertTrue(!vaultAsksForFingerprint());
    }

    @Test
    public void checkForUpdateOpensTheStorePageOrItsWebPageAndBackReloadsTheMainScreen() {
        // The current photo adapter and album list, compared by identity below to show that both
        // were rebuilt.
        Object photos = AppHost.grid(main.get(), 0).getAdapter();
        Object albums = albums().albumDatas;
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.lout_checkUpdate).performClick();
        // The update row starts a view intent, read here from the started-activity queue.
        Intent store = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.bravalia.army.gallery"), store.getData());
        back(settings);
        // Returning from settings reloads both pages: the wait ends only when the photo adapter
        // and the album list are new objects and the Albums grid has an adapter.
        AppHost.waitFor("main reload", () -> AppHost.grid(main.get(), 0).getAdapter() != photos
                && albums().albumDatas != albums && AppHost.grid(main.get(), 1).getAdapter() != null);
        // The reload still finds the setup's 3 photos.
        assertEquals(3, AppHost.grid(main.get(), 0).getAdapter().getItemCount());
        // The album list after the reload is a new object, not the one held before settings
        // opened.
        assertNotSame(albums, albums().albumDatas);

        // A phone with a browser and no store app: the store's web page opens.
        shadowOf(AppHost.app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bravalia.army.gallery"));
        // A made-up browser that resolves only this web intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(web, browser);
        openSettings().findViewById(R.id.lout_checkUpdate).performClick();
        // The started intent now carries the web address instead of the market link.
        assertEquals(web.getData(), shadowOf(AppHost.app()).getNextStartedActivity().getData());
    }
}
