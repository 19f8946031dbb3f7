/*
 * Shows one tab of a drug picker, filled from one of three paged server lists, and passes quantity
 * changes on to a shared drug box. The tab type, read from the fragment arguments, picks which
 * list is loaded. The union list first fetches the union detail to learn whether the user manages
 * the union, then loads its drugs. onResume, pull-down and pull-up all share the page counter, so
 * each reload starts from it. An EventBus subscription refreshes the rows when the bottom
 * selection view changes.
 */
package com.bellalia.healthplanlibrary.doctor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.activity.SelectDrugActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UnionDrugLibEditActivity;
import com.bellalia.healthplanlibrary.doctor.adapter.SelectDrugAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseFragment;
import com.bellalia.mediecinelibraryrealizedoctor.activity.ChoiceMedicineActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择药品UI
 */
public class SelectDrugFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, SelectDrugAdapter.DrugSelectCountChangeListener {

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView recyclerView;
    private SelectDrugAdapter adapter;
    /**
     * Holds the last converted page for the common and recommend lists, but the pages loaded so
     * far for the union list.
     */
    private List<MedicineInfo> drugDataList;
    private TextView addCustomDrugTV;
    /**
     * Set from the fragment arguments in onViewCreated; every request and click handler reads it,
     * so none may run before the view is created.
     */
    private SelectDrugActivity.Tab tab;

    /**
     * Zero-based page sent to the server: reset to 0 on resume and pull-down, raised by pull-up,
     * and lowered again when a later page fails.
     */
    private int pageIndex = 0;
    /**
     * Page length sent with every request; the union list also compares each reply's size with it
     * to decide whether more pages can follow.
     */
    private int pageSize = 15;
    private RelativeLayout llEmpty;
    private TextView tvEmpty;
    private TextView tvEmptyOpe;
    /**
     * Sent with every drug request; it becomes "yes" only in recommend modes 1 and 2.
     */
    private String thirdSupplierAvailable = "";


    /**
     * Set on each union detail reply from the user's role; it picks the empty-state text and
     * whether a footer row is added.
     */
    private boolean isUnionManager;

    /**
     * Lets the host hear about quantity changes after the shared DrugBox has been updated.
     */
    public interface DrugNumberChangeListener {

        void onDrugNumberChange(MedicineInfo drug);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.hp_frg_select_drug;
    }

    /**
     * Stores the tab in the arguments Bundle so it is restored when the system recreates the
     * fragment; the tab must therefore be Serializable.
     */
    public static SelectDrugFragment getInstance(SelectDrugActivity.Tab tab) {
        SelectDrugFragment selectDrugFragment = new SelectDrugFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", tab);
        selectDrugFragment.setArguments(bundle);
        return selectDrugFragment;
    }

    /**
     * Optional; onNumChange checks it for null before calling it.
     */
    private DrugNumberChangeListener drugNumberChangeListener;

