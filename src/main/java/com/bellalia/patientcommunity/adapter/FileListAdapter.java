/*
 * Binds each attachment in a list to a row showing a type icon, the file name and a description
 * line. A row is inflated only when no recycled view is passed in. Its three views are then kept
 * in a ViewHolder stored as the view's tag, and later calls reuse them.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.Attachment;

import java.util.List;

public class FileListAdapter extends BaseAdapter<Attachment> {
	public FileListAdapter(Context context, List<Attachment> dataSet) {
		super(context, dataSet);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is nothing to recycle, so the layout is inflated and its
		// views looked up just this once.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.community_item_attachment, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// getFile is used without a null check, so each attachment must carry a file.
		Attachment.FileModel file = dataSet.get(position).getFile();
		// The icon is set only when the file has a suffix, so getCommonFileIcon is never called
		// with an empty one; otherwise the icon is cleared.
		if(!TextUtils.isEmpty(file.getSuffix())){
			holder.iv_logo.setBackgroundResource(ArchiveUtils.getCommonFileIcon(file.getSuffix()));
		}else{
			holder.iv_logo.setBackgroundResource(0);
		}
		holder.tv_name.setText(file.getFile_name());
		// The suffix is upper-cased, so pdf becomes PDF. A missing suffix becomes empty, and the
		// line then starts with the space separator.
		String suffix = TextUtils.isEmpty(file.getSuffix()) ? "" : file.getSuffix().toUpperCase();
		holder.tv_desc.setText(suffix+" "+file.getSizeStr()+" "+ TimeUtils.f_long_3_str(file.getCreateTime()));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_desc;
	}
}
