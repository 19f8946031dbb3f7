/*
 * Drives the face-appointment calendar screen against a MockWebServer that answers each month load
 * with one appointment on a fixed day of the current month and records the path of every load. The
 * first test finds that day's cell by its count text, taps it and checks the selection and the
 * single row it lists. The second test waits for the first load, picks a year one back in the
 * month dialog's wheel, and checks that the calendar, its title and a second load all move to that
 * month. waitFor polls the main looper against wall-clock time, and findText searches the view
 * tree.
 */
package com.bellalia.common.widget.materialcalendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.WheelViewTest;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.activity.FaceAppointmentCalendarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The appointment calendar: a tapped day lists its appointments, a month picked in its dialog turns the calendar and loads that month. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCalendarViewTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds entries on the server's thread while the test thread reads them, hence a
     * CopyOnWriteArrayList.
     */
    private final List<String> loads = new CopyOnWriteArrayList<>();
    private final CalendarDay today = CalendarDay.today();
    /**
     * The chosen day is the 15th, or the 16th when today is the 15th, so it never equals today;
     * for example, a test run on the 15th uses the 16th.
     */
    private final CalendarDay day = CalendarDay.from(today.getYear(), today.getMonth(), today.getDay() == 15 ? 16 : 15);

    @Before
    public void start() throws Exception {
        // one appointment on day; every other call answers ok
        final String body = "{\"resultCode\":1,\"data\":{\"" + day.getYMD()
                + "\":[{\"patientName\":\"王芳\",\"sourceType\":5,\"timeQuantum\":\"上午\"}]}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only calendar loads are recorded, so loads.size() counts month loads and their
                // query strings can be checked.
                if (request.getPath().contains("getBillListByDoctorIdAndTime")) {
                    loads.add(request.getPath());
                    return new MockResponse().setBody(body);
                }
                return new MockResponse().setBody("{\"resultCode\":1,\"resultMsg\":\"ok\"}");
            }
        });
        server.start();
        AppConfig.changeIp(RuntimeEnvironment.getApplication(), new IpModel("调试环境", "debug", "", false, "")
                .setDebugIp(server.url("").toString().replaceAll("/$", "")));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * The callable is tried once before any idling, then after each main-looper idle and 20 ms
     * sleep, for up to 10 s. The result is null on timeout, so callers assert on it themselves.
     */
    private static <T> T waitFor(Callable<T> found) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T t = found.call();
        while (t == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            t = found.call();
        }
        return t;
    }

    /**
     * This is a depth-first search in child order: the root is checked first, the match is exact,
     * and the first hit wins.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void tappingADayListsItsAppointments() throws Exception {
        FaceAppointmentCalendarActivity activity = Robolectric.buildActivity(FaceAppointmentCalendarActivity.class).setup().get();
        MaterialCalendarView calendar = activity.findViewById(R.id.calendar_view);
        // A cell with an appointment reads its day number, a newline and the count, e.g. "15\n1人"
        // for one appointment on the 15th.
        TextView cell = waitFor(() -> findText(calendar, day.getDay() + "\n1人"));
        assertNotNull("the day's count marker", cell);
        cell.performClick();
        assertEquals(day, calendar.getSelectedDate());
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // The adapter holds only the one appointment the reply gave for that day.
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list forces the row to be bound as child 0; without this
        // pass, getChildAt(0) can be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals("王芳", ((TextView) list.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
        // This is the service line the screen shows for the reply's sourceType 5.
        assertEquals("图文咨询  /  面诊预约", ((TextView) list.getChildAt(0).findViewById(R.id.service_text)).getText().toString());
    }

    @Test
    public void aMonthPickedInTheDialogTurnsTheCalendar() throws Exception {
        FaceAppointmentCalendarActivity activity = Robolectric.buildActivity(FaceAppointmentCalendarActivity.class).setup().get();
        MaterialCalendarView calendar = activity.findViewById(R.id.calendar_view);
        // Waiting for the first load means the load the dialog triggers later is the one at index
        // 1.
        waitFor(() -> loads.isEmpty() ? null : true);
        activity.findViewById(R.id.calendar_show_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's posted work run so the wheel has its height before it is
        // dragged.
        ShadowLooper.idleMainLooper();
        WheelView years = dialog.findViewById(R.id.wheel_year);
        // A row is a fifth of the wheel's height, and a positive dy drags down to the previous
        // row. For example, a 500 px wheel has 100 px rows, so this is a 120 px drag, one year
        // back.
        WheelViewTest.drag(years, 1.2f * years.getHeight() / 5);
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The calendar shows the first day of the same month one year earlier.
        CalendarDay lastYear = CalendarDay.from(today.getYear() - 1, today.getMonth(), 1);
        assertEquals(lastYear, calendar.getCurrentDate());
        assertEquals(TimeUtils.ym_long_2_str(lastYear.getDate().getTime()),
                ((TextView) activity.findViewById(R.id.date_text)).getText().toString());
        // The second recorded load must carry that month's start, given as epoch milliseconds.
        String load = waitFor(() -> loads.size() > 1 ? loads.get(1) : null);
        assertTrue(load, load.contains("startTime=" + lastYear.getDate().getTime()));
    }
}
