/*
 * Shows symptom labels through the inherited dataSet, reusing row views by storing a holder in
 * each view's tag inside getView. In choice mode each label is styled as extended, chosen or
 * normal; otherwise the disease label layout is used and no style is applied. The chosen state
 * comes from a map keyed by row position, supplied through the map constructor or through setMap.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.SymptomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SymptomTagsAdapter extends BaseAdapter<SymptomInfo> {
    private static final int NORMAL = 1;
    private static final int END = 2;
    private static final int CHOICE = 3;
    private boolean isChoiceModel;
    /**
     * Shared by every getView call and reassigned on each one, so it only holds the holder of the
     * row currently being built.
     */
    private ViewHolder holder;
    /**
     * Only the presence of a key is checked in getView, so a position mapped to false still counts
     * as chosen. The map constructor and setMap store the map they are given, which may be null.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public SymptomTagsAdapter(Context context) {
        super(context);
    }

    public SymptomTagsAdapter(Context context, boolean isChoiceModel) {
        super(context);
        this.isChoiceModel = isChoiceModel;
    }

    public SymptomTagsAdapter(Context context, Map<Integer,Boolean> map) {
        super(context);
        this.isChoiceModel = true;
        this.map = map;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = isChoiceModel ? mInflater.inflate(R.layout.union_gray_label_item, null) : mInflater.inflate(R.layout.union_disease_label_item, null);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_txt);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.tag_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SymptomInfo info = dataSet.get(position);
        if (info == null) {
            return convertView;
        }
        holder.tagView.setText(!TextUtils.isEmpty(info.getName()) ? info.getName() : "");
        if (isChoiceModel) {
            int type;
            // The extended flag takes priority over the map: an extended item at a chosen position
            // is still drawn in the END style.
            if (info.isMExtend()) {
                type = END;
            } else {
                type = map != null && map.containsKey(position) ? CHOICE : NORMAL;
            }
            // The style is set on every call because a reused view still carries the previous
            // row's background and text color.
            setTextStyle(type, holder.tagView);
        }
        return convertView;
    }


    /**
     * Starts from the NORMAL look, so a tag outside the three constants gets the gray background
     * and the 666666 text color.
     */
    private void setTextStyle(int tag, TextView tv) {
        Drawable d = mContext.getResources().getDrawable(R.drawable.union_gray_six_corner_bg);
        int color = mContext.getResources().getColor(R.color.color_666666);
        switch (tag) {
            case NORMAL:
                d = mContext.getResources().getDrawable(R.drawable.union_gray_six_corner_bg);
                color = mContext.getResources().getColor(R.color.color_666666);
                break;
            case END:
                d = mContext.getResources().getDrawable(R.drawable.union_gray_blue_label_fill);
                color = mContext.getResources().getColor(R.color.color_3462FF);
                break;
            case CHOICE:
                d = mContext.getResources().getDrawable(R.drawable.union_blue_corner_bg);
                color = mContext.getResources().getColor(R.color.white);
                break;
        }
        tv.setBackground(d);
        tv.setTextColor(color);
    }


    @Override
    public void resetData(List<SymptomInfo> list) {
        if (list != null && !list.isEmpty()) {
            dataSet = list;
        } else {
            dataSet = new ArrayList<SymptomInfo>();
        }
        notifyDataSetChanged();
    }


    /**
     * Does not notify the adapter, so the new choices appear on the next redraw, for example after
     * resetData.
     */
    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }

    protected class ViewHolder {
        TextView tagView;
        ImageView imgDelete;
        RelativeLayout tagLayout;
    }
}
