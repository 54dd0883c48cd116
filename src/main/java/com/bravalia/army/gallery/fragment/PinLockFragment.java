/*
 * Compares the typed PIN with the stored one on each submit tap; the host has to hand over its
 * FragmentChangeInterface before a correct PIN is entered.
 */
package com.bravalia.army.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.utils.FragmentChangeInterface;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.Utills;

/**
 * PIN entry in front of the hidden photos. The stored PIN hands over to "HideList" through the
 * interface that PrivateActivity saves here; any other entry is refused and cleared.
 */
public class PinLockFragment extends Fragment implements View.OnClickListener {
    View inflate;
    EditText etPin;
    /**
     * Null until SaveInterfaceObject is called, and only a correct PIN uses it.
     */
    FragmentChangeInterface fragmentChangeInterface;

    public PinLockFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_pinlock, container, false);
        etPin = inflate.findViewById(R.id.et_pinlock_pin);
        inflate.findViewById(R.id.btn_pinlock_submit).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener.
        switch (v.getId()) {
            case R.id.btn_pinlock_submit:
                // The stored PIN is read on every tap, so a PIN changed elsewhere takes effect at
                // once.
                String pin = LoginPreferenceManager.GetStringData(getActivity(), Utills.PASSWORD);
                // With no PIN stored every entry is refused, and a match has to be exact,
                // character for character.
                if (pin != null && pin.equals(etPin.getText().toString())) {
                    fragmentChangeInterface.FragmentChangeListner("HideList");
                } else {
                    Toast.makeText(getActivity(), R.string.lock_wrong_pin, Toast.LENGTH_SHORT).show();
                    // The field is emptied so the next try starts blank.
                    etPin.setText("");
                }
                break;
        }
    }

    public void SaveInterfaceObject(FragmentChangeInterface fragmentChangeInterface) {
        this.fragmentChangeInterface = fragmentChangeInterface;
    }
}
