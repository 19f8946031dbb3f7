/*
 * Shows and edits one profile's data section: a reception value picked from a dialog, a list of
 * therapy process records, and a free-text disease merge entry, plus a bottom bar of actions whose
 * visibility depends on profile status and app type. onCreateView runs initData, initView,
 * updateView and initClick in that order, because updateView fills views that initView must create
 * first. Each edit opens a dialog or another activity. The dialog callback or onActivityResult
 * then writes the new value into the shared CreateProfile, redraws that section and sends a
 * single-field update through requestModify to the presenter. Agree, refuse and remind actions are
 * handed to the host ProfileInformationActivity.
 */
package com.bellalia.profile.doctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.views.fragment.MVPBaseFragment;
import com.bellalia.common.widget.dialog.OneColumnDialog;
import com.bellalia.profile.R;
import com.bellalia.profile.contract.EditorProfileContract;
import com.bellalia.profile.doctor.activity.EditTherapyProcessActivity;
import com.bellalia.profile.doctor.activity.ProfileInformationActivity;
import com.bellalia.profile.doctor.activity.ProfileTextInputActivity;
import com.bellalia.profile.doctor.adapter.TherapyProcessItemAdapter;
import com.bellalia.profile.model.CreateProfile;
import com.bellalia.profile.model.TherapyProcess;
import com.bellalia.profile.presenter.EditorProfilePresenter;

import java.util.List;

