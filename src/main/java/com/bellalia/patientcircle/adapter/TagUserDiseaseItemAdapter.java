/*
 * Shows a user's disease tags in the shared tag layout. One entry whose id equals "addTag" acts as
 * a plus button. The isEdit flag switches modes: in edit mode the plus entry is hidden and every
 * other tag shows its delete icon. Otherwise the plus entry shows the plus background and no tag
 * shows a delete icon. setEdit only stores the flag, so visible views change once they are bound
 * again.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.DiseaseTag;

public class TagUserDiseaseItemAdapter extends BaseAdapter<DiseaseTag> {

    private ViewHolder holder;
    private boolean isEdit = false;

    public TagUserDiseaseItemAdapter(Context context) {
        super(context);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.disease_tagview, null);
            holder = new ViewHolder();
            holder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiseaseTag tag = dataSet.get(position);
        // Each tag must have a non-null id, since equals is called on it.
        if (tag.getId().equals("addTag")) {
            // Both branches set the visibility of both views and, where the tag is shown, its
            // background, text and text color, because a reused view may have shown the other kind
            // of entry.
            holder.img_delete.setVisibility(View.GONE);
            if (isEdit) {
                holder.tagBtn.setVisibility(View.GONE);
            } else {
                holder.tagBtn.setVisibility(View.VISIBLE);
                holder.tagBtn.setBackgroundResource(R.drawable.mine_btn_plus);
                // A single space rather than empty text, with 15dp of horizontal padding converted
                // to pixels by DisplayUtil.dip2px.
                holder.tagBtn.setText(" ");
                holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tagBtn.setPadding(DisplayUtil.dip2px(mContext, 15), 0, DisplayUtil.dip2px(mContext, 15), 0);
            }
        } else {
            holder.tagBtn.setVisibility(View.VISIBLE);
            if (isEdit) {
                holder.img_delete.setVisibility(View.VISIBLE);
            } else {
                holder.img_delete.setVisibility(View.GONE);
            }
            holder.tagBtn.setBackgroundResource(R.drawable.shape_disease_bg);
            holder.tagBtn.setText(tag.getName());
            holder.tagBtn.setTextColor(Color.DKGRAY);

        }
        return convertView;
    }


    class ViewHolder {
        TextView tagBtn;
        ImageView img_delete;
    }

}
