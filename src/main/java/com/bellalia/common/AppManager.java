/*
 * Tracks the app's live activities and whether the app is in the foreground, and lets callers
 * close activities by instance, class or name. It is registered as a router module, fetched
 * through getAppManager() by its module name, and hooks itself into the activity lifecycle in
 * onCreateOnUI(). onActivityCreated and onActivityDestroyed push and drop entries in
 * activityStack, so its last element is the most recently created live activity. onActivityStarted
 * and onActivityStopped keep a static count of started activities. When that count goes from 0 to
 * 1 or from 1 to 0, they notify every router module and registered listener.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellalia.common.utils.DcLog;
import com.bellalia.common.widget.BuildUtils;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.dcrouter.services.IDApplicationLike;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.pqixing.annotation.LaunchAppLike;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

@LaunchAppLike
public class AppManager extends DApplicationLike implements Application.ActivityLifecycleCallbacks {
    /**
     * The cast holds only while the module registered under "AppManager" is this class;
     * getModuleName() supplies that name.
     */
    public static synchronized AppManager getAppManager() {
        return (AppManager) RouterDispatch.findModuleByName("AppManager");
    }

    /**
     * Ordered by creation, and most methods here walk it from the top down. Additions and
     * removeActivity(Activity) lock it, but the lookup and loop methods do not.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();

    public AppManager() {
        super();
    }


    public Activity getActivity(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= activityStack.size())
            return null;
        return activityStack.get(index);
    }
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 活动的Activity数量
     **/
    public static int activityCount;

    public int size() {
        return activityStack.size();
    }

    /**
     * 将其他Activity加入Activity队列中
     **/
    public void addActivity(Activity activity) {
        synchronized (activityStack) {
            activityStack.add(activity);
        }
        DcLog.e("AppManager", activity.getLocalClassName());
    }

    /**
     * 最顶层的Activity
     **/
    public Activity currentActivity() {
        if (activityStack.size() == 0)
            return null;

        return activityStack.lastElement();

    }

    /**
     * 结束当前Activity
     **/
    public void finishActivity() {
        // Stack.lastElement() throws NoSuchElementException when no activity is tracked.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public Stack<Activity> getAllActivity() {
        return activityStack;
    }

    /**
     * 结束指定Activity
     **/
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed first so the stack no longer lists it while it finishes. The later removal
            // in onActivityDestroyed then finds nothing, which does no harm.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 移除指定Activity
     **/
    public void removeActivity(Activity activity) {
        if (activity != null) {
            synchronized (activityStack) {
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 结束指定的Activity类名
     *
     * @param clz
     */
    public void finishActivity(Class<?> clz) {
        // Walking from the top down means a removal only shifts entries already visited, so no
        // match is skipped.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);

            if (activity.getClass().equals(clz))
                finishActivity(activity);
        }
    }

    /**
     * 结束所有Activity
     **/
    public void finishAllActivity() {
        synchronized (activityStack) {

            // Works on a copy and clears the stack before finishing, so the destroy callbacks that
            // follow have nothing left to remove. Activities already finishing are not finished
            // again.
            List<Activity> temp = new LinkedList<Activity>();
            temp.addAll(activityStack);
            activityStack.clear();

            for (Activity activity : temp) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束除指定类以外的所有Activity
     **/
    public void finishAllActivityExcept(Class<?> cls) {
        synchronized (activityStack) {
            // Iterates a copy because finishActivity removes entries from activityStack during the
            // loop. Every instance of cls survives.
            List<Activity> temp = new LinkedList<Activity>();
            temp.addAll(activityStack);

            for (Activity activity : temp) {
                if (activity != null && !activity.getClass().equals(cls) && !activity.isFinishing()) {
                    finishActivity(activity);
                }
            }
        }
    }


    /**
     * 结束所有Activity并退出应用
     **/
    public void AppExit(Context context) {
        // Finishes everything, asks ActivityManager to restart the package, then ends the process.
        // Any exception silently skips the remaining steps.
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public void showActivity(Class<?> clz) {
        // Finishes every activity whose class is not clz and keeps all instances of clz, wherever
        // they sit.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);

            if (activity.getClass().equals(clz))
                continue;
            else
                finishActivity(activity);
        }
    }

    /**
     * 获取拥有的类。
     *
     * @param clz
     * @return
     */
    public Activity getActivity(Class<?> clz) {
        Activity activity = null;
        // When several instances exist, the topmost one is returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            activity = activityStack.get(i);
            if (activity.getClass().equals(clz))
                return activity;
        }
        return null;
    }

    /**
     * 删除指定之前的Activity
     *
     * @param clz
     */
    public void removeUpActivity(Class<?> clz) {
        try {
            // Finishes from the top down and stops at the first instance of clz, leaving it and
            // everything below. Example: with stack [A, B, C, D] and clz = B, D and C are
            // finished. If clz is absent, every activity is finished.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity == null)
                    continue;
                else {
                    if (activity.getClass().equals(clz))
                        break;
                    else
                        finishActivity(activity);
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * 不管在哪个位置,直接删除指定的Activity
     *
     * @param clz
     */
    public void removeActivity(Class<?> clz) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(clz)) {
                finishActivity(activity);
            }
        }
    }

    public void removeActivityByClassName(String clz) {
        try {
            int size = activityStack.size();
            if (!TextUtils.isEmpty(clz)) {
                for (int i = (size - 1); i >= 0; i--) {
                    Activity activity = activityStack.get(i);
                    // Matches by suffix of the fully qualified name and finishes only the topmost
                    // match. For example, "LoginActivity" matches both com.x.LoginActivity and
                    // com.x.QuickLoginActivity. An empty name does nothing.
                    if (activity.getClass().getName().endsWith(clz)) {
                        finishActivity(activity);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查询堆栈是否已经有这个类.
     *
     * @param clz
     */
    public boolean haveActivity(Class<?> clz) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(clz))
                return true;
        }
        return false;
    }

    @Override
    public void onCreateOnUI(Application application) {
        // This registration is what drives the stack and the foreground count; without it neither
        // is updated.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onCreateOnThread(Application application) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BuildUtils.onCreate(activity);
        addActivity(activity);

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // activityCount++ yields the old value, so the callbacks fire only on a start when no
        // activity was started. Example: a change from 0 to 1 notifies, one from 1 to 2 does not.
        if ((activityCount++) == 0) {
            for (IDApplicationLike dApplicationLike : RouterDispatch.findAllModule()) {
                dApplicationLike.onAppForeGround(activity);
            }
            for (AppStatusListener listener : mAppStatusListeners) {
                listener.onAppForeGround(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement yields the new value, so the background callbacks fire when the last
        // started activity stops, for example on a change from 1 to 0.
        if ((--activityCount) == 0) {
            for (IDApplicationLike dApplicationLike : RouterDispatch.findAllModule()) {
                dApplicationLike.onAppBackGroup(activity);
            }
            for (AppStatusListener listener : mAppStatusListeners) {
                listener.onAppBackGroup(activity);
            }
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BuildUtils.onDestroy(activity);
        removeActivity(activity);
    }


    @Override
    public String getModuleName() {
        return "AppManager";
    }

    /**
     * Listeners are held until unregistered. The list allows duplicates, so a listener added twice
     * is notified twice.
     */
    private ArrayList<AppStatusListener> mAppStatusListeners = new ArrayList<>();

    public void registerAppStatusListener(AppStatusListener appStatusListener) {
        this.mAppStatusListeners.add(appStatusListener);
    }

    public void unregisterAppStatusListener(AppStatusListener appStatusListener) {
        this.mAppStatusListeners.remove(appStatusListener);
    }

    public interface AppStatusListener {
        void onAppForeGround(Activity currentActivity);

        void onAppBackGroup(Activity currentActivity);
    }
}
