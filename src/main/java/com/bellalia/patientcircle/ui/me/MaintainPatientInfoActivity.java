/*
 * Shows the signed-in user's family members in a list, with a banner for pending family-account
 * applications. onCreate opens a progress dialog and calls requestNet, which starts two separate
 * requests. getPatient rebuilds mItems with the account holder (relatedType "0") first, and
 * getFamilyNumbers stores the applications in familyNumbers and shows or hides the banner. Tapping
 * a member opens the edit screen, and long-pressing any member except the holder asks before
 * deleting. Add, edit and application screens that return RESULT_OK make onActivityResult reload
 * both lists, and both request callbacks dismiss the same dialog.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.response.MyFamilyMemberItem;
import com.bellalia.patient.login.response.MyFamilyMemberResponse;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.PatientAdapter;
import com.bellalia.patientcircle.http.bean.FamilyNumber;
import com.bellalia.patientcircle.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 维护患者信息
 */
@Route(path = "/activitymaintainpatientinfo1657520921/activity/MaintainPatientInfoActivity")
public class MaintainPatientInfoActivity extends BaseActivity implements View.OnClickListener,
        RefreshRecyclerView.RefreshRequestInter {

    private static final String TAG = MaintainPatientInfoActivity.class.getSimpleName();


    private TextView mTitleView;
    private TextView mAddPatientTv;
    /**
     * Used for both adding and editing a member, because onActivityResult handles the two the same
     * way, by reloading.
     */
    private final static int REQUEST_CODE_ADD = 99;
    private final static int REQUEST_CODE_FAMILY_NUMBER = 98;
    private RefreshRecyclerView mRefreshLayout;

    private PatientAdapter mAdapter;
    /**
     * Given to PatientAdapter at construction and only changed in place (clear, add, remove)
     * followed by notifyDataSetChanged, so the field is never reassigned.
     */
    private List<MyFamilyMemberItem> mItems = new ArrayList<>();
    private TextView mDoingText;
    private View mDoingLayout;
    /**
     * Null until getFamilyNumbers succeeds; the doing_tip_text click handler reads it to pick the
     * next screen.
     */
    private List<FamilyNumber> familyNumbers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient_list);

        initView();
        init();
        setListener();
        // Shown before the two requests start; each request's callback dismisses it.
        ProgressDialogUtil.show(mDialog);
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.CommonTop_Title);
        mAddPatientTv = (TextView) findViewById(R.id.add_patient_tv);
        mDoingLayout = findViewById(R.id.doing_layout);
        mDoingText = (TextView) findViewById(R.id.doing_tip_text);

        mRefreshLayout = (RefreshRecyclerView) findViewById(R.id.refresh);
        // Pull-to-refresh and load-more are off, so in this class reloads come only from onCreate
        // and onActivityResult.
        mRefreshLayout.getSwipeRefreshLayout().setRefreshEnabled(false);
        mRefreshLayout.getSwipeRefreshLayout().setLoadMoreEnabled(false);

        mAdapter = new PatientAdapter(this, mItems);
        mRefreshLayout.getRecyclerView().setAdapter(mAdapter);

        findViewById(R.id.CommonTop_Left_Btn).setOnClickListener(this);
        findViewById(R.id.doing_tip_img).setOnClickListener(this);
        mAddPatientTv.setOnClickListener(this);
        mDoingText.setOnClickListener(this);
    }

    private void init() {
        mTitleView.setText("我的家庭成员");
        mAddPatientTv.setText("新建成员");
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View v, int position) {
                Intent intent = new Intent(MaintainPatientInfoActivity.this, UpdatePatientActivity.class);
                // Sends the member from mItems at the clicked position as the "data" extra, cast
                // to Serializable.
                intent.putExtra("data", (Serializable) mItems.get(position));
                startActivityForResult(intent, REQUEST_CODE_ADD);
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(Object item, View v, int position) {
                // The account holder (relatedType "0") gets no delete dialog; every other member
                // does.
                if(!"0".equals(mItems.get(position).relatedType)){
                    showDeleteDialog(position);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CommonTop_Left_Btn:
                finish();
                break;
            // Shares the add branch, but initView registers this listener only on the back button,
            // tip image, add text and tip text.
            case R.id.CommonTop_Right_Btn:
            case R.id.add_patient_tv:
                Intent intent = new Intent(this, AddPatientActivity.class);
                intent.putExtra("key_from", "AddPatientActivity");
                startActivityForResult(intent, REQUEST_CODE_ADD);
                break;
            case R.id.doing_tip_img:
                mDoingLayout.setVisibility(View.GONE);
                break;
            case R.id.doing_tip_text:
                // Nothing happens until at least one application has been loaded.
                if (familyNumbers == null || familyNumbers.size() == 0) {
                    return;
                }
                Intent i = new Intent();
                // Three applications open the list screen. Exactly one opens the detail screen
                // with that element's applyId.
                if (familyNumbers.size() > 1) {
                    i.setClass(this, FamilyNumberListActivity.class);
                } else {
                    i.setClass(this, FamilyNumberActivity.class);
                    i.putExtra("applyId", familyNumbers.get(0).applyId);
                }
                startActivityForResult(i, REQUEST_CODE_FAMILY_NUMBER);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestNet(int pageIndex) {
        getPatient();
        getFamilyNumbers();
    }

    public void getPatient() {
        QuiclyHttpUtils.createMap().get().request(PatientLoginUrlConstants.getMyFamilyMember(), MyFamilyMemberResponse.class,
                new QuiclyHttpUtils.Callback<MyFamilyMemberResponse>() {
                    @Override
                    public void call(boolean res, MyFamilyMemberResponse response, String error) {
                        // Dismissed before any check, so the dialog closes on a null or failed
                        // response as well.
                        ProgressDialogUtil.dismiss(mDialog);
                        if (response == null) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            ToastUtil.showToast(getApplication(), response.getResultMsg());
                            return;
                        }

                        MyFamilyMemberItem item;
                        // Cleared only after a successful response, so a failed request leaves the
                        // old list on screen.
                        mItems.clear();
                        if (response.data != null) {
                            int size = response.data.size();
                            for (int i = 0; i < size; i++) {
                                item = response.data.get(i);
                                // relatedType "0" is the account holder, kept first in the list
                                if ("0".equals(item.relatedType)) {
                                    // Example: data [B(1), A(0), C(2)] becomes [B], then [A, B]
                                    // when A goes to index 0, then [A, B, C]. If several items
                                    // have "0", the last one ends up first.
                                    mItems.add(0, item);
                                } else {
                                    mItems.add(item);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    private void getFamilyNumbers() {
        RequestParams.Builder builder = RequestParams.builder();
        // The applications are looked up by the stored telephone, with "" as the default.
        builder.putParam("telephone", UserSp.getTelephone(""));

        RequestBean.Builder requestBean = RequestBean.builder()
                .setMethod("GET")
                .setParams(builder)
                .setUrl("/health/user/getFamAccApply");
        DcNet.with(this).doAsynRequest(requestBean, new NormalResponseCallback<List<FamilyNumber>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // This callback dismisses the same dialog as getPatient, so whichever finishes
                // first closes it.
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int errCode, String message, String rawResponseBody, ResponseBean<List<FamilyNumber>> responseBean) {
                // Failure hides the banner but leaves familyNumbers at its previous value.
                mDoingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccessful(String response, List<FamilyNumber> browseHistoryListResponse) {
                // Stored even when null or empty; the tip-text click then returns early.
                familyNumbers = browseHistoryListResponse;
                if (browseHistoryListResponse != null && browseHistoryListResponse.size() >= 1) {
                    mDoingLayout.setVisibility(View.VISIBLE);
                    // The tip string is formatted with the application count and rendered as HTML.
                    mDoingText.setText(Html.fromHtml(getString(R.string.maintain_patient_tip, browseHistoryListResponse.size())));
                } else {
                    mDoingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The member is captured when the dialog opens, and deletePatient later receives its current
     * index in mItems.
     */
    private void showDeleteDialog(final int position) {
        final MyFamilyMemberItem member = mItems.get(position);
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                // The index is looked up again by id, because a reload may have rebuilt mItems
                // while the dialog was open. If the member is gone, nothing is deleted.
                int index = indexOfMember(member);
                if (index >= 0) {
                    deletePatient(index);
                }
            }
        }).setMessage("是否删除该患者 " + mItems.get(position).name + "？").setPositive("确定").setNegative("取消").
                setCancleColor(ContextCompat.getColor(this, R.color.custom_dialog_cancel_color)).create();
        customDialog.show();
    }

    /**
     * Information-only dialog whose single button just dismisses it.
     */
    private void showExistsDialog(final int position) {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
            }
        }).setMessage("患者已有业务数据，不能被删除").setPositive("确定").create();
        customDialog.show();
    }

    private int indexOfMember(MyFamilyMemberItem member) {
        // Ids are compared through String.valueOf, so a match depends only on their text form. The
        // scan returns the first match, or -1 when no member has the id.
        String id = String.valueOf(member.id);
        for (int i = 0; i < mItems.size(); i++) {
            if (id.equals(String.valueOf(mItems.get(i).id))) {
                return i;
            }
        }
        return -1;
    }

    private void deletePatient(final int position) {
        ProgressDialogUtil.show(mDialog);
        final MyFamilyMemberItem member = mItems.get(position);
        // The server is told which member to delete through the "patientId" field.
        QuiclyHttpUtils.createMap().post().put("patientId", member.id).
                request(PatientLoginUrlConstants.deleteMyFamilyMember(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {

                    @Override
                    public void call(boolean res, BaseResponse response, String error) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // The member is found again by id after the response, since mItems may
                            // have been reloaded while the request was in flight.
                            int index = indexOfMember(member);
                            if (index >= 0) {
                                mItems.remove(index);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if ("0".equals(response.getResultCode())) {
                            showExistsDialog(position);
                        } else {
                            ToastUtil.showToast(getApplication(), response.getResultMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Adding, editing or handling an application reloads both the member list and the banner.
        if (requestCode == REQUEST_CODE_FAMILY_NUMBER || requestCode == REQUEST_CODE_ADD) {
            requestNet(mRefreshLayout.getPageFirstIndex());
        }
    }
}
