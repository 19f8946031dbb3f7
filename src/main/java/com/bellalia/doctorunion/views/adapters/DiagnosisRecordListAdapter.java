/*
 * Lists DiseaseCourseInfo records, each with a consultation icon, a time title, a read-only
 * picture grid and a detail link. When the list is null or empty, the adapter reports one row and
 * binds it as a placeholder with a tip text and image. getItemCount and getItemViewType must agree
 * on that rule, because the type decides which holder onCreateViewHolder inflates and which cast
 * onBindViewHolder makes. Taps on a record's detail text are passed to the OnItemListener.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.DiseaseCourseInfo;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 诊前档案列表
 */

public class DiagnosisRecordListAdapter extends RecyclerView.Adapter {

    protected Context context;
    private List<DiseaseCourseInfo> list = new ArrayList<>();
    /**
     * TYPE_EMPTY is used only for position 0 of an empty list, and TYPE_ITEM for every real
     * record.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private OnItemListener listener;

    public DiagnosisRecordListAdapter(Context context) {
        this.context = context;
    }

    public List<DiseaseCourseInfo> getList() {
        return list;
    }

    /**
     * Appends without notifying. A null or empty argument replaces the list with a new empty one,
     * so the adapter falls back to the placeholder row on the next refresh.
     */
    public void addData(List<DiseaseCourseInfo> records) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (records == null || records.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            this.list.addAll(records);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Only the two types that getItemViewType returns are inflated here.
        if (viewType == TYPE_EMPTY) {
            itemView = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            return new EmptyViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.union_d_r_list_item, parent, false);
            return new ItemHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // The cast below is chosen by the same getItemViewType that picked the holder, so type and
        // holder match.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_EMPTY) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.tvEmpty.setText(context.getString(R.string.union_no_disease_course_data_tip_str));
            Drawable drawable01 = context.getResources().getDrawable(R.drawable.common_p_list_empty);
            // The placeholder image is drawn above the text at its intrinsic size.
            emptyViewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable01, null, null);
        } else if (viewType == TYPE_ITEM) {
            ItemHolder itemHolder = (ItemHolder) holder;
            final DiseaseCourseInfo item = list.get(position);
            if (item == null) {
                return;
            }
            itemHolder.bindUnionData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list still counts as one row for the placeholder: 0 records gives 1,
        // while 3 records gives 3.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the placeholder, because an empty list reports exactly one row.
        if (position == 0) {
            return list == null || list.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
        }
        return TYPE_ITEM;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        protected ImageView titleImg;
        protected TextView checkDetailTxt;
        protected WechatPickerView imgGrid;
        protected TextView timeTxt;
        protected LinearLayout contentLayout;
        protected View lineView;

        public ItemHolder(View itemView) {
            super(itemView);
            titleImg = (ImageView) itemView.findViewById(R.id.title_img);
            checkDetailTxt = (TextView) itemView.findViewById(R.id.check_detail_txt);
            imgGrid = (WechatPickerView) itemView.findViewById(R.id.img_grid);
            timeTxt = (TextView) itemView.findViewById(R.id.time_txt);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            lineView = itemView.findViewById(R.id.line_view);
            // Delete mode is turned off so the grid only displays pictures.
            imgGrid.getAddAdapter().setDelMode(false);
            imgGrid.setPhotoMode(257);
        }

        void bindUnionData(final DiseaseCourseInfo info, int position) {
            // Icon and time are set on every bind, overwriting what a recycled holder showed.
            GlideUtils.loadSimple(context, info.consultationWayIconUrl, titleImg);
            timeTxt.setText(DiagnosisRecordUtils.isEmpty(info.consultationTimeTitle));

            if (info.picUrls != null && info.picUrls.size() > 0) {
                ArrayList<WechatPickerModel> datas = DiagnosisRecordUtils.getWechatPickerModelList(info.picUrls);
                if (datas != null && datas.size() > 0) {
                    imgGrid.setVisibility(View.VISIBLE);
                    // The grid is limited to the number of pictures. It is also cleared of any
                    // pictures left from a recycled row before the new ones are added.
                    imgGrid.getAddAdapter().setMaxItem(datas.size());
                    if (imgGrid.getDatas() != null && imgGrid.getDatas().size() > 0) {
                        imgGrid.getDatas().clear();
                    }
                    imgGrid.getAddAdapter().addData(datas);
                }
            } else {
                imgGrid.setVisibility(View.GONE);
            }

            // The listener is read at click time, so one set after binding still receives taps;
            // with none set, taps are ignored.
            checkDetailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void onItemClick(DiseaseCourseInfo info);
    }

}
