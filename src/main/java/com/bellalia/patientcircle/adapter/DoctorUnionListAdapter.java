/*
 * Shows a list of doctor unions in a RecyclerView, one row per UnionListItem, with its logo, name,
 * master doctor and member count, specialties and enabled service prices. When built with
 * isMyUnionList true, one extra bottom row follows the items, and tapping it starts the
 * ActivityDoctorUnions route. getItemCount and getItemViewType agree that this extra row sits at
 * the index equal to the list size, and onBindViewHolder dispatches on that type to
 * DoctorUnionHolder or BottomHolder. setSearchStr and addData only change state and do not notify
 * the adapter, so the caller must trigger a refresh afterwards.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.UnionListDiseaseItem;
import com.bellalia.patientcircle.http.bean.UnionListItem;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class DoctorUnionListAdapter extends BaseRecyclerAdapter {

    /**
     * Used to inflate rows, read resources and strings, and start activities from click listeners.
     */
    private Context mContext;

    /**
     * The two- and three-argument constructors store the caller's list reference, so changes made
     * through either side are visible to the other.
     */
    private ArrayList<UnionListItem> mAdapterList;

    private static final int TYPE_ITEM = 0;

    private static final int TYPE_BOTTOM = 1;

    /**
     * When non-empty, bind passes it to getColorSpannBuilder to highlight matches in the union
     * name; when empty or null the name is shown plain.
     */
    private String searchStr;

    /**
     * Does not notify the adapter, so the new highlight only appears on rows bound after the call.
     */
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    /**
     * Only the three-argument constructor sets this; otherwise it stays false and no bottom row is
     * ever added.
     */
    private boolean isMyUnionList;

    public DoctorUnionListAdapter(Context context) {
        mContext = context;
        mAdapterList = new ArrayList<>();
    }

    public DoctorUnionListAdapter(Context context, ArrayList<UnionListItem> adapterList) {
        mContext = context;
        mAdapterList = adapterList;
    }

    public DoctorUnionListAdapter(Context context, ArrayList<UnionListItem> adapterList, boolean isMyUnionList) {
        mContext = context;
        mAdapterList = adapterList;
        this.isMyUnionList = isMyUnionList;
    }

    public ArrayList<UnionListItem> getList() {
        return mAdapterList;
    }

    @Override
    public int getItemCount() {
        // With three unions the count is 4 (three items plus the bottom row); with none it is 0,
        // so the bottom row never appears alone.
        if (isMyUnionList) {
            return mAdapterList.size() == 0 ? 0 : mAdapterList.size() + 1;
        } else {
            return mAdapterList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three unions, position 3 is the bottom row. The position != 0 check means an empty
        // list never reports a bottom type.
        if (isMyUnionList && position != 0 && position == mAdapterList.size()) {
            // 底部布局
            return TYPE_BOTTOM;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_patient_doctor_union_list_item, parent, false);
            return new DoctorUnionHolder(view);
        } else if (viewType == TYPE_BOTTOM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.union_p_change_union_bottom, parent, false);
            return new BottomHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards against the null that onCreateViewHolder returns for an unknown view type.
        if (holder == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                DoctorUnionHolder doctorUnionHolder = (DoctorUnionHolder) holder;
                // Only reached for positions below the list size, because the bottom row is the
                // only index past the end.
                final UnionListItem data = mAdapterList.get(position);

                GlideUtils.loadCircleHead(mContext, data.logoUrl, doctorUnionHolder.mHeadImg, R.drawable.union_icon_default_image);
                if (!TextUtils.isEmpty(searchStr)) {
                    doctorUnionHolder.mUnionNameText.setText(CommonUtils.getColorSpannBuilder(mContext.getResources().getColor(R.color.patient_basic_high_text), data.name, new String[]{searchStr}));
                } else {
                    doctorUnionHolder.mUnionNameText.setText(data.name);
                }
                // Falls back to the nothing_str text when there is no master doctor or the name is
                // empty, so the format below always has a value.
                String master = data.masterDoctor != null && !TextUtils.isEmpty(data.masterDoctor.name) ? data.masterDoctor.name : mContext.getString(R.string.nothing_str);

                // Fills the master-and-member template with the master's name and member count,
                // then colours every occurrence of the master's name.
                doctorUnionHolder.mUnionMemberText.setText(CommonUtils.getColorSpannBuilder(mContext.getResources().getColor(R.color.color_3462FF), String.format(mContext.getResources().getString(R.string.union_master_and_member_tip_str), master, data.getGroupMemberCount()), new String[]{master}));

                doctorUnionHolder.mGoodText.setText(getSkill(data));
                // Counts enabled service packs. It stays 0 when the pack branch below is skipped,
                // and that hides serviceLayout.
                int serviceCount = 0;
                // Writes the region list into unionPackList on the data item itself when regions
                // are present, so later binds of the same item see the replaced list.
                if (data.unionPackRegions != null && data.unionPackRegions.size() > 0) {
                    data.unionPackList = data.unionPackRegions;
                }
                if (!PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed() &&
                        data.unionPackList != null && data.unionPackList.size() > 0) {// 非上架失败版 && 有数据时显示具体业务与价格
                    // Hides both service blocks first because holders are recycled; only enabled
                    // packs in the loop make them visible again.
                    doctorUnionHolder.consultLayout.setVisibility(View.GONE);
                    doctorUnionHolder.healthCareLayout.setVisibility(View.GONE);

                    for (int i = 0; i < data.unionPackList.size(); i++) {
                        UnionServiceInfo serviceInfo = data.unionPackList.get(i);
                        switch (serviceInfo.getPackType()) {
                            case 1:       // 问诊服务
                                if (serviceInfo.isEnable()) {
                                    serviceCount += 1;
                                }
                                doctorUnionHolder.consultLayout.setVisibility(serviceInfo.isEnable() ? View.VISIBLE : View.GONE);
                                // Shows the region's minimum as the price, or "0" when the pack
                                // has no region, formatted with the money-unit string.
                                doctorUnionHolder.consultPriceTxt.setText(String.format(mContext.getString(R.string.union_money_unit_str),
                                        CommonUtils.getNormalMoney(serviceInfo.getRegion() == null ? "0" : String.valueOf(serviceInfo.getRegion().getMin()))));
                                break;
                            case 2:         // 健康服务
                                if (serviceInfo.isEnable()) {
                                    serviceCount += 1;
                                }
                                doctorUnionHolder.healthCareLayout.setVisibility(serviceInfo.isEnable() ? View.VISIBLE : View.GONE);
                                doctorUnionHolder.healthCarePriceTxt.setText(String.format(mContext.getString(R.string.union_money_unit_str),
                                        CommonUtils.getNormalMoney(serviceInfo.getRegion() == null ? "0" : String.valueOf(serviceInfo.getRegion().getMin()))));
                                break;
                            default:
                                break;
                        }
                    }
                    // Shows the divider between the two price blocks only when at least two
                    // enabled packs were counted, for example consult and health care both
                    // enabled.
                    doctorUnionHolder.verticalLine.setVisibility(serviceCount >= 2 ? View.VISIBLE : View.GONE);
                }
                doctorUnionHolder.serviceLayout.setVisibility(serviceCount == 0 ? View.GONE : View.VISIBLE);
                // Hides the separator on the last union: with three items, position 2 has no line
                // below it.
                doctorUnionHolder.lineView.setVisibility(mAdapterList.size() - 1 == position ? View.GONE : View.VISIBLE);

                // data is final so the listener can capture it; the tap opens the union's patient
                // home page with its id and name.
                doctorUnionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UnionPaths.ActivityUnionPatientHome.create()
                                .setUnionId(data.id)
                                .setUnionName(data.name)
                                .start(mContext);
                    }
                });
                break;
            case TYPE_BOTTOM:
                BottomHolder bottomHolder = (BottomHolder) holder;
                // Rebinding sets a fresh click listener each time the bottom row is shown.
                bottomHolder.bindData();
                break;
        }

    }

    /**
     * Joins disease names with commas and appends supplementDisease after a comma, then wraps the
     * result in the union_good_at_str template. For example, diseases "A" and "B" plus supplement
     * "C" give "A,B,C"; with none of these, nothing_str is used.
     */
    private String getSkill(UnionListItem unionListItem) {
        String strSkill;
        StringBuffer skillBuffer = new StringBuffer();
        List<UnionListDiseaseItem> skillList = unionListItem.diseaseList;

        if (null != skillList && skillList.size() > 0) {
            for (int i = 0; i < skillList.size(); i++) {
                UnionListDiseaseItem item = skillList.get(i);
                // Leaves the comma off after the last name so the joined text has no trailing
                // separator.
                if (i == skillList.size() - 1) {
                    skillBuffer.append(item.diseaseName);
                } else {
                    skillBuffer.append(item.diseaseName);
                    skillBuffer.append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(unionListItem.supplementDisease)) {
            // Adds a comma only when disease names came first, so a supplement on its own has no
            // leading comma.
            if (skillBuffer.length() > 0) {
                skillBuffer.append(",");
            }
            skillBuffer.append(unionListItem.supplementDisease);
        }
        if (TextUtils.isEmpty(skillBuffer.toString())) {
            strSkill = mContext.getResources().getString(R.string.nothing_str);
        } else {
            strSkill = skillBuffer.toString();
        }
        return mContext.getResources().getString(R.string.union_good_at_str, strSkill);
    }

    /**
     * A non-static inner class, so its click listener can reach the adapter's mContext.
     */
    class BottomHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout contentLayout;
        protected TextView checkMoreTxt;

        public BottomHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            checkMoreTxt = (TextView) itemView.findViewById(R.id.check_more_txt);
        }

        void bindData() {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientCirclePaths.ActivityDoctorUnions
                            .create()
                            .start(mContext);
                }
            });
        }
    }


    /**
     * Looks up each child view once when the holder is created, so binding does not repeat the
     * findViewById calls.
     */
    private static class DoctorUnionHolder extends RecyclerView.ViewHolder {

        CircleImageView mHeadImg;

        TextView mUnionNameText;

        TextView mUnionMemberText;

        TextView mGoodText;

        LinearLayout consultLayout;

        LinearLayout healthCareLayout;

        LinearLayout serviceLayout;

        TextView consultPriceTxt;

        TextView healthCarePriceTxt;

        View verticalLine;

        View lineView;

        public DoctorUnionHolder(View view) {
            super(view);

            mHeadImg = (CircleImageView) view.findViewById(R.id.head_img);
            mUnionNameText = (TextView) view.findViewById(R.id.union_name_text);
            mUnionMemberText = (TextView) view.findViewById(R.id.union_member_text);
            mGoodText = (TextView) view.findViewById(R.id.good_text);
            consultLayout = (LinearLayout) view.findViewById(R.id.consult_layout);
            healthCareLayout = (LinearLayout) view.findViewById(R.id.health_care_layout);
            serviceLayout = (LinearLayout) view.findViewById(R.id.service_layout);
            consultPriceTxt = (TextView) view.findViewById(R.id.consult_price_txt);
            healthCarePriceTxt = (TextView) view.findViewById(R.id.health_care_price_txt);
            verticalLine = view.findViewById(R.id.vertical_line);
            lineView = view.findViewById(R.id.line_view);
        }
    }

    /**
     * Appends the given unions to the current list. A null or empty argument replaces the list
     * with a new empty one, which clears it; after that, getList returns the new list rather than
     * the one passed to the constructor. Does not notify the adapter.
     */
    public void addData(List<UnionListItem> data) {
        if (mAdapterList == null) {
            mAdapterList = new ArrayList<>();
        }
        if (data == null || data.isEmpty()) {
            mAdapterList = new ArrayList<>();
        } else {
            mAdapterList.addAll(data);
        }
    }

}
