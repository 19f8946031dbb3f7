/*
 * Hands onCreate to PayBaseActivity after passing a join point to the start-time tracking aspect;
 * it sets no layout and holds no other state. Its single static join point part is built once when
 * the class loads.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;

import com.bellalia.analysis.track.ActivityStartTimeTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AuthorizeOpenPyActivity extends PayBaseActivity {
    // Join point metadata for the tracking aspect
    private static JoinPoint.StaticPart onCreatePart = null;

    static {
        initJoinPointParts();
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("AuthorizeOpenPyActivity.java", AuthorizeOpenPyActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.openbridges.activity.AuthorizeOpenPyActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 12);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        // As in the other activities, the aspect is called before super.onCreate.
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);

    }
}
