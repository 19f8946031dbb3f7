/*
 * Shows the current user's meeting-number account: a header view with room details above a
 * pull-to-refresh list of deduction bills, loaded 20 per page. initView builds the list and
 * header, then calls fetchRoom, which chains two lookups; only when both succeed does it set
 * roomInfo and call getBill and getMeetingInfo. roomInfo and pageIndex are shared by the pull
 * listeners, getBill and onResume. While roomInfo is null, each pull retries fetchRoom instead of
 * loading bills. When a later page fails, getBill rolls pageIndex back.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.R;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.yiyaoren.videomeeting.adapter.PersonalAccountAdapter;
import com.bellalia.yiyaoren.videomeeting.adapter.RecyclerSpace;
import com.bellalia.yiyaoren.videomeeting.constants.Constants;
import com.bellalia.yiyaoren.videomeeting.entity.DeductionRecordInfo;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingRoomInfo;
import com.bellalia.yiyaoren.videomeeting.entity.PageResult;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;
import com.bellalia.yiyaoren.videomeeting.utils.VLinkLibraryUtils;
import com.bellalia.yiyaoren.videomeeting.utils.http.CommonCallBack;
import com.bellalia.yiyaoren.videomeeting.utils.http.OkHttpUtils;
import com.bellalia.yiyaoren.videomeeting.view.ViewPersonalAccount;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class PersonalAccountActivity extends BaseTitleActivity {
    private MeetingRoomInfo roomInfo;
    private ViewPersonalAccount headView;

    private PullToRefreshRecyclerView rvList;

    private PersonalAccountAdapter adapter =new PersonalAccountAdapter();

    @Override
    public View getContentView() {
        return inflate(R.layout.activity_personal_account);
    }

    @Override
    public void initView() {
        setBackIcon(R.mipmap.icon_back);
        setBaseTitleColor(Color.WHITE);
        setTitleStr(R.string.vchat_meeting_account);

        // This is only a starting value and is null when the extra is absent; fetchRoom and
        // getMeetingInfo replace it once their lookups succeed.
        roomInfo = (MeetingRoomInfo) getIntent( ).getSerializableExtra("roomInfo");

        headView = new ViewPersonalAccount(mThis);
        rvList = (PullToRefreshRecyclerView) findViewById(R.id.rv_list);
        // BOTH turns on pull-down, which reloads from page 0, and pull-up, which asks for the next
        // page.
        rvList.setMode(PullToRefreshBase.Mode.BOTH);
        RecyclerView refreshableView = rvList.getRefreshableView();
        refreshableView.addItemDecoration(new RecyclerSpace(1, Utils.getColor(R.color.grey_f2f2f2)));
        refreshableView.setLayoutManager(new LinearLayoutManager(mThis));
        refreshableView.setAdapter(adapter);
        // The header also carries the empty-state view that getBill shows or hides from the first
        // page's total.
        adapter.addHeaderView(headView.getView());

        fetchRoom();


        // Only in this app variant do the title-bar text and the recharge view appear; tapping the
        // text goes to onNext.
        if (VLinkLibraryUtils.appIsSxt()){
            setNextStr(R.string.vchat_charge_history);
            setNextStrColor(Utils.getColor(R.color.color_1F6AFF));
            headView.tvRecharge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two chained GETs: the first returns a map whose "meetingNumber" entry belongs to the current
     * user id, and the second fetches room details for that number. Nothing on screen loads until
     * the second one returns a non-null room.
     */
    private void fetchRoom() {
        PersonalAccountActivity act = PersonalAccountActivity.this;
        OkHttpUtils.get(this, String.format("meeting/number/getUserMeetingNumber/%s",DcUserDB.getUserId()))
                .params("userId", DcUserDB.getUserId())
                .execute(new CommonCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> stringStringHashMap, int code, String message) {
                        String meetingNumber = stringStringHashMap.get("meetingNumber");
                        OkHttpUtils.get(act, String.format("/meeting/number/getMeetingNumberInfo/%s",meetingNumber))
                                .execute(new CommonCallBack<MeetingRoomInfo>() {
                                    @Override
                                    public void onSuccess(MeetingRoomInfo info, int i, String s) {
                                        // Stops here when the screen is closing, so no toast or
                                        // list update runs against it.
                                        if (act.isFinishing()){
                                            return;
                                        }
                                        if (info == null) {
                                            ToastUtil.showToast(act,R.string.vchat_result_empty_retry_later);
                                            return;
                                        }
                                        roomInfo = info;
                                        // getBill asks for whatever pageIndex holds, which is 0
                                        // unless a pull gesture has changed it.
                                        getBill();
                                        getMeetingInfo();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both gestures share one rule: without roomInfo, the indicator is ended at once and
        // fetchRoom is retried. getBill is not called then, because it reads
        // roomInfo.meetingNumber.
        rvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (roomInfo == null){
                    rvList.onRefreshComplete();
                    fetchRoom();
                }else {
                    // A reset to 0 makes getBill's response replace the list instead of appending
                    // to it.
                    pageIndex = 0;
                    getBill();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (roomInfo == null){
                    rvList.onRefreshComplete();
                    fetchRoom();
                }else {
                    // The index moves forward before the request; getBill's onComplete moves it
                    // back if this page fails.
                    pageIndex++;
                    getBill();
                }

            }
        });
    }

    /**
     * Called only after getMeetingInfo succeeds, so the header always shows the latest fetched
     * room.
     */
    private void refreshView() {
        headView.setRoomInfo(roomInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, the header's room data is re-read, but only once a room
        // is known.
        if (roomInfo!=null){
            getMeetingInfo();
        }
    }

    /**
     * This is the zero-based number of the last requested bill page, shared by both pull handlers
     * and getBill.
     */
    private int pageIndex=0;

    private void getBill(){

        // The JSON body holds the meeting number, the page index and a fixed page size of 20.
        Map map = new HashMap<>(3);
        map.put("meetingNumber",roomInfo.meetingNumber);
        map.put("pageIndex",pageIndex);
        map.put("pageSize",20);
        // The page is snapshotted so onComplete can tell whether pageIndex still points at this
        // request. For example, pull-up moves 1 to 2 and the request fails: loaded is false, 2 > 0
        // and pageIndex is still 2, so it drops back to 1 and the next pull-up asks for page 2
        // again. If a pull-down had reset it to 0 in between, nothing is rolled back.
        final int requestedPage = pageIndex;
        OkHttpUtils.post(mThis, "meeting/number/getMeetingNumberDeductionBillPage")
                .upJson(map)
                .execute(new CommonCallBack<PageResult<DeductionRecordInfo>>() {
                    // Each getBill call makes a new callback, so this flag tracks only its own
                    // request.
                    private boolean loaded;

                    @Override
                    public void onSuccess(PageResult<DeductionRecordInfo> deductionRecordInfoPageResult, int i, String s) {
                        loaded = true;
                        // The branch uses the page index from the response. Page 0 replaces the
                        // list and toggles the empty view by total; any other page is appended.
                        if (deductionRecordInfoPageResult.getPageIndex() == 0){
                            adapter.setData(deductionRecordInfoPageResult.getPageData());
                            if (deductionRecordInfoPageResult.getTotal() == 0){
                                headView.showEmpty();
                            }else {
                                headView.hideEmpty();
                            }
                        }else {
                            adapter.insert(deductionRecordInfoPageResult.getPageData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (!loaded && requestedPage > 0 && pageIndex == requestedPage){
                            pageIndex--;
                        }
                        // The indicator is ended here rather than in onSuccess, so a request that
                        // never reaches onSuccess still stops it.
                        rvList.onRefreshComplete();
                    }
                });
    }

    /**
     * The room is looked up again by the current roomInfo's number, which must be non-null. The
     * response replaces roomInfo before the header is redrawn.
     */
    private void getMeetingInfo(){
        OkHttpUtils.get(mThis, String.format("/meeting/number/getMeetingNumberInfo/%s",roomInfo.meetingNumber))
                .execute(new CommonCallBack<MeetingRoomInfo>() {
                    @Override
                    public void onSuccess(MeetingRoomInfo o, int i, String s) {
                        roomInfo = o;
                        refreshView();
                    }
                });

    }

    @Override
    protected void onNext() {
        super.onNext();

        // The config arrives asynchronously. The page URL is its order-page address with the user
        // id and token added as query parameters, opened in the light-app screen.
        Constants.getHomeConfig(configInfo -> {
            String s = configInfo.getMyOrderPage()+"?userId="+ DcUserDB.getUserId()+"&token="+ DcUserDB.getToken();
            CommonPaths.ActivityLightApp.create().setUrl(s).start(mThis);
        });


    }

}
