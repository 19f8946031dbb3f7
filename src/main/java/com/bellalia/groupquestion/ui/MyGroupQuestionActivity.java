/*
 * Shows a group's questions as a tabbed pager, with one QuestionListFragment per entry of the
 * gq_filter_question string array, each set to the FILTER_MY_LIST_QUESTION data type. The group id
 * and user identity come from saved state if there is any, otherwise from the launching intent.
 * Identity 3 hides the ask control and the filter toggle and opens on the third tab. Identity 1
 * fetches an ask count whose reply can enable the ask control. An EventBus subscription,
 * registered in init and removed in onDestroy, closes the screen when an "ask_question" event
 * arrives.
 */
package com.bellalia.groupquestion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for three views: the back button, the filter toggle and the ask
 * container.
 */
public class MyGroupQuestionActivity extends BellaLiaBaseActivity implements View.OnClickListener{

    public final static String TAG = MyGroupQuestionActivity.class.getSimpleName();

    /**
     * These keys are shared by createIntent, init and the save/restore methods, so renaming one
     * breaks restoring that value.
     */
    public static final String GROUP_ID = "group_id"; //所在群组id
    public static final String USER_IDENTITY = "user_identity"; //用户身份
    public static final String FILTER_TYPE = "filter_type"; //过滤类型

    /**
     * filterType takes one of these values, and it decides which string goes in the action bar
     * title and which goes on the toggle.
     */
    public static final int ALL_QUESTION = 1; //所有问题，包括我的问题
    public static final int MY_QUESTION = 2; //仅仅我问的问题


    private TextView actionbarTitleTv;
    private SlidingTabLayout filterQuestionTl;
    private ViewPager  viewPager;
    private LinearLayout askQuestionContainer;
    private TextView  askQuestionTv;

    private InnerAdapter innerAdapter;
    /**
     * getItem and getCount read this list, so it must be filled before the adapter is attached in
     * setupView.
     */
    private List<QuestionListFragment> fragments;
    private String[] filterQuestionList;
    private TextView filterMyQuestionTv;

    private String groupId;
    /**
     * Falls back to 1 when the extra is missing. A value of 1 triggers the ask-count request, and
     * 3 hides the ask controls.
     */
    private int userIdentity = 1;
    private int filterType = MY_QUESTION;

    private Context mContext;

    /**
     * Puts no FILTER_TYPE extra, so a fresh launch keeps filterType at MY_QUESTION.
     */
    public static Intent createIntent(Context context, String groupId, int userIdentity) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID, groupId);
        bundle.putInt(USER_IDENTITY, userIdentity);

        Intent intent = new Intent(context, MyGroupQuestionActivity.class);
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

        // For any other identity, the ask container stays disabled as setupView left it.
        if (userIdentity == 1) {
            getAskQuestionCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivery on the main thread lets finish be called directly from the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent questionEvent) {
        if ("ask_question".equals(questionEvent.action)) {
            finish();
        }
    }


    /**
     * Saved state takes priority over the intent. If USER_IDENTITY is absent from either source,
     * the identity is 1.
     */
    private void init(Bundle savedInstanceState) {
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

        // Creates one fragment per tab title and passes each its position, so three titles produce
        // fragments 0, 1 and 2.
        for (int position = 0; position < filterQuestionList.length; ++position) {
            QuestionListFragment fragment = QuestionListFragment.newInstance(position, groupId, userIdentity);
            fragment.setQuestionDataType(QuestionListFragment.FILTER_MY_LIST_QUESTION);
            fragments.add(fragment);
        }

        actionbarTitleTv = (TextView) findViewById(R.id.actionbar_title_tv);
        filterQuestionTl = (SlidingTabLayout) findViewById(R.id.filter_question_tl);
        viewPager = (ViewPager) findViewById(R.id.question_view_pager);
        askQuestionContainer = (LinearLayout) findViewById(R.id.ask_question_container);

        filterMyQuestionTv = (TextView) findViewById(R.id.filter_my_question_tv);
        askQuestionTv = (TextView) findViewById(R.id.ask_question_tv);

        EventBus.getDefault().register(this);
    }

    private void setupView() {
        viewPager.setAdapter(innerAdapter);
        filterQuestionTl.setViewPager(viewPager);

        // Keeps up to two pages on each side of the current one, so with three tabs all three
        // fragments stay alive.
        viewPager.setOffscreenPageLimit(2);

        // Index 2 is the third tab, which must exist in the title array.
        if (userIdentity == 3) {
            askQuestionContainer.setVisibility(View.GONE);
            filterMyQuestionTv.setVisibility(View.GONE);
            viewPager.setCurrentItem(2);
        }

        // Starts out disabled, and only a positive count from getAskQuestionCount enables it.
        askQuestionContainer.setEnabled(false);
        askQuestionTv.setEnabled(false);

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
        outState.putInt(FILTER_TYPE, filterType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        LogUtils.d(TAG, "onRestoreInstanceState");

        groupId = savedInstanceState.getString(GROUP_ID);
        userIdentity = savedInstanceState.getInt(USER_IDENTITY);
        filterType = savedInstanceState.getInt(FILTER_TYPE, ALL_QUESTION);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // Hides the soft keyboard before finishing so it does not linger after the screen
            // closes.
            GroupQuestionUtils.hideSoftKeyboard(MyGroupQuestionActivity.this);
            finish();
        } else if (v.getId() == R.id.filter_my_question_tv) {
            // The filter toggle simply behaves like the system back action.
            onBackPressed();
        } else if (v.getId() == R.id.ask_question_container) {
            // If an "ask_question" event is posted later, onEventMainThread finishes this screen.
            Intent intent = AskQuestionActivity.createIntent(mContext, groupId);
            startActivity(intent);
        }
    }

    /**
     * Hands out the prebuilt fragments from the list instead of creating new ones. curFragment
     * follows whichever page the pager makes primary.
     */
    public class InnerAdapter extends FragmentStatePagerAdapter {
        public Fragment curFragment;

        public InnerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the primary page before the superclass handles it, so curFragment always
            // names the page currently on screen.
            curFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only the first three positions have a title; any later position, for example 3, gets
            // an empty title.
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
            // Matches the length of the title array, because init creates exactly one fragment per
            // title.
            return fragments.size();
        }
    }

    /**
     * Sends a GET request with groupId and expects the reply data to be the count as a numeric
     * string.
     */
    public void getAskQuestionCount() {
        RequestBean.Builder requestBeanBuilder = RequestBean.builder()
                .setMethod(RequestBean.Method.GET)
                .setUrl("dap-basepost/groupQuestion/askQuestionCount")
                .putParam("groupId", groupId);

        DcNet.with(this).doAsynRequest(requestBeanBuilder, new GqResponseCallBack<String>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<String> response) {
                // A null reply or a non-numeric string leaves the count at 0. For example, "abc"
                // gives 0 and shows the no-ask tip with the control disabled, while "3" gives
                // formatted text and an enabled control.
                int askCount = 0;
                if (response != null && response.data != null) {
                    try {
                        askCount = Integer.parseInt(response.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (askCount > 0) {
                    askQuestionTv.setText(mContext.getString(R.string.gq_format_ask_question_number, askCount));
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
