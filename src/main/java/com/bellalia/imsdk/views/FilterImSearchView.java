/*
 * A scrolling white form with period radio buttons and one check box per stored member of the
 * group, read once in the constructor. The boxes start checked from the comma-separated ids in
 * FilterUtils. Confirm collects the checked ids in list order and writes them back to FilterUtils,
 * together with a start time from the chosen period. It then calls the listener; the view itself
 * does not close.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.widget.filter.interfaces.OnFilterDoneListener;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.dao.GroupUserInfoDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat-history filter: which members sent the messages, and since when. Confirming stores the
 * choice in FilterUtils and tells the listener.
 */
public class FilterImSearchView extends ScrollView {

    /**
     * The L makes the products long: 90 days is 7,776,000,000 ms, which is past the int range.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Index-aligned with PERIOD_NAMES; 0 is the all-time entry.
     */
    private static final long[] PERIODS = {0, 7 * DAY, 30 * DAY, 90 * DAY};
    private static final int[] PERIOD_NAMES = {R.string.im_filter_time_all, R.string.im_filter_time_week,
            R.string.im_filter_time_month, R.string.im_filter_time_three_months};

    /**
     * Parallel lists: the box at index i belongs to the member id at index i.
     */
    private final List<CheckBox> memberBoxes = new ArrayList<CheckBox>();
    private final List<String> memberIds = new ArrayList<String>();
    private final RadioGroup periodGroup;
    private OnFilterDoneListener onFilterDoneListener;

    public FilterImSearchView(Context context, String groupId) {
        super(context);
        setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Truncated, not rounded: 12dp at density 2.625 is 31.5, which gives 31.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        addView(content);

        TextView timeTitle = new TextView(context);
        timeTitle.setText(R.string.im_filter_time);
        content.addView(timeTitle);
        periodGroup = new RadioGroup(context);
        periodGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < PERIODS.length; i++) {
            RadioButton button = new RadioButton(context);
            // Button i gets id i + 1, and confirm maps the checked id back to index id - 1.
            // check(1) below therefore selects the first period, all time.
            button.setId(i + 1);
            button.setText(PERIOD_NAMES[i]);
            periodGroup.addView(button);
        }
        periodGroup.check(1);
        content.addView(periodGroup);

        TextView memberTitle = new TextView(context);
        memberTitle.setText(R.string.im_filter_member);
        content.addView(memberTitle);
        String picked = FilterUtils.instance().userIds;
        for (GroupInfo2Bean.Data.UserInfo user : GroupUserInfoDao.queryGroupUserInfo(groupId)) {
            CheckBox box = new CheckBox(context);
            box.setText(user.name);
            // Wrapping both sides in commas matches whole ids only. With "12,3" picked, id 2 is
            // looked up as ",2," in ",12,3," and stays unchecked.
            box.setChecked(!TextUtils.isEmpty(picked) && ("," + picked + ",").contains("," + user.id + ","));
            memberBoxes.add(box);
            memberIds.add(user.id);
            content.addView(box);
        }

        Button confirm = new Button(context);
        confirm.setText(R.string.im_confirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        content.addView(confirm);
    }

    public void setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        this.onFilterDoneListener = onFilterDoneListener;
    }

    private void confirm() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < memberBoxes.size(); i++) {
            if (memberBoxes.get(i).isChecked()) {
                ids.add(memberIds.get(i));
            }
        }
        // With nothing checked, this stores an empty string.
        FilterUtils.instance().userIds = TextUtils.join(",", ids);
        long period = PERIODS[periodGroup.getCheckedRadioButtonId() - 1];
        // For example, a week stores now minus 604,800,000 ms, and all time stores 0.
        FilterUtils.instance().startTime = period == 0 ? 0L : System.currentTimeMillis() - period;
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }
}
