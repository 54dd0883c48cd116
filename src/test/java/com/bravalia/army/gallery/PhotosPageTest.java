/*
 * Robolectric tests for the Photos page grid: browsing, selection, viewing, hiding into the vault,
 * deleting, moving or copying to albums, and sharing. Every test seeds photos with AppHost,
 * presses start and drives the page-0 grid of MainActivity, reusing the menu helpers of
 * MainScreenTest. Actions that change the photos are waited on through reload, which watches for
 * the grid's adapter to be replaced. The results are then checked on disk, in the grid and in the
 * lists that PrefUtils keeps. Setting a PIN and a security question in LoginPreferenceManager lets
 * hide run without first asking for a lock.
 */
package com.bravalia.army.gallery;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.army.gallery.activities.ImageSlidingActivity;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.fragment.PhotosFragment;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosPageTest {

    private static MainActivity start(int photos) throws Exception {
        AppHost.phone(null, photos, 0);
        return AppHost.pressStart(AppHost.launch());
    }

    /**
     * The grid of page 0 is the Photos grid; the cast assumes its adapter is PhotosFragment's
     * ImageAdapter.
     */
    private static PhotosFragment.ImageAdapter adapter(MainActivity main) {
        return (PhotosFragment.ImageAdapter) AppHost.grid(main, 0).getAdapter();
    }

    /** The paths of the photos that the grid shows, in order. */
    private static List<String> paths(MainActivity main) {
        List<String> paths = new ArrayList<>();
        for (PhotosData photo : adapter(main).arrayList) {
            // Rows without a path are the inserted non-photo rows, so they are skipped and indexes
            // here count photos only.
            if (photo.getImagepath() != null) {
                paths.add(photo.getImagepath());
            }
        }
        return paths;
    }

    /** The grid cell at pos, laid out. */
    private static View cell(MainActivity main, int pos) {
        RecyclerView grid = AppHost.grid(main, 0);
        // RecyclerView only holds view holders for laid-out rows, so the grid scrolls there and
        // idles before looking up the holder; without that, rows far down would return null.
        grid.scrollToPosition(pos);
        AppHost.idle();
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Long-presses the first position and taps the others. */
    private static void select(MainActivity main, int... positions) {
        // The long press enters selection mode with the first position selected; later taps then
        // toggle selection rather than open the viewer. At least one position is required.
        cell(main, positions[0]).performLongClick();
        for (int i = 1; i < positions.length; i++) {
            cell(main, positions[i]).performClick();
        }
        AppHost.idle();
    }

    /** Runs action and waits for the grid to load again. */
    private static void reload(MainActivity main, Runnable action) {
        // The adapter is read before the action, so any new adapter set by the action counts as
        // the reload.
        RecyclerView.Adapter<?> before = AppHost.grid(main, 0).getAdapter();
        action.run();
        AppHost.waitFor("grid reloaded", () -> AppHost.grid(main, 0).getAdapter() != before);
    }

    private static String title(MainActivity main) {
        return AppHost.describe(main.findViewById(R.id.toolbar));
    }

    private static void setLock(MainActivity main) {
        // With the security-question flag and a PIN saved, hide goes straight to moving files
        // instead of asking for a lock first.
        LoginPreferenceManager.SaveBooleanData(main, Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(main, Utills.PASSWORD, "1234");
    }

    private static void assertHidden(File ext, String path) {
        String name = new File(path).getName();
        assertFalse(path, new File(path).exists());
        // A hidden photo leaves its folder, reappears under the same name in .PhotoApp/.Photos,
        // leaves the image list and joins the hidden list by file name only.
        assertTrue(name, new File(ext, ".PhotoApp/.Photos/" + name).exists());
        assertFalse(PrefUtils.getImageList(AppHost.app()).contains(path));
        assertTrue(PrefUtils.getHiddenPhoto(AppHost.app()).contains(name));
    }

    @Test
    public void browsesMoreThan28PhotosWithNoneHiddenAndNoBlankCells() throws Exception {
        MainActivity main = start(60);
        PhotosFragment.ImageAdapter adapter = adapter(main);
        // 60 photos plus 2 extra rows give 62 items: one extra row at index 27 and one at 55,
        // every 28th position, while 83 would lie past the end.
        assertEquals(62, adapter.getItemCount());
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only the extra rows have a different view type and a null path; every other row is a
            // photo.
            boolean adRow = i == 27 || i == 55;
            assertEquals("row " + i, adRow, adapter.getItemViewType(i) != adapter.getItemViewType(0));
            assertEquals("row " + i, adRow, adapter.arrayList.get(i).getImagepath() == null);
            shown.add(adapter.arrayList.get(i).getImagepath());
        }
        // 60 distinct paths plus the single null shared by both extra rows give 61 entries.
        assertEquals(61, shown.size());
        // The last row must be bound to a photo cell, not left blank.
        assertNotNull(cell(main, 61).findViewById(R.id.ivPhoto));

        select(main, 0);
        MainScreenTest.pick(main, R.id.menu_selectall);
        // Select all counts only the 60 photos, not the extra rows, and getCheckedItems must list
        // them in grid order.
        assertEquals("\"60\"", title(main));
        assertEquals(paths(main), adapter(main).getCheckedItems());
    }

    @Test
    public void tappingAPhotoOpensTheViewerOnIt() throws Exception {
        MainActivity main = start(3);
        String path = paths(main).get(1);
        cell(main, 1).performClick();
        // Advances the looper 1.1 s so that delayed work after the tap runs and the viewer start
        // is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ImageSlidingActivity viewer = AppHost.startNext(ImageSlidingActivity.class);
        // The viewer must open on the tapped photo, shown by its file name.
        assertEquals(new File(path).getName(), ((TextView) viewer.findViewById(R.id.tvPhotoName)).getText().toString());
    }

    @Test
    public void longPressSelectsTapsToggleTheTitleCountsAndTheMenuSelectsAllOrNone() throws Exception {
        MainActivity main = start(4);
        select(main, 0, 2);
        assertTrue(MainScreenTest.menu(main).findItem(R.id.menu_selectall).isVisible());
        assertEquals("\"2\"", title(main));
        // Tapping a selected cell unselects it, and the title count follows at once.
        cell(main, 2).performClick();
        assertEquals("\"1\"", title(main));
        assertEquals(paths(main).subList(0, 1), adapter(main).getCheckedItems());

        MainScreenTest.pick(main, R.id.menu_selectall);
        assertEquals("\"4\"", title(main));
        assertEquals(paths(main), adapter(main).getCheckedItems());
        // A second select all, with everything already selected, clears the selection and shows 0.
        MainScreenTest.pick(main, R.id.menu_selectall);
        assertEquals("\"0\"", title(main));
        assertTrue(adapter(main).getCheckedItems().isEmpty());
    }

    @Test
    public void hideWithALockMovesThePhotosIntoTheVaultUntilTheGridIsEmpty() throws Exception {
        MainActivity main = start(3);
        File ext = Environment.getExternalStorageDirectory();
        setLock(main);
        String first = paths(main).get(0);
        select(main, 0);
        reload(main, () -> MainScreenTest.pick(main, R.id.menu_hide));
        assertHidden(ext, first);
        assertFalse(paths(main).contains(first));
        assertEquals(2, paths(main).size());

        List<String> rest = paths(main);
        select(main, 0);
        MainScreenTest.pick(main, R.id.menu_selectall);
        // Hiding the last photos leaves no rows at all; with 0 photos no extra row is added
        // either.
        reload(main, () -> MainScreenTest.pick(main, R.id.menu_hide));
        assertHidden(ext, rest.get(0));
        assertHidden(ext, rest.get(1));
        assertEquals(0, adapter(main).getItemCount());
    }

    @Test
    public void hideWithNoLockAsksForOneThenHides() throws Exception {
        MainActivity main = start(2);
        String first = paths(main).get(0);
        select(main, 0);
        MainScreenTest.pick(main, R.id.menu_hide);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        SecurityQuestion lock = AppHost.startNext(SecurityQuestion.class);
        ((EditText) lock.findViewById(R.id.et_lock_pin)).setText("1234");
        ((EditText) lock.findViewById(R.id.et_lock_question)).setText("Pet?");
        ((EditText) lock.findViewById(R.id.et_lock_answer)).setText("Rex");
        // Saving the PIN, question and answer must then carry out the pending hide, so the grid
        // reloads.
        reload(main, () -> lock.findViewById(R.id.btn_lock_save).performClick());
        assertHidden(Environment.getExternalStorageDirectory(), first);
        assertEquals(1, paths(main).size());
    }

    @Test
    public void backingOutOfTheLockLeavesOtherJobsRunningAndHidesNothingLater() throws Exception {
        MainActivity main = start(3);
        List<String> all = paths(main);
        select(main, 0);
        MainScreenTest.pick(main, R.id.menu_hide);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The user backs out of SecurityQuestion without saving: the main screen pauses and resumes.
        AppHost.backFromAnotherScreen(main);

        MainScreenTest.pick(main, R.id.menu_delete);
        // A delete that runs after the abandoned hide must work normally.
        reload(main, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick());
        assertFalse(new File(all.get(0)).exists());
        select(main, 0);
        // With a lock in place, a pending hide still held somewhere would now be free to run.
        setLock(main);
        // Idles the looper and sleeps in real time for about a second so that main-thread work and
        // background threads both get the chance to act.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The photos left after the delete stay both in the grid and on disk, proving nothing was
        // hidden later.
        assertEquals(all.subList(1, 3), paths(main));
        assertTrue(new File(all.get(1)).exists());
    }

    @Test
    public void hideKeepsAPhotoItCannotCopyAndBothOfTwoPhotosWithOneName() throws Exception {
        File ext = AppHost.phone(null, 2, 0);
        File camera = new File(ext, "DCIM/Camera/photo_a0.jpg");
        File twin = new File(ext, "Pictures/Trips/photo_a0.jpg");
        // A second file with the same name, in another folder, is added to the media store by the
        // scan broadcast, so the grid shows three paths.
        Files.copy(camera.toPath(), twin.toPath());
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(twin)));
        MainActivity main = AppHost.pressStart(AppHost.launch());
        setLock(main);
        List<String> all = paths(main);
        assertEquals(3, all.size());

        // A plain file stands where the hidden folder goes: the rename fails and so does the copy.
        File hidden = new File(ext, ".PhotoApp");
        // A one-byte file at .PhotoApp blocks the vault folder from being created, so hide fails
        // and must leave the photo in place and the grid unchanged.
        Files.write(hidden.toPath(), new byte[1]);
        select(main, 0);
        reload(main, () -> MainScreenTest.pick(main, R.id.menu_hide));
        assertTrue(new File(all.get(0)).exists());
        assertEquals(all, paths(main));

        hidden.delete();
        select(main, 0);
        MainScreenTest.pick(main, R.id.menu_selectall);
        reload(main, () -> MainScreenTest.pick(main, R.id.menu_hide));
        assertEquals(0, paths(main).size());
        Set<String> names = new HashSet<>(Arrays.asList(new File(ext, ".PhotoApp/.Photos").list()));
        // Hiding two photos that share a name keeps both: the second is stored with _1 before the
        // extension.
        assertEquals(new HashSet<>(Arrays.asList("photo_a0.jpg", "photo_a0_1.jpg", "photo_b1.jpg")), names);
        assertTrue(PrefUtils.getHiddenPhoto(AppHost.app()).contains("photo_a0_1.jpg"));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsThePhotos() throws Exception {
        MainActivity main = start(2);
        List<String> all = paths(main);
        select(main, 0);
        MainScreenTest.pick(main, R.id.menu_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvno).performClick();
        // No closes the confirmation, deletes nothing and keeps the selection, so delete can be
        // picked again below without reselecting.
        assertFalse(confirm.isShowing());
        assertEquals(all, paths(main));
        assertTrue(new File(all.get(0)).exists());

        MainScreenTest.pick(main, R.id.menu_delete);
        reload(main, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick());
        assertFalse(new File(all.get(0)).exists());
        assertEquals(all.subList(1, 2), paths(main));
        // A deleted photo must also leave the image list kept by PrefUtils.
        assertFalse(PrefUtils.getImageList(AppHost.app()).contains(all.get(0)));

        select(main, 0);
        MainScreenTest.pick(main, R.id.menu_delete);
        reload(main, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick());
        assertFalse(new File(all.get(1)).exists());
        assertEquals(0, adapter(main).getItemCount());
    }

    /** Opens the album dialog for the selection and returns its list. */
    private static ListView albumDialog(MainActivity main) {
        MainScreenTest.pick(main, R.id.menu_album);
        return ShadowDialog.getLatestDialog().findViewById(R.id.listAlbum);
    }

    /** Picks the album named name in the list, then Move (0) or Copy (1), and waits for the grid. */
    private static void moveOrCopy(MainActivity main, ListView albums, String name, int choice) {
        int row = 0;
        // Walks the album rows until the name matches; the album must be listed, or the walk runs
        // past the end.
        while (!((AlbumData) albums.getAdapter().getItem(row)).getAlbumname().equals(name)) {
            row++;
        }
        shadowOf(albums).performItemClick(row);
        // Picking an album opens a list dialog whose rows are the move and copy options.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        reload(main, () -> shadowOf(options).performItemClick(choice));
    }

    @Test
    public void copyAndMoveToAnAlbumAndANewAlbumFromTheDialog() throws Exception {
        MainActivity main = start(2);
        File ext = Environment.getExternalStorageDirectory();
        // Grid order is not fixed, so the photo whose path contains Camera is picked wherever it
        // lands.
        String camera = paths(main).get(paths(main).get(0).contains("Camera") ? 0 : 1);
        String name = new File(camera).getName();

        select(main, paths(main).indexOf(camera));
        moveOrCopy(main, albumDialog(main), "Trips", 1);
        File copy = new File(ext, "Pictures/Trips/" + name);
        assertTrue(copy.exists() && new File(camera).exists());
        // Copy keeps the source and adds the copy to the grid, so both paths are shown.
        assertTrue(paths(main).contains(copy.getPath()) && paths(main).contains(camera));

        select(main, paths(main).indexOf(camera));
        ListView albums = albumDialog(main);
        // The add-album view belongs to the same dialog as the list, so it is found from the
        // list's root view.
        View addAlbum = ((View) albums.getParent()).getRootView().findViewById(R.id.tvAddAlbum);
        addAlbum.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        // An empty album name creates nothing, not even the PhotoGallery folder.
        assertFalse(new File(ext, "PhotoGallery").exists());
        addAlbum.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etAlbumName)).setText("Fresh");
        add.findViewById(R.id.tvSave).performClick();
        assertTrue(new File(ext, "PhotoGallery/Pictures/Fresh").isDirectory());
        addAlbum.performClick();
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etAlbumName)).setText("Other");
        add.findViewById(R.id.tvSave).performClick();

        // A photo of the same name lands in Fresh meanwhile; Fresh is still the target, and both stay.
        File landed = new File(ext, "PhotoGallery/Pictures/Fresh/" + name);
        Files.copy(copy.toPath(), landed.toPath());
        // The album dialog opened earlier is reused, so Fresh must already be its target; the new
        // albums may not be in a reopened list.
        moveOrCopy(main, albums, "Fresh", 0);
        // The name is taken, so the moved photo gets _1 before .jpg while the photo already there
        // stays untouched.
        File moved = new File(ext, "PhotoGallery/Pictures/Fresh/" + name.replace(".jpg", "_1.jpg"));
        assertTrue(moved.exists() && landed.exists());
        assertFalse(new File(camera).exists());
        assertTrue(paths(main).contains(moved.getPath()));
        assertFalse(paths(main).contains(camera));

        // The Trips folder is removed outside the app: moving there fails and keeps the photo.
        AppHost.deleteTree(new File(ext, "Pictures/Trips"));
        select(main, paths(main).indexOf(moved.getPath()));
        // The destination folder no longer exists, so the move must fail, keep the file and leave
        // it in the grid.
        moveOrCopy(main, albumDialog(main), "Trips", 0);
        assertTrue(moved.exists());
        assertTrue(paths(main).contains(moved.getPath()));
    }

    @Test
    public void shareSendsTheSelectedPhotosAsContentUris() throws Exception {
        MainActivity main = start(3);
        select(main, 0, 2);
        MainScreenTest.pick(main, R.id.menu_share);
        Intent share = shadowOf(AppHost.app()).getNextStartedActivity();
        // Two selected photos are sent in one ACTION_SEND_MULTIPLE intent.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("content", uris.get(i).getScheme());
            // Each URI is a content URI from the app's provider authority, not a file path.
            assertEquals("com.bravalia.army.gallery.provider", uris.get(i).getAuthority());
            // Positions 0 and 2 were selected, so URI i must carry the file name of photo i * 2 in
            // the grid.
            assertEquals(new File(paths(main).get(i * 2)).getName(), uris.get(i).getLastPathSegment());
        }
    }
}
