package com.bravalia.army.gallery;

import android.os.Looper;
import android.view.View;

import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.secondsplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs the launcher in Robolectric as a phone would, on the pictures and videos
 * of -Dmedia=DIR (else a few that it makes), presses Start and reports what MainActivity's pages
 * show. PNGs of each screen go to target/screens/. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        String media = System.getProperty("media", "");
        AppHost.phone(media.isEmpty() ? null : new File(media), 8, 2);
        File screens = new File("target/screens");

        secondsplash second = AppHost.launch();
        AppHost.screenshot(second, new File(screens, "1-secondsplash.png"));
        System.out.println("secondsplash: " + AppHost.describe(second.getWindow().getDecorView()));

        MainActivity main = AppHost.pressStart(second);
        String[] names = {"Photos", "Albums", "Videos"};
        for (int page = 0; page < 3; page++) {
            main.pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            final int p = page;
            AppHost.waitFor(names[page], () -> AppHost.grid(main, p) != null && AppHost.grid(main, p).getAdapter() != null);
            // Thumbnails load in the background: give them a moment before the screen is drawn.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(25);
            }
            View view = ((androidx.fragment.app.Fragment) main.pager.getAdapter().instantiateItem(main.pager, page)).getView();
            System.out.println("MainActivity page " + page + " (" + names[page] + "): " + AppHost.describe(view));
            AppHost.screenshot(main, new File(screens, (page + 2) + "-main-" + names[page].toLowerCase() + ".png"));
        }
        System.out.println("Screens saved under " + screens.getAbsolutePath());
    }
}
