/*
 * Drives the album screen end to end. Each test builds a fresh phone through AppHost, launches the
 * app, opens the albums page and taps one album card, then acts on the AlbumPhotoListActivity that
 * starts. Helpers lay out the grid so its cells exist as child views, fetch toolbar menu items,
 * and drive the move dialog by album position or name. Outcomes are read back from files under the
 * storage folder, the media database, the app's preference lists and the adapter. Reloads are
 * detected by waiting until imageAdapter is replaced by a new instance or reaches an expected
 * count.
 */
package com.bravalia.army.gallery;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravalia.army.gallery.activities.AlbumPhotoListActivity;
import com.bravalia.army.gallery.activities.ImageSlidingActivity;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AlbumPhotoListActivity as the albums page opens it, on 6 photos made in DCIM/Camera (a0, c2,
 * e4) and Pictures/Trips (b1, d3, f5) and 2 videos in Movies.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    /**
     * Set by open; tests hand the album's result back to it and then wait for its albums page to
     * refresh.
     */
    private MainActivity main;
    /**
     * External storage root from AppHost.phone; every file assertion resolves paths such as
     * DCIM/Camera under it.
     */
    private File ext;

    @Test
    public void tapOnAnAlbumShowsItsItemsWithTitleAndPlayMarks() throws Exception {
        // Movies holds only the two made videos, video_0 and video_1, so the grid has two cells
        // and the title counts 2.
        AlbumPhotoListActivity album = open("Movies");
        Intent sent = album.getIntent();
        // The album's items reach the activity as a string extra named data, so the test checks
        // that it names both videos and no photo.
        assertTrue(sent.getStringExtra("data").contains("video_0.mp4") && sent.getStringExtra("data").contains("video_1.mp4"));
        assertFalse(sent.getStringExtra("data").contains(".jpg"));
        assertEquals("Movies(2)", album.getSupportActionBar().getTitle().toString());
        assertEquals(2, grid(album).getChildCount());
        // Every cell is a video, so each one shows the play mark.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, grid(album).getChildAt(i).findViewById(R.id.ivVideoPlay).getVisibility());
        }
    }

    @Test
    public void tapOnAnItemOpensTheViewerOnItAndComingBackReloads() throws Exception {
        // Camera holds a0, c2 and e4, and AppHost.makeMedia gives higher indexes later modified
        // times, so the grid reads e4, c2, a0 and cell 1 is photo_c2, a still image with no play
        // mark.
        AlbumPhotoListActivity album = open("Camera");
        assertEquals(View.GONE, grid(album).getChildAt(1).findViewById(R.id.ivVideoPlay).getVisibility());
        grid(album).getChildAt(1).performClick();
        // Advancing the main looper by 1.1 s lets any delayed work from the click, including the
        // viewer's start, run before the request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent request = shadowOf(album).getNextStartedActivityForResult().intent;
        // The viewer is built from the exact intent the album sent, so its extras, including the
        // start position, are the ones the app passed.
        ImageSlidingActivity viewer = Robolectric.buildActivity(ImageSlidingActivity.class, request).setup().get();
        AppHost.idle();
        // Pager index 1 matches the tapped cell, photo_c2.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("photo_c2.jpg", ((TextView) viewer.findViewById(R.id.tvPhotoName)).getText().toString());

        // Confirmed delete removes c2; the final list e4, lagoon below shows the pager then stood
        // on a0, the item that followed it.
        viewer.findViewById(R.id.lout_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        // The page now shown is renamed; the album takes the viewer's list back.
        viewer.findViewById(R.id.lout_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.morerename).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPhotoName)).setText("lagoon");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        // Lets the rename's delayed work finish before leaving the viewer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Back finishes the viewer and sets the result that is handed to the album next.
        viewer.findViewById(R.id.lout_back).performClick();
        // The current adapter is kept so the wait below can tell when the album has built a new
        // one from the returned list.
        RecyclerView.Adapter<?> before = album.imageAdapter;
        shadowOf(album).receiveResult(request, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        AppHost.waitFor("grid reloaded", () -> album.imageAdapter != before);
        // Three photos minus the deleted c2 leave two.
        assertEquals(2, album.imageAdapter.getItemCount());
        // a0 keeps its place after e4 but now carries the new name with the .jpg extension added.
        assertEquals(Arrays.asList("photo_e4.jpg", "lagoon.jpg"), selectedNames(album, 0, 1));
    }

    @Test
    public void longPressSelectsTapsToggleSelectAllAndShare() throws Exception {
        AlbumPhotoListActivity album = open("Camera");
        // Long-press on cell 0 (e4) starts selection, after which a tap toggles a cell instead of
        // opening the viewer; tapping cell 2 (a0) makes two.
        grid(album).getChildAt(0).performLongClick();
        grid(album).getChildAt(2).performClick();
        assertEquals(2, (int) album.imageAdapter.getCheckedCountForTextView());
        // Tapping a0 again deselects it, leaving only e4.
        grid(album).getChildAt(2).performClick();
        assertEquals(Arrays.asList("photo_e4.jpg"), names(album.imageAdapter.getCheckedItems()));

        album.onOptionsItemSelected(menuItem(album, R.id.menu_selectall));
        // Select all lists the items in grid order, newest first.
        assertEquals(Arrays.asList("photo_e4.jpg", "photo_c2.jpg", "photo_a0.jpg"), names(album.imageAdapter.getCheckedItems()));
        album.onOptionsItemSelected(menuItem(album, R.id.menu_share));
        Intent share = shadowOf(album).getNextStartedActivity();
        // All selected files go in one ACTION_SEND_MULTIPLE intent as content URIs from the app's
        // file provider; the third is a0, last in grid order.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, files.size());
        assertEquals("content://com.bravalia.army.gallery.provider/external_files/DCIM/Camera/photo_a0.jpg", files.get(2).toString());
    }

    @Test
    public void hideAndDeleteTheSelectedThenBackReloadsTheMainScreen() throws Exception {
        AlbumPhotoListActivity album = open("Camera");
        // A stored security-question flag and password let the hide run without the lock setup
        // screen.
        LoginPreferenceManager.SaveBooleanData(album, Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(album, Utills.PASSWORD, "1234");
        // A photo_e4.jpg hidden before from another folder stays beside this one.
        new File(AlbumPhotoListActivity.hideImage).mkdirs();
        // The single byte marks this older file so the test can tell it was not overwritten.
        Files.write(new File(AlbumPhotoListActivity.hideImage, "photo_e4.jpg").toPath(), new byte[]{7});
        // Cell 0 is e4.
        grid(album).getChildAt(0).performLongClick();
        album.onOptionsItemSelected(menuItem(album, R.id.menu_hide));
        // Hiding takes e4 off the grid, leaving c2 and a0.
        AppHost.waitFor("hidden", () -> album.imageAdapter.getItemCount() == 2);
        assertEquals(1, new File(AlbumPhotoListActivity.hideImage, "photo_e4.jpg").length());
        // The name clash gives the newly hidden file the suffix _1 before the extension, and the
        // hidden list stores that new name in quotes.
        assertTrue(new File(AlbumPhotoListActivity.hideImage, "photo_e4_1.jpg").exists());
        assertFalse(new File(ext, "DCIM/Camera/photo_e4.jpg").exists());
        assertTrue(PrefUtils.getHiddenPhoto(album).contains("\"photo_e4_1.jpg\""));

        // After the hide the grid reads c2, a0, so cell 1 is a0.
        grid(album).getChildAt(1).performLongClick();
        album.onOptionsItemSelected(menuItem(album, R.id.menu_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        // Deleting a0 leaves only c2.
        AppHost.waitFor("deleted", () -> album.imageAdapter.getItemCount() == 1);
        assertFalse(new File(ext, "DCIM/Camera/photo_a0.jpg").exists());
        assertFalse(PrefUtils.getImageList(album).contains("photo_a0.jpg"));

        // Back finishes the album; its result code goes to MainActivity, which reloads its albums
        // so Camera shows a single image.
        album.onBackPressed();
        assertTrue(album.isFinishing());
        shadowOf(main).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
        AppHost.waitFor("albums reloaded", () -> AppHost.describe(AppHost.grid(main, 1)).contains("\"Camera\" \"1 Image\""));
    }

    @Test
    public void hideOrMoveThatCannotWriteKeepsTheFile() throws Exception {
        AlbumPhotoListActivity album = open("Camera");
        LoginPreferenceManager.SaveBooleanData(album, Utills.ISSECURITYQUESTTIONSET, true);
        LoginPreferenceManager.SaveStringData(album, Utills.PASSWORD, "1234");
        // A file holds the hidden folder's place, so the hide fails as on a full disk.
        Files.write(new File(ext, ".PhotoApp").toPath(), new byte[]{1});
        grid(album).getChildAt(0).performLongClick();
        // A failed hide leaves the count unchanged, so completion is detected by the adapter being
        // replaced rather than by a count.
        RecyclerView.Adapter<?> before = album.imageAdapter;
        album.onOptionsItemSelected(menuItem(album, R.id.menu_hide));
        AppHost.waitFor("hide done", () -> album.imageAdapter != before);
        // The file stays in Camera and stays in the image list, not the hidden list.
        assertTrue(new File(ext, "DCIM/Camera/photo_e4.jpg").exists());
        assertTrue(PrefUtils.getImageList(album).contains("photo_e4.jpg") && !PrefUtils.getHiddenPhoto(album).contains("photo_e4.jpg"));

        // The target album's folder is removed while the move list is shown.
        ListView albums = pickAlbumFor(album, 0);
        AppHost.deleteTree(new File(ext, "Pictures/Trips"));
        RecyclerView.Adapter<?> shown = album.imageAdapter;
        // Option 0 in the choice dialog is Move.
        moveOrCopy(albums, "Trips", 0);
        AppHost.waitFor("move done", () -> album.imageAdapter != shown);
        assertTrue(new File(ext, "DCIM/Camera/photo_e4.jpg").exists());
        // All three photos stay, and e4's stored entry still points into Camera.
        assertEquals(3, album.imageAdapter.getItemCount());
        assertTrue(PrefUtils.getImageList(album).contains("Camera/photo_e4.jpg"));
    }

    @Test
    public void aMovedVideoKeepsItsLength() throws Exception {
        // setUp runs after AppHost.phone has registered the media provider but before launch, so
        // the app reads videos that already carry a length; with no selection the update gives
        // every video row 2000 ms.
        AlbumPhotoListActivity album = open("Movies", () -> {
            ContentValues length = new ContentValues();
            length.put(MediaStore.Video.Media.DURATION, 2000);
            AppHost.app().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, length, null, null);
        });
        ListView albums = pickAlbumFor(album, 0);
        // The expected path in Trips is built from the selected file's name before the move.
        String moved = new File(ext, "Pictures/Trips/" + names(album.imageAdapter.getCheckedItems()).get(0)).getPath();
        moveOrCopy(albums, "Trips", 0);
        // Moving one of the two videos out leaves one in Movies.
        AppHost.waitFor("moved", () -> album.imageAdapter.getItemCount() == 1);
        try (Cursor row = AppHost.app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DURATION}, MediaStore.Video.Media.DATA + "=?", new String[]{moved}, null)) {
            // The media row found by the new path must carry the 2000 ms length set before launch,
            // as must every video in the stored list.
            assertTrue(row.moveToFirst());
            assertEquals(2000, row.getLong(0));
        }
        // The video list preference is JSON that Gson reads back into PhotosData.
        List<PhotosData> stored = new Gson().fromJson(PrefUtils.getVideoList(album), new TypeToken<List<PhotosData>>() { }.getType());
        for (PhotosData video : stored) {
            assertEquals(2000, video.getDurationmilisecond());
        }
    }

    @Test
    public void leavingTheLockSetupWithoutALockLetsOtherJobsRun() throws Exception {
        AlbumPhotoListActivity album = open("Camera");
        // With no lock stored, hide asks first; the positive button leads to SecurityQuestion,
        // which is closed without saving.
        grid(album).getChildAt(0).performLongClick();
        album.onOptionsItemSelected(menuItem(album, R.id.menu_hide));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        AppHost.startNext(SecurityQuestion.class).finish();
        // Pause then resume mimics coming back from the lock screen; the selection of e4 made
        // above still holds for the delete below.
        AppHost.backFromAnotherScreen(album);

        album.onOptionsItemSelected(menuItem(album, R.id.menu_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        // Deleting e4 leaves c2 and a0, so the abandoned hide did not block the delete.
        AppHost.waitFor("deleted", () -> album.imageAdapter.getItemCount() == 2);
        assertFalse(new File(ext, "DCIM/Camera/photo_e4.jpg").exists());
    }

    @Test
    public void itemsShowNewestFirstAcrossMonths() throws Exception {
        // photo_a0 taken on 1 January 2021, after c2 and e4 (15 and 17 September 2020).
        AlbumPhotoListActivity album = open("Camera", () -> {
            ContentValues taken = new ContentValues();
            // Only a0's row gets the later date taken, matched by its path in the DATA column.
            taken.put(MediaStore.Images.Media.DATE_TAKEN, new GregorianCalendar(2021, Calendar.JANUARY, 1, 12, 0).getTimeInMillis());
            AppHost.app().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, taken,
                    MediaStore.Images.Media.DATA + "=?", new String[]{new File(ext, "DCIM/Camera/photo_a0.jpg").getPath()});
        });
        album.onOptionsItemSelected(menuItem(album, R.id.menu_selectall));
        // a0 now comes first, so the order follows date taken rather than the file times that put
        // it last in the other tests.
        assertEquals(Arrays.asList("photo_a0.jpg", "photo_e4.jpg", "photo_c2.jpg"), names(album.imageAdapter.getCheckedItems()));
    }

    @Test
    public void moveAndCopyToAnotherAlbumOrANewOneThenUpReloadsTheMainScreen() throws Exception {
        AlbumPhotoListActivity album = open("Camera");
        ListView albums = pickAlbumFor(album, 0);
        // Saving with the name field untouched creates nothing: PhotoGallery/Pictures does not
        // exist, so list() returns null.
        albums.getRootView().findViewById(R.id.tvAddAlbum).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        File created = new File(ext, "PhotoGallery/Pictures");
        assertNull(created.list());
        albums.getRootView().findViewById(R.id.tvAddAlbum).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAlbumName)).setText("Best");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        // The new album Best is listed first in the dialog, and its folder exists under
        // PhotoGallery/Pictures, since the write below needs it.
        assertEquals("Best", ((AlbumData) albums.getAdapter().getItem(0)).getAlbumname());
        // A photo of the same name lands in Best meanwhile: it stays, and the copy takes a free name.
        Files.write(new File(created, "Best/photo_e4.jpg").toPath(), new byte[]{1, 2, 3});
        RecyclerView.Adapter<?> before = album.imageAdapter;
        // Position 0 is Best, option 1 is Copy.
        moveOrCopy(albums, 0, 1);
        AppHost.waitFor("copied", () -> album.imageAdapter != before);
        // The copy takes the suffix _1, the 3-byte file already there is untouched and the source
        // stays, so the grid still has three cells.
        assertTrue(new File(created, "Best/photo_e4_1.jpg").exists());
        assertEquals(3, new File(created, "Best/photo_e4.jpg").length());
        assertTrue(new File(ext, "DCIM/Camera/photo_e4.jpg").exists());
        assertEquals(3, album.imageAdapter.getItemCount());
        assertTrue(PrefUtils.getImageList(album).contains("Best/photo_e4_1.jpg"));

        // Cell 2 is a0; position 2 in the album list is Trips.
        albums = pickAlbumFor(album, 2);
        assertEquals("Trips", ((AlbumData) albums.getAdapter().getItem(2)).getAlbumname());
        // Option 0 moves a0 out of Camera, leaving two cells.
        moveOrCopy(albums, 2, 0);
        AppHost.waitFor("moved", () -> album.imageAdapter.getItemCount() == 2);
        assertTrue(new File(ext, "Pictures/Trips/photo_a0.jpg").exists());
        assertFalse(new File(ext, "DCIM/Camera/photo_a0.jpg").exists());
        assertTrue(PrefUtils.getImageList(album).contains("Trips/photo_a0.jpg"));

        // Toolbar makes its navigation button as an ImageButton; clicking it finishes the album
        // like back does.
        for (int i = 0; i < ((Toolbar) album.findViewById(R.id.toolbar)).getChildCount(); i++) {
            if (((Toolbar) album.findViewById(R.id.toolbar)).getChildAt(i) instanceof ImageButton) {
                ((Toolbar) album.findViewById(R.id.toolbar)).getChildAt(i).performClick();
            }
        }
        assertTrue(album.isFinishing());
        shadowOf(main).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
        // Trips had b1, d3 and f5; with a0 added it counts 4.
        AppHost.waitFor("albums reloaded", () -> AppHost.describe(AppHost.grid(main, 1)).contains("\"Trips\" \"4 Images\""));
    }

    private AlbumPhotoListActivity open(String name) throws Exception {
        // An empty setUp leaves the made media as it is.
        return open(name, () -> { });
    }

    /** Starts the app after setUp has run on the phone, opens its albums page and taps the album of that name. */
    private AlbumPhotoListActivity open(String name, Runnable setUp) throws Exception {
        // A fresh phone with six photos and two videos; setUp must come after it so the media rows
        // exist, and before launch so the app sees its changes.
        ext = AppHost.phone(null, 6, 2);
        setUp.run();
        main = AppHost.pressStart(AppHost.launch());
        // Page 1 is the albums page; its grid exists only once the fragment's view is made, hence
        // the wait.
        main.pager.setCurrentItem(1);
        AppHost.waitFor("albums", () -> AppHost.grid(main, 1) != null && AppHost.grid(main, 1).getAdapter() != null);
        // Cards are laid out so each album is a child view matched by its tvAlbum text; if no name
        // matches, nothing is clicked and startNext below fails.
        RecyclerView cards = laidOut(AppHost.grid(main, 1));
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.tvAlbum)).getText().toString().equals(name)) {
                cards.getChildAt(i).findViewById(R.id.lout_main).performClick();
            }
        }
        // Lets any delayed work from the card click, including the album's start, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AlbumPhotoListActivity album = AppHost.startNext(AlbumPhotoListActivity.class);
        // Tests read imageAdapter directly, so open returns only once it has been set.
        AppHost.waitFor("album grid", () -> album.imageAdapter != null);
        return album;
    }

    private static RecyclerView grid(AlbumPhotoListActivity album) {
        return laidOut(album.findViewById(R.id.gridAlbum));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates child views only during layout; measuring and laying it out at
        // 1080 by 3000 px makes every cell a child that getChildAt can reach.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    private static android.view.MenuItem menuItem(AlbumPhotoListActivity album, int id) {
        // Items are read from the toolbar's menu and passed to onOptionsItemSelected directly, as
        // if tapped.
        return ((Toolbar) album.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static List<String> names(List<PhotosData> items) {
        List<String> names = new ArrayList<>();
        for (PhotosData item : items) {
            // Only the file name of each path is kept, so assertions do not depend on the storage
            // folder.
            names.add(new File(item.getImagepath()).getName());
        }
        return names;
    }

    /** Selects the given cells by long-press and tap, and reads back what is selected. */
    private static List<String> selectedNames(AlbumPhotoListActivity album, int first, int second) {
        grid(album).getChildAt(first).performLongClick();
        grid(album).getChildAt(second).performClick();
        return names(album.imageAdapter.getCheckedItems());
    }

    /** Selects one cell and opens the move dialog; returns its album list. */
    private static ListView pickAlbumFor(AlbumPhotoListActivity album, int cell) {
        grid(album).getChildAt(cell).performLongClick();
        album.onOptionsItemSelected(menuItem(album, R.id.menu_album));
        // The album list is found in the dialog shown last; its rows are AlbumData.
        return ShadowDialog.getLatestDialog().findViewById(R.id.listAlbum);
    }

    /** Taps the album of that name in the move dialog, then Move (0) or Copy (1). */
    private static void moveOrCopy(ListView albums, String name, int how) {
        // Every row whose name matches is used; with no match nothing is clicked.
        for (int i = 0; i < albums.getCount(); i++) {
            if (((AlbumData) albums.getAdapter().getItem(i)).getAlbumname().equals(name)) {
                moveOrCopy(albums, i, how);
            }
        }
    }

    /** Taps an album in the move dialog, then Move (0) or Copy (1). */
    private static void moveOrCopy(ListView albums, int position, int how) {
        // The album tap opens a further AlertDialog that becomes the latest dialog; its list is
        // then clicked with the option as both position and id.
        albums.performItemClick(null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, how, how);
    }
}
