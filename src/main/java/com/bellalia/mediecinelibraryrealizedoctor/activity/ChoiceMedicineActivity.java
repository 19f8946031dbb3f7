/*
 * Lets the user browse a drug category tree and pick drugs, with a breadcrumb trail above a list
 * that mixes subcategories and drugs. The category tree is fetched once and indexed by department
 * id. Each category click or back step then shows that level's subcategories from the index and
 * requests the first page of its drugs from the server. Pull-up loads further pages into the same
 * list. A Handler applies the updates: message 0 redraws the breadcrumb, and message 1 pushes the
 * shared lists into the adapter, replacing its content on page 0 and appending on later pages.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.medicine.common.utils.IllEntity;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.CategoryDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugCategoryTree;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugListResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Pharmacological;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the two-way refresh listener but acts only on pull-up, which is the only pull mode
 * ever enabled.
 */
public class ChoiceMedicineActivity extends BaseDrugSelectActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listview_medicine_children;
    private CategoryDrugAdapter childrenAdapter;
    LinearLayout no_content_info;

    /**
     * Zero-based page sent to the server. It is reset to 0 whenever a category is opened or
     * revisited, raised by pull-up and lowered again if that page's request fails; message 1 reads
     * it to choose between replacing and appending.
     */
    private int pageIndex = 0;
    /**
     * A reply with at least this many items is taken as a sign that another page may exist.
     */
    private int pageSize = 20;

    /**
     * Holds only the drugs of the most recently received page, since each reply clears it before
     * adding; the adapter, not this list, accumulates pages.
     */
    ArrayList<MedicineInfo> lists_childrens;
    /**
     * Breadcrumb path of opened categories, root side first; the last entry is the category whose
     * drugs are shown.
     */
    List<Pharmacological.Data> listsTitle;
    TextView tv_title;
    RelativeLayout rl_back;
    TextView tv_patient;
    String title = "全部药品";

    /**
     * Category id used for paging; pull-up requests the next page of this id.
     */
    private String pharmacoId = "";

    /**
     * Subcategories of the level currently shown, taken from the tree index and replaced on every
     * fillDrugCategoryData call.
     */
    private List<Pharmacological.Data> lists_select_parents;

    ArrayList<IllEntity> original_parents;

    /**
     * Top-level categories from the tree reply, shown when the level id is empty.
     */
    private List<DrugCategoryTree.DrugCategory> catList;

    /**
     * Maps a category's deptId to its children. It holds only categories that have children, so a
     * leaf id finds no entry.
     */
    private HashMap<String, List<DrugCategoryTree.DrugCategory>> drugCategoryArrayMap = new HashMap<String, List<DrugCategoryTree.DrugCategory>>();

    /**
     * Sent with each drug request and stays empty unless the selection mode sets it during
     * setContentView.
     */
    private String thirdSupplierAvailable = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPointPageName = "全部药品选择药品页";
        // The overridden setContentView creates listsTitle and binds tv_patient, and the
        // breadcrumb call just below needs both, so it must stay ahead of that call.
        setContentView(R.layout.acitivity_choicemedicine);
        showLoadingDialog();
        tv_patient.setText(Html.fromHtml(getNavigationTitle()));
        // First used by fillDrugCategoryData, which runs from the tree reply or from a click.
        lists_select_parents = new ArrayList<>();

        // Starts at the root: the reply fills the index and shows the top-level categories.
        requestDrugCategoryTree();
    }


    @Override
    public void setContentView(int layoutIds) {
        super.setContentView(layoutIds);

        TextView et_search = (TextView) findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProcessKt.trackInfo(v, mPointPageName, "搜索框点击量");
                Intent intent = new Intent(ChoiceMedicineActivity.this, SearchActivity.class);
                intent.putExtra("drugSelectServiceType", drugSelectServiceType);
                intent.putExtra("drugSelectMode", drugSelectMode);
                startActivityForResult(intent, 3);
            }
        });
        lists_childrens = new ArrayList<MedicineInfo>();
        listsTitle = new ArrayList<Pharmacological.Data>();// 初始为空，点击知道其数据结构，再进去
        findViewById(R.id.ll_layout).setBackgroundResource(R.color.translate);

        listview_medicine_children = (PullToRefreshListView) findViewById(R.id.listview_medicine_children);
        // Paging stays off until a drug reply returns a full page.
        listview_medicine_children
                .setMode(PullToRefreshBase.Mode.DISABLED);
        tv_patient = (TextView) findViewById(R.id.tv_patient);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择药品");
        tv_title.setOnClickListener(this);
        no_content_info = (LinearLayout) findViewById(R.id.no_content_info);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        original_parents = new ArrayList<IllEntity>();

        childrenAdapter = new CategoryDrugAdapter(this);

        //从药品推荐过来，设置供货渠道可用和已开方药品只能开第三方供货渠道药品的标志
        if (drugSelectMode == 1 || drugSelectMode == 2) {
            childrenAdapter.setFromDrugRecommend(true);
            thirdSupplierAvailable = "yes";
        }
        childrenAdapter.setDrugSelectCountChangeListener(drugSelectCountChangeListener);
        listview_medicine_children.getRefreshableView().setAdapter(childrenAdapter);// 孩子的listview
        listview_medicine_children.setOnRefreshListener(this);

        listview_medicine_children
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Positions are shifted by one before reading the adapter, matching the
                        // header row the refreshable list places above the items; only category
                        // rows react here, and drug rows are ignored.
                        if (childrenAdapter.getItem(position - 1) instanceof Pharmacological.Data) {

                            Pharmacological.Data item = (Pharmacological.Data) childrenAdapter.getItem(position - 1);
                            boolean hasTag = false;
                            // A clicked category is added to the breadcrumb only when no entry
                            // already has its name and no entry shares its
                            // parent. Clicking a sibling therefore does not add a second entry at
                            // the same level. The name test is an exact match.
                            for (int i = 0; i < listsTitle.size(); i++) {
                                if (listsTitle.get(i).name.equals(item.name)
                                        || item.parent.equals(listsTitle.get(i).parent)) {
                                    hasTag = true;
                                    break;
                                }
                            }
                            if (!hasTag) {
                                listsTitle.add(item);
                            }
                            // The breadcrumb is redrawn even when the entry was not added.
                            handler.sendEmptyMessage(0);
                            if (item == null) {
                                getIlls("0");
                                listview_medicine_children.setMode(PullToRefreshBase.Mode.DISABLED);
                                lists_childrens.clear();
                            } else {
                                // Both loads start here: the index supplies the subcategories at
                                // once with an empty drug list, and the drug reply later refills
                                // the list with the subcategories and the first page together.
                                getIlls(item.id);
                                pageIndex = 0;
                                pharmacoId = item.id;
                                getMedieList(item.id);
                            }

                        }
                    }


                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void getMedieList(String parentId) {

        // Records the id so later pull-up pages use the same category.
        pharmacoId = parentId;
        requestSubMedicineListByParentId(pharmacoId);
    }

    private void requestSubMedicineListByParentId(String pharmacoId) {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("deptId", pharmacoId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("thirdSupplierAvailable", thirdSupplierAvailable);
        QuiclyHttpUtils.createMap(params).post().request("drug/goods/getGoodsByParam",
                DrugListResponse.class, new QuiclyHttpUtils.Callback<DrugListResponse>() {

                    @Override
                    public void call(boolean isSuccess, DrugListResponse entity, String errorMessage) {
                        closeLoadingDialog();
                        // Runs on both success and failure, so the pull indicator is always
                        // stopped.
                        listview_medicine_children.onRefreshComplete();
                        if (isSuccess) {
                            ArrayList<DrugData> listData = entity.data.pageData;
                            if (listData != null && listData.size() > 0) {
                                // Example: 20 items with pageSize 20 enables pull-up for a next
                                // page, while 7 items or an empty page turns paging off.
                                if (listData.size() >= pageSize) {
                                    listview_medicine_children.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                } else {
                                    listview_medicine_children.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                            } else {
                                listview_medicine_children.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                            ArrayList<MedicineInfo> medicineInfos = DrugChange.getMedicineList(listData);
                            // Only this page is kept; message 1 decides from pageIndex whether the
                            // adapter replaces its content or appends this page.
                            lists_childrens.clear();
                            lists_childrens.addAll(medicineInfos);
                            handler.sendEmptyMessage(1);
                        } else if (pageIndex > 0) {
                            // Undoes the increment made by pull-up, so the next pull asks for the
                            // same page again.
                            pageIndex--;
                        }
                    }
                });
    }


    /**
     * Fetches the whole enabled category tree with no parameters.
     */
    private void requestDrugCategoryTree() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        QuiclyHttpUtils.createMap(params).get().request("drug/goodsDept/getEnabledGoodsDept",
                DrugCategoryTree.class, new QuiclyHttpUtils.Callback<DrugCategoryTree>() {
                    @Override
                    public void call(boolean isSuccess, DrugCategoryTree entity, String errorMessage) {
                        closeLoadingDialog();
                        if (isSuccess) {
                            catList = entity.data;
                            if (catList != null && catList.size() > 0) {
                                for (int i = 0; i < catList.size(); i++) {
                                    // Indexes every level below each root, so later clicks need no
                                    // further tree request.
                                    constructDrugCategoryTreeMap(catList.get(i));
                                }
                                // An empty id selects the root list.
                                fillDrugCategoryData("");
                            }
                        }
                    }
                });
    }


    /**
     * Builds the HTML breadcrumb: the root label and every entry but the last are colored and
     * followed by " > ", and the last entry is plain. Example: entries A and B give colored root >
     * colored A > B, while no entries give the colored root followed by " > ".
     */
    private String getNavigationTitle() {
        StringBuilder sb = new StringBuilder();
        if (listsTitle.size() == 0) {
            sb.append(
                    "<font color='#24BC92'>").append("全部药品")
                    .append("</font>").append(
                    " > ");
        } else {
            sb.append("<font color='#24BC92'>");
            sb.append("全部药品");
            sb.append("</font>");
            sb.append(" > ");
            for (int i = 0; i < listsTitle.size(); i++) {
                if (i != listsTitle.size() - 1) {
                    sb.append("<font color='#24BC92'>");
                    sb.append(listsTitle.get(i).name);
                    sb.append("</font>");
                    sb.append(" > ");
                } else {
                    sb.append(listsTitle.get(i).name);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Shows the subcategories of deptId, or the roots when deptId is empty, and clears the drug
     * list for the new level.
     */
    private void fillDrugCategoryData(String deptId) {
        List<IllEntity> mllis = new ArrayList<IllEntity>();// 目录
        List<Pharmacological.Data> tildes = null;
        if (TextUtils.isEmpty(deptId)) {
            tildes = DrugChange.getDrugCategoryAdapterList(catList);
        } else {
            tildes = DrugChange.getDrugCategoryAdapterList(drugCategoryArrayMap.get(deptId));
        }

        lists_select_parents.clear();
        lists_childrens.clear();
        // With no subcategories nothing is posted here, so the adapter keeps its rows until a drug
        // reply posts message 1.
        if (null != tildes && tildes.size() > 0) {
            lists_select_parents.addAll(tildes);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Walks the tree depth first and stores each non-leaf's children under its deptId; a repeated
     * deptId keeps the children stored last.
     */
    public void constructDrugCategoryTreeMap(DrugCategoryTree.DrugCategory drugCategory) {
        List<DrugCategoryTree.DrugCategory> children = drugCategory.children;
        if (children != null && children.size() > 0) {
            drugCategoryArrayMap.put(drugCategory.deptId, children);
            for (int i = 0; i < children.size(); i++) {
                constructDrugCategoryTreeMap(children.get(i));
            }
        }
    }

    /**
     * Built with no looper argument while the activity is constructed, so it handles messages on
     * that thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String navigtitle = getNavigationTitle();
                    tv_patient.setText(Html.fromHtml(navigtitle));
                    break;
                case 1:// 根据结构显示listview
                    if (pageIndex == 0) {
                        // Page 0 replaces the adapter content with subcategories plus drugs; later
                        // pages append drugs only.
                        childrenAdapter.addEntityAndDrug(lists_childrens, lists_select_parents);
                    } else {
                        childrenAdapter.addMediciePageData(lists_childrens);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Steps up one breadcrumb level. The new last category's subcategories and first drug page are
     * reloaded, or the root list is restored when the trail empties; with no trail the activity
     * closes. Example: trail A > B becomes A and reloads A.
     */
    public void back() {
        if (listsTitle.size() > 0) {
            listsTitle.remove(listsTitle.size() - 1);
            handler.sendEmptyMessage(0);
            // Scrolls to the top so the reloaded level starts from its first row.
            listview_medicine_children.getRefreshableView().setSelection(0);
            if (listsTitle.size() > 0) {
                String id = listsTitle.get(listsTitle.size() - 1).id;
                getIlls(id);
                pageIndex = 0;
                pharmacoId = id;
                getMedieList(id);
            } else {
                pageIndex = 0;
                listview_medicine_children.setMode(PullToRefreshBase.Mode.DISABLED);
                lists_childrens.clear();
                getIlls("");
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_back) {
            back();
        } else if (v.getId() == R.id.tv_title) {
            // Tapping the title wipes every entry stored under this preferences name.
            SharedPreferences sp = getSharedPreferences("MEDICINE_INFO",
                    Context.MODE_PRIVATE);
            sp.edit().clear().commit();
        }

    }

    /**
     * Thin wrapper that shows the subcategories of parentId from the index.
     */
    public void getIlls(final String parentId) {
        fillDrugCategoryData(parentId);

    }

    @Override
    public void onBackPressed() {
        // System back walks the breadcrumb the same way the on-screen back button does.
        back();
    }

    /**
     * Left empty because pulling from the start is never enabled.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before requesting; a failed request steps it back.
        pageIndex++;
        getMedieList(pharmacoId);
    }

    /**
     * Redraws the rows on the main thread when the bottom selection view changes. The null check
     * covers events delivered before setContentView creates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent event) {
        if (childrenAdapter != null) {
            childrenAdapter.notifyDataSetChanged();
        }
    }
}
