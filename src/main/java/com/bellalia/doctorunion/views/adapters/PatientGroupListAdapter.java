/*
 * Shows the user's patient groups in a RecyclerView, with a single placeholder row when there are
 * no groups. Callers fill the rows with addData and then refresh the view themselves, because
 * addData does not notify the RecyclerView. getItemCount and getItemViewType together pick between
 * the placeholder row and group rows. ItemHolder binds each group, logs a tracking event on click
 * and passes the clicked group to the registered OnItemListener. When setFirstRequest(true) is set
 * before binding, the first row may also get a one-time guide overlay.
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

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.GuideViewSpUtil;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.GuideContentViewV2;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class PatientGroupListAdapter extends RecyclerView.Adapter {
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    protected Context context;
    private List<PatientGroupInfo> list = new ArrayList<>();
    private OnItemListener listener;
    /**
     * Only while this is true can binding row 0 start the guide overlay; the guide's own
     * preference check still decides whether it appears.
     */
    private boolean isFirstRequest;
    /**
     * Kept as a field so the guide's dismiss image can hide the overlay that
     * createGuideViewForGroup built.
     */
    private GuideContentViewV2 guideCreateGroup;
    /**
     * Page name sent with the click tracking event; it stays an empty string until
     * setPointPageName is called.
     */
    private String mPointPageName = "";

    public void setFirstRequest(boolean firstRequest) {
        isFirstRequest = firstRequest;
    }

    public List<PatientGroupInfo> getList() {
        return list;
    }

    public PatientGroupListAdapter(Context context) {
        this.context = context;
    }

    public void setPointPageName(String pageName) {
        mPointPageName = pageName;
    }

    /**
     * Appends to the current items, but a null or empty batch replaces the list with a new empty
     * one, which removes every existing group. Nothing is notified here, so the caller must
     * refresh the RecyclerView afterwards.
     */
    public void addData(List<PatientGroupInfo> datas) {

        if (list == null) {
            list = new ArrayList<>();
        }

        if (datas == null || datas.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(datas);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_patient_group_item, parent, false);
            return new ItemHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null) {
            return;
        }
        // The view type is worked out again from the position rather than read from the holder, so
        // the cast below matches the holder that onCreateViewHolder built for that same type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_EMPTY:
                EmptyViewHolder emptyviewHolder = (EmptyViewHolder) holder;
                emptyviewHolder.tvEmpty.setText(context.getString(R.string.union_no_patient_group_data_tip_str));
                emptyviewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.common_dp_default_img), null, null);
                break;

            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                PatientGroupInfo data = list.get(position);
                if (data == null) {
                    return;
                }
                itemHolder.bindUnionData(data, position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row so that the placeholder can be shown. For
        // example, 0 groups gives a count of 1 and 3 groups gives a count of 3.
        return (list == null || list.size() == 0) ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list is the placeholder; every other position is a group
        // row.
        if (position == 0 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        }

        return TYPE_ITEM;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
            llEmpty = itemView.findViewById(R.id.ll_empty);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        protected View lineView;
        protected CircleImageView headImg;
        protected TextView addTxt;
        protected TextView nameTxt;
        protected TextView unionNameTxt;
        protected TextView memberCountTxt;
        protected TextView introduceTxt;
        protected ConstraintLayout itemLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            addTxt = itemView.findViewById(R.id.add_txt);
            nameTxt = itemView.findViewById(R.id.name_txt);
            unionNameTxt = itemView.findViewById(R.id.union_name_txt);
            memberCountTxt = itemView.findViewById(R.id.member_count_txt);
            introduceTxt = itemView.findViewById(R.id.introduce_txt);
            itemLayout = itemView.findViewById(R.id.item_layout);
            lineView = itemView.findViewById(R.id.line_view);
        }

        /**
         * Empty text fields are shown as blank. An empty introduction instead shows the introduce
         * template filled with the "nothing" string. A hasJoin value of exactly 1 picks the
         * enter-chat label, and any other value picks the join label.
         */
        void bindUnionData(PatientGroupInfo data, int position) {
            GlideUtils.loadCircleHead(context, data.image, headImg, R.drawable.union_patient_group_default);
            nameTxt.setText(TextUtils.isEmpty(data.name) ? "" : data.name);
            unionNameTxt.setText(!TextUtils.isEmpty(data.columnName) ? data.columnName : "");
            memberCountTxt.setText(String.valueOf(data.memberCount));
            introduceTxt.setText(TextUtils.isEmpty(data.introduction) ? String.format(context.getResources().getString(R.string.union_a_introduce_simple_str), context.getResources().getString(R.string.nothing_str)) : data.introduction);
            addTxt.setText(1 == data.hasJoin ? context.getString(R.string.union_enter_group_chart_tip_str) : context.getString(R.string.union_join_in_tip_str));
            // Hides the divider under the last row. For example, with 3 groups the row at position
            // 2 has no line.
            lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            // The guide is anchored to the first group's layout, so it can only start while row 0
            // is being bound.
            if (position == 0 && isFirstRequest) {
                createGuideViewForGroup(itemLayout);
            }

            // A new listener is set on each bind, so a recycled holder always reports the group it
            // currently shows. The tracking event is sent even when no OnItemListener is
            // registered.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("groupId", data.imGroupId);

                    TrackProcessKt.trackInfo(v, mPointPageName, "进入群聊", map);

                    if (listener != null) {
                        listener.onItemClick(data);
                    }
                }
            });
        }
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void onItemClick(PatientGroupInfo data);
    }

    /**
     * Returns early when there are no groups or when the "guide_patient_group" preference says the
     * guide was already shown. Otherwise it builds the overlay below the target with a 10dp
     * rounded rectangle and a 15dp vertical offset, shows it, and records the preference so that
     * later calls return early.
     */
    public void createGuideViewForGroup(final View view) {

        if (list.size() == 0) {
            return;
        }

        boolean isShow = GuideViewSpUtil.isHaveShow(context, "guide_patient_group");
        if (isShow) {
            return;
        }

        View view1 = View.inflate(context, R.layout.union_guide_patient_group, null);
        ImageView imageView = view1.findViewById(R.id.know_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field, which holds the guide that the builder assigned below before
                // the overlay was shown.
                guideCreateGroup.hide();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(layoutParams);
        guideCreateGroup = new GuideContentViewV2.Builder(context)
                .setCustomGuideView(view1)
                .setTargetView(view)
                .setDirction(GuideContentViewV2.Direction.BOTTOM)
                .setShape(GuideContentViewV2.MyShape.RECTANGULAR)
                .setStrokePadding(DisplayUtil.dip2px(context, 2))
                .setRoundRadius(DisplayUtil.dip2px(context, 10))
                .setContentPadding(DisplayUtil.dip2px(context, 0))
                .setOffset(0, DisplayUtil.dip2px(context, 15))
                .setBgColor(context.getResources().getColor(R.color.color_guide_view_mask))
                .setOnclickListener(new GuideContentViewV2.OnGuideViewListener() {
                    @Override
                    public void onClickGuideView() {
                    }
                })
                .build();
        guideCreateGroup.show();
        GuideViewSpUtil.setHaveShow(context, "guide_patient_group");
    }

}
