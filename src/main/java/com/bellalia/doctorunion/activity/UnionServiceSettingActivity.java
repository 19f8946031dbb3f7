/*
 * Shows a union's service packs and its monthly membership fee, and sends edits to other screens.
 * onCreate reads the union id and fee from the launch intent, asks the presenter for the service
 * list, then binds views and builds the adapter. The presenter later answers through
 * updateServiceList, which sorts the packs and reloads the adapter, so that call relies on
 * initView having created the adapter. Tapping a pack stores its row in updateIndex and opens an
 * edit screen; onActivityResult uses the request code to either replace that row or refresh the
 * fee text.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionServiceSettingContract;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.presenter.UnionServiceSettingPresenter;
import com.bellalia.doctorunion.views.adapters.UnionServiceAdapter;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnionServiceSettingActivity extends MVPBaseActivity<UnionServiceSettingContract.IPresenter>
        implements UnionServiceSettingContract.IView, View.OnClickListener {

    protected TextView leftTitle;
    protected Button backBtn;
    protected TextView title;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected ImageView iconImg;
    protected ImageView rightImg;
    protected TextView priceTxt;
    protected TextView typeTxt;
    protected TextView typeTipTxt;
    protected RelativeLayout memberShipLayout;
    protected Button financeBtn;
    protected RecyclerView serviceRecyclerView;
    protected LinearLayout serviceLayout;

    private UnionServiceAdapter adapter;
    // Display order of the service pack types
    private List<Integer> sort = Arrays.asList(1, 4, 2, 6);
    /**
     * Request codes tell onActivityResult which screen is returning, since both results arrive in
     * the same callback.
     */
    private static final int REQUEST_CODE_MEMBERSHIP_FEE = 0x65;
    private static final int REQUEST_CODE_SERVICE_PRICE = 0x66;
    private String unionId;
    private String monthFee;
    /**
     * Row of the most recently tapped pack; it is set before the edit screen starts so the
     * returned item can replace that row.
     */
    private int updateIndex;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionServiceSettingPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_service_setting);
        initData();
        initView();
        setListener();
    }

    @Override
    public void updateServiceList(List<UnionServiceInfo> res) {
        hideLoading();
        if (res == null || res.size() == 0) {
            return;
        }
        // Orders packs by each type's position in sort, so types 2, 1, 6 (positions 2, 0, 3)
        // become 1, 2, 6; a type missing from sort gets position -1 and sorts ahead of every
        // listed type.
        Collections.sort(res, new Comparator<UnionServiceInfo>() {
            @Override
            public int compare(UnionServiceInfo serviceInfo, UnionServiceInfo t1) {
                return sort.indexOf(serviceInfo.getPackType()) - sort.indexOf(t1.getPackType());
            }
        });
        // Clears the old rows first, so a repeated response replaces the list instead of appending
        // to it.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(res);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.member_ship_layout) {
            UnionPaths.ActivityMembershipFeeSettings.create().setUnionId(unionId)
                    .startForResult(this, REQUEST_CODE_MEMBERSHIP_FEE);
        } else if (view.getId() == R.id.finance_btn) {
            UnionPaths.ActivityUnionAccounts.create().setUnionId(unionId).start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens leave the page unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_MEMBERSHIP_FEE) {
            // The fee screen returns the new fee under the same key the launch intent used, and
            // setMonthFee redraws it.
            monthFee = data.getStringExtra("extra_string");
            setMonthFee();
        } else if (requestCode == REQUEST_CODE_SERVICE_PRICE) {
            UnionServiceInfo item = (UnionServiceInfo) data.getSerializableExtra("extra_data");
            if (item == null) {
                return;
            }
            if (adapter == null || adapter.getList() == null || adapter.getList().size() == 0) {
                return;
            }
            // Skips the update when updateIndex is past the end; with 3 rows and updateIndex 3, 3
            // < 4 holds and nothing is replaced.
            if (adapter.getList().size() < updateIndex + 1) {
                return;
            }
            // Replaces the item in place, so it keeps its sorted position without sorting again.
            adapter.getList().set(updateIndex, item);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        unionId = intent.getStringExtra("extra_id");
        monthFee = intent.getStringExtra("extra_string");
        showLoading();
        mPresenter.getServiceList(unionId);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.union_service_setting_tip));
        backBtn.setText(getString(R.string.back));
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        iconImg = (ImageView) findViewById(R.id.icon_img);
        rightImg = (ImageView) findViewById(R.id.right_img);
        priceTxt = (TextView) findViewById(R.id.price_txt);
        typeTxt = (TextView) findViewById(R.id.type_txt);
        typeTipTxt = (TextView) findViewById(R.id.type_tip_txt);
        memberShipLayout = (RelativeLayout) findViewById(R.id.member_ship_layout);
        memberShipLayout.setOnClickListener(this);
        financeBtn = (Button) findViewById(R.id.finance_btn);
        financeBtn.setOnClickListener(this);
        serviceRecyclerView = (RecyclerView) findViewById(R.id.service_recycler_view);
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        serviceRecyclerView.setNestedScrollingEnabled(false);
        adapter = new UnionServiceAdapter(this);
        serviceRecyclerView.setAdapter(adapter);
        serviceLayout = (LinearLayout) findViewById(R.id.service_layout);
        // The fee read in initData can only be shown now, because priceTxt is bound just above.
        setMonthFee();
    }

    private void setListener() {
        adapter.setOnItemSelectedListener(new UnionServiceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(UnionServiceInfo item, int position) {
                updateIndex = position;
                // Only non-type-1 packs open ModifyServiceActivity for a result; type 1 uses
                // start(), so edits made there never reach onActivityResult and that row is left
                // as it was.
                if (item.getPackType() != 1) {
                    Intent intent = new Intent(UnionServiceSettingActivity.this, ModifyServiceActivity.class);
                    intent.putExtra("extra_data", item);
                    startActivityForResult(intent, REQUEST_CODE_SERVICE_PRICE);
                } else {
                    MedicalPaths.ActivityUnionGraphicOpenSet.create().setUnionId(unionId)
                            .setExtra_data(item)
                            .start(UnionServiceSettingActivity.this);
                }
            }
        });
    }

    private void setMonthFee() {
        String month = getString(R.string.union_money_month_tip);
        // A null or empty fee is shown as "0"; any other value is formatted by
        // CommonUtils.getNormalMoney and then placed into the union_money_month_tip format string.
        String money = TextUtils.isEmpty(monthFee) ? "0" : CommonUtils.getNormalMoney(monthFee);
        month = String.format(month, money);
        priceTxt.setText(CommonUtils.getSizeSpannBuilder(this, getResources().getColor(R.color.color_999999),
                10, month, getString(R.string.union_month_tip)));
    }
}
