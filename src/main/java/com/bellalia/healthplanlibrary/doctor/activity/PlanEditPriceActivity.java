/*
 * Provides a price entry screen for a care plan. The user types whole units, and the code converts
 * them to hundredths by multiplying by 100. On creation it fills in any price from the Intent and
 * fetches the allowed range for the given `unionId`. Confirming checks that the field is non-empty
 * and that the price is inside that range, then posts the update and returns `RESULT_PRICE` with
 * an empty Intent.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.UnionPriceRangeResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.UpdateHealthPlan;

import java.util.HashMap;
import java.util.Map;

public class PlanEditPriceActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private TextView tv_title;
    private TextView tv_right;
    private EditText priceEt;
    private ImageView closeIv;
    private String price;
    private String unionId;
    private String packId;


    public static final int RESULT_PRICE = 123;
    private TextView tv_fanwei;
    /**
     * Allowed range in hundredths. Both stay 0 until a range response arrives, and the range check
     * applies only once the max is positive.
     */
    private int carePlanMin, carePlanMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_plan_edit_price);
        // Views must be looked up before the Intent price is written into `priceEt`.
        initView();
        packId = getIntent().getStringExtra("id");
        unionId = getIntent().getStringExtra("unionId");
        price = getIntent().getStringExtra("price");
        if (!TextUtils.isEmpty(price)) {
            priceEt.setText(price);
            // Places the cursor after the filled-in text.
            priceEt.setSelection(price.length());
        }
        requestPriceRange(unionId);

    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        priceEt = (EditText) findViewById(R.id.edit_price);
        tv_fanwei = (TextView) findViewById(R.id.tv_fanwei);
        closeIv = (ImageView) findViewById(R.id.iv_close);
        closeIv.setOnClickListener(this);
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds text.
                if (!TextUtils.isEmpty(priceEt.getText().toString())) {
                    closeIv.setVisibility(View.VISIBLE);
                } else {
                    closeIv.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            //点击确定
            requestUpdateCarePlan();
        } else if (id == R.id.iv_close) {
            priceEt.setText("");
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    /**
     * 获取服务包价格范围
     */
    public void requestPriceRange(String unionId) {
        // The callback always dismisses this progress dialog before looking at the result.
        showDilog();
        Map<String,String> map = new HashMap<String,String>();
        map.put("unionId",unionId);
        // Passes pack type "2" along with the `unionId`.
        map.put("packType","2");//服务包类型
        String url = HealthUrlConstants.GET_PRICE_RANGE;
        QuiclyHttpUtils.createMap(map).get().request(url, UnionPriceRangeResponse.class, new QuiclyHttpUtils.Callback<UnionPriceRangeResponse>() {
            @Override
            public void call(boolean success, UnionPriceRangeResponse mResponse, String msg) {
                dismissDialog();
                if (success) {
                    // A response without `data` leaves the range at 0, so no range is shown or
                    // enforced.
                    if (mResponse.data == null) {
                        return;
                    }
                    carePlanMin = mResponse.data.min;
                    carePlanMax = mResponse.data.max;
                    // Bounds from the server are divided by 100 with integer division, so min 1000
                    // and max 50000 show as "价格范围：10-500".
                    if (carePlanMin >= 0 && carePlanMax > 0) {
                        //单位是分，先除以100
                        int min = carePlanMin/100;
                        int max = carePlanMax/100;
                        tv_fanwei.setText("价格范围：" + min + "-" + max);
                    }
                } else {
                    UIHelper.ToastMessage(PlanEditPriceActivity.this, mResponse.getResultMsg());
                }
            }
        });
    }

    /**
     * 修改服务包价格
     */
    public void requestUpdateCarePlan() {

        if (TextUtils.isEmpty(priceEt.getText().toString())) {
            ToastUtil.showToast(PlanEditPriceActivity.this, "请填写价格！");
            return;
        }
        //换算成分，进行比较
        int priceFen = Integer.valueOf(priceEt.getText().toString()) * 100;
        // Both bounds are inclusive, so a price equal to the min or the max is accepted.
        if (carePlanMin >= 0 && carePlanMax > 0) {
            if (priceFen < carePlanMin || priceFen > carePlanMax) {
                ToastUtil.showToast(PlanEditPriceActivity.this, "设置价格不在价格范围内！");
                return;
            }
        }

        if (null != mDialog) {
            mDialog.show();
        }
        int patientService = 0;
        int help = 0;
        // Sends the new price with service code 0 and help count 0.
        UpdateHealthPlan.UpdateHealthPlanPrice mUpdateHealthPlanPrice = new UpdateHealthPlan.UpdateHealthPlanPrice(packId, patientService, help, priceFen);
        QuiclyHttpUtils.createMap().post().setRequestJson(mUpdateHealthPlanPrice).request(HealthUrlConstants.UPDATE_CARE_PLAN, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse mResponse, String msg) {

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                if (success) {
                    UIHelper.ToastMessage(PlanEditPriceActivity.this, "修改成功！");

                    Intent intent = new Intent();
                    // The result carries only the code and no extras.
                    setResult(RESULT_PRICE, intent);

                    finish();
                } else {
                    UIHelper.ToastMessage(PlanEditPriceActivity.this, mResponse.getResultMsg());
                }
            }
        });
    }
}
