/*
 * Shows a list of comments through a CommentAdapter and, when asked, opens a detail screen for the
 * tapped comment. init must run first; until then there is no adapter, so setCommentCallback does
 * nothing and getCommentAdapter returns null. A tapped row starts CommentDetailActivity for a
 * result on the host activity, so the host later gets COMMENT_REQUEST_CODE in its
 * onActivityResult.
 */
package com.bellalia.comments.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.bellalia.comments.activity.CommentDetailActivity;
import com.bellalia.comments.adapter.CommentAdapter;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.widget.NoScrollerListView;

public class CommentListView extends NoScrollerListView {
    private CommentAdapter mCommentAdapter;

    /**
     * Request code given to startActivityForResult when a comment's detail screen is opened; the
     * host compares against it in onActivityResult.
     */
    public final static int COMMENT_REQUEST_CODE = 8889;
    private BellaLiaBaseActivity mActivity;
    private boolean needItemClick;

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up the adapter and stores the host activity that launches detail screens. With
     * needItemClick false no click listener is set, so rows do not open details.
     */
    public void init(BellaLiaBaseActivity activity, boolean needItemClick) {
        mActivity = activity;
        this.needItemClick = needItemClick;
        mCommentAdapter = new CommentAdapter(activity);
        setAdapter(mCommentAdapter);
        if (needItemClick) {
            setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions with no entry in the adapter's data set are skipped, so get is
                    // never called out of range.
                    if (position < mCommentAdapter.getDataSet().size()) {
                        CommentModel bean = mCommentAdapter.getDataSet().get(position);
                        toReplyDetail(bean);
                    }
                }
            });
        }
    }


    /**
     * 设置评论组件操作回调
     * @param iCallback
     */
    public void setCommentCallback(CommentAdapter.ICommentCallback iCallback) {
        // A callback given before init is dropped, not kept for later.
        if (mCommentAdapter != null) {
            mCommentAdapter.setCommonCallback(iCallback);
        }
    }

    public boolean isNeedItemClick() {
        return needItemClick;
    }

    public CommentAdapter getCommentAdapter(){
        return mCommentAdapter;
    }

    /**
     * 跳转评论，详情
     * @param data 评论数据
     */
    private void toReplyDetail(CommentModel data) {
        // The comment goes to the detail screen both whole and by id; mActivity is set here
        // because this path only exists after init.
        Intent intent = new Intent(mActivity, CommentDetailActivity.class);
        intent.putExtra("EXTRA_BEAN", data);/*评论实体数据*/
        intent.putExtra("EXTRA_ID", data.getId());//评论Id
        mActivity.startActivityForResult(intent, COMMENT_REQUEST_CODE);
    }

}
