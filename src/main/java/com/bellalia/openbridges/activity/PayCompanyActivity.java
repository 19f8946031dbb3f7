/*
 * Lets the user enter a whole-number amount and pay a payee from either the company or their own
 * balance, then passes the result to the payment dialog or the password setup flow. initView reads
 * the PayBridgeModel from the intent extra "model", fills in the payee header and the company
 * balance, and decides whether the small-amount authorization row is shown. The amount TextWatcher
 * and onItemClick share the mCount and isSelect fields, which drive the confirm button's look and
 * the amount read at confirm time. onClick writes the user's choices back into the model. A
 * PayState event with status 1, received on the main thread, closes the screen.
 */
package com.bellalia.openbridges.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.PayState;
import com.bellalia.openbridges.utils.ManagerPyPasswordUtil;
import com.bellalia.openbridges.utils.PayBridgeUtils;
import com.bellalia.openbridges.utils.PayToastUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayCompanyActivity extends PayBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	public ImageView iv_checkbox;
	public TextView tv_authorize;
	private TextView btn_confirm;
	TextView tv_integral,tv_appaction;
	private ClearEditText integral_edit;
	private LinearLayout reward_rank_lay;
	private CircleImageView user_avater;
	private TextView user_name, user_title;
	ImageView tv_litterapp;
	PayBridgeModel model;
	LinearLayout ll_open_add;
	ImageView open_iv_pay_company_select,open_iv_pay_selfp_select;
	/**
	 * Both flags are copied into the model: choiceCompany after every click, isSelectAuthorize
	 * only on confirm.
	 */
	boolean isSelectAuthorize,choiceCompany;//choiceCompany 为 true 时是机构支付
	RelativeLayout rl_authorize;
	boolean isPoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_paycompany);
		initView();
		// Registered here and unregistered in onDestroy, so PayState events arrive only while the
		// activity exists.
		EventBus.getDefault().register(this);
	}

	public void initView() {
		super.initView();		
		tv_integral = getViewById(R.id.tv_integral);
		user_avater = (CircleImageView) getViewById(R.id.user_avater);
		user_name = getViewById(R.id.user_name);
		user_title = getViewById(R.id.user_title);
		integral_edit = getViewById(R.id.integral_edit);
		integral_edit.addTextChangedListener(watcherIntegral);
		btn_confirm = getViewById(R.id.btn_confirm);
		tv_authorize = (TextView) findViewById(R.id.tv_authorize);
		tv_litterapp = (ImageView) findViewById(R.id.tv_litterapp);
		tv_appaction = (TextView) findViewById(R.id.tv_appaction);
		rl_authorize = (RelativeLayout) findViewById(R.id.rl_authorize);
		//机构和自己的钱包选择器
		open_iv_pay_selfp_select = (ImageView) findViewById(R.id.open_iv_pay_selfp_select);
		open_iv_pay_company_select =  (ImageView) findViewById(R.id.open_iv_pay_company_select);
		open_iv_pay_selfp_select.setOnClickListener(this);
		open_iv_pay_company_select.setOnClickListener(this);
		
		tv_authorize.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		ll_open_add = (LinearLayout) findViewById(R.id.ll_open_add);
		model = (PayBridgeModel) getIntent().getSerializableExtra("model");		
		// Company payment is the default until a selector image is tapped.
		choiceCompany = true;
		model.choiceCompany = choiceCompany;
		ll_open_add.setVisibility(View.GONE);
		iv_checkbox = (ImageView) getViewById(R.id.iv_checkbox);
		iv_checkbox.setOnClickListener(this);
		user_name.setOnClickListener(this);	
		isPoint = true;
		if(model != null) {
			if(model.payeeInfo!=null) {
				CustomImagerLoader.getInstance().loadNoholder(this,model.payeeInfo.headPic, user_avater, R.drawable.pay_head_icon, R.drawable.pay_head_icon);
				user_name.setText(model.payeeInfo.name);
			}
			tv_integral.setText(formatString(model.leftCompanyPoint));
			user_avater.setOnClickListener(this);	
			CustomImagerLoader.getInstance().loadNoholder(this,model.headPic, tv_litterapp, R.drawable.open_litterapp_defaut, R.drawable.open_litterapp_defaut);
			// The string "USE" means small-amount password-free payment is already on, so the
			// authorization row is hidden below. Any other value, or null, shows the row with an
			// unchecked box.
			if (!TextUtils.isEmpty(model.freePasswordFlag) && model.freePasswordFlag.equals("USE")){
				isSelectAuthorize = true;
			};
		}
		if (isSelectAuthorize){
			rl_authorize.setVisibility(View.GONE);
		}else{
			rl_authorize.setVisibility(View.VISIBLE);
			iv_checkbox.setImageResource(R.drawable.open_not_select);
		}
		reward_rank_lay = (LinearLayout) getViewById(R.id.reward_rank_lay);
		reward_rank_lay.setOnClickListener(this);
		hideKeyBoard();
	}

	/**
	 * Turns a digit-only string into a grouped display value, for example "1234567" becomes
	 * "1,234,567". Empty, "null", non-digit text and values past Integer.MAX_VALUE all give "0".
	 * An overflow throws NumberFormatException from parseInt, which the catch turns into "0".
	 */
	public static String formatString(String value) {
		if (TextUtils.isEmpty(value) || TextUtils.equals("", value) || TextUtils.equals("null", value)) {
			return "0";
		}
		try {
			if(isNumeric(value)){
				int valueint = Integer.parseInt(value);
				DecimalFormat decimalFormat = new DecimalFormat("#,###");
				return decimalFormat.format(valueint);
			}
		} catch (Exception e) {
			return "0";
		}
		return "0";
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PayState payState) {
		if(payState.status == -100){

		}else if(payState.status == 1){
			finish();
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so that the exit uses push_bottom_out with no enter animation.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int i = view.getId();
		if(i == R.id.btn_confirm){
			// Empty field and no amount typed; clearing the field also clears mCount.
			if (TextUtils.isEmpty(integral_edit.getText().toString()) && TextUtils.equals("",  mCount)) {
				ToastUtil.showToast(this, "请输入转账金额");
				return;
			}
			// Catches all-zero input such as "0", "000" or "-0" before the digit check, so it gets
			// the "≥1" message instead of the format message.
			if (!TextUtils.isEmpty(integral_edit.getText().toString()) && integral_edit.getText().toString().matches("[+-]?0+")) {
				ToastUtil.showToast(this, "请输入≥1");
				return;
			}
			if(isSelectAuthorize && model != null){
				model.setFreePassword = isSelectAuthorize;
			}
			// isNumeric rejects signs, decimals and spaces, so "12.5" or "+3" stops here. An empty
			// field passes, because the pattern matches the empty string.
			if (!isNumeric(integral_edit.getText().toString())) {
				ToastUtil.showToast(this, "请输入数字格式");
				return;
			}
			if(!NetUtil.checkNetworkEnable(this)){
				ToastUtil.showToast(this, "网络异常，请检查您的网络设置");
				return;
			}
			// mCount wins over the field. It holds the text typed, and is cleared with the field.
			try {
				if (!TextUtils.isEmpty(mCount)){
					// Values above Integer.MAX_VALUE throw here and are reported as a format
					// error.
					model.feeAmount = Integer.parseInt(mCount);
				}else if (!TextUtils.isEmpty(integral_edit.getText())) {
					model.feeAmount = Integer.parseInt(integral_edit.getText().toString());
				}
			} catch (NumberFormatException e) {
				ToastUtil.showToast(this, "请输入数字格式");
				return;
			}
			
			//判断余额和转账金额
			if (!PayToastUtils.enougthMoney(PayCompanyActivity.this, model,false)) {
				return;
			}
			ManagerPyPasswordUtil.getInstance();
			// When a payment password exists, the pay dialog opens. The page then stays open only
			// for password-free small amounts: with limit 200, an amount of 200 keeps it open and
			// 201 closes it.
			if (ManagerPyPasswordUtil.isSetPassword(PayCompanyActivity.this)){
				  PayBridgeUtils.startPayDialog(PayCompanyActivity.this, model);
				  //当开启小额免密
				  if (model.freePasswordFlag!=null  && model.freePasswordFlag.equals("USE") && model.feeAmount <= model.limit ){
					  //当启用小额免密 且 输入的金额不超过小额限制时，则不关闭当前页面
				  }else{
					  finish();
				  }

			} else {
				// When no password is set, the model is handed to the password utility instead of
				// the pay dialog.
				ManagerPyPasswordUtil.isPasswordSet(PayCompanyActivity.this, model,true,true);
			}
		}else if(i == R.id.iv_checkbox){
			// Toggles only the checkbox image and model.canSetFreePassword. The setFreePassword
			// flag is copied into the model at confirm time.
			isSelectAuthorize = !isSelectAuthorize;
			if (isSelectAuthorize) {
				iv_checkbox.setImageResource(R.drawable.open_select);
				model.canSetFreePassword = true;
			} else {
				iv_checkbox.setImageResource(R.drawable.open_not_select);
				model.canSetFreePassword = false;
			}
		}else if(i == R.id.tv_authorize){
			startActivity(new Intent(this, PayIssutrateActivity.class));
		}else if(i == R.id.tv_cancel){
			finish();

		}else if(i == R.id.iv_close){
			finish();

		}else if(i == R.id.open_iv_pay_selfp_select){
			choiceCompany = false;
			isPoint = true;
			open_iv_pay_selfp_select.setBackgroundResource(R.drawable.open_maxpay_pointw);//open_maxpay_pointw:选中
			open_iv_pay_company_select.setBackgroundResource(R.drawable.close_pay_selectpaymethod);//close_pay_selectpaymethod:未选中

		}else if(i == R.id.open_iv_pay_company_select){
			choiceCompany = true;
			isPoint = false;
			open_iv_pay_selfp_select.setBackgroundResource(R.drawable.close_pay_selectpaymethod);
			open_iv_pay_company_select.setBackgroundResource(R.drawable.open_maxpay_pointw);
		}
		// Clicks that match none of the branches also reach this line, so the model always ends up
		// with the current choice.
		model.choiceCompany = choiceCompany;
	}
	/**
	 * Matches zero or more ASCII digits, so the empty string counts as numeric.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	private String mCount = "";
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// setText fires the watcher at once, before isSelect becomes true. The background set on
		// the next line overrides whatever the watcher chose.
		integral_edit.setText("");
		btn_confirm.setBackgroundResource(R.drawable.opencorner_blue_bg);
		btn_confirm.setEnabled(true);
		isSelect = true;
	}
	private boolean isSelect;
	// 监听转账金额输入.
	TextWatcher watcherIntegral = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Non-empty text stores the amount in mCount and clears isSelect. Empty text clears
			// mCount only when no list item was selected; otherwise it keeps mCount and the blue
			// button.
			String point = integral_edit.getText().toString();
			if (!TextUtils.isEmpty(point)) {
					btn_confirm.setBackgroundResource(R.drawable.opencorner_blue_bg);
					btn_confirm.setOnClickListener(PayCompanyActivity.this);
					mCount = point;
					isSelect = false;
			} else {
				if (!isSelect) {
					btn_confirm.setBackgroundResource(R.drawable.open_corner_light_blue_bg);
					mCount = "";
				} else {
					btn_confirm.setBackgroundResource(R.drawable.opencorner_blue_bg);
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	@Override
	public Object doInBackground(int what) throws HttpException {
		return super.doInBackground(what);
	}
	@Override
    public void onSuccess(int what, Object obj) {
		// mDialog is inherited. Both callbacks dismiss it, and onFailure first lets the base class
		// handle the error.
		mDialog.dismiss();
    }
 
    @Override
    public void onFailure(int what, int i1, Object obj) {
    	super.onFailure(what, i1, obj);
    	mDialog.dismiss();
    }

	private void hideKeyBoard() {
		//隐藏键盘
		integral_edit.clearFocus();
		// Focus is cleared first, then the soft keyboard is hidden using the amount field's window
		// token.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
		inputMethodManager .hideSoftInputFromWindow(integral_edit.getWindowToken(),0);//将软键盘隐藏
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
