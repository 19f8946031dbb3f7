/*
 * Starts an activity of this package for a jumpTo key and holds a replaceable callback object for
 * app-wide user and session queries. jump builds its intent in getNewIntent, which asks the first
 * activity answering the jumphelper action to map the key to a class, and otherwise falls back to
 * an implicit intent for that action. Either way the key, requestCode and caller extras go along.
 * The static method field is read by invokeMethod, so init should run before code relies on it.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.bellalia.common.BellaLiaApplication;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Routes a jumpTo key to an activity of this package, found through the
 * com.bellalia.common.jumphelper action.
 */
@Deprecated
public class JumpHelper {
    /**
     * Default callback until init replaces it; invokeMethod reflects on whichever object is
     * current.
     */
    public static MethodDispath method = new DefJumpMethod();

    public interface MethodDispath {
        boolean isLogin();

        boolean isIdentification(boolean jump, Activity context);

        boolean isStatusBarCustomizeEnable();

        boolean checkUserLevel(String jumpTo, String plat, Activity context);

        AppType getAppType();

        String getToken();

        String getUserId();

        String getUserName();

        String getTelephone();

        String getUserHeadPic();

        String getPatientId();

        int getUserType();
    }

    public static void init(MethodDispath method) {
        JumpHelper.method = method;
    }

    /**
     * From an Activity the request code goes through startActivityForResult, where a negative code
     * asks for no result. Other contexts need FLAG_ACTIVITY_NEW_TASK, added only after
     * getNewIntent has set the caller's flags, so it is not overwritten.
     */
    public static void jump(Context context, Intent intent, String jumpTo, int requestCode){
        if (context == null || TextUtils.isEmpty(jumpTo)) {
            Log.w("JumpHelper", "jump: context  or jumpTo is null , please check");
            return;
        }
        Intent newIntent = getNewIntent(context, intent, jumpTo, requestCode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(newIntent, requestCode);
        } else {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        }
    }

    public static void jumpToCommunity(Activity activity, String page, String id) {
        Intent intent = new Intent();
        intent.putExtra("page", page);
        intent.putExtra("id", id);
        // With requestCode -1 no result comes back, and the calling activity is finished right
        // after the launch.
        jump(activity, intent, "Community",-1);
        activity.finish();
    }

    public static void jump(Fragment fragment, Intent intent, String jumpTo, int requestCode){
        if (fragment == null || TextUtils.isEmpty(jumpTo)) {
            Log.w("JumpHelper", "jump: fragment  or jumpTo is null , please check");
            return;
        }
        // fragment.getContext() is null when the fragment is not attached, and getNewIntent then
        // fails on getPackageName.
        Intent newIntent = getNewIntent(fragment.getContext(), intent, jumpTo, requestCode);
        fragment.startActivityForResult(newIntent, requestCode);
    }

    private static Intent getNewIntent(Context context, Intent intent, String jumpTo, int requestCode) {
        Intent classIntent = getClassIntent(context, jumpTo);
        if (classIntent == null) {
            classIntent = new Intent("com.bellalia.common.jumphelper");
        }
        // Copies only the caller's extras, and a null intent adds none; setFlags below replaces
        // the flags rather than merging them.
        classIntent.putExtras(intent == null ? new Intent() : intent);
        classIntent.putExtra("requestCode", requestCode);
        classIntent.putExtra("type_jump_activity", jumpTo);
        classIntent.addCategory(Intent.CATEGORY_DEFAULT);
        classIntent.setPackage(context.getPackageName());
        if (intent != null) {
            classIntent.setFlags(intent.getFlags());
        }
        return classIntent;
    }

    private static Intent getClassIntent(Context context, String jumpTo) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("com.bellalia.common.jumphelper");
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        if (resolveInfos == null || resolveInfos.size() == 0) {
            return null;
        }

        String name = resolveInfos.get(0).activityInfo.name;
        Log.w("JumpHelper", "getClassIntent: name = " + name);
        try {
            // The resolved activity class is created through its no-argument constructor just to
            // call its getClassByString(String), and the returned Class becomes the explicit
            // target. Any reflection failure, or a result that is not a Class, ends in null, and
            // the caller then falls back to the implicit action intent.
            Class<?> aClass = Class.forName(name);
            Object obj = aClass.newInstance();
            Method method = aClass.getMethod("getClassByString", String.class);
            Object object = method.invoke(obj, jumpTo);
            if (obj instanceof Activity) {
                return new Intent(context, (Class<?>) object);
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static <T> T invokeMethod(String method, Object... value) {
        // Calls the first public method of the current callback whose name matches, whatever its
        // parameter types. Exceptions show a toast and return null; no name match returns null
        // without a toast. Because the cast is unchecked, a wrong T shows up as a
        // ClassCastException at the caller.
        try {
            Method[] methods = JumpHelper.method.getClass().getMethods();
            for (Method m : methods) {
                if (TextUtils.equals(method, m.getName())) {
                    return (T) m.invoke(JumpHelper.method, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(BellaLiaApplication.getUniqueInstance(), method + " do not found!");
        }
        return null;
    }

    public enum AppType {
        PATEIN, DOCTOR, ASSISTANT, DRUGSHOP
    }
}
