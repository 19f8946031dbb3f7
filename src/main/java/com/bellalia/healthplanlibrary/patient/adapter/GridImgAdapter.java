/*
 * Binds a list of image path strings into grid cells. The ADDPIC marker shows the add-picture
 * drawable, http or https paths load as remote images, and any other path loads as a local file
 * dimmed to 40% alpha.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.healthplanlibrary.R;

/**
 * 上传照片
 */
public class GridImgAdapter extends BaseAdapter<String> {
	private ViewHolder holder;
	private String ADDPIC = "drawable://" + R.drawable.group_chat_add;

	public GridImgAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.patient_item_p, null);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			// The holder is stored under a keyed tag because the plain tag is overwritten with the
			// bound path further down.
			convertView.setTag(R.id.tag_key_add_patient_disease_activity_gridview, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_key_add_patient_disease_activity_gridview);
		}

		String path = null;
		// Binding happens only when the parent's child count equals position, so path stays null
		// in other calls and the image is left untouched.
		if (parent.getChildCount() == position) {
			path = dataSet.get(position);
			// Alpha is reset to 1 before branching because cells are recycled and a previous
			// local-file bind may have left it at 0.4.
			holder.mImageView.setAlpha(1f);
			if (!TextUtils.isEmpty(path) && path.equals(ADDPIC)) {
				holder.mImageView.setImageResource(R.drawable.group_chat_add);
			} else if (path.contains("http://") || path.contains("https://")) {
				ImageLoaderHelper.getInstance().displayImage(path, holder.mImageView);
			} else {
				holder.mImageView.setAlpha(0.4f);
				ImageLoaderHelper.getInstance().displayImage("file://" + path, holder.mImageView);
			}
		}
		// The untagged slot carries the bound path, or null when binding was skipped, so it can be
		// read back from the cell view.
		convertView.setTag(path);

		return convertView;
	}

	public class ViewHolder {
		public ImageView mImageView;
	}

}
