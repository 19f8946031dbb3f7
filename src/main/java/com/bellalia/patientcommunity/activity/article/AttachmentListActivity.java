/*
 * Lists attachments passed in as a serialized list under "EXTRA_ATTACHMENT" and opens a tapped one
 * either as a light-app web page or in an archive detail screen. initIntent must run before
 * initView, because the adapter is built from attachmentList. The title bar reports its clicks
 * back through onClicked, where action 2 closes the screen.
 */
package com.bellalia.patientcommunity.activity.article;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.FileListAdapter;
import com.bellalia.patientcommunity.model.Attachment;
import com.bellalia.patientcommunity.titlebar.widget.CommonTitleBar;
import com.bellalia.patientcommunity.utils.AttachUtils;
import com.bellalia.router.proxy.CommonPaths;

import java.util.List;

public class AttachmentListActivity extends BaseActivity implements CommonTitleBar.OnTitleBarListener {
    private ListView listView;
    private FileListAdapter adapter;
    private List<Attachment> attachmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.community_activity_attachment_list);
        initIntent();
        initView();
    }

    private void initIntent() {
        // The cast is unchecked, so the element type is not verified here; a wrong element type
        // would only show up when an item is read.
        attachmentList = (List<Attachment>) getIntent().getSerializableExtra("EXTRA_ATTACHMENT");
    }

    private void initView() {
        initTitle();
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new FileListAdapter(this, attachmentList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position maps straight onto the adapter's data set, because no header row is
                // added to this list.
                Attachment attachment = adapter.getDataSet().get(position);
                // Type 1 opens the file URL in the light app under the file name; any other type
                // is rebuilt as an ArchiveItem from id, url, name, suffix, size and formatted
                // size, then opened with request code 1008 and the "patientCircle" tag.
                if (attachment.getType() == 1) {
                    CommonPaths.ActivityLightApp.create().setUrl(attachment.getFile().getFile_url()).setName(attachment.getFile().getFile_name()).start(mContext);
                } else {
                    Attachment.FileModel fileModel = attachment.getFile();
                    ArchiveItem item = new ArchiveItem(fileModel.getFile_id(), fileModel.getFile_url(), fileModel.getFile_name(), fileModel.getSuffix(), fileModel.getSize(), fileModel.getSizeStr());
                    AttachUtils.goArchiveDetailActivity(mThis, 1008, item, "patientCircle");
                }
            }
        });
    }

    private void initTitle() {
        CommonTitleBar titleBar = findViewById(R.id.commonTitleBar);
        titleBar.getCenterTextView().setText("附件");
        // The right-hand text is hidden, and registering this activity as listener routes title
        // bar actions to onClicked.
        titleBar.getRightTextView().setVisibility(View.GONE);
        titleBar.setListener(this);
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        // Only action 2 is handled, by finishing; every other action is ignored.
        switch (action) {
            case 2:
                finish();
                break;
        }
    }

}
