/*
 * Robolectric tests for the main screen. Each test seeds the emulated phone with photos through
 * AppHost, presses the start button and works the resulting MainActivity through its pager tabs,
 * toolbar menu, dialogs and left drawer. Shared helpers read the toolbar menu, pick items the way
 * a tap would, and read the photo names the page-0 grid shows. PhotosPageTest reuses those
 * helpers. Screens started from here are checked through the next Intent that the shadow
 * Application recorded.
 */
package com.bravalia.army.gallery;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.PrivateActivity;
import com.bravalia.army.gallery.activities.SettingActivity;
import com.bravalia.army.gallery.fragment.PhotosFragment;
import com.bravalia.army.gallery.object.PhotosData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Builds a phone with the given photo and video counts, launches the app and presses start,
     * returning the MainActivity that the start led to.
     */
    private static MainActivity start(int photos, int videos) throws Exception {
        AppHost.phone(null, photos, videos);
        return AppHost.pressStart(AppHost.launch());
    }

    /**
     * Idles first so menu inflation and any invalidation queued on the main looper have run before
     * the toolbar's menu is read.
     */
    static Menu menu(MainActivity main) {
        AppHost.idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks a menu item as a tap on it does, and lets the screen settle. */
    static void pick(MainActivity main, int id) {
        // performIdentifierAction returns false when no enabled item has that id, so a hidden or
        // missing item fails here rather than silently doing nothing.
        assertTrue(menu(main).performIdentifierAction(id, 0));
        AppHost.idle();
    }

    static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's backing list directly, so the result follows the adapter's own order
        // and does not depend on which cells are laid out.
        for (PhotosData photo : ((PhotosFragment.ImageAdapter) AppHost.grid(main, 0).getAdapter()).arrayList) {
            names.add(photo.getImageName());
        }
        return names;
    }

    private static Intent nextStarted() {
        // Each call consumes one recorded start, so calls must match the order in which the app
        // started activities.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void aRecreatedMainScreenShowsItsThreePagesAgain() throws Exception {
        AppHost.phone(null, 3, 1);
        // Clicks start on the launched screen directly instead of using pressStart, because the
        // test needs the raw intent to build its own controller.
        AppHost.launch().findViewById(R.id.btn_start).performClick();
        // Advances the main looper by 1.1 s so that delayed work posted by the start button runs
        // and the next activity intent is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        // recreate() tears down and rebuilds the activity the way a configuration change does, so
        // the fragments must come back from saved state.
        controller.recreate();
        MainActivity main = controller.get();
        for (int page = 0; page < 3; page++) {
            // A per-iteration copy is needed because the lambda below may only capture an
            // effectively final variable.
            int shown = page;
            main.pager.setCurrentItem(shown);
            AppHost.waitFor("page " + shown, () -> AppHost.grid(main, shown) != null && AppHost.grid(main, shown).getAdapter() != null
                    && AppHost.grid(main, shown).getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void pagesSwitchByBarAndSwipeAndBackReturnsToPhotosThenLeaves() throws Exception {
        MainActivity main = start(2, 1);
        ViewPager pager = main.pager;

        main.tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Back on a page other than Photos returns the pager to page 0 instead of finishing.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        pager.beginFakeDrag();
        // A negative drag of 70% of the width pulls the next page more than halfway in, so the
        // pager settles on page 1 when the drag ends.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        AppHost.idle();
        assertEquals(1, pager.getCurrentItem());
        // A swipe must update the tab bar too: the tab of the now-current page turns white.
        assertEquals(android.graphics.Color.WHITE, ((TextView) main.tabs.getChildAt(1)).getCurrentTextColor());
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // Only back on page 0 finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachSortItemOrdersThePhotosAsNamedAndStaysChecked() throws Exception {
        AppHost.phone(null, 4, 0);
        // Taken in the order c2 a0 d3 b1; modified (added) in the order d3 a0 c2 b1.
        String[] titles = {"photo_a0", "photo_b1", "photo_c2", "photo_d3"};
        // Values are day offsets for photo_a0, photo_b1, photo_c2 and photo_d3 in that order; for
        // example photo_c2 gets 1, so it is taken earliest and leads the oldest-created order.
        int[] taken = {2, 4, 1, 3};
        int[] modified = {2, 4, 3, 1};
        for (int i = 0; i < titles.length; i++) {
            ContentValues values = new ContentValues();
            // DATE_TAKEN is stored in milliseconds, so 86_400_000 steps are whole days;
            // DATE_MODIFIED below is in seconds, so those steps are 1000 s apart.
            values.put(MediaStore.Images.Media.DATE_TAKEN, 1_500_000_000_000L + taken[i] * 86_400_000L);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, 1_600_000_000L + modified[i] * 1000L);
            // An update count of 1 proves that each title matched exactly one seeded image row.
            assertEquals(1, AppHost.app().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values, MediaStore.Images.Media.TITLE + "=?", new String[]{titles[i]}));
        }
        MainActivity main = AppHost.pressStart(AppHost.launch());

        Object[][] cases = {
                {R.id.sort_desc, "[photo_d3, photo_c2, photo_b1, photo_a0]"},
                {R.id.sort_asc, "[photo_a0, photo_b1, photo_c2, photo_d3]"},
                {R.id.sort_oldest_created, "[photo_c2, photo_a0, photo_d3, photo_b1]"},
                {R.id.sort_newest_created, "[photo_b1, photo_d3, photo_a0, photo_c2]"},
                {R.id.sort_newest_added, "[photo_b1, photo_c2, photo_a0, photo_d3]"},
                {R.id.sort_oldest_added, "[photo_d3, photo_a0, photo_c2, photo_b1]"},
        };
        for (Object[] c : cases) {
            int id = (Integer) c[0];
            RecyclerView.Adapter<?> before = AppHost.grid(main, 0).getAdapter();
            pick(main, id);
            // Each sort must replace the grid's adapter, so waiting for a different adapter
            // instance tells the test when the re-sorted data has arrived.
            AppHost.waitFor("sorted grid", () -> AppHost.grid(main, 0).getAdapter() != before);
            String title = menu(main).findItem(id).getTitle().toString();
            // The menu item's title is the assertion message, so a failure names the sort that
            // produced the wrong order.
            assertEquals(title, c[1], names(main).toString());
            // The picked sort item must stay checked in the menu.
            assertTrue(title + " checked", menu(main).findItem(id).isChecked());
        }
    }

    @Test
    public void newAlbumFromTheMenuIsCreatedUnderPhotoGalleryAndAnEmptyNameIsRefused() throws Exception {
        MainActivity main = start(1, 0);
        File ext = android.os.Environment.getExternalStorageDirectory();

        pick(main, R.id.action_add_folder);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etAlbumName);
        // Save with an empty name must set the field's error, keep the dialog open and create
        // nothing, not even the PhotoGallery parent folder.
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals("Enter Album name", String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());
        assertFalse(new File(ext, "PhotoGallery/Pictures").exists());

        name.setText("Holiday");
        // With a name, Save closes the dialog and creates the album folder under
        // PhotoGallery/Pictures in external storage.
        dialog.findViewById(R.id.tvSave).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(ext, "PhotoGallery/Pictures/Holiday").isDirectory());
    }

    @Test
    public void menuOpensTheVaultAndTheSettings() throws Exception {
        MainActivity main = start(1, 0);

        // Each menu pick must start its screen; startNext checks the class of the next started
        // activity.
        pick(main, R.id.menu_private);
        AppHost.startNext(PrivateActivity.class);

        pick(main, R.id.menu_setting);
        AppHost.startNext(SettingActivity.class);
    }

    /** Taps the toolbar's navigation button and lets the drawer's slide run to its end. */
    private static void tapNavigation(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Fails early when no navigation icon is shown; the loop below finds the toolbar's
        // ImageButton that draws that icon.
        assertNotNull("navigation button shown", toolbar.getNavigationIcon());
        View button = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton
                    && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                button = toolbar.getChildAt(i);
            }
        }
        button.performClick();
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        // 20 passes of 50 ms each, 1 s in all: computeScroll steps the drawer's scroller and
        // idling lets the next frame run, so the slide reaches its end.
        for (int i = 0; i < 20; i++) {
            layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void drawerRowsOpenSettingsShareTheAppAndSendFeedback() throws Exception {
        MainActivity main = start(1, 0);
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        ListView drawer = main.findViewById(R.id.left_drawer);
        tapNavigation(main);
        assertTrue(layout.isDrawerOpen(drawer));
        // describe lists the row texts in order, so positions 2, 3 and 4 below are Settings, Share
        // app and Feedback.
        assertEquals("\"Home\" \"Photos\" \"Settings\" \"Share app\" \"Feedback\"", AppHost.describe(drawer));

        shadowOf(drawer).performItemClick(2);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(drawer).performItemClick(3);
        // The share and feedback rows start a chooser, so the real intent sits in EXTRA_INTENT of
        // the started one.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.bravalia.army.gallery"));

        shadowOf(drawer).performItemClick(4);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        layout.closeDrawer(drawer, false);

        // The button opens the drawer again after a selection left with it.
        View cell = AppHost.grid(main, 0).findViewHolderForAdapterPosition(0).itemView;
        // A long press enters selection mode; the first navigation tap must only leave that mode,
        // and only the second opens the drawer.
        cell.performLongClick();
        AppHost.idle();
        tapNavigation(main);
        assertFalse(PhotosFragment.enableSelectionMode);
        assertFalse(layout.isDrawerOpen(drawer));
        tapNavigation(main);
        assertTrue(layout.isDrawerOpen(drawer));
        layout.closeDrawer(drawer, false);

        // And after unselecting the last photo, by the second tap at most.
        cell = AppHost.grid(main, 0).findViewHolderForAdapterPosition(0).itemView;
        cell.performLongClick();
        // Tapping the only selected photo unselects it, which must end selection mode on its own;
        // two navigation taps must then be enough to open the drawer.
        cell.performClick();
        AppHost.idle();
        assertFalse(PhotosFragment.enableSelectionMode);
        tapNavigation(main);
        tapNavigation(main);
        assertTrue(layout.isDrawerOpen(drawer));
    }
}
