package com.bellalia.router;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's router, on ARouter. Routes are opened through the proxies of the *Paths classes
 * (e.g. {@code UnionPaths.ActivityX.create().setY(y).start(context)}) or {@link #build(String)}.
 */
public final class DcRouter {

    private static final String TAG = "DcRouter";
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String ROOT_PREFIX = ROUTES_PACKAGE + ".ARouter$$Root$$";
    /** ARouter's own interceptor service, found only when ARouter found its tables */
    private static final String INTERCEPTOR_SERVICE = "/arouter/service/interceptor";

    private static Application app;
    private static boolean greenChannel;

    private DcRouter() {
    }

    public static void openDebug() {
        ARouter.openDebug();
    }

    public static void openLog() {
        ARouter.openLog();
    }

    public static synchronized void init(Application application) {
        app = application;
        ARouter.init(application);
        if (hasRoute(INTERCEPTOR_SERVICE)) {
            return;
        }
        // ARouter reads its tables from the installed APK's dex files; where there are none (a
        // plain JVM run) every group of every root table on the class path is added here.
        ClassLoader loader = DcRouter.class.getClassLoader();
        for (String name : ClassIndex.names(application, loader, ROUTES_PACKAGE, null)) {
            if (name.startsWith(ROOT_PREFIX)) {
                addRoot(loader, name);
            }
        }
        // ARouter started without its interceptor service then; the app declares no interceptor,
        // so routes go without that step.
        greenChannel = true;
    }

    private static void addRoot(ClassLoader loader, String name) {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            ((IRouteRoot) Class.forName(name, true, loader).getConstructor().newInstance()).loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.e(TAG, "cannot add the routes of " + name, e);
        }
    }

    private static boolean hasRoute(String path) {
        try {
            LogisticsCenter.completion(ARouter.getInstance().build(path));
            return true;
        } catch (NoRouteFoundException e) {
            return false;
        }
    }

    public static Postcard build(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        return greenChannel ? postcard.greenChannel() : postcard;
    }

    /** The application given to {@link #init(Application)}. */
    public static Context context() {
        return app;
    }
}
