/*
 * Shows posts as full-screen videos stacked vertically, one per page, and plays the video of the
 * page the user settles on. onCreate picks one of three loaders from the extras. Each loader maps
 * its server data into TikTopVideoData and hands it to showVideos, and the two list loaders fall
 * back to the single-post loader when they fail. showVideos refills the shared videos list,
 * scrolls to the starting post and plays it; after that the scroll listener calls play each time
 * scrolling stops. One NiceVideoPlayer is moved from row to row, and playingPosition keeps play
 * from restarting the row already playing.
 */
package com.bellalia.patientcommunity.activity.article;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.widget.dialog.CommentAddDialog;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.Constants;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.WonderfulVideosListActivity;
import com.bellalia.patientcommunity.adapter.TikTopvideoAdapter;
import com.bellalia.patientcommunity.dialog.CommnetDialog;
import com.bellalia.patientcommunity.interfaces.TikTopAddCommentCallback;
import com.bellalia.patientcommunity.model.ArticleModel;
import com.bellalia.patientcommunity.model.ArticleResponse;
import com.bellalia.patientcommunity.model.CommunityVideoModel;
import com.bellalia.patientcommunity.model.TikTopCardBean;
import com.bellalia.patientcommunity.model.TikTopVideoData;
import com.bellalia.patientcommunity.model.TikTopVideoListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos one screen each, paged upwards; the video on screen plays. Extras: "id" the post shown
 * first, "isGetVideoList" to page through the recommended videos from there, "type" where the
 * screen was opened from, and for a group's videos "groupId" and "position".
 */
@Route(path = "/tiktopvideoactivity1523098091/activity/TikTopVideoActivity")
public class TikTopVideoActivity extends BaseActivity implements TikTopAddCommentCallback {

    /**
     * Keys of the extras that createIntent writes and onCreate reads back.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_IS_GET_VIDEO_LIST = "isGetVideoList";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_POSITION = "position";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TikTopvideoAdapter adapter;
    /**
     * Rows in adapter order; showVideos replaces the whole content, and showComments and play
     * index into it by adapter position.
     */
    private final List<TikTopVideoData> videos = new ArrayList<>();
    /**
     * Created lazily by the first successful play, then reused and moved into whichever row plays
     * next.
     */
    private NiceVideoPlayer player;
    private Dialog bottomDialog;
    /**
     * -1 until something plays; play returns early for this position, so repeated idle events on
     * the same page do not restart the video.
     */
    private int playingPosition = -1;

    /**
     * With isGetVideoList false, onCreate loads only this one post, whatever type says.
     */
    public static Intent createIntent(Context context, String postId, int type, boolean isGetVideoList) {
        Intent intent = new Intent(context, TikTopVideoActivity.class);
        intent.putExtra(EXTRA_ID, postId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_IS_GET_VIDEO_LIST, isGetVideoList);
        return intent;
    }