    /**
     * Registers for events, reads the tab, sets up the adapter and wires the empty view and list;
     * the tab must be read before the drugSelectMode check that follows.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be rebuilt without onDestroy running, and EventBus throws when the same
        // subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tab = (SelectDrugActivity.Tab) getArguments().getSerializable("tab");
        adapter = new SelectDrugAdapter(getActivity());
        adapter.setDrugSelectCountChangeListener(this);

        // 用药推荐模式下允许第三方供应商
        if (tab.drugSelectMode == 1 || tab.drugSelectMode == 2) {
            // Tells the adapter rows come from drug recommendation; the same modes enable
            // third-party suppliers for the requests below.
            adapter.setFromDrugRecommend(true);
            thirdSupplierAvailable = "yes";
        }
        drugDataList = new ArrayList<>();
        addCustomDrugTV = (TextView) view.findViewById(R.id.tv_add_drug);
        // Only the phrase "从全部药品添加" is clickable and highlighted; tapping it opens the full
        // medicine picker on the "西药" category.
        MiscUitl.setTextHighLightWithClick(addCustomDrugTV,"没有找到你想要的药品？从全部药品添加", "从全部药品添加", Color.parseColor("#24BC92"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProcessKt.trackInfo(v, "选择药品页", "从全部药品添加按钮");
                goToChoiceMedicineByCategory("西药");
            }
        });
        initEmpty(view);
        initListView(view);
    }

    /**
     * Binds the empty-state views; the action button is shown only by the union list when the user
     * is a manager.
     */
    private void initEmpty(View view) {
        llEmpty = (RelativeLayout) view.findViewById(R.id.ll_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmptyOpe = (TextView) view.findViewById(R.id.tv_empty_ope);
        tvEmptyOpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProcessKt.trackInfo(v, "选择药品页", "管理家的推荐按钮");
                UnionDrugLibEditActivity.start(getActivity(),tab.unionId,tab.unionName);
            }
        });
    }

    /**
     * 跳转到选药界面
     *
     * @param drugCategoryName 药品类型
     */
    private void goToChoiceMedicineByCategory(String drugCategoryName) {
        // Passes the tab's service type and select mode on to the picker, which is started for a
        // result with request code 4.
        Intent intent = new Intent(getActivity(), ChoiceMedicineActivity.class);
        intent.putExtra("drugCategoryName", drugCategoryName);
        intent.putExtra("drugSelectServiceType", tab.drugSelectServiceType);
        intent.putExtra("drugSelectMode", tab.drugSelectMode);
        startActivityForResult(intent, 4);
    }

    private void initListView(View view) {
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.rv_union_drug);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        // Both pull directions start enabled; only the union list later narrows the mode based on
        // what a page returns.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloads page 0 every time the fragment resumes, so changes made in the medicine picker or
     * the union drug editor show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any tab type other than these three loads nothing.
        pageIndex = 0;
        if (tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_COMMON_DRUG) requestCommonDrug();
        else if (tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_ILL_DRUG) requestIllDrug();//其实是 recommend drug
        else if(tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_UNION_RECOMMEND_DRUG) requestUnionList();

    }

    public void setDrugNumberChangeListener(DrugNumberChangeListener drugNumberChangeListener) {
        this.drugNumberChangeListener = drugNumberChangeListener;
    }

    /**
     * A full refresh: page 0 replaces the adapter's list in all three loaders.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex = 0;
        if (tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_COMMON_DRUG) requestCommonDrug();
        else if (tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_ILL_DRUG) requestIllDrug();//其实是 recommend drug
        else if(tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_UNION_RECOMMEND_DRUG) requestUnionList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Raised before the request; if the request fails the loader lowers it again, so the next
        // pull asks for the same page. Example: page 2 pulled up becomes 3, a failure brings it
        // back to 2.
        pageIndex++;
        if (tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_COMMON_DRUG) requestCommonDrug();
        else if (tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_ILL_DRUG) requestIllDrug();//其实是 recommend drug
        else if(tab.tabType == SelectDrugActivity.Tab.TabType.TYPE_UNION_RECOMMEND_DRUG) requestUnionList();

    }

    @Override
    public void onNumChange(MedicineInfo drug) {
        // The shared DrugBox is updated before the host listener runs, so the host sees the new
        // count when it is notified.
        DrugBox.getInstance().onDrugNumberChange(drug);
        if (drugNumberChangeListener != null)
            drugNumberChangeListener.onDrugNumberChange(drug);
    }

    /**
     * Called by the adapter's manage action and opens the same editor as the empty-state button.
     */
    @Override
    public void onManageUnionDrug() {
        UnionDrugLibEditActivity.start(getActivity(),tab.unionId,tab.unionName);
    }

    /**
     * Loads one page of the user's common drugs; the dialog shown here is dismissed in onFinish
     * whether the call succeeds or fails.
     */
    public void requestCommonDrug() {
        showDialog();
        RequestBean.Builder rb = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(HealthUrlConstants.COMMON_DRUG_LIST)
                .putParam("userId", DcUserDB.getUserId())
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", pageSize)
                .putParam("thirdSupplierAvailable", thirdSupplierAvailable);
        DcNet.with(context).doAsynRequest(rb, new NormalResponseCallback<List<DrugData>>() {

            @Override
            public void onSuccessful(String msg, List<DrugData> data) {
                // Only an empty first page switches to the empty view; an empty later page keeps
                // the list and just adds nothing.
                if (MiscUitl.isEmpty(data) && pageIndex == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("您暂时无常用药品，请点击上方进行搜索");
                    pullToRefreshRecyclerView.setVisibility(View.GONE);
                    tvEmptyOpe.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                }
                // Converts the server entries to adapter rows; page 0 replaces the adapter's
                // contents and later pages are appended.
                drugDataList = DrugChange.getMedicineList(data);
                if (pageIndex == 0) adapter.setList(drugDataList);
                else adapter.addList(drugDataList);

            }

            @Override
            public void onFailure(int code, String msg, String error, ResponseBean<List<DrugData>> responseBean) {
                // Undoes the pull-up increment so the failed page can be asked for again; page 0
                // stays at 0.
                if (pageIndex > 0) pageIndex--;
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
                // Ends the pull-to-refresh spinner in every outcome, since onFinish runs after
                // both success and failure.
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    public void requestIllDrug() {
        showDialog();
        // The recommend list is keyed by the tab's order id in the path and, unlike the common
        // list, sends no user id.
        String url = String.format(HealthUrlConstants.ILL_DRUG_LIST, tab.orderId);
        RequestBean.Builder rb = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", pageSize)
                .putParam("thirdSupplierAvailable", thirdSupplierAvailable);
        DcNet.with(context).doAsynRequest(rb, new NormalResponseCallback<List<DrugData>>() {

            @Override
            public void onSuccessful(String msg, List<DrugData> data) {
                if (MiscUitl.isEmpty(data) && pageIndex == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("您暂时无推荐药品，请点击上方进行搜索");
                    pullToRefreshRecyclerView.setVisibility(View.GONE);
                    tvEmptyOpe.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                }
                drugDataList = DrugChange.getMedicineList(data);
                if (pageIndex == 0) adapter.setList(drugDataList);
                else adapter.addList(drugDataList);
            }

            @Override
            public void onFailure(int code, String msg, String error, ResponseBean<List<DrugData>> responseBean) {
                if (pageIndex > 0) pageIndex--;
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * Loads the union's recommended drugs; it is called only from requestUnionList after the
     * user's role is known.
     */
    private void requestUnionDrugList() {
        String url = String.format(HealthUrlConstants.UNION_DRUG_LIST, tab.unionId);
        RequestBean.Builder rb = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", pageSize)
                .putParam("thirdSupplierAvailable", thirdSupplierAvailable);
        DcNet.with(context).doAsynRequest(rb, new NormalResponseCallback<List<DrugData>>() {
            @Override
            public void onSuccessful(String msg, List<DrugData> data) {
                // Sets the pull mode from the page size: with pageSize 15, 15 rows keep both
                // directions, 9 rows allow only pull-down, and 0 rows disable pulling.
                if(data!=null&&data.size()>0){
                    if(data.size()<pageSize){
                        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }else{
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // A manager sees the edit button and a prompt to set recommendations; other users
                // see a prompt to search instead.
                if (MiscUitl.isEmpty(data)&&pageIndex==0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    if(isUnionManager){
                        tvEmptyOpe.setVisibility(View.VISIBLE);
                        tvEmpty.setText("您还未设定推荐药品，可以点击下方按钮设定");
                    }else{
                        tvEmptyOpe.setVisibility(View.GONE);
                        tvEmpty.setText("家主暂时还没有设定推荐药品，可以通过搜索查找");
                    }
                    pullToRefreshRecyclerView.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                    // Unlike the other two lists, pages build up in drugDataList and the whole
                    // list is handed to setList each time.
                    ArrayList<MedicineInfo> medicineList = DrugChange.getMedicineList(data);
                    if(pageIndex==0)drugDataList = medicineList;
                    else drugDataList.addAll(medicineList);
                    // The footer row is appended to a copy, so drugDataList never holds it and the
                    // next page is added before the footer.
                    if(isUnionManager){
                        MedicineInfo medicineInfo = new MedicineInfo();
                        medicineInfo.itemViewType = SelectDrugAdapter.TYPE_FOOTER;
                        List<MedicineInfo>  list = new ArrayList<>();
                        list.addAll(drugDataList);
                        list.add(medicineInfo);
                        adapter.setList(list);
                    }else{
                        adapter.setList(drugDataList);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, String error, ResponseBean<List<DrugData>> responseBean) {
                // Same rollback as the other lists: a failed later page lowers the counter so it
                // is asked for again.
                if (pageIndex > 0) pageIndex--;
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * Fetches the union detail first so the role is set before the drug list is shown; the drug
     * request then uses the same pageIndex.
     */
    public void requestUnionList() {
        String url = "doctor-union/unions/" + tab.unionId;
        QuiclyHttpUtils.createMap().get().request(url, ManageUnionDetailResponse.class, new QuiclyHttpUtils.Callback<ManageUnionDetailResponse>() {
            @Override
            public void call(boolean success, ManageUnionDetailResponse response, String errorMsg) {
                // A failed response stops here without loading drugs and ends the refresh state.
                if (response.isSuccess()) {
                    ManageUnionDetailResponse.ManageUnionDetail data = response.data;
                    // Roles 1 and 2 count as managers; any other value clears the flag, so a role
                    // change is picked up on the next reload.
                    if (data.myRole == 1 || data.myRole == 2) {
                        isUnionManager = true;
                    }else{
                        isUnionManager = false;
                    }
                    requestUnionDrugList();
                } else {
                    if (pageIndex > 0) pageIndex--;
                    UIHelper.ToastMessage(getActivity(), response.getResultMsg());
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Reply model for the union detail request; only myRole is read here.
     */
    public static class ManageUnionDetailResponse extends BaseResponse {
        public ManageUnionDetail data;

        public static class ManageUnionDetail {
            public String name;
            public int myRole;
        }
    }

    /**
     * Runs on the main thread, so redrawing the rows after the bottom selection view changes is
     * allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent drugSelectBottomViewChangeEvent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onViewCreated, so this instance gets no more
        // events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
