package com.bravalia.army.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.army.gallery.activities.FingerprintActivity;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.SettingActivity;
import com.bravalia.army.gallery.activities.PrivateActivity;
import com.bravalia.army.gallery.fragment.HidePhotoFragment;
import com.bravalia.army.gallery.fragment.PinInstructionFragment;
import com.bravalia.army.gallery.fragment.PinLockFragment;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.Utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    File ext;

    @Test
    public void firstVisitSetsTheLockThenShowsTheVault() throws Exception {
        MainActivity main = start(3, 0);
        ActivityController<PrivateActivity> vault = openVault(main);
        Fragment shown = shown(vault.get());
        assertTrue(String.valueOf(shown), shown instanceof PinInstructionFragment);

        shown.getView().findViewById(R.id.btn_submit).performClick();
        vault.pause().stop();
        SecurityQuestion lock = next(SecurityQuestion.class).get();
        fill(lock, R.id.et_lock_pin, "1234");
        fill(lock, R.id.et_lock_question, "Pet?");
        lock.findViewById(R.id.btn_lock_save).performClick();
        assertNotNull(((EditText) lock.findViewById(R.id.et_lock_answer)).getError());
        assertFalse(lock.isFinishing());
        assertFalse(LoginPreferenceManager.GetbooleanData(lock, Utills.ISSECURITYQUESTTIONSET));
        fill(lock, R.id.et_lock_answer, "Rex");
        lock.findViewById(R.id.btn_lock_save).performClick();
        assertTrue(lock.isFinishing());

        vault.restart().start().resume();
        AppHost.waitFor("vault list", () -> shown(vault.get()) instanceof HidePhotoFragment
                && shown(vault.get()).getView() != null);
        System.out.println(AppHost.describe(vault.get().getWindow().getDecorView()));
    }

    @Test
    public void laterVisitRefusesAWrongPinAndOpensOnTheRightOne() throws Exception {
        MainActivity main = start(2, 1);
        setLock("1234");
        hide(main, 0, 0, 1);
        hide(main, 2, 0);
        ActivityController<PrivateActivity> vault = openVault(main);
        Fragment shown = shown(vault.get());
        assertTrue(String.valueOf(shown), shown instanceof PinLockFragment);
        fill(vault.get(), R.id.et_pinlock_pin, "9999");
        vault.get().findViewById(R.id.btn_pinlock_submit).performClick();
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        fill(vault.get(), R.id.et_pinlock_pin, "1234");
        vault.get().findViewById(R.id.btn_pinlock_submit).performClick();
        RecyclerView grid = vaultGrid(vault.get());
        System.out.println(AppHost.describe(vault.get().getWindow().getDecorView()));
        System.out.println(java.util.Arrays.toString(new File(Utills.SDCARD_PATH).list()));
    }

    @Test
    public void fingerprintOpensTheVaultAndItsFailureFallsBackToThePin() throws Exception {
        MainActivity main = start(1, 0);
        setLock("1234");
        hide(main, 0, 0);
        menu(main, R.id.menu_setting);
        next(SettingActivity.class).get().findViewById(R.id.lout_fingerprint).performClick();
        ((ShadowBiometricManager) Shadow.extract(AppHost.app().getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        ActivityController<PrivateActivity> vault = openVault(main);
        FingerprintActivity prompt = next(FingerprintActivity.class).get();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppHost.idle();
        assertTrue(prompt.isFinishing());
        shadowOf(vault.get()).receiveResult(prompt.getIntent(), shadowOf(prompt).getResultCode(), null);
        assertEquals(1, vaultGrid(vault.get()).getAdapter().getItemCount());

        vault = openVault(main);
        prompt = next(FingerprintActivity.class).get();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel");
        AppHost.idle();
        assertTrue(prompt.isFinishing());
        shadowOf(vault.get()).receiveResult(prompt.getIntent(), shadowOf(prompt).getResultCode(), null);
        assertEquals("Your Fingerprint Authentication Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(vault.get().isFinishing());
        assertTrue(shown(next(PrivateActivity.class).get()) instanceof PinLockFragment);
    }

    static RecyclerView vaultGrid(PrivateActivity vault) {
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
        assertTrue(lock.isFinishing());
    }

    /** Long-presses the given rows of the page, then the menu's Hide, and waits for the files to move. */
    static void hide(MainActivity main, int page, int... rows) {
        main.pager.setCurrentItem(page);
        AppHost.waitFor("page " + page, () -> AppHost.grid(main, page) != null && AppHost.grid(main, page).getAdapter() != null
                && AppHost.grid(main, page).getChildCount() > 0);
        RecyclerView grid = AppHost.grid(main, page);
        int before = count(new File(Utills.SDCARD_PATH).list());
        for (int row : rows) {
            View item = grid.findViewHolderForAdapterPosition(row).itemView;
            View target = page == 0 ? item.findViewById(R.id.lay_rel) : item.findViewById(R.id.imgIcon);
            assertTrue(target.performLongClick());
        }
        menu(main, R.id.menu_hide);
        AppHost.waitFor("hidden files", () -> count(new File(Utills.SDCARD_PATH).list()) == before + rows.length);
        AppHost.idle();
    }

    static int count(String[] names) {
        return names == null ? 0 : names.length;
    }

    MainActivity start(int photos, int videos) throws Exception {
        ext = AppHost.phone(null, photos, videos);
        Utills.SDCARD_PATH = ext + "/.PhotoApp/.Photos/";
        return AppHost.pressStart(AppHost.launch());
    }

    static void menu(Activity activity, int id) {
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
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        AppHost.idle();
        return controller;
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
