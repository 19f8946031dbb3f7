/*
 * Supplies one tag view per TagDiseaseType in the inherited dataSet, showing its name.
 * TagDiseaseAdapter uses it to fill each TagCloudLayout section, and reuses views through a
 * ViewHolder kept in the view's tag.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.TagDiseaseType;

public class TagDiseaseItemAdapter extends BaseAdapter<TagDiseaseType> {
    private ViewHolder holder;

    public TagDiseaseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.disease_tagview, null);
            holder = new ViewHolder();
            holder.tagBtn = (TextView) view.findViewById(R.id.tag_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A reused view keeps its looked-up TextView, so only the text is set here.
        TagDiseaseType disease = dataSet.get(i);
        holder.tagBtn.setText(disease.getName());
        return view;
    }


    class ViewHolder {
        TextView tagBtn;
    }

}
