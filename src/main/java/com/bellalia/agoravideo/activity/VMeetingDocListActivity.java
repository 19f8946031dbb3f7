/*
 * Shows a list of archive files handed over by the launching screen as a serialized list of
 * ArchiveItem. onCreate wires the ListView to DocAdapter, builds the image options the rows use
 * and then fills the adapter from the intent. Each row shows the file name and size and either a
 * remote thumbnail for image types or an icon picked from the suffix. Tapping a row opens the
 * archive detail screen with request code 1001.
 */
package com.bellalia.agoravideo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.utils.NewAppArchiveUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VMeetingDocListActivity extends ImBaseActivity implements View.OnClickListener{

    private AgoraVChatManager vChatManager;
    private ViewHolder mHolder;
    private ListView lvDoc;
    /**
     * Shared by every row; RGB_565 halves bitmap memory compared with ARGB_8888, and
     * resetViewBeforeLoading clears a recycled ImageView so a reused row does not briefly show the
     * previous file's picture.
     */
    private DisplayImageOptions opts;

    private DocAdapter mAdapter;
    private static final int REQ_CODE_ARCHIVE_DETAIL = 1001;

    public VMeetingDocListActivity() {
        vChatManager = AgoraVChatManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_doc_list);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));

        lvDoc = (ListView)mHolder.getView(R.id.lv_doc);
        mAdapter = new DocAdapter(mThis);
        lvDoc.setAdapter(mAdapter);
        // Built before update() is called, so no row is bound while opts is still null.
        opts = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.file_image)
                .showImageOnFail(R.drawable.file_image)
                .build();

        // The "classId" extra carries the whole file list, not an id; the cast is unchecked, so
        // the sender must put a serializable List of ArchiveItem under that key.
        List<ArchiveItem> list = (List<ArchiveItem>)getIntent().getSerializableExtra("classId");
        mAdapter.update(list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start) {
        }
    }

    private class DocAdapter extends CommonAdapterV2<ArchiveItem> {

        public DocAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_meeting_file, position);
            final ArchiveItem item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_info, item.getSizeStr());
            ImageView ivPic = (ImageView)holder.getView(R.id.iv_pic);
            String mimeType = StringUtils.getMimeType(item.suffix);
            // An unknown suffix gives a null MIME type and falls through to the suffix icon, as
            // does any non-image type such as "application/pdf".
            if(mimeType != null && mimeType.startsWith("image")) {
                // load a 100x100 thumbnail of image files
                ImageLoader.getInstance().displayImage(item.url + "?imageView2/3/h/100/w/100", ivPic, opts);
            } else {
                ivPic.setImageResource(ArchiveUtils.getFileIcon(item.suffix));
            }

            // A fresh listener is set on every bind, replacing the one left on a recycled row, so
            // the click always opens the item now shown.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set on the adapter's own item object before it is passed to the
                    // detail screen.
                    item.hideMoreAction = true;
                    NewAppArchiveUtils.goArchiveDetailActivity(mThis, REQ_CODE_ARCHIVE_DETAIL, item, "myFiles");
                }
            });
            return holder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

}
