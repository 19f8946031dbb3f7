/*
 * Opens several shared screens and the main screen with the intents their callers build, then
 * checks what each one shows or does. A MockWebServer is started before each test and shut down
 * after it; it serves pages, files, image URLs and JSON. Tests that go through the app's own API
 * point it at the server with AppConfig.changeIp. waitFor pumps the main looper until an
 * asynchronous load ends. find and texts walk the view tree depth first to reach views the tests
 * do not look up by id.
 */
package com.bellalia.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;
import com.bellalia.common.diseasetag.activity.SelectDiseaseCatActivity;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse.DiseaseTag;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.superfileview.WebFileDisplayActivity;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.mode.PatientDeveloperModel;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.router.proxy.CommonPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The common screens, and the main screen, open with the extras their callers give them. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own server and port. URLs
     * from server.url are only meaningful inside that test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Alternates running posted main-thread work with 10 ms sleeps, for up to 10 s, so network
     * replies can post their results back. On timeout it returns without failing and leaves the
     * next assertion to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void lightAppRouteLoadsItsPageAndShowsThePagesTitle() {
        String url = server.url("/page.html").toString();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route only starts an activity from the caller. The started intent is captured and
        // then built as a real activity to see what it does with the url and name.
        CommonPaths.ActivityLightApp.create().setUrl(url).setName("健康档案").start(from);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // The route resolves to WebActivity, which is held here as a LightAppActivity to reach its
        // web view.
        LightAppActivity<?> activity = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        TextView title = activity.findViewById(R.id.title_text);
        assertEquals("健康档案", title.getText().toString());
        WebView web = activity.getWebview();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calling the chrome client's title callback by hand checks that a page title received
        // later replaces the name given in the route.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的档案");
        assertEquals("我的档案", title.getText().toString());
    }

    @Test
    public void webFileDisplayDownloadsTheFileAtItsUrl() throws Exception {
        // The body is queued before the URL is requested so the download receives it. At the end
        // the file is read back from where Downloader keeps it for that URL.
        server.enqueue(new MockResponse().setBody("%PDF-1.4 report"));
        String url = server.url("/files/report.pdf").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebFileDisplayActivity.class).putExtra("url", url);
        Activity activity = Robolectric.buildActivity(WebFileDisplayActivity.class, intent).setup().get();
        ProgressBar progress = find(activity.getWindow().getDecorView(), ProgressBar.class);
        // The progress bar turning GONE marks the end of the download. The screen must still be
        // open afterwards.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(activity.isFinishing());
        assertEquals("/files/report.pdf", server.takeRequest().getPath());
        assertEquals("%PDF-1.4 report", new String(java.nio.file.Files.readAllBytes(Downloader.getInstance().getFile(url).toPath())));
    }

    @Test
    public void selectDiseaseCatListsTheTreeFromTheServer() throws Exception {
        // The debug IP is the server's base URL with its trailing slash removed by
        // replaceAll("/$", "").
        AppConfig.changeIp(RuntimeEnvironment.getApplication(), new IpModel("调试环境", "debug", "", false, "")
                .setDebugIp(server.url("").toString().replaceAll("/$", "")));
        // A tree of one group holding one child: the list must show a single group whose first
        // child is that disease tag.
        server.enqueue(new MockResponse().setBody("{\"resultCode\":\"1\",\"data\":[{\"id\":\"c1\",\"name\":\"心血管\","
                + "\"children\":[{\"id\":\"d1\",\"name\":\"高血压\"}]}]}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start is called as a caller would call it, with a null selection, 1 and false. The
        // intent it starts is then built as the real screen.
        SelectDiseaseCatActivity.start(from, null, 1, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        SelectDiseaseCatActivity activity = Robolectric.buildActivity(SelectDiseaseCatActivity.class, intent).setup().get();
        ExpandableListView list = find(activity.getWindow().getDecorView(), ExpandableListView.class);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // The path is cut at the first '?' so that only the path part is compared with TREE_PATH.
        assertEquals("/" + SelectDiseaseCatActivity.TREE_PATH, server.takeRequest().getPath().split("\\?")[0]);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        DiseaseTag child = (DiseaseTag) list.getExpandableListAdapter().getChild(0, 0);
        assertEquals("高血压", child.name);
    }

    @Test
    public void developerScreenListsTheModelsShortcuts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeveloperActivity.class)
                .putExtra(DeveloperActivity.EXTRA_MODELS, new String[]{PatientDeveloperModel.class.getName()});
        Activity activity = Robolectric.buildActivity(DeveloperActivity.class, intent).setup().get();
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        // With the one model class given, the shortcut list must hold eight entries, and the first
        // must carry the label asserted here.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Codova调试", list.getAdapter().getItem(0));
    }

    @Test
    public void dialogAlertShowsTheMessageAndClosesWithIt() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // The top activity is registered with AppManager first, because the dialog screen's intent
        // is read from that activity's started intents.
        com.bellalia.common.AppManager.getAppManager().addActivity(top);
        DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
        Intent intent = shadowOf(top).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(DialogAlertActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未识别内容，请更新版本", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button and running the looper must finish the screen that hosts
        // the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiImageViewerOpensAtTheGivenPicture() {
        // Three image URLs are given with position 1. The pager must hold three pages with index 1
        // current, and the first TextView in the tree must show the position one-based, as 2/3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageViewerActivity.class)
                .putExtra("position", 1)
                .putStringArrayListExtra("imageUrls", new ArrayList<>(Arrays.asList(
                        server.url("/a.jpg").toString(), server.url("/b.jpg").toString(), server.url("/c.jpg").toString())));
        MultiImageViewerActivity activity = Robolectric.buildActivity(MultiImageViewerActivity.class, intent).setup().get();
        assertEquals(1, activity.getCurrentPosition());
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        TextView indicator = find(activity.getWindow().getDecorView(), TextView.class);
        assertEquals("2/3", indicator.getText().toString());
        assertEquals(View.VISIBLE, indicator.getVisibility());
    }

    @Test
    public void proxyStartsTheLifesScreenAndClosesOnItsResult() {
        // A one-element array lets the anonymous callback hand the received string back to the
        // test.
        final String[] scanned = new String[1];
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProxyActivity.create(from, new ProxyActivityLife() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // While the proxy is being created, the callback starts a child screen for result
                // with request code 100. The proxy must stay open until that result arrives.
                activity.startActivityForResult(new Intent(activity, Activity.class), 100);
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                scanned[0] = data.getStringExtra("qrString");
                // The test pairs this true return with the proxy finishing once the result is
                // delivered.
                return true;
            }
        });
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertNotNull(asked);
        assertFalse(activity.isFinishing());
        // Delivers a RESULT_OK reply carrying the qrString extra to the intent the proxy started,
        // as if the child screen had returned it.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("qrString", "QR-1"));
        assertEquals("QR-1", scanned[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainScreenShowsTheHomeTab() {
        // Built with no extras. After the looper runs, the home tab must be selected and
        // HomeFragment must be the container's only child, with the three tab titles visible
        // inside it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        ViewGroup container = activity.findViewById(R.id.main_fragment_container);
        assertEquals(1, container.getChildCount());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertTrue(texts(container).containsAll(Arrays.asList("推荐", "精彩视频", "直播")));
    }

    /**
     * Collects the text of visible TextViews depth first. Any subtree whose root is not VISIBLE is
     * skipped, so text in hidden views is not counted.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return (V) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
