/*
 * Shows a drug shopping cart that is either held on the server, and fetched each time the screen
 * resumes, or a temporary cart passed in through the intent. constructDrugList flattens the cart
 * into one list of header, drug and footer rows per supplier, and the adapter renders that list.
 * The adapter calls back into onLook and onChangeNumber. Buying takes two steps: requestProtocol
 * fetches an authorization text and showProtocolDialog shows it; confirming posts the drugs to a
 * single- or multi-drug endpoint, whose returned URL opens in a light-app page. The shoppingCartVO
 * field is shared state, and the link requests read its refererMessageId.
 */
package com.bellalia.doctorunion.activity.medicine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.DrugProtocol;
import com.bellalia.doctorunion.model.ShoppingCartVO;
import com.bellalia.doctorunion.model.ToOrderVO2;
import com.bellalia.doctorunion.views.adapters.DrugShoppingCartAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.proxy.CommonPaths;
import com.google.gson.Gson;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's listener, so buy taps and quantity changes from any row are handled
 * here.
 */
public class DrugShoppingCartActivity extends BellaLiaBaseActivity implements DrugShoppingCartAdapter.DrugShoppingCartListener {

    private SwipeRefreshLayout mRefreshLayout;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private DrugShoppingCartAdapter adapter;
    /**
     * Holds the cart currently shown. For a temporary cart it keeps the object from the intent;
     * otherwise each successful fetch replaces it.
     */
    private ShoppingCartVO shoppingCartVO;
    /**
     * When true, the cart is never fetched, pull-to-refresh is off, and quantity changes stay
     * local without a server call.
     */
    private boolean isTempShoppingCart;

    /**
     * Opens the server-held cart: with no extras, isTempShoppingCart reads as false and
     * shoppingCartVO as null until the first fetch.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DrugShoppingCartActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param shoppingCartVO     临时购物车数据
     * @param isTempShoppingCart 是否是临时购物车
     */
    public static void start(Context context, ShoppingCartVO shoppingCartVO, boolean isTempShoppingCart) {
        Intent intent = new Intent(context, DrugShoppingCartActivity.class);
        // These keys must match the ones read in onCreate; the cart travels as a Serializable
        // extra.
        intent.putExtra("shoppingCartVO", shoppingCartVO);
        intent.putExtra("isTempShoppingCart", isTempShoppingCart);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_shopping_cart);

        shoppingCartVO = (ShoppingCartVO) getIntent().getSerializableExtra("shoppingCartVO");
        isTempShoppingCart = getIntent().getBooleanExtra("isTempShoppingCart", false);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        // Load-more is always off because the cart comes back whole in one response.
        mRefreshLayout.setLoadMoreEnabled(false);
        // Refresh is enabled only for the server cart, since a temporary cart has no source to
        // reload from.
        if (isTempShoppingCart) {
            mRefreshLayout.setRefreshEnabled(false);
        } else {
            mRefreshLayout.setRefreshEnabled(true);
        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGetShoppingCart();
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_empty);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DrugShoppingCartAdapter(this);
        recyclerView.setAdapter(adapter);
        // The listener is attached right after the adapter is created, so row events reach onLook
        // and onChangeNumber.
        adapter.setDrugShoppingCartListener(this);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A temporary cart is drawn at once from the intent data. A server cart is left to
        // onResume, which runs after onCreate and issues the fetch.
        if (isTempShoppingCart) {
            setData(shoppingCartVO);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches on every resume, so returning from the purchase page shows the cart as the
        // server now holds it.
        if (!isTempShoppingCart) {
            requestGetShoppingCart();
        }
    }

