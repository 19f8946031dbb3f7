/*
 * Shows a time-recharge history as a RecyclerView list in which String entries in the list become
 * a header and every other entry is bound as a RechargeRecordInfo.RecordsBean row. The room type
 * picks both the header layout at creation and how the header is filled at bind time, so
 * setRoomType and setRoomInfo should be called before the list is shown or refreshed. The header
 * shows minutes used, remaining and given from the LiveRoomDetailInfo, and toggles an empty-state
 * view according to how many entries the list holds. Taps on the header's name and recharge views
 * are forwarded to the two listener interfaces.
 */
package com.bellalia.meet.patient.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.LiveRoomDetailInfo;
import com.bellalia.meet.patient.model.RechargeRecordInfo;

import java.util.List;

/**
 * The list is untyped and mixes header markers (Strings) with record beans; getItemViewType tells
 * them apart by runtime type, so any other object type would be treated as a record and fail the
 * cast in onBindViewHolder.
 */
public class RechargeRecordListAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private List mList;
    /**
     * Read in onCreateViewHolder and in onBindViewHolder: 2 selects the extended header with
     * HeaderHolder2, 1 selects the editable-name header, and other values get the plain header
     * with no room details filled in.
     */
    private int mRoomType;
    /**
     * May be null, in which case the header only updates its empty-state view and the recharge
     * click handler.
     */
    private LiveRoomDetailInfo mDetailInfo;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    /**
     * Looked up when the click happens rather than at bind time, so a listener set after binding
     * still receives taps.
     */
    private RechargeListener rechargeListener;

    public interface RechargeListener {
        void onRecharge();
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    private EditNameListener editNameListener;

    public void setEditNameListener(EditNameListener editNameListener) {
        this.editNameListener = editNameListener;
    }

    public interface EditNameListener {
        void onNameChange();
    }

    public RechargeRecordListAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }

    public void setRoomType(int type) {
        mRoomType = type;
    }

    public void setRoomInfo(LiveRoomDetailInfo info) {
        this.mDetailInfo = info;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType yields only TYPE_ITEM or TYPE_HEADER, so one of these two branches
        // handles each view type it produces.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recharge_record_list_item, viewGroup, false);
            return new ItemHolder(view);
        } else if (viewType == TYPE_HEADER) {
            // The header class is fixed when the holder is created, so a room type changed
            // afterwards only affects headers created later.
            if (mRoomType == 2) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.recharge_record_header_view2, viewGroup, false);
                return new HeaderHolder2(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.recharge_record_header_view, viewGroup, false);
                return new HeaderHolder(view);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position) instanceof String) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        // Recomputed from the list instead of using viewHolder.getItemViewType(), so the list must
        // not change between creation and binding without a notify.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            RechargeRecordInfo.RecordsBean item = (RechargeRecordInfo.RecordsBean) mList.get(position);
            if (item != null) {
                ItemHolder holder = (ItemHolder) viewHolder;
                holder.timeView.setText(item.createTime);
                String sign = "";
                // Direction 1 is an outgoing entry labelled by meeting name; direction 2 is an
                // incoming entry labelled by its remark; any other direction gets no sign and
                // leaves the name view untouched.
                if (item.direction == 1) {
                    //充值支出
                    sign = "-";
                    holder.nameView.setText(item.meetingName);
                } else if (item.direction == 2) {
                    //充值记录
                    sign = "+";
                    holder.nameView.setText(item.remark);
                }
                // The shown amount is timeTotal divided by 60, e.g. direction 1 with timeTotal 180
                // shows "-" followed by the quotient 3.
                holder.contentView.setText(sign + (item.timeTotal / 60));
            }
        } else if (viewType == TYPE_HEADER) {
            // Casting to HeaderHolder covers both header layouts because HeaderHolder2 extends it.
            HeaderHolder holder = (HeaderHolder) viewHolder;
            // A size above 1 means at least one entry besides the single header entry; a list
            // holding only the header shows the empty view instead.
            if (mList.size() > 1) {
                holder.emptyView.setVisibility(View.GONE);
                if (mRoomType == 1) {
                    // The header root is a direct child of the RecyclerView, so its params are
                    // RecyclerView.LayoutParams; wrapping content lets records follow it.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.headerLayout.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.headerLayout.setLayoutParams(layoutParams);
                }
            } else {
                holder.emptyView.setVisibility(View.VISIBLE);
                if (mRoomType == 1) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.headerLayout.getLayoutParams();
                    // With no records, the room-type-1 header is stretched to the list's height so
                    // the empty view fills the screen.
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.headerLayout.setLayoutParams(layoutParams);
                } else if (mRoomType == 2) {
                    // In the room-type-2 layout the empty view sits inside a ConstraintLayout;
                    // 100dp margins above and below are converted to pixels for the current screen
                    // density.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.emptyView.getLayoutParams();
                    layoutParams.topMargin = DisplayUtil.dip2px(mContext, 100.0F);
                    layoutParams.bottomMargin = DisplayUtil.dip2px(mContext, 100.0F);
                    holder.emptyView.setLayoutParams(layoutParams);
                }
            }
            if (mDetailInfo != null) {
                if (mRoomType == 1) {
                    holder.nameTextView.setVisibility(View.VISIBLE);
                    holder.nameTextView.setText(mDetailInfo.meetingNumberName);
                    // Shows an edit icon at the end of the name, and tapping the name asks the
                    // host to rename via editNameListener.
                    Drawable editDrawable = ContextCompat.getDrawable(mContext, R.drawable.live_room_name_edit_icon_white);
                    holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, editDrawable, null);
                    holder.nameTextView.setOnClickListener(view -> {
                        if (editNameListener != null) {
                            editNameListener.onNameChange();
                        }
                    });
                    // Room type 1 shows only name, used time, remaining time and the recharge
                    // action; the given-time, creator, enterprise, divider and description views
                    // are hidden.
                    holder.givenTimeTextView.setVisibility(View.GONE);
                    holder.useTimeTextView.setVisibility(View.VISIBLE);
                    holder.useTimeTextView.setText("本月已使用：" + mDetailInfo.usedMinutes + "分钟");
                    holder.leftoverTextView.setVisibility(View.VISIBLE);
                    holder.leftoverTextView.setText("会议室剩余时长：" + mDetailInfo.leftMinutes + "分钟");
                    holder.rechargeTextView.setVisibility(View.VISIBLE);
                    holder.rechargeTextView.setText("充值");
                    holder.givenNameTextView.setVisibility(View.GONE);
                    holder.affiliatedEnterpriseTextView.setVisibility(View.GONE);
                    holder.dividerImageView.setVisibility(View.GONE);
                    holder.descTitleTextView.setVisibility(View.GONE);
                    holder.descContentTextView.setVisibility(View.GONE);
                } else if (mRoomType == 2 && viewHolder instanceof HeaderHolder2) {
                    HeaderHolder2 holder2 = (HeaderHolder2) holder;
                    holder2.nameTextView.setVisibility(View.VISIBLE);
                    holder2.nameTextView.setText(mDetailInfo.meetingNumberName);
                    holder2.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // A negative balance replaces the number with an arrears message and hides the
                    // unit label that would follow a number.
                    if (mDetailInfo.leftMinutes < 0) {
                        holder2.leftoverTextView.setText("您已欠费");
                        holder2.leftoverUnitTextView.setVisibility(View.GONE);
                    } else {
                        holder2.leftoverTextView.setText(String.valueOf(mDetailInfo.leftMinutes));
                        holder2.leftoverUnitTextView.setVisibility(View.VISIBLE);
                    }
                    holder2.givenTimeTextView.setVisibility(View.VISIBLE);
                    holder2.givenTimeTextView.setText(String.valueOf(mDetailInfo.limitMinutes));
                    holder2.useTimeTextView.setVisibility(View.VISIBLE);
                    holder2.useTimeTextView.setText(String.valueOf(mDetailInfo.usedMinutes));
                    // The room's own leftover row appears only for a positive value; zero or
                    // negative hides it.
                    if (mDetailInfo.roomLeftMinutes > 0) {
                        holder2.roomLeftoverLayout.setVisibility(View.VISIBLE);
                        holder2.roomLeftOverTextView.setText(String.valueOf(mDetailInfo.roomLeftMinutes));
                    } else {
                        holder2.roomLeftoverLayout.setVisibility(View.GONE);
                    }
                    if (mDetailInfo.showChargeButton) {
                        holder2.rechargeTextView.setVisibility(View.VISIBLE);
                        holder2.rechargeTextView.setText("提醒充值");
                    } else {
                        holder2.rechargeTextView.setVisibility(View.GONE);
                    }
                    // The giver line is shown only with a name; a phone number is appended in
                    // full-width parentheses, e.g. name "A" with phone "1" gives the label
                    // followed by "A（1）".
                    if (!TextUtils.isEmpty(mDetailInfo.creatorName)) {
                        holder2.givenNameTextView.setVisibility(View.VISIBLE);
                        String givenString = "赠送人：" + mDetailInfo.creatorName;
                        if (!TextUtils.isEmpty(mDetailInfo.creatorPhone)) {
                            givenString = givenString + "（" + mDetailInfo.creatorPhone + "）";
                        }
                        holder2.givenNameTextView.setText(givenString);
                    }
                    if (!TextUtils.isEmpty(mDetailInfo.creatorOrgName)) {
                        holder2.affiliatedEnterpriseTextView.setVisibility(View.VISIBLE);
                        String enterpriseString = "所属企业：" + mDetailInfo.creatorOrgName;
                        holder2.affiliatedEnterpriseTextView.setText(enterpriseString);
                    }
                    if (!TextUtils.isEmpty(mDetailInfo.desc)) {
                        holder2.descTitleTextView.setVisibility(View.VISIBLE);
                        holder2.descContentTextView.setVisibility(View.VISIBLE);
                        holder2.descContentTextView.setText(mDetailInfo.desc);
                    }
                    // Reads the visibilities set just above, so it must run after them: the
                    // divider shows only when a giver or enterprise line and the description are
                    // both visible, separating the two groups.
                    if ((holder.givenNameTextView.getVisibility() == View.VISIBLE || holder.affiliatedEnterpriseTextView.getVisibility() == View.VISIBLE) && holder.descContentTextView.getVisibility() == View.VISIBLE) {
                        holder.dividerImageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.dividerImageView.setVisibility(View.GONE);
                    }
                }
            }
            // Set on every header bind and for all room types, including when mDetailInfo is null.
            holder.rechargeTextView.setOnClickListener(view -> {
                if (rechargeListener != null) {
                    rechargeListener.onRecharge();
                }
            });
        }
    }

    /**
     * Holds one record row; the amount view uses a bundled font loaded from assets each time a row
     * holder is created.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView contentView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_text_view);
            timeView = itemView.findViewById(R.id.time_text_view);
            contentView = itemView.findViewById(R.id.content_text_view);
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/din_alternate_bold.ttf");
            contentView.setTypeface(typeface);
        }
    }

    /**
     * Views shared by both header layouts; the names look up ids so the same holder code works on
     * either inflated layout.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        ConstraintLayout headerLayout;
        TextView nameTextView;
        TextView givenTimeTextView;
        TextView useTimeTextView;
        TextView leftoverTextView;
        TextView rechargeTextView;
        TextView givenNameTextView;
        TextView affiliatedEnterpriseTextView;
        ImageView dividerImageView;
        TextView descTitleTextView;
        TextView descContentTextView;
        TextView emptyView;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.header_layout);
            nameTextView = itemView.findViewById(R.id.name_text_view);
            givenTimeTextView = itemView.findViewById(R.id.given_time_text_view);
            useTimeTextView = itemView.findViewById(R.id.use_time_text_view);
            leftoverTextView = itemView.findViewById(R.id.leftover_text_view);
            rechargeTextView = itemView.findViewById(R.id.recharge_text_view);
            givenNameTextView = itemView.findViewById(R.id.given_name_text_view);
            affiliatedEnterpriseTextView = itemView.findViewById(R.id.affiliated_enterprise_text_view);
            dividerImageView = itemView.findViewById(R.id.divider_image_view);
            descTitleTextView = itemView.findViewById(R.id.desc_title_text_view);
            descContentTextView = itemView.findViewById(R.id.desc_content_text_view);
            emptyView = itemView.findViewById(R.id.empty_view);
        }
    }

    /**
     * Adds the views present only in the room-type-2 header layout: the unit label beside the
     * remaining minutes and the room-level leftover row.
     */
    private static class HeaderHolder2 extends HeaderHolder {
        TextView leftoverUnitTextView;
        RelativeLayout roomLeftoverLayout;
        TextView roomLeftOverTextView;

        public HeaderHolder2(@NonNull View itemView) {
            super(itemView);
            leftoverUnitTextView = itemView.findViewById(R.id.leftover_unit_text_view);
            roomLeftoverLayout = itemView.findViewById(R.id.room_leftover_layout);
            roomLeftOverTextView = itemView.findViewById(R.id.room_leftover_text_view);
        }
    }

}
