package com.bellalia.patientcircle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app as a user under Robolectric: points it at a server through AppConfig's debug
 * entry (as the login screen's environment picker does), opens a screen, follows every activity the
 * app starts (and finishes) and every window it shows, runs the main looper with the clock moving,
 * and acts by steps: type:&lt;view id&gt;=&lt;text&gt;, click:&lt;view id or shown text&gt;,
 * long:&lt;view id or shown text&gt; (a long press), scroll:&lt;view id or shown text&gt; (its list, pager or
 * scroll view a page on), pick:&lt;view id&gt;=&lt;index or text&gt;[,...] (the wheels at or in the view
 * turned to those items), item:[&lt;view id or shown text&gt;=]&lt;position&gt;[:&lt;view id or shown text&gt;] (a tap on
 * the row or cell at that position of the list or grid at or in the view, else the first on the screen, or on
 * the view in it), ime:&lt;view id&gt; (the keyboard's action key), back, wait:&lt;seconds&gt;. A tap on a view
 * outside the window's visible area is refused.
 */
public class AppDriver {

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent request;
        final Activity caller;
        /** resumed: in front; stopped: behind another screen */
        boolean resumed = true, stopped;

        Screen(ActivityController<? extends Activity> controller, Intent request, Activity caller) {
            this.controller = controller;
            this.request = request;
            this.caller = caller;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private int toasts;
    /** Real milliseconds each step lets the app run afterwards (replies, timers). */
    public long settleMillis = 1000;

    /** Points the app at the server (e.g. http://127.0.0.1:8080) as the environment picker's debug entry does. */
    public AppDriver(String server) {
        if (server != null && !server.isEmpty()) {
            AppConfig.init();
            IpModel debug = AppConfig.ipModels.get(AppConfig.DEBUG_IP_POSTION);
            debug.setDebugIp(server);
            AppConfig.changeIp(app, debug);
        }
        toasts = ShadowToast.shownToastCount();
    }

    /** Opens the launcher activity, or the named one, with string extras. */
    public Activity launch(String className, String... extras) throws ClassNotFoundException {
        Intent intent = new Intent();
        if (className == null || className.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            className = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        }
        intent.setComponent(new ComponentName(app.getPackageName(), className));
        for (String kv : extras) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return launch(intent);
    }

    public Activity launch(Intent intent) {
        open(intent, -1, null);
        settle(settleMillis);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the steps, separated by ';', printing the screen after each. */
    public void run(String steps) {
        if (steps == null) return;
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            step(step.trim());
            System.out.println("== after " + step.trim() + ": " + describe());
        }
    }

    public void step(String step) {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        long wait = settleMillis;
        switch (verb) {
            case "type": {
                int eq = arg.indexOf('=');
                View v = find(arg.substring(0, eq));
                if (!(v instanceof TextView)) throw new IllegalArgumentException("no text field " + arg.substring(0, eq));
                v.requestFocus();
                ((TextView) v).setText(arg.substring(eq + 1));
                break;
            }
            case "click":
                click(need(arg));
                break;
            case "long":
                press(need(arg), true);
                break;
            case "scroll":
                scroll(need(arg));
                break;
            case "item": {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:(.*)=)?(\\d+)(?::(.*))?").matcher(arg);
                if (!m.matches()) throw new IllegalArgumentException("not [list=]position[:view in it]: " + arg);
                List<View> roots = m.group(1) == null ? windows() : java.util.Collections.singletonList(need(m.group(1)));
                int position = Integer.parseInt(m.group(2));
                View list = null;
                for (int i = roots.size() - 1; list == null && i >= 0; i--) list = list(roots.get(i));
                View cell = list instanceof AdapterView ? ((AdapterView<?>) list).getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition())
                        : list instanceof RecyclerView ? ((RecyclerView) list).getLayoutManager().findViewByPosition(position) : null;
                View target = cell == null || m.group(3) == null ? cell : in(cell, m.group(3));
                if (target == null) throw new IllegalArgumentException("no list shows a row or cell " + arg + " (" + list + "); it shows " + describe());
                click(target);
                break;
            }
            case "pick": {
                int eq = arg.indexOf('=');
                List<View> wheels = new ArrayList<>();
                wheels(need(arg.substring(0, eq)), wheels);
                String[] items = arg.substring(eq + 1).split(",");
                for (int i = 0; i < items.length; i++) pick(wheels.get(i), items[i]);
                break;
            }
            case "ime": {
                TextView v = (TextView) need(arg);
                int action = v.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                v.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
                break;
            }
            case "back":
                back();
                break;
            case "wait":
                wait = (long) (Double.parseDouble(arg) * 1000);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle(wait);
    }

    /** Lets the app run for real time ms: the main looper's clock moves with it, started activities open, finished ones close. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            follow();
            for (View root : windows()) {
                scrollOn(root);
                keepOnScreen(root);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end || (busy() && System.currentTimeMillis() < end + 10000));
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** What a frame's drawing does, which Robolectric doesn't: a view's smooth scroll (a pager's page change, a scroll view's) moves on. */
    private static void scrollOn(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) scrollOn(((ViewGroup) v).getChildAt(i));
    }

    /**
     * The phone's window manager keeps a centred window on the screen: one pushed past its edge by its offset (a sheet
     * given the screen's height as y) stops at the edge (Robolectric lays it out off the screen, its content 0 wide).
     */
    private void keepOnScreen(View root) {
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) return;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        int maxX = Math.max(app.getResources().getDisplayMetrics().widthPixels - root.getWidth(), 0) / 2;
        int maxY = Math.max(app.getResources().getDisplayMetrics().heightPixels - root.getHeight(), 0) / 2;
        if (lp.gravity != Gravity.CENTER || Math.abs(lp.x) <= maxX && Math.abs(lp.y) <= maxY) return;
        lp.x = Math.max(-maxX, Math.min(maxX, lp.x));
        lp.y = Math.max(-maxY, Math.min(maxY, lp.y));
        app.getSystemService(WindowManager.class).updateViewLayout(root, lp);
    }

    /** Whether a request of the app's HTTP clients (OkHttp's shared dispatcher, volley's queue) is still out. */
    private boolean busy() {
        try {
            okhttp3.Dispatcher d = com.bellalia.net.DCHttpManager.getInstance().getOkHttpClientBuilder().build().dispatcher();
            if (d.runningCallsCount() + d.queuedCallsCount() > 0) return true;
            Field queue = com.bellalia.common.utils.VolleyUtil.class.getDeclaredField("sQueue");
            queue.setAccessible(true);
            Object q = queue.get(null);
            if (q == null) return false;
            Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            java.util.Set<?> requests = (java.util.Set<?>) current.get(q);
            synchronized (requests) {
                for (Object r : requests) {
                    // the IM poll is always out again a moment later: it doesn't keep a step waiting
                    if (!String.valueOf(((com.android.volley.Request<?>) r).getUrl()).contains("im/msg/poll")) return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets the app run until the condition holds, or ms of real time pass; returns whether it holds. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        return condition.getAsBoolean();
    }

    // ---- activities ----

    private void follow() {
        for (boolean changed = true; changed; ) {
            changed = false;
            // Robolectric hands the started intents back newest first: open them in the order they were started
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, s);
            while (shadowOf(app).getNextStartedActivity() != null) ;
            for (ShadowActivity.IntentForResult s : started) {
                open(s.intent, s.requestCode, top());
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.controller.get().isFinishing() || s.controller.get().isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode, Activity caller) {
        ActivityInfo info = resolve(intent);
        if (info == null) {
            // the phone's gallery answers a pick: the user picks its picture
            if (Intent.ACTION_PICK.equals(intent.getAction()) && caller != null) shadowOf(caller).receiveResult(intent, Activity.RESULT_OK,
                    new Intent().setData(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
            // and its crop screen keeps the whole picture, written where the caller asks
            else if ("com.android.camera.action.CROP".equals(intent.getAction()) && caller != null) {
                android.net.Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                try (java.io.InputStream in = app.getContentResolver().openInputStream(intent.getData());
                     java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    in.transferTo(out);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(output));
            }
            else System.out.println("== no activity answers " + intent);
            return;
        }
        intent.setComponent(new ComponentName(app.getPackageName(), info.name));
        for (int i = stack.size() - 1; i >= 0; i--) {
            boolean same = stack.get(i).controller.get().getClass().getName().equals(info.name);
            boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1);
            if (same && single) {
                while (stack.size() > i + 1) {
                    stack.get(stack.size() - 1).controller.get().finish();
                    close(stack.size() - 1);
                }
                stack.get(i).controller.newIntent(intent);
                return;
            }
        }
        if (!stack.isEmpty()) {
            Screen below = stack.get(stack.size() - 1);
            if (below.resumed) {
                below.controller.pause();
                below.resumed = false;
            }
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(new Screen(controller, requestCode >= 0 ? intent : null, caller));
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (stack.size() > 1) {
            Screen below = stack.get(stack.size() - 2);
            if (!below.resumed && !below.stopped && !below.controller.get().isFinishing()) {
                below.controller.stop();
                below.stopped = true;
            }
        }
    }

    private ActivityInfo resolve(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c != null) {
            Intent explicit = new Intent().setClassName(app.getPackageName(), c.getClassName());
            ResolveInfo found = app.getPackageManager().resolveActivity(explicit, 0);
            if (found != null) return found.activityInfo;
            ActivityInfo plain = new ActivityInfo();
            plain.name = c.getClassName();
            return plain;
        }
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo;
    }

    private void close(int index) {
        Screen s = stack.remove(index);
        Activity a = s.controller.get();
        boolean wasTop = index == stack.size();
        if (!a.isDestroyed()) {
            if (s.resumed) s.controller.pause();
            if (!s.stopped) s.controller.stop();
            s.controller.destroy();
        }
        if (s.request != null && s.caller != null && !s.caller.isDestroyed()) {
            ShadowActivity finished = shadowOf(a);
            shadowOf(s.caller).receiveResult(s.request, finished.getResultCode(), finished.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Screen now = stack.get(stack.size() - 1);
            if (!now.controller.get().isFinishing() && !now.resumed) {
                if (now.stopped) now.controller.restart();
                now.controller.resume();
                now.resumed = true;
                now.stopped = false;
            }
        }
    }

    private void back() {
        List<View> roots = windows();
        View topWindow = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        Activity top = top();
        if (top != null && topWindow == top.getWindow().getDecorView()) {
            top.onBackPressed();
        } else if (topWindow != null) {
            topWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            topWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    // ---- windows and views ----

    /** The visible windows of the top activity: its own, then those shown over it (dialogs, popups). */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) return out;
        View decor = top.getWindow().getDecorView();
        out.add(decor);
        for (View root : allRoots()) {
            if (root == decor || isActivityWindow(root) || activityOf(root.getContext()) != top) continue;
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) out.add(root);
        }
        return out;
    }

    private static Activity activityOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean isActivityWindow(View root) {
        for (Screen s : stack) {
            if (s.controller.get().getWindow().getDecorView() == root) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<View> allRoots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A view by id name (e.g. login_btn, android:button1) or by the text it shows, topmost window first. */
    public View find(String what) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = in(roots.get(i), what);
            if (v != null) return v;
        }
        return null;
    }

    /** A view at or inside root by id name or by the text it shows. */
    private View in(View root, String what) {
        int id = 0;
        if (what.startsWith("android:")) id = app.getResources().getIdentifier(what.substring(8), "id", "android");
        else if (what.matches("[A-Za-z_][A-Za-z0-9_]*")) id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        View v = id != 0 ? visibleById(root, id) : null;
        if (v == null) v = byText(root, what, true);
        return v != null ? v : byText(root, what, false);
    }

    private View need(String what) {
        View v = find(what);
        if (v == null) throw new IllegalArgumentException("nothing on the screen is " + what + "; it shows " + describe());
        return v;
    }

    private static View visibleById(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = visibleById(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View byText(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String shown = String.valueOf(((TextView) v).getText()).trim();
            if (exact ? shown.equals(text) : shown.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest parent that takes the click (a list's item through its list). */
    public void click(View v) {
        press(v, false);
    }

    /** Clicks or long-presses the view, or the nearest parent that takes it (a list's item through its list). */
    private void press(View v, boolean longPress) {
        if (!v.getGlobalVisibleRect(new android.graphics.Rect())) throw new IllegalArgumentException("a user can't tap " + v
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + ": it lies outside the window's visible area");
        for (View at = v; at != null; ) {
            ViewParent parent = at.getParent();
            if (longPress ? at.isLongClickable() : at.hasOnClickListeners() || (at.isClickable() && !(at instanceof TextView && at != v))) {
                if (longPress) at.performLongClick();
                else at.performClick();
                return;
            }
            if (!longPress && parent instanceof ViewGroup && !(parent instanceof AdapterView)) {
                // a tap goes on to what lies under a view that doesn't take it (a button's image under its word)
                ViewGroup group = (ViewGroup) parent;
                View under = tapped(group, at.getLeft() - group.getScrollX() + at.getWidth() / 2f, at.getTop() - group.getScrollY() + at.getHeight() / 2f);
                if (under != null) {
                    under.performClick();
                    return;
                }
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                if (!longPress) list.performItemClick(at, position, list.getItemIdAtPosition(position));
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, at, position, list.getItemIdAtPosition(position));
                return;
            }
            at = parent instanceof View ? (View) parent : null;
        }
        // none takes it: the tap lands on what the view shows at its centre (a banner's page)
        View under = v instanceof ViewGroup ? tapped((ViewGroup) v, v.getWidth() / 2f, v.getHeight() / 2f) : null;
        if (longPress) v.performLongClick();
        else (under != null ? under : v).performClick();
    }

    /** The deepest shown child at (x, y) of the group that takes a tap. */
    private static View tapped(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            float cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
            if (child.getVisibility() != View.VISIBLE || cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) continue;
            View deeper = child instanceof ViewGroup ? tapped((ViewGroup) child, cx, cy) : null;
            if (deeper != null) return deeper;
            if (child.hasOnClickListeners()) return child;
        }
        return null;
    }

    /** The first shown list, grid or recycler at or inside the view. */
    private static View list(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof AdapterView || v instanceof RecyclerView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Moves the view, or the nearest parent that scrolls, a page on: a pager to its next page, a list or scroll view by its height (or width). */
    private static void scroll(View v) {
        while (!v.canScrollVertically(1) && !v.canScrollHorizontally(1) && v.getParent() instanceof View) v = (View) v.getParent();
        boolean down = v.canScrollVertically(1);
        try {
            if (v instanceof AbsListView) ((AbsListView) v).smoothScrollBy(v.getHeight(), 300);
            // a swipe scrolls a recycler with nested scrolling: a collapsing header above it moves first
            else if (v instanceof RecyclerView) {
                java.lang.reflect.Method swipe = RecyclerView.class.getDeclaredMethod("smoothScrollBy", int.class, int.class, android.view.animation.Interpolator.class, int.class, boolean.class);
                swipe.setAccessible(true);
                swipe.invoke(v, down ? 0 : v.getWidth(), down ? v.getHeight() : 0, null, RecyclerView.UNDEFINED_DURATION, true);
            }
            else if (hasMethod(v, "getCurrentItem")) v.getClass().getMethod("setCurrentItem", int.class, boolean.class).invoke(v, (int) v.getClass().getMethod("getCurrentItem").invoke(v) + 1, true);
            else v.getClass().getMethod("smoothScrollBy", int.class, int.class).invoke(v, down ? 0 : v.getWidth(), down ? v.getHeight() : 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't scroll " + v, e);
        }
    }

    /** The wheels (a WheelView's setCurrentItem, a NumberPicker) at or inside the view, in order. */
    private static void wheels(View v, List<View> out) {
        if (v instanceof NumberPicker || hasMethod(v, "setCurrentItem")) out.add(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    private static boolean hasMethod(View v, String name) {
        for (java.lang.reflect.Method m : v.getClass().getMethods()) if (m.getName().equals(name)) return true;
        return false;
    }

    /**
     * Turns the wheel to the item (its index, or the text it shows) as a user's swipe does: a NumberPicker's
     * value with its change listener told, or a wheel's current item, then its scrolling listeners told it
     * started and came to rest.
     */
    private static void pick(View wheel, String item) {
        try {
            if (wheel instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) wheel;
                int index = item.matches("\\d+") ? Integer.parseInt(item) : java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(item);
                java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                set.setAccessible(true);
                set.invoke(picker, picker.getMinValue() + index, true);
                return;
            }
            int index = item.matches("\\d+") ? Integer.parseInt(item) : -1;
            Object adapter = field(wheel, "Adapter");
            for (int i = 0; index < 0 && i < (int) method(adapter, "getItemsCount").invoke(adapter); i++) {
                if (item.equals(String.valueOf(method(adapter, "getItemText").invoke(adapter, i)))) index = i;
            }
            wheel.getClass().getMethod("setCurrentItem", int.class).invoke(wheel, index);
            for (Object listener : (List<?>) field(wheel, "scrollingListeners")) {
                method(listener, "onScrollingStarted").invoke(listener, wheel);
                method(listener, "onScrollingFinished").invoke(listener, wheel);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't turn " + wheel + " to " + item, e);
        }
    }

    /** The value of the object's field whose name ends so (case aside), its class or a superclass's. */
    private static Object field(Object o, String nameEnd) throws IllegalAccessException {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().toLowerCase().endsWith(nameEnd.toLowerCase())) {
                    f.setAccessible(true);
                    return f.get(o);
                }
            }
        }
        return null;
    }

    /** The object's method of that name, its class's or a superclass's, callable from here. */
    private static java.lang.reflect.Method method(Object o, String name) throws NoSuchMethodException {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The top screen's class, its texts, the texts of windows over it and the toasts since the last look. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append(top == null ? "(no screen)" : top.getClass().getName());
        if (stack.size() > 1) {
            sb.append("  (over");
            for (int i = stack.size() - 2; i >= 0; i--) sb.append(' ').append(stack.get(i).controller.get().getClass().getSimpleName());
            sb.append(')');
        }
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            List<String> texts = new ArrayList<>();
            collect(roots.get(i), texts);
            sb.append(i == 0 ? "\n  screen: " : "\n  window: ").append(String.join(" | ", texts));
        }
        if (ShadowToast.shownToastCount() > toasts) sb.append("\n  toast: ").append(lastToast());
        toasts = ShadowToast.shownToastCount();
        return sb.toString();
    }

    private static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "' color=" + Integer.toHexString(((TextView) v).getCurrentTextColor()) : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** The text of the last toast shown (its view's texts when it has its own view). */
    public static String lastToast() {
        String text = ShadowToast.getTextOfLatestToast();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if ((text == null || text.isEmpty()) && toast != null && toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            collect(toast.getView(), texts);
            text = String.join(" | ", texts);
        }
        return text;
    }

    /** The visible texts of the top screen and the windows over it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) collect(root, texts);
        return texts;
    }

    /** The visible texts at or inside the view. */
    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Writes the top screen with the windows over it as a PNG. */
    public void png(File file) throws Exception {
        List<View> roots = windows();
        if (System.getProperty("start.dump") != null) for (View root : roots) dump(root, "");
        if (roots.isEmpty()) return;
        View base = roots.get(0);
        int w = Math.max(base.getWidth(), 1), h = Math.max(base.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            int x = 0, y = 0;
            if (i > 0) {
                canvas.drawColor(0x66000000);
                boolean placed = root.getLayoutParams() instanceof WindowManager.LayoutParams;
                int gravity = placed ? ((WindowManager.LayoutParams) root.getLayoutParams()).gravity : Gravity.CENTER;
                // a window's offset from its gravity's edge (a popup dropped below its anchor)
                int offset = placed ? ((WindowManager.LayoutParams) root.getLayoutParams()).y : 0;
                int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK, offsetX = placed ? ((WindowManager.LayoutParams) root.getLayoutParams()).x : 0;
                x = horizontal == Gravity.RIGHT ? w - root.getWidth() - offsetX : horizontal == Gravity.LEFT ? offsetX : Math.max((w - root.getWidth()) / 2, 0);
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                y = vertical == Gravity.BOTTOM ? h - root.getHeight() - offset : vertical == Gravity.TOP ? offset : (h - root.getHeight()) / 2 + offset;
            }
            canvas.save();
            canvas.translate(x, Math.max(y, 0));
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
