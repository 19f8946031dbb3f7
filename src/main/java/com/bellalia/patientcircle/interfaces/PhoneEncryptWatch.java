package com.bellalia.patientcircle.interfaces;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a field that shows a masked number (the real one kept in its tag): any edit of the
 * masked text empties the field and drops the tag, so the whole number is typed again.
 */
public class PhoneEncryptWatch implements TextWatcher {

    private final EditText mEditText;

    public PhoneEncryptWatch(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().contains("*")) {
            mEditText.setTag(null);
            mEditText.setText("");
        }
    }
}
