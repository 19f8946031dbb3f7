/*
 * Shows archive entries, both files and directories, in a RecyclerView, with a thumbnail or suffix
 * icon, a name, a size and an optional checkbox on each row. The caller fills the list through
 * setData or addData and registers up to two listeners. A row tap goes to one listener or the
 * other depending on whether the entry is a directory and on the filesItemType mode. Positions
 * passed to listeners are the ones captured at bind time.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FilesItemAdapter extends RecyclerView.Adapter<FilesItemAdapter.MyViewHolder> {

    private Context context;
    /**
     * Mode fixed at construction: 2 and 4 show a checkbox for files, 1 sends file taps on the
     * check area to the jump listener, and any value other than 2 or 4 removes the checkbox from
     * the layout.
     */
    private int filesItemType;

    public FilesItemAdapter(Context context, int filesItemType) {
        this.context = context;
        this.filesItemType = filesItemType;
    }

    private List<ArchiveItem> list;

    public List<ArchiveItem> getList() {
        return list;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return null == list ? 0 : list.size();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_files_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ArchiveItem item = list.get(position);

        if (null == item)
            return;

        // Entries whose suffix maps to an image MIME type load a remote thumbnail from their url
        // with a query suffix appended. Every other entry, including suffixes that map to null,
        // shows the icon chosen for its suffix.
        String mimeType = StringUtils.getMimeType(item.suffix);
        if (null != mimeType && mimeType.startsWith("image")) {
            ImageLoader.getInstance().displayImage(item.url+"?imageView2/3/h/100/w/100", holder.fileImg,
                    ImUtils.getNormalImageOptions());
        } else {
            holder.fileImg.setImageResource(item.getSuffixIcon());
        }

        if (!TextUtils.isEmpty(item.name)) {
            holder.fileNameTxt.setText(item.name);
        } else {
            holder.fileNameTxt.setText("");
        }

        // Size text appears only for files that have a non-empty size string; directories always
        // show it blank.
        if (TextUtils.isEmpty(item.getSizeStr()) || !item.isFile()) {
            holder.fileSizeTxt.setText("");
        } else {
            holder.fileSizeTxt.setText(item.getSizeStr());
        }

        if (2 == filesItemType || 4 == filesItemType) {
            if (item.isFile()) {
                holder.itemCh.setEnabled(true);
                holder.itemCh.setVisibility(View.VISIBLE);
                holder.itemCh.setChecked(item.isCheck);
            } else {
                holder.itemCh.setEnabled(false);
                holder.itemCh.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemCh.setVisibility(View.GONE);
        }


        holder.contentLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Tapping the row body opens a directory through onItemClick and sends a file's
                // bound position to the jump listener. If the matching listener is unset, the tap
                // does nothing.
                if (item.isDirectory()) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(item);
                    }
                } else {
                    if (null != jumpNextActivityListener) {
                        jumpNextActivityListener.onItemSelected(position);
                    }
                }
            }
        });

        holder.viewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For files the check area differs from the row body only outside mode 1: there it
                // reports the position through the item listener's onItemSelected instead of
                // jumping. Directories still open through onItemClick.
                if (item.isFile()) {
                    if (1 == filesItemType) {
                        if (null != jumpNextActivityListener) {
                            jumpNextActivityListener.onItemSelected(position);
                        }
                    } else {
                        if (null != itemClickListener) {
                            itemClickListener.onItemSelected(position);
                        }
                    }
                } else {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(item);
                    }
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected CheckBox itemCh;
        protected ImageView fileImg;
        protected TextView fileNameTxt;
        protected TextView fileSizeTxt;
        protected LinearLayout contentLayout;
        protected View viewCheck;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemCh = (CheckBox) itemView.findViewById(R.id.item_ch);
            fileImg = (ImageView) itemView.findViewById(R.id.file_img);
            fileNameTxt = (TextView) itemView.findViewById(R.id.file_name_txt);
            fileSizeTxt = (TextView) itemView.findViewById(R.id.file_size_txt);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            viewCheck = itemView.findViewById(R.id.view_check);
        }
    }

    public void addData(List<ArchiveItem> data) {
        // The list is created on the first add, so getList returns null until setData or addData
        // has run.
        if (null == list) {
            list = new ArrayList<>();
        }

        if (null == data || data.isEmpty()) {
            list = new ArrayList<>();
            return;
        }

        list.addAll(data);
    }

    public void setData(List<ArchiveItem> data) {
        if (null == list) {
            list = new ArrayList<>();
        }
        // The contents are replaced in place and no change notification is sent here, so the
        // caller refreshes the view.
        list.clear();

        list.addAll(data);
    }

    public void removeItem(int position) {
        if (null == list || list.size() == 0)
            return;
        list.remove(position);

        // The rows after the removed one are rebound because their click handlers captured the old
        // positions. For example, removing index 2 of 6 rebinds from index 2 onward, so the row
        // that was index 3 now reports 2.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

    private OnItemSelectedListener itemClickListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);

        void onItemClick(ArchiveItem item);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemClickListener = listener;
    }

    public interface OnJumpNextActivityListener {
        void onItemSelected(int position);
    }

    private OnJumpNextActivityListener jumpNextActivityListener;

    public void setOnJumpNextActivityListener(OnJumpNextActivityListener jumpNextActivityListener) {
        this.jumpNextActivityListener = jumpNextActivityListener;
    }
}
