/*
 * Measures how long each app fragment takes, from the start of onCreateView to the end of
 * onResume, and reports it as a "pageLoad" record through PerformanceAnalysis. onCreateView stores
 * a start time in a map keyed by the fragment's runtime class name. onResume consumes it and
 * records the elapsed milliseconds. onDestroyView and onDestroy discard an entry that was never
 * consumed, and every advice swallows its own exceptions.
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
public class FragmentStartTimeTack implements ITrack {

    private static final FragmentStartTimeTack INSTANCE = new FragmentStartTimeTack();

    /**
     * The single instance the woven join points call.
     */
    public static FragmentStartTimeTack aspectOf() {
        return INSTANCE;
    }

    private final String pkgIdentification = "com.bellalia";

    private final String endSplicing = "-onCreateView()";

    /**
     * One slot per fragment class name, so instances of the same class overwrite each other's
     * start time.
     */
    private HashMap<String, Long> fragmentMap = new HashMap<>();

    /**
     * Either fragment base class matches, so both platform and AndroidX fragments are timed.
     */
    public static final String pagePkg = "(android.app.Fragment||androidx.fragment.app.Fragment)";

    @Before("execution(* " + pagePkg + ".onCreateView(..))")
    public void onCreateView(final JoinPoint joinPoint) {
        try {
            // Only classes whose name contains "com.bellalia" are timed.
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification)) {
                // Key example: "com.bellalia.ui.HomeFragment-onCreateView()"; a fresh onCreateView
                // for the same class replaces any earlier start.
                fragmentMap.put(joinPoint.getThis().getClass().getName() + endSplicing, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }


    @After("execution(* " + pagePkg + ".onResume(..))")
    public void onResume(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification) &&
                    fragmentMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                // Runs after onResume, so e.g. a start of 4000 and a current time of 4300 records
                // 300 ms.
                long createTime = fragmentMap.get(joinPoint.getThis().getClass().getName() + endSplicing);
                // Removing the entry makes only the first resume after a view creation count;
                // later resumes find no key and record nothing.
                fragmentMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
                PerformanceAnalysis.record("pageLoad", null, joinPoint.getThis().getClass().getName(), null, null, null, null, System.currentTimeMillis() - createTime, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    @Before("execution(* " + pagePkg + ".onDestroyView(..))")
    public void onDestroyView(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification) &&
                    fragmentMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                // A view destroyed before onResume leaves no stale start behind, and the next
                // onCreateView stores a fresh one.
                fragmentMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
            }
        } catch (Exception e) {
        }
    }

    @Before("execution(* " + pagePkg + ".onDestroy(..))")
    public void onDestroy(JoinPoint joinPoint) {
        try {
            if (joinPoint.getThis().getClass().getName().contains(pkgIdentification) &&
                    fragmentMap.containsKey(joinPoint.getThis().getClass().getName() + endSplicing)) {
                // Clears the same key as onDestroyView; if that already removed it, containsKey is
                // false and nothing happens.
                fragmentMap.remove(joinPoint.getThis().getClass().getName() + endSplicing);
            }
        } catch (Exception e) {
        }
    }

}
