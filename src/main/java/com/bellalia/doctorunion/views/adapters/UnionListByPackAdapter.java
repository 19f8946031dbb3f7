/*
 * A RecyclerView adapter listing UnionInPackInfo rows: each row shows the logo as a circle, the
 * name, and a line combining member count with manager text. The divider is hidden on the last
 * row, and a tap on the info layout passes the row's item to OnItemSelectedListener. Rows come
 * from addData, and removeItem deletes one row and tells the view. The list starts null, so the
 * count is 0 until addData runs.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionInPackInfo;

import java.util.ArrayList;
import java.util.List;

public class UnionListByPackAdapter extends RecyclerView.Adapter<UnionListByPackAdapter.MyViewHolder> {

    /**
     * Null until the first addData call.
     */
    private List<UnionInPackInfo> list;
    private Context context;
    private OnItemSelectedListener listener;

    public UnionListByPackAdapter(Context context) {
        this.context = context;
    }

    public List<UnionInPackInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0: list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_select_union_health_care_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final UnionInPackInfo item = list.get(position);
        // A null entry skips binding entirely, leaving whatever the holder showed before.
        if (item == null) {
            return;
        }

        GlideUtils.loadCircle(context, item.unionLogoUrl, holder.unionImg, R.drawable.patient_default);
        holder.nameTxt.setText(item.unionName);

        String adminName;
        // For example, managers [A, B, C] give the "more" string with "A" and 3; one manager gives
        // the plain string with its name; none gives the plain string with the nothing_str text.
        if(item.managerList != null && item.managerList.size() > 0) {
            if(item.managerList.size() > 1) {
                adminName = String.format(context.getResources().getString(R.string.union_admin_name_more_tip_str), item.managerList.get(0).getName(), item.managerList.size());
            } else {
                adminName = String.format(context.getResources().getString(R.string.union_admin_name_tip_str), item.managerList.get(0).getName());
            }
        } else {
            adminName = String.format(context.getResources().getString(R.string.union_admin_name_tip_str), context.getResources().getString(R.string.nothing_str));
        }

        // The admin text built above is placed into the member string after memberCount.
        holder.memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_and_master_str), item.memberCount, adminName));

        // Recomputed on every bind, so the divider follows whichever row is currently last.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        // The listener is read when the row is tapped, so setListener can be called after binding.
        holder.unionInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
    }

    /**
     * Non-empty input is appended; null or empty input replaces the list with a new empty one,
     * clearing earlier rows. No notify call is made here, so the caller refreshes the view.
     */
    public void addData(List<UnionInPackInfo> list) {
        if(this.list == null) {
            this.list = new ArrayList<>();
        }

        if(list != null && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    /**
     * Looks up the row views once per inflated layout; tip, unionNameLayout and rightImg are found
     * but not set by onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView unionImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected TextView tip;
        protected LinearLayout unionNameLayout;
        protected ImageView rightImg;
        protected RelativeLayout unionInfoLayout;
        protected View lineView;
        public MyViewHolder(View view) {
            super(view);
            unionImg = (CircleImageView) view.findViewById(R.id.union_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            memberTxt = (TextView) view.findViewById(R.id.member_txt);
            tip = (TextView) view.findViewById(R.id.tip);
            unionNameLayout = (LinearLayout) view.findViewById(R.id.union_name_layout);
            rightImg = (ImageView) view.findViewById(R.id.right_img);
            unionInfoLayout = (RelativeLayout) view.findViewById(R.id.union_info_layout);
            lineView = view.findViewById(R.id.line_view);
        }
    }

    /**
     * 移除指定位置的item并刷新列表
     */
    public void removeItem(int position) {
        // Returns quietly when there is nothing loaded; otherwise position must be a valid index.
        if(list == null || list.size() == 0){
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward so they are drawn again at their new
        // positions.
        notifyItemRangeChanged(position, list.size());
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the UnionInPackInfo of the tapped row.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(UnionInPackInfo info);
    }

}
