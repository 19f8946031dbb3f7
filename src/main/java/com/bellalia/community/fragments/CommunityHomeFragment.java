/*
 * Runs the community home screen: a title bar with search and notification icons, a tab strip over
 * a ViewPager of topic pages, a publish button and an empty placeholder. In onCreate a
 * CommunityHomePresenter is built from this fragment and a repository that combines local and
 * remote sources. The presenter drives the screen through refreshProgram, pageSelect,
 * updatePublishButton, jump and the loading dialog methods. The fragment sends page changes,
 * publish clicks and visibility changes back to it. The notification badge is re-read from a chat
 * group record each time the fragment is shown or a NotificationEvent with flag 1 arrives on
 * EventBus.
 */
package com.bellalia.community.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.common.widget.BaseView;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.community.R;
import com.bellalia.community.activity.TopicSearchActivity;
import com.bellalia.community.adapter.CommunityHomeAdapter;
import com.bellalia.community.contract.HomeContract;
import com.bellalia.community.data.impl.CmmHomeRepertory;
import com.bellalia.community.data.impl.local.CmmHomeLocalImpl;
import com.bellalia.community.data.impl.remote.CmmHomeRemoteImpl;
import com.bellalia.community.http.action.CommunityClick;
import com.bellalia.community.model.NotificationEvent;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.presenters.CommunityHomePresenter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  社区-首页
 */
public class CommunityHomeFragment extends BaseFragment implements HomeContract.View, ViewPager.OnPageChangeListener {

    /**
     * Wraps the inflated layout and owns the title bar, badge and loading dialog; it is nulled in
     * onDestroyView, so the methods that check it for null do nothing once the view is gone.
     */
    protected BaseView baseView;

    protected PagerSlidingTabStrip pageStrop;
    protected ViewPager pageView;
    protected ImageView pagePublish;
    protected View emptyView;