    /**
     * Adds the group extras; onCreate uses them only when isGetVideoList is true and groupId is
     * non-empty, and position then picks the page of the group list to fetch.
     */
    public static Intent createIntent(Context context, String postId, String groupId, int position, int type,
                                      boolean isGetVideoList) {
        Intent intent = createIntent(context, postId, type, isGetVideoList);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen has no layout file; the RecyclerView is the whole content view.
        recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(Color.BLACK);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper stops each fling on one item, so once idle exactly one page fills the
        // screen and findFirstCompletelyVisibleItemPosition returns it.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new TikTopvideoAdapter(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Both the comment count and the add-comment button in a row open the comments
                // sheet for that row.
                if (view.getId() == R.id.video_comment_tv || view.getId() == R.id.btn_comment_add_adapter) {
                    showComments(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only settled scrolls start playback; if no item is fully visible the position is
                // -1, which play ignores.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    play(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        setContentView(recyclerView);

        String id = getIntent().getStringExtra(EXTRA_ID);
        String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // The checks run in this order: flag plus non-empty groupId loads the group page; the flag
        // alone, for example with groupId "", loads the recommended list; without the flag only
        // the single post loads.
        if (getIntent().getBooleanExtra(EXTRA_IS_GET_VIDEO_LIST, false) && !TextUtils.isEmpty(groupId)) {
            loadGroupVideoList(id, groupId, getIntent().getIntExtra(EXTRA_POSITION, 0));
        } else if (getIntent().getBooleanExtra(EXTRA_IS_GET_VIDEO_LIST, false)) {
            loadVideoList(id);
        } else {
            loadVideo(id);
        }
    }

    /** The comments dialog while it is open, else null. */
    public Dialog getBottomDialog() {
        return bottomDialog;
    }

    private void showComments(int position) {
        // Guards against positions that no longer fit the list.
        if (position < 0 || position >= videos.size()) {
            return;
        }
        // The article comes from the adapter's articleModelMap, keyed by post id; when the map has
        // no entry for this id, the tap does nothing.
        ArticleModel article = adapter.articleModelMap.get(videos.get(position).getId());
        if (article == null) {
            return;
        }
        showComments(article);
    }

    private void showComments(ArticleModel article) {
        // The dialog gets this activity as its callback, so onCallBack and onDeleteCallBack come
        // back here.
        CommnetDialog dialog = new CommnetDialog(this, article);
        dialog.setmTopAddCommentCallback(this);
        bottomDialog = dialog;
        bottomDialog.show();
    }

    /** "Write a comment" on the comments sheet: the comment input, then the sheet again with the new comment. */
    @Override
    public void onCallBack(ArticleModel article) {
        // Once the add dialog reports the new comment, a fresh comments sheet is built for the
        // same article.
        CommentAddDialog addDialog = new CommentAddDialog(this);
        addDialog.setCommentAddCallback(response -> showComments(article));
        addDialog.showAddDialog(1, article.getId());
    }

    @Override
    public void onDeleteCallBack(ArticleModel article) {
        // After a delete a new comments sheet is built from the same article.
        showComments(article);
    }

    /** One post, from its details. */
    private void loadVideo(final String id) {
        // Without an id there is nothing to fetch, so the screen shows a toast and closes.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showToast(this, "参数异常");
            finish();
            return;
        }
        // Guests and signed-in users call different detail endpoints.
        String uri = LoginHelper.isGuest() ? "dap-basepost/guest/post/getDetails" : "dap-basepost/post/getDetails";
        QuiclyHttpUtils.createMap()
                .get()
                .put("id", id)
                .request(Cts.API_BASE_COMMUNITY_URL + uri, ArticleResponse.class, new QuiclyHttpUtils.Callback<ArticleResponse>() {
                    @Override
                    public void call(boolean success, ArticleResponse response, String msg) {
                        // The reply can arrive after the screen has begun closing; it is then
                        // dropped.
                        if (isFinishing()) {
                            return;
                        }
                        // No fallback remains here: on failure the screen stays empty and only a
                        // toast shows the response.
                        if (!success || response == null || response.getData() == null) {
                            QuiclyHttpUtils.toast(TikTopVideoActivity.this, response);
                            return;
                        }
                        ArticleModel article = response.getData();
                        // Builds one row from the detail. The cover is the content's first image,
                        // and the video URL is set only when the content has a video; a row
                        // without a URL never plays, because play skips empty URLs.
                        TikTopVideoData data = new TikTopVideoData();
                        data.setId(article.getId());
                        data.setAuthor(article.getAuthor());
                        data.setStatistics(article.getStatistics());
                        TikTopCardBean card = new TikTopCardBean();
                        if (article.getContent() != null) {
                            card.setTitle(article.getContent().getTitle());
                            card.setCoverUrl(article.getContent().getFirstImage());
                            if (article.getContent().getVideo() != null) {
                                card.setVideoUrl(article.getContent().getVideo().getUrl());
                            }
                        }
                        data.setCard(card);
                        // A one-item list, so the start position is always 0.
                        showVideos(java.util.Collections.singletonList(data), id);
                    }
                });
    }

    /** The recommended videos, starting at the given post when it is among them. */
    private void loadVideoList(final String firstId) {
        // The recommended-list endpoint also depends on the login state.
        String url = (LoginHelper.isGuest() ? "yy-recommend/guest/yhzj/homepage/video/list/" : "yy-recommend/yhzj/homepage/video/list/") + 0;
        QuiclyHttpUtils.createMap()
                .get()
                .request(Cts.API_BASE_COMMUNITY_URL + url, TikTopVideoListBean.class, new QuiclyHttpUtils.Callback<TikTopVideoListBean>() {
                    @Override
                    public void call(boolean success, TikTopVideoListBean bean, String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        // A failed call or a missing page falls back to loading just the starting
                        // post, so the screen still shows it.
                        if (!success || bean == null || bean.getData() == null || bean.getData().getPageData() == null) {
                            loadVideo(firstId);
                            return;
                        }
                        // If firstId is not on this page, showVideos starts at the first video.
                        showVideos(bean.getData().getPageData(), firstId);
                    }
                });
    }

    /**
     * A group's videos: the page of the group's list, paged as its list screen pages it, that holds
     * the tapped position, starting at the given post.
     */
    private void loadGroupVideoList(final String firstId, String groupId, int position) {
        String url = LoginHelper.isGuest() ? Constants.QUERY_VIDEO_LIST_2_GUEST : Constants.QUERY_VIDEO_LIST_2;
        // pageIndex is integer division of the tapped position by the list screen's page size;
        // with a page size of 10, position 23 asks for page 2.
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", position / WonderfulVideosListActivity.PAGE_SIZE)
                .putParam("pageSize", WonderfulVideosListActivity.PAGE_SIZE)
                .putParam("groupId", groupId)
                .setUrl(url);
        DcNet.with(this).doAsynRequest(request, new SimpleResponseCallback<List<CommunityVideoModel>>() {
            @Override
            public void onSuccessful(String json, ResponseBean<List<CommunityVideoModel>> bean) {
                if (isFinishing()) {
                    return;
                }
                // A resultCode other than 1 or missing data falls back to the single post, as
                // onFailure does.
                if (bean == null || bean.resultCode != 1 || bean.data == null) {
                    loadVideo(firstId);
                    return;
                }
                List<TikTopVideoData> data = new ArrayList<>();
                // Each group item becomes a row; unlike loadVideo, the cover comes from the card's
                // video cover, and cover and URL both stay unset when the card has no video.
                for (CommunityVideoModel model : bean.data) {
                    TikTopVideoData video = new TikTopVideoData();
                    video.setId(model.postId);
                    video.setAuthor(model.author);
                    video.setStatistics(model.statistics);
                    TikTopCardBean card = new TikTopCardBean();
                    if (model.card != null) {
                        card.setTitle(model.card.getTitle());
                        if (model.card.getVideo() != null) {
                            card.setCoverUrl(model.card.getVideo().getCover());
                            card.setVideoUrl(model.card.getVideo().getUrl());
                        }
                    }
                    video.setCard(card);
                    data.add(video);
                }
                showVideos(data, firstId);
            }

            @Override
            public void onFailure(int code, String msg, String json, ResponseBean<List<CommunityVideoModel>> bean) {
                // The fallback runs only while the screen is still open.
                if (!isFinishing()) {
                    loadVideo(firstId);
                }
            }
        });
    }

    private void showVideos(List<TikTopVideoData> data, String firstId) {
        // The adapter is given this same list object, so videos and the adapter's rows stay in
        // step.
        videos.clear();
        videos.addAll(data);
        adapter.setNewData(videos);
        int first = 0;
        // Finds the first row whose id equals firstId. For ids [a, b, c] and firstId "b", start is
        // 1; a null or absent id leaves start at 0.
        for (int i = 0; i < videos.size(); i++) {
            if (firstId != null && firstId.equals(videos.get(i).getId())) {
                first = i;
                break;
            }
        }
        final int start = first;
        recyclerView.scrollToPosition(start);
        // play needs the row's view holder, which exists only after the scroll has been laid out,
        // so play is posted to run after the current layout instead of being called directly.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                play(start);
            }
        });
    }

    /** Moves the player into the video's row and starts it. */
    private void play(int position) {
        // Ignores positions outside the list and the row already playing.
        if (position < 0 || position >= videos.size() || position == playingPosition) {
            return;
        }
        // The holder is null when the row is not laid out yet; playingPosition then stays
        // unchanged, so a later call can still start this row.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        TikTopCardBean card = videos.get(position).getCard();
        if (holder == null || card == null || TextUtils.isEmpty(card.getVideoUrl())) {
            return;
        }
        // The row layout must contain wonderful_video_container, or nothing plays.
        ViewGroup container = holder.itemView.findViewById(R.id.wonderful_video_container);
        if (container == null) {
            return;
        }
        // A view can have only one parent, so a reused player first stops its old video and is
        // then detached from its previous row before being added here.
        if (player == null) {
            player = new NiceVideoPlayer(this);
            player.setController(new TxVideoPlayerController(this));
        } else {
            player.release();
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
        }
        // Index 0 adds the player under the container's other children, which are drawn on top of
        // it.
        container.addView(player, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter also records which row holds the player.
        adapter.playPoition = position;
        // Set before playback starts, so the idle event that follows for this page returns early.
        playingPosition = position;
        player.setUp(card.getVideoUrl(), null);
        player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Leaving the screen pauses the video.
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Frees the player before the activity is torn down.
            player.release();
        }
        super.onDestroy();
    }
}
