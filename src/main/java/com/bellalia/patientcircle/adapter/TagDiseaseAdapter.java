/*
 * Renders a three-level disease tree for multiple selection. Each row of the inherited dataSet is
 * a top-level TagDiseaseType. Its children become titled sections, and each section's children are
 * laid out as tags in a TagCloudLayout backed by TagDiseaseItemAdapter. The selection lives in
 * diseaseIds, keyed by disease id: it sets each tag's selected state when bound and is updated by
 * tag clicks. Callers read it with getDiseaseIds or getSelectDisease, can seed it with
 * addDiseaseIds, and are told of every click through onItemSelectListener.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.TagDiseaseType;
import com.bellalia.common.widget.TagCloudLayout;

import java.util.Iterator;
import java.util.List;

public class TagDiseaseAdapter extends BaseAdapter<TagDiseaseType> {

    private ViewHolder holder;
    /**
     * Selected diseases keyed by id. The map is shared by all rows, so a selection survives
     * rebinding and scrolling.
     */
    private ArrayMap<String, TagDiseaseType> diseaseIds = new ArrayMap();
    private onItemSelectListener onItemSelectListener;

    public TagDiseaseAdapter(Context context) {
        super(context);
    }

    public TagDiseaseAdapter.onItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(TagDiseaseAdapter.onItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.disease_tagview_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TagDiseaseType disease = dataSet.get(position);
        holder.title.setText(disease.getName());
        final List<TagDiseaseType> list = disease.getChildren();
        // Sections are rebuilt on every bind, because a reused row still holds the previous
        // disease's sections.
        holder.container.removeAllViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LinearLayout linear = (LinearLayout) mInflater.inflate(R.layout.layout_second_disease, null);
            TextView cName = (TextView) linear.findViewById(R.id.second_title);
            cName.setText(list.get(i).getName());
            holder.container.addView(linear);
            final TagCloudLayout tagCloudLayout = (TagCloudLayout) linear.findViewById(R.id.tag_layout);
            final TagDiseaseItemAdapter itemAdapter = new TagDiseaseItemAdapter(mContext);
            final List<TagDiseaseType> mList = list.get(i).getChildren();
            itemAdapter.setDataSet(mList);
            tagCloudLayout.setAdapter(itemAdapter);

            // Child j of the cloud is treated as the view for element j of mList, so this loop
            // runs after the adapter has been set.
            for (int j = 0; j < mList.size(); j++) {
                TagDiseaseType diseaseType = mList.get(j);
                // A null entry is skipped, and its child view keeps whatever selected state it
                // had.
                if (diseaseType == null) {
                    continue;
                }
                String dId = diseaseType.getId();
                if (diseaseIds.containsKey(dId)) {
                    tagCloudLayout.getChildAt(j).setSelected(true);
                } else {
                    tagCloudLayout.getChildAt(j).setSelected(false);
                }
            }
            // A click toggles the tag. A known id is deselected and removed, an unknown id is
            // selected and stored, and an empty id changes nothing. The listener is told in every
            // case except a null entry. For example, clicking the tag with id "12" twice first
            // adds it, then removes it.
            tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // Here position is the tag's index within this section, not the row position
                    // of getView.
                    TagDiseaseType disease = mList.get(position);
                    if (disease == null) {
                        return;
                    }
                    String dId = disease.getId();
                    if (!TextUtils.isEmpty(dId)) {
                        if (diseaseIds.containsKey(dId)) {
                            tagCloudLayout.getChildAt(position).setSelected(false);
                            diseaseIds.remove(dId);
                        } else {
                            tagCloudLayout.getChildAt(position).setSelected(true);
                            diseaseIds.put(dId, disease);
                        }
                    }
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelectListener();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Appends each key followed by a comma, then cuts the last character. For example, keys "3"
     * and "7" build "3,7," and return "3,7", in the map's key order. An empty selection returns
     * null, not an empty string.
     */
    public String getDiseaseIds() {
        if (diseaseIds.size() > 0) {
            Iterator iterator = diseaseIds.keySet().iterator();
            String idStr = "";
            while (iterator.hasNext()) {
                idStr += (String) iterator.next() + ",";
            }
            return idStr.substring(0, idStr.length() - 1);
        }
        return null;
    }

    /**
     * Replaces the map reference, so the adapter then reads and edits the caller's map directly.
     * Rows show the new selection when they are next bound.
     */
    public void addDiseaseIds(ArrayMap<String, TagDiseaseType> diseaseIds) {
        this.diseaseIds = diseaseIds;
    }

    /**
     * Returns the live map, so edits by the caller change the adapter's selection.
     */
    public ArrayMap<String, TagDiseaseType> getSelectDisease() {
        return diseaseIds;
    }



    class ViewHolder {
        TextView title;
        LinearLayout container;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The callback carries no data, so listeners read the current selection through the getters.
     */
    public interface onItemSelectListener {
        void onItemSelectListener();
    }
}
