/*
 * Shows the chat sessions inside one folder. openUI starts it with a serialized ChatGroupPo, and
 * onCreate reads that folder back. onCreate then gives the folder's folder field to the list view
 * and sets the title from its name. The list view refreshes on every onResume.
 */
package com.bellalia.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.patientcircle.widget.DoctorSessionListViewV2ForFolder;
import com.bellalia.yhzj.R;

import java.util.ArrayList;

public class FolderChatListActivity extends BaseActivity {
    private static final String TAG = FolderChatListActivity.class.getSimpleName();
    
    private ChatGroupDao dao;
	private ArrayList<ChatGroupPo> mDataList = new ArrayList<>();
	private ChatGroupPo mFolder;
	public static final String INTENT_FOLDER = "folder";

    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.msglistview)
    DoctorSessionListViewV2ForFolder lv;

    @BindView(com.bellalia.live.R.id.tv_empty)
    TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_chat_list);
        ButterKnife.bind(this);
		// A missing or wrong extra ends the screen at once, returning before the list view or
		// title are touched, so init never sees a null folder.
		mFolder = (ChatGroupPo) getIntent().getSerializableExtra(INTENT_FOLDER);
		if (mFolder == null) {
			finish();
			return;
		}
		dao = new ChatGroupDao();
        // Must be set here in onCreate because onResume, which runs afterwards, calls updateView,
        // and the list uses this id to pick its sessions.
        lv.mFolderId = mFolder.folder;
        lv.setEmptyView(findViewById(com.bellalia.live.R.id.tv_empty));
        init();
    }

    protected void init() {
    	title.setText(mFolder.name);
    	
    }

    @OnClick(R.id.back_btn) void onBackBtnClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    	// Refreshes on every return to the screen, not just the first, so sessions changed
    	// elsewhere show up when the user comes back.
    	lv.updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static void openUI(Context context, ChatGroupPo folder) {
        Intent it = new Intent(context, FolderChatListActivity.class);
        it.putExtra(INTENT_FOLDER, folder);
        // Lets callers pass any Context, not only an Activity, without the start failing for lack
        // of a task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
