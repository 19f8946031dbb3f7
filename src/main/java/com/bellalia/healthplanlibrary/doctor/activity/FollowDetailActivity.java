/*
 * Shows one care template's name, description and items, loaded by template id, and can add it.
 * onCreate reads the tmplateId and status extras, binds the views, sets up the adapter, then
 * starts the detail query. HttpCommClient answers through mHandler, with msg.what equal to the
 * request code: the detail reply fills the header texts and the adapter, while the add reply sets
 * result code 26 and closes the page. The loading dialog is shown before each request and
 * dismissed when its message arrives.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowDetailAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

/**
 * 跟导详情页面
 */
public class FollowDetailActivity extends BaseActivity implements View.OnClickListener {
	
    private TextView tv_title;
	private TextView tv_name;
	private TextView tv_desc;
	private NoScrollerListView refreshlistview;
	private Button btn_submit;
	
	/**
	 * Request code for the add call, and also the result code handed back to the caller when the
	 * add succeeds.
	 */
	public static final int PACKCAREADD = 26;
	
	/**
	 * Loaded template detail; it stays null until the query succeeds.
	 */
	private CareTemplateDetailData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_detail_layout);
		initIntent();
		initWidget();
		initView();
		initData();
	}
	
	/**
	 * Template id sent with both the detail query and the add request.
	 */
	private String tmplateId;
	private String status;
	
	private void initIntent(){
		tmplateId = getIntent().getStringExtra("tmplateId");
		status = getIntent().getStringExtra("status");
	}
	
	private void initWidget(){
		
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setText("添加");
		btn_submit.setOnClickListener(this);
		
	}
	
	private FollowDetailAdapter adapter;
	private void initView(){
		// The adapter exists before the query starts, so the handler can fill it when the reply
		// arrives.
		adapter = new FollowDetailAdapter(mThis,this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		
		//0为跟导下的添加 
		if("0".equals(status)){
			// Only status "0" shows the add button; a null or any other status hides it.
			btn_submit.setVisibility(View.VISIBLE);
		}else{
			btn_submit.setVisibility(View.GONE);
		}
	}
	
	
	private void initData(){
		
		queryCareTemplateDetail();
	}
	
	/**
	 * Request code that mHandler matches to route the detail reply.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	/**
	 * 模板查询详情接口（通用）（查询一个）
	 */
	private void queryCareTemplateDetail(){
		if (mDialog != null) {
			mDialog.show();
		}
		// Returns at once; the result arrives later in mHandler under QUERYCARETEMPLATEDETAIL.
		HttpCommClient.getInstance().queryCareTemplateDetail(context, mHandler, QUERYCARETEMPLATEDETAIL, tmplateId);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			//模板查询详情接口（通用）（查询一个）
			case QUERYCARETEMPLATEDETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// An arg1 of 1 means a response object is in obj; otherwise obj is turned into
				// text for a toast.
				if (msg.arg1 == 1) {
					if(msg.obj != null ){
						CareTemplateDetailResponse response = (CareTemplateDetailResponse) msg.obj;
                        if (response.isSuccess()) {
                            // 表单实体类
                            data = response.getData();
                            // The title bar and the name row both show the care name.
                            tv_title.setText(data.getCareName());
                            tv_name.setText(data.getCareName());
                            tv_desc.setText(data.getCareDesc());
                            // 设置适配器
                            adapter.setDataSet(CommonUitls.getGhnrList(data));
                            adapter.notifyDataSetChanged();
                        }
					}
				} else {
					UIHelper.ToastMessage(FollowDetailActivity.this,String.valueOf(msg.obj));
				}
				break;
			case PACKCAREADD:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                    if(msg.obj != null){
                        BaseResponse response = (BaseResponse) msg.obj;

                        if (response.isSuccess()) {
                            // Returns 26 as the resultCode instead of RESULT_OK, so the caller
                            // must compare against PACKCAREADD.
                            setResult(PACKCAREADD);
                            finish();
                        }
                    }
                } else {
                    UIHelper.ToastMessage(FollowDetailActivity.this,String.valueOf(msg.obj));
                }
                break;
			}
		}
	};

	
	public void onLeftClick(View v){
		finish();
	}

    @Override
	public void onClick(View view) {
		//添加
		if (view.getId() == R.id.btn_submit) {
			if (mDialog != null) {
				mDialog.show();
			}
			// Adds the template under the company id from DoctorHelper; the reply comes back to
			// mHandler as PACKCAREADD.
			HttpCommClient.getInstance().packCareAdd(context, mHandler,  PACKCAREADD,
					tmplateId,
					"4", DoctorHelper.method.getCompanyId());
		}
	}

}
