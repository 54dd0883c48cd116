/*
 * Robolectric tests drive the videos tab of MainActivity end to end, from app launch through taps
 * on rows and toolbar menu items, and check the results on disk, in the media database, in the
 * favourites kept by dbHelper and in the hidden names kept by PrefUtils. Each test first calls
 * videosPage, which builds the phone's files, stores a duration for every video, launches the app,
 * opens the third tab and waits until all rows are laid out. The helpers read state from two
 * static lists, Videos_RecycleAdapter.videoDataModels and AllVideoFragment.selectedVideos, so
 * path(i) describes row i only while the model list and the laid-out children are in the same
 * order. Effects that land later are awaited with AppHost.idle or AppHost.waitFor after each
 * action.
 */
package com.bravalia.army.gallery;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.bravalia.army.gallery.Helper.GalleryHelper;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.VideoPlayerActivity;
import com.bravalia.army.gallery.adapter.Videos_RecycleAdapter;
import com.bravalia.army.gallery.fragment.AllVideoFragment;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The videos page (MainActivity's page 2), from the app's start, on videos made on the phone. */
@RunWith(RobolectricTestRunner.class)
public class VideosPageTest {

    @Test
    public void rowsShowTheVideosAndATapPlaysThatVideo() throws IOException {
        // Three videos give three rows; all of them are laid out, so rows 0 to 2 are the grid's
        // children.
        MainActivity main = videosPage(3);
        List<String> titles = new ArrayList<>();
        // Every row must show the duration written by videosPage in its size field and the
        // unselected star, because nothing is a favourite yet.
        for (int i = 0; i < 3; i++) {
            titles.add(text(row(main, i), R.id.txtTitle));
            assertEquals("2 min, 5 sec", text(row(main, i), R.id.txtSize));
            assertEquals(R.drawable.star, star(main, i));
        }
        // The row order is not fixed, so only the set of titles is compared; the list is printed
        // if the check fails.
        assertTrue(titles.toString(), titles.containsAll(List.of("video_0.mp4", "video_1.mp4", "video_2.mp4")));

        // The player's URI is reduced to its file name so that it can be compared with the title
        // of the tapped row.
        VideoPlayerActivity player = tap(main, 2);
        assertEquals(titles.get(2), new File(shadowOf(player.videoView).getVideoURIString()).getName());
        // The header shows the name without its extension, so ".mp4" is added back before the
        // comparison.
        assertEquals(titles.get(2), text(player.getWindow().getDecorView(), R.id.textView_Header) + ".mp4");

        // The page reloads during the row's wait: the tapped video still plays.
        RecyclerView.Adapter<?> shown = rows(main).getAdapter();
        // Row 1 is clicked, and the fragment is re-initialised before the 1100 ms row wait ends,
        // so the page reloads while the start is still pending.
        row(main, 1).findViewById(R.id.toplinearcustom).performClick();
        ((AllVideoFragment) main.pager.getAdapter().instantiateItem(main.pager, 2)).init();
        // A new adapter object with three children shows that the reload has finished before the
        // pending start is allowed to run.
        AppHost.waitFor("reload", () -> rows(main).getAdapter() != shown && rows(main).getChildCount() == 3);
        // The pending start now runs, and it must still play the title first seen at row 1, not
        // whatever the reload put at that position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        VideoPlayerActivity second = AppHost.startNext(VideoPlayerActivity.class);
        // The check uses the title saved before the reload, so a player that reads the new list at
        // position 1 would fail it.
        assertEquals(titles.get(1), new File(shadowOf(second.videoView).getVideoURIString()).getName());

        // A load of the videos closes the media cursors that it opens.
        KeptCursors.cursors.clear();
        // Registering KeptCursors under the "media" authority routes the helper's queries through
        // it, so every cursor it opens is recorded.
        Robolectric.setupContentProvider(KeptCursors.class, "media");
        new GalleryHelper().fetchGalleryVideo(main);
        // One load is expected to open exactly two cursors; each one must be closed once
        // fetchGalleryVideo returns.
        assertEquals(2, KeptCursors.cursors.size());
        for (Cursor cursor : KeptCursors.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void rowActionsDeleteAfterConfirmingFavouriteAndShare() throws IOException {
        MainActivity main = videosPage(3);
        String path = path(main, 0);

        // The star toggles the favourite: the first click sets sel_star and stores the path, and
        // the second click clears both.
        row(main, 0).findViewById(R.id.imageView_favoption).performClick();
        AppHost.idle();
        assertEquals(R.drawable.sel_star, star(main, 0));
        assertTrue(((MyApplication) main.getApplication()).dbHelper.isUrlFavourite(path));
        row(main, 0).findViewById(R.id.imageView_favoption).performClick();
        AppHost.idle();
        assertEquals(R.drawable.star, star(main, 0));
        assertFalse(((MyApplication) main.getApplication()).dbHelper.isUrlFavourite(path));

        row(main, 0).findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the stream URI is checked, against the file name of row 0's path.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(new File(path).getName()));

        // Answering No on the confirm dialog must leave all three items in place.
        row(main, 0).findViewById(R.id.imageView_deleteoption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvno).performClick();
        AppHost.idle();
        assertEquals(3, rows(main).getAdapter().getItemCount());
        row(main, 0).findViewById(R.id.imageView_deleteoption).performClick();
        // Answering Yes removes the item, its media database row and the file itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        AppHost.idle();
        assertEquals(2, rows(main).getAdapter().getItemCount());
        assertFalse(inMediaStore(main, path));
        assertFalse(new File(path).exists());
    }

    @Test
    public void longPressSelectsAndTheMenuSelectsAllSharesAndDeletes() throws IOException {
        MainActivity main = videosPage(3);
        // A long press starts selection mode with one item; later plain clicks toggle items in and
        // out of the selection: click row 2 once and the count is 2, click it again and the count
        // is 1.
        row(main, 0).findViewById(R.id.toplinearcustom).performLongClick();
        assertEquals(1, AllVideoFragment.selectedVideos.size());
        row(main, 2).findViewById(R.id.toplinearcustom).performClick();
        assertEquals(2, AllVideoFragment.selectedVideos.size());
        row(main, 2).findViewById(R.id.toplinearcustom).performClick();
        assertEquals(1, AllVideoFragment.selectedVideos.size());

        // Select all selects all three items, and the action bar title shows the count as text.
        menu(main, R.id.menu_selectall);
        assertEquals(3, AllVideoFragment.selectedVideos.size());
        assertEquals("3", main.getSupportActionBar().getTitle());
        // With several items selected, share sends one ACTION_SEND_MULTIPLE holding one stream for
        // each item.
        menu(main, R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Row 0's path is saved before row 0 is deselected, so the delete removes only the two
        // other videos.
        String kept = path(main, 0);
        row(main, 0).findViewById(R.id.toplinearcustom).performClick();
        menu(main, R.id.menu_delete);
        // No must close the dialog without deleting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvno).performClick();
        assertEquals(3, rows(main).getAdapter().getItemCount());
        menu(main, R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        // Deletion finishes later, so the test waits for a single row; the remaining row is the
        // deselected video.
        waitForRows(main, 1);
        assertEquals(kept, path(main, 0));
        // The videos' folder then holds only the kept file.
        assertEquals(1, new File(kept).getParentFile().list().length);
    }

    @Test
    public void selectedVideosHideIntoTheVaultAndMoveOrCopyToAnAlbum() throws IOException {
        MainActivity main = videosPage(3);
        // With a security question flag and a password already saved, hide moves files straight
        // into the vault; the last test covers the case without a lock.
        LoginPreferenceManager.SaveBooleanData(main, Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(main, Utills.PASSWORD, "1234");
        String hidden = path(main, 0);
        row(main, 0).findViewById(R.id.toplinearcustom).performLongClick();
        menu(main, R.id.menu_hide);
        // A hidden video leaves the list, so three rows become two.
        waitForRows(main, 2);
        // The vault file keeps the source's name under Utills.SDCARD_PATH, the source is gone, and
        // the name is added to the hidden list.
        assertTrue(new File(Utills.SDCARD_PATH, new File(hidden).getName()).exists());
        assertFalse(new File(hidden).exists());
        assertTrue(PrefUtils.getHiddenPhoto(main).contains(new File(hidden).getName()));

        String copied = path(main, 0);
        row(main, 0).findViewById(R.id.toplinearcustom).performLongClick();
        // Copy keeps the source in place and adds one file to the Camera album, so the list grows
        // back to three rows.
        File album = toAlbum(main, "Camera", "Copy");
        waitForRows(main, 3);
        assertTrue(new File(copied).exists() && new File(album, new File(copied).getName()).exists());

        // path(main, 1) is read after the copy's reload, so it names whichever video that reload
        // placed at row 1.
        String moved = path(main, 1);
        row(main, 1).findViewById(R.id.toplinearcustom).performLongClick();
        toAlbum(main, "Camera", "Move");
        File target = new File(album, new File(moved).getName());
        // The move finishes later, so the test waits until the source is gone and the target has a
        // media database row.
        AppHost.waitFor("move", () -> !new File(moved).exists() && inMediaStore(main, target.getPath()));
        assertTrue(target.exists());

        // The copy and its source share a name; hiding both keeps two hidden files.
        AppHost.waitFor("reload", () -> Videos_RecycleAdapter.videoDataModels.stream().anyMatch(v -> target.getPath().equals(v.getUrl())));
        waitForRows(main, 3);
        String name = new File(copied).getName();
        List<Integer> same = new ArrayList<>();
        // Exactly two rows, the source and its copy in the album, share the copied file's name.
        for (int i = 0; i < 3; i++) {
            if (new File(path(main, i)).getName().equals(name)) {
                same.add(i);
            }
        }
        assertEquals(2, same.size());
        // The long press starts the selection with one of them, and the click adds the other.
        row(main, same.get(0)).findViewById(R.id.toplinearcustom).performLongClick();
        row(main, same.get(1)).findViewById(R.id.toplinearcustom).performClick();
        menu(main, R.id.menu_hide);
        waitForRows(main, 1);
        // The second file hidden under a name already in the vault gets "_1" before its extension,
        // so for example "video_0.mp4" becomes "video_0_1.mp4".
        String second = name.replace(".mp4", "_1.mp4");
        assertTrue(new File(Utills.SDCARD_PATH, name).exists() && new File(Utills.SDCARD_PATH, second).exists());
        assertTrue(PrefUtils.getHiddenPhoto(main).contains(second));
    }

    @Test
    public void backingOutOfTheLockSetupHidesNothingLater() throws Exception {
        // One video and no lock saved, so hide has to ask for a lock setup first.
        MainActivity main = videosPage(1);
        String video = path(main, 0);
        row(main, 0).findViewById(R.id.toplinearcustom).performLongClick();
        menu(main, R.id.menu_hide);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The user backs out of SecurityQuestion without saving, and sets a lock later elsewhere.
        AppHost.backFromAnotherScreen(main);
        LoginPreferenceManager.SaveBooleanData(main, Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(main, Utills.PASSWORD, "1234");
        // About half a second of sleeps with idling in between lets any delayed or background hide
        // run; the video must still exist afterwards.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertTrue(new File(video).exists());
    }

    /** Starts the app on a photo and the videos it makes, and opens the videos page with its rows shown. */
    static MainActivity videosPage(int videos) throws IOException {
        // One photo plus the requested number of videos are created on the phone.
        AppHost.phone(null, 1, videos);
        // The made files can't be decoded, so the media database is told their length, as a scanner would.
        ContentValues length = new ContentValues();
        length.put(MediaStore.Video.Media.DURATION, VideoPlayerTest.DURATION);
        // A null selection updates every video row, so all of them get the same duration.
        AppHost.app().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, length, null, null);
        MainActivity main = AppHost.pressStart(AppHost.launch());
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(2).performClick();
        waitForRows(main, videos);
        return main;
    }

    static void waitForRows(MainActivity main, int count) {
        // Both counts are required because the adapter can report its items before layout creates
        // the child views that row() reads.
        AppHost.waitFor(count + " video rows", () -> rows(main) != null && rows(main).getAdapter() != null
                && rows(main).getAdapter().getItemCount() == count && rows(main).getChildCount() == count);
    }

    static RecyclerView rows(MainActivity main) {
        // Page 2's RecyclerView holds the video rows.
        return AppHost.grid(main, 2);
    }

    static View row(MainActivity main, int i) {
        // Index i is a laid-out child, not an adapter position; the two match here because every
        // row fits on the screen.
        return rows(main).getChildAt(i);
    }

    static String path(MainActivity main, int i) {
        // The path comes from the static model list, not from the row view.
        return Videos_RecycleAdapter.videoDataModels.get(i).getUrl();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int star(MainActivity main, int i) {
        // The star's drawable is reduced to the resource id it was created from, so it can be
        // compared with R.drawable.star or sel_star.
        return shadowOf(((ImageView) row(main, i).findViewById(R.id.imageView_favoption)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a row as a user does; the player starts after the row's wait dialog. */
    static VideoPlayerActivity tap(MainActivity main, int i) {
        row(main, i).findViewById(R.id.toplinearcustom).performClick();
        // Idling 1100 ms lets the row's delayed start run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return AppHost.startNext(VideoPlayerActivity.class);
    }

    /** Runs an item of the main menu, which must be shown. */
    static void menu(MainActivity main, int id) {
        AppHost.idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // A hidden item fails here with a clear assertion, before the action is run for a mode
        // that should not offer it.
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        // performIdentifierAction runs the item's handler as a user's pick would.
        toolbar.getMenu().performIdentifierAction(id, 0);
        AppHost.idle();
    }

    /** The menu's album action: picks the album by name, then Move or Copy; returns the album's folder. */
    static File toAlbum(MainActivity main, String albumName, String option) {
        menu(main, R.id.menu_album);
        ListView albums = ShadowDialog.getLatestDialog().findViewById(R.id.listAlbum);
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            AlbumData album = (AlbumData) albums.getAdapter().getItem(i);
            if (albumName.equals(album.getAlbumname())) {
                // Picking an album opens a second dialog listing Move and Copy.
                albums.performItemClick(null, i, i);
                ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                // Move is item 0 and Copy is item 1; any other option string picks Copy.
                options.performItemClick(null, option.equals("Move") ? 0 : 1, 0);
                File dir = new File(album.getAlbumpath());
                // When the album path names a file rather than a folder, that file's parent folder
                // is returned.
                return dir.isDirectory() ? dir : dir.getParentFile();
            }
        }
        // Reached only when no album in the list has the given name.
        throw new AssertionError("no album " + albumName);
    }

    /** The media stand-in, keeping each cursor that it hands out. */
    public static class KeptCursors extends MediaProvider {
        /**
         * The list is static so that the test can read it after Robolectric creates the provider;
         * the test clears it before each registration.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each cursor is recorded before it is returned, so the test can later check whether
            // the caller closed it.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    static boolean inMediaStore(MainActivity main, String path) {
        // A video counts as indexed when some row's DATA column equals the given path.
        try (Cursor c = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{path}, null)) {
            return c.getCount() > 0;
        }
    }
}
