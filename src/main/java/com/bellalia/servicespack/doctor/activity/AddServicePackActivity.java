/*
 * Collects the name, price, count and description of one service item, either blank for a new item
 * or prefilled from a StandardService passed in the launching Intent. On save it validates the
 * input and returns the item and its list position through setResult. The extras under
 * KEY_STANDARD_SERVICE and KEY_STANDARD_SERVICE_POSITON are read in onCreate and written back in
 * the result, so the caller can tell a new item (position -1) from an edited one. initView has to
 * run after the extras are read, because it fills the fields from standardService.
 */
package com.bellalia.servicespack.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.StandardServiceResponse;

public class AddServicePackActivity extends BellaLiaBaseActivity {

    /**
     * The launching Intent and the result Intent use the same extra keys, and the caller reads the
     * result back with these constants.
     */
    public static final String KEY_STANDARD_SERVICE = "key_standard_service";

    public static final String KEY_STANDARD_SERVICE_POSITON = "key_standard_service_positon";

    TextView mNewCreate;
    EditText mTvName;
    EditText mTvPrice;
    EditText mTvNum;
    EditText mEtServicePackDesc;

    /**
     * Set only when the edited item has serviceType 1. It locks the name field and adds the
     * 200-500 price check on save.
     */
    private boolean isEditServicePack = false;

    private StandardServiceResponse.StandardService standardService;
    private int editPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_package);
        standardService = (StandardServiceResponse.StandardService) getIntent().getSerializableExtra(KEY_STANDARD_SERVICE);
        // Falls back to -1 when the extra is absent, which the save handler treats as creating a
        // new item.
        editPosition = getIntent().getIntExtra(KEY_STANDARD_SERVICE_POSITON, -1);
        initView();
        setListener();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        mNewCreate = (TextView) findViewById(R.id.new_create);
        mNewCreate.setText("保存");
        mNewCreate.setVisibility(View.VISIBLE);
        mTvName = (EditText) findViewById(R.id.tv_name);
        mTvPrice = (EditText) findViewById(R.id.tv_price);
        mTvNum = (EditText) findViewById(R.id.tv_num);
        mEtServicePackDesc = (EditText) findViewById(R.id.et_service_pack_desc);

        if (standardService == null) {
            title.setText("添加自定义服务");
        } else {
            title.setText("编辑服务");
            mTvName.setText(standardService.serviceName);
            mTvName.setSelection(mTvName.getText().length());
            mEtServicePackDesc.setText(standardService.serviceDesc);
            mEtServicePackDesc.setSelection(mEtServicePackDesc.getText().length());
            // A stored price of "0" or a count of 0 shows as an empty field, not a zero. After
            // each field is filled, the cursor moves to the end of its text.
            if ("0".equals(standardService.getServicePrice())) {
                mTvPrice.setText("");
            } else {
                mTvPrice.setText(standardService.getServicePrice());
            }
            mTvPrice.setSelection(mTvPrice.getText().length());
            if (standardService.defaultTimes == 0) {
                mTvNum.setText("");
            } else {
                mTvNum.setText(standardService.defaultTimes + "");
            }
            mTvNum.setSelection(mTvNum.getText().length());

            if(standardService.serviceType == 1){
                isEditServicePack = true;
                mTvName.setEnabled(false);
            }else{
                mTvName.setEnabled(true);

            }
        }

    }


    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.new_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serviceName = mTvName.getText().toString();
                String tag = mEtServicePackDesc.getText().toString();
                String price = mTvPrice.getText().toString();
                String num = mTvNum.getText().toString();

                if(TextUtils.isEmpty(serviceName)){
                    ToastUtil.showToast(AddServicePackActivity.this,"请输入服务名称");
                    return;
                }

                if(TextUtils.isEmpty(price)){
                    ToastUtil.showToast(AddServicePackActivity.this,"请输入服务单价");
                    return;
                }

                // A price that cannot be parsed becomes 0, so for a serviceType 1 item it fails
                // the range check. For example, 150 and 600 are rejected, while 200 and 500 pass.
                int servicePrice = MiscUitl.parseInt(price,0);
                if(isEditServicePack && (servicePrice<200 || servicePrice>500)){
                    ToastUtil.showToast(AddServicePackActivity.this,"服务价格区间为200-500");
                    return;
                }

                if(TextUtils.isEmpty(num)){
                    ToastUtil.showToast(AddServicePackActivity.this,"请输入服务次数");
                    return;
                }

                // An empty count was already rejected above, so this step catches a count of zero
                // or an unparseable one, which also parses to 0.
                int times = MiscUitl.parseInt(num,0);
                if(times == 0){
                    ToastUtil.showToast(AddServicePackActivity.this,"服务次数不能为0");
                    return;
                }

                if(TextUtils.isEmpty(tag)){
                    ToastUtil.showToast(AddServicePackActivity.this,"请输入服务说明");
                    return;
                }

                //表示新添加的服务
                if(editPosition == -1){
                    // Only a new item gets a fresh object with serviceType 8, marked checked. When
                    // editing, the deserialized copy from the Intent is updated and returned
                    // instead.
                    standardService = new StandardServiceResponse.StandardService();
                    standardService.serviceType = 8;
                    standardService.isCheck = true;
                }

                standardService.defaultTimes = MiscUitl.parseInt(num);
                // The price is stored scaled by 100, so an entry of 250 becomes a defaultPrice of
                // 25000.
                standardService.defaultPrice = MiscUitl.parseInt(price) * 100;
                standardService.serviceName = serviceName;
                standardService.serviceDesc = tag;
                standardService.hasEdit = true;

                Intent data = new Intent();
                // Returning the original position lets the caller either append the item (-1) or
                // overwrite its entry at that index.
                data.putExtra(KEY_STANDARD_SERVICE, standardService);
                data.putExtra(KEY_STANDARD_SERVICE_POSITON, editPosition);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

}
