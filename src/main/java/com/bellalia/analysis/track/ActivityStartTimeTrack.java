/*
 * Measures how long each app activity takes, from the start of onCreate to the end of
 * onPostResume, and reports it as a "pageLoad" record through PerformanceAnalysis. onCreate stores
 * a start time in a map keyed by the activity's runtime class name. onPostResume consumes that
 * entry and records the elapsed milliseconds, and onDestroy discards an entry that was never
 * consumed.
 */
package com.bellalia.analysis.track;

import com.bellalia.analysis.PerformanceAnalysis;

import bellalia.aspectjx.track.ITrack;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ActivityStartTimeTrack implements ITrack {

    private static final ActivityStartTimeTrack INSTANCE = new ActivityStartTimeTrack();

    /**
     * The single instance the woven join points call.
     */
    public static ActivityStartTimeTrack aspectOf() {
        return INSTANCE;
    }

    private final String pkgIdentification = "com.bellalia";

    private final String endSplicing = "-onCreate()";

    /**
     * Keyed by class name, so two live instances of the same activity class share one slot and a
     * later onCreate overwrites the earlier start time.
     */
    private HashMap<String, Long> activityMap = new HashMap<>();

    public static final String pagePkg = "(android.app.Activity)";

    @Before("execution(* " + pagePkg + ".onCreate(..))")
    public void onCreate(final JoinPoint joinPoint) {
        // Each advice body swallows every exception, so a tracking failure never propagates into
        // the activity's own lifecycle method.
        try {
            // Only classes whose name contains "com.bellalia" are timed; framework and library
            // activities are ignored.
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                // getThis() is the running instance, so the key is the concrete subclass name plus
                // the suffix, e.g. "com.bellalia.ui.HomeActivity-onCreate()".
                activityMap.put(joinPoint.getThis().getClass().getName() + endSplicing, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }


    @After("execution(* " + pagePkg + ".onPostResume(..))")
    public void onPostResume(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification) &&
                    activityMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                // Runs after onPostResume, so the time covers the whole resume; e.g. a start of
                // 1000 and a current time of 1350 reports 350 ms.
                long createTime = activityMap.get(joinPoint.getThis().getClass().getName() + endSplicing);
                // Removing the entry means only the first resume after a create is reported; later
                // resumes find no key and record nothing.
                activityMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
                PerformanceAnalysis.record("pageLoad", null, joinPoint.getThis().getClass().getName(), null, null, null, null, System.currentTimeMillis() - createTime, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    @Before("execution(* " + pagePkg + ".onDestroy(..))")
    public void onDestroy(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification) &&
                    activityMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                // Drops a start time whose onPostResume never came, so it can't be paired with a
                // later resume.
                activityMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
            }
        } catch (Exception e) {
        }
    }


}
