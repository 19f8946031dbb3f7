/*
 * Shows one user's homepage inside a pull-to-refresh scroll view: profile details, a follow
 * button, a counts panel on the viewer's own profile, and a paged topic list. The presenter field
 * is assigned only in setPresenter, so onCreate relies on the HomepagePresenter built in initView
 * having set it before initData reads the launch intent. Each resume, pull-down or successful
 * delete resets pageIndex to 0 and requests both list and profile; results return through
 * onHomepager and getMyListData. The item field holds the latest profile and is read by the follow
 * and consult buttons and the adapter callbacks.
 */
package com.bellalia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.R;
import com.bellalia.community.adapter.ProgramAdapter;
import com.bellalia.community.contract.HomepageContract;
import com.bellalia.community.data.impl.remote.HomepageRemoteImpl;
import com.bellalia.community.model.PersonModel;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.community.presenters.HomepagePresenter;
import com.bellalia.community.views.CommunityAboutMeListView;
import com.bellalia.community.views.PersonDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class PersonalHomepageActivity extends BaseActivity implements HomepageContract.View, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Stays null until the first successful onHomepager; a failed load keeps the previous profile.
     */
    private PersonModel item = null;
    private LinearLayout about_me_line_layout;
    private LinearLayout about_me_layout;
    private TextView all_invitation_txt;
    private LinearLayout no_data_layout;
    private NoScrollerListView listview;
    private LinearLayout personal_data_ll;
    private ProgramAdapter adapter;
    private CommunityAboutMeListView communityAboutMeListView;
    private PersonDataView personDataView;
    private HomepageContract.Presenter presenter;
    /**
     * Zero-based page to request next: reset to 0 for a full reload and advanced only after a
     * non-empty page when pull is false.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private RelativeLayout consult_rl;
    private Button consult_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        presenter.initData(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is where the first load happens; returning to
        // the screen reloads from page 0.
        pageIndex = 0;
        refreshData();
    }

    private void initView() {
        setContentView(R.layout.personal_homepage_layout);
        about_me_line_layout = getViewById(R.id.about_me_line_layout);
        personal_data_ll = getViewById(R.id.personal_data_ll);
        personDataView = new PersonDataView(this, personal_data_ll);
        about_me_layout = getViewById(R.id.about_me_layout);
        refreshScrollView = getViewById(R.id.refresh_scroll_view);
        // BOTH turns on pull-down (full reload) and pull-up (next page), handled by the two
        // callbacks at the end.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(this);
        all_invitation_txt = getViewById(R.id.all_invitation_txt);
        no_data_layout = getViewById(R.id.no_data_layout);
        listview = getViewById(R.id.listview);
        // With both flags true, image loading pauses while the list is scrolled or flung.
        listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));
        consult_rl = getViewById(R.id.consult_rl);
        consult_btn = getViewById(R.id.consult_btn);
        consult_btn.setOnClickListener(this);
        // Shows a total of "0" until the first page reports its real total.
        all_invitation_txt.setText(String.format(getResources().getString(R.string.all_invitation), "0"));
        listview.setFocusable(false);
        // The presenter is not kept here; the field is filled through setPresenter.
        new HomepagePresenter(new HomepageRemoteImpl(), this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.consult_btn) {
            Intent intent = new Intent();
            // ownerId is the viewer's id and friendId is the profiled user's id.
            intent.putExtra("ownerId", item.getMyUserId());
            intent.putExtra("friendId", item.getUserInfo().getId());
            JumpHelper.jump(this, intent, "DoctorInfoActivity", 0);
        }
    }

    private void refreshData() {
        loadList();
        // The list is requested before the profile; each callback ends the refresh indicator on
        // its own.
        presenter.start();
    }

    private void loadList() {
        presenter.loadListData(pageIndex, pageSize);
    }

    private void showData() {
        setRightBtnState(item.getHasFollow());
        showPersonData();
        showAboutMeCount();
        // Whether the consult area shows is decided by the presenter from the profiled user's
        // type.
        presenter.isShowConsult(consult_rl, item.getUserInfo().getUserType(),listview);
    }

    private void setRightBtnState(int hasFollow) {
        // No follow button on the viewer's own profile. hasFollow 1 shows the cancel icon; any
        // other value shows the add icon, with a separate drawable for the doctor app type.
        if (!item.getUserInfo().getId().equals(item.getMyUserId())) {
            if (hasFollow == 1) {
                setBtnRight(R.drawable.cancel_attention);
            } else {
                if (item.getAppType().equals(JumpHelper.AppType.DOCTOR)) {
                    setBtnRight(R.drawable.add_attention_d);
                } else {
                    setBtnRight(R.drawable.add_attention);
                }
            }
        }
    }

    private void showPersonData() {
        personDataView.setPersonalData(item);
    }

    private void showAboutMeCount() {
        //我关注的, 关注我的, 我的收藏, 我的回复
        if (item.getMyUserId().equals(item.getUserInfo().getId())) {
            about_me_line_layout.setVisibility(View.VISIBLE);
            communityAboutMeListView = new CommunityAboutMeListView(this, about_me_layout);
            // Order matches the comment above: following, followers, collections, replies. A new
            // CommunityAboutMeListView is built on every call.
            long[] aboutMeCounts = new long[]{item.getMyFollowCount(), item.getFollowMeCount(), item.getMyCollectCount(), item.getMyReplyCount()};
            communityAboutMeListView.setAboutMeCounts(aboutMeCounts);
        } else {
            about_me_line_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHomepager(boolean status, PersonModel data) {
        // Called before the status check so the indicator stops on failure as well.
        refreshScrollView.onRefreshComplete();
        if (!status) {
            ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
        } else {
            item = data;
            showData();
        }
    }

    @Override
    public void setAttentionState(int position, boolean state, String error) {
        String str = "";
        if (state) {//成功
            if (position == 0) {
                item.setHasFollow(1);
                str = getResources().getString(R.string.add_attention_succ);
            } else if (position == 1) {
                item.setHasFollow(0);
                str = getResources().getString(R.string.cancel_attention_succ);
            }
            setRightBtnState(item.getHasFollow());
            ToastUtil.showToast(this, str);
        } else {//失败
            if (position == 0) {
                str = getResources().getString(R.string.add_attention_failed);
            } else if (position == 1) {
                str = getResources().getString(R.string.cancel_attention_failed);
            }
            // On failure the error text is appended to the message; any position other than 0 or 1
            // leaves only the error.
            str += error;
            ToastUtil.showToast(this, str);
        }
    }

    @Override
    public void getMyListData(boolean b, TopicResult.DataBean
            paging, boolean pull) {
        refreshScrollView.onRefreshComplete();
        // Visibility is reset first so a previous no-data state does not linger.
        no_data_layout.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        if (!b) {
            ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
            // A failed page keeps rows already shown; the empty view appears only when nothing is
            // listed.
            if (adapter == null || adapter.getData().size() <= 0) {
                listview.setVisibility(View.GONE);
                presenter.showNoDataView(no_data_layout);
            }
        } else {
            // A null paging reports a total of 0.
            all_invitation_txt.setText(String.format(getResources().getString(R.string.all_invitation), (paging != null ? paging.getTotal() : 0) + ""));
            if (paging == null || paging.getPageData().isEmpty()) {
                // An empty first page shows the empty view; an empty later page only shows a toast
                // and leaves pageIndex unchanged, so the next pull-up asks for the same page.
                if (pageIndex == 0) {
                    listview.setVisibility(View.GONE);
                    presenter.showNoDataView(no_data_layout);
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
                }
            } else {
                if (adapter == null) {
                    // The adapter is created once, on the first non-empty page, and reused
                    // afterwards.
                    adapter = new ProgramAdapter(this) {
                        @Override
                        public void onCollectChange(String id, int position, boolean state) {
                            super.onCollectChange(id, position, state);
                            // The collection count is only tracked on the viewer's own profile
                            // after a successful change: position 0 adds one, anything else
                            // subtracts one, e.g. 5 becomes 6 or 4.
                            if (item.getMyUserId().equals(item.getUserInfo().getId()) && state) {//成功
                                long MyCollectCount = item.getMyCollectCount();
                                if (position == 0) {
                                    MyCollectCount = item.getMyCollectCount()+1;
                                } else {
                                    MyCollectCount = item.getMyCollectCount()-1;
                                }
                                item.setMyCollectCount(MyCollectCount);
                                showAboutMeCount();
                            }
                        }

                        @Override
                        public void onDelete(boolean state, String err) {
                            super.onDelete(state, err);
                            if (state) {
                                // A successful delete reloads the first page and the profile.
                                pageIndex = 0;
                                refreshData();
                            }
                        }

                        @Override
                        public void jumpToHomePage(String ownerId) {
                            //这是主页 这个item是点击之后 不执行任何操作 针对所有horne_page的item
                        }
                    };
                    listview.setAdapter(adapter);
                }
                // Page 0 replaces the rows: with 10 rows listed the clear leaves the list empty,
                // so the else branch below calls setData; a later page takes the addAll path.
                if (pageIndex == 0 && adapter != null && adapter.getData() != null && !adapter.getData().isEmpty())
                    adapter.getData().clear();
                if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                    adapter.getData().addAll(paging.getPageData());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setData(paging.getPageData());
                }
                // When pull is true the page is not advanced, so the next request repeats the same
                // pageIndex.
                if (!pull)
                    pageIndex++;
            }
        }
    }

    @Override
    protected void rightClick(View v) {
        // Logged-out users are sent to LoginActivity instead of toggling the follow state.
        if (JumpHelper.method.isLogin()) {
            // The presenter receives the current follow state; the outcome comes back through
            // setAttentionState.
            presenter.attentionState(item.getHasFollow());
        } else {
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib");
            JumpHelper.jump(PersonalHomepageActivity.this, intent, "LoginActivity", 0);
        }
    }

    @Override
    public void setPresenter(HomepageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        // mDialog comes from BaseActivity and is not null-checked here, unlike in
        // hideLoadingDialog.
        mDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Guards against a missing or already closed dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 0;
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only the list is loaded, at the current pageIndex, which already points past the last
        // page received.
        loadList();
    }
}
