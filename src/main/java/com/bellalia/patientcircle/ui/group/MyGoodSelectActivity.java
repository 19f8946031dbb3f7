/*
 * Lets the user browse disease categories and pick up to 20 leaf diseases, keeping the choice in a
 * CacheManager entry under "SelectMyGoode". Tapping a non-leaf row opens another instance of this
 * screen for that child level, passing on the same "from" value. Tapping a leaf row or a tag
 * toggles that item in the cached set. onResume and every toggle rebuild the checked ids and the
 * tag strip from the cache, so all instances in the stack show the same selection.
 */
package com.bellalia.patientcircle.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.MygoodSelectAdapter;
import com.bellalia.patientcircle.http.HttpCommClient;
import com.bellalia.patientcircle.widget.tag.TagBaseAdapter;
import com.bellalia.common.widget.TagCloudLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 我擅长选择页面
 */
@Deprecated
public class MyGoodSelectActivity extends BaseActivity implements TagCloudLayout.TagItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The same code is passed to getDisease as the message "what" and matched in mHandler, so the
     * loading dialog is dismissed only if the two values agree.
     */
    private final int HANDLER_QUERY_NEW_ORDER_LIST = 12;
    private TextView tv_title;
    private LinearLayout layout_mytag;
    private NoScrollerListView officelistview;
    private MygoodSelectAdapter adapter;

    private TextView tv_handle;
    private TagBaseAdapter tagAdapter;
    private TagCloudLayout layout_mygood;
    private String from;

    private String deptName;
    /**
     * onCreate replaces the "" default with the "parentId" extra, which is null when the extra is
     * absent, and sends that value to getDisease.
     */
    private String parentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_good_select_layout);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tagAdapter = new TagBaseAdapter(context);
        layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
        layout_mygood.setItemClickListener(this);
        layout_mygood.setAdapter(tagAdapter);
        layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
        layout_mytag.setVisibility(View.GONE);
        adapter = new MygoodSelectAdapter(context);
        officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
        officelistview.setOnItemClickListener(this);
        officelistview.setAdapter(adapter);
        tv_handle = (TextView) getViewById(R.id.tv_handle);
        tv_handle.setOnClickListener(this);
        from = getIntent().getStringExtra("from");
        deptName = getIntent().getStringExtra("deptName");
        // With no "deptName" extra, the screen falls back to the generic "find by department"
        // title.
        if (TextUtils.isEmpty(deptName)) {
            deptName = "按科室查找";
        }
        tv_title.setText(deptName);
        parentId = getIntent().getStringExtra("parentId");

        // The dialog opened here is closed only when mHandler receives a message with the matching
        // code.
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getDisease(context, mHandler, HANDLER_QUERY_NEW_ORDER_LIST, parentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rebuild runs on every resume, so returning from a deeper level shows selections made
        // there, because all levels read the same cache key.
        initBottomView();
    }

    private void initBottomView() {
        // getSelectMyGood never returns null. Each cached item goes into the tag list and its id
        // into the set the row adapter uses for checked state. HashSet iteration order is
        // unspecified, so the tag order can change between rebuilds.
        HashSet<DiseaseType> hashSetAdapter = MyGoodSelectActivity.getSelectMyGood();
        HashSet<String> hash = new HashSet<>();
        List<DiseaseType> list = new ArrayList<DiseaseType>();
        if (hashSetAdapter != null && hashSetAdapter.size() > 0) {
            Iterator<DiseaseType> iterator = hashSetAdapter.iterator();
            while (iterator.hasNext()) {
                DiseaseType diseaseType = iterator.next();
                list.add(diseaseType);
                hash.add(diseaseType.getId());
            }
        }
        adapter.setHashset(hash);
        adapter.notifyDataSetChanged();
        tagAdapter.setmList(list);
        tagAdapter.notifyDataSetChanged();
        // When opened with from "addArticle", the tag strip stays hidden. Otherwise it is shown
        // only while at least one item is selected.
        if ("addArticle".equals(from)) {
            layout_mytag.setVisibility(View.GONE);
        } else {
            if (tagAdapter.getmList() != null && tagAdapter.getmList().size() > 0) {
                layout_mytag.setVisibility(View.VISIBLE);
            } else {
                layout_mytag.setVisibility(View.GONE);
            }
        }
    }

    public void onLeftClick(View paramView) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Non-leaf rows drill down, enabled leaves toggle their selection, and disabled leaves are
        // ignored without any message.
        DiseaseType disease = adapter.getDataSet().get(position);
        if (!disease.isLeaf()) {
            Intent intent = new Intent(context, MyGoodSelectActivity.class);
            intent.putExtra("parentId", disease.getId());
            intent.putExtra("deptName", disease.getName());
            intent.putExtra("from", from);
            startActivity(intent);
        } else if (!disease.isDisable()) {
            HashSet<DiseaseType> hashSetAdapter = MyGoodSelectActivity.getSelectMyGood();
            // A size above 19 means 20 are already held, which caps the selection at 20. The check
            // only applies to leaves not yet selected, so a held leaf can still be deselected.
            if (hashSetAdapter != null && hashSetAdapter.size() > 19 && !hashSetAdapter.contains(disease)) {
                Toast.makeText(context, "病种不能超过20个", Toast.LENGTH_SHORT).show();
            } else {
                // A leaf that is already held is removed by this call instead of added.
                MyGoodSelectActivity.addSelectMyGood(disease);
                initBottomView();
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_handle) {
            HashSet<DiseaseType> hashSetAdapter = MyGoodSelectActivity.getSelectMyGood();
            if (hashSetAdapter == null || hashSetAdapter.size() == 0) {
                Toast.makeText(context, "病种不能为空，请选择", Toast.LENGTH_SHORT).show();
            } else {
                // Builds "id,id,…," with a trailing comma: the selected ids first, then the ids
                // cached under "PatientInfoActivity". For example, selected a and b plus cached c
                // gives "a,b,c,".
                StringBuilder sb = new StringBuilder();
                Iterator<DiseaseType> iterator = hashSetAdapter.iterator();
                while (iterator.hasNext()) {
                    DiseaseType diseaseType = iterator.next();
                    sb.append(diseaseType.getId()).append(",");
                }
                List<DiseaseType> listCache = (List<DiseaseType>) CacheManager.readObject("PatientInfoActivity");
                if (listCache != null && listCache.size() > 0) {
                    for (DiseaseType diseaseType : listCache) {
                        sb.append(diseaseType.getId()).append(",");
                    }
                }

            }
        }
    }

    public void deleteExpertise(String id) {

    }

    @Override
    public void itemClick(int position) {
        // The tag list mirrors the cached selection, so toggling the tapped tag removes it.
        DiseaseType diseaseType = tagAdapter.getmList().get(position);
        MyGoodSelectActivity.addSelectMyGood(diseaseType);
        initBottomView();
    }

    /**
     * 返回缓存对象
     *
     * @return
     */
    public static HashSet<DiseaseType> getSelectMyGood() {
        // The cache is read fresh on each call. A missing entry yields a new empty set, which is
        // not written back.
        HashSet<DiseaseType> hashSetAdapter = (HashSet<DiseaseType>) CacheManager.readObject("SelectMyGoode");
        if (hashSetAdapter == null) {
            hashSetAdapter = new HashSet<>();
        }
        return hashSetAdapter;
    }

    /**
     * 切换病种的选中状态：已有相同id则移除，否则加入，并写回缓存
     */
    public static HashSet<DiseaseType> addSelectMyGood(DiseaseType diseaseType) {
        HashSet<DiseaseType> hashSetAdapter = (HashSet<DiseaseType>) CacheManager.readObject("SelectMyGoode");
        if (hashSetAdapter == null) {
            hashSetAdapter = new HashSet<>();
        }

        // A null argument leaves the set unchanged, but it is still written back and returned.
        if (diseaseType != null) {
            // Matching uses getId().equals, not set equality. Every entry with the same id is
            // removed, and the item is added only when none was found. For example, with {a, b},
            // toggling a gives {b}, and toggling c gives {b, c}.
            boolean isFound = false;
            Iterator<DiseaseType> iterator = hashSetAdapter.iterator();
            while (iterator.hasNext()) {
                DiseaseType diseaseTypeHave = iterator.next();
                if (diseaseTypeHave.getId().equals(diseaseType.getId())) {
                    iterator.remove();
                    isFound = true;
                }
            }
            if (!isFound) {
                hashSetAdapter.add(diseaseType);
            }
        }
        CacheManager.writeObject(hashSetAdapter, "SelectMyGoode");
        return hashSetAdapter;
    }

    /**
     * 清除缓存
     */
    public static void clearSelectMyGood() {


        CacheManager.clearCache("SelectMyGoode");


    }

    /**
     * Built during construction on the main thread, so handleMessage runs on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLER_QUERY_NEW_ORDER_LIST:
                    // isShowing keeps dismiss from running on a dialog that is already closed.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    break;
            }
        }

    };
}
