/*
 * Renders a grid of image cells from a list of image strings through a shared image loader. A
 * cell's image is loaded only when its position equals the parent's current child count, that is,
 * when the view is about to become the grid's next new child. The string is then treated in one of
 * four ways: as the built-in add placeholder, as a web URL, as an existing file URI, or as a bare
 * path that gets a file scheme prefix.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

public class GridImgAdapter extends BaseAdapter<String> {
	private ViewHolder holder;
	/**
	 * Placeholder string built from the add icon's resource id in the loader's drawable scheme; an
	 * item equal to it is shown as the add cell.
	 */
	private String ADDPIC ="drawable://"+R.drawable.add_normal;
	public GridImgAdapter(Context context) {
		super(context);
	}

	public class ViewHolder {
		public ImageView mImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String url = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_p, null);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			// Keyed tag, so that the plain tag set at the end can hold the URL without overwriting
			// the holder.
			convertView.setTag(R.id.tag_key_add_patient_disease_activity_gridview, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_key_add_patient_disease_activity_gridview);
		}
		// 如果img的父视图为GridView，且img的位置=GridView当前子视图个数，既img的下一个空白格
		if (parent.getChildCount() == position) {
			url = dataSet.get(position);
			if(!TextUtils.isEmpty(url)&&url.equals(ADDPIC)){
				ImageLoaderHelper.getInstance().displayImage(url, holder.mImageView, CommonUitls.getOptions());
			}else{
				if (url.contains("http://") || url.contains("https://")) {
					// Removes every literal "null" substring from the web URL before loading.
					url = url.replace("null", "");
					ImageLoaderHelper.getInstance().displayImage(url, holder.mImageView, CommonUitls.getOptions());
				}else if(url.contains("file://")){
					ImageLoaderHelper.getInstance().displayImage(url, holder.mImageView, CommonUitls.getOptions());
				}else{
					ImageLoaderHelper.getInstance().displayImage("file://"+url, holder.mImageView, CommonUitls.getOptions());
				}
				
			}
		}
		// Stores the loaded string on the view, or null when this call loaded nothing.
		convertView.setTag(url);

		return convertView;
	}

}
