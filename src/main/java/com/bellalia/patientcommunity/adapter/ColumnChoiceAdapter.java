/*
 * Shows each ColumnModel as a cell with its name split over two lines when longer than four
 * characters, and a check icon and text color that follow the item's selection state. Rows are
 * reused through a ViewHolder kept in each view's tag, so every branch must set the visibility and
 * color itself, or a recycled row keeps the previous item's look.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.ColumnModel;

public class ColumnChoiceAdapter  extends BaseAdapter<ColumnModel> {

	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it carries no
	 * meaning between calls.
	 */
	private ViewHolder holder;
	private Context mContext;
	protected LayoutInflater mInflater;

	public ColumnChoiceAdapter(Context context) {
		super(context);
		this.mContext=context;
		mInflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_column_manager,
					null);
			holder.item_iv=(ImageView) getViewById(convertView,R.id.item_iv);
			holder.item_txt = (TextView) getViewById(convertView,
					R.id.item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		
		ColumnModel item = dataSet.get(position);
		holder.item_txt.setText(item.getName());
		
		// Names longer than four characters wrap onto a second line
		if(item.getName().length()>4){
			// For example "ABCDEF" becomes "ABCD" and "EF", shown on two lines; a name of exactly
			// four characters takes the else branch unchanged.
			String left=item.getName().substring(0,4);
			String right=item.getName().substring(4,item.getName().length());
			holder.item_txt.setText(left+"\n"+right);
		}else{
			holder.item_txt.setText(item.getName());
		}
		if(item.isSelected()){		
			// Selected items with id "1001" or "1002" get gray text and a hidden icon, while any
			// other selected item shows the check icon and blue text.
			if(item.getId().equals("1002")||item.getId().equals("1001")){
				holder.item_iv.setImageResource(R.drawable.share_icon_choice03);
				holder.item_iv.setVisibility(View.GONE);
				holder.item_txt.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
			}else{
				holder.item_iv.setVisibility(View.VISIBLE);
				holder.item_txt.setTextColor(mContext.getResources().getColor(R.color.card_blue_color));
				holder.item_iv.setImageResource(R.drawable.share_btn_check);
			}
		}else{
			holder.item_txt.setTextColor(mContext.getResources().getColor(R.color.color_txt_444444));
			holder.item_iv.setVisibility(View.GONE);
		}
		

		
		return convertView;
	}


	
	
	

	static class ViewHolder {
		TextView item_txt;
		ImageView item_iv;
	}
	
	
}
