/*
 * Fills list rows for platform models with a round picture, the name and a member line that also
 * names the managers. The member line comes from one format string, into which the member count
 * and a manager summary are placed.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.PlatFormModel;

public class MyUnionAdapter extends BaseAdapter<PlatFormModel> {

	/**
	 * Held as a field rather than a local variable. Each getView call reassigns it before use, so
	 * it refers to the row most recently bound.
	 */
	private ViewHolder holder;

	public MyUnionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.union_item, null);
			holder.item_lay = getViewById(convertView, R.id.item_lay);
			holder.iv_avater = (CircleImageView) getViewById(convertView, R.id.iv_avater);
			holder.txt_name = (TextView) getViewById(convertView, R.id.txt_name);
			holder.txt_member = (TextView) getViewById(convertView, R.id.txt_member);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlatFormModel model = dataSet.get(position);
		GlideUtils.loadCircle(mContext, model.getPlatformPic(), holder.iv_avater, R.drawable.union_icon_default_image);
		holder.txt_name.setText(model.getPlatformName());
		String admin = "";
		if (model.getManagerList() != null && model.getManagerList().size() > 0) {
			// More than one manager uses the multi-manager format with the first name and the
			// count, so three managers give the first one's name and 3. Exactly one manager uses
			// the single format with that name.
			if (model.getManagerList().size() > 1) {
				admin = String.format(mContext.getResources().getString(R.string.community_admin_name_more_tip_str),
						model.getManagerList().get(0).getName(), model.getManagerList().size());
			} else {
				admin = String.format(mContext.getResources().getString(R.string.community_admin_name_tip_str),
						model.getManagerList().get(0).getName());
			}
			// The count is passed as a String from String.valueOf, so this format string must take
			// it through a string placeholder.
			holder.txt_member.setText(String.format(
					mContext.getResources().getString(R.string.lib_union_member_str),
					String.valueOf(model.getMemberCount()), admin));
		} else {
			holder.txt_member.setText(String.format(
					mContext.getResources().getString(R.string.lib_union_member_str),
					String.valueOf(model.getMemberCount()), "管理员 暂无"));
		}
		return convertView;
	}

	public class ViewHolder {
		RelativeLayout item_lay;
		CircleImageView iv_avater;
		TextView txt_name, txt_member;
	}

}
