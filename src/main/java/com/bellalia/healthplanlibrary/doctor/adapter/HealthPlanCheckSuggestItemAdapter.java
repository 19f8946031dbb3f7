/*
 * Lists suggested checks, showing one "name (alias)" line per item in the check_suggest_item
 * layout. resetData swaps in new data and asks for a redraw. A null or empty input becomes a new
 * empty list, so getView and the parent adapter never work on a null data set.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;

import java.util.ArrayList;
import java.util.List;

public class HealthPlanCheckSuggestItemAdapter extends com.bellalia.community.adapter.BaseAdapter<CheckSuggestItemResponse.DataBean> {

	private ViewHolder holder;
	/**
	 * Kept so getView can inflate rows with LayoutInflater.from.
	 */
	private Context context;
	public HealthPlanCheckSuggestItemAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.check_suggest_item, null);
			holder.name_txt = getViewById(convertView,R.id.name_txt);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		CheckSuggestItemResponse.DataBean dataBean = dataSet.get(position);
		// A null item leaves the recycled row with the text it showed before.
		if (dataBean != null){
			String alias = "";
			String name = "";
			// Missing parts become empty strings. Name "X" with a null alias shows "X ()".
			if (!TextUtils.isEmpty(dataBean.getAlias())){
				alias = dataBean.getAlias();
			}
			if (!TextUtils.isEmpty(dataBean.getName())){
				name = dataBean.getName();
			}

			holder.name_txt.setText(name + " ("+ alias+")" );
		}
		return convertView;
	}

	@Override
	public void resetData(List<CheckSuggestItemResponse.DataBean> dataSet) {
		// Even an empty input gets a fresh list rather than the caller's, so later changes to that
		// caller list cannot affect the adapter.
		if (dataSet == null || dataSet.isEmpty()) {
			this.dataSet = new ArrayList<CheckSuggestItemResponse.DataBean>();
		} else {
			this.dataSet = dataSet;
		}
		notifyDataSetChanged();
	}

	public class ViewHolder{
		TextView name_txt;
	}
}
