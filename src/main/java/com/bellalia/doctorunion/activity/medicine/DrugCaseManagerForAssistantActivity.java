/*
 * Shows a doctor's prescription orders in two swipeable tabs, one fragment for status 0 and one
 * for status 1, each given the doctor id from the intent. Tab titles carry a count that comes from
 * two places: a server count request per status, handled by fillTabNumber, and the fragments' own
 * onCountChange callbacks. Both write into the adapter's titles, so initTab must run before any
 * count arrives, and whichever update lands last sets the shown number.
 */
package com.bellalia.doctorunion.activity.medicine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.doctorunion.R;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.doctorunion.views.fragments.DrugCaseManagerForAssistantFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugCaseManagerForAssistantActivity extends BellaLiaBaseActivity implements ViewPager.OnPageChangeListener, DrugCaseManagerForAssistantFragment.DataCountListener {
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    /**
     * Starts the pager on the second tab (status 1); applied at the end of initTab.
     */
    private int tabIndex = 1;
    /**
     * Last server counts per status, kept so one response can rebuild both titles without losing
     * the other tab's number.
     */
    private int tab1Count = 0;
    private int tab2Count = 0;
    private TextView titleText;
    private ViewPager viewPager;
    private SlidingTabLayout mTabLayout;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;
    private String doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_case_manager_for_assistant);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Stays null when the intent has no such extra; the null is then passed to both fragments
        // and sent as the request parameter.
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("药方管理");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = getViewById(R.id.container);
        mTabLayout = getViewById(R.id.tabs);
        mTabLayout.setTabSpaceEqual(true);
        initTab();
        // One request per status; the responses may return in either order, and fillTabNumber
        // handles each independently.
        requestOrderTabCount(0);
        requestOrderTabCount(1);
    }


    /**
     * Clears any earlier fragments from the adapter before building the two fresh ones, with this
     * activity registered as their count listener.
     */
    private void initTab() {
        if (pagerAdapter != null && pagerAdapter.getFragments() != null)
            pagerAdapter.getFragments().clear();
        fragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("待下单");
        titles.add("已下单");
        DrugCaseManagerForAssistantFragment fragment1 = DrugCaseManagerForAssistantFragment.getInstance(0, doctorId);
        fragment1.setDataCountListener(this);
        fragmentList.add(fragment1);
        DrugCaseManagerForAssistantFragment fragment2 = DrugCaseManagerForAssistantFragment.getInstance(1, doctorId);
        fragment2.setDataCountListener(this);
        fragmentList.add(fragment2);
        String[] strings = new String[titles.size()];
        titles.toArray(strings);
        pagerAdapter.setTitles(strings);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // A limit equal to the fragment count (2) keeps both pages alive, so the unseen tab can
        // still load and report its count.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        mTabLayout.setCurrentTab(tabIndex);
    }

    public void requestOrderTabCount(int status) {
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("status", status + "");
        QuiclyHttpUtils.createMap(params)
                .get().request("/drug-order/assistant/prescription/getCountByDoctorId",
                PrescriptionStatusCountResponse.class,
                new QuiclyHttpUtils.Callback<PrescriptionStatusCountResponse>() {
                    @Override
                    public void call(boolean success, PrescriptionStatusCountResponse data, String errMessage) {
                        if (success && data != null && data.isSuccess()) {
                            fillTabNumber(status, data.data);
                        } else {
                            // Uses the server's message when a response body exists; otherwise
                            // shows the generic network error text.
                            UIHelper.ToastMessage(DrugCaseManagerForAssistantActivity.this, data != null ? data.getResultMsg() : getString(R.string.network_exception_tips));
                        }
                    }
                });
    }

    /**
     * Status 0 updates the first count and any other status the second. For example, with
     * tab1Count 3, fillTabNumber(1, 5) produces titles ending "(3)" and "(5)".
     */
    public void fillTabNumber(int status, int count) {
        List<String> titles = new ArrayList<>();
        if (status == 0) tab1Count = count;
        else tab2Count = count;
        titles.add("待下单(" + tab1Count + ")");
        titles.add("已下单(" + tab2Count + ")");
        String[] strings = new String[titles.size()];
        titles.toArray(strings);
        pagerAdapter.setTitles(strings);
        mTabLayout.notifyDataSetChanged();
    }

    public static class PrescriptionStatusCountResponse extends BaseResponse {
        public int data;
    }

    /**
     * The three page-change callbacks are registered in initTab but do nothing.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Edits the adapter's current title array in place. It leaves tab1Count and tab2Count
     * unchanged, so a later fillTabNumber call restores the stored server count. An index other
     * than 0 or 1 changes nothing but still refreshes the tab layout.
     */
    @Override
    public void onCountChange(int index, int count) {
        String[] strings = pagerAdapter.getTitles();
        if (index == 0) {
            strings[0] = "待下单(" + count + ")";
        } else if (index == 1) {
            strings[1] = "已下单(" + count + ")";
        }
        mTabLayout.notifyDataSetChanged();
    }
}
