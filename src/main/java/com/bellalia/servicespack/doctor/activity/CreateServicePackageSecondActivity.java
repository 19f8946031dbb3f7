/*
 * Second step of creating a service package. It takes a ServicePackageBodyCache from the launching
 * Intent, shows a checkable list of services through StandardServiceAdapter, and posts the
 * finished package to the server. The list comes from the cache when it already has entries;
 * otherwise it comes from a GET request whose first item is pre-checked. Items are added or edited
 * by starting AddServicePackActivity for a result and merging what it returns into the adapter
 * list, after which onSelect refreshes the total and the suggested price. Pressing back writes the
 * list, description and duration into the cache and returns it as the result.
 */
package com.bellalia.servicespack.doctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.adapter.StandardServiceAdapter;
import com.bellalia.servicespack.doctor.bean.CreateServicePackageBody;
import com.bellalia.servicespack.doctor.bean.ServicePackageBodyCache;
import com.bellalia.servicespack.doctor.bean.StandardServiceResponse;

import java.util.List;

/**
 * ARouter registers the activity under this path, so it can be opened by path.
 */
@Route(path = "/activitycreateservicepackagesecond_1539631792/activity/CreateServicePackageSecondActivity")
public class CreateServicePackageSecondActivity extends BellaLiaBaseActivity implements View.OnClickListener, StandardServiceAdapter.OnStandardServiceListener {

    /**
     * Key of the incoming cache extra. The cache returned on back uses a separate literal key,
     * "key_service_pack_cache".
     */
    public static final String KEY_SERVICE_PACK_BODY = "key_service_pack_body";

