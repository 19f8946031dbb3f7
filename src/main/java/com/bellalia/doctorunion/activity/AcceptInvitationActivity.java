/*
 * Shows an invitation to join a doctor union and lets the user accept it. Each onResume asks the
 * presenter whether the union was dissolved. A null answer shows the normal content and requests
 * the invitation, which arrives in getInvitationInfo and fills the header, at most five members,
 * the protocol row and the agree button. A tap on agree checks the protocol box, then reads the
 * stored login status to apply, show a waiting dialog or offer certification. The default
 * preference flag isCutOver decides whether the protocol row shows; it is set to 1 once the
 * protocol service call returns result code 1.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.ExpandTextView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.AcceptInvitationContract;
import com.bellalia.doctorunion.model.bean.AuthorityTextInfo;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.InvitationInfo;
import com.bellalia.doctorunion.model.bean.RoleDoctorInfo;
import com.bellalia.doctorunion.presenter.AcceptInvitationPresenter;
import com.bellalia.doctorunion.views.adapters.UnionIMemberAdapter;
import com.bellalia.doctorunion.views.dialog.UnionServiceProtocolDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收邀请Activity
 */
@Route(path = "/activityacceptinvitation713866256/activity/AcceptInvitationActivity")
public class AcceptInvitationActivity extends MVPBaseActivity<AcceptInvitationContract.IPresenter> implements
        AcceptInvitationContract.IView, View.OnClickListener {
    /**
     * 保存到偏好Key
     */
    public static final String KEY_STATUS = "key_status";
    /**
     * Preference file holding KEY_STATUS, which onClick reads to decide what an agree tap does.
     */
    private static final String SP_NAME = "login_user_info";
    /**
     * 返回按钮
     */
    protected Button backBtn;
    /**
     * 标题布局
     */
    protected LinearLayout titleBarLayout;
    /**
     * 标题
     */
    protected TextView leftTitle;
    /**
     * 标题
     */
    protected TextView title;
    /**
     * 更多图标控件
     */
    protected ImageView moreImg;

    /**
     * 弹窗锚点
     */
    protected View vPopAnchor;
    /**
     * 联盟头像
     */
    protected CircleImageView unionImg;
    /**
     * 信息布局
     */
    protected RelativeLayout infoLayout;
    /**
     * 简介控件
     */
    protected ExpandTextView descriptionTxt;
    /**
     * Five-column grid that setMember fills with at most five members.
     */
    protected RecyclerView memberRecyclerView;
    protected LinearLayout memberLayout;
    /**
     * updateView takes its enabled state and text from the InvitationInfo.
     */
    protected TextView agreeBtn;
    /**
     * Normal invitation content; it is hidden while dissolveLayout is shown, and the reverse.
     */
    protected NestedScrollView contentLayout;
    /**
     * These dissolve views are filled only by showDissolveInfo, when the union is reported
     * dissolved.
     */
    protected ImageView dissolveLabelImg;
    protected TextView dissolveTipTxt;
    protected TextView dissolveUnionNameTxt;
    /**
     * 解散信息控件
     */
    protected TextView dissolveInfoTxt;
    /**
     * 解散布局
     */
    protected RelativeLayout dissolveLayout;
    /**
     * 联盟名称控件
     */
    protected TextView nameTxt;
    /**
     * 邀请类型
     */
    private int type;
    /**
     * 顶部分割线，解散时显示
     */
    protected View topLine;
    /**
     * 接收邀请信息对象
     */
    private InvitationInfo info;
    /**
     * 联盟ID
     */
    private String unionId;
    /**
     * 加入id
     */
    private String joinId;
    /**
     * 同意须知勾选框
     */
    protected CheckBox checkBox;
    /**
     * 同意须知文本
     */
    protected TextView protocolTxt;
    /**
     * Visible only while isCutOver is 0; its visibility decides whether the checkbox must be
     * ticked before agreeing.
     */
    protected LinearLayout protocolLayout;
    /**
     * Created the first time protocol text arrives and reused after that, with only its text
     * replaced.
     */
    private UnionServiceProtocolDialog dialog;
    private UnionIMemberAdapter memberAdapter;

    /**
     * @return 需要具体绑定的 Presenter 实现类
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return AcceptInvitationPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_invitation_layout);
        // initData reads the intent extras before initView wires the views. Both run before
        // onResume starts the first load with unionId.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, repeats the dissolve check and invitation fetch each time
        // the screen comes back into view.
        loadData();
    }

    @Override
    public void getInvitationInfo(InvitationInfo data) {
        // Stored so that onClick can use its joinRecordId; a null info makes agree taps do
        // nothing.
        info = data;
        updateView();
    }

    @Override
    public void getDissolveUnionInfo(DissolveInfo data) {
        // A null answer means the union still exists: dissolve views are hidden and the invitation
        // is requested with type and joinId. Otherwise loading is hidden here and the dissolve
        // view replaces the content.
        if (data == null) {
            dissolveLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.GONE);
            mPresenter.getInfo(type, joinId);
        } else {
            hideLoading();
            showDissolveInfo(data);
        }
    }

    @Override
    public void applyAddUnionSuccess() {
        // After a successful application, type 1 opens the union home for unionId, types 2 and 3
        // reload this screen so the new state shows, and any other type does nothing.
        switch (type) {
            case 1:
                UnionPaths.ActivityDoctorUnionHome.create()
                        .setUnionId(unionId)
                        .start(this);
                break;
            case 2:
            case 3:
                loadData();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.agree_btn) {
            if (info != null) {
                // The checkbox only matters while the protocol row is visible, that is, when
                // isCutOver was 0 at the last updateView.
                if (protocolLayout.getVisibility() == View.VISIBLE && !checkBox.isChecked()) {
                    ToastUtil.showToast(this, R.string.union_agree_protocol_tip_str);
                } else {
                    // With isCutOver still 0, the protocol service call is started in the
                    // background; the status switch below runs without waiting for its answer.
                    int isCutOver = SPUtils.getInstance().getInt("isCutOver", 0);
                    if (isCutOver == 0) {
                        openProtocol();
                    }
                    // Status "1" applies to join using the invitation's joinRecordId, "2" shows
                    // the waiting-for-certification dialog, and any other value offers to start
                    // certification.
                    String status = SPUtils.getInstance(SP_NAME).getString(KEY_STATUS);
                    switch (status) {
                        case "1":
                            mPresenter.applyAddUnion(type, joinId, info.joinRecordId);
                            break;
                        case "2":
                            showCertificationDialog();
                            break;
                        default:
                            jumpAuthDialog();
                            break;
                    }
                }
            }
        } else if (v.getId() == R.id.protocol_txt) {
            showProtocolDialog();
        }
    }

    private void initData() {
        // joinId, unionId and type come from the launch extras through
        // UnionPaths.ActivityAcceptInvitation.
        UnionPaths.ActivityAcceptInvitation activityAcceptInvitation = UnionPaths.ActivityAcceptInvitation
                .with(getIntent().getExtras());
        joinId = activityAcceptInvitation.getJoinId();
        unionId = activityAcceptInvitation.getUnionId();
        type = activityAcceptInvitation.getType();
    }

    private void loadData() {
        // Every load starts with the dissolve check; the invitation request follows only from
        // getDissolveUnionInfo when no dissolve info comes back.
        mPresenter.getDissolveUnionInfo(unionId);
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        unionImg = findViewById(R.id.union_img);
        infoLayout = findViewById(R.id.info_layout);
        descriptionTxt = findViewById(R.id.description_txt);
        // The expandable description is given its usable width, the screen width less 30 dip as
        // converted by CommonUtils.dip2px.
        int width = CommonUtils.getScreenWidth(this) - CommonUtils.dip2px(this, 30);
        descriptionTxt.initWidth(width);
        memberRecyclerView = findViewById(R.id.member_recycler_view);
        // Nested scrolling is off so the grid moves with the surrounding NestedScrollView instead
        // of scrolling by itself.
        memberRecyclerView.setNestedScrollingEnabled(false);
        memberRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        memberAdapter = new UnionIMemberAdapter(this);
        memberRecyclerView.setAdapter(memberAdapter);
        memberLayout = findViewById(R.id.member_layout);
        agreeBtn = findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
        contentLayout = findViewById(R.id.content_layout);
        dissolveLabelImg = findViewById(R.id.dissolve_label_img);
        dissolveTipTxt = findViewById(R.id.dissolve_tip_txt);
        dissolveUnionNameTxt = findViewById(R.id.dissolve_union_name_txt);
        dissolveInfoTxt = findViewById(R.id.dissolve_info_txt);
        dissolveLayout = findViewById(R.id.dissolve_layout);
        title.setVisibility(View.GONE);
        nameTxt = findViewById(R.id.name_txt);
        topLine = findViewById(R.id.top_line);
        checkBox = findViewById(R.id.checkBox);
        protocolTxt = findViewById(R.id.protocol_txt);
        protocolTxt.setOnClickListener(this);
        protocolLayout = findViewById(R.id.protocol_layout);
        backBtn.setText(getString(R.string.back));
    }

    private void showDissolveInfo(DissolveInfo info) {
        dissolveLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        topLine.setVisibility(View.VISIBLE);
        dissolveTipTxt.setText(info.getTitleTip());
        dissolveUnionNameTxt.setText(info.getName());
        // The format string gets the deleted-by name and the update time as formatted by
        // TimeUtils.getTimeDay3.
        dissolveInfoTxt.setText(String.format(getString(R.string.union_dissolve_info_str), info.getDeletedName(),
                TimeUtils.getTimeDay3(info.getUpdateTime())));
    }

    private void updateView() {
        // Nothing is drawn until an invitation has arrived through getInvitationInfo.
        if (info == null) return;
        DoctorUnionInfo union = info.union;
        if (union != null) {
            // Glide loads the union logo and shows the default union image if loading fails.
            Glide.with(this)
                    .load(union.getLogoUrl())
                    .error(R.drawable.union_icon_default_image)
                    .into(unionImg);
            nameTxt.setText(CommonUtils.isEmpty(union.getName()));
            descriptionTxt.setMaxLines(2);
            // An empty introduction shows the nothing string in its place.
            descriptionTxt.setCloseText(TextUtils.isEmpty(union.getIntroduction()) ?
                    getString(R.string.nothing_str) : union.getIntroduction());
        }
        setMember(info.members);
        // The row follows isCutOver as stored at this moment, so once openProtocol stores 1 it is
        // hidden on the next updateView.
        int isCutOver = SPUtils.getInstance().getInt("isCutOver", 0);
        protocolLayout.setVisibility(isCutOver == 0 ? View.VISIBLE : View.GONE);
        agreeBtn.setEnabled(info.btnEnabled);
        agreeBtn.setText(CommonUtils.isEmpty(info.btnTitle));
    }

    /**
     * 设置联盟成员
     */
    private void setMember(List<RoleDoctorInfo> list) {
        // A new list goes to the adapter so it never gets more than five entries. For 8 members
        // indices 0 to 4 are kept; for 3 members all three are kept.
        ArrayList<RoleDoctorInfo> listTemp = new ArrayList<>();
        //只显示 5 个成员
        if (list.size() > 5) {
            for (int i = 0; i < 5; i++) {
                listTemp.add(list.get(i));
            }
        } else {
            listTemp.addAll(list);
        }
        memberAdapter.setList(listTemp);
    }

    /**
     * 开启同意协议存本地
     */
    private void openProtocol() {
        // Only result code 1 stores isCutOver = 1, which stops later taps from calling this again
        // and hides the protocol row. Any other code is routed to the empty onFailure, so the flag
        // stays 0.
        DcNet.with(this)
                .doAsynRequest(
                        RequestBean.builder()
                                .setUrl(UnionConstants.DOCTOR_CUT_OVER_SERVICE),
                        new SimpleResponseCallback<Boolean>() {
                            @Override
                            public void onSuccessful(String msg, ResponseBean<Boolean> response) {
                                if (response.resultCode == 1) {
                                    SPUtils.getInstance().put("isCutOver", 1);
                                } else {
                                    onFailure(response.resultCode, response.resultMsg, msg, response);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg, String msg, ResponseBean<Boolean> response) {
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        }
                );
    }

    /**
     * 显示同意服务弹窗
     */
    private void showProtocolDialog() {
        // Fetches the openService text on each tap of the protocol link. A failure shows the
        // server message as a toast, and a null or empty body shows nothing.
        DcNet.with(this)
                .doAsynRequest(
                        RequestBean.builder()
                                .setMethod("GET")
                                .putParam("type", "openService")
                                .setUrl(UnionConstants.AUTHORITY_GET_TEXT_CONFIG),
                        new NormalResponseCallback<AuthorityTextInfo>() {
                            @Override
                            public void onFailure(int errCode, String errMsg, String msg, ResponseBean<AuthorityTextInfo> response) {
                                ToastUtil.showToast(AcceptInvitationActivity.this, errMsg);
                            }

                            @Override
                            public void onSuccessful(String msg, AuthorityTextInfo response) {
                                if (response != null && !TextUtils.isEmpty(response.content)) {
                                    // Builds the dialog on the first success; later successes only
                                    // swap in the new text before showing it again.
                                    if (dialog == null) {
                                        dialog = new UnionServiceProtocolDialog(AcceptInvitationActivity.this,
                                                response.content);
                                    } else {
                                        dialog.setProtocolStr(response.content);
                                    }
                                    dialog.show();
                                }
                            }

                        }
                );

    }

    /**
     * 显示等待认证弹窗
     */
    private void showCertificationDialog() {
        String message = getString(R.string.union_wating_for_you_str);
        // Has a confirm label and an empty second label, and the confirm button only dismisses the
        // dialog.
        MessageDialog msg = new MessageDialog(this,
                getString(R.string.common_confirm),
                "", message);
        msg.setCanNotCancel(true);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
            }
        });
        msg.show();
    }

    /**
     * 显示跳转认证弹窗
     */
    private void jumpAuthDialog() {
        String message = getString(R.string.union_user_auth_tip_str);
        // The green confirm button dismisses the dialog and then opens the medical module's auth
        // check; the second button is labeled cancel.
        MessageDialog msg = new MessageDialog(this,
                getString(R.string.union_jump_auth_tip_str),
                getString(R.string.cancel), message);
        msg.setGreenTextColor(msg.btn1);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
                MedicalPaths.SERVICES_MEDICAL_COMMON.navigation().toCheckAuth(getContext());
            }
        });
        msg.show();
    }

}
