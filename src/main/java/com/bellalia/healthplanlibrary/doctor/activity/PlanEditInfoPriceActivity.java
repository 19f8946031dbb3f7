/*
 * Lets the user edit a care plan's pricing options and save them to the server. The activity reads
 * its starting values from the launching Intent, including a serializable
 * `CareTemplateDetailDataNew`. A free switch swaps between a free panel and a priced panel. A
 * dialog sets the help count, and price editing goes to `PlanEditInfoActivity`, which hands back a
 * new price through `onActivityResult`. Saving posts one update object to `UPDATE_CARE_PLAN`. On
 * success the activity returns `RESULT_PRICE` with price, name and description, then finishes.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.http.bean.UpdateHealthPlan;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDayDialog;

public class PlanEditInfoPriceActivity extends BaseActivity implements View.OnClickListener {

    private final int GETGROUPFEE = 23;
    private String id_2;
    private RelativeLayout group_personal_data_top;
    private Button btn_back;
    private TextView tv_title, tv_right;

    private RelativeLayout layout_is_free, free_layout, not_free_layout, layout_give_three, layout_answer;
    private UISwitchButton ispush_free, ispush_give, ispush_answer;

    private LinearLayout layout_help, set_price_layout;
    private TextView tv_price, tv_helpnum;
    private RelativeLayout content_layout;
    private String groupId;

    //服务包价格
    private String price;
    private String description;
    private String careName;
    /**
     * Plan detail passed in by the caller; it supplies the shown price, help count and reply
     * count, and the help-count dialog writes back into it.
     */
    private CareTemplateDetailDataNew data;

    private String from;
    private String helpTimes = "0";
    /**
     * Message code that `mHandler` reacts to.
     */
    private final int QUERYCARETEMPLATEDETAIL = 2342;
    private int RESULT_CODE = 0;

    /**
     * Set as the result code on a successful save, and also the only result code
     * `onActivityResult` acts on.
     */
    public static final int RESULT_PRICE = 123;
    public static final int RESULT_NAME = 124;
    public static final int RESULT_DESC = 125;
    public static final int RESULT_DRUG = 126;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_edit_info_layout);
        from = getIntent().getStringExtra("from");
        id_2 = getIntent().getStringExtra("id");
        groupId = getIntent().getStringExtra("groupId");
        price = getIntent().getStringExtra("price");
        description = getIntent().getStringExtra("description");
        careName = getIntent().getStringExtra("careName");
        data = (CareTemplateDetailDataNew) getIntent().getSerializableExtra("data");
        // `findView` must run first, since `initView` attaches listeners to and writes into the
        // views it looks up.
        findView();
        initView();
    }


    private void initView() {

        ispush_free.setOnCheckedChangeListener(mOnCheckedChangeListener);
        ispush_answer.setOnCheckedChangeListener(mOnCheckedChangeListener);
        ispush_give.setOnCheckedChangeListener(mOnCheckedChangeListener);
        layout_help.setOnClickListener(this);
        set_price_layout.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // The stored price is divided by 100 with integer division, so a stored 12345 shows as
        // "￥123".
        tv_price.setText("￥" + Long.valueOf(data.getPrice()) / 100);
        tv_helpnum.setText(data.getHelpTimes() + "次");
        // The give switch starts on only when the reply count parses to a positive integer; null
        // or empty leaves it off.
        if (data != null && data.getReplyCount() != null && !data.getReplyCount().equals("") && Integer.valueOf(data.getReplyCount()) > 0) {
            ispush_give.setChecked(true);
        } else {
            ispush_give.setChecked(false);
        }
        // The free state comes from the `price` extra, not from `data`: absent, empty or at most
        // zero means free. The panels are set here directly so they match the switch's starting
        // state.
        if (price == null || price.equals("") || Integer.valueOf(price) <= 0) {
            ispush_free.setChecked(true);
            free_layout.setVisibility(View.VISIBLE);
            not_free_layout.setVisibility(View.GONE);
        } else {
            ispush_free.setChecked(false);
            free_layout.setVisibility(View.GONE);
            not_free_layout.setVisibility(View.VISIBLE);
        }
    }

    private void findView() {


        group_personal_data_top = (RelativeLayout) findViewById(R.id.group_personal_data_top);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        //是否免费问答
        layout_is_free = (RelativeLayout) findViewById(R.id.layout_is_free);
        ispush_free = (UISwitchButton) findViewById(R.id.ispush_free);
        content_layout = (RelativeLayout) findViewById(R.id.content_layout);

        free_layout = (RelativeLayout) findViewById(R.id.free_layout);
        layout_give_three = (RelativeLayout) findViewById(R.id.layout_give_three);
        ispush_give = (UISwitchButton) findViewById(R.id.ispush_give);
        layout_answer = (RelativeLayout) findViewById(R.id.layout_answer);
        // The answer row stays hidden; its switch shares the listener, but the listener ignores
        // it.
        layout_answer.setVisibility(View.GONE);
        ispush_answer = (UISwitchButton) findViewById(R.id.ispush_answer);
        not_free_layout = (RelativeLayout) findViewById(R.id.not_free_layout);
        set_price_layout = (LinearLayout) findViewById(R.id.set_price_layout);
        tv_price = (TextView) findViewById(R.id.tv_price);
        layout_help = (LinearLayout) findViewById(R.id.layout_help);
        tv_helpnum = (TextView) findViewById(R.id.tv_helpnum);

    }


    /**
     * Closes without saving and without setting a result.
     */
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            //点击保存
            requestUpdateCarePlan();
        } else if (id == R.id.layout_help) {
            //求助次数
            DrugDayDialog dialog = new DrugDayDialog(this, "求助次数", new String[]{"0", "1", "2", "3",
                    "4", "5", "6", "7", "8", "9", "10"}, 0);
            dialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String times = view.getTag() + "";
                    tv_helpnum.setText(times + "次");
                    data.setHelpTimes(times);
                }
            });
            dialog.show();
        } else if (id == R.id.set_price_layout) {
            //编辑价格
            Intent book_info_intent = new Intent(this, PlanEditInfoActivity.class);
            book_info_intent.putExtra("from", "price");
            book_info_intent.putExtra("id", id_2);
            book_info_intent.putExtra("groupId", groupId);
            book_info_intent.putExtra("careName", data.getCareName());
            book_info_intent.putExtra("price", String.valueOf(Long.valueOf(data.getPrice()) / 100));
            book_info_intent.putExtra("description", data.getCareDesc());
            startActivityForResult(book_info_intent, 100);
        }
    }

    /**
     * 修改服务包价格
     */
    public void requestUpdateCarePlan() {
        if (null != mDialog) {
            mDialog.show();
        }
        // Free means a price of 0. Otherwise the `price` field is used, falling back to `data`'s
        // stored price when it is null or empty. A non-numeric value makes `Integer.valueOf` throw
        // `NumberFormatException`.
        int price_2 = ispush_free.isChecked() ? 0 : Integer.valueOf(price != null && !price.equals("") ? price : String.valueOf(data.getPrice()));
        // Service code 3 is sent only when both the free and give switches are on. Free on with
        // give off sends 0.
        int patientService = ispush_free.isChecked() && ispush_give.isChecked() ? 3 : 0;
        // Reads the help count the dialog may have updated; `data` starts with the value from the
        // Intent.
        int help = Integer.valueOf(data.getHelpTimes());
        UpdateHealthPlan.UpdateHealthPlanPrice mUpdateHealthPlanPrice = new UpdateHealthPlan.UpdateHealthPlanPrice(id_2, patientService, help, price_2);
        // Posts the update as JSON. The callback always dismisses the progress dialog. On failure
        // it shows the server's message and keeps the screen open.
        QuiclyHttpUtils.createMap().post().setRequestJson(mUpdateHealthPlanPrice).request(HealthUrlConstants.UPDATE_CARE_PLAN, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse mResponse, String msg) {

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                if (success) {
                    UIHelper.ToastMessage(PlanEditInfoPriceActivity.this, "修改成功！");

                    Intent intent = new Intent();
                    // Returns the `price` field as currently held, not the `price_2` value that
                    // was sent.
                    intent.putExtra("price", price);
                    intent.putExtra("careName", careName);
                    intent.putExtra("description", description);

                    setResult(RESULT_PRICE, intent);

                    finish();
                } else {
                    UIHelper.ToastMessage(PlanEditInfoPriceActivity.this, mResponse.getResultMsg());
                }
            }
        });
    }

    /**
     * Handles `QUERYCARETEMPLATEDETAIL` messages. When `arg1` is 1 and the response reports
     * success, it shows the same toast, sets the same result and finishes as the save callback.
     * Any other `arg1` toasts `obj` as text.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QUERYCARETEMPLATEDETAIL) {//查询健康服务包详情
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        if (((BaseResponse) msg.obj).isSuccess()) {
                            UIHelper.ToastMessage(PlanEditInfoPriceActivity.this, "修改成功！");

                            Intent intent = new Intent();
                            intent.putExtra("price", price);
                            intent.putExtra("careName", careName);
                            intent.putExtra("description", description);

                            setResult(RESULT_PRICE, intent);

                            finish();
                        }
                    }
                } else {
                    UIHelper.ToastMessage(PlanEditInfoPriceActivity.this, msg.obj + "");
                }
            }
        }

    };

    /**
     * Only the free switch changes anything here: checked shows the free panel and hides the
     * priced one, unchecked does the reverse.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.ispush_free) {
                if (isChecked) {
                    not_free_layout.setVisibility(View.GONE);
                    free_layout.setVisibility(View.VISIBLE);
                } else {
                    not_free_layout.setVisibility(View.VISIBLE);
                    free_layout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any request code whose result is `RESULT_PRICE`. The `data` parameter here
        // shadows the field of the same name.
        if (resultCode == RESULT_PRICE) {
            price = data.getStringExtra("price");//100分为单位
            // The returned price is kept in hundredths and shown divided by 100, so "5000"
            // displays as "￥50". The stored value is what the next save sends.
            tv_price.setText("￥" + Integer.valueOf(price) / 100);
        }
    }
}
