/*
 * Shows follow-up questions grouped by day, one row per FollowUpDayDetails from the inherited
 * dataSet. getView reuses the row through a ViewHolder stored in the view tag. It fills in the
 * question name and a status label, and shows a day header on the first row of each run of equal
 * day names. Tapping the name opens FollowWebActivity with the question's follow-up URL. The
 * SectionIndexer methods search the same dataSet by the first letter of the day name.
 */
package com.bellalia.patientcircle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.FollowUpDayDetails;
import com.bellalia.patientcircle.ui.health.FollowWebActivity;

public class FollowupChildItemAdapter extends BaseAdapter<FollowUpDayDetails> implements SectionIndexer {

	/**
	 * Overwritten on every getView call, so it only points at the row currently being bound; the
	 * click listener does not read it.
	 */
	private ViewHolder holder;

	class ViewHolder {
		TextView tv_item_name, tv_item_statu ,catalog;
	}

	public FollowupChildItemAdapter(Context context) {
		super(context);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_follow_detail_child_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_statu = (TextView) convertView.findViewById(R.id.tv_item_statu);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Setting each text on every bind matters because rows are recycled; a branch that skipped
		// a view would leave the previous item's text there.
		final FollowUpDayDetails tmp = dataSet.get(position);

		holder.tv_item_name.setText(tmp.getName());
		// Status 1 and 2 get fixed labels, and any other value clears the text so a recycled row
		// drops its old label.
		if (1 == tmp.getStatus())
			holder.tv_item_statu.setText("未回答");
		else if (2 == tmp.getStatus())
			holder.tv_item_statu.setText("已回答");
		else
			holder.tv_item_statu.setText("");
		
		
		// Headers depend on the row before, so dataSet must be sorted with equal day names next to
		// each other. For day names A, A, B the header shows on rows 0 and 2 and is gone on row 1.
		if (position == 0) {  
            holder.catalog.setText(tmp.getDayname());  
            holder.catalog.setVisibility(View.VISIBLE);  
        } else {  
        	FollowUpDayDetails follow_before = dataSet.get(position -1);
        	String before = follow_before.getDayname();
            String catalog = tmp.getDayname();  
            // The current row's getDayname() must be non-null here, since equals is called on it.
            if (catalog.equals(before)) {  
                holder.catalog.setVisibility(View.GONE);  
            } else {  
                holder.catalog.setVisibility(View.VISIBLE);  
                holder.catalog.setText(catalog);  
            }
        }
		
		// The bound item rides on the view tag, so the listener reads the item for this row at
		// click time, even after recycling.
		holder.tv_item_name.setTag(tmp);
		holder.tv_item_name.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FollowUpDayDetails tmp = (FollowUpDayDetails) v.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext, FollowWebActivity.class);
				intent.putExtra("url", tmp.getFollowUpUrl());
				mContext.startActivity(intent);
			}
			
		});

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// A section of '!' maps to position 0. Any other section returns the index plus one of the
		// first item whose upper-cased day name starts with that char, or -1 if none matches.
		if (section == '!') { 
            return 0; 
        } else { 
            for (int i = 0; i < this.getCount(); i++) { 	  
            	FollowUpDayDetails tmp = dataSet.get(i); 
          
                if (tmp.getDayname().toUpperCase().charAt(0) == section) 
                { 
                    return i + 1; 
                } 
            } 
        } 
          
        return -1; 
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
