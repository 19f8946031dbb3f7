/*
 * RecyclerView adapter that shows recent cloud-disk files with a thumbnail or type icon, name,
 * size, sender or recipient, send time and a check box. setData copies rows into an internal list.
 * Selection is tracked separately in checkedList, which setData leaves untouched and which is
 * matched with contains, so it depends on the item's equals. Row clicks go to a Kotlin function
 * listener, and check changes update checkedList and report the count and total through
 * OnSelectCountListener.
 */
package com.bellalia.imsdk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.archive.entity.CloudDiskRecentFileInfo;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RecentFileAdapter extends RecyclerView.Adapter<RecentFileAdapter.ViewHolder> {

    /**
     * setData copies into this list and getData returns a copy, so callers cannot change the rows
     * without going through setData.
     */
    private ArrayList<CloudDiskRecentFileInfo> datas = new ArrayList<>();
    private Function1<CloudDiskRecentFileInfo, Unit> itemClickListener;
    /**
     * setData does not clear this, so items checked under earlier data stay counted until
     * unchecked.
     */
    private List<CloudDiskRecentFileInfo> checkedList = new ArrayList<>();
    private OnSelectCountListener onSelectCountListener;

    public void setOnSelectCountListener(OnSelectCountListener onSelectCountListener) {
        this.onSelectCountListener = onSelectCountListener;
    }

    /**
     * Replaces the rows with a copy of the given list; a null list throws in addAll.
     */
    public void setData(List<CloudDiskRecentFileInfo> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public List<CloudDiskRecentFileInfo> getData() {
        return new ArrayList<>(datas);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the item layout's parameters apply,
        // leaving RecyclerView to add the view.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final CloudDiskRecentFileInfo item = datas.get(position);
        // A null entry is skipped and the row is not bound.
        if (item == null) return;
        // The MIME type comes from the file suffix; an unknown suffix gives null and falls to the
        // icon branch.
        String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(item.getSuffix());
        // Example: suffix jpg maps to image/jpeg and loads a remote thumbnail, while tif, though
        // image/tiff, takes the icon branch.
        if (fileType != null && fileType.startsWith("image") && !"tif".equals(item.getSuffix())) {
            //如果是图片
            holder.ivLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(item.getUrl() + "?imageView2/3/h/100/w/100", holder.ivLogo, ImUtils.getNormalImageOptions());
        } else {
            // CENTER keeps the type icon at its own size, whereas thumbnails use CENTER_CROP to
            // fill the frame.
            holder.ivLogo.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivLogo.setImageResource(item.getSuffixIcon());
        }
        holder.tvName.setText(item.getName());
        // Example: a sent file shows the size, " | ", the im_to string and the target name; a
        // received one uses im_from and the source name. The suffix is added only when a source
        // name is present, even for sent files.
        StringBuilder builder = new StringBuilder(item.getFileSize());
        if (!TextUtils.isEmpty(item.getSourceName())) {
            builder.append(" | ");
            builder.append(item.isSender() ? holder.tvDesc.getContext().getString(R.string.im_to) : holder.tvDesc.getContext().getString(R.string.im_from));
            builder.append(item.isSender() ? item.getTargetName() : item.getSourceName());
        }
        holder.tvDesc.setText(builder.toString());
        holder.tvTime.setText(TimeUtils.getChatGroupTimeStr(item.getSendTime()));
        // Listeners are replaced on every bind so that a recycled holder acts on the item now
        // bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.invoke(item);
                }
            }
        });
        // Tapping the larger check area toggles the box, which then fires the change listener set
        // below.
        holder.viewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
            }
        });

        // 先移除监听，避免复用时设置勾选状态触发回调
        holder.cbCheck.setOnCheckedChangeListener(null);
        // contains uses equals, so the mark follows the item, not the row position.
        holder.cbCheck.setChecked(checkedList.contains(item));
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The listener fires only on a real change of the box, so rebinding a checked
                    // row does not add its item again.
                    checkedList.add(item);
                } else {
                    checkedList.remove(item);
                }
                // Example: with 2 of 10 rows checked it reports 2 and 10; count may also include
                // items kept from earlier data.
                if (onSelectCountListener != null)
                    onSelectCountListener.onSelectCount(checkedList.size(), getItemCount());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(Function1<CloudDiskRecentFileInfo, Unit> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up the row's views once when the holder is created, and binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDesc;
        TextView tvTime;
        ImageView ivLogo;
        View viewCheck;

        CheckBox cbCheck;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewCheck = itemView.findViewById(R.id.view_check);
            cbCheck = itemView.findViewById(R.id.cb_check);

            tvTime = itemView.findViewById(R.id.tv_time);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvName = itemView.findViewById(R.id.tv_name);
            ivLogo = itemView.findViewById(R.id.iv_logo);

        }
    }

    /**
     * Returns the live list, so a caller's changes show up as check marks on the next bind.
     */
    public List<CloudDiskRecentFileInfo> getCheckedList() {
        return checkedList;
    }

    /**
     * 查看被勾选的数量
     */
    public interface OnSelectCountListener {
        /**
         * count is the size of checkedList and total is the adapter's row count at the moment of
         * the change.
         */
        void onSelectCount(int count, int total);
    }

}