    private BaseDataAdapter adapter;
    /**
     * Assigned only through setPresenter; onViewCreated, onHiddenChanged and the page listeners
     * use it without a null check, so it must be set before the view exists; cleared in onDestroy.
     */
    private HomeContract.Presenter presenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("CommunityHomeFragment", "onCreate: ----------");
        /* 初始化Presenter */
        new CommunityHomePresenter(this , new CmmHomeRepertory(new CmmHomeLocalImpl(), new CmmHomeRemoteImpl()));
        // Paired with the unregister in onDestroy, so events are still received while the view is
        // destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d("CommunityHomeFragment", "onCreateView: ");
        baseView = UIHelper.createBaseView(getActivity(), R.layout.fragment_community_home);
        this.initView(baseView.getImplView());
        return baseView.getImplView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreate();
    }

    /**
     * Rebuilt on every showNotification call with the current login user id.
     */
    private ChatGroupDao mChatGroupDao;

    /**
     * Looks up the GROUP_004 chat group: with unreadCount 3 the badge shows 3; a missing record or
     * a count of 0 hides it.
     */
    private void showNotification() {
        if (baseView == null) {
            return;
        }
        mChatGroupDao = new ChatGroupDao(getActivity(), ImUtils.getLoginUserId());
        ChatGroupPo po = mChatGroupDao.queryForId("GROUP_004");
        if (po != null && po.unreadCount > 0) {
            baseView.setNotificationCount(po.unreadCount, View.VISIBLE);
        } else {
            baseView.setNotificationCount(0, View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationEvent event) {
        // Only flag 1 refreshes the badge; other flags, such as the 0 posted by jumpToNotify, are
        // ignored here.
        switch (event.flag) {
            case 1:
                showNotification();
                break;
        }
    }

    @Override
    public void refreshProgram(List<CommunityHomeResult.Data> result) {

        Logger.d("CommunityHomeFragment", "refreshProgram: result =" + result);

        // A null result shows the empty view only when no tabs are loaded yet, so a failed refresh
        // keeps the pages already on screen.
        if (result == null) {
            if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        emptyView.setVisibility(View.GONE);
        // A fresh adapter is built on every successful refresh, backed by the child fragment
        // manager.
        adapter = new CommunityHomeAdapter(getChildFragmentManager());
        pageView.setAdapter((PagerAdapter) adapter);
        // Removing before adding keeps a single registration, since ViewPager keeps a list of
        // listeners and a duplicate would get every event twice.
        pageView.removeOnPageChangeListener(this);
        pageView.addOnPageChangeListener(this);
        pageStrop.setVisibility(View.VISIBLE);

        adapter.setData(result);
        pageStrop.setViewPagerAndTagListener(pageView, (PagerSlidingTabStrip.TagLinstener) adapter);

        // Once the tabs exist, the presenter picks the starting tab from the fragment arguments.
        presenter.pageSelectFromOutSide(getArguments());
    }

    /**
     * Removes every child fragment the manager holds in one transaction; with a null manager or no
     * fragments it does nothing.
     */
    private void clearOldFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commit();
    }


    /**
     * @param visibility - 是否隐藏/显示
     * @param alpha      - 透明度
     */
    @Override
    public void updatePublishButton(boolean visibility, float alpha) {
        if (pagePublish != null) {
            // An alpha of 0 hides the button even when visibility is true: (true, 0f) gives GONE,
            // while (true, 0.5f) gives a half-transparent visible button.
            pagePublish.setVisibility(visibility && alpha != 0 ? View.VISIBLE : View.GONE);
            pagePublish.setAlpha(alpha);
        }
    }

    @Override
    public void jump(Intent intent) {
        // In the doctor app the jump goes ahead only if the identification check passes.
        if (JumpHelper.method.getAppType() == JumpHelper.AppType.DOCTOR) {
            if (!JumpHelper.method.isIdentification(true ,getActivity())) {
                return;
            }
        }
        // The current page's fragment is fetched by method name through the adapter; starting from
        // it with request code 1 sends the result to that page, otherwise this fragment starts the
        // intent without expecting a result.
        Object fragment = adapter.invoke("getFragment");
        if (fragment instanceof Fragment) {
            ((Fragment) fragment).startActivityForResult(intent, 1);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void pageSelect(int position) {
         // A position past the end falls back to the first tab: with 5 tabs, position 5 becomes 0;
         // the switch is not animated.
         pageView.setCurrentItem(position >= pageView.getAdapter().getCount() ? 0 : position, false);
    }

    /**
     * ----------------------------------- Fragment 显隐 监听-----------------------------------
     */

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("CommunityHomeFragment", "onHiddenChanged: hidden =" + hidden);
        // When the fragment becomes visible, it re-reads the badge and asks the presenter to start
        // loading.
        if (!hidden) {
            showNotification();
            presenter.start();
        }
        // Passes the new visibility on to the page currently shown.
        setCurFragmentIsVisible(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the show path, because onHiddenChanged runs only on hide or show transactions and
        // not when returning from another activity.
        if (!isHidden()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the current page as not visible while the fragment is paused.
        setCurFragmentIsVisible(false);
    }

    private void setCurFragmentIsVisible(boolean isVisibleToUser) {
        if (adapter == null) {
            return;
        }
        // Does nothing until refreshProgram has created an adapter.
        Object fragment = adapter.invoke("getFragment");
        if (fragment != null) {
            if (fragment instanceof Fragment) {
                ((Fragment) fragment).setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * ----------------------------------- 生命周期 监听-----------------------------------
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views and clears the adapter data, so later presenter callbacks that check for
        // null skip UI work.
        baseView = null;
        pageStrop = null;
        pageView = null;
        pagePublish = null;
        if (adapter != null) {
            adapter.setData(null);
        }
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is dropped here, after the view, so page events can no longer reach it.
        presenter = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * ----------------------------------- MVP -----------------------------------
     */

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        if (baseView != null) {
            baseView.showLoadingDialog(null, true);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (baseView != null) {
            baseView.dimissLoadingDialog();
        }
    }

    /**
     * ----------------------------------- 页面绘制 -----------------------------------
     */

    private void initView(View v) {

        pageStrop = (PagerSlidingTabStrip) v.findViewById(R.id.page_strop);
        pageView = (ViewPager) v.findViewById(R.id.page_view);
        emptyView = v.findViewById(R.id.v_empty);
        emptyView.setVisibility(View.GONE);
        pagePublish = (ImageView) v.findViewById(R.id.page_publish);

        baseView.setTitle(R.string.home_title);

        // A logged-out user is sent to LoginActivity with request code -1; a logged-in user opens
        // topic search.
        View it = View.inflate(getContext(), R.layout.icon_search, null);
        it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JumpHelper.method.isLogin()) {
                    Intent intent = new Intent();
                    JumpHelper.jump(getActivity(), intent, "LoginActivity", -1);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), TopicSearchActivity.class));
                }
            }
        });
        baseView.addIcon(2 , 0 , it);


        // The patient app shows no back button on this screen.
        if (JumpHelper.method.getAppType() == JumpHelper.AppType.PATEIN) {
            baseView.setBackButton(null, 0, null, View.GONE);
        }

        baseView.setRightButton(R.drawable.ic_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNotify();
            }
        }, 0);
        baseView.setNotificationCount(0, View.GONE);

        pagePublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing is left to the presenter, which gets the clicked view's context.
                presenter.onPublishClick(v.getContext());
            }
        });
    }

    /**
     * 跳转到通知
     */
    protected void jumpToNotify() {
        // Clears the badge at once, opens the notification screen for GROUP_004 with request code
        // 0, then posts a flag 0 event, which this fragment's own handler ignores.
        baseView.setNotificationCount(0, View.GONE);

        Intent intent = new Intent();
        intent.putExtra("intent_extra_group_id", "GROUP_004");
        intent.putExtra("intent_extra_group_name", "通知");
        JumpHelper.jump(this, intent, "HomeNotificationActivity", 0);
        NotificationEvent event = new NotificationEvent(0);
        EventBus.getDefault().post(event);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress is sent with false; onPageSelected sends offset 0 with true for a
        // settled selection.
        presenter.onPageChange(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        presenter.onPageChange(position, 0f, true);

        if (this.adapter != null) {
            String click = "";
            // The tab title is mapped to a click key for reporting; a title outside these five
            // leaves the key empty and nothing is reported.
            String viewpagerTitle = ((PagerAdapter) this.adapter).getPageTitle(position).toString();
            switch (viewpagerTitle) {
                case "推荐":
                    click = CommunityClick.pg_tuijian;
                    break;
                case "肠道健康":
                    click = CommunityClick.pg_cdjk;
                    break;
                case "高血压":
                    click = CommunityClick.pg_gxy;
                    break;
                case "抑郁与焦虑":
                    click = CommunityClick.pg_yyyjl;
                    break;
                case "其他疾病":
                    click = CommunityClick.pg_qtjb;
                    break;
            }
            if (!TextUtils.isEmpty(click))
                CommunityClick.onClick(getContext() , click);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
