/*
 * Lets the user edit one extra service package passed in by a caller and hands the edited object
 * back. startForResult packs the bean and its list position into the intent; onCreate reads both
 * before initView fills the name, price, ask-times and enable switch from the bean, and
 * setListener wires the back button and the save title. Saving validates the fields, writes them
 * into the same bean and returns it with the unchanged position, so the caller can replace the
 * item at that index.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.OpenServiceBody;

public class EditExtraServiceActivity extends BellaLiaBaseActivity {

    /**
     * Intent keys used by both the launch intent and the result intent, so the caller reads the
     * result with the same names it used to start.
     */
    public static final String KEY_EXTRA_SERVICE = "key_extra_service";
    public static final String KEY_EXTRA_SERVICE_POSITON = "key_extra_service_positon";

    TextView mTvName;
    EditText mTvPrice;
    EditText mEtNumber;
    TextView mEtServiceRemark;
    Switch uiSwitchButton;

    /**
     * Bean read from the launch intent; saving changes its fields in place and sends it back.
     */
    private OpenServiceBody.ExtPacksBean extService;
    /**
     * List index from the caller, -1 when the extra is absent; it is echoed unchanged in the
     * result.
     */
    private int editPosition;
    TextView mTvLimit;
    TextView mNewCreate;

    /**
     * service must be non-null because initView reads its fields right away, and requestCode comes
     * back in the caller's onActivityResult.
     */
    public static void startForResult(Activity context,
                                      OpenServiceBody.ExtPacksBean service,
                                      int position,
                                      int requestCode) {


        Intent intent = new Intent(context, EditExtraServiceActivity.class);
        intent.putExtra(KEY_EXTRA_SERVICE, service);
        intent.putExtra(KEY_EXTRA_SERVICE_POSITON, position);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_extra_service);
        // Must run before initView, which reads extService's fields.
        extService = (OpenServiceBody.ExtPacksBean) getIntent().getSerializableExtra(KEY_EXTRA_SERVICE);
        editPosition = getIntent().getIntExtra(KEY_EXTRA_SERVICE_POSITON, -1);
        initView();
        setListener();
    }

    private void initView(){
        TextView uiTitle = (TextView)findViewById(R.id.title);
        uiTitle.setText("编辑服务");
        mNewCreate = (TextView)findViewById(R.id.right_title);
        mNewCreate.setText("保存");
        mNewCreate.setVisibility(View.VISIBLE);
        mTvLimit = (TextView)findViewById(R.id.tv_limit);
        mTvName = (TextView)findViewById(R.id.tv_name);
        mTvPrice = (EditText)findViewById(R.id.et_price);
        mEtNumber = (EditText)findViewById(R.id.et_num);
        mEtServiceRemark = (TextView)findViewById(R.id.et_service_remark);
        uiSwitchButton = (Switch)findViewById(R.id.sb_enable);

        mTvName.setText(extService.name);
        mTvPrice.setText(extService.transformServicePrice());
        // Puts the cursor after the prefilled text so typing appends to it.
        mTvPrice.setSelection(mTvPrice.getText().length());
        mEtNumber.setText(extService.askTimes + "");

        mEtNumber.setSelection(mEtNumber.getText().length());
        uiSwitchButton.setChecked(extService.enable);
        uiSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // the state is read when saving
            }
        });
    }

    private void setListener(){
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mTvName.getText().toString();
                String price = mTvPrice.getText().toString();
                String askTimesStr = mEtNumber.getText().toString();
                // Checks run in the order name, price, count; the first empty field shows its
                // toast and stops the save.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(EditExtraServiceActivity.this, "请输入服务名称");
                    return;
                }

                if (TextUtils.isEmpty(price)) {
                    ToastUtil.showToast(EditExtraServiceActivity.this, "请输入价格");
                    return;
                }

                if (TextUtils.isEmpty(askTimesStr)) {
                    ToastUtil.showToast(EditExtraServiceActivity.this, "请输入对话次数");
                    return;
                }


                int askTimes = MiscUitl.parseInt(askTimesStr, 0);
                // The count must end up between 1 and 100 inclusive, so "100" passes while "0" and
                // "101" are rejected.
                if (askTimes < 1 || askTimes > 100) {
                    ToastUtil.showToast(EditExtraServiceActivity.this, "对话次数请输入1-100数字");
                    return;
                }

                // Fields are written only after every check has passed, so a rejected save leaves
                // the bean untouched.
                extService.enable = uiSwitchButton.isChecked();
                // The stored price is the parsed number times 100, so an entry of "25" is saved as
                // 2500.
                extService.price = MiscUitl.parseInt(price) * 100;
                extService.name = name;
                extService.askTimes = MiscUitl.parseInt(askTimesStr, 0);
                Intent intent = new Intent();
                intent.putExtra(KEY_EXTRA_SERVICE, extService);
                intent.putExtra(KEY_EXTRA_SERVICE_POSITON, editPosition);
                // -1 is Activity.RESULT_OK; the intent carries the edited bean and its original
                // position.
                setResult(-1, intent);
                finish();
            }
        });
    }
}
