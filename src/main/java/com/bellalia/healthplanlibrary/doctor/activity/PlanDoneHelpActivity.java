/*
 * Shows one help request for an order and lets the doctor either confirm it or reply by phone.
 * Each onResume shows the base class's mDialog and asks HttpCommClient for the record. The reply
 * comes back to mHandler, tagged with the GETHELPRECORD code, and fills the views and the data
 * field. The confirm button needs that loaded data. Its dialog sends helpConfirm, whose
 * HELPCONFIRM reply broadcasts an update and closes the screen. The phone-reply button opens a
 * call screen, and returning from it opens a second confirm dialog.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetHelpRecordResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.HelpRecord;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthHelpConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanDoneHelpActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes passed to HttpCommClient so that mHandler can tell the two server replies
	 * apart; they only need to differ from each other.
	 */
	private final int HELPCONFIRM = 32523;
	private final int GETHELPRECORD = 23;
	private LinearLayout layout_bottom;
	private ImageView img_statu, item_img;
	private TextView tv_name, tv_info, tv_time, tv_desc;
	private Button tv_phoneReply;
	private Button tv_confirm;
	private String orderId;
	private String groupId;
	private String patientId;
	private HealthHelpConfirmDialog helpConfirmDialog;
	/**
	 * Holds the last loaded record, which stays null until a GETHELPRECORD reply succeeds and
	 * gates the confirm button.
	 */
	private HelpRecord data;
	/**
	 * Runs on the main thread, so view updates from network replies can safely happen here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case HELPCONFIRM:
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
					// An arg1 of 1 means success; any other value carries an error text in obj,
					// which is shown as a toast.
					if(msg.arg1 == 1){
						PlanDoneHelpActivity.this.sendBroadcast(new Intent().setAction("action.help.receive.message"));
						UIHelper.ToastMessage(PlanDoneHelpActivity.this.context, "恭喜你，确认成功！");
						// Both confirm paths assign helpConfirmDialog before sending, so on
						// success that dialog is closed and the activity finishes.
						if(helpConfirmDialog != null){
							helpConfirmDialog.dismiss();
							PlanDoneHelpActivity.this.finish();
						}
					}else{
						UIHelper.ToastMessage(PlanDoneHelpActivity.this.context, String.valueOf(msg.obj));
					}
					break;
				case GETHELPRECORD:
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
					if(msg.arg1 == 1){
						if(msg.obj != null){
							GetHelpRecordResponse object = (GetHelpRecordResponse) msg.obj;
							data = object.getData();
							if(data != null){
								tv_name.setText(data.getPatientName());
								// Example: sex "1" and age 30 give "男，30岁"; any other sex value,
								// including null, gives the "女，" prefix.
								String sex = "1".equals(data.getPatientSex()) ? "男，":"女，";
								tv_info.setText(sex+data.getPatientAge()+"岁");
								tv_time.setText(data.getCallTimeStr());
								tv_desc.setText(data.getHelpMsg());
								//设置头像
								ImageLoader.getInstance().displayImage(data.getPatientIcon(), item_img, CommonUitls.getHeadOptions());
								// Status "1" shows the bottom buttons and hides the badge. Status
								// "3" shows the cancel badge, and any other status shows the done
								// badge with the buttons hidden.
								if("1".equals(data.getStatus())){
									layout_bottom.setVisibility(View.VISIBLE);
									img_statu.setVisibility(View.GONE);
								}else{
									img_statu.setVisibility(View.VISIBLE);
									if(!"3".equals(data.getStatus())){
										img_statu.setBackgroundResource(R.drawable.ic_com_done);
									}
									if("3".equals(data.getStatus())){
										img_statu.setBackgroundResource(R.drawable.ic_com_cancel);
									}
									layout_bottom.setVisibility(View.GONE);
								}
							}
						}
					}else{
						UIHelper.ToastMessage(PlanDoneHelpActivity.this.context, String.valueOf(msg.obj));
					}
				// The GETHELPRECORD case has no break and falls into default, which does nothing
				// more.
				default:
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_donehelp);

		// These extras are passed on to the call screen and the requests; any of them may be null
		// if the caller omitted it.
		orderId = getIntent().getStringExtra("orderId");
		groupId = getIntent().getStringExtra("groupId");
		patientId = getIntent().getStringExtra("patientId");
		img_statu = (ImageView)getViewById(R.id.img_statu);
		img_statu.setVisibility(View.GONE);
		layout_bottom = (LinearLayout)getViewById(R.id.layout_bottom);
		item_img = (ImageView)getViewById(R.id.item_img);
		tv_name = (TextView)getViewById(R.id.tv_name);
		tv_info = (TextView)getViewById(R.id.tv_info);
		tv_time = (TextView)getViewById(R.id.tv_time);
		tv_desc = (TextView)getViewById(R.id.tv_desc);
		tv_phoneReply = (Button)getViewById(R.id.tv_phoneReply);
		tv_phoneReply.setOnClickListener(this);
		tv_confirm = (Button)getViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		// The label string is parsed as HTML so that its markup shows as styled text.
		tv_confirm.setText(Html.fromHtml(getString(R.string.plan_helpconfirm_format)));
	}

	@Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_phoneReply) {
            Intent intent = new Intent();
            intent.setAction("com.bellalia.doctor.ui.order.CallPatientActivity");
            // Setting the package limits the implicit action to activities inside this app.
            intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
            intent.putExtra("orderId", orderId);
            intent.putExtra("groupId", groupId);
            intent.putExtra("helpMessage", "求助");
            intent.putExtra("from", PlanDoneHelpActivity.class.getSimpleName());
            intent.putExtra("patientId", patientId);
            startActivityForResult(intent, 100);
        } else if (i == R.id.tv_confirm) {
            // Clicks made before the record has loaded are ignored.
            if (data != null) {
                helpConfirmDialog = new HealthHelpConfirmDialog(PlanDoneHelpActivity.this, data.getHelpMsg(), 1);
                helpConfirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        // Sends the order id taken from the loaded record rather than the intent
                        // extra.
                        HttpCommClient.getInstance().helpConfirm(context, mHandler, HELPCONFIRM, data.getOrderId());
                    }
                });
                helpConfirmDialog.show();
            }
        }
    }

	public void onLeftClick(View v)
	{
		finish();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// This runs on every resume, including the return from the call screen, so the status is
		// refreshed after replying.
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getHelpRecord(context, mHandler, GETHELPRECORD, orderId);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any returned result, whatever the request or result code, and asks whether to
		// confirm the help.
		helpConfirmDialog = new HealthHelpConfirmDialog(PlanDoneHelpActivity.this, "求助",2);
		helpConfirmDialog.setConfirmListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Unlike the button path, no progress dialog is shown here, and the order id comes
				// from the intent.
				HttpCommClient.getInstance().helpConfirm(context, mHandler, HELPCONFIRM, orderId);
			}
		});
		helpConfirmDialog.setCancelListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Declining closes the screen without confirming.
				PlanDoneHelpActivity.this.finish();

			}
		});
		helpConfirmDialog.show();
	}

}
