/*
 * Activity that adds only start-time reporting to BaseActivity. The static initializer builds the
 * onCreate join point description once, when the class loads. Each onCreate call then wraps that
 * description in a join point before calling the base activity.
 */
package com.bellalia.community;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.community.activity.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Test extends BaseActivity {
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    static {
        initStaticParts();
    }

    // Describes onCreate for the start time tracking aspect
    private static void initStaticParts() {
        Factory factory = new Factory("Test.java", Test.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.community.Test", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 15);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracker runs before super.onCreate, so its hook sees the call before any base setup
        // happens.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
    }
}
