/*
 * Fills an AdapterView with one cell per platform name, each cell holding an icon background and a
 * title. getView resolves both through AppR lookups keyed by the platform string. It then binds
 * them into a recycled or newly inflated cell through a ViewHolder.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.widget.actionsheet.AppR;
import com.bellalia.patientcircle.R;

import java.util.List;

public class MoreActionAdapter extends android.widget.BaseAdapter {
    /**
     * These are platform names, and each one is also the key for the AppR resource lookups.
     */
    List<String> platforms;
    private Context mContext;
    private int colums = 3;

    public void setColums(int colums) {
        this.colums = colums;
    }

    public MoreActionAdapter(Context context, List<String> platforms) {
        mContext = context;
        this.platforms = platforms;
    }

    @Override
    public int getCount() {
        return platforms != null ? platforms.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or beyond the size gives null instead of throwing.
        return platforms.size() > position ? platforms.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String platform = platforms.get(position);
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            // Inflating against parent without attaching it keeps the cell's layout params from
            // the XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_platform, parent, false);

            holder.view_share_platform_icon = convertView.findViewById(R.id.view_share_platform_icon);
            holder.tv_share_platform_title = (TextView) convertView.findViewById(R.id.tv_share_platform_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int rid = 0;
        // icon
        rid = AppR.getBitmapRes(mContext, platform);
        if (rid > 0)
            holder.view_share_platform_icon.setBackgroundResource(rid);
        holder.view_share_platform_icon.setVisibility(View.VISIBLE);
        // title
        rid = AppR.getStringRes(mContext, platform);
        if (rid > 0)
            holder.tv_share_platform_title.setText(rid);

        return convertView;
    }

    class ViewHolder {
        View view_share_platform_icon;
        TextView tv_share_platform_title;
    }

}
