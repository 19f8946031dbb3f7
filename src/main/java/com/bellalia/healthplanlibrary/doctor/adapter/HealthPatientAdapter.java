/*
 * Shows patients as rows with a name, an avatar loaded through ImageLoader and a radio button. The
 * button is checked when the patient's id is in a list supplied through setHashset. Selection is
 * worked out fresh on every bind from that list, so recycled rows never keep another patient's
 * checked state.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthUser;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HealthPatientAdapter extends BaseAdapter<HealthUser> {

	private ViewHolder holder;
	/**
	 * Patient ids that count as selected. Null means no row is checked.
	 */
	private List<String> hashset;
	
	public HealthPatientAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_patient_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_radio);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HealthUser user = dataSet.get(position);
		
		// Visibility is forced on every bind, so a recycled row always shows its button.
		holder.btn_radio.setVisibility(View.VISIBLE);
		
		holder.tv_item_name.setText(user.getName());
		
		// Both branches set the state on purpose. A recycled view would otherwise keep the checked
		// value of the patient it showed before. List.contains is a linear scan, so each bind
		// costs time in proportion to the list size.
		if (hashset != null && hashset.contains(user.getPatientId())){
			holder.btn_radio.setChecked(true);
		} else {
			holder.btn_radio.setChecked(false);
		}
		
		ImageLoader.getInstance().displayImage(user.getHeadPicFileName(), holder.item_img, CommonUitls.getHeadOptions());
		
		return convertView;
	}

	class ViewHolder{
		TextView tv_item_name , tv_item_desc;
		ImageView item_img ;
		RadioButton btn_radio ;
	}

	public List<String> getHashset() {
		return hashset;
	}

	/**
	 * Only the reference is stored. Rows already on screen keep their checked state until the list
	 * binds them again.
	 */
	public void setHashset(List<String> hashset) {
		this.hashset = hashset;
	}
	
}
