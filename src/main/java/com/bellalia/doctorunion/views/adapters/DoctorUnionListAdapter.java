/*
 * Feeds a RecyclerView of doctor unions in one of two layouts, chosen by the model value passed to
 * the constructor. When model is 1 it shows allList as a flat list, or a single empty-state row if
 * that list is empty. Any other value shows a grouped list: an optional managed section (header
 * plus rows), an optional joined section (header plus rows), and a closing find-more row.
 * getItemCount and getItemViewType both derive this row layout from the current sizes of
 * manageList and joinList, and onBindViewHolder reverses it to turn a row position back into a
 * list index. Clicks are forwarded to listeners that are read at click time, so they may be set
 * before or after binding.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CheckUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoctorUnionListAdapter extends RecyclerView.Adapter {

    private List<DoctorUnionInfo> manageList = new ArrayList<>();// 我管理的医联
    private List<DoctorUnionInfo> joinList = new ArrayList<>();// 我加入的医联
    private List<DoctorUnionInfo> allList = new ArrayList<>();// 所有的医联
    private Context context;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; managed and joined items share one row layout, and the two headers share
     * another.
     */
    private static final int TYPE_MANAGE_HEADER = 0;
    private static final int TYPE_MANAGE_ITEM = 1;
    private static final int TYPE_JOIN_HEADER = 2;
    private static final int TYPE_JOIN_ITEM = 3;
    private static final int TYPE_FIND_MORE = 4;
    private static final int TYPE_SHOW_ALL_ITEM = 5;
    private static final int TYPE_EMPTY = 6;
    /**
     * Shared by UnionHolder and AllUnionHolder rows; while it is null, clicks on a union row do
     * nothing.
     */
    private OnItemSelectedListener jumpUnionDetailListener;
    private View.OnClickListener jumpMoreUnionListener;
    /**
     * Layout mode fixed at construction: 1 selects the flat allList layout, and any other value
     * selects the grouped managed/joined layout.
     */
    private int model;

    public DoctorUnionListAdapter(Context context, int model) {
        this.context = context;
        this.model = model;

    }

    public List<DoctorUnionInfo> getAllList() {
        return allList;
    }

    /**
     * Appends rather than replaces, so successive non-empty calls accumulate entries in allList;
     * null or an empty list clears it instead. Either way the whole list is redrawn.
     */
    public void setAllList(List<DoctorUnionInfo> datas) {
        if (datas != null && !datas.isEmpty()) {
            allList.addAll(datas);
        } else {
            allList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the adapter-owned list, replacing the old ones; null leaves
     * the section empty, which removes its header and rows from the grouped layout.
     */
    public void setManageUnionData(List<DoctorUnionInfo> datas) {
        manageList.clear();
        if (datas != null) {
            manageList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setJoinUnionData(List<DoctorUnionInfo> datas) {
        joinList.clear();
        if (datas != null) {
            joinList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it are not shown until a notify
     * call.
     */
    public List<DoctorUnionInfo> getManageList() {
        return manageList;
    }

    public List<DoctorUnionInfo> getJoinList() {
        return joinList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE_FIND_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.union_find_more_layout, parent, false);
                holder = new FindMoreHolder(view);
                break;
            case TYPE_MANAGE_ITEM:
            case TYPE_JOIN_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.union_doctor_union_list_item, parent, false);
                holder = new UnionHolder(view);
                break;
            case TYPE_MANAGE_HEADER:
            case TYPE_JOIN_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.union_header_layout, parent, false);
                holder = new HeaderHolder(view);
                break;
            case TYPE_SHOW_ALL_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.union_list_new_item, parent, false);
                holder = new AllUnionHolder(view);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int pos) {
        // The holder's own view type is used instead of recomputing it from pos; both come from
        // getItemViewType for this row.
        int viewType = viewholder.getItemViewType();
        switch (viewType) {
            case TYPE_MANAGE_HEADER:
            case TYPE_JOIN_HEADER:
                if (viewholder instanceof HeaderHolder) {
                    ((HeaderHolder) viewholder).bindHeaderType(viewType);
                }
                break;
            case TYPE_MANAGE_ITEM:
                // The managed section starts at row 0 with its header, so row 1 is manageList
                // index 0.
                int manageIndex = pos - 1;
                if (viewholder instanceof UnionHolder) {
                    ((UnionHolder) viewholder).bindUnionData(manageList.get(manageIndex), TYPE_MANAGE_ITEM, manageIndex);
                }
                break;
            case TYPE_JOIN_ITEM:
                int joinItemPos;
                //positionOffset是联合数据的偏移量 用于计算真正的联合数据的数据
                int positionOffset = getDataCount(manageList);
                // Rows before the joined items are the managed header and rows (only when
                // manageList is non-empty) plus the joined header. Example: with 2 managed unions
                // the joined header is row 3, so row 4 gives 4 - 2 - 2 = 0; with no managed
                // unions, row 1 gives 1 - 0 - 1 = 0.
                if (positionOffset > 0) {
                    joinItemPos = pos - positionOffset - 2;
                } else {
                    joinItemPos = pos - positionOffset - 1;
                }
                if (viewholder instanceof UnionHolder) {
                    ((UnionHolder) viewholder).bindUnionData(joinList.get(joinItemPos), TYPE_JOIN_ITEM, joinItemPos);
                }
                break;
            case TYPE_FIND_MORE:
                if (viewholder instanceof FindMoreHolder) {
                    ((FindMoreHolder) viewholder).findMoreImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (jumpMoreUnionListener != null) {
                                jumpMoreUnionListener.onClick(view);
                            }
                        }
                    });
                }
                break;
            case TYPE_SHOW_ALL_ITEM:
                if (viewholder instanceof AllUnionHolder) {
                    ((AllUnionHolder) viewholder).bindUnionData(allList.get(pos));
                }
                break;
            case TYPE_EMPTY:
                if (viewholder instanceof EmptyViewHolder) {
                    // Text and top drawable are set on each bind from string and drawable
                    // resources.
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewholder;
                    emptyViewHolder.tvEmpty.setText(context.getString(R.string.union_no_data_creat_tip_str));
                    emptyViewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.common_dp_default_img), null, null);
                }
                break;
        }
    }

    /**
     * Gives 0 whenever CheckUtils.isEmpty reports the list as empty, else its size; it supplies
     * the managed-section offset and the joined header's line choice.
     */
    private int getDataCount(List<DoctorUnionInfo> dataList) {
        return CheckUtils.isEmpty(dataList) ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        // Flat mode reserves one row for the empty-state view when allList has no entries.
        if (1 == model) {
            return allList == null || allList.size() == 0 ? 1 : allList.size();
        }
        // Each non-empty section adds its header plus its entries, and the final 1 is the
        // find-more row, which is always counted. Example: 2 managed and 3 joined unions give 3 +
        // 4 + 1 = 8 rows; with both lists empty the list is just the find-more row.
        int joinCount = 0;
        if (CommonUtils.isNotEmpty(manageList)) {
            joinCount += manageList.size();
            joinCount += 1;
        }
        if (CommonUtils.isNotEmpty(joinList)) {
            joinCount += 1;
            joinCount += joinList.size();
        }
        joinCount += 1;
        return joinCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (1 == model) {
            // Only row 0 can be the empty-state row, matching the count of 1 that getItemCount
            // gives for an empty allList.
            if (position == 0 && ((allList == null || allList.size() == 0))) {
                return TYPE_EMPTY;
            }
            return TYPE_SHOW_ALL_ITEM;
        }

        // manageStartPos walks forward past each non-empty section, so after the managed block it
        // holds the row where the next block begins. Example with 2 managed and 3 joined unions:
        // row 0 is the header, rows 1-2 are managed items, then the start becomes 3.
        int manageStartPos = 0;
        if (CommonUtils.isNotEmpty(manageList)) {
            if (position == manageStartPos) {
                return TYPE_MANAGE_HEADER;
            } else if (position > manageStartPos && position < manageStartPos + 1 + manageList.size()) {
                return TYPE_MANAGE_ITEM;
            } else {
                manageStartPos += 1 + manageList.size();
            }
        }

        // Continuing that example: row 3 is the joined header, rows 4-6 are joined items, and row
        // 7 (3 + 1 + 3) is the find-more row, matching the 8 rows counted by getItemCount.
        if (CommonUtils.isNotEmpty(joinList)) {
            if (position == manageStartPos) {
                return TYPE_JOIN_HEADER;
            } else if (position > manageStartPos && position < manageStartPos + 1 + joinList.size()) {
                return TYPE_JOIN_ITEM;
            } else if (position == manageStartPos + 1 + joinList.size()) {
                return TYPE_FIND_MORE;
            } else {
                manageStartPos += 1;
                manageStartPos += joinList.size();
                manageStartPos += 1;
            }
        }

        // Reached when joinList is empty: the find-more row directly follows the managed block, or
        // is row 0 when both lists are empty.
        if (position == manageStartPos) {
            return TYPE_FIND_MORE;
        }

        // Positions outside the computed layout fall back to the RecyclerView.Adapter default of
        // 0.
        return super.getItemViewType(position);
    }

    /**
     * 跳转到医联详情列表
     *
     * @param jumpUnionDetailListener
     */
    public void setJumpUnionDetailListener(OnItemSelectedListener jumpUnionDetailListener) {
        this.jumpUnionDetailListener = jumpUnionDetailListener;
    }

    /**
     * 跳转到更多医联列表
     *
     * @param jumpUnionListener
     */
    public void setJumpMoreUnionListener(View.OnClickListener jumpUnionListener) {
        this.jumpMoreUnionListener = jumpUnionListener;
    }

    /**
     * Receives the DoctorUnionInfo bound to the clicked row, from either UnionHolder or
     * AllUnionHolder.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(DoctorUnionInfo info);
    }

    /**
     * 查找更多的布局
     */
    private class FindMoreHolder extends RecyclerView.ViewHolder {

        protected Button findMoreImg;

        public FindMoreHolder(View view) {
            super(view);
            findMoreImg = (Button) view.findViewById(R.id.find_more_btn);
        }
    }

    /**
     * 医联信息布局
     */
    private class UnionHolder extends RecyclerView.ViewHolder {

        protected ImageView unionImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected LinearLayout unionNameLayout;
        protected ImageView rightImg;
        protected RelativeLayout unionInfoLayout;
        protected TextView patientCountTxt;
        protected LinearLayout addPatientLayout;
        protected TextView consultCountTxt;
        protected LinearLayout consultLayout;
        protected TextView healthPlanCountTxt;
        protected LinearLayout healthPlanLayout;
        protected LinearLayout businessLayout;
        protected TextView firstTxt;
        protected TextView secondTxt;
        protected TextView thirdTxt;
        protected View lineView;

        public UnionHolder(View view) {
            super(view);
            unionImg = (ImageView) view.findViewById(R.id.union_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            memberTxt = (TextView) view.findViewById(R.id.member_txt);
            unionNameLayout = (LinearLayout) view.findViewById(R.id.union_name_layout);
            rightImg = (ImageView) view.findViewById(R.id.right_img);
            unionInfoLayout = (RelativeLayout) view.findViewById(R.id.union_info_layout);
            patientCountTxt = (TextView) view.findViewById(R.id.patient_count_txt);
            addPatientLayout = (LinearLayout) view.findViewById(R.id.add_patient_layout);
            consultCountTxt = (TextView) view.findViewById(R.id.consult_count_txt);
            consultLayout = (LinearLayout) view.findViewById(R.id.consult_layout);
            healthPlanCountTxt = (TextView) view.findViewById(R.id.health_plan_count_txt);
            healthPlanLayout = (LinearLayout) view.findViewById(R.id.health_plan_layout);
            businessLayout = (LinearLayout) view.findViewById(R.id.business_layout);
            firstTxt = (TextView) view.findViewById(R.id.first_txt);
            secondTxt = (TextView) view.findViewById(R.id.second_txt);
            thirdTxt = (TextView) view.findViewById(R.id.third_txt);
            lineView = view.findViewById(R.id.line_view);
        }

        /**
         * Used for both managed and joined rows; type and pos, an index into that row's own list,
         * decide only whether the divider line is hidden.
         */
        void bindUnionData(final DoctorUnionInfo info, int type, int pos) {
            ImageLoader.getInstance().displayImage(info.getLogoUrl(), unionImg, CommonUtils.getOptions(R.drawable.union_icon_default_image));
            nameTxt.setText(info.getName());
            String adminName;

            // The admin line names only the first manager. With more than one manager, the longer
            // format also takes the manager count; with none, the nothing string fills the name
            // slot.
            if (info.getManagerList() != null && info.getManagerList().size() > 0) {
                if (info.getManagerList().size() > 1) {
                    adminName = String.format(context.getResources().getString(R.string.union_admin_name_more_tip_str), info.getManagerList().get(0).getName(), info.getManagerList().size());
                } else {
                    adminName = String.format(context.getResources().getString(R.string.union_admin_name_tip_str), info.getManagerList().get(0).getName());
                }
            } else {
                adminName = String.format(context.getResources().getString(R.string.union_admin_name_tip_str), context.getResources().getString(R.string.nothing_str));
            }
            // The member count and the admin line built above are combined into one text.
            memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_and_master_str), info.getMemberCount(), adminName));
            // Reset to visible first because holders are reused. Only the last managed row hides
            // its divider (index 2 when there are 3 managed unions), while joined rows always keep
            // it.
            lineView.setVisibility(View.VISIBLE);
            if (type == TYPE_MANAGE_ITEM && pos == manageList.size() - 1) {
                lineView.setVisibility(View.GONE);
            }

            // 跳转到医联详情
            unionInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jumpUnionDetailListener != null) {
                        jumpUnionDetailListener.onItemSelected(info);
                    }
                }
            });
        }

    }

    /**
     * 医联功能布局
     */
    private class AllUnionHolder extends RecyclerView.ViewHolder {

        protected CircleImageView unionImg;
        protected TextView nameTxt;
        protected TextView masterTxt;
        protected TextView dynamicCountTxt;
        protected TextView introduceTxt;
        protected RelativeLayout contentLayout;
        protected TextView createTxt;
        protected ImageView tagImg;

        public AllUnionHolder(View view) {
            super(view);
            unionImg = (CircleImageView) view.findViewById(R.id.union_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            masterTxt = (TextView) view.findViewById(R.id.master_txt);
            dynamicCountTxt = (TextView) view.findViewById(R.id.dynamic_count_txt);
            introduceTxt = (TextView) view.findViewById(R.id.introduce_txt);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            createTxt = (TextView) view.findViewById(R.id.create_txt);
            tagImg = (ImageView) view.findViewById(R.id.tag_img);
        }

        void bindUnionData(final DoctorUnionInfo info) {
            // A null entry returns before any view is touched, so the views keep whatever an
            // earlier bind put there.
            if (info == null) {
                return;
            }
            ImageLoader.getInstance().displayImage(info.getLogoUrl(), unionImg, CommonUtils.getOptions(R.drawable.union_icon_default_image));
            nameTxt.setText(info.getName());
            if (info.getMasterDoctor() != null && !TextUtils.isEmpty(info.getMasterDoctor().getName())) {
                masterTxt.setVisibility(View.VISIBLE);
                masterTxt.setText(String.format(context.getString(R.string.union_master_tip_str), info.getMasterDoctor().getName()));
            } else {
                masterTxt.setVisibility(View.GONE);
            }
            String consultCount;
            String unionCount;
            String unionDynaCount;
            // Each of the three counts falls back to "0" when UnionCountVO is missing; otherwise
            // the raw count goes through numberToW before formatting.
            if (info.getUnionCountVO() == null) {
                consultCount = "0";
            } else {
                consultCount = com.bellalia.common.utils.CommonUtils.numberToW(info.getUnionCountVO().getOrderCount());
            }
            if (info.getUnionCountVO() == null) {
                unionCount = "0";
            } else {
                unionCount = com.bellalia.common.utils.CommonUtils.numberToW(info.getUnionCountVO().getAttentionCount());
            }
            if (info.getUnionCountVO() == null) {
                unionDynaCount = "0";
            } else {
                unionDynaCount = com.bellalia.common.utils.CommonUtils.numberToW(info.getUnionCountVO().getDynamicsCount());
            }
            // The three counts go into one formatted string, which getColorSpannBuilder then
            // receives along with a colour and the separator resource passed twice.
            String showContent = String.format(context.getString(R.string.union_dynamic_tip_str), consultCount, unionCount, unionDynaCount);
            String middleVeticalLine = context.getResources().getString(R.string.union_middle_vertical_no_str);
            String middleVeticalLine1 = context.getResources().getString(R.string.union_middle_vertical_no_str);
            dynamicCountTxt.setText(com.bellalia.common.utils.CommonUtils.getColorSpannBuilder(context.getResources().getColor(R.color.color_e5e5e5), showContent, new String[]{middleVeticalLine, middleVeticalLine1}));
            // A missing or empty introduction is replaced by the nothing string before formatting.
            String removeRepGoodat = TextUtils.isEmpty(info.getIntroduction()) ? context.getString(R.string.nothing_str) : info.getIntroduction();
            introduceTxt.setText(String.format(context.getString(R.string.union_a_introduce_simple_str), removeRepGoodat));

            // 角色为2时显示创建标识，常用医联(1)显示标签
            createTxt.setVisibility(2 == info.getMyRole() ? View.VISIBLE : View.GONE);
            tagImg.setVisibility(1 == info.getOftenUnion() ? View.VISIBLE : View.GONE);
            // 跳转到医联详情
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jumpUnionDetailListener != null) {
                        jumpUnionDetailListener.onItemSelected(info);
                    }
                }
            });
        }
    }

    /**
     * 我管理的医联和我加入的医联的头部布局
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {

        protected View lineView;
        protected TextView desTxt;

        public HeaderHolder(View view) {
            super(view);
            lineView = view.findViewById(R.id.line_view);
            desTxt = (TextView) view.findViewById(R.id.des_txt);
        }

        /**
         * The managed header never shows its line because it is the first row; the joined header
         * shows it only when a managed section sits above it.
         */
        void bindHeaderType(int type) {
            switch (type) {
                case TYPE_MANAGE_HEADER:
                    lineView.setVisibility(View.GONE);
                    desTxt.setText(context.getResources().getString(R.string.union_manage_union_str));
                    break;
                case TYPE_JOIN_HEADER:
                    lineView.setVisibility(getDataCount(manageList) == 0 ? View.GONE : View.VISIBLE);
                    desTxt.setText(context.getResources().getString(R.string.union_join_union_str));
                    break;
            }
        }
    }

    /**
     * 空列表
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled in by onBindViewHolder for TYPE_EMPTY rows with a tip string and a top drawable.
         */
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View view) {
            super(view);

            tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        }
    }

}