public class AddDataProfileFragment extends MVPBaseFragment<EditorProfileContract.IPresenter> implements
        EditorProfileContract.IView, View.OnClickListener {

    /**
     * Request codes that route results in onActivityResult: 101 for the disease merge text editor
     * and 102 for the therapy record editor.
     */
    private static final int REQUEST_CODE_MERGE = 101;
    private static final int REQUEST_CODE_RECORD = 102;

    /**
     * 接诊信息布局
     */
    protected TextView receptionTipTxt;
    protected TextView receptionTxt;
    protected ImageView receptionRightImg;
    protected ConstraintLayout receptionLayout;
    /**
     * 诊疗过程布局
     */
    protected TextView therapyTipTxt;
    protected RecyclerView therapyRecycler;
    protected View lineView;
    protected LinearLayout addTherapyLayout;
    protected ConstraintLayout therapyLayout;
    /**
     * 疾病链接布局
     */
    protected TextView diseaseMergeTipTxt;
    protected TextView diseaseMergeEditTxt;
    protected TextView diseaseMergeTxt;
    protected TextView addDiseaseMergeTxt;
    protected ConstraintLayout diseaseMergeLayout;
    /**
     * 底部布局
     */
    protected LinearLayout bottomLayout;
    protected TextView remindTxt;
    protected TextView refuseBtn;
    protected TextView agreeBtn;
    protected LinearLayout doctorLayout;
    protected TextView remindDoctorBtn;

    /*
     * 主要使用的
     * */
    private ProfileInformationActivity activity;
    /**
     * Profile from the "extra_data" argument; when arguments are missing it stays null and
     * updateView draws nothing.
     */
    private CreateProfile info;
    /**
     * appType picks the empty-state image and the bottom bar layout, and is sent as "source" in
     * every update; jumpType only decides the remind-doctor button.
     */
    private int appType, jumpType;
    /**
     * Sent as "id" in every update built by requestModify.
     */
    private String profileId;
    private TherapyProcessItemAdapter processAdapter;

    /*
     * 空页面
     * */
    protected View rootView;
    protected LinearLayout llEmpty;
    protected TextView tvEmpty;
    protected LinearLayout dataLayout;


    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return EditorProfilePresenter.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pp_add_data_profile, container, false);

        /**初始化数据 */
        initData();

        /**初始化视图 */
        initView(view);

        /**更新视图 */
        updateView();

        /**初始化事件 */
        initClick();

        return view;
    }

    /**
     * When arguments are absent, the four profile fields keep their defaults: null for the objects
     * and 0 for the ints.
     */
    private void initData() {

        activity = (ProfileInformationActivity) getActivity();

        if (null == getArguments()) {
            return;
        }

        info = getArguments().getParcelable("extra_data");
        appType = getArguments().getInt("extra_type");
        profileId = getArguments().getString("extra_id");
        jumpType = getArguments().getInt("extra_int");
    }

    private void initView(View view) {

        receptionTipTxt = (TextView) view.findViewById(R.id.reception_tip_txt);
        receptionTxt = (TextView) view.findViewById(R.id.reception_txt);
        receptionRightImg = (ImageView) view.findViewById(R.id.reception_right_img);
        receptionLayout = (ConstraintLayout) view.findViewById(R.id.reception_layout);
        receptionLayout.setOnClickListener(this);

        therapyTipTxt = (TextView) view.findViewById(R.id.therapy_tip_txt);
        therapyRecycler = (RecyclerView) view.findViewById(R.id.therapy_recycler);
        therapyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        therapyRecycler.setItemAnimator(new DefaultItemAnimator());
        therapyRecycler.setNestedScrollingEnabled(false);
        // The adapter is created here because updateView and initClick both use it afterwards.
        processAdapter = new TherapyProcessItemAdapter(getContext());
        therapyRecycler.setAdapter(processAdapter);
        lineView = view.findViewById(R.id.line_view);
        addTherapyLayout = (LinearLayout) view.findViewById(R.id.add_therapy_layout);
        addTherapyLayout.setOnClickListener(this);
        therapyLayout = (ConstraintLayout) view.findViewById(R.id.therapy_layout);

        diseaseMergeTipTxt = (TextView) view.findViewById(R.id.disease_merge_tip_txt);
        diseaseMergeEditTxt = (TextView) view.findViewById(R.id.disease_merge_edit_txt);
        diseaseMergeEditTxt.setOnClickListener(this);
        diseaseMergeTxt = (TextView) view.findViewById(R.id.disease_merge_txt);
        addDiseaseMergeTxt = (TextView) view.findViewById(R.id.add_disease_merge_txt);
        addDiseaseMergeTxt.setOnClickListener(this);
        diseaseMergeLayout = (ConstraintLayout) view.findViewById(R.id.disease_merge_layout);

        remindTxt = (TextView) view.findViewById(R.id.remind_txt);
        remindTxt.setOnClickListener(this);
        refuseBtn = (TextView) view.findViewById(R.id.refuse_btn);
        refuseBtn.setOnClickListener(this);
        agreeBtn = (TextView) view.findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
        doctorLayout = (LinearLayout) view.findViewById(R.id.doctor_layout);
        remindDoctorBtn = (TextView) view.findViewById(R.id.remind_doctor_btn);
        remindDoctorBtn.setOnClickListener(this);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);

        dataLayout = (LinearLayout) view.findViewById(R.id.data_layout);
        tvEmpty = view.findViewById(R.id.tv_empty);
        llEmpty = view.findViewById(R.id.ll_empty);

        // Colours the phrase from pp_add_now_str inside the link's existing text with the
        // profile_editor colour.
        addDiseaseMergeTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.profile_editor), addDiseaseMergeTxt
                .getText().toString(), new String[]{getString(R.string.pp_add_now_str)}));
        tvEmpty.setText(getString(R.string.pp_no_more_ill_tip_str));
        // appType 2 gets its own empty-state image, and every other type shares the other image.
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, appType == 2 ? getResources().getDrawable(R.drawable.common_dp_default_img) : getResources().getDrawable(R.drawable.pp_p_no_data_img), null, null);

    }

    private void initClick() {
        // A row's edit button opens the editor with that row's position and operate type 1, while
        // jumpAddRecord passes a null record, -1 and 2.
        processAdapter.setItemSelectListener(new TherapyProcessItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(TherapyProcess process, int position) {
                if (null == process) {
                    return;
                }

                jumpRecord(process, position, 1);
            }
        });
    }

    /**
     * Without a profile, the layout stays exactly as inflated; setStatus relies on this check
     * because it reads info.status without its own.
     */
    private void updateView() {

        if (null == info) {
            return;
        }

        /**更新接诊信息 */
        setReceptionTxt(info.reception);

        /**诊疗过程 */
        setRecordData(info.therapyProcessList);

        /**设置疾病专病 */
        setDiseaseMergeData(info.treatment);

        /**根据类型设置样式 */
        setStatus();
    }

    /**
     * show different style by status
     */
    private void setStatus() {

        // Statuses 1 and 2 show the bottom bar. App type 1 hides the doctor buttons and shows
        // remind-doctor only when jumpType is 2, type 2 shows the doctor buttons, type 3 hides the
        // bar, and any other type leaves the bar visible. Statuses other than 1 to 4 change
        // nothing here.
        if (1 == info.status || 2 == info.status) {

            /**底部安钮 */
            bottomLayout.setVisibility(View.VISIBLE);
            switch (appType) {
                case 1:
                    doctorLayout.setVisibility(View.GONE);
                    remindDoctorBtn.setVisibility(2 == jumpType ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    doctorLayout.setVisibility(View.VISIBLE);
                    remindDoctorBtn.setVisibility(View.GONE);
                    break;
                case 3:
                    bottomLayout.setVisibility(View.GONE);
                    break;
            }
        } else if (3 == info.status || 4 == info.status) {
            // Statuses 3 and 4 make the page read-only: edit and add entries and the bottom bar
            // are hidden, the reception row stops taking clicks, and each section shows only if it
            // has content.
            receptionRightImg.setVisibility(View.GONE);
            diseaseMergeEditTxt.setVisibility(View.GONE);
            addDiseaseMergeTxt.setVisibility(View.GONE);
            addTherapyLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            receptionLayout.setEnabled(false);
            receptionLayout.setVisibility(TextUtils.isEmpty(info.reception) ? View.GONE : View.VISIBLE);
            therapyLayout.setVisibility(null == info.therapyProcessList || 0 == info.therapyProcessList.size() ? View.GONE : View.VISIBLE);
            diseaseMergeLayout.setVisibility(TextUtils.isEmpty(info.treatment) ? View.GONE : View.VISIBLE);
            // When all three sections are empty, for example a blank reception, no records and no
            // treatment, the data layout is swapped for the empty view.
            boolean isVisible = receptionLayout.getVisibility() == View.VISIBLE || therapyLayout.getVisibility() == View.VISIBLE || diseaseMergeLayout.getVisibility() == View.VISIBLE;
            dataLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            llEmpty.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor leaves the profile and the views unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            /**设置疾病详情 */
            case REQUEST_CODE_MERGE:

                if (null == data) {
                    return;
                }

                // Emptiness is checked before the overwrite so requestModify gets whether the
                // field was empty before this edit.
                boolean isEmpty = TextUtils.isEmpty(info.treatment);
                info.treatment = data.getStringExtra("extra_string");
                setDiseaseMergeData(info.treatment);
                // The section's label text goes along as the title of the update.
                requestModify("treatment", info.treatment, diseaseMergeTipTxt.getText().toString(), isEmpty);
                break;

            /**新增诊疗记录 */
            case REQUEST_CODE_RECORD:

                if (null == data) {
                    return;
                }

                // Measured before the list changes, so adding the first record reports true.
                boolean isEmptyList = null == processAdapter || null == processAdapter.getList() ||
                        0 == processAdapter.getList().size();

                // The editor's result decides the change: a null record removes the row at the
                // returned position, position -1 appends the record, and any other position
                // replaces that row, so editing row 2 returns 2 and overwrites index 2. A missing
                // position defaults to 0.
                TherapyProcess process = data.getParcelableExtra("extra_data");
                int position = data.getIntExtra("extra_position", 0);
                if (null == process) {
                    processAdapter.removeItem(position);
                } else {
                    if (-1 == position) {
                        processAdapter.getList().add(process);
                    } else {
                        processAdapter.getList().set(position, process);
                    }
                    processAdapter.notifyDataSetChanged();
                }

                // Hides the recycler after the last record is removed and shows it again once a
                // record exists.
                showRecord(processAdapter.getList());

                // The whole list, converted by fastjson into a JSONArray, is sent rather than only
                // the changed record.
                requestModify("therapyProcessList", (JSONArray) JSON.toJSON(processAdapter.getList()),
                        therapyTipTxt.getText().toString(), isEmptyList);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both the edit link and the add link of the disease merge section open the same editor,
        // prefilled with the current text; agree and remind-doctor also pass the profile to the
        // host.
        if (v.getId() == R.id.reception_layout) {
            openReceptionDialog();
        } else if (v.getId() == R.id.add_therapy_layout) {
            jumpAddRecord();
        } else if (v.getId() == R.id.disease_merge_edit_txt) {
            jumpEditMerge();
        } else if (v.getId() == R.id.add_disease_merge_txt) {
            jumpEditMerge();
        } else if (v.getId() == R.id.remind_txt) {
            if (null != activity) {
                activity.remindPatient();
            }
        } else if (v.getId() == R.id.refuse_btn) {
            if (null != activity) {
                activity.refuse();
            }
        } else if (v.getId() == R.id.agree_btn) {
            if (null != activity) {
                activity.agree(info);
            }
        } else if (v.getId() == R.id.remind_doctor_btn) {
            if (null != activity) {
                activity.remindDoctor(info);
            }
        }
    }

    /**
     * 设置接诊信息
     */
    private void setReceptionTxt(String reception) {
        receptionTxt.setText(TextUtils.isEmpty(reception) ? "" : reception);
    }

    /**
     * 设置诊疗过程
     */
    private void setRecordData(List<TherapyProcess> list) {
        // Visibility is decided from the incoming list, then the adapter is cleared, given the
        // status and refilled. Items are copied into the adapter's own list, so later edits
        // through processAdapter.getList() do not touch info.therapyProcessList.
        showRecord(list);
        if (null != processAdapter && null != processAdapter.getList() && 0 < processAdapter.getList().size()) {
            processAdapter.getList().clear();
        }
        processAdapter.setStatus(info.status);
        processAdapter.addData(list);
        processAdapter.notifyDataSetChanged();
    }

    /**
     * Only the recycler toggles, while the therapy section and its add button stay as they are.
     */
    private void showRecord(List<TherapyProcess> list) {
        /**暂无数据 */
        therapyRecycler.setVisibility(null == list || 0 == list.size() ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置疾病专病修改数据
     */
    private void setDiseaseMergeData(String text) {
        /**修改和增加 */
        diseaseMergeEditTxt.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // With text, the text and its edit link show; without it, only the add link shows, so one
        // of the two entry points is visible at a time.
        diseaseMergeTxt.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        diseaseMergeTxt.setText(TextUtils.isEmpty(text) ? "" : text);
        addDiseaseMergeTxt.setVisibility(TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
    }

    private void openReceptionDialog() {
        // The chosen entry from treatmentArray replaces info.reception, is shown, and is sent as
        // the "reception" field along with whether the field was empty before.
        OneColumnDialog dialog = new OneColumnDialog(getContext(), R.array.treatmentArray);
        dialog.show();
        dialog.setOnSelectedItemListener((index, value) -> {
            boolean isEmpty = TextUtils.isEmpty(info.reception);
            info.reception = value;
            setReceptionTxt(info.reception);
            requestModify("reception", info.reception, receptionTipTxt.getText().toString(), isEmpty);
        });
    }

    /**
     * 修改请求
     */
    private void requestModify(String key, Object info, String title, boolean isEmpty) {
        // Builds a one-field update in which fieldName names the key and that same key carries the
        // value, for example fieldName "reception" with reception set to the picked value, plus id
        // and source. The parameter info shadows the profile field of the same name.
        JSONObject object = new JSONObject();
        object.put("fieldName", key);
        object.put(key, info);
        object.put("id", profileId);
        object.put("source", appType);
        Log.d("DcNet", "editprofiletinfo : " + object.toString());
        mPresenter.editProfileInfo(object, title, isEmpty);
    }

    /**
     * Nothing to refresh here, because each section was redrawn before its update was sent.
     */
    @Override
    public void success() {

    }

    /**
     * The editor gets a title, a hint and the current text, and hands back the new text as
     * "extra_string" under REQUEST_CODE_MERGE.
     */
    private void jumpEditMerge() {
        Intent intent = new Intent(getContext(), ProfileTextInputActivity.class);
        intent.putExtra("extra_title", getString(R.string.pp_edit_disease_merge_tip_str));
        intent.putExtra("extra_hit", getString(R.string.pp_input_disease_merge_tip_str));
        intent.putExtra("extra_content", info.treatment);
        startActivityForResult(intent, REQUEST_CODE_MERGE);
    }

    private void jumpAddRecord() {
        jumpRecord(null, -1, 2);
    }

    /**
     * The position goes to the editor and is read back from its result as "extra_position";
     * operateType is 1 from a row's edit button and 2 from the add button.
     */
    private void jumpRecord(TherapyProcess process, int position, int operateType) {
        Intent intent = new Intent(getContext(), EditTherapyProcessActivity.class);
        intent.putExtra("extra_data", process);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_type", operateType);
        startActivityForResult(intent, REQUEST_CODE_RECORD);
    }
}
