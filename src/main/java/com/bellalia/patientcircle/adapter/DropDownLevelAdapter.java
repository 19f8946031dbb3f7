/*
 * Backs a drop-down list of LevelVo entries, drawing each one with the item_care_filter layout and
 * highlighting the entry whose name matches the stored selection. setList supplies the data and a
 * style flag, and setCheckItem records a selection. getView and fillValue then recolour every row
 * from that shared state on each redraw. The selection is kept as a name, not an index, so it
 * still applies after setList swaps in a new list that has an entry with the same name.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.LevelVoResponse;

import java.util.ArrayList;
import java.util.List;

public class DropDownLevelAdapter extends BaseAdapter {

	private Context context;
	private List<LevelVoResponse.LevelVo> list;
	/**
	 * An empty string means nothing is selected; fillValue treats empty as no match, so an entry
	 * with an empty name is never highlighted.
	 */
	private String checkName = "";
	/**
	 * Chooses the row style: when true, selected rows get the share_icon_select drawable and
	 * unselected rows a grey-toned colour; when false, both get a white background and only the
	 * text colour changes.
	 */
	private boolean isOne;

	public DropDownLevelAdapter(Context context) {
		this.context = context;
	}

	public void setCheckItem(int position) {
		// The call is ignored when no list has been set or the position is past the end; only the
		// name at that position is kept for later comparison.
		if(list!=null&&position<list.size()){
			checkName = list.get(position).name;
			notifyDataSetChanged();
		}
	}

	public void setList(boolean isOne,List<LevelVoResponse.LevelVo> list) {
		this.isOne = isOne;
		// A null list is replaced by an empty one, so once setList has run, getCount, getItem and
		// fillValue can index the list without null checks.
		this.list = list == null ? new ArrayList<LevelVoResponse.LevelVo>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first setList call the list is null and the drop-down shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public LevelVoResponse.LevelVo getItem(int position) {
		return list.get(position);
	}

	public String getCheckItemName() {
		return checkName;
	}

	static class ViewHolder {
		TextView mText;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			// Recycled rows carry the holder set on them at creation below, so findViewById runs
			// only once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_care_filter, null);
			holder = new ViewHolder();
			holder.mText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}
		fillValue(position, holder);
		return convertView;
	}

	// 给Item填充值
	private void fillValue(int position, ViewHolder holder) {
		String text = list.get(position).name;
		holder.mText.setText(text);
		// Matching is by text, so if two entries share the selected name, both are drawn as
		// selected.
		if (!TextUtils.isEmpty(checkName) && checkName.equals(text)) {
			holder.mText.setTextColor(context.getResources().getColor(
					R.color.drop_down_selected));
			if (isOne) {
				holder.mText
						.setBackgroundResource(R.drawable.share_icon_select);
			} else {
				holder.mText.setBackgroundResource(R.color.white);
			}
		} else {
			holder.mText.setTextColor(context.getResources().getColor(
					R.color.drop_down_unselected));
			if (isOne) {
				holder.mText
						.setBackgroundResource(R.color.drop_down_item_bg_unselect);
			} else {
				holder.mText.setBackgroundResource(R.color.white);
			}
		}
	}

}
