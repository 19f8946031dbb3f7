/*
 * Shows a grid or list of pictures given as strings, where each entry is a remote URL, a local
 * file path, or the "add_image_flag" marker that draws an add button. The list passed in is kept
 * by reference, so addData changes the caller's list and refreshes the view.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.healthplanlibrary.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TreatmentRecordPictureAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mData;
	private int mLayoutId;

	/**
	 * A null list is replaced by an empty one, so mData is never null afterwards.
	 */
	public TreatmentRecordPictureAdapter(Context context, List<String> data, int layoutId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		if (data != null) {
			mData = data;
		} else {
			mData = new ArrayList<String>();
		}
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view = mInflater.inflate(mLayoutId, parent, false);
		ImageView img = (ImageView) view.findViewById(R.id.picture);
		String data = mData.get(position);
		if (data.equals("add_image_flag")) {
			img.setImageResource(R.drawable.selector_add_bg);
		} else {
			if(data.startsWith("http://") || data.startsWith("https://")){
				ImageLoaderHelper.getInstance().displayImage(data, img);
			}else{
				ImageLoaderHelper.getInstance().displayImage("file://"+data, img);
			}
		}
		// The tag holds the raw string, so click handlers can tell the add marker from a real
		// picture.
		view.setTag(data);
		return view;
	}
	
	/**
	 * List.add throws IndexOutOfBoundsException when location is outside 0..size.
	 */
	public void addData(int location, String object) {
		if (mData != null) {
			mData.add(location, object);
			notifyDataSetChanged();
		}
	}

	public void addData(int location, Collection<String> collection) {
		if (mData != null) {
			mData.addAll(location, collection);
			notifyDataSetChanged();
		}
	}

}
