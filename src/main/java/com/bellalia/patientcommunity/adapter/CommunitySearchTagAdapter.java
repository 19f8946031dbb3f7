/*
 * Abstract adapter that shows a list of strings as tag buttons and passes the clicked tag's text
 * to a subclass through onItemClick. It keeps its own list, set by addData, and counts rows from
 * it; rows are inflated with the inflater inherited from BaseAdapter.
 */
package com.bellalia.patientcommunity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.patientcommunity.R;

import java.util.List;

public abstract class CommunitySearchTagAdapter extends BaseAdapter<String> {

	private List<String> dataSet;
	private ViewHolder holder;
	
	
	public CommunitySearchTagAdapter(Context context) {
		super(context);
	}
	
	/**
	 * The list is kept by reference, and no refresh is triggered here.
	 */
	public void addData(List<String> data) {
		this.dataSet=data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before addData is
		// called.
		return dataSet==null?0:dataSet.size();
	}

	@Override
	public String getItem(int position) {
		return position+"";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			holder=new ViewHolder();			
			convertView =mInflater.inflate(
					R.layout.community_tagview,null);
			holder.tag_btn=(TextView) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(holder);

		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		final String Text=dataSet.get(position);
		
		holder.tag_btn.setText(Text);
		holder.tag_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				onItemClick(Text);
			}
		});
		
		
		return convertView;
	}
	
	public abstract void onItemClick(String Text);
	
	class ViewHolder {
		TextView tag_btn;      
	}

}
