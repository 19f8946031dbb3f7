/*
 * Tracks page views of both platform and androidx fragments by running advice after their
 * lifecycle and visibility methods and handing the fragment and join point to TrackProcessKt.
 * onViewCreated is forwarded first. onStart then tracks, asynchronously, a fragment that is not
 * hidden and is flagged as outside a ViewPager. onHiddenChanged and setUserVisibleHint track only
 * when the fragment has just become visible. Private helpers read state through whichever Fragment
 * type the target is.
 */
package bellalia.aspectjx.track;

import android.os.Bundle;

import bellalia.aspectjx.PathParse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class FragmentTack implements ITrack {

    private static final FragmentTack INSTANCE = new FragmentTack();

    /**
     * The single instance the woven join points call.
     */
    public static FragmentTack aspectOf() {
        return INSTANCE;
    }

    private static final String TAG = "FragmentTack";
    public static final String pagePkg = "(android.app.Fragment||androidx.fragment.app.Fragment)";

    /**
     * Runs after onViewCreated finishes, even if it threw, and so precedes the onStart tracking.
     */
    @After("execution(* " + pagePkg + ".onViewCreated(..))")
    public void onViewCreated(JoinPoint joinPoint){
        TrackProcessKt.initPathForFragment(joinPoint);
    }
    @After("execution(* " + pagePkg + ".onStart(..))")
    public void onStart(JoinPoint joinPoint){
        Object aThis = joinPoint.getTarget();
        // Hidden fragments are skipped, as is any fragment not explicitly flagged "N" under the
        // path_in_viewpager argument.
        if (!isHide(aThis)&&notInViewPager(aThis)) {
            TrackProcessKt.trackAsync(aThis, joinPoint);
        }
    }
    @After("execution(* " + pagePkg + ".onHiddenChanged(..))")
    public void onHiddenChanged(JoinPoint joinPoint){
        Object aThis = joinPoint.getTarget();

        // isHidden is read after onHiddenChanged returned, so it reflects the new state; only the
        // visible branch calls track, so the label passed is always "onStart".
        boolean inVisibleForUser = !isHide(aThis);
        String ru = inVisibleForUser ? "onStart" : "onStop";
        boolean isResume = inVisibleForUser;
        if(isResume){
            TrackProcessKt.track(aThis,joinPoint,ru,false);
        }

    }
    @After("execution(* " + pagePkg + ".setUserVisibleHint(..))")
    public void setUserVisibleHint(JoinPoint joinPoint) {
        Object aThis = joinPoint.getTarget();
        // The hint is read after setUserVisibleHint ran, so a call with true tracks the fragment
        // as "onStart" and a call with false records nothing.
        boolean inVisibleForUser = getUserVisibleHint(aThis);
        String ru = inVisibleForUser ? "onStart" : "onStop";
        boolean isResume = inVisibleForUser;
        if(isResume){
            TrackProcessKt.track(aThis,joinPoint,ru,false);
        }
    }
    private boolean isOnResume(Object aThis) {
        if (aThis instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) aThis;
            return fragment.isResumed();
        } else if (aThis instanceof android.app.Fragment) {
            android.app.Fragment _fragment = (android.app.Fragment) aThis;
            return _fragment.isResumed();
        } else {
            return false;
        }
    }

    /**
     * Gives false for a target of neither Fragment type, so the setUserVisibleHint advice skips
     * it.
     */
    private boolean getUserVisibleHint(Object aThis) {
        if (aThis instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) aThis;
            return fragment.getUserVisibleHint();
        } else if (aThis instanceof android.app.Fragment) {
            android.app.Fragment _fragment = (android.app.Fragment) aThis;
            return _fragment.getUserVisibleHint();
        } else {
            return false;
        }

    }

    /**
     * Gives false for a target of neither Fragment type, so onStart and onHiddenChanged treat it
     * as shown.
     */
    private boolean isHide(Object aThis) {
        if (aThis instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) aThis;
            return fragment.isHidden();
        } else if (aThis instanceof android.app.Fragment) {
            android.app.Fragment _fragment = (android.app.Fragment) aThis;
            return _fragment.isHidden();
        } else {
            return false;
        }
    }

    /**
     * Precondition: the target is one of the two Fragment types, since anything not androidx is
     * cast to the platform class. Null arguments or a missing key give false.
     */
    private boolean notInViewPager(Object aThis) {
        Bundle arguments =null;
        if (aThis instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) aThis;
            arguments = fragment.getArguments();
        } else {
            android.app.Fragment fragment = (android.app.Fragment) aThis;
            arguments = fragment.getArguments();
        }
        if(arguments==null){
            return false;
        }
        return "N".equals(arguments.getString(PathParse.INSTANCE.getPath_in_viewpager()));
    }
}