    /**
     * A parameterless GET for the whole cart. On success the result is stored in the field before
     * rendering, because the link requests later read refererMessageId from it. onFinish closes
     * the progress dialog and stops the refresh spinner after both success and failure.
     */
    private void requestGetShoppingCart() {
        ProgressDialogUtil.show(mDialog);
        RequestParams.Builder bulder = RequestParams.builder();
        RequestBean.Builder build = RequestBean.builder().setMethod("GET").setParams(bulder)
                .setUrl(UnionConstants.GET_SHOPPING_CART);
        DcNet.with(this).doAsynRequest(build, new NormalResponseCallback<ShoppingCartVO>() {

            @Override
            public void onSuccessful(String desc, ShoppingCartVO result) {
                shoppingCartVO = result;
                setData(result);
            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<ShoppingCartVO> bean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * If the flattened list is empty (null cart, null details, or every supplier list empty), the
     * empty view replaces the list. In that case the adapter is not updated and keeps its previous
     * rows. Otherwise the adapter receives both the cart and the rows.
     */
    private void setData(ShoppingCartVO shoppingCartVO) {
        List<ToOrderVO2.DrugsBean> drugList = constructDrugList(shoppingCartVO);
        if (MiscUitl.isEmpty(drugList)) {
            emptyView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            adapter.setShoppingCartVO(shoppingCartVO);
            adapter.setList(drugList);
        }
    }

    /**
     * Gson serializes this into the JSON body of the link requests. The multi-drug call fills
     * supplierName, details and refererMessageId; the single-drug call fills supplierName, drugId
     * and refererMessageId; the other fields are left unset.
     */
    private static class LinkRequestBody {
        public String drugId;
        public String businessType;
        public String businessId;
        public String remark;
        public String doctorId;
        public String unionId;
        public String page;
        public String supplierName;
        public String refererMessageId;
        public List<DetailsBean> details;

        public static class DetailsBean {
            public String drugId;
            public int qty;
        }
    }

    /**
     * Sends every drug in the list with the supplierName of the first one, so the list is expected
     * to come from a single supplier section.
     */
    private void requestLinkUrl(List<ToOrderVO2.DrugsBean> drugList) {
        ProgressDialogUtil.show(mDialog);
        LinkRequestBody bean = new LinkRequestBody();
        if (!MiscUitl.isEmpty(drugList)) {
            bean.supplierName = drugList.get(0).supplierName;
            List<LinkRequestBody.DetailsBean> detailsBeans = new ArrayList<>();
            for (int i = 0; i < drugList.size(); i++) {
                LinkRequestBody.DetailsBean detailsBean = new LinkRequestBody.DetailsBean();
                detailsBean.drugId = drugList.get(i).drugId;
                int number = drugList.get(i).number;
                // The quantity is capped at the stock: with number 5 and store 3, qty becomes 3.
                if (number > drugList.get(i).store) {
                    number = drugList.get(i).store;
                }
                detailsBean.qty = number;
                detailsBeans.add(detailsBean);
            }
            bean.details = detailsBeans;
        }
        // Read from the cart field, which onCreate or the last fetch has set.
        bean.refererMessageId = shoppingCartVO.refererMessageId;

        Gson gson = GsonUtil.getGson();
        String str = gson.toJson(bean);

        String url = UnionConstants.GET_MULTI_DRUG_URL;
        RequestParams.Builder builder = RequestParams.builder();
        builder.putParamJson(str);
        RequestBean.Builder build = RequestBean.builder().setMethod("POST").setParams(builder).setUrl(url);
        DcNet.with(this).doAsynRequest(build, new NormalResponseCallback<String>() {
            @Override
            public void onSuccessful(String desc, String backUrl) {
                // The response body is a URL, which opens in the light-app page.
                CommonPaths.ActivityLightApp.create().setUrl(backUrl).start(DrugShoppingCartActivity.this);
            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<String> bean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * Only the first drug is sent, by id alone, with no quantity; any other drugs in the list are
     * ignored.
     */
    private void requestSingleLinkUrl(List<ToOrderVO2.DrugsBean> drugList) {
        ProgressDialogUtil.show(mDialog);
        LinkRequestBody bean = new LinkRequestBody();
        if (!MiscUitl.isEmpty(drugList)) {
            bean.supplierName = drugList.get(0).supplierName;
            bean.drugId = drugList.get(0).drugId;
        }
        bean.refererMessageId = shoppingCartVO.refererMessageId;

        Gson gson = GsonUtil.getGson();
        String str = gson.toJson(bean);

        String url = UnionConstants.GET_SINGLE_DRUG_URL;
        RequestParams.Builder builder = RequestParams.builder();
        builder.putParamJson(str);
        RequestBean.Builder build = RequestBean.builder().setMethod("POST").setParams(builder).setUrl(url);
        DcNet.with(this).doAsynRequest(build, new NormalResponseCallback<String>() {
            @Override
            public void onSuccessful(String desc, String backUrl) {
                CommonPaths.ActivityLightApp.create().setUrl(backUrl).start(DrugShoppingCartActivity.this);
            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<String> bean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * An empty list returns before the progress dialog is shown, so no dialog is left open. The
     * endpoint depends on the first drug's supplier: one particular supplier name gets path 2 and
     * every other supplier gets path 3. On success, authorizeMsg is passed on together with the
     * same list and flag.
     */
    private void requestProtocol(final List<ToOrderVO2.DrugsBean> drugList, final boolean isSingleUrl) {
        if (MiscUitl.isEmpty(drugList)) return;
        ProgressDialogUtil.show(mDialog);

        String url;
        if ("阿康药房".equals(drugList.get(0).supplierName)) {
            url = "drug/supplier-cos/2";
        } else {
            url = "drug/supplier-cos/3";
        }

        RequestParams.Builder builder = RequestParams.builder();
        RequestBean.Builder build = RequestBean.builder().setMethod("GET").setParams(builder).setUrl(url);
        DcNet.with(this).doAsynRequest(build, new NormalResponseCallback<DrugProtocol>() {
            @Override
            public void onSuccessful(String desc, DrugProtocol result) {
                showProtocolDialog(drugList, isSingleUrl, result.authorizeMsg);
            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<DrugProtocol> bean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * Confirming closes the dialog, logs a tracking event, and then posts the list to the single
     * or multi link endpoint according to isSingleUrl. Cancelling or dismissing only closes the
     * dialog, and nothing is sent.
     */
    private void showProtocolDialog(List<ToOrderVO2.DrugsBean> drugList, boolean isSingleUrl, String msg) {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                TrackProcessKt.trackInfo("授权弹窗", "确认按钮的点击量", getClass().getName(), "");
                if (isSingleUrl) {
                    requestSingleLinkUrl(drugList);
                } else {
                    requestLinkUrl(drugList);
                }
            }
        }).setTitle("授权")
                .setMessage(msg)
                .setContentGravity(Gravity.LEFT)
                .setCancleColor(Color.parseColor("#999999"))
                .setSureColor(Color.parseColor("#24BC92"))
                .setMaxLines(10)
                .setPositive("确定")
                .setNegative("取消")
                .create()
                .show();
    }

    /**
     * Ignores empty lists and rapid repeat taps, then keeps only drugs with stock above zero. For
     * example, three drugs with stock 0, 2 and 5 leave two drugs, which go on to the protocol
     * request. If every stock is zero, a toast is shown and no request is made.
     */
    @Override
    public void onLook(List<ToOrderVO2.DrugsBean> list, boolean isSingleUrl) {
        if (MiscUitl.isEmpty(list)) {
            return;
        }

        if (CommonUtils.isFastClick()) {
            return;
        }

        TrackProcessKt.trackInfo("购物清单页", "去购买按钮的点击量", getClass().getName(), "");

        List<ToOrderVO2.DrugsBean> hasStoreList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).store > 0) {
                hasStoreList.add(list.get(i));
            }
        }
        if (MiscUitl.isEmpty(hasStoreList)) {
            ToastUtil.showToast(DrugShoppingCartActivity.this, "药品暂时无货，无法购买");
        } else {
            requestProtocol(hasStoreList, isSingleUrl);
        }
    }

    /**
     * A zero quantity removes the drug row from the flat list and from its supplier's entry in the
     * adapter's section map. If that entry becomes empty, every row still tagged with the
     * supplier's name is removed as well, which clears the header and footer rows built in
     * constructDrugList. Then the quantity is stored, the empty state is recomputed and the list
     * redrawn. For a server cart, the detail id bean.id is sent along with lastNumber.
     */
    @Override
    public void onChangeNumber(ToOrderVO2.DrugsBean bean, int number, int lastNumber) {
        //如果当前移除的数量为0，要特殊处理
        if (number == 0) {
            //先移除该药品，再判断该Section下是否还有数据
            adapter.getList().remove(bean);

            List<ToOrderVO2.DrugsBean> list = adapter.getSectionMap().get(bean.supplierName);
            list.remove(bean);
            if (list.size() == 0) {
                //找到该section，删除
                List<ToOrderVO2.DrugsBean> matchList = new ArrayList<>();
                // Matching rows are collected first and removed together afterwards, so the
                // indexed loop never runs over a list that is shrinking.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (bean.supplierName.equals(adapter.getList().get(i).supplierName)) {
                        matchList.add(adapter.getList().get(i));
                    }
                }
                adapter.getList().removeAll(matchList);
            }
        }

        bean.number = number;
        if (MiscUitl.isEmpty(adapter.getList())) {
            emptyView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (isTempShoppingCart) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
            requestChangeDetail(bean.id, lastNumber);
        }
    }

    /**
     * GET with detailId and number as parameters. The success body is ignored. A failure only
     * shows a toast; the local list, already changed, is left as it is.
     */
    public void requestChangeDetail(String detailId, int number) {
        ProgressDialogUtil.show(mDialog);
        RequestParams.Builder builder = RequestParams.builder();
        builder.putParam("detailId", detailId);
        builder.putParam("number", number);
        RequestBean.Builder build = RequestBean.builder().setMethod("GET").setParams(builder)
                .setUrl(UnionConstants.CHANGE_DETAIL);
        DcNet.with(this).doAsynRequest(build, new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String desc, Object result) {

            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<Object> bean) {
                ToastUtil.showToast(DrugShoppingCartActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * Flattens the supplier map into rows in the map's iteration order. Each supplier with a
     * non-empty list contributes a header (type 1), one row per drug (type 2), and a footer (type
     * 3 or 5). A supplier with two drugs yields four rows: header, drug, drug, footer. Null or
     * empty supplier lists yield no rows.
     */
    private List<ToOrderVO2.DrugsBean> constructDrugList(ShoppingCartVO shoppingCartVO) {
        List<ToOrderVO2.DrugsBean> list = new ArrayList<>();
        boolean hasPrescriptionDrug;    //是否有处方药
        if (shoppingCartVO == null) {
            return list;
        }
        if (shoppingCartVO.details == null) {
            return list;
        }
        for (Map.Entry<String, List<ToOrderVO2.DrugsBean>> stringListEntry : shoppingCartVO.details.entrySet()) {
            List<ToOrderVO2.DrugsBean> drugsBeanList = stringListEntry.getValue();
            if (MiscUitl.isEmpty(drugsBeanList)) continue;
            // The flag is reset for each supplier and set once any drug's manageTypeText equals
            // the prescription label; the loop stops at the first match.
            hasPrescriptionDrug = false;
            for (int i = 0; i < drugsBeanList.size(); i++) {
                if ("处方药".equals(drugsBeanList.get(i).manageTypeText)) {
                    hasPrescriptionDrug = true;
                    break;
                }
            }
            ToOrderVO2.DrugsBean sectionBean = new ToOrderVO2.DrugsBean();
            sectionBean.supplierName = stringListEntry.getKey();
            // The header and the footer both point at the same drug list from the cart.
            sectionBean.sectionDrugs = drugsBeanList;
            sectionBean.itemViewType = 1;
            list.add(sectionBean);

            for (int i = 0; i < drugsBeanList.size(); i++) {
                ToOrderVO2.DrugsBean drugsBean = drugsBeanList.get(i);
                drugsBean.itemViewType = 2;
                // Each drug row is tagged with its map key as supplierName, which onChangeNumber
                // and the link requests rely on.
                drugsBean.supplierName = sectionBean.supplierName;
                // The link shows only for drugs of the one particular supplier, and only when its
                // section holds a prescription drug; the footer type follows the same test.
                if ("阿康药房".equals(sectionBean.supplierName) && hasPrescriptionDrug) {
                    //处方药
                    drugsBean.isDisplayLink = true;
                } else {
                    drugsBean.isDisplayLink = false;
                }
                list.add(drugsBean);
            }
            ToOrderVO2.DrugsBean footerBean = new ToOrderVO2.DrugsBean();
            footerBean.supplierName = stringListEntry.getKey();
            footerBean.sectionDrugs = drugsBeanList;
            if ("阿康药房".equals(footerBean.supplierName) && hasPrescriptionDrug) {
                footerBean.itemViewType = 3;
            } else {
                footerBean.itemViewType = 5;
            }
            list.add(footerBean);
        }

        return list;
    }
}
