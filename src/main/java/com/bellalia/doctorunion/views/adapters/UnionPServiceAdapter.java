/*
 * Shows service packages as rows with an icon and a name, backed by a list that addData fills. As
 * in the member adapter, a non-empty page is appended while a null or empty page replaces the list
 * with an empty one. No notify call is made, so the caller refreshes afterwards. A tap on a row
 * passes the clicked view, the package and its bind-time position to the OnItemSelectedListener.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class UnionPServiceAdapter extends RecyclerView.Adapter<UnionPServiceAdapter.MyViewHolder> {

    private Context context;
    /**
     * Null until addData runs; getItemCount treats that as zero rows, which keeps onBindViewHolder
     * from reading it earlier.
     */
    private List<UnionServiceInfo> list;

    public List<UnionServiceInfo> getList() {
        return list;
    }

    public UnionPServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_p_service_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final UnionServiceInfo item = list.get(position);
        if (item == null) {
            return;
        }
        GlideUtils.loadPic(context, item.getUrl(), holder.iconImg);
        // The pack name is passed through this module's CommonUtils.isEmpty, whose return value is
        // what the row displays.
        holder.nameTxt.setText(CommonUtils.isEmpty(item.getPackName()));
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            // The listener is looked up when the row is tapped, so one registered after binding
            // still gets the click.
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(view, item, position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected ImageView iconImg;
        protected TextView nameTxt;
        protected LinearLayout contentLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImg = (ImageView) itemView.findViewById(R.id.icon_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    // An empty or null page clears the current data
    public void addData(List<UnionServiceInfo> _list) {
        if (list == null) {
            list = new ArrayList<UnionServiceInfo>();
        }
        if (_list != null && !_list.isEmpty()) {
            list.addAll(_list);
        } else {
            // A fresh list is assigned, so earlier references from getList keep the old items.
            list = new ArrayList<UnionServiceInfo>();
        }
    }

    private UnionPServiceAdapter.OnItemSelectedListener itemClickListener;

    public void setOnItemSelectedListener(UnionPServiceAdapter.OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, UnionServiceInfo info, int position);
    }
}
