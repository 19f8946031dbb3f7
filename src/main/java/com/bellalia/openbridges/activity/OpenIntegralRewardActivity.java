/*
 * An Android screen for rewarding a payee with points, fed by a PayBridgeModel passed as the
 * "model" intent extra. It shows payee and app details and offers preset amounts from preferences
 * in a grid plus a free-entry field. It also offers a choice between personal points and company
 * coins and a password-free authorization toggle. The grid, the text watcher and the confirm
 * handler share the chosen amount through mCount. Confirm validates it, writes it into the model,
 * then hands off to the pay dialog or to password setup. The screen closes itself when a PayState
 * event with status 1 arrives on the EventBus.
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
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.adapter.OpenIntegralPackageAdapter;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.PayState;
import com.bellalia.openbridges.utils.ManagerPyPasswordUtil;
import com.bellalia.openbridges.utils.PayBridgeUtils;
import com.bellalia.openbridges.utils.PayToastUtils;
import com.bellalia.openbridges.utils.PreferencesManager;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenIntegralRewardActivity extends PayBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	public static final int GET_COMPANY_POINT_HANDLER =101;
	private CircleImageView user_avater;
	private TextView user_name;
	private ClearEditText integral_edit;
	private LinearLayout reward_rank_lay;
	private NoScrollerGridView integral_gridview;
	OpenIntegralPackageAdapter mAdapter;
	private TextView btn_confirm;
	/**
	 * True when the current amount came from a grid tap rather than typing; the text watcher uses
	 * it to decide whether an emptied field also clears mCount.
	 */
	private boolean isSelect;
	public TextView tv_authorize;
	public ImageView iv_checkbox;
    /**
     * Starts true when the model's freePasswordFlag is "USE", which hides the authorization row;
     * otherwise the checkbox toggles it.
     */
    boolean isSelectAuthorize;
	ImageView tv_litterapp;
	TextView tv_appaction;
	PayBridgeModel model;
	ImageView open_iv_pay_selfp_select;
	ImageView open_iv_pay_company_select;
	RelativeLayout rl_authorize;
    /**
     * Payment source chosen by the two radio-style images: false for personal points, true for
     * company coins; copied into the model at the end of onClick.
     */
    boolean choiceCompany;
    TextView open_tv_pay_last_self;
    TextView open_tv_pay_last;
	public static final String appIdFlag = "appId";
	public static final String oderIdFlag = "oderId";
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.open_activity_integral_reward);
			initView();
			EventBus.getDefault().register(this);
		}
		@Override
		public void initView() {
			super.initView();
			setTitle("积分打赏");
			user_avater = getViewById(R.id.user_avater);
			user_name = getViewById(R.id.user_name);
			integral_edit = (ClearEditText)getViewById(R.id.integral_edit);
			integral_edit.addTextChangedListener(watcherIntegral);
			integral_gridview = (NoScrollerGridView)getViewById(R.id.integral_gridview);
			integral_gridview.setOnItemClickListener(this);
			btn_confirm = (TextView)getViewById(R.id.btn_confirm);
			tv_authorize = (TextView) findViewById(R.id.tv_authorize);
			tv_litterapp = (ImageView) findViewById(R.id.tv_litterapp);
			tv_appaction = (TextView) findViewById(R.id.tv_appaction);
			rl_authorize = (RelativeLayout) findViewById(R.id.rl_authorize);
			tv_authorize.setOnClickListener(this);
			btn_confirm.setOnClickListener(this);
			open_iv_pay_selfp_select= (ImageView) findViewById(R.id.open_iv_pay_selfp_select);
			open_iv_pay_company_select= (ImageView) findViewById(R.id.open_iv_pay_company_select);
			open_iv_pay_selfp_select.setOnClickListener(this);
			open_iv_pay_company_select.setOnClickListener(this);
			open_tv_pay_last_self= (TextView) findViewById(R.id.open_tv_pay_last_self);
			open_tv_pay_last= (TextView)  findViewById(R.id.open_tv_pay_last);
			findViewById(R.id.iv_close).setOnClickListener(this);

			// May be null; most setup below is guarded, but the order pay type and every confirm
			// path write into it.
			model = (PayBridgeModel) getIntent().getSerializableExtra("model");
			findViewById(R.id.rl_companypay).setVisibility(View.VISIBLE);
			iv_checkbox = getViewById(R.id.iv_checkbox);
			iv_checkbox.setOnClickListener(this);
			mAdapter = new OpenIntegralPackageAdapter(this);
			mAdapter.setUnit("");
			integral_gridview.setAdapter(mAdapter);
			// The stored preference is a comma-separated list, so a value such as "10,50,100"
			// becomes three grid cells holding the strings "10", "50" and "100".
			String[] packages =PreferencesManager.getInstance(this).get("plays").split(",");
			mAdapter.addData(Arrays.asList(packages));
			mAdapter.notifyDataSetChanged();
			user_name.setOnClickListener(this);
			if(model!=null){
			// accountType lists the allowed sources: 1 keeps the personal-points row, 2 keeps the
			// company row. An empty or null list leaves both rows visible.
			if(model.accountType!=null&&model.accountType.size()>0) {
				if (!model.accountType.contains(1)) {
					findViewById(R.id.open_rl_selfpay).setVisibility(View.GONE);
				}
				if (!model.accountType.contains(2)) {
					findViewById(R.id.rl_companypay).setVisibility(View.GONE);
				}
			}
			tv_appaction.setText(model.appName);
			if(model.payeeInfo!=null) {
                CustomImagerLoader.getInstance();
                CustomImagerLoader.loadNoholder(this, model.payeeInfo.headPic, user_avater,R.drawable.pay_head_icon,R.drawable.pay_head_icon);
				user_name.setText(model.payeeInfo.name);
			}
			user_avater.setOnClickListener(this);
				CustomImagerLoader.getInstance();
				CustomImagerLoader.loadNoholder(this, model.headPic, tv_litterapp, R.drawable.open_litterapp_defaut,R.drawable.open_litterapp_defaut);

				if (model.freePasswordFlag.equals("USE")) {
					isSelectAuthorize = true;
				}
				open_tv_pay_last_self.setText("可用"+model.leftPoint+"积分");
				open_tv_pay_last.setText("可用"+model.leftCompanyPoint+"企业币");

			}
			// When password-free is already in use the authorization row is hidden; otherwise it
			// shows with the unchecked image, matching isSelectAuthorize being false.
			if (isSelectAuthorize) {
				rl_authorize.setVisibility(View.GONE);
			}else{
				rl_authorize.setVisibility(View.VISIBLE);
				iv_checkbox.setImageResource(R.drawable.open_not_select);
			}
             model.orderPayType= PayBridgeUtils.OrderPayType.POINT.getDecription();
			reward_rank_lay = getViewById(R.id.reward_rank_lay);
			reward_rank_lay.setOnClickListener(this);
			hideKeyBoard();

		}

    /**
     * Delivered on the main thread; status 1 closes the screen, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onEventMainThread(PayState payState) {
        if (payState.status == 1) {
            finish();
        }
    }

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
		@Override
		public void onClick(View v) {
			super.onClick(v);
			int id = v.getId();
			if (id == R.id.btn_confirm) {
				// The amount is missing only when both the typed field and mCount are empty;
				// mCount holds either a grid pick or the last typed text.
				if (TextUtils.isEmpty(integral_edit.getText().toString())&&mCount.equals("")) {
					ToastUtil.showToast(this, "请选择打赏额度");
					return;
				}
				// Rejects an explicit zero, e.g. "0" or "00", both of which parse to 0.
				if (!TextUtils.isEmpty(integral_edit.getText().toString())&& Integer.valueOf(integral_edit.getText().toString())==0) {
					ToastUtil.showToast(this, "请输入≥1");
					return;
				}
				// Only a true value is copied into the model; an unchecked box leaves
				// setFreePassword as it was.
				if (isSelectAuthorize&&model!=null){
					model.setFreePassword=isSelectAuthorize;
				}
                if(!isNumeric((integral_edit.getText()).toString())){
                    ToastUtil.showToast(this, "请输入数字格式");
                }
				if(!NetUtil.checkNetworkEnable(this)){
					ToastUtil.showToast(this,"网络异常，请检查您的网络设置");
					return;
				}

				// mCount is checked first. Because the watcher copies typed text into mCount, the
				// typed value and mCount normally agree, and a grid tap clears the field.
				if (!TextUtils.isEmpty(mCount)){
					model.feeAmount=Integer.parseInt(mCount);
				}else if (!TextUtils.isEmpty(integral_edit.getText())){
					model.feeAmount=Integer.parseInt(integral_edit.getText().toString());
				}
				// creditFee mirrors feeAmount as a string, e.g. 50 becomes "50".
				model.creditFee=model.feeAmount+"";
				// Stops here when PayToastUtils reports the balance is not enough for this model.
				if(!PayToastUtils.enougthMoney(this,model,false)){
				   return;
                }
                ManagerPyPasswordUtil.getInstance();
                // With a payment password set, the pay dialog opens. The screen stays open only
                // for a password-free payment within the limit. For example, with limit 100 a fee
                // of 150 closes it.
                if (ManagerPyPasswordUtil.isSetPassword(this)) {
                	PayBridgeUtils.startPayDialog(this, model);
                	// close unless the payment goes through password-free
                	if (model.freePasswordFlag==null ||!model.freePasswordFlag.equals("USE")
                			||model.feeAmount>model.limit) {
                		finish();
                	}
                } else {
                	ManagerPyPasswordUtil.isPasswordSet(this, model, true, true);
                }
			} else if (id == R.id.iv_checkbox) {
				// Flips the authorization choice and keeps the checkbox image and
				// model.canSetFreePassword in step with it.
				isSelectAuthorize = !isSelectAuthorize;
				if(isSelectAuthorize){//授权
					iv_checkbox.setImageResource(R.drawable.open_select);
					model.canSetFreePassword=true;
				}else {
					iv_checkbox.setImageResource(R.drawable.open_not_select);
					model.canSetFreePassword=false;
				}
			} else if (id == R.id.tv_authorize) {
				startActivity(new Intent(this, PayIssutrateActivity.class));
			} else if (id == R.id.tv_cancel || id == R.id.iv_close) {
				finish();
			} else if (id == R.id.open_iv_pay_selfp_select) {
			choiceCompany=false;
			open_iv_pay_selfp_select.setBackgroundResource(R.drawable.open_maxpay_pointw);
			open_iv_pay_company_select.setBackgroundResource(R.drawable.close_pay_selectpaymethod);
			} else if (id == R.id.open_iv_pay_company_select) {
             choiceCompany=true;
			open_iv_pay_selfp_select.setBackgroundResource(R.drawable.close_pay_selectpaymethod);
			open_iv_pay_company_select.setBackgroundResource(R.drawable.open_maxpay_pointw);
			}
            // Runs after every branch that does not return early, so the model always carries the
            // most recently selected payment source.
            model.choiceCompany=choiceCompany;
		}

		/**
		 * The pattern allows zero or more digits, so "" and "120" return true and "12a" or "-5"
		 * return false.
		 */
		public static boolean isNumeric(String str){
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(str);
			if( !isNum.matches() ){
				return false;
			}
			return true;
		}

	/**
	 * Selected amount as text; "" means nothing chosen. It is set by grid taps and by typing, and
	 * read by confirm.
	 */
	private String mCount="";

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			mAdapter.setSeclection(position);
			mAdapter.notifyDataSetChanged();
			integral_edit.setText("");
			btn_confirm.setBackgroundResource(R.drawable.opencorner_blue_bg);
			btn_confirm.setEnabled(true);
			mCount=mAdapter.getDataSet().get(position);
	        isSelect=true;
		}

		/**
		 * Adds nothing of its own; the base class does the work.
		 */
		@Override
		public Object doInBackground(int requestCode) throws HttpException {
			return super.doInBackground(requestCode);
		}
		@Override
		public void onSuccess(int requestCode, Object result) {
			// Only dismisses the progress dialog; the result is not read.
			mDialog.dismiss();
		}

		@Override
		public void onFailure(int requestCode, int failureCode, Object result) {
			super.onFailure(requestCode, failureCode, result);
			mDialog.dismiss();
		}
		TextWatcher watcherIntegral = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				String integral=integral_edit.getText().toString();
				if(!TextUtils.isEmpty(integral)){
					btn_confirm.setBackgroundResource(R.drawable.opencorner_blue_bg);
					btn_confirm.setOnClickListener(OpenIntegralRewardActivity.this);
					mAdapter.setSeclection(-1);
					mAdapter.notifyDataSetChanged();
					mCount=integral;
					isSelect=false;
				}else{
					if(!isSelect){
						btn_confirm.setBackgroundResource(R.drawable.open_corner_light_blue_bg);
						mCount="";
					}else{
						btn_confirm.setBackgroundResource(R.drawable.opencorner_blue_bg);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}};

		/**
		 * Called at the end of initView so the amount field does not take focus and raise the soft
		 * keyboard when the screen opens.
		 */
		private void hideKeyBoard() {
			integral_edit.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(integral_edit.getWindowToken(), 0);
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Pairs with the register call in onCreate so events stop reaching a destroyed
			// activity.
			EventBus.getDefault().unregister(this);
		}
	}
