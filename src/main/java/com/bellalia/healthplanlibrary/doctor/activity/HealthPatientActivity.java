/*
 * Lets a doctor pick patients and send them either a health plan or a fee bill. With no "userids"
 * extra, the activity clears the cache and the shared selection, fetches all patients, and the
 * handler fills a group list and a patient list, caching the users under the class-name key.
 * Tapping a group starts this same activity again with that group's cached users serialized into
 * "userids", and the new instance shows only that subset without a network call. Row taps update
 * the selection kept in CommonUitls, and the bottom strip and send count are rebuilt from that
 * selection and the cache. The send button joins the selected ids and posts them through
 * HttpCommClient or through a Volley fee-bill request, depending on the "from" extra.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AppConfig;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthBottomAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthGroupAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthPatientAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetPatientsResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthTag;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthUser;
import com.bellalia.healthplanlibrary.doctor.http.bean.SendPayOrderByNotice3Data;
import com.bellalia.healthplanlibrary.doctor.http.bean.SendPayOrderByNotice3Response;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.utils.event.JumpMainProjectEvent;
import com.bellalia.healthplanlibrary.doctor.utils.volley.ObjectResult;
import com.bellalia.common.media.view.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择患者
 */
public class HealthPatientActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnClickListener{

	/**
	 * Message "what" value for the patient-list result handled in mHandler.
	 */
	public static final int REQUEST_CODE = 23;
	public static final int ADDSENDORDERNOTIFY = 545;
	public static final int QUERYFOLLOWTEMPLATE = 564;
	public static final int ADDFOLLOWDOCTOR = 234;
	/**
	 * Message "what" value for the plan-send result handled in mHandler.
	 */
	public static final int SENDPAYORDERBYNOTICE = 213;
	public static final int PACKCAREADD = 26;
	private static final String TAG = HealthPatientActivity.class.getSimpleName();
	private NoScrollerListView refreshlistview; //上层数据
	private NoScrollerListView groupListView; //分组数据
	private HorizontalListView addlistview; //选中患者展示
	private HealthPatientAdapter adapter; //上层数据
	private HealthGroupAdapter groupAdapter; //分组数据
	private HealthBottomAdapter addAdapter; //选中患者展示
	private Button btn_add;
	private String userids;
	private View layout_top;
	private TextView tv_empty,patient_contact_empty_btn;
	private TextView tv_title;
	private String groupId;
	private String from;
	private String packId;
	private LinearLayout empty_layout;
	private View mEmptyView;
	/**
	 * Cache key shared by every instance of this activity: the handler writes the user list under
	 * it, and group clicks and initBottomListview read it back, so a child instance can resolve
	 * ids from the parent's fetch.
	 */
	private final String key = HealthPatientActivity.class.getSimpleName();
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * Message contract: arg1 == 1 means obj carries the response object; any other arg1 means obj
	 * is a message to toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if(msg.obj != null ){
						GetPatientsResponse obj = (GetPatientsResponse) msg.obj;
						if (obj.isSuccess()) {
							List<HealthTag> data=new ArrayList<HealthTag>();
							if(obj != null && obj.getData() != null){
								List<HealthTag> allData=obj.getData().getTags();
								if(allData != null && allData.size() >0){
									for(HealthTag he:allData){
										// Only tags with a positive numeric count are kept; for
										// counts "3", "0" and "" only the "3" tag reaches the
										// group list.
										if(!TextUtils.isEmpty(he.getNum())){
											int count = Integer.parseInt(he.getNum());
											if (count > 0) {
												data.add(he);
											}
										}
									}
								}
							}
							// 设置分组数据
							groupAdapter.setDataSet(data);
							groupAdapter.notifyDataSetChanged();
							if(obj.getData()!=null&&obj.getData().getUsers()!=null){
								// Caching the users lets later group and row clicks map patient
								// ids back to HealthUser objects without another request.
								CacheManager.writeObject(obj.getData().getUsers(), key);
								//设置上层数据
								adapter.setDataSet(obj.getData().getUsers());
							}
							adapter.notifyDataSetChanged();
						}
					}else{
						UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
					}
				} else {
					UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
					// Returns early on failure, so the visibility logic below is skipped and
					// layout_top keeps its current state.
					empty_layout.setVisibility(View.GONE);
					break;
				}
				// The empty layout appears only when both the patient list and the group list are
				// empty; if either has rows, the top section is shown instead.
				if(adapter.getDataSet()==null||adapter.getDataSet().size()==0)
					if(groupAdapter.getDataSet()==null||groupAdapter.getDataSet().size()==0){
						layout_top.setVisibility(View.GONE);
						empty_layout.setVisibility(View.VISIBLE);
					}else{	
						layout_top.setVisibility(View.VISIBLE);
						tv_empty.setVisibility(View.GONE);
						empty_layout.setVisibility(View.GONE);
					}
				else {
					layout_top.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
					empty_layout.setVisibility(View.GONE);
				}
				break;
			case SENDPAYORDERBYNOTICE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if(msg.obj != null){
						SendPayOrderByNotice3Response obj = (SendPayOrderByNotice3Response) msg.obj;
						if (obj.isSuccess()) {
							String exerName="";
							String exerSussuss="";
							// Splits the names by ifNewOrder. For example, A new, B not new and C
							// new give exerSussuss "A,C," and exerName "B,". The last comma is
							// then trimmed from each, and the toast reads
							// "B正在使用该计划，无需发送。A,C发送成功！".
							for (int i = 0; i < obj.getData().size(); i++) {
								SendPayOrderByNotice3Data data=obj.getData().get(i);
								if(data.isIfNewOrder()){
									 exerSussuss=exerSussuss+data.getPatient().getUserName()+",";
								}else{
									 exerName=exerName+data.getPatient().getUserName()+",";
								}
							}
							
							if(!exerName.equals("")){
								exerName=exerName.substring(0, exerName.lastIndexOf(","));
								exerName=exerName+"正在使用该计划，无需发送。";
							}
							if(!exerSussuss.equals("")){
								exerSussuss=exerSussuss.substring(0, exerSussuss.lastIndexOf(","));
								exerSussuss=exerSussuss+"发送成功！";
							}
							UIHelper.ToastMessage(HealthPatientActivity.this,exerName+exerSussuss);
							// The event is posted before finish so subscribers can react while
							// this screen closes.
							EventBus.getDefault().post(new JumpMainProjectEvent());
		
							finish();
						}
					}else{
						UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
					}
				}else{
					UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_patient_layout);
		packId=getIntent().getStringExtra("packId");
		from =getIntent().getStringExtra("from");
		// Company id used as groupId in the plan-send call; the fee-bill branch in onClick uses a
		// local groupId taken from the intent instead.
		groupId = DoctorHelper.method.getCompanyId();
		// 初始化分组
		 groupAdapter = new HealthGroupAdapter(this);

		layout_top = getViewById(R.id.layout_top);
		layout_top.setVisibility(View.GONE);
		tv_empty = (TextView) getViewById(R.id.tv_empty);
		tv_empty.setVisibility(View.GONE);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
		tv_title.requestFocus();
		empty_layout = (LinearLayout) getViewById(R.id.empty_layout);
		patient_contact_empty_btn = (TextView) getViewById(R.id.patient_contact_empty_btn);
		patient_contact_empty_btn.setOnClickListener(this);

		groupListView = (NoScrollerListView) getViewById(R.id.groupListView);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
						// Groups whose count is empty or zero do nothing when tapped.
						HealthTag health= groupAdapter.getItem(pos);
						if(TextUtils.isEmpty(health.getNum())){
							return ;
						}
						int count = Integer.parseInt(health.getNum());
						if (count == 0) {
							return ;
						}
						List<HealthUser> data=new ArrayList<HealthUser>();
						List<HealthUser> listUser= (List<HealthUser>) CacheManager.readObject(key);
						if(listUser != null && listUser.size() >0){
							// Collects users in the order of the tag's patientIds; an id matching
							// several cached users adds each of them. Without a cached list the
							// child screen opens empty.
							for(int i=0;i<health.getPatientIds().size();i++){
								for(int a=0;a<listUser.size();a++){
									HealthUser  user=listUser.get(a);
									 if(health.getPatientIds().get(i).equals(user.getPatientId())){
										 data.add(user);
									 }
								}
								
							}
						}
						// Reuses this activity's own intent, so packId, from and the fee extras
						// carry over to the new instance along with the new userids.
						Intent intent=  getIntent();
						intent.setClass(HealthPatientActivity.this, HealthPatientActivity.class);
						intent.putExtra("userids", JsonMananger.beanToJson(data));
						startActivity(intent);
					}
				});

		// 初始化数据
		adapter = new HealthPatientAdapter(this);
		// 设置上层数据
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
				// The position indexes the adapter's current data set, which is either the full
				// list or a group subset.
				CommonUitls.addSelectHealthPatient(adapter.getDataSet().get(pos).getPatientId());
				initBottomListview();
			}
		});
		//初始化底部选中患者
		addAdapter= new HealthBottomAdapter(this);
		//选中底部患者
		addlistview = (HorizontalListView) getViewById(R.id.addlistview);
		addlistview.setAdapter(addAdapter);
		addlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
				// Passes the tapped bottom item's id to the same selection call as a row tap, then
				// rebuilds the strip.
				CommonUitls.addSelectHealthPatient(addAdapter.getDataSet().get(pos).getPatientId());
				initBottomListview();
			}
		});

		//配置添加
		btn_add = (Button) getViewById(R.id.btn_add);
		btn_add.setText("发送");
		btn_add.setOnClickListener(this);

		sendRequest();
	}


	private void sendRequest() {
		// An empty userids value marks the top-level instance; a non-empty one means this screen
		// was opened from a group tap.
		userids=getIntent().getStringExtra("userids");
		if(TextUtils.isEmpty(userids)){
			// The cache and selection are reset only at top level, so a child instance keeps the
			// parent's cache and the patients already picked.
			CacheManager.clearCache(key);
			CommonUitls.clearSelectHealthPatient();
			groupListView.setVisibility(View.VISIBLE);
			if (mDialog!=null){
				mDialog.show();
			}
			HttpCommClient.getInstance().getAllMyPatientsBySelect(context, mHandler,
					REQUEST_CODE);
		}else{
			groupListView.setVisibility(View.GONE);
			layout_top.setVisibility(View.VISIBLE);
			// The subset is shown directly from the intent JSON, and the group list is hidden.
			List<HealthUser> data= JsonMananger.jsonToList(userids, HealthUser.class);
			adapter.setDataSet(data);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化 底部
	 */
	private void initBottomListview(){
		// The selection lives in CommonUitls, so it is shared between the parent and child
		// instances. The patient adapter receives it to mark the selected rows.
		List<String> hashset=  CommonUitls.getSelectHealthPatient();
		adapter.setHashset(hashset);
		adapter.notifyDataSetChanged();
		//获取底部选中患者
		List<HealthUser> data=new ArrayList<HealthUser>();
		List<HealthUser> listUser= (List<HealthUser>) CacheManager.readObject(key);
		// The strip follows the selection order, and ids with no cached user are dropped. A
		// selection of [p1, p9] with only p1 cached gives one item and "发送(1)".
		if(hashset != null && hashset.size() >0 && listUser != null && listUser.size() >0){
			for (String s : hashset) {
				for (HealthUser user : listUser) {
					if (s.equals(user.getPatientId())) {
						data.add(user);
					}
				}
			}
		}
		btn_add.setText("发送("+data.size()+")");
		addAdapter.removeAll();
		addAdapter.addData(data);
		addAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on resume picks up selection changes made in a child instance before
		// returning here.
		initBottomListview();
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		sendRequest();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.patient_contact_empty_btn) {
				Intent intent=new Intent();
				// Opens the add-patient screen by action name, limited to this app's package.
				intent.setAction("com.bellalia.dgroupdoctor.ui.patient.AddPatientIntroduceActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
				startActivity(intent);
		} else if (id == R.id.btn_add) {
				// Joins the bottom strip's ids with commas and no trailing comma, for example
				// "p1,p2". An empty strip leaves the builder empty and triggers the prompt below.
				StringBuilder builder = new StringBuilder();
				if(addAdapter.getDataSet()!=null)
					for (int i = 0; i < addAdapter.getDataSet().size(); i++) {
						builder.append(addAdapter.getDataSet().get(i).getPatientId());
						if (i < addAdapter.getDataSet().size()-1) {
							builder.append(",");
						}
					}
				if (TextUtils.isEmpty(builder)) {
					Toast.makeText(this, "请选择患者", Toast.LENGTH_SHORT).show();
				} else {
					// Opened from PlanEditActivity: sends the plan with packId, the joined ids,
					// the company groupId and type "4", and the handler receives the result as
					// SENDPAYORDERBYNOTICE.
					if(PlanEditActivity.class.getSimpleName().equals(from)){
						if (mDialog!=null){
							mDialog.show();
						}
						HttpCommClient.getInstance().sendPayOrderByNotice3(context, mHandler,
								SENDPAYORDERBYNOTICE, packId, String.valueOf(builder), groupId, "4");
						// The analytics event is recorded only when AppConfig reports the
						// production environment.
						if(AppConfig.isProEnv(context)){
							MobclickAgent.onEvent(context,"ys_sy_jkgh_qdfs_click");
						}
					}else{
						// Any other caller must supply the fee details as intent extras; this
						// groupId shadows the field.
						String serviceItemId=getIntent().getStringExtra("serviceItemId");
						String price=getIntent().getStringExtra("price");
						String hospitalId=getIntent().getStringExtra("hospitalId");
						String groupId=getIntent().getStringExtra("groupId");
						sendFeeBill(serviceItemId,price,hospitalId,groupId,String.valueOf(builder));
					}
				}
		}
	}


	/**
	 * 发送照护计划费用单
	 */
	private void sendFeeBill(final String serviceItemId, final String price, final String hospitalId, final String groupId, final String userIds) {
		if (null != mDialog) {
			mDialog.show();
		}
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Cancels any earlier fee-bill request still queued under the tag set below, so repeated
		// taps leave only the newest one pending.
		queue.cancelAll("sendFeeBill");
		Logger.d(TAG, "url=" + Constants.SEND_FEE_BILL);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.SEND_FEE_BILL,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						handleResponse(response);
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				ToastUtil.showErrorNet(context);
			}
		}) {
			// Volley calls this when it builds the POST body, so the token is read at send time.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", JumpHelper.method.getToken());
				params.put("serviceItemId", serviceItemId);
				params.put("price", price);
				params.put("hospitalId", hospitalId);
				params.put("groupId", groupId);
				params.put("userIds", userIds);
				Logger.d(TAG, params.toString());
				return params;
			};
		};
		// 20000 ms timeout with zero retries and zero backoff, so each tap makes exactly one
		// attempt.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0));
		request.setTag("sendFeeBill");
		queue.add(request);
	}

	private void handleResponse(String response) {
		Logger.d(TAG, "response=" + response);
		// A result code of 1 means success; any other code shows the server's message, and a null
		// parse result shows nothing.
		ObjectResult<Void> result = JSON.parseObject(response, new TypeReference<ObjectResult<Void>>() {});
		if (null != result) {
			if (result.getResultCode() == 1) {
				UIHelper.ToastMessage(this, "发送成功！");
				Intent intent = new Intent();
				intent.setAction("com.bellalia.doctor.ui.MainActivity");
				// CLEAR_TOP with the main action returns to the main screen and passes
				// patientFlag; this activity then finishes.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("patientFlag", true);
				startActivity(intent);
				finish();
			}else{
				UIHelper.ToastMessage(this, result.getResultMsg());
			}
		}
	}
}
