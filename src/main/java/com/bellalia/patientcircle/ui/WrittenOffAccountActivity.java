/*
 * Shows the written-off account layout with a back button that closes the screen and an apply
 * button that opens WrittenOffAccountVerifyActivity. onCreate sets the layout and wires both
 * buttons to onClick. AspectJ join points built once in the static block go to
 * ActivityStartTimeTrack at the start of onCreate and to ViewTrack after each click.
 */
package com.bellalia.patientcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.patientcircle.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WrittenOffAccountActivity extends BaseActivity implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    static {
        ajc$preClinit();
    }

    // Join point descriptors used by the tracking aspects
    private static void ajc$preClinit() {
        Factory factory = new Factory("WrittenOffAccountActivity.java", WrittenOffAccountActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.WrittenOffAccountActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 14);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.WrittenOffAccountActivity",
                "android.view.View", "v", "", "void"), 23);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        // The start-time aspect runs before super.onCreate, so it sees creation begin before any
        // base-class work.
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_written_off_account);
        // The theme is set after the layout is inflated, so views already created keep the theme
        // they were built with.
        setTheme(R.style.ActionSheetStyleiOS7);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.apply_written_off_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ViewTrack is called in finally, so every click is reported even if finish or
        // startActivity throws.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
        try {
            int id = v.getId();
            if (id == R.id.back_button) {
                finish();
            } else if (id == R.id.apply_written_off_button) {
                // The verify screen opens on top, and this screen stays in the back stack beneath
                // it.
                startActivity(new Intent(this, WrittenOffAccountVerifyActivity.class));
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }
}