    Button backBtn;
    EditText etServicePackDesc;
    RecyclerView swipeTarget;
    TextView tvAddService;
    TextView tvServiceTotal;
    EditText tvPrice;
    Button nextBtn;
    TextView tvAgreement;
    private StandardServiceAdapter standardServiceAdapter;
    /**
     * Carries state between the two creation steps. The launcher must supply it, because onCreate
     * reads its fields directly.
     */
    private ServicePackageBodyCache servicePackageBodyCache;
    EditText tvTime;
    /**
     * The request code passed to startActivityForResult when opening AddServicePackActivity.
     */
    private static final int REQUEST_CODE_EDIT_SERVICE = 100;
    /**
     * Holds the list from the last server response. Other code reads the adapter's list instead.
     */
    private List<StandardServiceResponse.StandardService> standardServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_service_package_second);
        servicePackageBodyCache = (ServicePackageBodyCache) getIntent().getSerializableExtra(KEY_SERVICE_PACK_BODY);
        initView();
        // The adapter is created after initView, so swipeTarget is already found when the adapter
        // is attached.
        standardServiceAdapter = new StandardServiceAdapter(this);
        standardServiceAdapter.setOnStandardServiceListener(this);
        swipeTarget.setAdapter(standardServiceAdapter);
        // A cache from an earlier visit keeps the user's checks and edits, so the server is
        // queried only when the cache holds no services.
        if(MiscUitl.isEmpty(servicePackageBodyCache.standardServices)){
            requestStandardServices();
        }else{
            standardServiceAdapter.setList(servicePackageBodyCache.standardServices);
            onSelect();
        }

        // A duration of 0 shows as an empty field, matching how onBackPressed stores an empty or
        // unparseable duration as 0.
        if(servicePackageBodyCache.duration == 0){
            tvTime.setText("");
        }else{
            tvTime.setText(servicePackageBodyCache.duration+"");
        }

        etServicePackDesc.setText(servicePackageBodyCache.desc);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("创建诊疗方案");
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        etServicePackDesc = (EditText) findViewById(R.id.et_service_pack_desc);
        swipeTarget = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        swipeTarget.setLayoutManager(linearLayoutManager);
        swipeTarget.setNestedScrollingEnabled(false);

        tvAddService = (TextView) findViewById(R.id.tv_add_service);
        tvAddService.setOnClickListener(this);

        tvTime = (EditText) findViewById(R.id.tv_time);

        tvServiceTotal = (TextView) findViewById(R.id.tv_service_total);
        tvPrice = (EditText) findViewById(R.id.tv_price);
        nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);

        MiscUitl.setTextHighLightWithClick(tvAgreement, getString(R.string.sp_service_agreement), "定制诊疗方案协议",
                Color.parseColor("#4BA7F7"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    /**
     * The dialog is dismissed before either branch. On success, the first item is marked checked,
     * default-checked and edited before the list goes to the adapter. On failure, the server's
     * message is shown in a toast.
     */
    private void requestStandardServices() {
        showDilog();
        QuiclyHttpUtils.createMap()
                .get()
                .request("service-package/servicePackage/getStandardService",
                        StandardServiceResponse.class,
                        new QuiclyHttpUtils.Callback<StandardServiceResponse>() {
                            @Override
                            public void call(boolean success, StandardServiceResponse standardServiceResponse, String resultCode) {
                                dismissDialog();
                                if (success) {
                                    standardServices = standardServiceResponse.data;
                                    if (!MiscUitl.isEmpty(standardServices)) {
                                        StandardServiceResponse.StandardService standardService = standardServices.get(0);
                                        standardService.isCheck = true;
                                        standardService.isDefaultCheck = true;
                                        standardService.hasEdit = true;
                                    }
                                    standardServiceAdapter.setList(standardServices);
                                    onSelect();
                                } else {
                                    ToastUtil.showToast(CreateServicePackageSecondActivity.this, standardServiceResponse.getResultMsg());
                                }

                            }
                        });
    }

    private void requestCreateServicePack() {
        final String servicePackDesc = etServicePackDesc.getText().toString();
        String time = tvTime.getText().toString();
        String price = tvPrice.getText().toString();

        // The checks run in order and stop at the first failure. All of them run before showDilog,
        // so a rejected input never opens the dialog.
        if(TextUtils.isEmpty(time)){
            ToastUtil.showToast(this,"请输入服务时长");
            return;
        }

        if(MiscUitl.parseInt(time,0) == 0){
            ToastUtil.showToast(this,"服务时长不能为0");
            return;
        }

        if(TextUtils.isEmpty(price)){
            ToastUtil.showToast(this,"请输入售价");
            return;
        }

        // The entered price, parsed with a default of 0, may not exceed the adapter's total price.
        // For example, 300 against a total of 250 is rejected, while 250 passes.
        if(MiscUitl.parseInt(price,0) > standardServiceAdapter.getServicePackTotalPrice()){
            ToastUtil.showToast(this,"售价不得高于原价");
            return;
        }

        showDilog();

        // The body merges the first step's name, diseases, age range and sex from the cache with
        // this screen's description, duration, price and checked services.
        final CreateServicePackageBody createServicePackageBody = new CreateServicePackageBody();
        createServicePackageBody.packageName = servicePackageBodyCache.packageName;
        createServicePackageBody.diseases = servicePackageBodyCache.diseases;
        createServicePackageBody.ageRange = servicePackageBodyCache.ageRange;
        createServicePackageBody.sex = servicePackageBodyCache.sex;
        createServicePackageBody.desc = servicePackDesc;
        createServicePackageBody.duration = MiscUitl.parseInt(time);
        // The selling price is scaled by 100 like defaultPrice in AddServicePackActivity, so 180
        // is sent as 18000.
        createServicePackageBody.sellingPrice = MiscUitl.parseInt(price)*100;
        createServicePackageBody.serviceContents = standardServiceAdapter.getCheckedServiceList();

        QuiclyHttpUtils.createMap()
                .post()
                .setRequestJson(createServicePackageBody)
                .request("service-package/servicePackage/addServicePackage",
                        BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse baseResponse, String resultCode) {
                                dismissDialog();
                                if (success) {
                                    // On success, the router service ends the creation flow, and
                                    // this callback does not call finish itself.
                                    ServicePackPaths.SERVICE_PACK_SERVICE.navigation()
                                            .finishCreateServicePackageProcess(CreateServicePackageSecondActivity.this);
                                } else {
                                    ToastUtil.showToast(CreateServicePackageSecondActivity.this, baseResponse.getResultMsg());
                                }

                            }
                        });
    }

    @Override
    public void onEdit(StandardServiceResponse.StandardService standardService, int position) {
        goToEditService(standardService,position);
    }

    @Override
    public void onSelect() {
        tvServiceTotal.setText(standardServiceAdapter.getServicePackTotal());
        tvPrice.setHint("建议售价" + standardServiceAdapter.getAdviceServicePackTotalPrice());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is handled as one from AddServicePackActivity, the only activity this
        // screen starts for a result.
        if(resultCode == RESULT_OK) {
            StandardServiceResponse.StandardService standardService = (StandardServiceResponse.StandardService) data.getSerializableExtra(AddServicePackActivity.KEY_STANDARD_SERVICE);
            int position = data.getIntExtra(AddServicePackActivity.KEY_STANDARD_SERVICE_POSITON, -1);
            if(position == -1){//新添加的
                // A new item is appended and the whole list redrawn.
                standardServiceAdapter.getList().add(standardService);
                standardServiceAdapter.notifyDataSetChanged();
                onSelect();
            }else{
                // For an edit, only the name, description, price, count and edit flag are copied
                // onto the existing list object, so its other state is kept. The item is forced to
                // checked, and only that row is redrawn.
                StandardServiceResponse.StandardService local = standardServiceAdapter.getList().get(position);
                local.defaultPrice = standardService.defaultPrice;
                local.serviceDesc = standardService.serviceDesc;
                local.serviceName = standardService.serviceName;
                local.defaultTimes = standardService.defaultTimes;
                local.hasEdit = standardService.hasEdit;
                local.isCheck = true;
                standardServiceAdapter.notifyItemChanged(position);
                onSelect();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.next_btn) {
            requestCreateServicePack();
        } else if (id == R.id.tv_add_service) {
            goToEditService(null, -1);//传位置为-1，表示新添加的
        }
    }

    /**
     * A null service with position -1 opens an empty form for a new item. Otherwise the item and
     * its index are passed along for editing.
     */
    private void goToEditService(StandardServiceResponse.StandardService standardService,int position) {
        Intent intent = new Intent(this, AddServicePackActivity.class);
        intent.putExtra(AddServicePackActivity.KEY_STANDARD_SERVICE, standardService);
        intent.putExtra(AddServicePackActivity.KEY_STANDARD_SERVICE_POSITON, position);
        startActivityForResult(intent, REQUEST_CODE_EDIT_SERVICE);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Saves the adapter list, description and duration into the cache. setResult must run
        // before super.onBackPressed finishes the activity, or the previous step would not receive
        // the cache.
        servicePackageBodyCache.standardServices = standardServiceAdapter.getList();
        String servicePackDesc = etServicePackDesc.getText().toString();
        String time = tvTime.getText().toString();
        servicePackageBodyCache.desc = servicePackDesc;
        servicePackageBodyCache.duration = MiscUitl.parseInt(time,0);
        data.putExtra("key_service_pack_cache", servicePackageBodyCache);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
