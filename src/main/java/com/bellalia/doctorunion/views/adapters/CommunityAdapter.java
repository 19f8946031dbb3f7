/*
 * Binds community columns into selectable rows that show an image, a name and a checkbox.
 * Selection state lives in a map keyed by position, which the caller reads through getMap or
 * replaces with setMap. The adapter only reads that map, ticking a row's checkbox whenever its
 * position is a key. Changing the selection is left to the OnItemSelectListener, which receives
 * the clicked item and its position.
 */
package com.bellalia.doctorunion.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.CommunityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.MyViewHolder> {

    private List<CommunityInfo> list;
    private Context context;


    /**
     * Keyed by adapter position; only the presence of a key counts, so a key mapped to false still
     * ticks the box.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private OnItemSelectListener itemSelectListener;

    public CommunityAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the map itself, so entries the caller adds or removes take effect at the next bind.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public List<CommunityInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_community_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, @SuppressLint("RecyclerView") int position) {
        // The position indexes the list directly, since this adapter has no header or placeholder
        // rows.
        final CommunityInfo item = list.get(position);
        if (item == null) {
            return;
        }

        // Shows the same no-image drawable while loading and on error, center-cropped, with no
        // Glide transition.
        Glide.with(context)
                .load(item.getColumnImage())
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.union_no_image_bg)
                .placeholder(R.drawable.union_no_image_bg)
                .into(myViewHolder.circleImg);
        myViewHolder.columnTxt.setText(TextUtils.isEmpty(item.getColumnName()) ? "" : item.getColumnName());
        myViewHolder.descriptionTxt.setText(TextUtils.isEmpty(item.getIntroduction()) ? "" : item.getIntroduction());
        // The member count and the introduction are filled in but hidden just below, so a row
        // shows only the image, the name and the checkbox.
        myViewHolder.countTxt.setText(String.format(context.getString(R.string.union_member_count_str), CommonUtils.formatCount(item.getMemberCount())));
        // A null map, which setMap allows, leaves every box unticked.
        myViewHolder.itemCh.setChecked(map != null && map.containsKey(position));
        myViewHolder.descriptionTxt.setVisibility(View.GONE);
        myViewHolder.countTxt.setVisibility(View.GONE);
        myViewHolder.communityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemSelectListener != null) {
                    // Passes the position from this bind, the same key used for the checkbox
                    // state.
                    itemSelectListener.onItemSelected(item, position);
                }
            }
        });
    }

    public void addData(List<CommunityInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // A null or empty page resets the list
        if (list == null || list.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            this.list.addAll(list);
        }
    }

    /**
     * Replaces the selection map by reference; existing rows only reflect it after they rebind.
     */
    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected ImageView circleImg;
        protected TextView countTxt;
        protected TextView columnTxt, descriptionTxt;
        protected CheckBox itemCh;
        protected RelativeLayout communityLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            circleImg = itemView.findViewById(R.id.circle_img);
            itemCh = itemView.findViewById(R.id.item_ch);
            countTxt = itemView.findViewById(R.id.count_txt);
            columnTxt = itemView.findViewById(R.id.column_txt);
            descriptionTxt = itemView.findViewById(R.id.description_txt);
            communityLayout = itemView.findViewById(R.id.community_layout);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(CommunityInfo selected, int position);
    }
}
