/*
 * Edits one field of a care plan (price, name or description), chosen by the "from" extra, and
 * hands the new value back to the calling screen as an activity result. onCreate reads the current
 * values from the intent, fills the inputs, shows only the input for the chosen field and sets
 * RESULT_CODE. In price mode it also asks HttpCommClient for the group's fee range, which mHandler
 * turns from fen into yuan. On submit, a price is checked against that range and returned in fen
 * with no network call. A name or description is length-checked, then posted by
 * requestUpdateCarePlan, and the activity finishes only after the server reports success.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetGroupFeeResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.UpdateHealthPlan;

/**
 *  计划修改页面
 */
public class PlanEditInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private TextView tv_fanwei;
    private EditText edit_price;
    private EditText edit_name;
    private EditText edit_desc;
    private Button btn_submit;
    private TextView tv_length;
    /**
     * Plan id sent with every update request.
     */
    private String id_2;
    /**
     * Mode selector: "price", "name" or "description"; any other value leaves RESULT_CODE at 0 and
     * matches no submit branch.
     */
    private String from;
    private String groupId;
    /**
     * Holds the yuan text from the intent; a price submit replaces it with a fen string, and a
     * name or description submit sets it to null so that result carries no price.
     */
    private String price;
    private String description;
    private String careName;

    /**
     * Message codes that mHandler's switch tells apart; the fee request is tagged with
     * GETGROUPFEE.
     */
    private final int GETGROUPFEE=23;
    private final int QUERYCARETEMPLATEDETAIL = 2342;

    /**
     * 调到信息修改
     */
    private int RESULT_CODE=0;//回传结果码
    /**
     * onCreate copies one of these into RESULT_CODE, so the caller learns from the result code
     * which field changed.
     */
    public static final int RESULT_PRICE=123;//回传价格修改
    public static final int RESULT_NAME=124;//回传名称修改
    public static final int RESULT_DESC=125;//回传简介修改
    public static final int RESULT_DRUG=126;//回传药材修改

    /**
     * Range in yuan once mHandler has converted it; both stay 0 until a valid response arrives,
     * and isPriceInRange then uses its default range.
     */
    private int carePlanMax;//最大价格
    private  int carePlanMin;//最小价格

    /**
     * Built at field setup on the UI thread, so its messages run on the main looper and can touch
     * views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETGROUPFEE:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // arg1 == 1 marks a delivered response; otherwise obj is shown as error text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetGroupFeeResponse getGroupFeeResponse = (GetGroupFeeResponse) msg.obj;
                            if (getGroupFeeResponse.isSuccess() && (getGroupFeeResponse.getData()!=null)) {
                                carePlanMin=getGroupFeeResponse.getData().getCarePlanMin();
                                carePlanMax=getGroupFeeResponse.getData().getCarePlanMax();

                                // Example: min 100 and max 9999900 fen become 1 and 99999 yuan;
                                // integer division truncates, so 150 fen becomes 1.
                                if(carePlanMin >=0 && carePlanMax>0){//数据都大于0   显示范围
                                    carePlanMin=carePlanMin/100;//这个是以分为单位的，要以 元为单位，除100转换
                                    carePlanMax=carePlanMax/100;
                                    tv_fanwei.setVisibility(View.VISIBLE);
                                    tv_fanwei.setText("价格范围："+carePlanMin+"-"+carePlanMax);
                                }else{//没有数据  不显示控件
                                    tv_fanwei.setVisibility(View.GONE);
                                }
                            }
                        }
                    }else{
                        UIHelper.ToastMessage(PlanEditInfoActivity.this,msg.obj+"");
                    }
                    break;
                /**
                 * 编辑计划
                 */
                case QUERYCARETEMPLATEDETAIL:
                    if(mDialog!=null&&mDialog.isShowing())
                        mDialog.dismiss();
                    // On success this sends back the same result as the requestUpdateCarePlan
                    // callback.
                    if(msg.arg1==1){
                        if(msg.obj!=null){
                            BaseResponse baseResponse= (BaseResponse) msg.obj;
                            if(baseResponse.isSuccess()){
                                UIHelper.ToastMessage(PlanEditInfoActivity.this,"修改成功！");
                                Intent intent=new Intent();
                                intent.putExtra("price",price);
                                intent.putExtra("careName",careName);
                                intent.putExtra("description",description);
                                PlanEditInfoActivity.this.setResult(RESULT_CODE,intent);
                                finish();
                            }
                        }
                    }else{
                        UIHelper.ToastMessage(PlanEditInfoActivity.this,msg.obj+"");
                    }
                    break;
            }
        }};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_edit_info_price_layout);

        // Every extra may be null; the isEmpty checks below and the equals calls on string
        // literals handle null.
        from = getIntent().getStringExtra("from");
        id_2 = getIntent().getStringExtra("id");
        groupId = getIntent().getStringExtra("groupId");
        price = getIntent().getStringExtra("price");
        description = getIntent().getStringExtra("description");
        careName = getIntent().getStringExtra("careName");

        tv_fanwei = (TextView) getViewById(R.id.tv_fanwei);
        tv_fanwei.setVisibility(View.GONE);

        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_length = (TextView) getViewById(R.id.tv_length);
        edit_price = (EditText) getViewById(R.id.edit_price);
        edit_desc = (EditText) getViewById(R.id.edit_desc);
        edit_name = (EditText) getViewById(R.id.edit_name);
        btn_submit = (Button) getViewById(R.id.btn_submit);


        btn_submit.setOnClickListener(this);


        // Text is set before the watchers are added, so the watchers do not fire for it; the name
        // and description branches set the first counter value themselves.
        if (!TextUtils.isEmpty(price)) {
            edit_price.setText(price);
        }

        if (!TextUtils.isEmpty(description)) {
            edit_desc.setText(description);
        }

        if (!TextUtils.isEmpty(careName)) {
            edit_name.setText(careName);
        }

        // The three mode checks are independent ifs; each hides the inputs of the other modes.
        if ("price".equals(from)) {
            RESULT_CODE=RESULT_PRICE;
            edit_price.setVisibility(View.VISIBLE);
            edit_desc.setVisibility(View.GONE);
            edit_name.setVisibility(View.GONE);
            tv_length.setVisibility(View.GONE);
            tv_title.setText("修改价格");
            // A default label stays visible until the fee response replaces it or hides it.
            tv_fanwei.setVisibility(View.VISIBLE);
            tv_fanwei.setText("价格范围：1-99999");
            /**
             * 请求价格范围
             */
            HttpCommClient.getInstance().getGroupFee(context, mHandler, GETGROUPFEE, groupId);

        }
        if ("name".equals(from)) {
            RESULT_CODE=RESULT_NAME;
            edit_name.setVisibility(View.VISIBLE);
            tv_length.setVisibility(View.VISIBLE);
            edit_price.setVisibility(View.GONE);
            edit_desc.setVisibility(View.GONE);
            tv_fanwei.setVisibility(View.GONE);
            tv_title.setText("修改名称");
            if (!TextUtils.isEmpty(careName)) {
                // Remaining characters out of 50; a 12-character name shows 38.
                int length = 50 - careName.length();
                tv_length.setText(String.valueOf(length));
            }
        }
        if ("description".equals(from)) {
            RESULT_CODE=RESULT_DESC;
            edit_desc.setVisibility(View.VISIBLE);
            tv_length.setVisibility(View.VISIBLE);
            edit_price.setVisibility(View.GONE);
            edit_name.setVisibility(View.GONE);
            tv_fanwei.setVisibility(View.GONE);
            tv_title.setText("修改简介");
            if (!TextUtils.isEmpty(description)) {
                int length = 300 - description.length();
                tv_length.setText(String.valueOf(length));
            }
        }

        // Both watchers write to the one tv_length, which is correct because only one input is
        // visible in a given mode.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = 50 - s.length();
                tv_length.setText(String.valueOf(length));
                // Going past the limit turns the counter red, and onClick rejects the text.
                if (length >= 0) {
                    tv_length.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                } else {
                    tv_length.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = 300 - s.length();
                tv_length.setText(String.valueOf(length));
                if (length >= 0) {
                    tv_length.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                } else {
                    tv_length.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Closes without calling setResult, so the caller gets RESULT_CANCELED.
     */
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            /**
             * 价格修改
             */
            if ("price".equals(from)) {
                // Price mode never reaches requestUpdateCarePlan; every path in this branch
                // returns.
                price = edit_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    UIHelper.ToastMessage(this, "价格不能为空，请输入");
                    return;
                }
                //检查数据范围
                else if(isPriceInRange(price)){

                    if (!TextUtils.isEmpty(price)) {
                        // Yuan to fen: "120" becomes "12000". The text already parsed in
                        // isPriceInRange, so this parse cannot throw.
                        price = String.valueOf(Integer.parseInt(price) * 100);
                    }
                    Intent intent=new Intent();
                    intent.putExtra("price",price);
                    PlanEditInfoActivity.this.setResult(RESULT_CODE,intent);
                    finish();
                    return;

                }else{
                    UIHelper.ToastMessage(this, "修改价格不在价格范围内，请重新输入");
                    return ;// 结束方法

                }
            }

            /**
             * 名称修改
             */
            if ("name".equals(from)) {
                // Cleared so the result intent does not carry the stale price from the intent.
                price=null;
                careName = edit_name.getText().toString();
                if (TextUtils.isEmpty(careName)) {
                    UIHelper.ToastMessage(this, "名称不能为空，请输入");
                    return;
                } else if (careName.length() > 50) {
                    UIHelper.ToastMessage(this, "字数超过显示");
                    return;
                }
            }
            /**
             * 简介修改
             */
            if ("description".equals(from)) {
                price=null;
                description = edit_desc.getText().toString();

                if (TextUtils.isEmpty(description)) {
                    UIHelper.ToastMessage(this, "简介不能为空，请输入");
                    return;
                } else if (description.length() > 300) {
                    UIHelper.ToastMessage(this, "字数超过显示");
                    return;
                }
            }
            // Reached only in name or description mode after validation passes.
            requestUpdateCarePlan();
        }

    }

    /**
     * Inclusive range check. It uses the server range when the handler has stored a valid one,
     * else 1-99999. With range 10-500, "10" passes, "9" fails, and "abc" or a number too large for
     * an int fails through the caught exception.
     */
    private boolean isPriceInRange(String value) {
        int min = 1;
        int max = 99999;
        if (carePlanMin >= 0 && carePlanMax > 0) {
            min = carePlanMin;
            max = carePlanMax;
        }
        try {
            int v = Integer.parseInt(value);
            return v >= min && v <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows the dialog, builds the JSON body for the active field from id_2 and the edited text,
     * and posts it; the callback dismisses the dialog and either returns the result or shows the
     * server's message.
     */
    public void requestUpdateCarePlan() {
        if (mDialog != null) {
            mDialog.show();
        }

        QuiclyHttpUtils utils = null;
        if ("name".equals(from)) {
            UpdateHealthPlan.UpdateHealthPlanName updateHealthPlanName = new UpdateHealthPlan.UpdateHealthPlanName(id_2,careName);
            utils = QuiclyHttpUtils.createMap().post().setRequestJson(updateHealthPlanName);
        } else if("description".equals(from)){
            UpdateHealthPlan.UpdateHealthPlanDesc dec = new UpdateHealthPlan.UpdateHealthPlanDesc(id_2,description);
            utils = QuiclyHttpUtils.createMap().post().setRequestJson(dec);
        }

        // utils is set only in the name and description branches, which are the only modes onClick
        // sends here.
        utils.request(HealthUrlConstants.UPDATE_CARE_PLAN, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean suc, BaseResponse res, String rawData) {
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                if (suc) {
                    UIHelper.ToastMessage(PlanEditInfoActivity.this, "修改成功！");
                    Intent intent = new Intent();
                    // All three values go back; in these modes price is null and the field that
                    // was not edited keeps its value from the intent.
                    intent.putExtra("price", price);
                    intent.putExtra("careName", careName);
                    intent.putExtra("description", description);
                    PlanEditInfoActivity.this.setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    // On failure the activity stays open so the user can edit and resubmit.
                    UIHelper.ToastMessage(PlanEditInfoActivity.this, res.getResultMsg());
                }
            }
        });

    }
}
