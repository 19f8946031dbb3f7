/*
 * Shows the doctor's follow-up plans in a pull-to-refresh list loaded from the server, and lets
 * the user open, delete or send one. Each request goes through HttpCommClient with this fragment's
 * Handler and a request code. The reply arrives as a Message whose what is that code, arg1 a
 * status and obj the response, and handleMessage branches on the code. The shared progress dialog
 * mDialog is shown before each request and dismissed when its reply arrives. A successful delete
 * reloads the list, and a successful send returns to the main screen.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowupAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseFragment;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPack;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPackRespnse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 描述:随访计划页面
 */
public class FollowupFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    public static final int SENDFOLLOW_CODE = 1280;

    private FollowupAdapter adapter;
    private PullToRefreshScrollView refreshScrollView;
    private NoScrollerListView swipeListView;

    private boolean sendFlag;
    private String seesionId, priceId, from;

    private TextView tv_empty;

    /**
     * These codes tell apart the replies that all arrive at the one mHandler, so they must stay
     * distinct from each other.
     */
    private final int PACKDELETE = 523, SENDPAYORDERBYNOTICE = 234,
            REQUEST_CODE = 1234;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int status = msg.arg1;
            switch (msg.what) {
                // Only status 1 is acted on here; any other status closes the dialog and shows
                // nothing.
                case SENDPAYORDERBYNOTICE:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (status == 1) {
                        if (msg.obj != null) {
                            BaseResponse result = (BaseResponse) msg.obj;
                            if (result.isSuccess()) {
                                UIHelper.ToastMessage(getActivity(), "发送成功！");

                                Intent intent = new Intent();
                                // setPackage limits the implicit action intent to this app's own
                                // package, and CLEAR_TOP brings back an existing main screen
                                // instead of stacking a new one.
                                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                                intent.setAction("com.bellalia.doctor.ui.MainActivity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("patientFlag", true);
                                startActivity(intent);
                                // Finishes the host activity, so the user cannot navigate back to
                                // the plan list after sending.
                                getActivity().finish();
                            } else {
                                UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                            }

                        } else
                            UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    break;
                case PACKDELETE:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (status == 1) {
                        if (msg.obj != null) {
                            BaseResponse data = (BaseResponse) msg.obj;
                            if (data.isSuccess())
                                sendRequest();
                            else
                                UIHelper.ToastMessage(getActivity(), data.getResultMsg());
                        } else
                            UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    } else
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    break;
                case REQUEST_CODE:
                    // Each reply closes the progress dialog. A successful delete calls
                    // sendRequest, which shows it again, and that reply closes it here.
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (status == 1) {
                        if (msg.obj != null) {
                            QueryPackRespnse data = (QueryPackRespnse) msg.obj;
                            if (data.isSuccess()) {
                                // Replaces the adapter's whole data set with the server's list
                                // rather than appending to it.
                                adapter.setDataSet(data.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else
                            UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    // This runs for every status, so after a failed load the previous data stays
                    // and only the empty-text and list visibility are recomputed.
                    if (adapter.getDataSet() == null
                            || adapter.getDataSet().size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        swipeListView.setVisibility(View.GONE);
                        tv_empty.setText("当前没有随访计划，请添加。");
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        swipeListView.setVisibility(View.VISIBLE);
                    }
                    // Called on every reply, so the pull-to-refresh spinner stops whether the
                    // request succeeded or failed.
                    refreshScrollView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.health_followup_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle; missing keys fall back to false or an empty string.
        sendFlag = getArguments().getBoolean("sendFlag", false);
        seesionId = getArguments().getString("gid", "");
        priceId = getArguments().getString("userId", "");
        from = getArguments().getString("from", "");

        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // The adapter receives this fragment together with sendFlag and from, so it must be built
        // after the arguments above have been read.
        adapter = new FollowupAdapter(mContext, this, sendFlag, from);

        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        refreshScrollView.setOnRefreshListener(this);
        swipeListView = (NoScrollerListView) view.findViewById(R.id.swipeListView);
        swipeListView.setOnItemClickListener(this);
        swipeListView.setOnItemLongClickListener(this);
        swipeListView.setAdapter(adapter);
        sendRequest();
    }

    public void sendRequest() {
        if (mDialog != null)
            mDialog.show();
        // Queries with the current user id, the fixed type "4" and the company id from
        // DoctorHelper; the reply is handled in the REQUEST_CODE branch.
        HttpCommClient.getInstance().packCareQuery(context, mHandler, REQUEST_CODE, DoctorHelper.method.getUserId(), "4", DoctorHelper.method.getCompanyId());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        sendRequest();
    }

    public void addSendOrderNotify(String planId) {
        if (mDialog != null)
            mDialog.show();
        // Sends the plan id, the value read from the "userId" argument, and the current time
        // formatted by TimeUtils; the reply is handled in the SENDPAYORDERBYNOTICE branch.
        HttpCommClient.getInstance().addSendOrderNotify(context, mHandler,
                SENDPAYORDERBYNOTICE, planId, String.valueOf(priceId), TimeUtils.s_long_2_str(System.currentTimeMillis()));
    }

    // 删除随访计划
    public void packDelete(String id) {
        if (mDialog != null)
            mDialog.show();
        // The reply is handled in the PACKDELETE branch, which reloads the list on success.
        HttpCommClient.getInstance().packDelete(mContext, mHandler, PACKDELETE, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position,
                                   long id) {
        // The bean is read when the press happens and captured for the dialog, so the confirmation
        // deletes the row that was pressed even if the list reloads while the dialog is open.
        final QueryPack bean = adapter.getDataSet().get(position);
        new CustomDialog.Builder(getActivity(), new CustomDialog.CustomClickEvent() {

            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                packDelete(String.valueOf(bean.getId()));
                dialog.dismiss();
            }

        }).setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消").create().show();
        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QueryPack bean = adapter.getDataSet().get(position);
        // Passes the plan id to the edit screen as a String under "packId".
        Intent intent = new Intent(mContext, FollowEditActivity.class);
        intent.putExtra("packId", String.valueOf(bean.getId()));
        startActivity(intent);
    }


}
