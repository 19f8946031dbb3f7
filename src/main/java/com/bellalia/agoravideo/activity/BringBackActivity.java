/*
 * Activity that reports its onCreate to ActivityStartTimeTrack and then finishes at once, without
 * setting any content.
 */
package com.bellalia.agoravideo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bellalia.analysis.track.ActivityStartTimeTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BringBackActivity extends Activity {
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    static {
        // Builds the static join point once, when the class loads, so each onCreate only creates
        // the per-call join point.
        initJoinPoints();
    }

    // Static join point describing onCreate, used for start time tracking
    private static void initJoinPoints() {
        Factory factory = new Factory("BringBackActivity.java", BringBackActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.agoravideo.activity.BringBackActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes this as both this and target, with the bundle as the argument, to the tracker
        // before super.onCreate runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        finish();
    }
}
