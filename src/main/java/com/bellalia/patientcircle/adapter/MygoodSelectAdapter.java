/*
 * Binds DiseaseType entries from the base adapter's dataSet into rows, each with a name and either
 * a radio button or an arrow. Non-leaf entries show the arrow. Leaf entries show the radio, whose
 * background reflects whether the id is in the selected-id set and whether the entry is disabled.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.patientcircle.R;

import java.util.HashSet;

/**
 * 选择患者当前疾病/擅长科目列表
 *
 */
@Deprecated
public class MygoodSelectAdapter extends BaseAdapter<DiseaseType> {

	private ViewHolder holder;
	private Context mContext;
	/**
	 * Holds the ids of selected entries. When it is null, no entry is drawn as selected.
	 */
	private HashSet<String> hashset;
	public MygoodSelectAdapter(Context context) {
		super(context);
		mContext = context;
	}

	public class ViewHolder {
		TextView tv_item_name;// 疾病/擅长名称
		RadioButton btn_radio;// 是否选中
        ImageView img_item_arrow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mygood_select_item, null);
			holder = new ViewHolder();
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_radio);
			holder.img_item_arrow = (ImageView) convertView.findViewById(R.id.img_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DiseaseType diseseDoc = dataSet.get(position);
		holder.tv_item_name.setText(diseseDoc.getName());

		// The radio is reset to enabled and unselected first, since a recycled row may carry
		// another entry's state. The checks then run in order, so disabled wins: an entry both
		// selected and disabled ends disabled with the pay_disable background.
		holder.btn_radio.setEnabled(true);
		holder.btn_radio.setBackgroundResource(R.drawable.pay_unselect);
		if (hashset != null && hashset.contains(diseseDoc.getId()))
		{
			holder.btn_radio.setBackgroundResource(R.drawable.pay_selected);
		}
		if (diseseDoc.isDisable())
		{
			holder.btn_radio.setEnabled(false);
			holder.btn_radio.setBackgroundResource(R.drawable.pay_disable);
		}
		if (!diseseDoc.isLeaf()) {
			holder.img_item_arrow.setVisibility(View.VISIBLE);
			holder.btn_radio.setVisibility(View.GONE);
		}
		else {
			holder.img_item_arrow.setVisibility(View.GONE);
			holder.btn_radio.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

    public HashSet<String> getHashset() {
        return hashset;
    }

    /**
     * Stores the set itself, not a copy, and does not refresh the list. getHashset returns that
     * same set.
     */
    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }
}
