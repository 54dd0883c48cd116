package com.bravalia.army.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.SplashActivity;
import com.bravalia.army.gallery.activities.secondsplash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The phone around the app under Robolectric: mounted external storage holding the media, the
 * media database stand-in over it, the Firebase stand-in over a JSON file of ad ids, and the
 * permissions the splash asks for. Used by the start (StartApp) and the tests.
 */
public final class AppHost {
    static final String[] AD_FIELDS = {"interstitial", "native", "banner", "a_interstitial", "a_native", "a_banner"};

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes photos (JPEG, each its own colour) and videos in a few folders under dir. */
    public static void makeMedia(File dir, int photos, int videos) throws IOException {
        String[] folders = {"DCIM/Camera", "Pictures/Trips"};
        for (int i = 0; i < photos; i++) {
            File f = new File(dir, folders[i % folders.length] + "/photo_" + (char) ('a' + i % 26) + i + ".jpg");
            f.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor(i / (float) Math.max(photos, 1), 0.7f, 0.9f));
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            ImageIO.write(image, "jpg", f);
            f.setLastModified(1_600_000_000_000L + i * 86_400_000L);
        }
        for (int i = 0; i < videos; i++) {
            File f = new File(dir, "Movies/video_" + i + ".mp4");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), ("video " + i).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Copies every file under from into to, keeping the folders. */
    static void copyTree(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copyTree(f, target);
            } else {
                target.getParentFile().mkdirs();
                Files.copy(f.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    static void deleteTree(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteTree(f);
            }
        }
        file.delete();
    }

    /** The Firebase content: ID/<activity>/<field> = a distinct id per activity and field. */
    static File adIdsJson(File dir) throws IOException {
        StringBuilder json = new StringBuilder("{\"ID\":{");
        int[] names = {R.string.first_activity, R.string.second_activity, R.string.third_activity};
        for (int n = 0; n < names.length; n++) {
            json.append(n == 0 ? "" : ",").append('"').append(app().getString(names[n])).append("\":{");
            for (int f = 0; f < AD_FIELDS.length; f++) {
                json.append(f == 0 ? "" : ",").append('"').append(AD_FIELDS[f]).append("\":\"ad-").append(n + 1).append('-').append(AD_FIELDS[f]).append('"');
            }
            json.append('}');
        }
        File file = new File(dir, "firebase-ids.json");
        Files.write(file.toPath(), json.append("}}").toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Sets up the phone: storage mounted with the media of mediaSource (or photos and videos made
     * here when it is null), the media database over it, the ad ids, and the three permissions.
     * Returns the external storage folder.
     */
    public static File phone(File mediaSource, int photos, int videos) throws IOException {
        // A phone's storage folder never moves, and the app keeps paths under it in static fields
        // that live on across the tests of a run: every test gets the same folder, emptied.
        File ext = new File("target/phone-storage").getAbsoluteFile();
        deleteTree(ext);
        ext.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(ext.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (mediaSource != null) {
            copyTree(mediaSource, ext);
        } else {
            makeMedia(ext, photos, videos);
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        System.setProperty("firebase.database.json", adIdsJson(app().getCacheDir()).getPath());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return ext;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background tasks run until done holds, or fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user comes back to the activity from another screen: it pauses, then resumes. */
    public static void backFromAnotherScreen(Activity activity) {
        reflector(ActivityReflector.class, activity).performPause();
        reflector(ActivityReflector.class, activity).performResume(false, "back");
        idle();
    }

    /** Starts the activity that the app last asked for, as the phone would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /** The launcher: splash (ids, permissions, media merge), then secondsplash. */
    public static secondsplash launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        return startNext(secondsplash.class);
    }

    /** Presses Start on secondsplash and opens MainActivity with its photo grid loaded. */
    public static MainActivity pressStart(secondsplash second) {
        second.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        MainActivity main = startNext(MainActivity.class);
        waitFor("photo grid", () -> grid(main, 0) != null && grid(main, 0).getAdapter() != null);
        return main;
    }

    /** The RecyclerView of MainActivity's page, or null before it has one. */
    public static RecyclerView grid(MainActivity main, int page) {
        View view = ((androidx.fragment.app.Fragment) main.pager.getAdapter().instantiateItem(main.pager, page)).getView();
        return view == null ? null : first(view, RecyclerView.class);
    }

    static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that are shown and the item count of each list, in view order. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString().trim();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('"').append(((TextView) view).getText()).append("\" ");
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.append("[list: ").append(((RecyclerView) view).getAdapter().getItemCount()).append(" items] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
