/*
 * Shows a paged feed of posts for one topic, with a follow toggle in the header. onCreate must run
 * initView first, because isFollow reads mTopicName and img_right. It then registers the listeners
 * before putting the layout into its refreshing state. requestList runs only from the refresh and
 * load-more listeners. Those listeners set pageNo, and each response clears the list on page 0,
 * appends the returned page, adopts the server's page index and may append an end card.
 * mFollowStatus and the icon image are kept in step by the intent extra, isFollow, followAdd and
 * followCancel.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.RecycleAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TopicActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_left;
    private String mTopicName;
    private String mTopicId;

    private TextView tv_title;
    private ImageView img_right;
    /**
     * Whether the current user follows this topic. A tap on img_right reads it to choose between
     * cancelling and adding.
     */
    private boolean mFollowStatus;

    protected PageRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    /**
     * Zero-based page counter: refresh resets it to 0, load-more adds one, and a response with
     * data overwrites it with the server's page index.
     */
    private int pageNo = 0;
    /**
     * Sent as pageSize in every list request, given to the list widget, and compared with each
     * page's size in setNoMoreItem.
     */
    private int pageSize = 20;
    private RecycleAdapter recycleAdapter;

    protected ArrayList mAdapterList = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_topic_list);
        initView();
        isFollow();
        setListener();
        mRefreshLayout.setRefreshing(true);
    }




    public void initView() {
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = getViewById(R.id.tv_title);
        img_right = getViewById(R.id.img_right);
        img_right.setOnClickListener(this);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);

        // The list widget gets the same page size that requests send.
        mRecyclerView.setPageSize(pageSize);

        recycleAdapter = new RecycleAdapter(this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TopicActivity.this, ArticleActivity.class);
                // The tapped row's postId goes to ArticleActivity under the extra key "id".
                intent.putExtra("id", recycleAdapter.getData().get(position).getPostId());
                startActivity(intent);
            }
        });

        // 处理播放器
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Only video rows hold a player. The shared manager is released only when the
                // recycled row's player is its current one, so other rows' players are left alone.
                if (holder instanceof RecycleAdapter.ViewHolderVideo) {
                    NiceVideoPlayer niceVideoPlayer = ((RecycleAdapter.ViewHolderVideo) holder).nice_video_player;
                    if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });


        mTopicName = getIntent().getStringExtra("topicName");
        // Every '#' is stripped and the ends trimmed, so "#Diet #" becomes "Diet". The title
        // re-wraps it as "# Diet #", and the bare name is what the list and follow requests send.
        mTopicName = mTopicName.replaceAll("#", "").trim();
        mTopicId = getIntent().getStringExtra("topicId");
        // Opened from the "myTopic" screen, the icon starts in the followed state and is shown at
        // once. For a non-guest, the isFollow reply later sets it again.
        if (getIntent().hasExtra("from") && "myTopic".equals(getIntent().getStringExtra("from"))) {
            img_right.setImageResource(R.drawable.patient_btn_gofollow);
            mFollowStatus = true;
            img_right.setVisibility(View.VISIBLE);
        }
        tv_title.setText("# "+ mTopicName + " #");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.img_right) {
            // A follow request is sent only when checkGuestLogin returns false. The current
            // mFollowStatus picks cancel or add.
            if( !LoginHelper.checkGuestLogin(this)  ){
                if (mFollowStatus) {
                    followCancel();
                } else {
                    followAdd();
                }
            }
        }
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so the request asks for the next
                // page.
                pageNo ++;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from page 0, and the callback then clears the adapter before
                // adding rows.
                pageNo = 0;
                requestList();
            }
        });
    }

    public void requestList() {
        String url = "dap-community/postSearch/getByTopic";

        // Guests call the guest variant of the same endpoint with the same parameters.
        if(LoginHelper.isGuest()){
            url = "dap-community/guest/postSearch/getByTopic";
        }

        // GET with the cleaned topic name plus the current pageNo and pageSize.
        QuiclyHttpUtils.createMap().get().put("topicName",
                mTopicName)
                .put("pageIndex", pageNo)
                .put("pageSize", pageSize)
                .request(Cts.API_COMMON_BASE_URL + url, ColumnCardResponse.class,
                        new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
                            @Override
                            public void call(boolean isSuccess,
                                             ColumnCardResponse response, String errorMsg) {

                                // Both indicators are stopped before the response is checked, so
                                // they end whether or not data came back.
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);


                                // A page-0 reply replaces the list. The clear runs even when the
                                // response carries no data, leaving the list empty.
                                if (pageNo == 0) {
                                    recycleAdapter.clear();
                                }

                                if(response != null && response.getData() != null){
                                    recycleAdapter.addData(response.getData().getPageData());
                                    recycleAdapter.notifyDataSetChanged();

                                    // The next load-more increments from the index the server
                                    // reports, not from the local count.
                                    pageNo = response.getData().getPageIndex();
                                }

                                // The empty check gets the whole adapter list, while the has-more
                                // check gets only this page's row count.
                                mRecyclerView.checkEmptyData(recycleAdapter.getData());
                                if (response != null && response.getData() != null) {
                                    mRecyclerView.checkHasMoreData(response.getData().getPageData().size());

                                    setNoMoreItem(response);
                                }
                            }
                        });
    }

    /**
     * Appends the end card built below once the last page has been loaded. It needs a response
     * with non-null data, which requestList checks before calling it.
     */
    private void setNoMoreItem(ColumnCardResponse response) {

        int size = recycleAdapter.getData().size();
        // With no rows at all, no end card is added, so an empty topic shows no lone card.
        if (!(size > 0)) {
            return;
        }

        // Last page reached: append a "no more" card at the end of the list
        if (pageSize > response.getData().getPageData().size()) {
            // Example: with pageSize 20, a page of 7 posts gives 20 > 7, so one extra HomePageVo
            // is appended. A full page of 20 adds nothing.
            final HomePageVo homePageVo = new HomePageVo();
            homePageVo.setCardType(20);
            ArrayList<HomePageVo> data = new ArrayList<>();
            data.add(homePageVo);

            recycleAdapter.addData(data);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server whether the user follows this topic and sets mFollowStatus and the icon to
     * match. Guests return early, so the icon keeps the state initView gave it.
     */
    public void isFollow() {

        if(LoginHelper.isGuest()){
            return;
        }

        // follow, type and userType are the same three values that followAdd and followCancel
        // send, so all three requests refer to the same follow record.
        QuiclyHttpUtils.createMap().get()
                .put("follow", mTopicName)
                .put("type", "2")
                .put("userType", "1")
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/follow/isFollow",
                        CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {
                            @Override
                            public void call(boolean isSuccess,
                                             CommonResponse response, String errorMsg) {

                                // Only the exact string "true" counts as followed, and any other
                                // value shows the unfollowed icon. Either way the icon is made
                                // visible.
                                if (response.getData().equals("true")) {
                                    mFollowStatus = true;
                                    img_right.setImageResource(R.drawable.patient_btn_gofollow);

                                } else {
                                    mFollowStatus = false;
                                    img_right.setImageResource(R.drawable.patient_btn_follow);
                                }
                                img_right.setVisibility(View.VISIBLE);
                            }
                        });
    }

    /**
     * Sends a follow request for the topic name. The server's result message is shown whatever the
     * outcome.
     */
    public void followAdd() {
        HashMap<String, String> params = new HashMap<>();
        params.put("follow", mTopicName);
        params.put("type", "2");
        params.put("userType", "1");
        QuiclyHttpUtils.createMap(params).get()
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/follow/add",
                        BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean isSuccess,
                                             BaseResponse response, String errorMsg) {
                                ProgressDialogUtil.dismiss(mDialog);
                                ToastUtil.showToast(TopicActivity.this, response.getResultMsg());
                                // Only on success do the flag and icon switch to followed, and
                                // "refresh_attention_topic" is posted on the default EventBus for
                                // its subscribers.
                                if (isSuccess) {
                                    mFollowStatus = true;
                                    img_right.setImageResource(R.drawable.patient_btn_gofollow);
                                    EventBus.getDefault().post(new SendEvent("refresh_attention_topic"));
                                }
                            }
                        });
    }

    /**
     * Mirror of followAdd against the cancel endpoint. A failed cancel leaves the followed state
     * and icon unchanged.
     */
    public void followCancel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("follow", mTopicName);
        params.put("type", "2");
        params.put("userType", "1");
        QuiclyHttpUtils.createMap(params).get()
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/follow/cancel",
                        BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean isSuccess,
                                             BaseResponse response, String errorMsg) {
                                ProgressDialogUtil.dismiss(mDialog);
                                ToastUtil.showToast(TopicActivity.this, response.getResultMsg());
                                // On success the flag and icon return to unfollowed, and the same
                                // "refresh_attention_topic" event is posted.
                                if (isSuccess) {
                                    mFollowStatus = false;
                                    img_right.setImageResource(R.drawable.patient_btn_follow);
                                    EventBus.getDefault().post(new SendEvent("refresh_attention_topic"));
                                }
                            }
                        });
    }
}
