/*
 * Drives the private vault end to end in Robolectric: setting its lock, unlocking it by PIN or
 * fingerprint, hiding items from the main pages, viewing them and unhiding them to where they came
 * from. Each test builds a phone through start or AppHost.phone, which sets ext. It then uses hide
 * to move chosen rows into the vault folder Utills.SDCARD_PATH, and openVault with unlock to reach
 * the grid. Activities are chained by next, which builds whatever the last action started, so each
 * call must follow the action that starts that activity. Results are checked on disk through
 * vaultFiles and media, and in the app's stored preferences.
 */
package com.bravalia.army.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravalia.army.gallery.activities.FingerprintActivity;
import com.bravalia.army.gallery.activities.ImageSlidingActivity;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.PrivateActivity;
import com.bravalia.army.gallery.activities.SettingActivity;
import com.bravalia.army.gallery.activities.secondsplash;
import com.bravalia.army.gallery.activities.secritypage;
import com.bravalia.army.gallery.adapter.PhotoVaultAdapter;
import com.bravalia.army.gallery.fragment.HidePhotoFragment;
import com.bravalia.army.gallery.fragment.PinInstructionFragment;
import com.bravalia.army.gallery.fragment.PinLockFragment;
import com.bravalia.army.gallery.object.HidePhoto;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;
import com.bravalia.army.gallery.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * Root of the test phone's storage, set by start or AppHost.phone; record, read and media
     * resolve their paths against it, so it must be set first.
     */
    File ext;

    @Test
    public void firstVisitSetsTheLockThenShowsTheVault() throws Exception {
        // Three photos, no videos, and no lock stored yet.
        MainActivity main = start(3, 0);
        ActivityController<PrivateActivity> vault = openVault(main);
        // With no lock stored, the vault opens on the instruction page.
        assertTrue(String.valueOf(shown(vault.get())), shown(vault.get()) instanceof PinInstructionFragment);
        // A rotation re-creates the activity and its fragment.
        vault.recreate();
        AppHost.idle();
        Fragment shown = shown(vault.get());
        // The recreated vault shows the instruction page again, not the PIN pad or the list.
        assertTrue(String.valueOf(shown), shown instanceof PinInstructionFragment);

        // Submit on the instruction page starts SecurityQuestion, and the vault is stopped as it
        // would be behind it.
        shown.getView().findViewById(R.id.btn_submit).performClick();
        vault.pause().stop();
        SecurityQuestion lock = next(SecurityQuestion.class).get();
        fill(lock, R.id.et_lock_pin, "1234");
        fill(lock, R.id.et_lock_question, "Pet?");
        lock.findViewById(R.id.btn_lock_save).performClick();
        // PIN and question are filled but the answer is not, so saving is refused with an error on
        // the answer field, the screen stays and no lock is stored.
        assertNotNull(((EditText) lock.findViewById(R.id.et_lock_answer)).getError());
        assertFalse(lock.isFinishing());
        assertFalse(LoginPreferenceManager.GetbooleanData(lock, Utills.ISSECURITYQUESTTIONSET));
        fill(lock, R.id.et_lock_answer, "Rex");
        lock.findViewById(R.id.btn_lock_save).performClick();
        // With the answer given, the lock is saved and the screen closes.
        assertTrue(lock.isFinishing());

        // Coming back right after setting the lock shows the list directly, without asking for the
        // new PIN.
        vault.restart().start().resume();
        RecyclerView grid = vaultGrid(vault.get());
        // Nothing is hidden yet: an empty grid, with the no-media message and icon shown.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(shown(vault.get()).getView().findViewById(R.id.txt_msg).isShown());
        assertTrue(shown(vault.get()).getView().findViewById(R.id.img_nomedia).isShown());
    }

    @Test
    public void laterVisitAsksThePinThenTheGridShowsEveryHiddenPhotoAndVideo() throws Exception {
        MainActivity main = start(2, 1);
        setLock("1234");
        // hide(main, 0, 0, 1) hides photo rows 0 and 1, and the next call hides the only video
        // from page 2, so the vault gets 3 files.
        hide(main, 0, 0, 1);
        hide(main, 2, 0);
        ActivityController<PrivateActivity> vault = openVault(main);
        Fragment shown = shown(vault.get());
        assertTrue(String.valueOf(shown), shown instanceof PinLockFragment);
        // A wrong PIN gives a toast, clears the field and keeps the PIN pad.
        fill(vault.get(), R.id.et_pinlock_pin, "9999");
        vault.get().findViewById(R.id.btn_pinlock_submit).performClick();
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) vault.get().findViewById(R.id.et_pinlock_pin)).getText().toString());
        AppHost.idle();
        assertTrue(shown(vault.get()) instanceof PinLockFragment);

        RecyclerView grid = unlock(vault.get(), "1234");
        // Both counts are 3: every hidden item has an adapter entry and a laid-out cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());
        // The vault holds the two photos and the video under their own names, and no jpg or mp4 is
        // left outside it.
        assertEquals(Arrays.asList("photo_a0.jpg", "photo_b1.jpg", "video_0.mp4"), vaultFiles());
        assertTrue(media().isEmpty());
    }

    @Test
    public void leavingWithinASecondOfTheUnlockNeitherCrashesNorLeaksTheDialog() throws Exception {
        MainActivity main = start(1, 0);
        setLock("1234");
        hide(main, 0, 0);
        // The PIN, then Home: the swap to the list comes after the state is saved.
        ActivityController<PrivateActivity> vault = openVault(main);
        fill(vault.get(), R.id.et_pinlock_pin, "1234");
        vault.get().findViewById(R.id.btn_pinlock_submit).performClick();
        // The unlock is submitted, then the activity pauses, saves its state and stops before the
        // switch to the list; the 1.1 s idle runs that switch while it is stopped.
        vault.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        vault.restart().start().resume();
        // On return the list is shown, with the one hidden photo.
        assertEquals(1, vaultGrid(vault.get()).getAdapter().getItemCount());

        // The fingerprint, then Back: the activity is gone before the swap.
        Utils.saveFingerprintLock(AppHost.app(), "param_valid_fingerprint", true);
        ((ShadowBiometricManager) Shadow.extract(AppHost.app().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // The fingerprint lock is stored as on and the biometric shadow reports that it can
        // authenticate, so the vault starts FingerprintActivity.
        vault = openVault(main);
        FingerprintActivity prompt = next(FingerprintActivity.class).get();
        // Robolectric completes the prompt's current session as a match.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppHost.idle();
        // The prompt's result is handed to the vault by hand, as the system would on return.
        shadowOf(vault.get()).receiveResult(prompt.getIntent(), shadowOf(prompt).getResultCode(), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Destroying the vault closes the dialog it showed; the following 1.1 s idle runs the
        // pending switch with the activity already gone.
        vault.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void theEntryScreenOpensTheVaultAndGoesBack() {
        // The entry screen is built on its own, without the main screen.
        secritypage entry = Robolectric.buildActivity(secritypage.class).setup().get();
        entry.findViewById(R.id.btn_security).performClick();
        assertEquals(PrivateActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        entry.findViewById(R.id.imgBack).performClick();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void fingerprintOpensTheVaultAndItsFailureFallsBackToThePin() throws Exception {
        MainActivity main = start(1, 0);
        setLock("1234");
        hide(main, 0, 0);
        menu(main, R.id.menu_setting);
        // The fingerprint lock is turned on through the settings row, as a user would do it.
        next(SettingActivity.class).get().findViewById(R.id.lout_fingerprint).performClick();
        ((ShadowBiometricManager) Shadow.extract(AppHost.app().getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        ActivityController<PrivateActivity> vault = openVault(main);
        FingerprintActivity prompt = next(FingerprintActivity.class).get();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppHost.idle();
        // After a match the prompt finishes itself, and its result passed to the vault leads to
        // the grid with the one hidden photo.
        assertTrue(prompt.isFinishing());
        shadowOf(vault.get()).receiveResult(prompt.getIntent(), shadowOf(prompt).getResultCode(), null);
        assertEquals(1, vaultGrid(vault.get()).getAdapter().getItemCount());

        vault = openVault(main);
        prompt = next(FingerprintActivity.class).get();
        // A cancelled prompt also finishes itself, but the vault then shows a failure toast,
        // finishes and starts a new vault that opens on the PIN pad.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel");
        AppHost.idle();
        assertTrue(prompt.isFinishing());
        shadowOf(vault.get()).receiveResult(prompt.getIntent(), shadowOf(prompt).getResultCode(), null);
        assertEquals("Your Fingerprint Authentication Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(vault.get().isFinishing());
        assertTrue(shown(next(PrivateActivity.class).get()) instanceof PinLockFragment);
    }

    @Test
    public void tapOnAHiddenItemOpensTheViewerOnIt() throws Exception {
        MainActivity main = start(3, 0);
        setLock("1234");
        hide(main, 0, 0, 1, 2);
        RecyclerView grid = unlock(openVault(main).get(), "1234");
        // Three photos are hidden and the middle cell, position 1, is tapped.
        cell(grid, 1).performClick();
        ImageSlidingActivity viewer = next(ImageSlidingActivity.class).get();
        // imagelist is a static list on ImageSlidingActivity. It holds all three hidden items, and
        // the pager opens at the tapped position.
        assertEquals(3, ImageSlidingActivity.imagelist.size());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        File shown = new File(ImageSlidingActivity.imagelist.get(1).getImagepath());
        // The shown file sits directly in the vault folder, and its name is used as the title.
        assertEquals(new File(Utills.SDCARD_PATH, shown.getName()), shown);
        assertEquals(shown.getName(), ((TextView) viewer.findViewById(R.id.tvPhotoName)).getText().toString());
    }

    @Test
    public void selectedItemsGoBackToTheirFolderMediaAndLists() throws Exception {
        // ext is set here because this test builds the phone without start.
        ext = AppHost.phone(null, 2, 1);
        // A photo of the same name in another folder: hidden under a free name, back under its own.
        File twin = new File(ext, "Pictures/Trips/photo_a0.jpg");
        // Copies the camera photo, so both files share a name and bytes; the broadcast adds the
        // copy to the media database.
        java.nio.file.Files.copy(new File(ext, "DCIM/Camera/photo_a0.jpg").toPath(), twin.toPath());
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(twin)));
        secondsplash second = AppHost.launch();
        // A clip that reaches the media database after the splash has stored the video list.
        File late = new File(ext, "Movies/late.mp4");
        // Any bytes do here; only the name and the scan matter.
        java.nio.file.Files.write(late.toPath(), new byte[]{1, 2, 3});
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(late)));
        MainActivity main = AppHost.pressStart(second);
        setLock("1234");
        // Every jpg and mp4 before hiding, sorted, to compare with after the unhide.
        List<File> originals = media();
        // All three photo rows and both video rows go to the vault.
        hide(main, 0, 0, 1, 2);
        hide(main, 2, 0, 1);
        PrivateActivity vault = openVault(main).get();
        RecyclerView grid = unlock(vault, "1234");
        PhotoVaultAdapter adapter = (PhotoVaultAdapter) grid.getAdapter();
        // A long press starts selection mode with that cell selected.
        assertTrue(cell(grid, 0).performLongClick());
        assertTrue(selected(grid, 0));
        // In selection mode a tap toggles, so cell 0 is deselected and nothing is left selected.
        cell(grid, 0).performClick();
        assertFalse(selected(grid, 0));
        // Unhide with an empty selection only shows a toast asking for a selection.
        assertTrue(adapter.actionMenu.performIdentifierAction(R.id.ic_unlock, 0));
        assertEquals("Select photo", ShadowToast.getTextOfLatestToast());
        // Closes the action mode through its close button.
        vault.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_mode_close_button).performClick();
        AppHost.idle();

        // A new mode starts from cell 0, then cell 1 is tapped on and off again.
        cell(grid, 0).performLongClick();
        cell(grid, 1).performClick();
        assertTrue(selected(grid, 1));
        cell(grid, 1).performClick();
        assertFalse(selected(grid, 1));
        // Select all marks every cell; the wait allows for the cells being bound again.
        adapter.actionMenu.performIdentifierAction(R.id.ic_selectall, 0);
        AppHost.waitFor("all selected", () -> selected(grid, 0) && selected(grid, 1) && selected(grid, 2));
        adapter.actionMenu.performIdentifierAction(R.id.ic_unlock, 0);
        // The unhide runs in the background, so the test waits for its toast.
        AppHost.waitFor("unhidden", () -> "Photos Unhidden".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Every file is back at its original path, including the same-named copy and the late
        // clip.
        assertEquals(originals, media());
        assertTrue(vaultFiles().isEmpty());
        assertEquals(0, grid.getAdapter().getItemCount());
        String photos = PrefUtils.getImageList(vault), videos = PrefUtils.getVideoList(vault);
        for (File f : originals) {
            boolean video = f.getName().endsWith(".mp4");
            Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Each restored file has exactly one row, by path, in the media table for its type.
            try (Cursor row = vault.getContentResolver().query(table, null, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getPath()}, null)) {
                assertEquals(f.getPath(), 1, row.getCount());
            }
            // It also appears in the stored photo or video list as a quoted JSON string.
            assertTrue(f.getPath(), (video ? videos : photos).contains("\"" + f.getPath() + "\""));
        }
        // The Videos page lists the unhidden clips after a page change.
        main.pager.setCurrentItem(0);
        // Page 2 must then list 2 clips, the late one counted.
        AppHost.waitFor("videos listed", () -> AppHost.grid(main, 2).getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSecondLongPressAndASecondSelectAllAddToTheSelectionAndAClosedModeKeepsTheUnhide() throws Exception {
        MainActivity main = start(3, 0);
        setLock("1234");
        hide(main, 0, 0, 1, 2);
        PrivateActivity vault = openVault(main).get();
        RecyclerView grid = unlock(vault, "1234");
        PhotoVaultAdapter adapter = (PhotoVaultAdapter) grid.getAdapter();
        cell(grid, 0).performLongClick();
        // A second long press adds cell 1 to the selection instead of starting over.
        cell(grid, 1).performLongClick();
        AppHost.idle();
        assertTrue(selected(grid, 0) && selected(grid, 1));

        // Select all adds the remaining cell 2.
        adapter.actionMenu.performIdentifierAction(R.id.ic_selectall, 0);
        AppHost.waitFor("all selected", () -> selected(grid, 2));
        vault.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_mode_close_button).performClick();
        AppHost.idle();
        cell(grid, 0).performLongClick();
        adapter.actionMenu.performIdentifierAction(R.id.ic_selectall, 0);
        // After the mode is closed, a new long press plus select all again selects all three.
        AppHost.waitFor("all selected again", () -> selected(grid, 0) && selected(grid, 1) && selected(grid, 2));

        // Unhide, then Back on its dialog and the mode closed before the task gets to work.
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is collected in held instead of running, so the dialog can be cancelled
        // and the mode closed first.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        adapter.actionMenu.performIdentifierAction(R.id.ic_unlock, 0);
        ShadowDialog.getLatestDialog().cancel();
        vault.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_mode_close_button).performClick();
        AppHost.idle();
        // Only now does the unhide task run, and it still moves all three files back.
        held.forEach(Runnable::run);
        AppHost.waitFor("unhidden", () -> "Photos Unhidden".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(vaultFiles().isEmpty());
        // The three photos are outside the vault again.
        assertEquals(3, media().size());
    }

    @Test
    public void eachItemGoesBackUnderItsOwnRecordAndAFailedCopyKeepsIt() throws Exception {
        MainActivity main = start(1, 0);
        setLock("1234");
        // Two photos named alike, hidden from two folders under free names, as the hide keeps
        // them; one with no record; and one whose folder is now a file, so its copy fails.
        new File(Utills.SDCARD_PATH).mkdirs();
        // Each vault file holds its own name as bytes, so read can tell which file landed where.
        for (String name : new String[]{"pic.jpg", "pic_1.jpg", "stray.jpg", "kept.jpg"}) {
            java.nio.file.Files.write(new File(Utills.SDCARD_PATH, name).toPath(), name.getBytes());
        }
        // A plain file where kept.jpg's folder should be, so the copy back into Blocked fails.
        java.nio.file.Files.write(new File(ext, "Blocked").toPath(), new byte[]{1});
        List<HidePhoto> records = new ArrayList<>(Arrays.asList(record("DCIM/Camera/pic.jpg", "pic.jpg"),
                record("Pictures/Trips/pic.jpg", "pic_1.jpg"), record("Blocked/kept.jpg", "kept.jpg")));
        PrefUtils.setHiddenPhoto(main, new Gson().toJson(records));
        // The vault folder's listing order; the test takes each name's grid cell from its index
        // here.
        List<String> order = Arrays.asList(new File(Utills.SDCARD_PATH).list());
        RecyclerView grid = unlock(openVault(main).get(), "1234");
        PhotoVaultAdapter adapter = (PhotoVaultAdapter) grid.getAdapter();
        // pic.jpg starts the selection, and the other three are tapped into it.
        cell(grid, order.indexOf("pic.jpg")).performLongClick();
        for (String name : new String[]{"stray.jpg", "pic_1.jpg", "kept.jpg"}) {
            cell(grid, order.indexOf(name)).performClick();
        }
        adapter.actionMenu.performIdentifierAction(R.id.ic_unlock, 0);
        AppHost.waitFor("unhidden", () -> "Photos Unhidden".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Each alike-named photo went back to its own recorded folder.
        assertEquals("pic.jpg", read("DCIM/Camera/pic.jpg"));
        assertEquals("pic_1.jpg", read("Pictures/Trips/pic.jpg"));
        // stray.jpg, with no record, went to DCIM.
        assertEquals("stray.jpg", read("DCIM/stray.jpg"));
        // kept.jpg stayed in the vault because its copy failed.
        assertEquals(Collections.singletonList("kept.jpg"), vaultFiles());

        // A third pic.jpg, hidden later from another folder under the name that is free again.
        java.nio.file.Files.write(new File(Utills.SDCARD_PATH, "pic.jpg").toPath(), "third".getBytes());
        // Reads back the stored records as the unhide left them and adds one for the new pic.jpg.
        records = new Gson().fromJson(PrefUtils.getHiddenPhoto(main), new TypeToken<List<HidePhoto>>() {
        }.getType());
        records.add(record("Download/pic.jpg", "pic.jpg"));
        PrefUtils.setHiddenPhoto(main, new Gson().toJson(records));
        // Clears toasts, so the wait below needs a new toast, not the one from the first unhide.
        ShadowToast.reset();
        grid = unlock(openVault(main).get(), "1234");
        order = Arrays.asList(new File(Utills.SDCARD_PATH).list());
        cell(grid, order.indexOf("pic.jpg")).performLongClick();
        ((PhotoVaultAdapter) grid.getAdapter()).actionMenu.performIdentifierAction(R.id.ic_unlock, 0);
        AppHost.waitFor("unhidden", () -> "Photos Unhidden".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The new pic.jpg goes to Download by its own newer record.
        assertEquals("third", read("Download/pic.jpg"));
        // The pic.jpg already returned to DCIM/Camera is left as it was.
        assertEquals("pic.jpg", read("DCIM/Camera/pic.jpg"));
    }

    /**
     * A vault record: the original path under ext, the name inside the vault, and type "0", the
     * value every record in this test uses.
     */
    HidePhoto record(String path, String hiddenName) {
        HidePhoto record = new HidePhoto();
        record.setImagepath(new File(ext, path).getPath());
        record.setImagenamae(hiddenName);
        record.setType("0");
        return record;
    }

    /**
     * Reads a file under ext as a string, which is how the test's vault files are compared.
     */
    String read(String path) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(new File(ext, path).toPath()));
    }

    /** The names of the files in the vault folder. */
    static List<String> vaultFiles() {
        // list() gives null when the folder doesn't exist yet, which is read as no files; sorting
        // makes comparisons independent of listing order.
        String[] names = new File(Utills.SDCARD_PATH).list();
        List<String> list = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        Collections.sort(list);
        return list;
    }

    /** The photos and videos on the phone outside the vault. */
    List<File> media() throws Exception {
        // Every jpg and mp4 under ext, leaving out paths inside a /.PhotoApp/ folder, sorted so
        // lists can be compared for equality.
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(ext.toPath())) {
            return files.map(java.nio.file.Path::toFile).filter(f -> f.getName().matches(".*\\.(jpg|mp4)") && !f.getPath().contains("/.PhotoApp/"))
                    .sorted().collect(java.util.stream.Collectors.toList());
        }
    }

    static View cell(RecyclerView grid, int position) {
        // The cell's image view, which takes the clicks; a position that isn't bound gives a null
        // holder and fails.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_hidephotos);
    }

    /**
     * A cell counts as selected when relativelayout_bg is visible; an unbound position counts as
     * not selected.
     */
    static boolean selected(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.findViewById(R.id.relativelayout_bg).getVisibility() == View.VISIBLE;
    }

    /**
     * Types the PIN, submits it and waits for the list.
     */
    static RecyclerView unlock(PrivateActivity vault, String pin) {
        fill(vault, R.id.et_pinlock_pin, pin);
        vault.findViewById(R.id.btn_pinlock_submit).performClick();
        return vaultGrid(vault);
    }

    static RecyclerView vaultGrid(PrivateActivity vault) {
        // The list is ready when the container holds HidePhotoFragment, its view exists and the
        // loading bar is no longer shown.
        AppHost.waitFor("vault list", () -> shown(vault) instanceof HidePhotoFragment && shown(vault).getView() != null
                && !shown(vault).getView().findViewById(R.id.pb_loading).isShown());
        return shown(vault).getView().findViewById(R.id.recyclerView_displayhidephotos);
    }

    /** Sets the lock as the vault's instruction page does: through SecurityQuestion. */
    static void setLock(String pin) {
        SecurityQuestion lock = Robolectric.buildActivity(SecurityQuestion.class).setup().get();
        fill(lock, R.id.et_lock_pin, pin);
        fill(lock, R.id.et_lock_question, "Pet?");
        fill(lock, R.id.et_lock_answer, "Rex");
        lock.findViewById(R.id.btn_lock_save).performClick();
        // The lock screen finishing shows that it accepted the values.
        assertTrue(lock.isFinishing());
    }

    /** Long-presses the given rows of the page, then the menu's Hide, and waits for the files to move. */
    static void hide(MainActivity main, int page, int... rows) {
        // Page 0 is Photos and page 2 Videos; the wait needs laid-out rows to press.
        main.pager.setCurrentItem(page);
        AppHost.waitFor("page " + page, () -> AppHost.grid(main, page) != null && AppHost.grid(main, page).getAdapter() != null
                && AppHost.grid(main, page).getChildCount() > 0);
        RecyclerView grid = AppHost.grid(main, page);
        // The vault's file count before hiding, so the wait knows when every row has arrived.
        int before = vaultFiles().size();
        for (int row : rows) {
            View item = grid.findViewHolderForAdapterPosition(row).itemView;
            // Photo rows take the long press on lay_rel, and video rows on imgIcon.
            View target = page == 0 ? item.findViewById(R.id.lay_rel) : item.findViewById(R.id.imgIcon);
            assertTrue(target.performLongClick());
        }
        menu(main, R.id.menu_hide);
        // Hiding runs in the background and is done when the vault has one more file per row.
        AppHost.waitFor("hidden files", () -> vaultFiles().size() == before + rows.length);
        AppHost.idle();
    }

    MainActivity start(int photos, int videos) throws Exception {
        // Sets ext, then goes from the splash through Start to the main screen.
        ext = AppHost.phone(null, photos, videos);
        return AppHost.pressStart(AppHost.launch());
    }

    static void menu(Activity activity, int id) {
        // Idles before, so the toolbar menu is ready, and after, so the item's action has started
        // its activity.
        AppHost.idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        AppHost.idle();
    }

    static ActivityController<PrivateActivity> openVault(MainActivity main) {
        menu(main, R.id.menu_private);
        return next(PrivateActivity.class);
    }

    static <T extends Activity> ActivityController<T> next(Class<T> expected) {
        // Takes the next started intent off the queue, so these calls must follow the order in
        // which activities were started.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the expected activity from that intent through create, start and resume, then
        // idles so its posted work runs.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        AppHost.idle();
        return controller;
    }

    static Fragment shown(FragmentActivity activity) {
        // Every vault page is placed in the container view, so this returns the page currently
        // shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
