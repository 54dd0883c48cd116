/*
 * Shows a biometric prompt and reports the outcome to the calling activity through its result:
 * RESULT_OK on a successful match, RESULT_CANCELED on an error or when the device cannot
 * authenticate. onCreate builds the prompt with its callback and picks the prompt options by API
 * level. It then asks BiometricManager whether the same authenticators are usable, and only then
 * shows the prompt. When they are not usable, it shows a toast and closes without prompting.
 */
package com.bravalia.army.gallery.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.bravalia.army.gallery.R;

public class FingerprintActivity extends AppCompatActivity {
    /**
     * Built in onCreate for the running API level and passed to authenticate only after the
     * capability check passes.
     */
    BiometricPrompt.PromptInfo promptInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fingerprint);
        // Callbacks run on the main executor, so setResult and finish are called on the UI thread.
        BiometricPrompt biometricPrompt = new BiometricPrompt(FingerprintActivity.this, ContextCompat.getMainExecutor(this), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                // Errors include the user dismissing the prompt or pressing Cancel, so each of
                // them ends the activity with RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();

            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                // Only this path returns RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                // A finger that is read but not recognized leaves the prompt open for another try,
                // so the activity is not finished here. A later success still replaces this
                // result.
                setResult(RESULT_CANCELED);
            }
        });
        // Below API 30 only biometrics are allowed, so the library requires a negative button.
        // Strong biometrics combined with a device credential is not supported on API 28 and 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Use your Fingerprint to Login")
                    .setNegativeButtonText("Cancel")
                    .setConfirmationRequired(true)
                    .build();
        } else {
            // Because DEVICE_CREDENTIAL is allowed, no negative button is set: the library rejects
            // one in that case, and the system supplies the PIN or pattern fallback itself.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Use your Fingerprint to Login")
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                    .setConfirmationRequired(true)
                    .build();
        }
        // Below API 23 the prompt is never shown, and the caller always gets RESULT_CANCELED. The
        // check asks for the same authenticators as the prompt, so from API 30 a screen lock
        // without an enrolled finger also passes.
        int authenticators = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? BiometricManager.Authenticators.BIOMETRIC_WEAK : BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each branch queries canAuthenticate again with the same authenticators. Any status
            // other than success, no hardware or hardware unavailable falls to the generic
            // message.
            if (BiometricManager.from(FingerprintActivity.this).canAuthenticate(authenticators) == BiometricManager.BIOMETRIC_SUCCESS) {
                biometricPrompt.authenticate(promptInfo);
            } else if (BiometricManager.from(FingerprintActivity.this).canAuthenticate(authenticators) == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                Toast.makeText(getApplicationContext(), "No fingerprint features available on this device", Toast.LENGTH_LONG).show();
                finish();
                setResult(RESULT_CANCELED);
            } else if (BiometricManager.from(FingerprintActivity.this).canAuthenticate(authenticators) == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                Toast.makeText(getApplicationContext(), "fingerprint features are currently unavailable", Toast.LENGTH_LONG).show();
                finish();
                setResult(RESULT_CANCELED);
            } else {
                Toast.makeText(getApplicationContext(), "Your device does't support fingerprint scanner", Toast.LENGTH_LONG).show();
                finish();
                setResult(RESULT_CANCELED);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Your device does't support fingerprint scanner", Toast.LENGTH_LONG).show();
            finish();
            setResult(RESULT_CANCELED);
        }
    }
}
