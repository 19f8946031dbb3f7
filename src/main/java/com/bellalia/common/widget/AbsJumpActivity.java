package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Trampoline for JumpHelper's "com.bellalia.common.jumphelper" action: it opens the screen its
 * subclass names for the "type_jump_activity" extra, passing the extras on, and closes.
 */
public abstract class AbsJumpActivity extends Activity {

    /** The activity for a target name, or null when there is none. */
    public abstract Class<?> getClassByString(String s);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent from = getIntent();
        Class<?> target = getClassByString(from.getStringExtra("type_jump_activity"));
        if (target != null) {
            Intent intent = new Intent(this, target);
            if (from.getExtras() != null) {
                intent.putExtras(from.getExtras());
            }
            startActivity(intent);
        }
        finish();
    }
}
