package com.bellalia.analysis.track;

import android.os.SystemClock;

import com.bellalia.analysis.PerformanceAnalysis;

import bellalia.aspectjx.track.ITrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * Times the app's launch, from the Application's onCreate until the main screen first resumes,
 * and reports the span as "appLaunch".
 */
@Aspect
public class YSQAppLaunchTimeTrack implements ITrack {

    private static final YSQAppLaunchTimeTrack INSTANCE = new YSQAppLaunchTimeTrack();

    /**
     * 0 once the launch has been reported.
     */
    private long launchStart;

    public static YSQAppLaunchTimeTrack aspectOf() {
        return INSTANCE;
    }

    @Before("execution(* com.bellalia.patientcircle.DApplication.onCreate())")
    public void appOnCreate() {
        launchStart = SystemClock.elapsedRealtime();
    }

    @After("execution(* com.bellalia.patientcircle.ui.MainActivity.onResume())")
    public void mainOnResume(JoinPoint joinPoint) {
        if (launchStart <= 0) return;
        long time = SystemClock.elapsedRealtime() - launchStart;
        launchStart = 0;
        PerformanceAnalysis.record("appLaunch", null, joinPoint.getThis().getClass().getName(), null, null, null, null, time, 0, 0);
    }
}
