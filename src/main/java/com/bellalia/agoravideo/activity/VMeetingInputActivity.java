/*
 * Shows an edit box pre-filled with the caller's EXTRA_TEXT. When the right action is tapped, it
 * returns the edited text as RESULT_OK under EXTRA_RETURN_RESULT and closes.
 */
package com.bellalia.agoravideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bellalia.agoravideo.R;
import com.bellalia.imsdk.activities.ImBaseActivity;

public class VMeetingInputActivity extends ImBaseActivity implements View.OnClickListener {

    EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_input);
        et = (EditText) findViewById(R.id.edit_text);
        et.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Override
    public void onRightClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, et.getText().toString()));
        finish();
    }

    /**
     * Clicks are ignored here; the result is sent only through onRightClick.
     */
    @Override
    public void onClick(View v) {
    }
}
