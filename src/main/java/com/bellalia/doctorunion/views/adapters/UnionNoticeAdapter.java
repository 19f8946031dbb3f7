/*
 * Lists union notices and, while there are none, a single placeholder row whose create button
 * forwards to an OnEmptyListener. getItemCount and getItemViewType together decide the rows: an
 * empty list yields one TYPE_EMPTY row at position 0, otherwise there is one TYPE_ITEM row per
 * notice. addData only ever appends, and removeItem deletes one notice and picks the notify calls
 * that keep RecyclerView's count in step with getItemCount. Taps on a notice go to an
 * OnItemListener with the position and notice captured when the row was bound.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionNoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the untyped ViewHolder, so onBindViewHolder casts the holder according to the view
 * type of its position.
 */
public class UnionNoticeAdapter extends RecyclerView.Adapter {

    protected Context context;

    public UnionNoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts empty rather than null, so the placeholder row shows before any data is added.
     */
    private List<UnionNoticeInfo> list = new ArrayList<>();

    public List<UnionNoticeInfo> getList() {
        return list;
    }

    // An empty or null page leaves the current data as it is
    public void addData(List<UnionNoticeInfo> _list) {
        if (list == null) {
            list = new ArrayList<UnionNoticeInfo>();
        }
        if (_list != null && !_list.isEmpty()) {
            // Null or empty pages are ignored here; no notify is sent, so the caller refreshes the
            // view after adding.
            list.addAll(_list);
        }
    }

    /**
     * Precondition: position must be a valid index into the current list. Removing the last notice
     * turns its row into the placeholder, so the row count stays 1.
     */
    public void removeItem(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Removes by index; a position outside the list throws IndexOutOfBoundsException.
        list.remove(position);
        if (list.isEmpty()) {
            // After the last notice goes, getItemCount still returns 1, so the row is reported as
            // changed and rebinds as the placeholder; reporting a removal would announce 0 rows
            // while the adapter says 1. For example, removing the only notice at position 0 makes
            // getItemViewType(0) return TYPE_EMPTY.
            notifyItemChanged(position);
            return;
        }
        notifyItemRemoved(position);
        // Rows from position onward are rebound so their click listeners pick up their shifted
        // positions: with 5 notices, removing position 1 moves the old rows 2 to 4 to positions 1
        // to 3, and this range rebinds from 1.
        notifyItemRangeChanged(position, list.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only produces TYPE_EMPTY or TYPE_ITEM, and each maps to its own layout
        // and holder.
        if (viewType == TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.union_empty_notice, parent, false);
            return new EmptyViewHolder(emptyView);
        }
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_notice_item, parent, false);
            return new NoticeHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The type is recomputed from the position and the current list, matching how the holder
        // was chosen in onCreateViewHolder.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_EMPTY) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.bindData();
        }
        if (itemViewType == TYPE_ITEM) {
            NoticeHolder noticeHolder = (NoticeHolder) holder;
            final UnionNoticeInfo info = list.get(position);
            if (info == null) {
                return;
            }
            noticeHolder.bindUnionData(position, info);
        }
    }

    // An empty list still shows one placeholder row
    @Override
    public int getItemCount() {
        if (list == null || list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder type is only given for position 0 of an empty list, the single row
        // getItemCount allows in that case.
        if (position == 0 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;


    class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected ImageView headImg;
        protected TextView tipTxt;
        protected Button createBtn;
        protected LinearLayout emptyLayout;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            tipTxt = (TextView) itemView.findViewById(R.id.tip_txt);
            createBtn = (Button) itemView.findViewById(R.id.create_btn);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
        }

        void bindData() {
            createBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still receives
                    // the tap.
                    if (emptyListener != null) {
                        emptyListener.onClick();
                    }
                }
            });
        }
    }

    class NoticeHolder extends RecyclerView.ViewHolder {

        protected TextView contentTxt;
        protected TextView nameTxt;
        protected TextView timeTxt;
        protected RelativeLayout contentLayout;

        public NoticeHolder(@NonNull View itemView) {
            super(itemView);
            contentTxt = (TextView) itemView.findViewById(R.id.content_txt);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            timeTxt = (TextView) itemView.findViewById(R.id.time_txt);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        }

        void bindUnionData(final int position, final UnionNoticeInfo info) {
            contentTxt.setText(TextUtils.isEmpty(info.getContent()) ? "" : info.getContent());
            nameTxt.setText(!TextUtils.isEmpty(info.getOperatorName()) ? info.getOperatorName() : "");
            timeTxt.setText(TimeUtils.mutual_wechat_comment_str(info.getUpdateTime()));
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        // position is the value at bind time; removeItem rebinds the shifted rows
                        // so it stays in step with the list.
                        itemListener.onClick(position, info);
                    }
                }
            });
        }
    }

    private OnEmptyListener emptyListener;

    public void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public interface OnEmptyListener {
        void onClick();
    }

    private OnItemListener itemListener;

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemListener {
        void onClick(int position, UnionNoticeInfo info);
    }
}
