/*
 * Lets the user pick files from their business disk and then either return the picks to the caller
 * or send them to a group. onCreate binds the views, then initData reads the incoming selection,
 * item type and gid from the Intent and requests the disk info. Only after a successful response
 * are the per-type fragments built and attached to the tabbed ViewPager. Every tab works on the
 * one checkedList the activity holds: fragment listeners add to and remove from it, the bottom bar
 * totals it, and search results flow back into it through onActivityResult.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.MyFilesStatePagerAdapter;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.archive.entity.BusinessDiskInfo;
import com.bellalia.imsdk.fragments.NewMyFilesFragment;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyFilesActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; only 103 is started in this code, while 102 and
     * the literal 101 are matched when results come back.
     */
    public static final int REQ_CODE_SEARCH_CHOICE = 102;
    public static final int REQ_CODE_SEARCH_CHOICE_LIST = 103;
    public static final int REQ_CODE_SEARCH_CHOICE_SEND = 104;
    public static final String INTENT_CHECK_LIST = "checkList";
    public static final String INTENT_CONFIRM_TEXT = "confirmText";

    protected Button backBtn;
    protected TextView title;
    protected TextView editTxt;
    protected RelativeLayout rlTitleBar;
    protected TextView searchHit;
    protected RelativeLayout searchLayout;
    protected TabLayout tabs;
    protected ViewPager container;

    protected RelativeLayout choiceLayout;
    protected TextView selectedTxt;
    protected Button sureBtn;

    private MyFilesStatePagerAdapter adapter;

    private BusinessDiskInfo diskInfo;
    private ArchiveItem searchInfo;
    private String[] filesTypesArray;
    private List<NewMyFilesFragment> fragments = new ArrayList<>();
    /**
     * The selection shared by all tabs. Fragment listeners mutate it in place, and it goes into
     * each fragment's arguments and into the search Intent.
     */
    public List<ArchiveItem> checkedList;
    /**
     * Read from the Intent with a default of 2. Value 4 makes the confirm button send to the
     * group, and value 1 ignores single search picks.
     */
    private int filesItemType;
    private String gid;
    private String[] slidingTitles;

    /**
     * Pages already passed through onPageSelected, used to tell a first visit from a return visit.
     */
    private HashSet<Integer> hashSet;
    private int initPage = 0;
    /**
     * Tracks the selected tab so results from other screens update the visible fragment.
     */
    private int currentPage = initPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById.
        super.setContentView(R.layout.im_my_files);
        initView();
        // initData runs second because its network callback uses container and tabs bound by
        // initView.
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.search_layout) {
            // diskInfo stays null until the disk request succeeds, so taps on search do nothing
            // before then; the search screen needs its id.
            if (diskInfo != null) {
                Intent search = new Intent(this, MyFilesSearchActivity.class);
                search.putExtra("accountId", diskInfo.getId());
                search.putExtra("files_itme_type", filesItemType);
                search.putExtra("checked_list", (Serializable) checkedList);
                search.putExtra("gid", gid);
                startActivityForResult(search, REQ_CODE_SEARCH_CHOICE_LIST);
            }
        } else if (v.getId() == R.id.sure_btn && checkedList != null && checkedList.size() != 0) {
            if (filesItemType == 4) {
                // Joins file ids with commas and no trailing comma, so the ids a, b, c become
                // "a,b,c".
                StringBuilder fildIds = new StringBuilder();
                for (int i = 0; i < checkedList.size(); i++) {
                    if (i == checkedList.size() - 1) {
                        fildIds.append(checkedList.get(i).fileId);
                    } else {
                        fildIds.append(checkedList.get(i).fileId).append(",");
                    }
                }
                sendFiles(fildIds.toString());
            } else {
                // Every type other than 4 hands the whole selection back to the caller and closes.
                Intent result = new Intent();
                result.putExtra("checked_list", (Serializable) checkedList);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_SEARCH_CHOICE:
                // For type 1, a single pick coming back from search is ignored.
                if (filesItemType == 1) return;
                searchInfo = (ArchiveItem) data.getSerializableExtra("archiveItem");
                if (searchInfo == null) return;
                // Skips the pick if a file with the same fileId is already selected, so this path
                // never adds a duplicate.
                for (int i = 0; i < checkedList.size(); i++) {
                    if (checkedList.get(i).fileId.equals(searchInfo.fileId))
                        return;
                }
                fragments.get(currentPage).refreshChoice(searchInfo);
                break;
            case REQ_CODE_SEARCH_CHOICE_LIST:
                if (data.getBooleanExtra("isFinish", false)) {
                    //结束自己，通知前一页面关闭
                    setResult(RESULT_OK);
                    finish();
                } else {
                    List<ArchiveItem> checkList = (List<ArchiveItem>) data.getSerializableExtra("checked_list");
                    if (checkList == null) break;
                    // Replaces the contents in place rather than reassigning the field, keeping
                    // the list object the fragments and listeners were given.
                    checkedList.clear();
                    checkedList.addAll(checkList);
                    fragments.get(currentPage).updateData(checkedList);
                    setTxtText(checkedList);
                }
                break;
            // Passes a single archiveItem straight through to the caller and closes.
            case 101:
                ArchiveItem archiveItem = (ArchiveItem) data.getSerializableExtra("archiveItem");
                Intent intent = new Intent();
                intent.putExtra("archiveItem", archiveItem);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void initData() {
        hashSet = new HashSet<>();
        checkedList = (List<ArchiveItem>) getIntent().getSerializableExtra(INTENT_CHECK_LIST);
        // A missing extra becomes an empty list, so later code can use checkedList without null
        // checks.
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        Intent intent = getIntent();
        filesItemType = intent.getIntExtra("files_itme_type", 2);
        gid = intent.getStringExtra("gid");
        slidingTitles = getResources().getStringArray(R.array.files_type);
        filesTypesArray = new String[]{"0", "1", "2", "3", "4", "5"};
        //获取业务数据盘
        ProgressDialogUtil.show(mDialog);
        // GETs the disk info from the base URL plus the user id plus "/2"; onFinish hides the
        // progress dialog shown just above.
        DcNet.with(this).doAsynRequest(new RequestBean.Builder().setUrl(PollingURLs.getDiskInfo() + DcUserDB.getUserId() + "/2").setMethod("GET"), new SimpleResponseCallback<BusinessDiskInfo>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<BusinessDiskInfo> response) {
                // A resultCode of 1 is success. diskInfo must be set first, because building the
                // fragments reads its id, and the fragment list must be filled before the adapter
                // is made.
                if (response.resultCode == 1) {
                    diskInfo = response.data;
                    initTabColumn();
                    initFragments();
                } else {
                    DcToastUtil.showToast(MyFilesActivity.this, response.resultMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String tag, String msg, ResponseBean<BusinessDiskInfo> response) {
                DcToastUtil.showToast(MyFilesActivity.this, tag);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    private void initTabColumn() {
        // Cleared so a repeated call does not stack duplicate fragments.
        fragments.clear();
        // One fragment per title in the string array; the index becomes that fragment's FILE_TYPE.
        for (int i = 0; i < slidingTitles.length; i++) {
            fragments.add(getFragments(i));
        }
    }

    private void initFragments() {
        // The adapter gets its own copy of the list, while the activity keeps indexing fragments
        // by page position.
        adapter = new MyFilesStatePagerAdapter(getSupportFragmentManager(), new ArrayList<>(fragments), slidingTitles);
        container.setAdapter(adapter);
        container.addOnPageChangeListener(pageListener);
        tabs.setupWithViewPager(container);
        tabs.getTabAt(initPage).select();
        // The offscreen limit equals the page count, so the pager keeps every page's fragment
        // instead of destroying distant ones.
        container.setOffscreenPageLimit(fragments.size());
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        editTxt = findViewById(R.id.edit_txt);
        rlTitleBar = findViewById(R.id.rl_title_bar);
        searchHit = findViewById(R.id.search_hit);
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        tabs = findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        container = findViewById(R.id.container);
        // Called again in initFragments once the adapter exists, which is when the tabs get their
        // titles.
        tabs.setupWithViewPager(container);
        selectedTxt = findViewById(R.id.selected_txt);
        sureBtn = findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);
        // The optional label only shows until the first selection change, because setTxtText
        // overwrites the button text with the send count.
        String comfirText = getIntent().getStringExtra(INTENT_CONFIRM_TEXT);
        if (!TextUtils.isEmpty(comfirText)) {
            sureBtn.setText(comfirText);
        }
        choiceLayout = findViewById(R.id.choice_layout);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // The initial page is marked as visited up front, so selecting it only refreshes the
            // data.
            if (position == initPage) {
                hashSet.add(position);
            }
            // On a first visit the page runs initViews; on later visits updateData pushes the
            // current selection, so a tab shows picks made on other tabs. Selecting tab 2 the
            // first time runs initViews, and selecting it again runs updateData.
            if (!hashSet.contains(position)) {
                hashSet.add(position);
                fragments.get(position).initViews();
            } else {
                fragments.get(position).updateData(checkedList);
            }
            container.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setTxtText(List<ArchiveItem> mChooseList) {
        // Sums getSize over the selection and shows the formatted total with the item count; for
        // items of 1024 and 2048 bytes, 3072 is formatted. An empty selection hides the bar.
        if (mChooseList.size() > 0) {
            showBottom();
            long size = 0;
            for (ArchiveItem archiveItem : mChooseList) {
                size += archiveItem.getSize();
            }
            selectedTxt.setText(getString(R.string.files_choice_file_size, FileUtil.getFormatSize(size)));
            sureBtn.setText(getString(R.string.files_send, mChooseList.size()));
        } else {
            hiddenBottom();
        }
    }

    private void showBottom() {
        choiceLayout.setVisibility(View.VISIBLE);
    }

    private void hiddenBottom() {
        choiceLayout.setVisibility(View.GONE);
    }

    private NewMyFilesFragment getFragments(int i) {
        NewMyFilesFragment fragment = new NewMyFilesFragment();
        fragment.setOnChoiceItemListener(new NewMyFilesFragment.OnChoiceItemListener() {
            @Override
            public void onChoiceItem(ArchiveItem item) {
                // Appends with no duplicate check, unlike the search path.
                checkedList.add(item);
                setTxtText(checkedList);
            }
        });
        fragment.setOnCancelItemListener(new NewMyFilesFragment.OnCancelItemListener() {
            @Override
            public void onCancelItem(int position) {
                // Removes by index into checkedList, so the position must be within the list; only
                // an empty list is guarded.
                if (checkedList == null || checkedList.size() == 0) return;
                checkedList.remove(position);
                setTxtText(checkedList);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("checked_list", (Serializable) checkedList);
        bundle.putInt("files_itme_type", filesItemType);
        bundle.putInt("FILE_TYPE", i);
        // diskInfo must be non-null here; this method is only reached from initTabColumn after a
        // successful disk response.
        bundle.putString("accountId", diskInfo.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go first to the current page's fragment. If it consumes one, the activity
        // skips default handling, and before any fragments exist default handling applies.
        if (fragments != null && fragments.size() != 0) {
            if (fragments.get(container.getCurrentItem()).onKeyDown(keyCode, event))
                return true;
            else return super.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void sendFiles(String fileId) {
        // Posts the joined ids and the group id. On success the screen closes with RESULT_OK and
        // no data; on failure the toast shows the server's message when present, else
        // im_send_failed.
        QuiclyHttpUtils.createMap()
                .put("fileIds", fileId)
                .put("groupId", gid)
                .request(PollingURLs.sendNewFiles(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSuccess, BaseResponse result, String error) {
                if(isSuccess){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    ToastUtil.showToast(MyFilesActivity.this,((result != null && !TextUtils.isEmpty(result.getResultMsg())) ? result.getResultMsg() : getString(R.string.im_send_failed)));
                }
            }
        });
    }
}
