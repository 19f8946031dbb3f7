package com.bellalia.router;

import android.app.Application;
import android.util.Log;

import com.bellalia.router.dcrouter.services.IDApplicationLike;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.bellalia.router.simpleImpl.Event;
import com.pqixing.annotation.LaunchAppLike;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the modules' AppLikes (the classes marked {@link LaunchAppLike}), starts them and hands
 * them the router's events.
 */
public final class RouterDispatch {

    private static final String TAG = "RouterDispatch";
    /** where the modules live */
    private static final String MODULES_PACKAGE = "com.bellalia";
    /** how a class file marked @LaunchAppLike names its annotation */
    private static final String LAUNCH_MARK = "Lcom/pqixing/annotation/LaunchAppLike;";

    private static final Map<String, IDApplicationLike> modules = new LinkedHashMap<>();
    private static boolean loaded;

    private RouterDispatch() {
    }

    /**
     * Once per process: creates each module's AppLike, calls its onCreateOnUI here and its
     * onCreateOnThread on a worker thread. Needs {@link DApplicationLike#app}.
     */
    public static synchronized void checkIfLikeLoad() {
        if (loaded) {
            return;
        }
        loaded = true;
        final Application app = DApplicationLike.app;
        ClassLoader loader = RouterDispatch.class.getClassLoader();
        List<String> names = new ArrayList<>(ClassIndex.names(app, loader, MODULES_PACKAGE, LAUNCH_MARK));
        Collections.sort(names);
        for (String name : names) {
            if (name.indexOf('$') >= 0) {
                // AppLikes are top-level classes
                continue;
            }
            try {
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(LaunchAppLike.class) && IDApplicationLike.class.isAssignableFrom(type)) {
                    IDApplicationLike like = (IDApplicationLike) type.getConstructor().newInstance();
                    modules.put(like.getModuleName(), like);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.e(TAG, "cannot load module " + name, e);
            }
        }
        final List<IDApplicationLike> started = findAllModule();
        for (IDApplicationLike like : started) {
            like.onCreateOnUI(app);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (IDApplicationLike like : started) {
                    like.onCreateOnThread(app);
                }
            }
        }, "DcRouter-modules").start();
    }

    public static synchronized List<IDApplicationLike> findAllModule() {
        return new ArrayList<>(modules.values());
    }

    /** The module whose getModuleName() is name, or null. */
    public static synchronized IDApplicationLike findModuleByName(String name) {
        return modules.get(name);
    }

    /** Hands the event to the modules in turn; true when one of them took it. */
    public static boolean onEventDispatch(Event event, Object data) {
        for (IDApplicationLike like : findAllModule()) {
            if (like.onEvent(event, data)) {
                return true;
            }
        }
        return false;
    }
}
