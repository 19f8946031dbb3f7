/*
 * Shows a paged, pull-to-refresh list of posts for one platform, whose id comes from the
 * "columnId" argument, and picks the guest or signed-in endpoint from the login state. Refresh
 * resets pageNo to 0 and load-more increments it, and both call requestList. Its callback clears
 * the adapter on the first page, appends the results, adopts the server's page index and adds an
 * end-of-list card when a page comes back short. Opening a post via an item tap or commentClick
 * starts ArticleActivity for a result, and onActivityResult writes the returned counts back into
 * the matching item. Video and voice playback are stopped on pause and stop, and when a playing
 * video row is recycled.
 */
package com.bellalia.patientcommunity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.RecycleAdapter;
import com.bellalia.patientcommunity.adapter.SocialRecycleAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialFragment extends BaseFragment {

    private View fragmentView;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private SocialRecycleAdapter recycleAdapter;

    /**
     * Sent to the server as "platformId".
     */
    private String mSocialId;
    private SocialFragment mFragment;
    /**
     * Tab position from the arguments; only position 0 enters the refreshing state when the view
     * is created.
     */
    private int index;
    /**
     * The two request codes select which branch of onActivityResult handles the result, so they
     * must stay distinct.
     */
    private final int COMMENT_REQUEST_CODE = 9001;
    private final int LIKE_REQUEST_CODE = 9002;
    private boolean isRefresh;
    /**
     * pageNo 0 means the first page: the callback clears the list only in that case. pageSize is
     * also handed to the recycler view and used for the end-of-list test.
     */
    private int pageNo = 0, pageSize = 20;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.layout_social_recycle_view, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments to be set; getArguments() returning null would throw here.
        mSocialId = getArguments().getString("columnId");
        index = getArguments().getInt("index", 0);
        initView();
        // Listeners are attached before the refreshing state is set below.
        setListener();
        mFragment = this;
        if (index == 0) {
            mRefreshLayout.setRefreshing(true);
        }
        // The guard avoids registering twice if the view is created again while the fragment still
        // exists, since registration is only undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initView() {
        mRefreshLayout = getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = getViewById(R.id.swipe_target);
        // Linking the recycler view to the refresh layout and page size lets checkHasMoreData and
        // checkEmptyData work on it later.
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new SocialRecycleAdapter(getActivity(), this);
        mRecyclerView.setAdapter(recycleAdapter);

        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's data list directly.
                HomePageVo list = recycleAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ArticleActivity.class);
                intent.putExtra("id", list.getPostId());
                intent.putExtra("from", "socialFragmentItem");
                // Uses LIKE_REQUEST_CODE so that the returned like count and action state are
                // written back into this item.
                startActivityForResult(intent, LIKE_REQUEST_CODE);
            }
        });

        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                //视频列表时释放视频
                if (holder instanceof RecycleAdapter.ViewHolderVideo) {
                    RecycleAdapter.ViewHolderVideo viewHolderVideo = (RecycleAdapter.ViewHolderVideo) holder;
                    // The player is released only when the recycled row holds the currently active
                    // player, so recycling other video rows leaves playback running.
                    if (viewHolderVideo.nice_video_player == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });

    }

    @Override
    public void initViews() {
        mRefreshLayout.setRefreshing(true);
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments before requesting; the callback later overwrites pageNo with the page
                // index the server returns.
                pageNo++;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the callback clear the old items before adding the new
                // page.
                pageNo = 0;
                requestList();
            }
        });
    }

    public void requestList() {
        // Both endpoints receive the same parameters; only the path differs for guests.
        String socialUrl = LoginHelper.isGuest() ? "dap-community/guest/postSearch/getByPlatform"
                : "dap-community/postSearch/getByPlatform";
        QuiclyHttpUtils.createMap().get().put("platformId", mSocialId)
                .put("pageIndex", pageNo).put("pageSize", pageSize)
                .request(Cts.API_COMMON_BASE_URL + socialUrl, ColumnCardResponse.class,
                        new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
                            @Override
                            public void call(boolean isSuccess, ColumnCardResponse obj, String msg) {
                                // Both indicators are stopped before any data handling, so neither
                                // keeps spinning after a response.
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                if (pageNo == 0) {
                                    recycleAdapter.clear();
                                }
                                if (obj.getData() != null) {
                                    recycleAdapter.addData(obj.getData().getPageData());
                                    // Adopting the server's index keeps the next load-more aligned
                                    // with what the server actually returned.
                                    pageNo = obj.getData().getPageIndex();
                                }
                                // Append an end-of-list card once the last page has been loaded
                                if (recycleAdapter.getData().size() > 0 && obj.getData() != null
                                        && pageSize > obj.getData().getPageData().size()) {
                                    // For example, with pageSize 20, a page of 7 items gives 20 >
                                    // 7, so the card is added. A full page of 20 adds nothing, and
                                    // a following load-more that returns 0 items adds the card
                                    // then.
                                    HomePageVo endData = new HomePageVo();
                                    endData.setCardType(20);
                                    List<HomePageVo> endList = new ArrayList<>();
                                    endList.add(endData);
                                    recycleAdapter.addData(endList);
                                }
                                recycleAdapter.notifyDataSetChanged();
                                // The end card is only added to a non-empty list, so an empty
                                // result still reaches the empty-state check with no items.
                                mRecyclerView.checkEmptyData(recycleAdapter.getData());
                                if (obj.getData() != null) {
                                    // Passes the count just returned; the recycler view judges it
                                    // against the page size set in initView.
                                    mRecyclerView.checkHasMoreData(obj.getData().getPageData().size());
                                }
                            }
                        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops both video and voice playback. onPause below does the same, so
        // playback also ends when the fragment is only paused.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        VoicePlayImpl.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        // Only events of type "PAUSE_AUDIO" are handled; others are ignored.
        if ("PAUSE_AUDIO".equals(event.type)) {
            VoicePlayImpl.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called from outside this fragment with a post id; it sends a different "from" value than an
     * item tap and asks for a comment-count result.
     */
    public void commentClick(String postId) {
        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("from", "socialFragment");
        startActivityForResult(intent, COMMENT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, and those are expected to carry an Intent with
        // "postId".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COMMENT_REQUEST_CODE) {
                int commentCount = data.getIntExtra("commentCount", 0);
                String postId = data.getStringExtra("postId");
                List<HomePageVo> homeLIst = recycleAdapter.getData();
                // Linear scan that updates only the first item whose post id matches; if none
                // matches, nothing changes and no redraw happens.
                for (int i = 0; i < homeLIst.size(); i++) {
                    if (homeLIst.get(i).getPostId().equals(postId)) {
                        homeLIst.get(i).getStatistics().setCommentCount(commentCount);
                        recycleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            if (requestCode == LIKE_REQUEST_CODE) {
                String postId = data.getStringExtra("postId");
                int likeCount = data.getIntExtra("likeCount", 0);
                String isAction = data.getStringExtra("isAction");
                List<HomePageVo> homeLIst = recycleAdapter.getData();
                for (int i = 0; i < homeLIst.size(); i++) {
                    if (homeLIst.get(i).getPostId().equals(postId)) {
                        // Writes both the like count and the action state, so the redraw shows
                        // them together.
                        homeLIst.get(i).getStatistics().setThumbUpCount(likeCount);
                        homeLIst.get(i).setIsAction(isAction);
                        recycleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

}
