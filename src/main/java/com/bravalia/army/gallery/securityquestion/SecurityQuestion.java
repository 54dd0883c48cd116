package com.bravalia.army.gallery.securityquestion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.Utills;

/**
 * Sets the security lock: a PIN, a security question and its answer. The callers wait until both
 * the flag Utills.ISSECURITYQUESTTIONSET and the PIN are stored, so both are saved before finish.
 */
public class SecurityQuestion extends AppCompatActivity implements View.OnClickListener {
    EditText etPin, etQuestion, etAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securityquestion);
        etPin = findViewById(R.id.et_lock_pin);
        etQuestion = findViewById(R.id.et_lock_question);
        etAnswer = findViewById(R.id.et_lock_answer);
        findViewById(R.id.btn_lock_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lock_save:
                // Every field is required; the first empty one is marked and nothing is stored.
                for (EditText field : new EditText[]{etPin, etQuestion, etAnswer}) {
                    if (TextUtils.isEmpty(field.getText().toString().trim())) {
                        field.setError(getString(R.string.lock_empty_field));
                        field.requestFocus();
                        return;
                    }
                }
                LoginPreferenceManager.SaveStringData(this, Utills.LOGIN_PREFERENCE_KEY_QUESTIONS, etQuestion.getText().toString().trim());
                LoginPreferenceManager.SaveStringData(this, Utills.LOGIN_PREFERENCE_KEY_ANSWER, etAnswer.getText().toString().trim());
                LoginPreferenceManager.SaveStringData(this, Utills.PASSWORD, etPin.getText().toString());
                LoginPreferenceManager.SaveBooleanData(this, Utills.ISSECURITYQUESTTIONSET, true);
                Toast.makeText(getApplicationContext(), R.string.lock_saved, Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
