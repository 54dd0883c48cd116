/*
 * Robolectric tests cover ImageSlidingActivity, the full-screen viewer, and the screens it opens:
 * details, settings and the share, edit, crop and set-as intents. openPhotos builds a phone with
 * photos and videos, starts MainActivity, waits for the Photos grid, taps a cell and builds the
 * viewer from the intent that was started; openVideos reaches the same viewer through the Movies
 * album on the Albums page and reuses the main set by openPhotos, so openPhotos must run first.
 * The fields ext, main and opened carry the storage root, the main activity and the viewer's
 * launch intent between the helpers and the tests. Results are checked against files under ext,
 * media database rows (inMedia), the JSON list kept by PrefUtils (storedImage) and the bytes read
 * through a Uri (assertContent). Delayed work on the main looper is let run by settle or idle.
 */
package com.bravalia.army.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravalia.army.gallery.activities.AlbumPhotoListActivity;
import com.bravalia.army.gallery.activities.ImageDetailActivity;
import com.bravalia.army.gallery.activities.ImageSlidingActivity;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.SettingActivity;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen viewer and its details screen, opened from the Photos page (and an album for videos). */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The storage root returned by AppHost.phone; every expected path is built from it.
     */
    private File ext;
    private MainActivity main;
    /**
     * The intent that started the viewer, kept so that its result can be delivered back to main.
     */
    private Intent opened;

    @Test
    public void swipeNameFollowsThePageTapTogglesTheBarsAndAVideoPageOpensForPlaying() throws Exception {
        // Cells are newest first, so with three photos cell 0 is photo_c2, cell 1 is photo_b1 and
        // cell 2 is photo_a0.
        ImageSlidingActivity viewer = openPhotos(3, 1, 0);
        TextView name = viewer.findViewById(R.id.tvPhotoName);
        assertEquals("photo_c2.jpg", name.getText().toString());
        // Page-change callbacks run during settle, and only then does the name field follow the
        // page.
        pager(viewer).setCurrentItem(1);
        settle();
        assertEquals("photo_b1.jpg", name.getText().toString());
        View bottom = viewer.findViewById(R.id.loutBottom);
        // A tap on the photo hides the bottom bar and the back bar; a second tap shows them again.
        page(viewer).findViewById(R.id.ivPhoto).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.lout_back).getVisibility());
        page(viewer).findViewById(R.id.ivPhoto).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());

        ImageSlidingActivity videos = openVideos();
        assertEquals(View.VISIBLE, page(videos).findViewById(R.id.ivVideoPlay).getVisibility());
        page(videos).findViewById(R.id.ivPhoto).performClick();
        Intent play = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The play URI must read byte for byte as the file in Movies.
        assertContent(new File(ext, "Movies/video_0.mp4"), play.getData());
    }

    @Test
    public void shareSendsTheCurrentItem() throws Exception {
        // With two photos, cell 1 is the older photo_a0 in DCIM/Camera.
        ImageSlidingActivity viewer = openPhotos(2, 0, 1);
        viewer.findViewById(R.id.lout_share).performClick();
        // Share is wrapped in a chooser, so the real ACTION_SEND is its EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertContent(new File(ext, "DCIM/Camera/photo_a0.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rotateKeepsTheAngleInTheStoredListAndShowsIt() throws Exception {
        ImageSlidingActivity viewer = openPhotos(2, 0, 1);
        viewer.findViewById(R.id.lout_rotate).performClick();
        // A 64 by 48 photo turned 90 degrees is drawn 48 wide and 64 high, which shows that the
        // rotation reached the page image.
        AppHost.waitFor("rotated page", () -> {
            Drawable shown = ((ImageView) page(viewer).findViewById(R.id.ivPhoto)).getDrawable();
            return shown != null && shown.getIntrinsicWidth() == 48 && shown.getIntrinsicHeight() == 64;
        });
        // The angle is saved on the rotated entry only, and the pager stays on the same page.
        assertEquals(90, storedImage("photo_a0.jpg").getRotate());
        assertEquals(0, storedImage("photo_b1.jpg").getRotate());
        assertEquals(1, pager(viewer).getCurrentItem());
        more(viewer, R.id.moredetails);
        ImageDetailActivity details = Robolectric.buildActivity(ImageDetailActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        // The details screen reads the saved angle.
        assertEquals("Orientation: 90", text(details, R.id.tvOrientation));
    }

    @Test
    public void copyAndMoveToAnotherAlbumAndCreateOne() throws Exception {
        ImageSlidingActivity viewer = openPhotos(3, 0, 0);
        // Cell 0 of three photos is photo_c2, in DCIM/Camera.
        File source = new File(ext, "DCIM/Camera/photo_c2.jpg");
        // A file of the same name already in Trips stays; the copy takes a free name.
        File other = new File(ext, "Pictures/Trips/photo_c2.jpg");
        // Three bytes make the file easy to tell apart, so the length check below shows it was not
        // overwritten.
        Files.write(other.toPath(), new byte[]{1, 2, 3});
        more(viewer, R.id.morecopy);
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        pickAlbum(albums, "Trips");
        albums.findViewById(R.id.tvOkay).performClick();
        assertFalse(albums.isShowing());
        // The copy takes the first free name with "_1" before the extension: photo_c2.jpg becomes
        // photo_c2_1.jpg.
        File copy = new File(ext, "Pictures/Trips/photo_c2_1.jpg");
        // A copy leaves the source in place; both files must be indexed and present in the stored
        // list.
        assertTrue(copy.isFile() && source.isFile());
        assertEquals(3, other.length());
        assertTrue(inMedia(copy));
        assertNotNull(storedImage(copy.getPath()));
        assertNotNull(storedImage(source.getPath()));

        viewer.findViewById(R.id.lout_move).performClick();
        albums = ShadowAlertDialog.getLatestAlertDialog();
        albums.findViewById(R.id.tvAddAlbum).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        // Saving with an empty album name must create nothing under PhotoGallery/Pictures.
        add.findViewById(R.id.tvSave).performClick();
        File pictures = new File(ext, "PhotoGallery/Pictures");
        assertFalse(pictures.exists() && pictures.list().length > 0);
        // Holidays is there already and holds a file: it is the target all the same.
        new File(pictures, "Holidays").mkdirs();
        Files.write(new File(pictures, "Holidays/note.txt").toPath(), new byte[]{1});
        albums.findViewById(R.id.tvAddAlbum).performClick();
        add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.etAlbumName)).setText("Holidays");
        add.findViewById(R.id.tvSave).performClick();
        assertTrue(new File(pictures, "Holidays").isDirectory());
        // OK runs the move into the newly added album.
        albums.findViewById(R.id.tvOkay).performClick();
        settle();
        File moved = new File(pictures, "Holidays/photo_c2.jpg");
        // After a move only the target has a file, a media row and a stored list entry; the source
        // has none of them.
        assertTrue(moved.isFile() && !source.exists());
        assertTrue(inMedia(moved) && !inMedia(source));
        assertNotNull(storedImage(moved.getPath()));
        assertEquals(null, storedImage(source.getPath()));
        // The moved page leaves the pager, three pages become two, and the next photo, photo_b1,
        // is shown.
        assertEquals(2, pager(viewer).getAdapter().getCount());
        assertEquals("photo_b1.jpg", text(viewer, R.id.tvPhotoName));
    }

    @Test
    public void withAnEmptyStoredListACopyLeavesItEmptyAndAFailedMoveKeepsThePhoto() throws Exception {
        ImageSlidingActivity viewer = openPhotos(3, 1, 0);
        File source = new File(ext, "DCIM/Camera/photo_c2.jpg");
        // An empty stored list must stay empty after a copy; the copy adds no entry.
        PrefUtils.setImageList(viewer, "");
        more(viewer, R.id.morecopy);
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        pickAlbum(albums, "Movies");
        albums.findViewById(R.id.tvOkay).performClick();
        assertTrue(new File(ext, "Movies/photo_c2.jpg").isFile());
        assertEquals("", PrefUtils.getImageList(viewer));

        // The picked album's folder is gone when the move runs: the rename and the copy fail.
        viewer.findViewById(R.id.lout_move).performClick();
        albums = ShadowAlertDialog.getLatestAlertDialog();
        pickAlbum(albums, "Movies");
        // The picked album's folder is deleted between the pick and OK, so the move has no folder
        // to write into.
        AppHost.deleteTree(new File(ext, "Movies"));
        albums.findViewById(R.id.tvOkay).performClick();
        settle();
        assertTrue(source.isFile() && inMedia(source));
        // The failed move keeps the photo's page and name, and a later rotate still saves its
        // angle under the source path.
        assertEquals(3, pager(viewer).getAdapter().getCount());
        assertEquals("photo_c2.jpg", text(viewer, R.id.tvPhotoName));
        viewer.findViewById(R.id.lout_rotate).performClick();
        assertEquals(90, storedImage(source.getPath()).getRotate());
    }

    @Test
    public void aVideoWithAnEmptyStoredListIsRenamedAndCopiedAndAFailedMoveKeepsIt() throws Exception {
        openPhotos(2, 1, 0);
        ImageSlidingActivity videos = openVideos();
        // The video list is emptied so that the rename and the copy run with no stored entries.
        PrefUtils.setVideoList(videos, "");
        more(videos, R.id.morerename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.etPhotoName)).setText("party");
        rename.findViewById(R.id.tvSave).performClick();
        assertFalse(rename.isShowing());
        // Rename keeps the video's extension: "party" becomes party.mp4.
        assertEquals("party.mp4", text(videos, R.id.tvPhotoName));

        more(videos, R.id.morecopy);
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        pickAlbum(albums, "Trips");
        albums.findViewById(R.id.tvOkay).performClick();
        assertTrue(new File(ext, "Pictures/Trips/party.mp4").isFile());
        // The copy to Trips adds no entry to the empty video list.
        assertEquals("", PrefUtils.getVideoList(videos));

        videos.findViewById(R.id.lout_move).performClick();
        albums = ShadowAlertDialog.getLatestAlertDialog();
        pickAlbum(albums, "Trips");
        // Deleting Trips after the pick makes the move fail, so the video must stay in Movies,
        // still indexed and still shown.
        AppHost.deleteTree(new File(ext, "Pictures/Trips"));
        albums.findViewById(R.id.tvOkay).performClick();
        settle();
        File video = new File(ext, "Movies/party.mp4");
        assertTrue(video.isFile() && inMedia(video));
        assertEquals("party.mp4", text(videos, R.id.tvPhotoName));
    }

    @Test
    public void deleteAfterConfirmMovesOnAndTheLastClosesTheViewer() throws Exception {
        // Cell 1 of three photos is photo_b1, in Pictures/Trips.
        ImageSlidingActivity viewer = openPhotos(3, 0, 1);
        File b1 = new File(ext, "Pictures/Trips/photo_b1.jpg");
        viewer.findViewById(R.id.lout_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps the file.
        confirm.findViewById(R.id.tvno).performClick();
        assertTrue(b1.exists() && !confirm.isShowing());
        viewer.findViewById(R.id.lout_delete).performClick();
        // The test clicks the earlier dialog reference again, relying on the viewer showing that
        // same dialog on the second tap.
        confirm.findViewById(R.id.tvyes).performClick();
        settle();
        assertFalse(confirm.isShowing());
        // A confirmed delete removes the file, its media row and its stored list entry.
        assertFalse(b1.exists() || inMedia(b1));
        assertEquals(null, storedImage(b1.getPath()));
        assertEquals(2, pager(viewer).getAdapter().getCount());
        // After position 1 is removed, the viewer shows photo_a0 at the position that follows.
        assertTrue(text(viewer, R.id.tvPhotoName).startsWith("photo_a0"));

        // Delete from the More dialog removes photo_a0 as well and leaves photo_c2.
        more(viewer, R.id.moredelete);
        Dialog moreConfirm = ShadowDialog.getLatestDialog();
        moreConfirm.findViewById(R.id.tvyes).performClick();
        settle();
        assertFalse(moreConfirm.isShowing());
        assertTrue(text(viewer, R.id.tvPhotoName).startsWith("photo_c2"));
        // Deleting the last photo finishes the viewer with RESULT_OK, an empty "data" list and a
        // stored list of "[]".
        viewer.findViewById(R.id.lout_delete).performClick();
        confirm.findViewById(R.id.tvyes).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(0, ((List<?>) shadowOf(viewer).getResultIntent().getSerializableExtra("data")).size());
        assertEquals("[]", PrefUtils.getImageList(viewer));
    }

    @Test
    public void detailsShowTitleDatesSizeOrientationResolutionAndPath() throws Exception {
        // With two photos, cell 0 is photo_b1, in Pictures/Trips.
        ImageSlidingActivity viewer = openPhotos(2, 0, 0);
        more(viewer, R.id.moredetails);
        // Opening details hides the bottom bar; it comes back only when the details result is
        // delivered.
        assertEquals(View.GONE, viewer.findViewById(R.id.loutBottom).getVisibility());
        Intent in = shadowOf(viewer).getNextStartedActivity();
        ImageDetailActivity details = Robolectric.buildActivity(ImageDetailActivity.class, in).setup().get();
        File file = new File(ext, "Pictures/Trips/photo_b1.jpg");
        assertEquals("Title: photo_b1.jpg", text(details, R.id.tvTitle));
        // The pattern allows one or more spaces after "Created:".
        assertTrue(text(details, R.id.tvCreated), text(details, R.id.tvCreated).matches("Created: +\\d+ \\w+ 2020 .*"));
        assertTrue(text(details, R.id.tvAdded), text(details, R.id.tvAdded).matches("Added: \\d+ \\w+ 2020 .*"));
        // The size is whole kilobytes from integer division, always shown with ".00": for example
        // 3000 bytes gives 3000 / 1024 = 2, shown as "2.00 KB".
        assertEquals("File Size: " + file.length() / 1024 + ".00 KB", text(details, R.id.tvSize));
        assertEquals("Orientation: 0", text(details, R.id.tvOrientation));
        assertEquals("Resolution: 64 x 48", text(details, R.id.tvResolution));
        assertEquals("Path: " + file.getPath(), text(details, R.id.tvPath));
        details.findViewById(R.id.loutBack).performClick();
        // Robolectric does not send the result back on its own, so the details result code is
        // handed to the viewer here.
        shadowOf(viewer).receiveResult(in, shadowOf(details).getResultCode(), null);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.loutBottom).getVisibility());
    }

    @Test
    public void renameMovesFileMediaAndStoredListAndAVideoStaysAVideo() throws Exception {
        ImageSlidingActivity viewer = openPhotos(2, 1, 0);
        more(viewer, R.id.morerename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = rename.findViewById(R.id.etPhotoName);
        // The field is filled with the current name without its extension.
        assertEquals("photo_b1", field.getText().toString());
        field.setText("beach");
        rename.findViewById(R.id.tvSave).performClick();
        settle();
        // Rename keeps the extension and updates the file, the media row and the stored path
        // together.
        File renamed = new File(ext, "Pictures/Trips/beach.jpg");
        assertTrue(renamed.isFile() && inMedia(renamed) && storedImage(renamed.getPath()) != null);
        assertFalse(new File(ext, "Pictures/Trips/photo_b1.jpg").exists());
        assertEquals("beach.jpg", text(viewer, R.id.tvPhotoName));

        ImageSlidingActivity videos = openVideos();
        more(videos, R.id.morerename);
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.etPhotoName)).setText("party");
        rename.findViewById(R.id.tvSave).performClick();
        settle();
        File video = new File(ext, "Movies/party.mp4");
        assertTrue(video.isFile() && inMedia(video));
        assertTrue(PrefUtils.getVideoList(videos).contains(video.getPath()));
        page(videos).findViewById(R.id.ivPhoto).performClick();
        Intent play = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("video/*", play.getType());
        assertContent(video, play.getData());
    }

    @Test
    public void setAsEditAndCropSendIntentsAndResultsComeBackAsNewPictures() throws Exception {
        ImageSlidingActivity viewer = openPhotos(2, 0, 0);
        File original = new File(ext, "Pictures/Trips/photo_b1.jpg");
        more(viewer, R.id.morewallpaper);
        // Set-as is wrapped in a chooser; the inner ACTION_ATTACH_DATA points at the current
        // photo.
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertContent(original, setAs.getData());

        more(viewer, R.id.moreedit);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        Intent editing = edit.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, editing.getAction());
        assertContent(original, editing.getData());
        // An editor's save is acted out: the photo is copied under a new name, indexed in the
        // media database, and that row's Uri is returned as the edit result.
        File edited = new File(original.getParentFile(), "photo_b1_edited.jpg");
        Files.copy(original.toPath(), edited.toPath());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, edited.getPath());
        Uri editedUri = viewer.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(viewer).receiveResult(edit, Activity.RESULT_OK, new Intent().setData(editedUri));
        settle();
        // The edited picture is added to the stored list as a new entry, and the original entry
        // stays.
        assertNotNull(storedImage(edited.getPath()));
        assertNotNull(storedImage(original.getPath()));

        more(viewer, R.id.morecrop);
        Intent crop = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertContent(original, crop.getData());
        // The crop result carries a 200 by 150 bitmap in "data", which the viewer saves as a new
        // picture.
        shadowOf(viewer).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)));
        settle();
        // The cropped picture is saved as a PNG next to the original, indexed and added to the
        // stored list.
        File[] cropped = original.getParentFile().listFiles((dir, n) -> n.endsWith(".png"));
        assertEquals(1, cropped.length);
        assertTrue(inMedia(cropped[0]));
        assertNotNull(storedImage(cropped[0].getPath()));

        // A name that the folder can just hold leaves no room for the cropped copy's longer name.
        more(viewer, R.id.morerename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.etPhotoName)).setText("x".repeat(242));
        rename.findViewById(R.id.tvSave).performClick();
        more(viewer, R.id.morecrop);
        crop = shadowOf(viewer).getNextStartedActivity();
        shadowOf(viewer).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)));
        settle();
        // The failed save adds no second PNG and leaves the viewer open.
        assertEquals(1, original.getParentFile().listFiles((dir, n) -> n.endsWith(".png")).length);
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void slideshowAdvancesEveryIntervalFromTheSettingsAndStopsAtTheLast() throws Exception {
        ImageSlidingActivity viewer = openPhotos(3, 0, 0);
        more(viewer, R.id.moresetting);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.lout_slideshow_interval).performClick();
        AlertDialog interval = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(interval).getView()).setText("2");
        interval.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("2 seconds", text(settings, R.id.tvinterval));
        settings.onBackPressed();

        more(viewer, R.id.slide);
        // With a two-second interval the slide moves at 2000 ms, so item 0 is still shown at 1900
        // ms and item 1 at 2100 ms.
        idle(1900);
        assertEquals(0, pager(viewer).getCurrentItem());
        idle(200);
        assertEquals(1, pager(viewer).getCurrentItem());
        // Two more seconds bring item 2; six more leave it there, because the slideshow stops at
        // the last item.
        idle(2000);
        assertEquals(2, pager(viewer).getCurrentItem());
        idle(6000);
        assertEquals(2, pager(viewer).getCurrentItem());
    }

    @Test
    public void settingsOpensAndBackReturnsToThePhotosPageWhichReloads() throws Exception {
        ImageSlidingActivity viewer = openPhotos(2, 0, 0);
        more(viewer, R.id.moresetting);
        Intent settings = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // One photo is deleted first so that the result sent back to main carries a change.
        viewer.findViewById(R.id.lout_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        RecyclerView.Adapter<?> before = AppHost.grid(main, 0).getAdapter();
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        // The viewer's result is delivered to main together with the intent that opened the
        // viewer.
        shadowOf(main).receiveResult(opened, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // A new adapter object shows that the Photos page reloaded; one photo is left.
        AppHost.waitFor("reloaded grid", () -> AppHost.grid(main, 0).getAdapter() != before);
        assertEquals(1, AppHost.grid(main, 0).getAdapter().getItemCount());
    }

    /** Starts the phone and the app, and taps the cell of the Photos page (newest first). */
    private ImageSlidingActivity openPhotos(int photos, int videos, int cell) throws Exception {
        ext = AppHost.phone(null, photos, videos);
        main = AppHost.pressStart(AppHost.launch());
        RecyclerView grid = AppHost.grid(main, 0);
        // All cells are awaited, so that the cell index is a laid-out child.
        AppHost.waitFor("photo cells", () -> grid.getChildCount() == photos);
        grid.getChildAt(cell).performClick();
        return viewer();
    }

    /** Opens video_0 (the last cell) of the Movies album from the Albums page. */
    private ImageSlidingActivity openVideos() {
        // Page 1 of main's pager is the Albums page.
        main.pager.setCurrentItem(1);
        AppHost.waitFor("albums", () -> AppHost.grid(main, 1) != null && AppHost.grid(main, 1).getChildCount() > 0);
        RecyclerView albums = AppHost.grid(main, 1);
        for (int i = 0; i < albums.getChildCount(); i++) {
            // The loop does not stop at the first hit, so every cell whose description mentions
            // Movies is clicked.
            if (AppHost.describe(albums.getChildAt(i)).contains("Movies")) {
                albums.getChildAt(i).findViewById(R.id.lout_main).performClick();
            }
        }
        settle();
        AlbumPhotoListActivity album = AppHost.startNext(AlbumPhotoListActivity.class);
        RecyclerView grid = album.findViewById(R.id.gridAlbum);
        AppHost.waitFor("video cells", () -> grid.getChildCount() > 0);
        // The last cell is clicked.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        return viewer();
    }

    private ImageSlidingActivity viewer() {
        settle();
        // The viewer was started through the application, so its intent is read from there and
        // kept in opened.
        opened = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ImageSlidingActivity.class.getName(), opened.getComponent().getClassName());
        // setup runs the activity's create, start and resume before the pages are settled.
        ImageSlidingActivity viewer = Robolectric.buildActivity(ImageSlidingActivity.class, opened).setup().get();
        settle();
        return viewer;
    }

    /** Taps More and then the item of its dialog. */
    private static void more(ImageSlidingActivity viewer, int item) {
        viewer.findViewById(R.id.lout_setting).performClick();
        // The latest dialog is the More dialog just opened; clicking the item runs its action.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        AppHost.idle();
    }

    private static void pickAlbum(AlertDialog dialog, String name) {
        ListView list = dialog.findViewById(R.id.listAlbum);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds a fresh row for each position, and rows without a tvAlbum view are
            // skipped.
            if (list.getAdapter().getView(i, null, list).findViewById(R.id.tvAlbum) != null
                    && name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvAlbum)).getText().toString())) {
                // Clicking the item only picks the album; the caller presses OK.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no album " + name);
    }

    private static ViewPager pager(ImageSlidingActivity viewer) {
        return viewer.findViewById(R.id.pager);
    }

    /** The page that the pager shows. */
    private static View page(ImageSlidingActivity viewer) {
        ViewPager pager = pager(viewer);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll position; the
            // other children sit off screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void settle() {
        // 1100 ms lets the viewer's delayed steps run, as on the videos page.
        idle(1100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The stored photo entry whose path ends with the given path, or null. */
    private static PhotosData storedImage(String path) {
        // An empty stored list string makes Gson return null, which is treated as an empty list.
        List<PhotosData> list = new Gson().fromJson(PrefUtils.getImageList(AppHost.app()),
                new TypeToken<List<PhotosData>>() { }.getType());
        for (PhotosData photo : list == null ? new ArrayList<PhotosData>() : list) {
            // The match is by suffix, so either a full path or a bare file name such as
            // "photo_a0.jpg" finds the entry.
            if (photo.getImagepath().endsWith(path)) {
                return photo;
            }
        }
        return null;
    }

    private static boolean inMedia(File file) {
        // The table is picked by extension: .mp4 files are looked up among videos, everything else
        // among images.
        Uri table = file.getName().endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = AppHost.app().getContentResolver().query(table, null, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            // Exactly one row is required, so a duplicate row fails the check just as a missing
            // one does.
            return c.getCount() == 1;
        }
    }

    /** The uri reads as the file. */
    private static void assertContent(File file, Uri uri) throws Exception {
        try (java.io.InputStream in = AppHost.app().getContentResolver().openInputStream(uri)) {
            // The content read through the Uri must equal the file's bytes exactly; the Uri is
            // printed if the check fails.
            assertTrue(uri.toString(), java.util.Arrays.equals(Files.readAllBytes(file.toPath()), in.readAllBytes()));
        }
    }
}
