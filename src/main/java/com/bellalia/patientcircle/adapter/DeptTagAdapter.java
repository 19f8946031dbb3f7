/*
 * Supplies one inflated tag button per DeptTag, showing its name, to containers such as
 * TagCloudLayout. It also defines DeptTag, the value handed to DeptTagListener.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcircle.R;

/**
 *  科室标签Adapter
 */
public class DeptTagAdapter extends BaseAdapter<DeptTagAdapter.DeptTag> {

    /**
     * Shared holder reference that getView reassigns on every call, so it is only meaningful
     * during that call.
     */
    private ViewHolder holder;

    public DeptTagAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when none is recycled. Its holder is stored as the view's
        // tag, so recycled views skip the lookup.
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout_ attributes are not resolved
            // against a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_dept_tag, null);
            holder = new ViewHolder();
            holder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tagBtn.setText(dataSet.get(position).name);

        return convertView;
    }

    class ViewHolder {
        TextView tagBtn;
    }

    /**
     * Plain value that pairs a second-level department name with its first-level parent name and
     * its department ID.
     */
    public static class DeptTag {
        //一级标签
        public String parentName;
        //二级标签
        public String name;
        //科室ID
        public String deptId;

        public DeptTag(String parentName, String name, String deptId) {
            this.parentName = parentName;
            this.name = name;
            this.deptId = deptId;
        }
    }
}
