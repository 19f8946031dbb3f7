/*
 * Shows a bottom-anchored panel of actions for one archive item. The actions are: pass it to a
 * chat screen, save it to the user's files through an HTTP request, open the downloaded copy in
 * another app, or cancel. The save row is hidden while isInMyFiles is true, and the open row only
 * appears when ArchiveLoader has a task for the item whose state is 3. Each click runs the
 * built-in action first, then the caller's optional listener for that row, then dismisses. The
 * open click and a successful save also post a GroupChatCourseWareEvent on the default EventBus.
 */
package com.bellalia.imsdk.archive;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bellalia.common.event.GroupChatCourseWareEvent;
import com.bellalia.common.http.StringResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.archive.download.ArchiveLoader;
import com.bellalia.imsdk.archive.download.ArchiveTaskInfo;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.entity.event.IMSaveFileEvent;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class OperationFilesBottomDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Intent extra carrying the item's name to the app chosen in openOtherApp.
	 */
	public static final String EXTRA_FILE_NAME = "fileName";

	protected TextView messageTxt;
	protected LinearLayout sendFriendsLayout;
	protected LinearLayout saveFilesLayout;
	protected LinearLayout otherApplyLayout;
	protected Button btmCancelBtn;
	
	private String  message;
	private Context context;
    private View.OnClickListener  sendListener;
    private View.OnClickListener  saveListener;
    private View.OnClickListener  openListener;
    private View.OnClickListener  cancelListener;
    private ArchiveItem info;
    /**
     * Starts from the constructor argument, is changed by the save callback, and controls whether
     * the save row is shown.
     */
    private boolean isInMyFiles;

	/**
	 * info must not be null, since the row actions read its fields.
	 */
	public OperationFilesBottomDialog(Context context, String message,boolean isInMyFiles,ArchiveItem info) {
		super(context, R.style.bottom_dialog);
		this.context = context;
		// 这里也可以把message自定义显示
		this.message = message;
		this.isInMyFiles = isInMyFiles;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_operation_files_bottom_dialog);
		
		Window window = this.getWindow(); 
		WindowManager.LayoutParams params = window.getAttributes();
		// Assigning flags replaces any set by the theme with dim-behind alone. With dimAmount 0.5,
		// the screen behind is shaded at half strength.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		
		params.dimAmount= 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(params);
		// Makes the panel span the full width at the bottom and only as tall as its content.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		messageTxt = (TextView) findViewById(R.id.message_txt);
		sendFriendsLayout = (LinearLayout) findViewById(R.id.send_friends_layout);
		saveFilesLayout = (LinearLayout) findViewById(R.id.save_files_layout);
		otherApplyLayout = (LinearLayout) findViewById(R.id.other_apply_layout);
		btmCancelBtn = (Button) findViewById(R.id.btm_cancel_btn);

		messageTxt.setText(message);
		// Row visibility is decided once here. Afterwards, only the save callback changes the save
		// row, and nothing changes the open row.
		isShowOpenOtherBtn();
		isShowSaveBtn();

		sendFriendsLayout.setOnClickListener(this);
		saveFilesLayout.setOnClickListener(this);
		otherApplyLayout.setOnClickListener(this);
		btmCancelBtn.setOnClickListener(this);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dialog receives only touches that no view in its window consumed, such as taps outside
		// the panel, and each of these closes it.
		this.dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.send_friends_layout) {
			sendMsg();
			if (sendListener != null) {
				sendListener.onClick(v);
			}
			this.dismiss();

		} else if (id == R.id.save_files_layout) {
			saveFile();
			if (saveListener != null) {
				saveListener.onClick(v);
			}
			this.dismiss();

		} else if (id == R.id.other_apply_layout) {
			openOtherApp();
			if (openListener != null) {
				openListener.onClick(v);
			}
			this.dismiss();
			// Posted after dismissing, whether or not an app was found to open the file.
			EventBus.getDefault().post(new GroupChatCourseWareEvent("action_down_load"));
		} else if (id == R.id.btm_cancel_btn) {
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			this.dismiss();
		}
	}



	public View.OnClickListener getSendListener() {
		return sendListener;
	}

	public void setSendListener(View.OnClickListener sendListener) {
		this.sendListener = sendListener;
	}

	public View.OnClickListener getSaveListener() {
		return saveListener;
	}

	public void setSaveListener(View.OnClickListener saveListener) {
		this.saveListener = saveListener;
	}

	public View.OnClickListener getOpenListener() {
		return openListener;
	}

	public void setOpenListener(View.OnClickListener openListener) {
		this.openListener = openListener;
	}

	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	///////////////////////////////////////////////////

	private void isShowSaveBtn(){

		saveFilesLayout.setVisibility( isInMyFiles ? View.GONE : View.VISIBLE );
	}

	private void isShowOpenOtherBtn() {
		ArchiveTaskInfo taskInfo = ArchiveLoader.getInstance().getInfo(info);
		boolean isDownloaded = (taskInfo != null && 3 == taskInfo.state);
		otherApplyLayout.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
	}

	private void sendMsg() {
		// Passes this file id, with the my-files flag set, to the chat history screen built
		// through the router.
		MedicalPaths.ActivityEducationChatHistory.create().setFiles(info.fileId).setIsMyFilesJump(true).start(context);
	}

	private void saveFile(){
		// The request is asynchronous. onClick dismisses without waiting, and the callback reports
		// the outcome by toast using the stored context.
		QuiclyHttpUtils.createMap()
				.put("fileId", info.fileId)
				.request(PollingURLs.newSaveFiles(), StringResponse.class, new QuiclyHttpUtils.Callback<StringResponse>() {
					@Override
					public void call(boolean success, StringResponse result, String errorMessage) {
						if (success) {
							isInMyFiles = true;
							isShowSaveBtn();
							ToastUtil.showToast(context,R.string.im_save_success);
							EventBus.getDefault().post(new GroupChatCourseWareEvent("action_down_load"));
							EventBus.getDefault().post(new IMSaveFileEvent());
                        }else{
							isInMyFiles = false;
							// Uses the server's resultMsg when the response has one, otherwise the
							// generic failure string.
							ToastUtil.showToast(context,result != null && !TextUtils.isEmpty(result.getResultMsg()) ?  result.getResultMsg() : context.getString(R.string.im_save_failed));
						}
					}
				});
	}

	private void openOtherApp(){

		File downLoadFile = ArchiveLoader.getInstance().getDownloadFile(info);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(info.suffix);
		if (type == null) {
			type = "*/*";
		}
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, RequesPermission.getPackageName(context) + ".fileProvider", downLoadFile)
				: Uri.fromFile(downLoadFile);

		intent.setDataAndType(uri,type);
		// Lets the receiving app read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(EXTRA_FILE_NAME, info.name);
		try {
			// When no activity can handle the intent, the call throws, and the catch shows a toast
			// instead of crashing.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(context,R.string.im_no_program_was_found_to_open_this_file);
		}
	}
}
