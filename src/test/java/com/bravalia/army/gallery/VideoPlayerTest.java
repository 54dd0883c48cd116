/*
 * Robolectric tests that drive the video player activity and its floating mini-screen service
 * through clicks, synthetic touches, header-menu picks and activity results, then check playback
 * position, orientation, window attributes, dialogs and started intents. Most tests build a videos
 * page through VideosPageTest, open one of its rows, and call prepare so the VideoView reports a
 * 125-second length and its prepared listener runs before anything is read. The helpers at the end
 * build touch streams (tap, drag, pinch), find header-menu items by title, and feed a subtitle
 * file back through the content-picker result. Main-looper time is advanced explicitly after
 * gestures so posted UI updates and delayed work run before assertions.
 */
package com.bravalia.army.gallery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravalia.army.gallery.Helper.VideoDataModel;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.VideoPlayerActivity;
import com.bravalia.army.gallery.service.FloatingScreenService;
import com.bravalia.army.gallery.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player, its gestures, menu and mini-screen, opened from a row of the videos page. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Length in milliseconds given to every prepared VideoView: 125_000 ms is 2 min 5 s, which is
     * why the seek bar max is 125 and the clock and info dialog show 0:02:05 and "2 min, 5 sec".
     */
    static final int DURATION = 125_000;

    @Test
    public void controlsPlayPauseSkipSeekAndShowTheTime() throws IOException {
        VideoPlayerActivity player = open(VideosPageTest.videosPage(3), 1);
        assertTrue(player.videoView.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertFalse(player.videoView.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertTrue(player.videoView.isPlaying());

        SeekBar seekBar = player.findViewById(R.id.controller_seekbar);
        // The seek bar counts seconds, not milliseconds: 125_000 / 1000 = 125.
        assertEquals(125, seekBar.getMax());
        seekBar.setProgress(30);
        // setProgress alone does not seek; the seek is asserted only after onStopTrackingTouch, so
        // the listener is called directly, as lifting the finger would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Progress 30 (seconds) becomes 30 * 1000 = 30_000 ms.
        assertEquals(30_000, player.videoView.getCurrentPosition());
        player.findViewById(R.id.fastforward).performClick();
        // Fast forward steps 10 s: 30_000 + 10_000 = 40_000.
        assertEquals(40_000, player.videoView.getCurrentPosition());
        player.findViewById(R.id.fastbackward).performClick();
        player.findViewById(R.id.fastbackward).performClick();
        // Two back steps from 40_000: 40_000 - 2 * 10_000 = 20_000.
        assertEquals(20_000, player.videoView.getCurrentPosition());
        // Advancing the clock lets the periodic time update run before the label is read; it shows
        // position and length as h:mm:ss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("0:00:20 / 0:02:05", text(player, R.id.time_current));
    }

    @Test
    public void previousAndNextPlayTheNeighbouringVideos() throws IOException {
        MainActivity main = VideosPageTest.videosPage(3);
        String first = VideosPageTest.path(main, 0);
        String last = VideosPageTest.path(main, 2);
        // Row 1 is the middle of three rows, so both a previous and a next video exist.
        VideoPlayerActivity player = open(main, 1);
        player.findViewById(R.id.next).performClick();
        // Next finishes this player and launches another one rather than switching videos in
        // place.
        assertTrue(player.isFinishing());
        // The newly launched player is taken from AppHost and prepared like one opened from the
        // list.
        VideoPlayerActivity next = prepare(AppHost.startNext(VideoPlayerActivity.class));
        assertEquals(last, shadowOf(next.videoView).getVideoURIString());
        // The header shows the file name without its extension, so appending ".mp4" gives back the
        // file's name.
        assertEquals(new File(last).getName(), text(next, R.id.textView_Header) + ".mp4");

        // Previous from the last row lands on the middle one, and a second previous from there
        // reaches row 0.
        next.findViewById(R.id.previous).performClick();
        VideoPlayerActivity previous = prepare(AppHost.startNext(VideoPlayerActivity.class));
        previous.findViewById(R.id.previous).performClick();
        // The last hop is not prepared; only the URI it was given is checked.
        assertEquals(first, shadowOf(AppHost.startNext(VideoPlayerActivity.class).videoView).getVideoURIString());
    }

    @Test
    public void headerLocksAndUnlocksRotatesAndGoesBack() throws IOException {
        VideoPlayerActivity player = open(VideosPageTest.videosPage(2), 0);
        ImageView lock = player.findViewById(R.id.imageView_lockorientation);
        // The player starts with its orientation locked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, player.getRequestedOrientation());
        // The lock button toggles between LOCKED and SENSOR and swaps its icon, checked through
        // the resource id the drawable was made from.
        lock.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());
        assertEquals(R.drawable.orientationunlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        lock.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, player.getRequestedOrientation());
        assertEquals(R.drawable.orientationlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        // The orientation button requests landscape; it is checked after the lock has been set
        // back.
        player.findViewById(R.id.imageView_orientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.imageView_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void gesturesToggleTheControlsSeekAndSetBrightnessAndVolume() throws IOException {
        VideoPlayerActivity player = open(VideosPageTest.videosPage(2), 0);
        View titlebar = player.findViewById(R.id.titlebar);
        // A tap in the middle hides the title bar and a second tap shows it again; tap idles 500
        // ms so a tap recognised after a delay is delivered before the check.
        tap(player, 160, 200);
        assertEquals(View.GONE, titlebar.getVisibility());
        tap(player, 160, 200);
        assertEquals(View.VISIBLE, titlebar.getVisibility());

        int width = player.getResources().getDisplayMetrics().widthPixels;
        // The horizontal drag covers half the screen width, from a quarter to three quarters, and
        // the freshly prepared video is expected to end at DURATION / 2 = 62_500 ms.
        drag(player, width / 4f, 300, width * 3 / 4f, 310, R.id.app_video_fastForward_box);
        assertEquals(DURATION / 2, player.videoView.getCurrentPosition());

        // An upward drag of 200 px on the left quarter of the screen changes brightness rather
        // than position.
        drag(player, width / 4f, 400, width / 4f, 200, R.id.app_video_brightness_box);
        // Window brightness is a fraction from 0 to 1; after the drag it must be above the middle.
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The same upward drag on the right quarter raises the music stream volume instead.
        drag(player, width * 3 / 4f, 400, width * 3 / 4f, 200, R.id.app_video_volume_box);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
    }

    @Test
    public void menuSharesShowsInfoLoadsSubtitlesAndCloses() throws IOException {
        MainActivity main = VideosPageTest.videosPage(2);
        String path = VideosPageTest.path(main, 0);
        // The row is tapped without prepare, so the video has not reported itself ready yet.
        VideoPlayerActivity player = VideosPageTest.tap(main, 0);
        // Subtitles picked before the video is prepared start no picker; the test prepares
        // afterwards and goes on.
        menu(player, "Subtitles");
        assertNull(shadowOf(player).getNextStartedActivity());
        prepare(player);

        menu(player, "Share");
        // Share starts a chooser, so the actual share intent is the EXTRA_INTENT of the started
        // one.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(new File(path).getName()));

        menu(player, "Info");
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The info title is the file name without its .mp4 extension.
        String name = new File(path).getName().replace(".mp4", "");
        assertEquals(name, text(info, R.id.fragmentvideodescription_titletextview));
        // The 125 s length is written as minutes and seconds.
        assertTrue(text(info, R.id.fragmentvideodescription_durationtextview).endsWith("2 min, 5 sec"));
        assertTrue(text(info, R.id.fragmentvideodescription_urltextview).endsWith(path));
        assertTrue(text(info, R.id.fragmentvideodescription_resolutiontextview).startsWith(player.getString(R.string.Resolution)));

        TextView subtitles = player.findViewById(R.id.textViewDisplaySubtitles);
        // An srt file is accepted: the dialog shows its path, and Done loads it into the player.
        subtitle(player, "1\n00:00:01,000 --> 00:00:02,000\nHello\n", "srt").findViewById(R.id.textView_done).performClick();
        // The timed-text listener is read from MediaPlayer's private field by reflection and
        // called with a TimedText built by reflection from the cue text and a null box, as if
        // playback had reached the cue.
        MediaPlayer.OnTimedTextListener listener = ReflectionHelpers.getField(player.mediaPlayer, "mOnTimedTextListener");
        listener.onTimedText(player.mediaPlayer, ReflectionHelpers.callConstructor(TimedText.class,
                ClassParameter.from(String.class, "Hello"),
                ClassParameter.from(Rect.class, null)));
        // The cue is shown through posted work, so the looper is idled before the view is checked.
        AppHost.idle();
        assertEquals(View.VISIBLE, subtitles.getVisibility());
        assertEquals("Hello", subtitles.getText().toString());

        // A vtt file takes another route: the subtitle text view hides and the track is queued on
        // the VideoView, counted through its private pending-track list.
        subtitle(player, "WEBVTT\n\n00:01.000 --> 00:02.000\nHi\n", "vtt").findViewById(R.id.textView_done).performClick();
        assertEquals(View.GONE, subtitles.getVisibility());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(player.videoView, "mPendingSubtitleTracks")).size());
        // Any other extension makes the dialog show a refusal and hide Done; Cancel then dismisses
        // it.
        View refused = subtitle(player, "Hello", "txt");
        assertEquals(View.GONE, refused.findViewById(R.id.textView_done).getVisibility());
        refused.findViewById(R.id.textView_Cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        menu(player, "Close player");
        assertTrue(player.isFinishing());
    }

    @Test
    public void miniScreenPlaysFromTheSamePlaceAndIsTappedPinchedDraggedClosedAndExpanded() throws IOException {
        MainActivity main = VideosPageTest.videosPage(2);
        String path = VideosPageTest.path(main, 1);
        // The position is set to 42 s before leaving so the mini screen and the expanded player
        // can be checked to resume there.
        VideoPlayerActivity player = open(main, 1);
        player.videoView.seekTo(42_000);
        menu(player, "Mini screen");
        // Without overlay permission the menu first opens the system screen for granting it.
        Intent permission = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        // Granting the permission and returning the result makes the player start the service and
        // finish.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(player).receiveResult(permission, Activity.RESULT_OK, null);
        assertTrue(player.isFinishing());
        // The service intent is taken from the application and reused for every service built
        // below.
        Intent start = shadowOf(AppHost.app()).getNextStartedService();

        // startCommand(0, 1) passes flags 0 and start id 1.
        FloatingScreenService mini = Robolectric.buildService(FloatingScreenService.class, start).create().startCommand(0, 1).get();
        assertEquals(path, shadowOf(mini.videoView).getVideoURIString());
        assertEquals(42_000, mini.videoView.getCurrentPosition());
        assertTrue(mini.videoView.isPlaying());
        View window = mini.videoView.getRootView();
        // A tap on the overlay toggles play and pause and switches the button icon.
        tap(window, 100, 80);
        assertFalse(mini.videoView.isPlaying());
        assertEquals(R.drawable.play, shadowOf(((ImageView) window.findViewById(R.id.imageViewminiscreenplaypause)).getDrawable()).getCreatedFromResId());
        tap(window, 100, 80);
        assertTrue(mini.videoView.isPlaying());

        int width = window.getLayoutParams().width;
        // Spans 300, 260 and 180 bring the fingers together, so the overlay must get narrower.
        pinch(window, 300, 260, 180);
        assertTrue(window.getLayoutParams().width + " of " + width, window.getLayoutParams().width < width);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // The same params object is read after the drag, so a drag of (+40, +30) must be written
        // into it as the same offsets.
        int x = params.x, y = params.y;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 80, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 110, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 140, 110, 0));
        assertEquals(x + 40, params.x);
        assertEquals(y + 30, params.y);

        // Threads are counted before closing, because closing must end the overlay's scheduler and
        // return to this count.
        long schedulers = schedulers();
        window.findViewById(R.id.imageViewcancel).performClick();
        assertTrue(shadowOf(mini).isStoppedBySelf());
        assertNull(window.getParent());
        // Thread ends happen off the main thread, so the count is polled rather than checked once.
        AppHost.waitFor("the overlay's scheduler to end", () -> schedulers() == schedulers);

        // A fresh service from the same intent; its expand button opens the full player at the
        // same path and 42 s, with the model in the "videoclass" extra.
        FloatingScreenService again = Robolectric.buildService(FloatingScreenService.class, start).create().startCommand(0, 1).get();
        again.videoView.getRootView().findViewById(R.id.imageViewchangeview).performClick();
        VideoPlayerActivity expanded = prepare(AppHost.startNext(VideoPlayerActivity.class));
        assertEquals(path, shadowOf(expanded.videoView).getVideoURIString());
        assertEquals(42_000, expanded.videoView.getCurrentPosition());
        assertEquals(path, ((VideoDataModel) expanded.getIntent().getParcelableExtra("videoclass")).getUrl());

        // A stop from outside, as the next mini screen's start does, ends playback and the window.
        ServiceController<FloatingScreenService> stopped = Robolectric.buildService(FloatingScreenService.class, start).create().startCommand(0, 1);
        View stoppedWindow = stopped.get().videoView.getRootView();
        // Destroying the service from outside must stop playback and remove the window; removal is
        // awaited because it may not be immediate.
        stopped.destroy();
        AppHost.waitFor("the window to close", () -> stoppedWindow.getParent() == null);
        assertFalse(stopped.get().videoView.isPlaying());
    }

    @Test
    public void resumePlaysOnFromTheSavedPlaceTheClockStopsWithThePlayerAndAFailedCopyKeepsTheList() throws IOException {
        MainActivity main = VideosPageTest.videosPage(2);
        String path = VideosPageTest.path(main, 0);
        // The click on the row's top layout launches the player after a delay, hence the 1100 ms
        // idle before the started intent is read.
        VideosPageTest.row(main, 0).findViewById(R.id.toplinearcustom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The player is built through a controller so its lifecycle can be driven by pause,
        // resume, stop and destroy.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(AppHost.app()).getNextStartedActivity()).setup();
        VideoPlayerActivity player = prepare(controller.get());
        player.videoView.seekTo(42_000);
        // After pause and resume the video is prepared again, and the position must still be 42 s.
        controller.pause().resume();
        prepare(player);
        assertEquals(42_000, player.videoView.getCurrentPosition());

        String stored = PrefUtils.getVideoList(player);
        // Copying from a path that does not exist (".gone" appended) must leave the stored list as
        // it was.
        player.copyVideoPreference(path + ".gone", path);
        assertEquals(stored, PrefUtils.getVideoList(player));

        // The clock label is read after one update, then the player is destroyed, moved and idled;
        // an unchanged label shows the updates stopped with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String time = text(player, R.id.time_current);
        controller.pause().stop().destroy();
        player.videoView.seekTo(20_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(time, text(player, R.id.time_current));
    }

    /** Taps the row and lets the decoder stand-in prepare the video. */
    static VideoPlayerActivity open(MainActivity main, int row) {
        return prepare(VideosPageTest.tap(main, row));
    }

    /**
     * The duration is set on the shadow first so the player's prepared listener reads 125 s, then
     * that listener is called with a new MediaPlayer; it can be called again, as after a resume,
     * and returns the same player.
     */
    static VideoPlayerActivity prepare(VideoPlayerActivity player) {
        ShadowVideoView video = shadowOf(player.videoView);
        video.setDuration(DURATION);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Idling runs work the prepared listener posts, such as the first control updates.
        AppHost.idle();
        return player;
    }

    /**
     * Reading through the decor view finds any view in the activity's window.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the header menu and picks the item of that title. */
    static void menu(VideoPlayerActivity player, String title) {
        player.findViewById(R.id.imageView_menu).performClick();
        AppHost.idle();
        // The popup's content is searched for its first ListView; titles are compared with
        // contentEquals because a MenuItem title is a CharSequence.
        ListView items = AppHost.first(shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                // The click passes no view, with position and id both equal to the index.
                items.performItemClick(null, i, i);
                AppHost.idle();
                return;
            }
        }
        // Reached only when no item has that title.
        throw new AssertionError("no menu item " + title);
    }

    /** Subtitles from the menu: the picker returns a file with that text and extension; returns the dialog. */
    static View subtitle(VideoPlayerActivity player, String content, String extension) throws IOException {
        // The file always gets the name "subtitles" plus the extension in the cache folder, so a
        // later call overwrites an earlier one of the same extension.
        File file = new File(player.getCacheDir(), "subtitles." + extension);
        Files.write(file.toPath(), content.getBytes());
        menu(player, "Subtitles");
        Intent pick = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A file manager that offers text files answers the pick.
        ComponentName files = new ComponentName("org.files", "org.files.Pick");
        shadowOf(player.getPackageManager()).addActivityIfNotPresent(files);
        shadowOf(player.getPackageManager()).addIntentFilterForActivity(files, IntentFilter.create(Intent.ACTION_GET_CONTENT, "text/*"));
        assertFalse(player.getPackageManager().queryIntentActivities(pick, 0).isEmpty());
        // The picker's answer carries a file URI to the file just written.
        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's label must end with the file path, or with the refusal message for a txt
        // file; the label is the failure message.
        assertTrue(text(dialog, R.id.textView_subtitlefile), text(dialog, R.id.textView_subtitlefile).endsWith(
                extension.equals("txt") ? "only select srt/vtt extention subtitle files" : file.getPath()));
        return dialog;
    }

    static void tap(Object target, float x, float y) {
        // A tap is a down and an up at the same point 50 ms apart, followed by 500 ms of looper
        // time.
        long t = SystemClock.uptimeMillis();
        touch(target, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(target, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A one-finger drag on the player; its box shows while the finger is down and hides when it lifts. */
    static void drag(VideoPlayerActivity player, float x1, float y1, float x2, float y2, int box) {
        // The move passes through the midpoint first, so the gesture sees two move steps before
        // the finger lifts.
        long t = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x2, y2, 0));
        assertEquals(View.VISIBLE, player.findViewById(box).getVisibility());
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x2, y2, 0));
        assertEquals(View.GONE, player.findViewById(box).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Two fingers on a line at y = 80, their distance going through the given spans. */
    static void pinch(View view, float... spans) {
        long t = SystemClock.uptimeMillis();
        // Both fingers sit symmetrically around x = 160; a span of 300 puts them at x = 10 and x =
        // 310.
        float center = 160;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first pointer keeps the default id 0 and the second gets id 1.
        props[1].id = 1;
        for (int i = 0; i < spans.length; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = center - spans[i] / 2;
            coords[1].x = center + spans[i] / 2;
            coords[0].y = coords[1].y = 80;
            // The first step sends ACTION_DOWN with one pointer, then ACTION_POINTER_DOWN for
            // pointer index 1 encoded by shifting the index into the action; later steps are
            // two-pointer moves, and no up event is sent.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (i == 0) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Each step is 20 ms after the previous one.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (i + 1), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** The live threads of the executors that Executors makes. */
    static long schedulers() {
        // Threads made by the default thread factory of Executors are named "pool-N-thread-M", so
        // this counts them; other threads with that prefix would be counted too.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    static void touch(Object target, MotionEvent event) {
        // An Activity gets the event through its own dispatch; anything else is cast to View, so
        // another type throws ClassCastException.
        if (target instanceof Activity) {
            ((Activity) target).dispatchTouchEvent(event);
        } else {
            ((View) target).dispatchTouchEvent(event);
        }
    }
}
