/*
 * Shows a list of image URLs as thumbnails in a RecyclerView, loading each through GlideUtils with
 * a default drawable, and reports a tapped thumbnail's position to an optional listener. The list
 * stays null until addData is first called, and getItemCount reports zero rows for it. addData
 * appends, or clears on null or empty input, and does not notify the adapter.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.doctorunion.R;

import java.util.ArrayList;
import java.util.List;

public class CoverImgListAdapter extends RecyclerView.Adapter<CoverImgListAdapter.MyViewHolder> {

    private Context context;

    private List<String> list;

    private OnItemSelectedListener itemClickListener;

    public CoverImgListAdapter(Context context) {
        this.context = context;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cover_img_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A null entry skips both image loading and click wiring for that row.
        final String url = list.get(position);
        if (url == null) {
            return;
        }
        GlideUtils.loadPic(context, url, holder.itemImg, R.drawable.default_img);
        holder.itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the position captured at bind time; the listener is read at tap
                    // time, so it may be set after binding.
                    itemClickListener.onItemSelected(position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemImg = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }

    /**
     * Appends URLs, but null or empty input replaces the list with an empty one: after addData of
     * "a" and "b", addData(null) leaves zero rows.
     */
    public void addData(List<String> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
