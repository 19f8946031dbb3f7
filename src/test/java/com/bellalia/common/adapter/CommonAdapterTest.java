/*
 * Stores two drug reminders, opens the reminder list screen and asks its adapter for rows
 * directly. Each row must show its reminder's drug name and on/off state. The second getView
 * passes the first row back as convertView, so a reused row must have every field rebound and keep
 * nothing from the previous reminder.
 */
package com.bellalia.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.db.dao.DrugRemindDao;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.patientcircle.ui.me.DrugRemindActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drug reminder list's CommonAdapter binds each stored reminder into its row, a recycled row too. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    /**
     * Saves the reminder through the DAO before the screen is built, so the list finds it when it
     * loads.
     */
    private static DrugRemind remind(String drugName, boolean on) {
        DrugRemind remind = new DrugRemind();
        remind.drugName = drugName;
        remind.isRemind = on;
        DrugRemindDao.getInstance().addOrUpdate(remind);
        return remind;
    }

    @Test
    public void eachReminderIsBoundIntoItsRow() {
        remind("阿司匹林", true);
        remind("二甲双胍", false);
        DrugRemindActivity activity = Robolectric.buildActivity(DrugRemindActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // The pull-to-refresh list adds header and footer views around the data, so both are
        // subtracted to count just the two reminders. first below skips the headers the same way.
        assertEquals(2, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        int first = list.getHeaderViewsCount();
        View row = adapter.getView(first, null, list);
        assertEquals("阿司匹林", ((TextView) row.findViewById(R.id.drugName)).getText().toString());
        assertTrue(((Checkable) row.findViewById(R.id.remind)).isChecked());

        // Passing the first row back must return that same view, now showing the second reminder
        // with its switch off.
        View recycled = adapter.getView(first + 1, row, list);
        assertSame(row, recycled);
        assertEquals("二甲双胍", ((TextView) recycled.findViewById(R.id.drugName)).getText().toString());
        assertFalse(((Checkable) recycled.findViewById(R.id.remind)).isChecked());
    }
}
