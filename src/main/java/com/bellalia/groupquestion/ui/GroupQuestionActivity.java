/*
 * Shows a group's questions as swipeable tabs, with one QuestionListFragment for each entry of the
 * gq_filter_question string array, paged by a ViewPager linked to a SlidingTabLayout. The group id
 * and user identity come from saved state or from the extras that createIntent builds. init must
 * run before setupView, because setupView uses the adapter, fragments and views that init creates.
 * For identity 1 the activity also asks the server for an ask-question count, which decides
 * whether the ask button is enabled. It listens on EventBus from init until onDestroy and closes
 * itself when an "ask_question" event arrives.
 */
package com.bellalia.groupquestion.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.groupquestion.QuestionEvent;
import com.bellalia.groupquestion.R;
import com.bellalia.groupquestion.http.GqResponseCallBack;
import com.bellalia.groupquestion.ui.fragment.QuestionListFragment;
import com.bellalia.groupquestion.utils.GroupQuestionUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.flyco.tablayout.SlidingTabLayout;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupQuestionActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    public static final String TAG = GroupQuestionActivity.class.getSimpleName();

    public static final String GROUP_ID = "group_id";
    public static final String USER_IDENTITY = "user_identity";
    public static final String FILTER_TYPE = "filter_type";

    public static final int ALL_QUESTION = 1;
    public static final int MY_QUESTION = 2;

    private Context mContext;
    private String groupId;
    /**
     * Defaults to 1 when neither saved state nor extras hold a value. Identity 1 triggers the
     * count request, and identity 3 hides the ask and my-questions controls.
     */
    private int userIdentity = 1;
    /**
     * Only read in setupView and not reassigned in this class, so setupView takes the ALL_QUESTION
     * branch.
     */
    private int filterType = 1;

    private InnerAdapter innerAdapter;
    private List<QuestionListFragment> fragments;

    private TextView actionbarTitleTv;
    private SlidingTabLayout filterQuestionTl;
    private ViewPager viewPager;
    private LinearLayout askQuestionContainer;
    private TextView filterMyQuestionTv;
    private TextView askQuestionTv;
    private String[] filterQuestionList;

    /**
     * Writes the group id and identity under the same GROUP_ID and USER_IDENTITY keys that init
     * reads back.
     */
    public static Intent createIntent(Context ctx, String groupId, int userIdentity) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID, groupId);
        bundle.putInt(USER_IDENTITY, userIdentity);
        Intent intent = new Intent(ctx, GroupQuestionActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        setContentView(R.layout.gq_activity_group_question);
        init(savedInstanceState);
        setupView();
        showDilog();
        // For any other identity the ask container stays disabled, as setupView left it.
        if (userIdentity == 1) {
            getAskQuestionCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of init, so events stop reaching an activity
        // that has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent event) {
        // Calling equals on the constant keeps a null action from throwing.
        if ("ask_question".equals(event.action)) {
            finish();
        }
    }

    private void init(Bundle savedInstanceState) {
        // Saved state wins over the Intent. If neither supplies values, groupId stays null and
        // userIdentity stays 1.
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString(GROUP_ID);
            userIdentity = savedInstanceState.getInt(USER_IDENTITY, 1);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    groupId = bundle.getString(GROUP_ID);
                    userIdentity = bundle.getInt(USER_IDENTITY, 1);
                }
            }
        }
        mContext = this;
        fragments = new ArrayList<>();
        innerAdapter = new InnerAdapter(getSupportFragmentManager());
        filterQuestionList = mContext.getResources().getStringArray(R.array.gq_filter_question);
        // Builds one fragment per title and passes its index as the position. For example, a
        // three-title array gives fragments 0, 1 and 2.
        for (int i = 0; i < filterQuestionList.length; i++) {
            QuestionListFragment fragment = QuestionListFragment.newInstance(i, groupId, userIdentity);
            fragment.setQuestionDataType(1);
            fragments.add(fragment);
        }
        actionbarTitleTv = findViewById(R.id.actionbar_title_tv);
        filterQuestionTl = findViewById(R.id.filter_question_tl);
        viewPager = findViewById(R.id.question_view_pager);
        askQuestionContainer = findViewById(R.id.ask_question_container);
        filterMyQuestionTv = findViewById(R.id.filter_my_question_tv);
        askQuestionTv = findViewById(R.id.ask_question_tv);
        // Registered last, after all fields and views are set, so an event handled on the main
        // thread finds them ready.
        EventBus.getDefault().register(this);
    }

    private void setupView() {
        viewPager.setAdapter(innerAdapter);
        filterQuestionTl.setViewPager(viewPager);
        // With a limit of 2, a three-tab pager keeps every page alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        if (userIdentity == 3) {
            askQuestionContainer.setVisibility(View.GONE);
            filterMyQuestionTv.setVisibility(View.GONE);
            // Identity 3 opens on the third tab (index 2) and recolours the tab indicator.
            viewPager.setCurrentItem(2);
            filterQuestionTl.setIndicatorColor(Color.parseColor("#24BC92"));
        }
        // Both views start disabled, and only a positive count from getAskQuestionCount enables
        // them.
        askQuestionContainer.setEnabled(false);
        askQuestionTv.setEnabled(false);
        // The title and the my-questions link show opposite labels, so the link names the other
        // view.
        if (filterType == ALL_QUESTION) {
            actionbarTitleTv.setText(R.string.gq_all_questions);
            filterMyQuestionTv.setText(R.string.gq_my_questions);
        } else {
            actionbarTitleTv.setText(R.string.gq_my_questions);
            filterMyQuestionTv.setText(R.string.gq_all_questions);
        }
        filterMyQuestionTv.setOnClickListener(this);
        askQuestionContainer.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d(TAG, "onSaveInstanceState");
        outState.putString(GROUP_ID, groupId);
        outState.putInt(USER_IDENTITY, userIdentity);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d(TAG, "onRestoreInstanceState");
        groupId = savedInstanceState.getString(GROUP_ID);
        // This runs after onCreate, so views and fragments were already built from the values init
        // read. getInt here has no default, so a missing key gives 0 rather than init's 1.
        userIdentity = savedInstanceState.getInt(USER_IDENTITY);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // Hides the soft keyboard before finishing.
            GroupQuestionUtils.hideSoftKeyboard(this);
            finish();
        } else if (v.getId() == R.id.filter_my_question_tv) {
            startActivity(MyGroupQuestionActivity.createIntent(mContext, groupId, userIdentity));
        } else if (v.getId() == R.id.ask_question_container) {
            // Sends a tracking event carrying the group id before opening the ask screen for the
            // same group.
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("groupId", groupId);
            TrackProcessKt.trackInfo(v, "群提问页", "前往提问按钮", map);
            startActivity(AskQuestionActivity.createIntent(mContext, groupId));
        }
    }

    /**
     * Serves the prebuilt fragments list as pages. FragmentStatePagerAdapter can drop the state of
     * off-screen pages and ask getItem for them again.
     */
    public class InnerAdapter extends FragmentStatePagerAdapter {

        public Fragment curFragment;

        public InnerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page that has become primary before the superclass handles it.
            curFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance each time instead of creating a new fragment.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives titles only for positions 0 to 2. Any other position gets an empty string, so
            // a longer title array would leave extra tabs blank.
            switch (position) {
                case 0:
                    return filterQuestionList[0];
                case 1:
                    return filterQuestionList[1];
                case 2:
                    return filterQuestionList[2];
            }
            return "";
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Sends a GET with groupId and reads the response data as an integer count of allowed
     * questions.
     */
    public void getAskQuestionCount() {
        RequestBean.Builder builder = RequestBean.builder().setMethod(RequestBean.Method.GET)
                .setUrl("dap-basepost/groupQuestion/askQuestionCount")
                .putParam("groupId", groupId);
        DcNet.with(this).doAsynRequest(builder, new GqResponseCallBack<String>() {
            @Override
            public void onSuccessful(String t, ResponseBean<String> responseBean) {
                int number = 0;
                if (responseBean != null && responseBean.data != null) {
                    try {
                        // If parsing fails, number stays 0. For example, data "5" enables the
                        // button with the formatted count, while "abc" or null data shows the
                        // no-questions tip.
                        number = Integer.parseInt(responseBean.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (number > 0) {
                    askQuestionTv.setText(mContext.getString(R.string.gq_format_ask_question_number, number));
                    askQuestionContainer.setEnabled(true);
                    askQuestionTv.setEnabled(true);
                } else {
                    askQuestionTv.setText(R.string.gq_tips_no_ask_question);
                    askQuestionContainer.setEnabled(false);
                    askQuestionTv.setEnabled(false);
                }
            }
        });
    }

}
