/*
 * Binds disease types to selectable rows: leaf types show a radio button and other types show an
 * arrow. The button's background marks each row as unselected, selected or disabled. Selection
 * comes from a set of ids given through setHashset and checked against each model's getId(). A new
 * set only shows on the next getView, since setHashset does not refresh the list.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;

import java.util.HashSet;

public class CheckItemAdapter extends BaseAdapter<DiseaseType> {
	private ViewHolder holder;
	private Context mContext;
	private HashSet<String> hashset;

	public CheckItemAdapter(Context context) {
		super(context);
		mContext = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mygood_select_item, null);
			holder = new ViewHolder();
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.btn_radio = (RadioButton) convertView
					.findViewById(R.id.btn_radio);
			holder.arrow =  convertView.findViewById(R.id.img_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DiseaseType model = dataSet.get(position);

		holder.tv_item_name.setText(model.getName());

		// Enabled state and the unselected background are reset first because a recycled row may
		// still carry the selected or disabled look of an earlier item.
		holder.btn_radio.setEnabled(true);
		holder.btn_radio.setBackgroundResource(R.drawable.pay_unselect);
		if(model!=null&&model.isLeaf()) {
			holder.arrow.setVisibility(View.GONE);
			holder.btn_radio.setVisibility(View.VISIBLE);

		}else {
			holder.arrow.setVisibility(View.VISIBLE);
			holder.btn_radio.setVisibility(View.GONE);
		}
		// With no set given, every row stays unselected.
		if(hashset!=null&&hashset.contains(model.getId())) {//只能传值进来了 进行判断
			holder.btn_radio.setBackgroundResource( R.drawable.pay_selected);
		}

		//如果当前的选项无效则更新无效状态
		if(model.isDisable()) {
			holder.btn_radio.setEnabled(false);
			holder.btn_radio.setBackgroundResource(R.drawable.pay_disable);
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		TextView tv_item_name;
		RadioButton btn_radio;
		ImageView arrow;
	}

	public HashSet<String> getHashset() {
		return hashset;
	}

	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}

	
}
