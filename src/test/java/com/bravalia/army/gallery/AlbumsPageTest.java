/*
 * Exercises MainActivity's albums page. Each test builds a phone through AppHost with photos a0
 * and c2 in DCIM/Camera, b1 and d3 in Pictures/Trips and two videos in Movies, adds a clip and
 * optional copies of Trips photos to Camera, then launches the app on page 1. Albums are driven
 * either by long-pressing a card or through AlbumFragment.ShowAlertOption, followed by picking
 * Hide or Delete in the shown dialog. Results are read from the card titles, the files under the
 * storage folder, the app's preference lists and row counts in the media database.
 */
package com.bravalia.army.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.SettingActivity;
import com.bravalia.army.gallery.adapter.AlbumListAdapter;
import com.bravalia.army.gallery.fragment.AlbumFragment;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's page 1 (AlbumFragment, AlbumListAdapter) from the start, on 4 photos made in
 * DCIM/Camera and Pictures/Trips and 2 videos in Movies.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsPageTest {
    /**
     * External storage root from AppHost.phone, used to build file paths in assertions.
     */
    private File ext;

    @Test
    public void browseShowsACardPerFolderAndFollowsTheSettings() throws Exception {
        // Video frames are set up here so the Movies card can draw a cover.
        MainActivity main = albumsPage(true);
        assertEquals(Arrays.asList("Movies", "Trips", "Camera"), names(main));
        for (int i = 0; i < 3; i++) {
            // Each of the three cards reads 2 Images.
            assertEquals("2 Images", ((TextView) cards(main).getChildAt(i).findViewById(R.id.tvAlbumCount)).getText().toString());
            ImageView cover = cards(main).getChildAt(i).findViewById(R.id.ivAlbum);
            // A cover may appear only later, so each one is polled until drawn.
            AppHost.waitFor("cover " + i, () -> cover.getDrawable() != null);
        }

        // The settings screen, as the user opens it from this page's menu: videos off, camera first.
        android.view.MenuItem setting = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_setting);
        // The settings item is visible on this page.
        assertTrue(setting.isVisible());
        main.onOptionsItemSelected(setting);
        SettingActivity settings = AppHost.startNext(SettingActivity.class);
        // One toggle turns videos off, the other puts the camera album first; back then finishes
        // settings.
        settings.findViewById(R.id.lout_includeVideo).performClick();
        settings.findViewById(R.id.lout_Camera).performClick();
        settings.findViewById(R.id.imgBack).performClick();
        // Once the settings result reaches MainActivity, Movies, which holds only videos, drops
        // out and Camera moves ahead of Trips.
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        AppHost.waitFor("albums again", () -> names(main).equals(Arrays.asList("Camera", "Trips")));
    }

    @Test
    public void hideAsksForALockThenMovesTheAlbumsPhotosAndVideosToTheVault() throws Exception {
        // A copy of photo_b1.jpg is put in Camera so both albums hold a file of that name.
        MainActivity main = albumsPage(false, "photo_b1.jpg");
        // Option 0 is Hide; with no lock stored, a dialog asks first and its positive button opens
        // SecurityQuestion.
        longPressAndPick(main, "Camera", 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        SecurityQuestion lock = AppHost.startNext(SecurityQuestion.class);
        ((EditText) lock.findViewById(R.id.et_lock_pin)).setText("1234");
        ((EditText) lock.findViewById(R.id.et_lock_question)).setText("Pet?");
        ((EditText) lock.findViewById(R.id.et_lock_answer)).setText("Cat");
        // Saving a PIN, question and answer sets the lock, after which the pending hide runs.
        lock.findViewById(R.id.btn_lock_save).performClick();

        AppHost.waitFor("album hidden", () -> names(main).equals(Arrays.asList("Movies", "Trips")));
        // Photos and the clip alike go to the hidden folder, leave Camera, and move from the image
        // and video lists to the hidden list.
        for (String item : new String[]{"photo_a0.jpg", "photo_c2.jpg", "clip.mp4"}) {
            assertTrue(new File(AlbumListAdapter.hideImage, item).exists());
            assertFalse(new File(ext, "DCIM/Camera/" + item).exists());
            assertTrue(PrefUtils.getHiddenPhoto(main).contains(item));
            assertFalse(PrefUtils.getImageList(main).contains(item) || PrefUtils.getVideoList(main).contains(item));
        }
        // Images were a0, b1, c2, d3 plus the b1 copy, so hiding Camera's three leaves 2; videos
        // were the two in Movies plus the clip, leaving 2.
        assertEquals(2, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(2, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));

        // Trips holds a photo of the same name as one hidden from Camera: both stay in the vault.
        longPressAndPick(main, "Trips", 0);
        // With the lock now set, Trips hides without a prompt and only Movies stays.
        AppHost.waitFor("second album hidden", () -> names(main).equals(Arrays.asList("Movies")));
        // The Trips b1 arrives second and takes the _1 suffix.
        assertHiddenTwice(main, "photo_b1.jpg", "photo_b1_1.jpg");
    }

    @Test
    public void thePagesOwnMenuHidesAlbumsOfTheSameFileNamesAndDeletesOne() throws Exception {
        MainActivity main = albumsPage(false, "photo_b1.jpg");
        // The fragment shown as page 1, fetched through the pager adapter so its menu method can
        // be called directly.
        AlbumFragment page = (AlbumFragment) main.pager.getAdapter().instantiateItem(main.pager, 1);
        for (String album : new String[]{"Camera", "Trips"}) {
            // The index is looked up by name on each pass, since hiding removes a card and shifts
            // the others.
            page.ShowAlertOption(names(main).indexOf(album));
            pick(0);
            AppHost.waitFor(album + " hidden", () -> !names(main).contains(album));
        }
        assertHiddenTwice(main, "photo_b1.jpg", "photo_b1_1.jpg");

        // After both hides only Movies remains at index 0; option 1 deletes it once confirmed.
        page.ShowAlertOption(0);
        pick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        AppHost.waitFor("album deleted", () -> names(main).isEmpty());
    }

    @Test
    public void hideThatCannotWriteTheHiddenFolderKeepsTheAlbum() throws Exception {
        MainActivity main = albumsPage(false);
        // The lock is stored beforehand so hide goes ahead without the setup screen.
        LoginPreferenceManager.SaveBooleanData(main, Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(main, Utills.PASSWORD, "1234");
        // A file holds the hidden folder's place, so the moves fail as on a full disk.
        java.nio.file.Files.write(new File(ext, ".PhotoApp").toPath(), new byte[]{1});
        AlbumFragment page = (AlbumFragment) main.pager.getAdapter().instantiateItem(main.pager, 1);
        // By the card's menu, then by the page's own menu.
        for (int way = 0; way < 2; way++) {
            // A failed hide leaves the cards unchanged, so the reload is detected by a new
            // adapter.
            RecyclerView.Adapter<?> before = cards(main).getAdapter();
            if (way == 0) {
                longPressAndPick(main, "Camera", 0);
            } else {
                page.ShowAlertOption(names(main).indexOf("Camera"));
                pick(0);
            }
            AppHost.waitFor("hide done", () -> cards(main).getAdapter() != before);
            assertTrue(names(main).contains("Camera"));
            for (String item : new String[]{"photo_a0.jpg", "photo_c2.jpg", "clip.mp4"}) {
                assertTrue(new File(ext, "DCIM/Camera/" + item).exists());
                assertTrue(PrefUtils.getImageList(main).contains(item) || PrefUtils.getVideoList(main).contains(item));
            }
            // Nothing left the media database: four photos and three videos, the two in Movies
            // plus the clip.
            assertEquals(4, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            assertEquals(3, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        }
    }

    @Test
    public void leavingTheLockSetupWithoutALockLetsOtherJobsRunAndHidesNothingLater() throws Exception {
        MainActivity main = albumsPage(false);
        longPressAndPick(main, "Camera", 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        AppHost.startNext(SecurityQuestion.class).finish();
        AppHost.backFromAnotherScreen(main);

        // Option 1 is Delete Album; confirming it removes Trips, so the abandoned hide did not
        // block the page.
        longPressAndPick(main, "Trips", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        AppHost.waitFor("album deleted", () -> names(main).equals(Arrays.asList("Movies", "Camera")));
        // A lock is stored only now; the sleep and idle give any hide still pending a chance to
        // run, and the checks below show none does.
        LoginPreferenceManager.SaveBooleanData(main, Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(main, Utills.PASSWORD, "1234");
        Thread.sleep(300);
        AppHost.idle();
        assertTrue(new File(ext, "DCIM/Camera/photo_a0.jpg").exists());
        // The hidden list preference stays empty.
        assertEquals("", PrefUtils.getHiddenPhoto(main));
    }

    @Test
    public void deleteAlbumAsksFirstAndNoKeepsIt() throws Exception {
        MainActivity main = albumsPage(false);
        // Delete Album asks first; No keeps the card and the list entries.
        longPressAndPick(main, "Camera", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvno).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("Movies", "Trips", "Camera"), names(main));
        assertTrue(PrefUtils.getImageList(main).contains("photo_a0.jpg") && PrefUtils.getVideoList(main).contains("clip.mp4"));

        longPressAndPick(main, "Camera", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        // Yes removes Camera from the cards.
        AppHost.waitFor("album deleted", () -> names(main).equals(Arrays.asList("Movies", "Trips")));
        String images = PrefUtils.getImageList(main);
        // Only Camera's entries leave the lists, while Trips' b1 and Movies' video_0 stay.
        assertFalse(images, images.contains("DCIM/Camera") || PrefUtils.getVideoList(main).contains("clip.mp4"));
        assertTrue(images.contains("photo_b1.jpg") && PrefUtils.getVideoList(main).contains("video_0.mp4"));
        // Removing the media rows removes the files, as on a device.
        assertEquals(0, new File(ext, "DCIM/Camera").list().length);
        // Trips' two photos and the two Movies videos remain.
        assertEquals(2, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(2, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
    }

    /**
     * Starts the app, with a video and copies of the named Trips photos added to DCIM/Camera, and
     * opens its albums page; with covers, gives each video in Movies a frame to show.
     */
    private MainActivity albumsPage(boolean videoFrames, String... tripsCopies) throws Exception {
        // Four photos and two videos: a0 and c2 in Camera, b1 and d3 in Trips.
        ext = AppHost.phone(null, 4, 2);
        for (String name : tripsCopies) {
            File copy = new File(ext, "DCIM/Camera/" + name);
            // Each copy is announced to the media scanner so it gets a row in the media database,
            // like the clip below.
            java.nio.file.Files.copy(new File(ext, "Pictures/Trips/" + name).toPath(), copy.toPath());
            AppHost.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
        }
        // A clip recorded into the camera folder, announced to the media scanner as a camera app does.
        File clip = new File(ext, "DCIM/Camera/clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{1, 2, 3});
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(clip)));
        // Idling lets the scan broadcasts be handled before launch.
        AppHost.idle();
        if (videoFrames) {
            // For each video path the retriever shadow gets width, height, a 2000 ms duration and
            // a 32 by 32 frame at 1,000,000 µs, that is 1 s, so a cover can be drawn.
            Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 2; i++) {
                String path = new File(ext, "Movies/video_" + i + ".mp4").getPath();
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "32");
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
                ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, frame);
            }
        }
        MainActivity main = AppHost.pressStart(AppHost.launch());
        main.pager.setCurrentItem(1);
        AppHost.waitFor("albums", () -> AppHost.grid(main, 1) != null && AppHost.grid(main, 1).getAdapter() != null);
        return main;
    }

    private static RecyclerView cards(MainActivity main) {
        RecyclerView cards = AppHost.grid(main, 1);
        cards.measure(0, 0);
        // Laid out at 1080 by 2000 px so every card exists as a child view.
        cards.layout(0, 0, 1080, 2000);
        return cards;
    }

    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView cards = cards(main);
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Card titles in view order.
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.tvAlbum)).getText().toString());
        }
        return names;
    }

    private static View card(MainActivity main, String name) {
        // The name must be among the cards; otherwise indexOf gives -1 and no child is found.
        return cards(main).getChildAt(names(main).indexOf(name)).findViewById(R.id.lout_main);
    }

    /** Long-presses the album's card and picks an option: 0 Hide, 1 Delete Album. */
    private static void longPressAndPick(MainActivity main, String name, int option) {
        card(main, name).performLongClick();
        pick(option);
    }

    /** Picks an option in the album menu that is shown. */
    private static void pick(int option) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        // Idling lets the main-looper work from the pick run.
        AppHost.idle();
    }

    /** Both files of one name are in the vault, each record naming its own hidden file. */
    private static void assertHiddenTwice(MainActivity main, String first, String second) {
        assertTrue(new File(AlbumListAdapter.hideImage, first).exists() && new File(AlbumListAdapter.hideImage, second).exists());
        // The hidden list stores names in double quotes, so matching the quoted form checks for a
        // whole stored name rather than part of a longer one.
        assertTrue(PrefUtils.getHiddenPhoto(main).contains('"' + first + '"') && PrefUtils.getHiddenPhoto(main).contains('"' + second + '"'));
    }

    private static int rows(Uri uri) {
        try (android.database.Cursor cursor = AppHost.app().getContentResolver().query(uri, null, null, null, null)) {
            // Counts every row under the URI.
            return cursor.getCount();
        }
    }
}
