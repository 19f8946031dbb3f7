package com.bellalia.healthplanlibrary.doctor.widget.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.List;

/**
 * The disease tags of a TagCloudLayout. A tap on a tag (setCurId) marks it for deletion, shown by
 * its delete mark, so that a second tap removes it; the add tag shows a plus.
 */
public class TagBaseAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<DiseaseType> mList;

    public TagBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<DiseaseType> getmList() {
        return mList;
    }

    public void setmList(List<DiseaseType> mList) {
        this.mList = mList;
    }

    /** Marks the tag with this id for deletion and unmarks all the others. */
    public void setCurId(String curId) {
        if (mList == null) {
            return;
        }
        for (DiseaseType type : mList) {
            type.setDeleteFlag(!type.isAddFlag() && curId != null && curId.equals(type.getId()));
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DiseaseType getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hp_item_tag, parent, false);
        }
        DiseaseType type = getItem(position);
        TextView tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
        tvTag.setText(type.isAddFlag() ? "+ " + type.getName() : type.getName());
        ivDelete.setVisibility(type.isDeleteFlag() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
