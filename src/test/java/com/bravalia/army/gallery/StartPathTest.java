package com.bravalia.army.gallery;

import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.secondsplash;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Test
    public void splashStoresIdsAndMediaThenStartOpensThePhotos() throws Exception {
        AppHost.phone(null, 3, 1);

        secondsplash second = AppHost.launch();
        assertEquals("ad-1-banner", Google_ID.get_GOOGLE_AD_ID(second, "first_banner"));
        assertEquals("ad-3-a_native", Google_ID.get_GOOGLE_AD_ID(second, "third_a_native"));
        String photos = PrefUtils.getImageList(second);
        assertTrue(photos, photos.contains("photo_a0.jpg") && photos.contains("photo_c2.jpg"));
        assertTrue(PrefUtils.getVideoList(second).contains("video_0.mp4"));

        MainActivity main = AppHost.pressStart(second);
        assertEquals(3, AppHost.grid(main, 0).getAdapter().getItemCount());
    }
}
