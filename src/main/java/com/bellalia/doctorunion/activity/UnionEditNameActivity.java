/*
 * Lets the user edit one value, chosen by the launch extra type: a union name (1), a monthly,
 * yearly or experience membership fee (2, 3, 4), a patient group name that is only handed back
 * (5), or a group name saved directly (6). initData reads the route extras. initView then sets the
 * input, title and hint for that type and fills in the current value, and setListener adds a guard
 * that clears a lone zero in fee modes. Saving on the left title button validates by type. It then
 * calls the presenter for types 1 to 4, returns the text at once for type 5, or posts it to the
 * server for type 6. Results go back to the caller as an extra_string extra with RESULT_OK.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.doctorunion.presenter.UnionInfoEditPresenter;
import com.bellalia.imsdk.entity.UpdateGroup2Bean;
import com.bellalia.imsdk.entity.event.GroupInfo;
import com.bellalia.imsdk.entity.event.GroupInfoEvent;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.union.proxy.UnionPaths;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activityunioneditname1510932661/activity/unionEditNameActivity")
public class UnionEditNameActivity extends MVPBaseActivity<UnionInfoEditContract.IPresenter> implements UnionInfoEditContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected ClearEditText editTxt;
    /**
     * Mode selector read once from the route extras, and every switch here branches on it. A value
     * outside 1 to 6 leaves the title and hint empty and makes the save button do nothing.
     */
    private int type;
    /**
     * Target id sent with every save: as the id argument to the presenter for types 1 to 4, and as
     * the gid parameter for type 6.
     */
    private String id;
    /**
     * recordId and freeExp are only used by the fee modes, which pass recordId to
     * editMembershipFee; freeExp is sent as a string alongside expFee only when type is 4.
     */
    private String recordId;
    /**
     * Value the screen was opened with, shown in the field; types 1, 5 and 6 compare against it to
     * reject an unchanged entry, and for fee types initData converts it with getNormalMoney.
     */
    private String name;
    private int freeExp;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Presenter class declared for this view; the save handler calls editUnionInfo and
        // editMembershipFee on mPresenter for types 1 to 4.
        return UnionInfoEditPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up its views, and initData must run
        // before initView because initView branches on type and fills in name.
        super.setContentView(R.layout.union_modify_name);
        initData();
        initView();
        setListener();
    }

    /**
     * View callback that returns the saved entry to the caller and closes the screen; it rereads
     * the field rather than receiving a value, so the field must still hold what was sent.
     */
    @Override
    public void success() {
        String name = editTxt.getText().toString().trim();
        Intent intent = new Intent();
        //群会费：月捐，年捐。入参单位为分，且要转换入参为元
        //联盟名称不需要转换
        if (1 != type) {
            // Fee types pass the trimmed text through the same getFormatFenMoney call used when
            // sending, so the caller receives the formatted value rather than the raw digits.
            name = CommonUtils.getFormatFenMoney(name);
        }
        intent.putExtra("extra_string", name);
        setResult(RESULT_OK, intent);
        // onBackPressed closes the screen, so setResult has to come first for the result to reach
        // the caller.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.left_title) {
            // Trimmed once here, so surrounding spaces never reach validation or the server; a
            // name that differs from the original only by added outer spaces counts as unchanged.
            String name = editTxt.getText().toString().trim();
            switch (type) {
                //修改联盟名称
                case 1:
                    // Rejects an empty or all-space field, then an unchanged name, before any
                    // request is made.
                    if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
                        showToastMsg(getString(R.string.input_union_name_tip_str));
                    } else if (name.equals(this.name)) {
                        showToastMsg(getString(R.string.input_no_change_str));
                    } else {
                        mPresenter.editUnionInfo(id, "name", name, getString(R.string.union_name_str));
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
                        showToastMsg(editTxt.getHint().toString());
                    } else {
                        // Example: typing 20 gives fee 20, inside 1 to 10000, so for type 2 the
                        // presenter gets key monthFee and getFormatFenMoney("20"). The five-digit
                        // filter still allows 99999, so this range check is what stops values
                        // above 10000.
                        long fee = CommonUtils.parseLong(name);
                        if (fee < 1 || fee > 10000) {
                            showToastMsg(getString(R.string.input_membership_fee_tip_str));
                        } else {
                            // Type 3 maps to yearFee; type 4 does not use this key and sends
                            // freeExp plus expFee in one call instead.
                            String key = type == 2 ? "monthFee" : "yearFee";
                            if (4 == type) {
                                // The current screen title goes along as the last argument, as the
                                // union name label does for type 1.
                                mPresenter.editMembershipFee(id, recordId, "freeExp", String.valueOf(freeExp), "expFee", CommonUtils.getFormatFenMoney(name), title.getText().toString());
                            } else {
                                mPresenter.editMembershipFee(id, recordId, key, CommonUtils.getFormatFenMoney(name), title.getText().toString());
                            }
                        }
                    }
                    break;
                case 5:
                    // The empty case and names shorter than five characters show the same tip; the
                    // length is taken on the trimmed text, and the 20-character filter caps it
                    // from above.
                    if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
                        showToastMsg(getString(R.string.union_patient_group_name_need_num_str));
                    } else if (name.length() < 5) {
                        showToastMsg(getString(R.string.union_patient_group_name_need_num_str));
                    } else if (name.equals(this.name)) {
                        showToastMsg(getString(R.string.input_no_change_str));
                    } else {
                        //利用name传值，将此结果返回
                        Intent intent = new Intent();
                        intent.putExtra("extra_string", name);
                        // No request is made for type 5; the caller gets the trimmed name and
                        // handles it itself.
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                    break;
                case 6:
                    if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
                        showToastMsg(getString(R.string.union_edit_patient_group_name_need_num_str));
                    } else if (name.equals(this.name)) {
                        showToastMsg(getString(R.string.input_no_change_str));
                    } else {
                        // Type 6 bypasses the presenter and sends the rename itself; the screen
                        // closes only after the request succeeds.
                        updateGroupName(name);
                    }
                    break;
            }
        }
    }

    private void initData() {
        UnionPaths.ActivityUnionEditName paths = UnionPaths.ActivityUnionEditName.with(getIntent().getExtras());
        type = paths.getType();
        id = paths.getId();
        name = paths.getName();
        // Only the fee types hold money, so only they convert the incoming value with
        // getNormalMoney before it is shown; types 1, 5 and 6 keep the text as given.
        if (1 != type && 5 != type && 6 != type) {
            name = CommonUtils.getNormalMoney(name);
        }
        recordId = paths.getRecordId();
        freeExp = paths.getFreeExp();
    }

    private void initView() {
        backBtn = (Button) this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.title);
        backBtn.setText(getString(R.string.back));
        leftTitle = (TextView) this.findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) this.findViewById(R.id.more_img);
        editTxt = (ClearEditText) this.findViewById(R.id.edit_txt);
        // Save label by default; type 6 replaces it below with its own commit label.
        leftTitle.setText(getString(R.string.save_str));
        leftTitle.setVisibility(View.VISIBLE);

        String text = "";
        String hint = "";
        switch (type) {
            case 1:
                editTxt.setInputType(InputType.TYPE_CLASS_TEXT);
                text = getString(R.string.union_name_str);
                hint = getString(R.string.input_union_name_tip_str);
                break;
            case 2:
                // Fee types switch to numeric input and a five-character limit.
                editTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                text = getString(R.string.month_fee_tip_str);
                // The hint is input_membership_tip_str formatted with the fee label; the
                // empty-input toast for fee types reuses this hint.
                hint = String.format(getString(R.string.input_membership_tip_str), getString(R.string.month_fee_tip_str));
                InputFilter[] filters = {new InputFilter.LengthFilter(5)};
                editTxt.setFilters(filters);
                break;
            case 3:
                editTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                text = getString(R.string.year_fee_tip_str);
                hint = String.format(getString(R.string.input_membership_tip_str), getString(R.string.year_fee_tip_str));
                InputFilter[] filters2 = {new InputFilter.LengthFilter(5)};
                editTxt.setFilters(filters2);
                break;
            case 4:
                editTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                text = getString(R.string.union_set_experience_fee);
                hint = String.format(getString(R.string.input_membership_tip_str), getString(R.string.union_set_experience_fee));
                InputFilter[] filters3 = {new InputFilter.LengthFilter(5)};
                editTxt.setFilters(filters3);
                break;
            //输入患者群名称
            case 5:
                editTxt.setInputType(InputType.TYPE_CLASS_TEXT);
                text = getString(R.string.union_input_patient_group_name_str);
                hint = getString(R.string.union_input_patient_group_tip_str);
                InputFilter[] filters4 = {new InputFilter.LengthFilter(20)};
                editTxt.setFilters(filters4);
                break;
            case 6:
                leftTitle.setText(getString(R.string.union_commit_tip_str));
                editTxt.setInputType(InputType.TYPE_CLASS_TEXT);
                text = getString(R.string.union_edit_patient_group_name_str);
                hint = getString(R.string.union_edit_patient_group_name_tip_str);
                InputFilter[] filters5 = {new InputFilter.LengthFilter(20)};
                editTxt.setFilters(filters5);
                break;
        }
        title.setText(text);
        editTxt.setHint(hint);
        // Runs after the filters are set, so the starting value also passes through the length
        // limit.
        setData(name);
    }

    private void setListener() {
        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field below fires this watcher again with empty text, and this
                // early return ends that second pass.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                if ((type == 2 || type == 3 || type == 4)) {
                    // Only an exact lone 0 is cleared; text such as 05 passes here and is left to
                    // the range check on save.
                    if (s.toString().equals("0")) {
                        editTxt.setText("");
                        showToastMsg(getString(R.string.input_membership_fee_tip_str));
                    }
                }
            }
        });
    }

    private void setData(String name) {
        if (!TextUtils.isEmpty(name)) {
            editTxt.setText(name);
            // The cursor goes to the end so typing continues after the existing value.
            editTxt.setSelection(name.length());
        }
    }

    private void updateGroupName(final String name) {
        // The progress dialog shown here is dismissed in the callback's onFinish.
        showDilog();
        RequestParams.Builder builder = RequestParams.builder();
        // The POST carries the group id as gid, the new name, and the logged-in user's id as
        // fromUserId.
        RequestBean.Builder paramBuilder = RequestBean.builder()
                .setMethod("POST")
                .setParams(builder)
                .setUrl(PollingURLs.updateGroupName())
                .putParam("gid", id)
                .putParam("name", name)
                .putParam("fromUserId", ImUtils.getLoginUserId());
        DcNet.with(this).doAsynRequest(paramBuilder, new NormalResponseCallback<UpdateGroup2Bean>() {
            @Override
            public void onFailure(int errorType, String detailMsg, String resCode, ResponseBean<UpdateGroup2Bean> responseBean) {
                // On failure the screen stays open. It shows the server message, or the
                // edit-failed text formatted with an empty argument when there is no message.
                showToastMsg(TextUtils.isEmpty(detailMsg) ?
                        String.format(getResources().getString(R.string.edit_failed_str), "") : detailMsg);
            }

            @Override
            public void onSuccessful(String desc, UpdateGroup2Bean updateGroup2Bean) {
                ToastUtil.show(mThis, getString(R.string.im_res_group_name_update_success));

                //发送通知
                EventBus.getDefault().post(name);

                // 通知群名称已修改
                GroupInfo info = new GroupInfo();
                info.setGroupId(id);
                info.setName(name);
                GroupInfoEvent event = new GroupInfoEvent("modify_name", info);
                // Two events go out: first the bare name string, then a GroupInfoEvent tagged
                // modify_name that carries the group id and the new name. No activity result is
                // set on this path.
                EventBus.getDefault().post(event);
                onBackPressed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }
}
