/*
 * Shows and edits a union's membership fees: the monthly fee, the yearly fee, the free-experience
 * period, the experience fee and the service description. onCreate reads the union id and asks the
 * presenter for the fee record, and updateMembershipFee stores the answer in info and
 * experienceObject and fills the screen. Each clickable row opens an editor screen for its result
 * code, and onActivityResult writes the returned value back into info before redrawing that row.
 * Nothing is saved here; on leaving, the current monthly fee is handed back to the caller.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MembershipFeeSettingsContract;
import com.bellalia.doctorunion.model.bean.MemberShipFeeInfo;
import com.bellalia.doctorunion.model.bean.MembershipFeeResponse;
import com.bellalia.doctorunion.presenter.MembershipFeeSettingsPresenter;
import com.bellalia.router.union.proxy.UnionPaths;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/activitymembershipfeesettings1556897828/activity/membershipFeeSettingsActivity")
public class MembershipFeeSettingsActivity extends MVPBaseActivity<MembershipFeeSettingsContract.IPresenter> implements
        MembershipFeeSettingsContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected TextView monthTipTxt;
    protected TextView monthTxt;
    protected ImageView monthImg;
    protected RelativeLayout monthLayout;
    protected TextView yearTipTxt;
    protected ImageView yearImg;
    protected TextView yearTxt;
    protected RelativeLayout yearLayout;
    protected TextView freeExperienceTipTxt;
    protected ImageView freeExperienceImg;
    protected TextView freeExperienceTxt;
    protected RelativeLayout freeExperienceLayout;
    protected TextView editTxt;
    protected TextView descriptionTxt;
    protected TextView experienceTipTxt;
    protected ImageView experienceImg;
    protected TextView setExperienceFeeTxt;
    protected RelativeLayout experienceLayout;
    protected LinearLayout setExperienceLayout;

    /**
     * Union id read from the launch extras; it is passed to the fetch and to every editor screen.
     */
    private String unionId;
    /**
     * Fee record from the presenter; it stays null until a response arrives, and onClick ignores
     * every row but back while it is null.
     */
    private MemberShipFeeInfo info;
    /**
     * Parsed from the response map; its keys are free-experience values as strings and its values
     * are the labels shown for them.
     */
    private JSONObject experienceObject;
    /**
     * Default experience fee, used when the record has none and again whenever the first
     * free-experience option is selected.
     */
    private String initExpFee = "100";

    /**
     * Request codes for the editor screens; onActivityResult tells the replies apart by them, so
     * each must be distinct.
     */
    public static final int REQUEST_CODE_FOR_MONTH = 0x65;
    public static final int REQUEST_CODE_FOR_YEAR = 0x66;
    public static final int REQUEST_CODE_FOR_EXPERIENCE = 0x67;//体验期
    public static final int REQUEST_CODE_FOR_DESCRIPTION = 0x68;//功能说明
    public static final int REQUEST_CODE_FOR_EXPERIENCE_FEE = 0x69;//体验期费用

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MembershipFeeSettingsPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData starts the fetch before initView binds the views, and setData writes to those
        // views, so this relies on the response arriving after onCreate returns.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_membership_fee_settings);
        initData();
        initView();
    }

    @Override
    public void updateMembershipFee(MembershipFeeResponse fee) {
        // Closes the progress dialog opened in initData, even when the response is null.
        this.dismissDialog();
        if(fee==null) return;
        info  = fee.getFee();
        try {
            // An empty map leaves experienceObject as it was, and a parse failure does the same;
            // while it is null, setFreeExperience draws nothing.
            if(!TextUtils.isEmpty( fee.getMap())){
                experienceObject = new JSONObject(fee.getMap());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or one that sent no intent changes nothing, so the stored values stay
        // as they are.
        if(resultCode!=RESULT_OK){
            return;
        }
        if(data==null){
            return;
        }
        String valueStr;
        int value;
        switch (requestCode){
            case REQUEST_CODE_FOR_MONTH:
                valueStr = data.getStringExtra("extra_string");
                // An empty string from an editor is ignored, so a fee or description can't be
                // cleared from here.
                if(TextUtils.isEmpty(valueStr)){
                    return;
                }
                info.setMonthFee(valueStr);
                setMonthFee();
                break;
            case REQUEST_CODE_FOR_YEAR:
                valueStr = data.getStringExtra("extra_string");
                if(TextUtils.isEmpty(valueStr)){
                    return;
                }
                info.setYearFee(valueStr);
                setYearFee();
                break;
            case REQUEST_CODE_FOR_EXPERIENCE:
                // Unlike the other cases, a missing int extra is not skipped: it is read as 0 and
                // stored.
                value = data.getIntExtra("extra_int",0);
                info.setFreeExp(value);
                setFreeExperience();
                break;
            case REQUEST_CODE_FOR_DESCRIPTION:
                valueStr = data.getStringExtra("extra_string");
                if(TextUtils.isEmpty(valueStr)){
                    return;
                }
                info.setServiceDes(valueStr);
                setServiceDescription();
                break;
            case REQUEST_CODE_FOR_EXPERIENCE_FEE:
                valueStr = data.getStringExtra("extra_string");
                if(TextUtils.isEmpty(valueStr)){
                    return;
                }
                info.setExpFee(valueStr);
                setExperienceFee();
                break;
        }
    }



    @Override
    public void onClick(View view) {
        // Back is checked before info, so the screen can still be left while the fee record is
        // loading.
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }else if(info==null){
            return;
        }else if(view.getId()==R.id.month_layout){//包月
            // The same name editor serves three fields, told apart by type: 2 for the monthly fee,
            // 3 for the yearly fee and 4 for the experience fee.
            UnionPaths.ActivityUnionEditName.create()
                    .setType(2).setId(unionId)
                    .setRecordId(info.getId())
                    .setName(String.valueOf(info.getMonthFee()))
                    .startForResult(this,REQUEST_CODE_FOR_MONTH);
        }else if(view.getId()==R.id.year_layout){//包年
            UnionPaths.ActivityUnionEditName.create()
                    .setType(3).setId(unionId)
                    .setRecordId(info.getId())
                    .setName(String.valueOf(info.getYearFee()))
                    .startForResult(this,REQUEST_CODE_FOR_YEAR);
        }else if(view.getId()==R.id.free_experience_layout){//体验期天数
            // The free-experience editor receives the parsed option map as a string, or an empty
            // string when none was parsed.
            UnionPaths.ActivityFreeExperience.create().setId(unionId)
                    .setRecordId(info.getId())
                    .setFreeExperience(info.getFreeExp())
                    .setExpFee(info.getExpFee())
                    .setFreeJsonObject(experienceObject==null ? "":experienceObject.toString())
                    .startForResult(this,REQUEST_CODE_FOR_EXPERIENCE);

        }else if(view.getId()==R.id.experience_layout){//体验期费用
            UnionPaths.ActivityUnionEditName.create()
                    .setType(4).setId(unionId)
                    .setRecordId(info.getId())
                    .setName(String.valueOf(info.getExpFee()))
                    .setFreeExp(info.getFreeExp())
                    .startForResult(this,REQUEST_CODE_FOR_EXPERIENCE_FEE);

        }else if(view.getId()==R.id.edit_txt){//功能说明
            UnionPaths.ActivityUnionEditIntroduce.create().setType(2)
                    .setId(unionId).setRecordId(info.getId())
                    .setDescription(info.getServiceDes())
                    .startForResult(this,REQUEST_CODE_FOR_DESCRIPTION);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the monthly fee to the caller on every exit, or "0" when no record was loaded.
        intent.putExtra("extra_string",info==null?"0":info.getMonthFee());
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // The extras are read through the router's generated wrapper, which supplies the union id.
        UnionPaths.ActivityMembershipFeeSettings settings = UnionPaths.ActivityMembershipFeeSettings.with(bundle);
        unionId = settings.getUnionId();
        showDilog();
        mPresenter.getMembershipFeeInfo(unionId);

    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        backBtn.setText(getString(R.string.back));
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        monthTipTxt = (TextView) findViewById(R.id.month_tip_txt);
        monthImg = (ImageView) findViewById(R.id.month_img);
        monthTxt = (TextView) findViewById(R.id.month_txt);
        monthLayout = (RelativeLayout) findViewById(R.id.month_layout);
        monthLayout.setOnClickListener(this);
        yearTipTxt = (TextView) findViewById(R.id.year_tip_txt);
        yearImg = (ImageView) findViewById(R.id.year_img);
        yearTxt = (TextView) findViewById(R.id.year_txt);
        yearLayout = (RelativeLayout) findViewById(R.id.year_layout);
        yearLayout.setOnClickListener(this);
        freeExperienceTipTxt = (TextView) findViewById(R.id.free_experience_tip_txt);
        freeExperienceImg = (ImageView) findViewById(R.id.free_experience_img);
        freeExperienceTxt = (TextView) findViewById(R.id.free_experience_txt);
        freeExperienceLayout = (RelativeLayout) findViewById(R.id.free_experience_layout);
        freeExperienceLayout.setOnClickListener(this);
        editTxt = (TextView) findViewById(R.id.edit_txt);
        editTxt.setOnClickListener(this);
        descriptionTxt = (TextView) findViewById(R.id.description_txt);
        title.setText(getString(R.string.membership_fee_settings_str));

        experienceTipTxt = (TextView) findViewById(R.id.experience_tip_txt);
        experienceImg = (ImageView) findViewById(R.id.experience_img);
        setExperienceFeeTxt = (TextView) findViewById(R.id.set_experience_fee_txt);
        experienceLayout = (RelativeLayout) findViewById(R.id.experience_layout);
        setExperienceLayout = (LinearLayout) findViewById(R.id.set_experience_layout);
        experienceLayout.setOnClickListener(this);
    }

    private void setData() {
        if(info==null) return;
        // The experience fee is filled in before drawing, so the fee row never formats an empty
        // value.
        if(TextUtils.isEmpty(info.getExpFee())){
            info.setExpFee(initExpFee);
        }
        setMonthFee();
        setYearFee();
        setFreeExperience();
        // The experience-fee row is not drawn here; setFreeExperience draws it only when the
        // selected option needs a fee.
        setServiceDescription();
    }

    private void setMonthFee() {
        // The stored fee passes through CommonUtils.getNormalMoney and is then put into the
        // money-unit format string.
        monthTxt.setText(String.format(getString(R.string.union_money_unit_str),CommonUtils.getNormalMoney(info.getMonthFee())));
    }

    private void setYearFee() {
        yearTxt.setText(String.format(getString(R.string.union_money_unit_str),CommonUtils.getNormalMoney(info.getYearFee())));
    }

    private void setFreeExperience() {
        if(experienceObject==null) return;
        try {
            // Looks up the label whose key is the current free-experience value; a missing key
            // throws JSONException, which is caught below, so the rows keep their old text.
            String str = experienceObject.getString(String.valueOf(info.getFreeExp()));
            if(TextUtils.isEmpty(str)) return;
            freeExperienceTxt.setText(str);
            // An empty object never reaches this line, because the lookup above has already
            // thrown, so next() always has a key here.
            String key = experienceObject.keys().next();
            // Example: with keys "0" and "7" in that order, choosing 7 shows the fee row with the
            // stored fee, while choosing 0 hides it and resets the fee to initExpFee.
            if(key.equals(String.valueOf(info.getFreeExp()))){//选中的是第一项时不设置体验期费用
                setExperienceLayout.setVisibility(View.GONE);
                info.setExpFee(initExpFee);
            }else {
                setExperienceLayout.setVisibility(View.VISIBLE);
                setExperienceFee();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void setExperienceFee() {
        setExperienceFeeTxt.setText(String.format(getString(R.string.union_money_unit_str),CommonUtils.getNormalMoney(info.getExpFee())));
    }

    private void setServiceDescription() {
        // A null or empty description is shown as an empty string.
        descriptionTxt.setText(TextUtils.isEmpty(info.getServiceDes())?"":info.getServiceDes());
    }
}
