/*
 * Shows a QR code card and lets the user save it to the public Pictures folder or share it. With
 * the intent extra "type" at 0, the group comes from the intent or the local database, and the QR
 * image URL is fetched from the server. For a union group, a second request rewrites the invite
 * text. With any other type, the QR bitmap is encoded from a string passed in the intent, and the
 * save and share buttons are hidden. Saving and sharing both draw the share_img_ray card view into
 * a bitmap and write it as a JPEG named with the timestamp taken in initView. Sharing goes through
 * a target dialog and a storage permission request before the file is written on a worker thread
 * and handed to sendWechat.
 */
package com.bellalia.im.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.comments.utils.MoreActionManager;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.im.entity.DoctorUnionInfoResponse;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.yhzj.R;
import com.google.zxing.WriterException;

import bellalia.aspectjx.track.ViewTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GroupQrShowActivity extends ImBaseActivity 
		implements View.OnClickListener {
    /**
     * Both descriptors are filled once by the static initializer. onCreate and onClick wrap them
     * in runtime join points for the tracking aspects.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;
	private ImageView ivPic;
	private ViewHolder mHolder;
	private String groupId;
	private ChatGroupPo po;
	private String unionId;
	private String mName;
	private String mGroupName;
	private String headAvatar;
	private String mQrURL;
	/**
	 * 0 selects the group path; any other value selects the QR-string path.
	 */
	private int mType;
	private Bitmap bm;
	private FrameLayout share_img_ray;
	private ImageView share_iv_group_pic;
	ImageView ivQr;
	/**
	 * This is taken once per screen in initView and used in both file names, so saving twice, or
	 * saving and then sharing, writes the same yhzj_chat_<millis>.jpg file again.
	 */
	private long mTs;
	private ImageView code_iv_avatar;
	private TextView code_tv_name;
	private TextView code_tv_invite;
	private ImageView qr_code_iv;
	private LinearLayout bottom_lay;
	private TextView tv_save;
	private TextView tv_share;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
        Factory factory = new Factory("GroupQrShowActivity.java", GroupQrShowActivity.class);
        onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onCreate", "com.bellalia.im.activities.GroupQrShowActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 79);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.bellalia.im.activities.GroupQrShowActivity", "android.view.View", "view", "", "void"), 201);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start-time tracking is reported before super.onCreate, so it runs before any of the
        // screen's own setup.
        JoinPoint makeJP = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_qr_show);
        setTheme(com.bellalia.live.R.style.ActionSheetStyleImImg);
        // mHolder has to exist before initView, because initView looks up tv_save and tv_share
        // through it.
        mHolder = ViewHolder.get(mThis, findViewById(com.bellalia.live.R.id.root_layout));
        DisplayMetrics display = getResources().getDisplayMetrics();
        int width = display.widthPixels;
        int height = display.heightPixels;
        initView();
        // A missing extra reads as 0, so a plain intent takes the group path.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 0) {
            Intent intent = getIntent();
            if (intent != null) {
                groupId = intent.getStringExtra("intent_extra_group_id");
                Serializable object = intent.getSerializableExtra("intent_extra_chat_po");
                if (object != null && (object instanceof ChatGroupPo)) {
                    po = (ChatGroupPo) object;
                }
            }
            // 关于群的信息
            if (po == null) {
                // The database is only read when no ChatGroupPo came in the intent.
                po = new ChatGroupDao().queryForId(groupId);
            }
            // Without a group from either source, the screen closes before any view is filled.
            if (po == null) {
                finish();
                return;
            }
            // 群组头像
			GlideUtils.loadCircle(this, ImageUtil.checkUrlForLoader(po.gpic, com.bellalia.live.R.drawable.head_icon), ivPic);
            // 分享卡片
			GlideUtils.loadCircle(this, UserSp.getPatientUser().headPicFileName, code_iv_avatar);
			// 群组头像
			GlideUtils.loadCircle(this, po.gpic, share_iv_group_pic);
            // 群组名字
            mGroupName = po.name;
			mHolder.setText(com.bellalia.live.R.id.tv_group_name, mGroupName);
			// 分享卡片
			code_tv_name.setText(UserSp.getPatientUser().name);
            // This is the default invite text: the HTML string resource formatted with the group
            // name. getUnionInfo may replace it later.
            code_tv_invite.setText(Html.fromHtml(String.format(getResources().getString(R.string.patient_community_qr_show), mGroupName)));
            //获取群二维码
            getGroupQR();
            //医联体相关
            if (po != null && !TextUtils.isEmpty(po.param)) {
                // po.param is parsed as JSON. Only groupType "union" triggers the union lookup,
                // with serviceId used as unionId.
                final JSONObject paramJson = JSON.parseObject(po.param);
                final String groupType = paramJson.getString("groupType");
                if ("union".equals(groupType)) {
                    unionId = paramJson.getString("serviceId");
                    //请求医联体圈子
                    getUnionInfo();
                }
            }
        }else {
            // 二维码分享
            mName = getIntent().getStringExtra("name");
            headAvatar = getIntent().getStringExtra("headAvatar");
            mQrURL = getIntent().getStringExtra("qrCode");
			// 群组头像
			GlideUtils.loadCircle(this, headAvatar, ivPic);
			// 分享卡片
			GlideUtils.loadCircle(this, UserSp.getPatientUser().headPicFileName, code_iv_avatar);
			mHolder.setText(com.bellalia.live.R.id.tv_group_name, "绑定亲情账号，和我一起咨询医生");
			// In this mode the save and share buttons are hidden, so only the on-screen card is
			// shown.
			bottom_lay.setVisibility(View.GONE);
			// 群组二维码
            try {
            // The QR is encoded locally from the qrCode extra, and the same bitmap goes to the
            // page view and the card view. On WriterException both stay empty.
            bm = ImUtils.encodeQrAsBitmap(mQrURL);
            ivQr.setImageBitmap(bm);
			qr_code_iv.setImageBitmap(bm);
            }catch(WriterException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * This binds the page views and the card views and wires save and share to onClick. It must
	 * run after mHolder is set.
	 */
	private void initView() {
		bottom_lay = findViewById(com.bellalia.live.R.id.bottom_lay);
		share_img_ray = findViewById(R.id.share_img_ray);
		code_iv_avatar = findViewById(R.id.code_iv_avatar);
		code_tv_name = findViewById(R.id.code_tv_name);
		code_tv_invite = findViewById(R.id.code_tv_invite);
		qr_code_iv = findViewById(R.id.qr_code_iv);
		ivPic = (ImageView)findViewById(com.bellalia.live.R.id.iv_group_pic);
		share_iv_group_pic = findViewById(R.id.share_iv_group_pic);
		tv_save = (TextView) mHolder.getView(R.id.tv_save);
		tv_share = (TextView) mHolder.getView(R.id.tv_share);
		tv_save.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		ivQr = (ImageView)findViewById(com.bellalia.live.R.id.iv_group_qr);
		mTs = Calendar.getInstance().getTimeInMillis();
	}
	
	/**
	 * Nothing happens unless write permission is granted. The card is drawn at its current
	 * laid-out size, saved as JPEG quality 80 and then passed to the media scanner. Unlike
	 * getShareInfo, it does all of this on the callback's thread.
	 */
	private void  saveSharePic() {
		RequesPermission.requsetFileRW(this,
				new RequesPermission.RequestPermissionCallback() {
					@Override
					public void onResultPermission(boolean writePermissionGet, boolean readPermissionGet, boolean permissionCameraGet) {
						if (writePermissionGet) {
							File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
							// The second exists check catches a failed mkdirs, which only reports
							// failure through its return value.
							if(!root.exists()){
								root.mkdirs();
							}
							if(!root.exists()){
								ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
								return;
							}
							File file = new File(root,"yhzj_chat_"+mTs+".jpg");
							View rl = mHolder.getView(R.id.share_img_ray);
							// The bitmap size is the view's laid-out width and height, so the
							// saved image matches what is on screen pixel for pixel.
							Bitmap bmp = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bmp);
							rl.draw(canvas);
							try {
								FileOutputStream out = new FileOutputStream(file);
								bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
								out.close();
								ToastUtil.showToast(mThis, "已保存至相册");
								//添加到相册
								MediaScannerConnection.scanFile(GroupQrShowActivity.this,
										new String[] { file.getAbsolutePath() }, null,
										null);
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
							}
						}
					}
		});
	}

    @Override
	public void onClick(final View v) {
        // The join point is built before dispatch, and the finally block reports the click to
        // tracking even if a handler throws.
        JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, v);
		try {
            switch (v.getId()) {
                case R.id.tv_save:
                    saveSharePic();
                    break;
                case R.id.tv_share:
                    operateMoreDialog();
                    break;
            }
		} finally {
			ViewTrack.aspectOf().onClick(makeJP);
		}
    }

	private void operateMoreDialog() {
		// Both lists have the same order, so the position the dialog reports indexes straight back
		// into titles. For example, pos 1 gives "微信", which leads to
		// getShareInfo("action_share_wechat_n").
		final ArrayList<String> titles = getMoreActionClickItems();
		ArrayList<String> list = getShowingActions(titles);
		MoreActionManager dialog = new MoreActionManager(this, list, new MoreActionManager.CallBack() {

			@Override
			public void onItemClick(int pos) {
				String action = titles.get(pos);
				doMoreAction(action);
			}
		});
		dialog.showShareDialog();
	}

	private ArrayList<String> getMoreActionClickItems() {
		ArrayList<String> actions = new ArrayList<>();
		actions.add("朋友圈");
		actions.add("微信");
		actions.add("QQ");
		return actions;
	}

	/**
	 * Each known title becomes the key the share dialog shows, in the same order. An unknown title
	 * is skipped, which would shift positions against titles, so positions only line up while
	 * every title is one of the three handled here.
	 */
	private ArrayList<String> getShowingActions(List<String> actions) {
		ArrayList<String> l = new ArrayList<>();
		for (String action : actions) {
			switch (action) {
				case "微信":
					l.add("action_share_wechat_n");
					break;
				case "朋友圈":
					l.add("action_share_wechat_circle_n");
					break;
				case "QQ":
					l.add("action_share_qq");
					break;
			}
		}
		return l;
	}

	/**
	 * Each branch asks for storage permission and, if write is granted, passes getShareInfo the
	 * same key getShowingActions produces for that title. An unmatched action does nothing.
	 */
	private void doMoreAction(final String action) {
		if ("微信".equals(action)) {
			RequesPermission.requsetFileRW(this,
					new RequesPermission.RequestPermissionCallback() {
						@Override
						public void onResultPermission(boolean writePermissionGet, boolean readPermissionGet, boolean permissionCameraGet) {
							if (writePermissionGet) {
								getShareInfo("action_share_wechat_n");
							}
						}
					});
		} else if ("朋友圈".equals(action)) {
			RequesPermission.requsetFileRW(this,
					new RequesPermission.RequestPermissionCallback() {
						@Override
						public void onResultPermission(boolean writePermissionGet, boolean readPermissionGet, boolean permissionCameraGet) {
							if (writePermissionGet) {
								getShareInfo("action_share_wechat_circle_n");
							}
						}
					});
		} else if ("QQ".equals(action)) {
			RequesPermission.requsetFileRW(this,
					new RequesPermission.RequestPermissionCallback() {
						@Override
						public void onResultPermission(boolean writePermissionGet, boolean readPermissionGet, boolean permissionCameraGet) {
							if (writePermissionGet) {
								getShareInfo("action_share_qq");
							}
						}
					});
		}
	}

	/**
	 * Draws the card on the UI thread, then on a new thread writes it to the same timestamped file
	 * used by save, adds it to the gallery and passes the file path and tag to sendWechat.
	 */
	private void getShareInfo(final String tag) {
		// The card is drawn on the calling thread, before the worker starts, and only the finished
		// bitmap is passed to the worker.
		final Bitmap bmp = Bitmap.createBitmap(share_img_ray.getWidth(), share_img_ray.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		share_img_ray.draw(canvas);
		new Thread() {
			@Override
			public void run() {
				super.run();
				File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				if (!root.exists()) {
					root.mkdirs();
				}
				if (!root.exists()) {
					ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
					return;
				}
				// This is the same file name saveSharePic uses, so sharing after saving replaces
				// the saved image on disk.
				File file = new File(root, "yhzj_chat_" + mTs + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.close();
					//添加到相册
					MediaScannerConnection.scanFile(GroupQrShowActivity.this,
							new String[]{file.getAbsolutePath()}, null,
							null);
					//share image
					BellaLiaApplication.getCallBackInstance().sendWechat(GroupQrShowActivity.this, null, "", "", file.getAbsolutePath(), tag, true);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
				}
			}
		}.start();
	}

	/**
	 * Guests and logged-in users hit different paths, with groupId sent as the imGroupId query
	 * parameter. On success the response data is treated as an image URL and loaded into both the
	 * page QR view and the card QR view.
	 */
	private void getGroupQR() {
        boolean append = LoginHelper.isGuest();
        String role = append ? "/patient-chat/guest/invite/inviteGroupQr" : "/patient-chat/invite/inviteGroupQr";
        QuiclyHttpUtils.createMap().get()
                .put("imGroupId", groupId)
                .request(Cts.API_COMMON_BASE_URL + role,
                        CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {
                    @Override
                    public void call(boolean success, CommonResponse resp, String msg) {
                        if (resp.isSuccess()) {
							bottom_lay.setVisibility(View.VISIBLE);
							mQrURL = resp.getData();
							// 群组页面
							GlideUtils.loadItem(GroupQrShowActivity.this,mQrURL, ivQr);
							//分享卡片页
							GlideUtils.loadItem(GroupQrShowActivity.this,mQrURL, qr_code_iv);
                        } else {
                            ToastUtil.showToast(GroupQrShowActivity.this,"群二维码获取失败");
                        }
                    }
                });
    }
    /**
     * The request is a GET to the base URL plus the guest or user path plus "/" plus unionId. The
     * founder name and the group name fill the union string resource, which replaces the default
     * invite text set in onCreate.
     */
    private void getUnionInfo() {
        boolean append = LoginHelper.isGuest();
        String role = append ? UrlConstants.GUEST_PATIENT_UNION_INFO : UrlConstants.PATIENT_UNION_INFO;
        QuiclyHttpUtils.createMap().get()
                .request(Cts.API_COMMON_BASE_URL + role + "/" +unionId,
                        DoctorUnionInfoResponse.class, new QuiclyHttpUtils.Callback<DoctorUnionInfoResponse>() {
                    @Override
                    public void call(boolean success, DoctorUnionInfoResponse resp, String msg) {
                        if (resp.isSuccess()) {
                            DoctorUnionInfo data = resp.getData();
                            if (data != null) {
                            	//医联体文案替换
								String unionFounderName = data.getFounderName();
								code_tv_invite.setText(Html.fromHtml(String.format(getResources().getString(R.string.patient_union_qr_show),unionFounderName,mGroupName)));
							}
                        } else {
                            ToastUtil.showToast(GroupQrShowActivity.this, "群二维码获取失败");
                        }
                    }
                });
    }
}
