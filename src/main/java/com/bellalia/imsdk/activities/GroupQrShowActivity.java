package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.component.xunfei.util.LanguageUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GroupQrShowActivity extends ImBaseActivity {

	/**
	 * Join point description for onCreate, passed to the start-time tracker.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	protected ViewHolder mHolder;
	protected ImageView ivQr;

	protected String groupId;

	/**
	 * Last encoded QR bitmap; mTs is the creation time put in the code and also names the saved
	 * file.
	 */
	private Bitmap bm;
	private long mTs;
	private String mGroupType;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("GroupQrShowActivity.java", GroupQrShowActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.bellalia.imsdk.activities.GroupQrShowActivity",
				"android.os.Bundle", "savedInstanceState", "", "void"), 56);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_group_qr_show);
		setTheme(R.style.ActionSheetStyleImImg);
		mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));

		// Prefers the group passed in the intent, falling back to the local database when the
		// extra is missing or not a ChatGroupPo.
		ChatGroupPo chatPo = null;
		Intent intent = getIntent();
		if (intent != null) {
			groupId = intent.getStringExtra("intent_extra_group_id");
			Object object = intent.getSerializableExtra("intent_extra_chat_po");
			if (object != null && object instanceof ChatGroupPo) {
				chatPo = (ChatGroupPo) object;
			}
		}
		if (chatPo == null) {
			chatPo = new ChatGroupDao().queryForId(groupId);
			if (chatPo != null) {
				mGroupType = String.valueOf(chatPo.type);
			}
		}
		// Without a group record there is nothing to show, so the screen closes.
		if (chatPo == null) {
			finish();
			return;
		}
		mGroupType = String.valueOf(chatPo.type);
		ImageView ivHead = (ImageView) mHolder.getView(R.id.iv_group_pic);
		String pic = ImageUtil.checkUrlForLoader(chatPo.gpic, R.drawable.ic_default_circle_head);
		ImageLoader.getInstance().displayImage(pic, ivHead, ImUtils.getAvatarCircleImageOptions());
		mHolder.setText(R.id.tv_group_name, chatPo.name);

		// groupUsers holds a JSON array of members; a null parse counts as zero members.
		List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(chatPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
		if (list == null) {
			list = new ArrayList<>();
		}
		//超过一千人，覆盖二维码
		mHolder.setVisible(R.id.tv_qr_cover, list.size() >= 1000);
		ivQr = (ImageView) mHolder.getView(R.id.iv_group_qr);
		Calendar instance = Calendar.getInstance();
		HashMap<String, String> map = new HashMap<>();
		map.put("id", groupId);
		// The same instant is used for ts and in the signature, an MD5 of groupId, the literal
		// _dc_ and that time, because the calendar is unchanged until after the QR is built.
		mTs = instance.getTimeInMillis();
		map.put("ts", String.valueOf(mTs));
		map.put("userId", ImUtils.getLoginUserId());
		map.put("s", Md5Util.toMD5(groupId + "_dc_" + instance.getTimeInMillis()));
		// bizSubType is added only when set, so groups without one carry no such parameter.
		if(!TextUtils.isEmpty(chatPo.bizSubType)){
			map.put("bizSubType", chatPo.bizSubType);
		}
		setQRCodeImg(ivQr, map);

		// Adding 7 days happens after encoding so ts keeps the creation time; MONTH is zero-based,
		// so a code made on 28 December gives month 1, day 4.
		instance.add(Calendar.DAY_OF_YEAR, 7);
		int month = instance.get(Calendar.MONTH) + 1;
		int day = instance.get(Calendar.DAY_OF_MONTH);
		String hint = null;
		// One format string takes its arguments day then month for English, month then day
		// otherwise.
		if(LanguageUtils.isEn(this)){
			hint = getString(R.string.im_validity_of_qr_code, day, month);
		}else{
			hint = getString(R.string.im_validity_of_qr_code, month, day);
		}

		mHolder.setText(R.id.tv_hint,hint);
	}


	/**
	 * Builds the GET url from map and shows its QR; if encoding fails, the image view and bm keep
	 * their previous state.
	 */
	public void setQRCodeImg(ImageView img, HashMap<String, String> map) {
		String url = UrlUtil.makeGetUrl("app://joinChatGroup", map);
		try {
			bm = ImUtils.encodeQrAsBitmap(url);
			img.setImageBitmap(bm);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRightClick(View v) {
		// The action sheet appears only when the first callback flag is true; otherwise nothing
		// happens.
		RequesPermission.requsetFileRW(this, new RequesPermission.RequestPermissionCallback() {
			@Override
			public void onResultPermission(boolean b, boolean b1, boolean b2) {
				if (b) {
					ActionSheet.createBuilder(GroupQrShowActivity.this, getSupportFragmentManager())
							.setCancelButtonTitle(getString(R.string.im_btn_cancel))
							.setOtherButtonTitles(getString(R.string.im_save_picture_to_album))
							.setCancelableOnTouchOutside(true)
							.setListener(menuListener)
							.show();
				}
			}
		});
	}

	/**
	 * The sheet has a single extra button, so any index saves the picture and then logs a save
	 * event with the group id and type.
	 */
	private ActionSheet.ActionSheetListener menuListener = new ActionSheet.ActionSheetListener() {
		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		}

		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			saveSharePic();
			ArrayMap<String, String> map = new ArrayMap<>();
			map.put("groupId", groupId);
			map.put("groupType", String.valueOf(mGroupType));
			TrackProcessKt.trackInfo(actionSheet.getView(),"群二维码页","保存",map);
		}

	};

	/**
	 * Renders layout_qr_share at its current size into a bitmap, writes it as an 80-quality JPEG
	 * and asks the media scanner to index the file.
	 */
	private void saveSharePic() {
		File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// mkdirs can fail, and the second exists check turns that into a storage-permission toast.
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		if(!targetDir.exists()){
			ToastUtil.showToast(mThis,getString(R.string.im_save_fail_check_storage_permissions));
			return;
		}
		// Because the name reuses mTs, saving twice from the same screen writes to the same file.
		File mCurrentPhotoFile = new File(targetDir, "ysq_chat_" + mTs + ".jpg");

		View share = mHolder.getView(R.id.layout_qr_share);

		Bitmap bitmap = Bitmap.createBitmap(share.getWidth(), share.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		share.draw(canvas);
		try {
			FileOutputStream out = new FileOutputStream(mCurrentPhotoFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			ToastUtil.showToast(mThis,getString(R.string.im_saved_to_album));
			MediaScannerConnection.scanFile(this, new String[] { mCurrentPhotoFile.getAbsolutePath() }, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(mThis,getString(R.string.im_save_fail_check_storage_permissions));
		}

	}


}
