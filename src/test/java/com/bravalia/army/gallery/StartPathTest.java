/*
 * Checks the start path in Robolectric, from the splash storing ad ids and media lists to the
 * photo grid after Start. It also tests, one at a time, some helpers the app builds on: the URL
 * database, album listing from saved folders, date parsing and the round button's layout. Each
 * test stands alone, and the tests that need files set up their own phone through AppHost.phone.
 */
package com.bravalia.army.gallery;

import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bravalia.army.gallery.Helper.DBHelper;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.secondsplash;
import com.bravalia.army.gallery.customview.CircleButton;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.utils.DataClass;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start path, and the shared helpers that the app builds on: its URL database, albums, dates and round button. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Test
    public void splashStoresIdsAndMediaThenStartOpensThePhotos() throws Exception {
        // 3 photos and 1 video; the file names and the grid count checked below follow from these.
        AppHost.phone(null, 3, 1);

        secondsplash second = AppHost.launch();
        // By the time launch returns, the splash has stored the ad ids by key; two keys are read
        // back.
        assertEquals("ad-1-banner", Google_ID.get_GOOGLE_AD_ID(second, "first_banner"));
        assertEquals("ad-3-a_native", Google_ID.get_GOOGLE_AD_ID(second, "third_a_native"));
        // The photo list is one stored string. The check looks for the first and last generated
        // names in it and prints the whole string on failure.
        String photos = PrefUtils.getImageList(second);
        assertTrue(photos, photos.contains("photo_a0.jpg") && photos.contains("photo_c2.jpg"));
        assertTrue(PrefUtils.getVideoList(second).contains("video_0.mp4"));

        MainActivity main = AppHost.pressStart(second);
        assertEquals(3, AppHost.grid(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void editingASavedUrlCarriesItsFavouriteAndLeavesTheOthers() {
        // The database helper held by the application object.
        DBHelper db = ((MyApplication) AppHost.app()).dbHelper;
        db.insertFavUrl("https://example.com/liked.mp4");
        db.insertFavUrl("https://example.com/old.mp4");
        db.insertOnlineUrl("https://example.com/old.mp4");
        // updateUrl with id 1 edits the single online row, replacing the old address with the new
        // one.
        db.updateUrl(1, "https://example.com/new.mp4");
        assertEquals(Arrays.asList("https://example.com/new.mp4"), db.getAllOnlineUrls());
        // The favourite that matched the old address is renamed too and keeps its place, while the
        // other favourite is untouched.
        assertEquals(Arrays.asList("https://example.com/liked.mp4", "https://example.com/new.mp4"), db.getAllFavUrls());
    }

    @Test
    public void albumsSkipASavedFolderThatCantBeListed() throws Exception {
        // A phone with no media, so only the folders made here exist.
        File ext = AppHost.phone(null, 0, 0);
        File pictures = new File(ext, "PhotoGallery/Pictures");
        new File(pictures, "Empty").mkdirs();
        // This path is made a plain file, not a folder, so listing its contents gives nothing.
        File unlistable = new File(ext, "SD/PhotoGallery/Pictures");
        unlistable.getParentFile().mkdirs();
        unlistable.createNewFile();
        // Both paths are saved as the folder list in JSON, the unlistable one first so it is met
        // before the good one.
        PrefUtils.setList(AppHost.app(), new Gson().toJson(Arrays.asList(unlistable.getPath(), pictures.getPath())));
        List<String> names = new ArrayList<>();
        for (AlbumData album : new DataClass().getAlbumFirstView(AppHost.app())) {
            names.add(album.getAlbumname());
        }
        // Only the empty album from the good folder is listed: the unlistable path is skipped
        // instead of failing the whole list.
        assertEquals(Arrays.asList("Empty"), names);
    }

    @Test
    public void aDateThatDoesntParseGivesNull() {
        // A string that is no date yields null instead of throwing.
        assertNull(Utills.convertTimeFromDateString("yesterday"));
    }

    /** A button whose layout leaves out the size, laid out on a 2x screen: its text is its dimension in pixels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void circleButtonWithoutASizeLaysOutItsText() {
        // Only the text attribute is given, with no size.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.circleText, "Go").build();
        CircleButton button = new CircleButton(AppHost.app(), attrs);
        FrameLayout parent = new FrameLayout(AppHost.app());
        parent.addView(button);
        // The parent is measured exactly 400 by 400 px, so the button's own measuring decides its
        // size.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 400);
        assertEquals("Go", button.getText().toString());
        // _3sdp resolved at xhdpi is the expected text size, compared in pixels with a small
        // tolerance.
        assertEquals(AppHost.app().getResources().getDimension(R.dimen._3sdp), button.getTextSize(), 0.01f);
    }
}
