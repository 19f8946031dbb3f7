/*
 * A filter panel that inflates a fixed layout of selectable text options in three groups (doctor
 * title, hospital grade, service type) plus reset and confirm buttons, and records the current
 * choice in one shared FilterData object. Every option click lands in onClick, which writes one
 * FilterData field and then calls the group's select helper so that only the clicked option stays
 * selected. Reset writes empty strings to all three fields and reselects each "all" option.
 * Confirm only notifies the listener, which is expected to read the values through getFilterData.
 * Each click also builds a JoinPoint that is handed to ViewTrack after the branch has run.
 */
package com.bellalia.patientcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.patientcircle.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DropDownFilterView extends LinearLayout implements View.OnClickListener {

    /** 点击埋点切入点 */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("DropDownFilterView.java", DropDownFilterView.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.widget.DropDownFilterView",
                        "android.view.View", "v", "", "void"), 100);
    }

    private Context context;

    /** 标题筛选 */
    private TextView mTitleAllText;
    private TextView mTitleChiefText;
    private TextView mTitleAssociateText;
    private TextView mTitleAttendingText;

    /** 等级筛选 */
    private TextView mGradeAllText;
    private TextView mGradeTertiaryText;

    /** 服务筛选 */
    private TextView mServiceAllText;
    private TextView mServiceGraphicText;
    private TextView mServiceCareText;
    private TextView mServiceContinueDrugText;
    private TextView mServicePackageText;

    /** 按钮 */
    private TextView mRevertText;
    private TextView mOkText;
    private OnDropDownFilterClickListener mDropDownFilterClickListener;
    /**
     * Exists for the whole life of the view and is changed in place by onClick. Its fields stay
     * null until the first click in their group or a reset, even though init marks the "all"
     * options selected.
     */
    private FilterData mFilterData = new FilterData();
    /**
     * The container that holds the service-type group; hideDoctorService only changes its
     * visibility.
     */
    private LinearLayout llDoctorService;

    /**
     * Only hides the service group. packType keeps whatever value was last chosen, so a service
     * choice made before hiding still reaches getFilterData.
     */
    public void hideDoctorService(){
        llDoctorService.setVisibility(GONE);
    }

    /**
     * The fields are public and written only by onClick; null means that group has never been
     * clicked or reset.
     */
    public static class FilterData {
        /**
         * 筛选的title,空串：全部
         */
        public String title;

        /**
         * 医院等级筛选 1：三甲，空串：全部
         */
        public String is3A;

        /**服务筛选*/
        public String packType;


    }

    public DropDownFilterView(Context context) {
        super(context);
        init(context);
    }

    public DropDownFilterView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public DropDownFilterView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated with this view as its root, so the
     * returned view is this container and every lookup below searches the new children.
     */
    private void init(Context context){
        this.context = context;
        View view = View.inflate(context, R.layout.dropdown_menu_filter, this);
        //标题
        mTitleAllText = (TextView) view.findViewById(R.id.title_all_text);
        mTitleChiefText = (TextView) view.findViewById(R.id.title_chief_text);
        mTitleAssociateText = (TextView) view.findViewById(R.id.title_associate_text);
        mTitleAttendingText = (TextView) view.findViewById(R.id.title_attending_text);

        //医院等级
        mGradeAllText = (TextView) view.findViewById(R.id.grade_all_text);
        mGradeTertiaryText = (TextView) view.findViewById(R.id.grade_tertiary_text);

        //服务项目
        mServiceAllText = (TextView) view.findViewById(R.id.service_all_text);
        mServiceGraphicText = (TextView) view.findViewById(R.id.service_graphic_text);
        mServiceCareText = (TextView) view.findViewById(R.id.service_care_text);
        mServiceContinueDrugText = (TextView) view.findViewById(R.id.continue_drug_text);
        mServicePackageText = (TextView) view.findViewById(R.id.service_package_text);
        llDoctorService = (LinearLayout) view.findViewById(R.id.ll_doctor_service);
        //按钮
        mRevertText = (TextView) view.findViewById(R.id.revert_text);
        mOkText = (TextView) view.findViewById(R.id.ok_text);

        // This marks the defaults on screen only and writes nothing to mFilterData.
        mTitleAllText.setSelected(true);
        mGradeAllText.setSelected(true);
        mServiceAllText.setSelected(true);

        setListener();
    }

    /**
     * Routes all thirteen text views to this view's onClick, which tells them apart by view id.
     */
    private void setListener(){

        mTitleAllText.setOnClickListener(this);
        mTitleChiefText.setOnClickListener(this);
        mTitleAssociateText.setOnClickListener(this);
        mTitleAttendingText.setOnClickListener(this);
        mGradeAllText.setOnClickListener(this);
        mGradeTertiaryText.setOnClickListener(this);
        mServiceAllText.setOnClickListener(this);
        mServiceGraphicText.setOnClickListener(this);
        mServiceCareText.setOnClickListener(this);
        mServiceContinueDrugText.setOnClickListener(this);
        mServicePackageText.setOnClickListener(this);
        mRevertText.setOnClickListener(this);
        mOkText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The JoinPoint carries this view and the clicked v. The finally block passes it to
        // ViewTrack after the switch, even if a branch throws.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        try {
            // Each option branch sets one field and then reselects its group. For example, tapping
            // continue_drug_text sets packType to "9" and leaves only that option selected among
            // the five service options. An id not listed here changes nothing, but the click is
            // still tracked.
            switch (v.getId()){

                //顶部
                case R.id.title_all_text:
                    mFilterData.title = "";
                    setTitleSelect(v);
                    break;
                case R.id.title_chief_text:
                    mFilterData.title = "主任医师";
                    setTitleSelect(v);
                    break;
                case R.id.title_associate_text:
                    mFilterData.title = "副主任医师";
                    setTitleSelect(v);
                    break;
                case R.id.title_attending_text:
                    mFilterData.title = "主治医师";
                    setTitleSelect(v);
                    break;
                case R.id.grade_all_text:
                    mFilterData.is3A = "";
                    setGradeSelect(v);
                    break;
                case R.id.grade_tertiary_text:
                    mFilterData.is3A = "1";
                    setGradeSelect(v);
                    break;
                case R.id.service_all_text:
                    mFilterData.packType = "";
                    setServiceSelect(v);
                    break;
                case R.id.service_graphic_text:
                    mFilterData.packType = "1";
                    setServiceSelect(v);
                    break;
                case R.id.service_care_text:
                    mFilterData.packType = "2";
                    setServiceSelect(v);
                    break;
                case R.id.continue_drug_text:
                    mFilterData.packType = "9";
                    setServiceSelect(v);
                    break;
                case R.id.service_package_text:
                    mFilterData.packType = "6";
                    setServiceSelect(v);
                    break;
                // Writes empty strings rather than null and reselects the three "all" options. It
                // does not notify the listener, so the reset reaches the caller only through a
                // later confirm or getFilterData call.
                case R.id.revert_text://重置
                    mFilterData.title = "";
                    mFilterData.is3A = "";
                    mFilterData.packType = "";
                    setTitleSelect(mTitleAllText);
                    setGradeSelect(mGradeAllText);
                    setServiceSelect(mServiceAllText);
                    break;
                // Carries no data; the listener must pull values from getFilterData. With no
                // listener set, confirm does nothing beyond tracking.
                case R.id.ok_text://确定
                    if(null != mDropDownFilterClickListener) {
                        mDropDownFilterClickListener.onFilterClick();
                    }
                    break;

            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    /**
     * Radio-style selection: every title option except v is cleared, then v is selected. Passing
     * mTitleChiefText, for instance, clears the other three options. If v is not one of the four,
     * all four end up cleared.
     */
    private void setTitleSelect(View v){
        if(mTitleAllText != v){
            mTitleAllText.setSelected(false);
        }
        if(mTitleChiefText != v){
            mTitleChiefText.setSelected(false);
        }
        if(mTitleAssociateText != v){
            mTitleAssociateText.setSelected(false);
        }
        if(mTitleAttendingText != v){
            mTitleAttendingText.setSelected(false);
        }
        v.setSelected(true);
    }

    /**
     * Works the same way as setTitleSelect, for the two grade options.
     */
    private void setGradeSelect(View v){
        if(mGradeAllText != v){
            mGradeAllText.setSelected(false);
        }
        if(mGradeTertiaryText != v){
            mGradeTertiaryText.setSelected(false);
        }
        v.setSelected(true);
    }

    /**
     * Works the same way as setTitleSelect, for the five service options.
     */
    private void setServiceSelect(View v){
        if(mServiceAllText != v){
            mServiceAllText.setSelected(false);
        }
        if(mServiceGraphicText != v){
            mServiceGraphicText.setSelected(false);
        }
        if(mServiceCareText != v){
            mServiceCareText.setSelected(false);
        }
        if(mServiceContinueDrugText != v){
            mServiceContinueDrugText.setSelected(false);
        }
        if(mServicePackageText != v){
            mServicePackageText.setSelected(false);
        }
        v.setSelected(true);
    }

    /**
     * Returns the live instance rather than a snapshot, so later clicks change what the caller
     * holds.
     */
    public FilterData getFilterData(){
        return mFilterData;
    }

    /**
     * Holds a single listener; a new call replaces the old one, and null turns confirm into a
     * no-op.
     */
    public void setOnDropDownFilterClickListener(OnDropDownFilterClickListener listener){
        mDropDownFilterClickListener = listener;
    }

    public interface OnDropDownFilterClickListener {
        public abstract void onFilterClick();
    }
}
