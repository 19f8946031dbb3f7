/*
 * Collects files the user picks in MyFilesActivity into a list, with a delete button on each row,
 * while a meeting is being started. Tapping the add row launches the picker for a result. Each
 * returned "checked_list" is appended to the adapter's data, so repeated picks accumulate and can
 * repeat a file. The chosen files live only in the adapter's data.
 */
package com.bellalia.agoravideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.activities.MyFilesActivity;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.imsdk.archive.entity.ArchiveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起会议时 添加文件页
 */
public class VMeetingStartFileActivity extends ImBaseActivity implements View.OnClickListener {

    /**
     * Request code that identifies the picker's result in onActivityResult.
     */
    private final int REQ_CODE_PAN = 11001;

    private ListView lvPan;

    private PanAdapter mPanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_start_file);
        lvPan = (ListView) findViewById(R.id.lv_pan);
        mPanAdapter = new PanAdapter(mThis);
        lvPan.setAdapter(mPanAdapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_add_pan) {
            startActivityForResult(new Intent(mThis, MyFilesActivity.class), REQ_CODE_PAN);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns here before data is read.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQ_CODE_PAN) {
            List<ArchiveItem> list = (ArrayList<ArchiveItem>) data.getSerializableExtra("checked_list");
            // A missing extra becomes an empty list, so the adapter's contents stay as they were.
            if (list == null) {
                list = new ArrayList<>();
            }
            // Appends rather than replaces; picking A, then A and B, gives three rows with A
            // twice.
            mPanAdapter.getData().addAll(list);
            mPanAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Renders each ArchiveItem with an icon chosen by its suffix and its name, and removes the
     * item from the backing data when its delete icon is tapped.
     */
    private class PanAdapter extends CommonAdapterV2<ArchiveItem> {

        public PanAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_file_pan, position);
            final ArchiveItem item = getItem(position);
            holder.setImageResource(R.id.iv_type, ArchiveUtils.getFileIcon(item.suffix));
            holder.setText(R.id.tv_name, item.name);
            // The listener captures the item itself, not the position, so it removes that item
            // even after other rows are deleted.
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mData.remove(item);
                    notifyDataSetChanged();
                }
            });

            return holder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids do not distinguish rows.
            return 0;
        }
    }
}
