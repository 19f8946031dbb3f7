/*
 * Shows a paged, pull-to-refresh list of comments for the current user, where the "index" argument
 * picks which list is loaded, which empty text is shown and which list the presenter works on.
 * onCreate builds a MyCommentPresenter with this fragment as its view, and the presenter field is
 * filled only through setPresenter. refreshList clears the presenter's data for this index and
 * requests page 0; results come back through getListData, which replaces or appends rows and
 * advances pageIndex. A delete is confirmed in a dialog, sent to the presenter, and reported
 * through isDelete, which reloads the list on success.
 */
package com.bellalia.community.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.BaseView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.activity.ReplyListActivity;
import com.bellalia.community.adapter.MyCommentAdapter;
import com.bellalia.community.contract.MyCommentContract;
import com.bellalia.community.data.impl.remote.MyCommentRemoteImpl;
import com.bellalia.community.model.results.MyCommentResult;
import com.bellalia.community.presenters.MyCommentPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class MyCommentFragment extends BaseFragment implements ViewPager.OnPageChangeListener, MyCommentContract.View,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView listView;
    private MyCommentAdapter adapter;
    private MyCommentContract.Presenter presenter;
    private BaseView baseView;

    /**
     * Next page number to request; refreshList resets it to 0 and getListData raises it only after
     * a non-empty page is added.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Holds the last value given to setUserVisibleHint, so onResume reloads only while this page
     * is shown.
     */
    private boolean isVisible;
    /**
     * Read from the "index" argument and passed to the adapter and to every presenter call; 0
     * selects the no_me_comment empty text.
     */
    private int index;

    /**
     * Item waiting for delete confirmation, read by the dialog's confirm handler.
     */
    private MyCommentResult.DataBean.PageDataBean pageDataBean;
    private MessageDialog messageDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView later calls presenter.initData, so it relies on setPresenter having been called
        // by this point.
        new MyCommentPresenter(new MyCommentRemoteImpl(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = UIHelper.createBaseView(getActivity(), R.layout.my_fans_list);
        initView(baseView.getImplView());

        return baseView.getImplView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible)
            refreshList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;//判断当前Fragment可见
        // Before the fragment is added the reload is skipped, but isVisible is already recorded,
        // so onResume reloads instead.
        if (isVisibleToUser && isAdded()) {
            refreshList();
        }
    }

    private void initView(View view) {
        Bundle arg = getArguments();
        // getArguments() must not be null here; getInt gives 0 when "index" is absent.
        index = arg.getInt("index");

        baseView.setTitleBarStatus(View.GONE);
        baseView.setBackButton(null, 0, null, View.GONE);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        adapter = new MyCommentAdapter(getActivity(), index){
            @Override
            public void deleteComment(MyCommentResult.DataBean.PageDataBean dataBean) {
                super.deleteComment(dataBean);

                pageDataBean = dataBean;

                String delete;
                // Type 0 is treated as a comment and any other type as a reply, the same split
                // onItemClick uses.
                if (pageDataBean.getType() == 0)
                    delete = getResources().getString(R.string.confirm_delete_comment);
                else delete = getResources().getString(R.string.confirm_delete_reply);

                messageDialog = new MessageDialog(getActivity(), null,
                        getResources().getString(R.string.no_str),
                        getResources().getString(R.string.yes_str), delete, false);
                // The second button sends the stored item to the presenter for deletion, while the
                // first button only closes the dialog.
                messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        messageDialog.dismiss();
                        presenter.deleteComment(pageDataBean, index);
                    }
                });

                messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
            }
        };
        // Image loading pauses while the list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnItemClickListener(this);
        // BOTH enables pull-down to reload from page 0 and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);

        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.listview_empty, null);
        view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView emptyTxt = (TextView)view1.findViewById(R.id.tv_empty);
        emptyTxt.setTextColor(getResources().getColor(R.color.gray_999999));
        Drawable drawable = getResources().getDrawable(R.drawable.no_comment);
        emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyTxt.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(view1);
        listView.setEmptyView(view1);
        if (index == 0) emptyTxt.setText(R.string.no_me_comment);
        else
            emptyTxt.setText(R.string.no_comment_me);

        // Runs last, after the list and adapter are ready to take results.
        presenter.initData(arg);
    }

    @Override
    public void getListData(boolean success, MyCommentResult.DataBean data) {

        // Stops the pull indicator before any branch, so it also ends when the request fails.
        listView.onRefreshComplete();
        if (!success) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.data_failed));
            return;
        }

        List<MyCommentResult.DataBean.PageDataBean> pageData = data.getPageData();
        // An empty page after page 0 means there are no more rows, so the list is kept and
        // pageIndex stays the same; on page 0 the old rows are cleared so the empty view shows.
        if (pageData.isEmpty()) {
            if (pageIndex != 0) {
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.no_more_data));
                return;
            }

            if (adapter != null) {
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }

            return;
        }

        // Page 0 replaces the rows and later pages append. For example, a refresh loads 10 rows
        // and sets pageIndex to 1, then a pull-up asks for page 1, appends those rows and sets
        // pageIndex to 2.
        if (pageIndex == 0 && adapter != null)
            adapter.removeAll();

        adapter.addData(data.getPageData());
        adapter.notifyDataSetChanged();
        pageIndex ++;
    }

    /**
     * 删除评论或回复
     *
     * @param success
     */
    @Override
    public void isDelete(boolean success, String err, int type) {
        if (!success) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.delete_failed));
        } else {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.delete_succ));
            // Reloads from page 0 so the deleted item leaves the list.
            refreshList();
        }
    }

    @Override
    public void setPresenter(MyCommentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        // baseView is null until onCreateView runs.
        if (baseView != null)
            baseView.showLoadingDialog(null, true);
    }

    @Override
    public void hideLoadingDialog() {
        if (baseView != null)
            baseView.dimissLoadingDialog();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Reading through the parent's adapter keeps position aligned with any header rows the
        // list adds.
        MyCommentResult.DataBean.PageDataBean item = (MyCommentResult.DataBean.PageDataBean) parent.getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(getActivity(), ReplyListActivity.class);
            // A comment opens by its own id and a reply opens by its replyId, both under the
            // "replyId" extra.
            if (item.getType() == 0)
                intent.putExtra("replyId", item.getId());
            else intent.putExtra("replyId", item.getReplyId());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadList();
    }

    private void loadList() {
        // Asks for page pageIndex with pageSize rows, which is 10 rows.
        presenter.loadListData(pageIndex, pageSize, index);
    }

    private void refreshList() {
        // The presenter drops its data for this index before page 0 is requested again.
        presenter.resetDataMap(index);
        pageIndex = 0;
        loadList();
    }
}
