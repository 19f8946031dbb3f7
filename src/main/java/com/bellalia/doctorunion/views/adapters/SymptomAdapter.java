/*
 * Shows symptom labels in a RecyclerView and lets the user reorder them by dragging. In editor
 * mode each label shows its plain name and a delete icon; otherwise the name is placed into a
 * format string resource and the icon is hidden. Taps on a label and on its delete icon go to two
 * separate listeners, along with the item, the position it was bound at and the row view. Because
 * those positions are captured at bind time, removeItem and onItemDragMoving rebind the affected
 * range so the captured positions keep matching the list.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.SymptomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.MyViewHolder> {


    private List<SymptomInfo> list;
    private boolean isEditor;
    private OnItemSelectedListener itemClickListener;
    private OnItemDeleteListener deleteListener;
    private Context context;

    public SymptomAdapter(Context context, boolean isEditor) {
        this.context = context;
        this.isEditor = isEditor;
        // The list starts empty and is only ever replaced by new lists, so getList and
        // getItemCount never see null.
        list = new ArrayList<>();
    }

    public List<SymptomInfo> getList() {
        return list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(context).inflate(R.layout.union_disease_label_item, viewGroup, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SymptomInfo info = list.get(position);
        if (info == null) return;

        String name = TextUtils.isEmpty(info.getName()) ? "" : info.getName();

        holder.tagView.setText(!isEditor ? String.format(context.getString(R.string.union_add_label_str), name) : name);
        String tagStr = holder.tagView.getText().toString();
        holder.imgDelete.setVisibility(isEditor ? View.VISIBLE : View.GONE);

        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position passed is the one captured at bind time, not read again from
                    // the holder, so it is only current if the row has been rebound since the last
                    // change to the list.
                    itemClickListener.onItemSelected(info, position, holder.itemView);
                }
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onDelete(info, position, holder.itemView);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Appends the new items, but a null or empty argument replaces the list with a new empty one,
     * clearing it. No notify call is made here.
     */
    public void addData(List<SymptomInfo> newData) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (null != newData && !newData.isEmpty()) {
            list.addAll(newData);
        } else {
            list = new ArrayList<>();
        }
    }

    /**
     * Empty lists are ignored; any other position must be a valid index. The rows from position
     * onward are rebound so their captured positions shift down by one.
     */
    public void removeItem(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDelete;
        TextView tagView;
        RelativeLayout tagLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tag_txt);
            imgDelete = (ImageView) itemView.findViewById(R.id.img_delete);
            tagLayout = (RelativeLayout) itemView.findViewById(R.id.tag_layout);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SymptomInfo info, int position, View itemView);
    }

    public interface OnItemDeleteListener {
        void onDelete(SymptomInfo info, int position, View itemView);

    }



    /**
     * Moves the dragged item to the target's position by adjacent swaps, shifting the items in
     * between by one. Dragging from 1 to 4 swaps (1,2), (2,3) and (3,4), so the item from 1 ends
     * up at 4 and the old items 2 to 4 move to 1 to 3. When from equals to, neither loop runs.
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);

        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(getList(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(getList(), i, i - 1);
            }
        }

        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        int start = source.getAdapterPosition();
        int end = target.getAdapterPosition();
        int rangeStart = Math.min(start, end);
        int rangeEnd = Math.max(start, end);
        // The range covers both ends inclusive, so positions 1 and 4 give a start of 1 and a count
        // of 4, and every shifted row is rebound with its new position.
        notifyItemRangeChanged(rangeStart, rangeEnd - rangeStart + 1);
    }

    //获取ViewHolder的Position
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }
}
