/*
 * Shows the user's collected topics in a pull-to-refresh list that a presenter loads page by page.
 * onCreate builds the views and the presenter, and every onResume reloads from page 0. Results
 * come back through getMyListData, which clears, appends or empties the adapter depending on
 * pageIndex. The presenter reaches the activity through setPresenter during initView, so presenter
 * is null until initView has run. Opening a topic goes through the presenter's delete check, and
 * isDelete then either reports a deleted topic or starts ArticleDetailActivity.
 */
package com.bellalia.community.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.R;
import com.bellalia.community.adapter.ProgramAdapter;
import com.bellalia.community.contract.MyCollectContract;
import com.bellalia.community.data.impl.remote.MyCollectRemoteImpl;
import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.community.presenters.MyCollectPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements MyCollectContract.View, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Static join-point descriptor for onCreate, filled in by the static initializer below before
     * any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private PullToRefreshListView listView;
    /**
     * Next page to request. 0 means the first page, and it goes up by one after each non-empty
     * page arrives.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private ProgramAdapter adapter;
    private MyCollectContract.Presenter presenter;

    static {
        ajc$preClinit();
    }

    // join point used by the start-time tracking aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("MyCollectActivity.java", MyCollectActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.community.activity.MyCollectActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 38);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start-time aspect gets this join point before super.onCreate, so its hook runs ahead
        // of the base class setup.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        initView();
        // Must come after initView, because the presenter is only created and assigned there.
        presenter.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, for example back from a topic detail, reloads from the first
        // page so the list matches the current collections.
        pageIndex = 0;
        loadList();
    }

    private void initView() {
        setContentView(R.layout.my_fans_list);
        setTitle(R.string.my_collect);
        listView = getViewById(R.id.listview);
        // Image loading pauses both while scrolling and while flinging, since both flags are true.
        PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        listView.setOnScrollListener(scrollListener);
        // BOTH allows pull-down, which reloads page 0, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        View noData = LayoutInflater.from(MyCollectActivity.this).inflate(R.layout.listview_empty, null);
        noData.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvEmpty = noData.findViewById(R.id.tv_empty);
        tvEmpty.setTextColor(getResources().getColor(R.color.gray_999999));
        Drawable topDraw = getResources().getDrawable(R.drawable.no_collect);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, topDraw, null, null);
        tvEmpty.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(noData);
        listView.setEmptyView(noData);
        tvEmpty.setText(R.string.no_collect);
        // the presenter registers itself through setPresenter
        new MyCollectPresenter(new MyCollectRemoteImpl(), this);
    }

    @Override
    public void getMyListData(boolean isSuccessful, TopicResult.DataBean dataBean) {
        // Stops the refresh indicator on every path, including failure and empty results.
        listView.onRefreshComplete();
        if (!isSuccessful) {
            ToastUtil.showToast(MyCollectActivity.this, getResources().getString(R.string.data_failed));
            return;
        }
        // A null or empty page means there is no more data. After page 0 the user is told so. On
        // page 0, an adapter still holding rows is dropped so the empty view shows. Example:
        // pageIndex 2 with an empty reply gives the no-more-data toast and keeps the current rows.
        if (null == dataBean.getPageData() || dataBean.getPageData().isEmpty()) {
            if (0 != pageIndex) {
                ToastUtil.showToast(MyCollectActivity.this, getResources().getString(R.string.no_more_data));
            }
            if (0 == pageIndex && null != adapter && null != adapter.getData() && !adapter.getData().isEmpty()) {
                listView.setAdapter(null);
                adapter = null;
            }
            return;
        }
        // The adapter is created lazily on the first non-empty page, and again after an empty page
        // 0 has discarded it.
        if (null == adapter) {
            adapter = new ProgramAdapter(MyCollectActivity.this) {

                public void onCollectChange(String tid, int type, boolean isCollected) {
                    super.onCollectChange(tid, type, isCollected);
                    // When a collect change of type 1 reports isCollected, the whole list reloads
                    // from page 0.
                    if (type == 1 && isCollected) {
                        pageIndex = 0;
                        loadList();
                    }
                }

                // Opening a topic first asks the presenter to check it (see isDelete) instead of
                // starting the detail screen directly.
                public void jumpToTopicDetail(String topicId) {
                    //判断当前帖子是否被删除
                    presenter.delete(topicId);
                }

                @Override
                public void onDelete(boolean rstSuccess, String type) {
                    ToastUtil.showToast(MyCollectActivity.this, rstSuccess ? getResources().getString(R.string.delete_succ) : getResources().getString(R.string.data_failed));
                }
            };
            listView.setAdapter(adapter);
        }
        // A page-0 reply replaces the old rows, so pull-down or onResume never duplicates them.
        if (0 == pageIndex) {
            if (null != adapter && null != adapter.getData() && !adapter.getData().isEmpty()) {
                adapter.getData().clear();
            }
        }
        // If rows are present, the page is appended; otherwise setData hands the adapter this
        // page's list. Example: after page 0 with 10 rows, page 1 appends 10 more for 20.
        if (null != adapter.getData() && !adapter.getData().isEmpty()) {
            adapter.getData().addAll(dataBean.getPageData());
            adapter.notifyDataSetChanged();
        } else {
            adapter.setData(dataBean.getPageData());
        }
        // Example: after the first successful load pageIndex is 1, so the next pull-up requests
        // page 1 with pageSize 10.
        pageIndex++;
    }

    @Override
    public void isDelete(String topicId, IsDeleteResult result) {
        boolean isSuccess = result != null && result.isSuccess();
        if (isSuccess) {
            // A data value of 1 marks the topic as deleted and only shows a toast. Any other value
            // opens ArticleDetailActivity with the id under "topicId".
            if (result.getData() == 1) {
                ToastUtil.showToast(MyCollectActivity.this, MyCollectActivity.this.getResources().getString(R.string.invitation_is_delete));
            } else {
                Intent intent = new Intent(MyCollectActivity.this, ArticleDetailActivity.class);
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            }

        } else {
            // A null result, or one not marked successful, shows the generic failure toast.
            ToastUtil.showToast(MyCollectActivity.this, MyCollectActivity.this.getResources().getString(R.string.data_failed));
        }
    }


    @Override
    public void setPresenter(MyCollectContract.Presenter presenter) {
        this.presenter= presenter;
    }

    @Override
    public void showLoadingDialog() {
        mDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Dismisses only when the dialog exists and is showing, so repeated calls do nothing
        // extra.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets to page 0. The existing rows are cleared when the reply arrives, not
        // here.
        pageIndex = 0;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps pageIndex as it is, requesting the page after the last one loaded.
        loadList();
    }

    private void loadList() {
        presenter.loadListData(pageIndex, pageSize);
    }

}
