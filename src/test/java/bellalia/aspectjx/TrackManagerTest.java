/*
 * Drives a real click through a launched screen and checks that it reaches both the stored track
 * records and the in-app debug panels. Both tests use clickBackInSubmitResult, which builds the
 * payment result screen and clicks its back button. The first test then polls the track store for
 * the click. The second opens the debug entry overlay and walks through its path list, path
 * editor, help, watch and method panels. CLICK is the name that both the stored row and the debug
 * list row are expected to carry.
 */
package bellalia.aspectjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.pay.SubmitResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import bellalia.aspectjx.dbs.FullLogDbManager;
import bellalia.aspectjx.dbs.models.TrackInfo;
import bellalia.aspectjx.debug.TrackDebug;
import bellalia.aspectjx.debug.ui.TrackDebugEnter;
import bellalia.aspectjx.debug.ui.TrackDebugHelp;
import bellalia.aspectjx.debug.ui.TrackPathEditor;
import bellalia.aspectjx.debug.ui.TrackWatch;

/** A click on a woven listener goes through TrackManager.hook into the track table and the debug list. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {

    /**
     * Expected track name: the screen's class name, then the view path to the clicked view and the
     * method signature. Both tests compare it with equals, so every character must match.
     */
    private static final String CLICK = SubmitResultActivity.class.getName() + "$LinearLayout[0]TextView.onClick(View)";

    private static void clickBackInSubmitResult() {
        // Both extras are set so the screen can be built. No assertion reads their values.
        Intent intent = new Intent().putExtra("titleStr", "t").putExtra("resultStr", "r");
        SubmitResultActivity activity = Robolectric.buildActivity(SubmitResultActivity.class, intent).setup().get();
        activity.findViewById(R.id.back_btn).performClick();
    }

    @Test
    public void clickInLaunchedScreenStoresTrack() throws Exception {
        clickBackInSubmitResult();

        TrackInfo row = null;
        // Polls every 50 ms for up to 5 s rather than reading once, because the test does not
        // assume the row is written before performClick returns. The loop ends as soon as a row
        // named CLICK appears among those queryTrackInfo(10) returns. If none appears, row stays
        // null and the assertion below fails.
        for (long end = System.currentTimeMillis() + 5000; row == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            List<TrackInfo> rows = FullLogDbManager.queryTrackInfo(10);
            if (rows != null) for (TrackInfo t : rows) if (CLICK.equals(t.getName())) row = t;
        }
        assertNotNull("no stored track " + CLICK, row);
        assertEquals(SubmitResultActivity.class.getName(), row.getPage());
        // initEnv ran to its end for a signed-out user
        assertEquals(TrackManager.INSTANCE.getUuid(), row.getStageid());
    }

    @Test
    public void debugScreensOpenAndListTheClick() {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay drawing is allowed in the shadow settings so that show can attach the entry
        // panel. The getParent check below depends on that.
        ShadowSettings.setCanDrawOverlays(true);
        clickBackInSubmitResult();

        TrackDebugEnter enter = new TrackDebugEnter();
        enter.show(app);
        View panel = enter.getItemView();
        assertNotNull(panel.getParent());
        panel.findViewById(R.id.track_view_id_move).performClick();
        // Runs the UI work the move click posted, so the list root's visibility and the
        // RecyclerView rows exist before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.flTrackListRoot).getVisibility());
        RecyclerView paths = panel.findViewById(R.id.rcvPaths);
        View row = paths.getChildAt(0);
        // The first path row must be this click: the list's click prefix followed by CLICK.
        assertEquals("点击事件:" + CLICK, ((TextView) row.findViewById(R.id.tvPath)).getText().toString());

        // The row's more button opens the path editor. shown fetches it from the registered debug
        // windows, and its info must be the clicked track.
        row.findViewById(R.id.tvItemMore).performClick();
        TrackPathEditor editor = shown(TrackPathEditor.class);
        assertNotNull(editor.getItemView().getParent());
        assertEquals(CLICK, editor.getInfo().getName());
        editor.getItemView().findViewById(R.id.tvHelp).performClick();
        // The help opened from the editor is read back through getLastHelp. Its text must be the
        // path-editor help.
        TrackDebugHelp help = TrackDebugHelp.Companion.getLastHelp();
        assertEquals(TrackDebugHelp.Companion.getDebugPathEditHelp(), help.getTxt());
        assertNotNull(help.getItemView().getParent());

        panel.findViewById(R.id.tvReflect).performClick();
        TrackWatch watch = shown(TrackWatch.class);
        assertNotNull(watch.getItemView().getParent());

        ((RecyclerView) panel.findViewById(R.id.filterPanel)).getChildAt(3).performLongClick();
        // After the long click on the fourth filter entry (index 3), running the looper must show
        // the method panel. tvAdd then adds a first row whose path field is an EditText, so it can
        // be typed into.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.flMethodRoot).getVisibility());
        panel.findViewById(R.id.tvAdd).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView methods = panel.findViewById(R.id.rcvMethods);
        assertTrue(methods.getChildAt(0).findViewById(R.id.tvPath) instanceof EditText);
    }

    /**
     * Returns the first window of the given type in TrackDebug's listener list. If none is there,
     * it fails the test with the type's simple name.
     */
    private static <T extends TrackDebug> T shown(Class<T> type) {
        for (TrackDebug window : TrackDebug.Companion.getDataListener()) if (type.isInstance(window)) return type.cast(window);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
