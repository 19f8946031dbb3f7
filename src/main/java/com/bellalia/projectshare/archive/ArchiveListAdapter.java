/*
 * Binds a list of archive items to list rows, each showing the item's name, size, formatted time
 * and either a thumbnail or a file-type icon. Row views are reused through a holder kept in each
 * view's tag, and taps are passed to the subclass through onClickItem.
 */
package com.bellalia.projectshare.archive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.yhzj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Subclasses only need to supply onClickItem; row layout and binding are done here.
 */
public abstract class ArchiveListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so getCount and getView read the caller's current list contents.
     */
    private List<ArchiveItem> mList;
    private LayoutInflater inflater;
    private SimpleDateFormat mFormat;

    public ArchiveListAdapter(Context context, List<ArchiveItem> list) {
        this.context = context;
        this.mList = list;

        inflater = LayoutInflater.from(context);
        // Minute precision, formatted in the device's default locale and time zone.
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A fresh row is inflated once and its child views cached in the tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.archive_main_list_item, parent, false);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tvSize = (TextView) convertView.findViewById(com.bellalia.live.R.id.tv_size);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.ivPic = (ImageView) convertView.findViewById(R.id.iv_file_pic);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        final ArchiveItem item = mList.get(position);
        // A null MIME type, as with a non-image one, falls through to the file-type icon.
        String type = StringUtils.getMimeType(item.suffix);
        if (type != null && type.startsWith("image")) {
            // A resize query with height and width 100 is appended to the URL, so a small version
            // is loaded rather than the full file.
            ImageLoader.getInstance().displayImage(item.url + "?imageView2/3/h/100/w/100" , vh.ivPic, DApplication.mNormalImageOptions);
        }
        else {
            vh.ivPic.setImageResource(ArchiveUtils.getFileIcon(item.suffix));
        }
        vh.tvName.setText(item.name);
        vh.tvTime.setText(getDateString(item));
        vh.tvSize.setText(item.getSizeStr());

        // The listener is replaced on every bind so a recycled row reports the item it shows now,
        // not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(item);
            }
        });

        return convertView;
    }

    // Falls back to the send date when no upload date is set
    private String getDateString(ArchiveItem data) {
        long date = data.uploadDate;
        // The dates are milliseconds since the epoch, as Date expects; when both are 0, the epoch
        // instant itself is shown.
        if (date == 0) {
            date = data.sendDate;
        }
        return mFormat.format(new Date(date));
    }

    /**
     * Runs on the UI thread with the tapped row's item.
     */
    protected abstract void onClickItem(ArchiveItem item);

    private class ViewHolder {
        public TextView tvName;
        public TextView tvTime;
        public TextView tvSize;
        public ImageView ivPic;
    }
}
