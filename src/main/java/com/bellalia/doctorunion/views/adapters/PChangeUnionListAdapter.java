/*
 * Lists DoctorUnionInfo entries as union cards and always adds one extra row: an empty-state row
 * when there are no unions, otherwise a footer after the last card. getItemCount and
 * getItemViewType choose the row kind from the list size. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands off to the bind method of EmptyViewHolder, ItemHolder or
 * BottomHolder. Card taps go to the OnItemListener, while the empty-state link and the footer both
 * start the ActivityDoctorUnions route. The unionId passed in marks the card whose id matches with
 * a tag image.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.ArrayList;
import java.util.List;

public class PChangeUnionListAdapter extends RecyclerView.Adapter {
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BOTTOM = 2;
    /**
     * Starts empty rather than null. addData may replace it, and callers must refresh the adapter
     * after changing it.
     */
    private List<DoctorUnionInfo> list = new ArrayList<>();
    private OnItemListener listener;

    protected Context context;
    /**
     * Compared with each card's id to decide whether its tag image shows. When null or empty, no
     * card shows the tag.
     */
    private String unionId;


    public PChangeUnionListAdapter(Context context, String unionId) {
        this.context = context;
        this.unionId = unionId;
    }

    public List<DoctorUnionInfo> getList() {
        return list;
    }

    /**
     * Appends to the current list. A null or empty argument replaces the list with a new empty
     * one, which switches the adapter to its single empty-state row once it is refreshed.
     */
    public void addData(List<DoctorUnionInfo> data) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (data == null || data.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            list.addAll(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Each view type gets its own layout and holder. These three constants are the only values
        // getItemViewType returns.
        if (viewType == TYPE_EMPTY) {
            view = LayoutInflater.from(context).inflate(R.layout.union_p_common_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.union_p_change_union_item, parent, false);
            holder = new ItemHolder(view);
        } else if (viewType == TYPE_BOTTOM) {
            view = LayoutInflater.from(context).inflate(R.layout.union_p_change_union_bottom, parent, false);
            holder = new BottomHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The type is recomputed from the position, so the cast below matches the holder that
        // onCreateViewHolder built for that same type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_ITEM:
                ItemHolder item = (ItemHolder) holder;
                // Item positions index the list directly, because no header row comes before the
                // cards.
                final DoctorUnionInfo info = list.get(position);
                if (info == null) {
                    return;
                }
                item.bindUnionData(info);
                break;
            case TYPE_BOTTOM:
                BottomHolder bottom = (BottomHolder) holder;
                bottom.bindData();
                break;
            case TYPE_EMPTY:
                EmptyViewHolder empty = (EmptyViewHolder) holder;
                empty.bindData();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for the empty-state row, or size plus 1 to make room for the footer. For
        // example, 3 unions give 4 rows.
        if (list == null || list.size() == 0) {
            return 1;
        } else {
            return list.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 unions, positions 0 to 2 are items and position 3 equals the size, so it becomes
        // the footer. With no unions, position 0 is the empty row.
        if (position == 0 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        } else if (position != 0 && position == list.size()) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_ITEM;
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected TextView jumpTxt;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
            jumpTxt = itemView.findViewById(R.id.jump_txt);
            llEmpty = itemView.findViewById(R.id.ll_empty);
        }

        /**
         * Wires the jump link to start the ActivityDoctorUnions route with the adapter's context.
         */
        void bindData() {
            jumpTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientCirclePaths.ActivityDoctorUnions.create().start(context);
                }
            });

        }
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        protected CircleImageView unionImg;
        protected TextView nameTxt;
        protected TextView createTxt;//创建人姓名
        protected TextView masterTxt;
        protected TextView memberCountTxt;
        protected TextView introduceTxt;
        protected ImageView tagImg;
        protected RelativeLayout contentLayout;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            unionImg = itemView.findViewById(R.id.union_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            createTxt = itemView.findViewById(R.id.create_txt);
            masterTxt = itemView.findViewById(R.id.master_txt);
            memberCountTxt = itemView.findViewById(R.id.member_count_txt);
            introduceTxt = itemView.findViewById(R.id.introduce_txt);
            tagImg = itemView.findViewById(R.id.tag_img);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }

        /**
         * Sets each displayed field on every bind, so a recycled card keeps no values from an
         * earlier union.
         */
        void bindUnionData(final DoctorUnionInfo info) {
            //头像
            GlideUtils.loadCircleHead(context, info.getLogoUrl(), unionImg, R.drawable.union_icon_default_image);
            nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName()); //名称
            // Checks for a null master doctor before reading its name. Either a missing master or
            // an empty name falls back to nothing_str.
            String phoneMaster = info.getMasterDoctor() == null || TextUtils.isEmpty(info.getMasterDoctor().getName()) ? context.getString(R.string.nothing_str) : info.getMasterDoctor().getName();
            masterTxt.setText(phoneMaster);
            memberCountTxt.setText(String.valueOf(info.getGroupMemberCount()));
            introduceTxt.setText(getSkill(info)); //学科专长
            // Shows the tag only when the constructor's unionId is non-empty and equals this
            // union's id. Every other card hides it with GONE.
            tagImg.setVisibility(!TextUtils.isEmpty(unionId) && unionId.equals(info.getId()) ? View.VISIBLE : View.GONE);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the whole DoctorUnionInfo captured at this bind, not a
                        // position.
                        listener.onItemClick(info);
                    }
                }
            });
        }
    }

    class BottomHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout contentLayout;

        public BottomHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }

        /**
         * The footer row's only job is to start the same ActivityDoctorUnions route as the
         * empty-state link.
         */
        void bindData() {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientCirclePaths.ActivityDoctorUnions.create().start(context);
                }
            });
        }

    }

    /**
     * Builds the expertise line in three steps. It joins the disease names with commas, appends
     * supplementDisease, and falls back to nothing_str when the result is empty. The result is
     * then wrapped in union_good_at_str. For example, diseases A and B with supplement C give
     * A,B,C, and a supplement C alone gives C.
     */
    private String getSkill(DoctorUnionInfo info) {
        StringBuffer skill = new StringBuffer();
        // This local list shadows the adapter's list field and holds only this union's diseases.
        List<UnionDiseaseInfo> list = info.getDiseaseList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UnionDiseaseInfo item = list.get(i);
                // The last name gets no trailing comma.
                if (i == list.size() - 1) {
                    skill.append(item.getDiseaseName());
                } else {
                    skill.append(item.getDiseaseName());
                    skill.append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(info.getSupplementDisease())) {
            // A comma is added only when names come before it, so a supplement on its own has no
            // leading comma.
            if (skill.length() > 0) {
                skill.append(",");
            }
            skill.append(info.getSupplementDisease());
        }
        String skillStr = TextUtils.isEmpty(skill.toString()) ? context.getResources().getString(R.string.nothing_str) : skill.toString();
        return context.getResources().getString(R.string.union_good_at_str, skillStr);
    }

    public void setOnItemListener(OnItemListener itemListener) {
        this.listener = itemListener;
    }


    public interface OnItemListener {
        void onItemClick(DoctorUnionInfo info);
    }

}
