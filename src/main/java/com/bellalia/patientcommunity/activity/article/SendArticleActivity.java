/*
 * Screen for writing and publishing a community post, either a normal post with text, pictures or
 * one video, or a link post (article type 1) with a short recommendation under a 140-character
 * limit. Intent extras set up a SendModel in initIntent, initView wires the widgets, and initData
 * applies the limits for the chosen mode. Pressing send checks the title, content and chosen
 * community, then either starts picker uploads or goes straight to sendArticle. Picker uploads run
 * through onNext, one task at a time, and end in onComplete, which calls sendArticle. sendArticle
 * fills the shared sendModel and sendContentModel, and commitArticle posts them, broadcasts
 * refresh events and closes the screen.
 */
package com.bellalia.patientcommunity.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ChatFaceView;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.ChooseCommunityActivity;
import com.bellalia.patientcommunity.model.ColumnModel;
import com.bellalia.patientcommunity.model.Label;
import com.bellalia.patientcommunity.model.PlatForm;
import com.bellalia.patientcommunity.model.SendContentModel;
import com.bellalia.patientcommunity.model.SendModel;
import com.bellalia.patientcommunity.model.TopicModel;
import com.bellalia.patientcommunity.model.VideoAddModel;
import com.bellalia.patientcommunity.view.TagCloudView;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.VideoInfoModel;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/send_article_activity1659103279activity/SendArticleActivity")
public class SendArticleActivity extends BaseActivity implements View.OnClickListener,
		PhotoUploadInterface {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; the
	 * picker view gets first claim on any result before these are checked.
	 */
	private static final int REQUEST_TOPIC = 1102;
	private static final int REQUEST_JUMP_LOGIN = 8801;
	private static final int SELECT_COMMUNITY_REQUEST_CODE = 9001;

	private int mFromType;
	private String columnId;
	private String columnName;
	private String groupId;

	private Button top_btn_cancel;
	private Button top_btn_send;

	private FrameLayout selectCommunityContainer;
	private EditText etName;
	private EditText etContent;
	private TextView communityNameTv;

	private WechatPickerView btnAdd;
	private TagCloudView tagCloudView;
	private ImageView btnTopic;
	private ImageView btnFace;
	private View operationLayout;

	/**
	 * Sent as the post's content type: 3 for a plain post, 6 for a link post, and 5 whenever a
	 * video is attached, which overrides both. sendArticle resets it on each send.
	 */
	private int contentType = 3;

	private SendModel sendModel;
	private SendContentModel sendContentModel;

	private ArrayList<Label> topicLabelList;

	/**
	 * 1 selects link-post mode, which reads the link extras, limits content to 140 characters and
	 * hides the media picker; every other value is a normal post.
	 */
	private int articleType;
	private String linkUrl = "";
	private String linkTitle = "";
	private String linkImage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
		setContentView(R.layout.patient_community_activity_publish);
		initIntent();
		initView();
		initData();
	}

	private void initData() {
		// In link mode a prefilled title colours the send button by hand, because the title
		// watcher below is added only after setText and never sees that text.
		if(articleType == 1){
			etName.setHint("点击输入文字标题，限30字");
			linkUrl = getIntent().getStringExtra("linkUrl");
			linkTitle = getIntent().getStringExtra("linkTitle");
			linkImage = getIntent().getStringExtra("linkImage");
			InputFilter[] filters = { new InputFilter.LengthFilter(140) };
			etContent.setFilters(filters);
			if(!TextUtils.isEmpty(linkTitle)){
				etName.setText(linkTitle);
				top_btn_send.setTextColor(getResources().getColor(R.color.color_3462FF));
			}
			etContent.setHint("请输入推荐语…");
			btnAdd.setVisibility(View.GONE);
		}else {
			InputFilter[] filters = { new InputFilter.LengthFilter(100000) };
			etContent.setFilters(filters);
		}
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while the title has at least one character;
				// clearing the title greys it out again.
				if(s.length() == 0){
					top_btn_send.setTextColor(getResources().getColor(R.color.color_cccccc));
					top_btn_send.setEnabled(false);
				}else{
					top_btn_send.setTextColor(getResources().getColor(R.color.color_3462FF));
					top_btn_send.setEnabled(true);
				}

			}
		});
	}

	private void initIntent() {
		Intent intent = getIntent();
		mFromType = intent.getIntExtra("EXTRA_FROM_TYPE", 0);
		columnId = intent.getStringExtra("EXTRA_COLUMN_ID");
		columnName = intent.getStringExtra("EXTRA_COLUMN_NAME");
		groupId = intent.getStringExtra("EXTRA_GROUP_ID");
		articleType = intent.getIntExtra("EXTRA_ARTICLE_TYPE",0);
		sendModel = new SendModel();
		sendModel.setColumnId(columnId);
		sendModel.setColumnName(columnName);
		// With no group id the platform type is "7", otherwise "1". The single PlatForm entry
		// carries groupId even when it is null.
		sendModel.setPlatformType(TextUtils.isEmpty(groupId) ? "7" : "1");
		sendModel.setRoutingKey("community");
		List<PlatForm> list = new ArrayList<>();
		PlatForm platForm = new PlatForm();
		platForm.setPlatformId(groupId);
		list.add(platForm);
		sendModel.setPlatform(list);
		sendContentModel = new SendContentModel();
		topicLabelList = new ArrayList<>();
	}

	private void initView() {
		top_btn_cancel = (Button) getViewById(R.id.top_btn_cancel);
		selectCommunityContainer = (FrameLayout) getViewById(R.id.select_community_container);
		top_btn_cancel.setOnClickListener(this);
		top_btn_send = (Button) getViewById(R.id.top_btn_send);
		top_btn_send.setOnClickListener(this);
		operationLayout = findViewById(R.id.operation_layout);
		operationLayout.setVisibility(View.GONE);
		btnTopic = (ImageView) findViewById(R.id.btn_topic);
		btnFace = (ImageView) findViewById(R.id.btn_face);
		btnTopic.setOnClickListener(this);
		btnFace.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_name);
		etContent = (EditText) findViewById(R.id.et_content);
		communityNameTv = (TextView) findViewById(R.id.community_name_tv);
		btnAdd = (WechatPickerView) findViewById(R.id.btn_add);
		tagCloudView = (TagCloudView) findViewById(R.id.tag_cloud_view);
		// The community picker row is shown only when no column id came in; clicks on it open the
		// chooser only when mFromType is 1.
		if(TextUtils.isEmpty(columnId)){
			selectCommunityContainer.setVisibility(View.VISIBLE);
		}else {
			selectCommunityContainer.setVisibility(View.GONE);
		}
		selectCommunityContainer.setOnClickListener(this);
		etName.setFocusable(true);
		etName.setFocusableInTouchMode(true);
		etName.requestFocus();
		// The emoji and topic toolbar is hidden while the title has focus and shown once focus
		// moves to the content field.
		etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					operationLayout.setVisibility(View.GONE);
				}else {
					operationLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		btnAdd.setUiAndListener(this, this);
		btnAdd.getAddAdapter().init(9, R.drawable.wechatpicker_ic_select_picture,
				R.drawable.wechatpicker_ic_picker_del, true);

		tagCloudView.setOnTagDeleteListener(new TagCloudView.onTagDeleteListener() {
			@Override
			public void onTagDelete(int position) {
				// Removes the tag from topicLabelList by its position and redraws, so the list
				// order must match the order of the displayed tags.
				topicLabelList.remove(position);
				tagCloudView.setTagsDelete(topicLabelList,0);
			}
		});

		mChatFaceView = (ChatFaceView) getViewById(R.id.chat_face_view);
		mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
			@Override
			public void onNormalFaceClick(SpannableString span) {
				// Emoji are refused in the title. In link mode a content length above 136 blocks
				// the insert: at 137 characters a toast is shown and nothing is added, which keeps
				// room under the 140 filter.
				if(etName.hasFocus()){
					ToastUtil.showToast(mContext, "标题不可以输入表情哦，在内容中添加吧");
				}else if (etContent.hasFocus()) {
					if(articleType == 1 && etContent.getText().length() > 136){
						ToastUtil.showToast(SendArticleActivity.this,"字符不能超过140字");
						return;
					}
					// Inserts the emoji span at the cursor rather than appending it, so the text
					// after the cursor is kept.
					etContent.getText().insert(etContent.getSelectionStart(), span);
				}
			}

			@Override
			public void onGifFaceClick(String imgId) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_topic) {
			startActivityForResult(new Intent(this,HotTopicActivity.class),REQUEST_TOPIC);
		} else if (id == R.id.btn_face) {
			KeyboardUtils.hideSoftInput(etContent);
			changeChatFaceView(true);
		} else if (id == R.id.top_btn_send) {
			// Link posts need only a title and a community; normal posts also need non-blank
			// content. Title and content are trimmed before these checks.
			String title = etName.getText().toString().trim();
			String content = etContent.getText().toString().trim();
			if(articleType == 1){
				if (StringUtils.isTrimEmpty(title)) {
					ToastUtils.showShort("请输入标题");
					return;
				}
				if (TextUtils.isEmpty(columnId)) {
					ToastUtil.show(mContext, "请选择发布社区");
					return;
				}
			}else {
				if (StringUtils.isTrimEmpty(title)) {
					ToastUtils.showShort("请输入标题");
					return;
				}else if (StringUtils.isTrimEmpty(content)) {
					ToastUtils.showShort("请输入内容");
					return;
				}
				CommonUtils.hideKeyboard(this);
				if (TextUtils.isEmpty(columnId)) {
					ToastUtil.show(mContext, "请选择发布社区");
					return;
				}
			}
			ArrayMap<String, String> map = new ArrayMap<>();
			map.put("communityId", columnId);
			TrackProcessKt.trackInfo(v,"新建帖子页","发布",map);
			//优先上传
			if (btnAdd.startUpload()) {
				return;
			}
			showDilog();
			List<WechatPickerModel> datas = btnAdd.getDatas();
			// An empty picker sends no video info and an empty picture list, so the post is
			// published as text only.
			sendArticle(datas.isEmpty() ? null : datas.get(0).getVideoInfo(), getImgUrls(datas));
		} else if (id == R.id.top_btn_cancel) {
			CommonUtils.hideKeyboard(this);
			finish();
		} else if (id == R.id.select_community_container) {
			if(1 == mFromType){
				Intent intent = new Intent(mContext, ChooseCommunityActivity.class);
				intent.putExtra("community_title", "选择社区");
				startActivityForResult(intent, SELECT_COMMUNITY_REQUEST_CODE);
			}
		}
	}

	/**
	 * Back first closes an open emoji panel; only a second press, with the panel hidden, finishes
	 * the screen.
	 */
	public void customBackPage() {
		CommonUtils.hideKeyboard(this);
		if (mChatFaceView != null && mChatFaceView.getVisibility() == View.VISIBLE) {
			mChatFaceView.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * Collects the uploadId of each picker entry that has one; null entries and entries with no
	 * upload id are skipped, so the result may be shorter than datas.
	 */
	private List<String> getImgUrls(List<WechatPickerModel> datas) {
		List<String> urls = new ArrayList<>();
		if (datas == null || datas.isEmpty()) {
			return urls;
		}
		for (int i = 0; i < datas.size(); i++) {
			WechatPickerModel tmp = datas.get(i);
			if (tmp != null && !TextUtils.isEmpty(tmp.uploadId)) {
				urls.add(tmp.uploadId);
			}
		}

		return urls;
	}

	private ChatFaceView mChatFaceView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker view consumes its own photo and video results first; when it reports true, no
		// request code below is checked.
		if(btnAdd.onActivityResult_2(requestCode, resultCode, data)){
			return;
		}if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_TOPIC:
					TopicModel topicModel = (TopicModel) data.getSerializableExtra("EXTRA_BEAN");
					String topicName = topicModel.getName();
					// Counts the labels checked before a match. It equals the list size only when
					// no label has the chosen name: with [A, B], picking B stops at 1 and adds
					// nothing, while picking C reaches 2 and adds C.
					int size = 0;
					if(topicLabelList !=  null){
						if(topicLabelList.size() > 0){
							for (Label label : topicLabelList) {
								if(label.getName().equals(topicName)){
									break;
								}else{
									size++;
								}
							}
							if(size == topicLabelList.size()) {
								addTopicLabel(topicName);
							}
						}else{
							addTopicLabel(topicName);
						}
					}
					break;
				case REQUEST_JUMP_LOGIN:
					break;
				case SELECT_COMMUNITY_REQUEST_CODE:
					// Updates both the fields and sendModel, because sendModel was built in
					// initIntent with the column id as it was then.
					if(data.hasExtra("community")){
						ColumnModel communityModel = (ColumnModel) data.getSerializableExtra("community");
						columnId = communityModel.getId();
						columnName = communityModel.getName();
						if(sendModel != null){
							sendModel.setColumnId(columnId);
							sendModel.setColumnName(columnName);
						}
						communityNameTv.setText(columnName);
					}
					break;
				default:
					break;
			}
		}
	}

	private void addTopicLabel(String topicName) {
		Label label = new Label();
		label.setName(topicName);
		topicLabelList.add(label);
		tagCloudView.setTagsDelete(topicLabelList, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				customBackPage();
				// Back is handled entirely by customBackPage, and returning false keeps the
				// default back handling from running.
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true when the event coordinates fall inside the emoji panel's on-screen rectangle,
	 * edges included.
	 */
	public boolean inRangeOfView(MotionEvent ev) {

		int[] location = new int[2];

		mChatFaceView.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		if (ev.getX() < x || ev.getX() > x + mChatFaceView.getWidth() || ev.getY() < y
				|| ev.getY() > y + mChatFaceView.getHeight()) {
			return false;
		}
		return true;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Any press that starts outside the emoji panel hides it, while the event still goes on to
		// normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!inRangeOfView(ev)) {
				mChatFaceView.setVisibility(View.GONE);
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onStart(int size) {
		ProgressDialogUtil.show(mDialog);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Set to false once a video's info cannot be read. From then on, every upload callback in this
	 * activity also dismisses the progress dialog.
	 */
	boolean ok = true;
	@Override
	public void onNext(int index, final WechatPickerModel uploadTask, final PhotoStateInterface uploadTaskInterface) {
		if (uploadTask == null) {
			uploadTaskInterface.onComplete(index, false, null, uploadTask);
			return;
		}
		String localPath = uploadTask.localPath;
		if (uploadTask.isVideo()) {//视频封面
			try {
				// A failure to read the video info is treated as an unsupported file: a toast is
				// shown, the dialog is closed and the task is reported as failed.
				if (TextUtils.isEmpty(uploadTask.getVideoInfo().firstFrame)) {
					uploadCache(index, uploadTask, uploadTaskInterface);
					return;
				}
			} catch (Exception e) {
				ToastUtil.showToast(this, "不支持该文件类型");
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				ok = false;
				uploadTaskInterface.onComplete(index, false, null, uploadTask);
				return;
			}
		} else {
			try {
				File file = new File(localPath);
				// The MIME type comes from the file name through MimetypesFileTypeMap, so GIFs
				// keep their frames by skipping compression. FileUtil.compressImage is called with
				// 80, and its path replaces localPath.
				String fileType = new MimetypesFileTypeMap().getContentType(file);
				if (! "image/gif".equals(fileType)) {
					localPath = FileUtil.compressImage(localPath, 80);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		UploadEngine7Niu.uploadFileCommon(localPath,
				new UploadEngine7Niu.UploadObserver7Niu() {
					@Override
					public void onUploadSuccess(String response) {
						uploadTaskInterface.onComplete(index, true, response, uploadTask);
						if(!ok){
							if(mDialog != null && mDialog.isShowing()){
								mDialog.dismiss();
							}
						}
					}

					@Override
					public void onUploadFailure(String response) {
						uploadTaskInterface.onComplete(index, false, null, uploadTask);
						if(!ok){
							if(mDialog != null && mDialog.isShowing()){
								mDialog.dismiss();
							}
						}
					}
				}, "community", new UploadEngine7Niu.UploadProgress7Niu() {
					@Override
					public void onProgress(double percent) {
						// Converts the fraction from the upload engine into a whole percent, for
						// example 0.456 becomes 45.
						uploadTaskInterface.onProgress((int) (percent * 100), uploadTask);
					}
				});
	}

	/**
	 * Uploads the local first frame of a video as its cover and stores the response in firstFrame.
	 * It then calls onNext again, which now passes the cover check and uploads the video itself.
	 * If firstFrame is already set, it goes straight back to onNext.
	 */
	private void uploadCache(final int index, final WechatPickerModel uploadTask,
            final PhotoStateInterface uploadTaskInterface) {
		if (!TextUtils.isEmpty(uploadTask.getVideoInfo().firstFrame)) {
			onNext(index, uploadTask, uploadTaskInterface);
			return;
		}
		UploadEngine7Niu.uploadFileCommon(uploadTask.getVideoInfo().localFirstFrame,
				new UploadEngine7Niu.UploadObserver7Niu() {
					@Override
					public void onUploadSuccess(String response) {
						uploadTask.getVideoInfo().firstFrame = response;
						onNext(index, uploadTask, uploadTaskInterface);
					}

					@Override
					public void onUploadFailure(String response) {
						uploadTaskInterface.onComplete(index, false, null, uploadTask);
					}
				}, "community");
	}

	@Override
	public void onComplete(int index, List<WechatPickerModel> datas) {
		// An index below the list size means uploads stopped at that task, so a failure toast is
		// shown and nothing is published. Only index == datas.size(), with every task done,
		// reaches sendArticle.
		if (index < datas.size()) {
			ToastUtil.showToast(mContext,
					btnAdd.getAddAdapter().isVideo() ? "视频上传失败,请重试" : "图片上传失败,请重试");
			ProgressDialogUtil.dismiss(mDialog);
			return;
		}
		//获取到上传结果后
		sendArticle(datas.get(0).getVideoInfo(), getImgUrls(datas));
	}

	/**
	 * 发布帖子
	 */
	private void sendArticle(VideoInfoModel videoInfoModel, List<String> imgUrls) {
		String title = etName.getText().toString().trim();
		String content = etContent.getText().toString().trim();
		contentType = 3;
		if(articleType == 1){
			contentType = 6;
			sendModel.setTitle(title);
			sendContentModel.setLinkUrl(linkUrl);
		}else{
			sendModel.setTitle(title);
		}
		sendModel.setBody(content);
		sendModel.setBodyType(1);
		sendModel.setSource(1);
		sendModel.setStatus(2);
		sendModel.setType(1);
		List<String> topicNames = new ArrayList<>();
		if (topicLabelList.size() > 0) {
			for (Label topic : topicLabelList) {
				topicNames.add(topic.getName());
			}

		}
		sendModel.setTopicNames(topicNames);
		// An attached video wins over the link and plain types: contentType becomes 5 even in link
		// mode.
		if (videoInfoModel != null) {
			contentType = 5;
		}
		sendModel.setContentType(contentType);
		VideoAddModel videoAddModel = null;
		if (videoInfoModel != null) {
			videoAddModel = new VideoAddModel();
			videoAddModel.setCover(videoInfoModel.firstFrame);
			videoAddModel.setUrl(videoInfoModel.url);
			videoAddModel.setSize(videoInfoModel.size);
			String longTime = videoInfoModel.longTime;
			// The duration is sent as a string of its parsed long value, so "12" stays "12", a
			// blank duration becomes "0", and any non-numeric text would throw here.
			videoAddModel
					.setTime(""
							+ (StringUtils.isTrimEmpty(longTime) ? 0 : Long.parseLong(longTime)));
			videoAddModel.setSuffix(videoInfoModel.suffix);
		}
		// Video and pictures are set even when they are null or empty, so a send overwrites
		// whatever the shared sendContentModel held before.
		sendContentModel.setVideo(videoAddModel );
		sendContentModel.setPics(imgUrls);
		sendModel.setContent(sendContentModel);
		commitArticle();
	}

	private void commitArticle(){
		// Posts sendModel as JSON to the community publish endpoint. The dialog is dismissed
		// whether the call succeeds or fails.
		QuiclyHttpUtils.createMap()
			.setRequestJson(sendModel)
			.request(Cts.API_BASE_COMMUNITY_URL + "dap-basepost/post/publish", BaseResponse.class,
				new QuiclyHttpUtils.Callback<BaseResponse>() {
					@Override
					public void call(boolean isSuccess, BaseResponse response, String errorMsg) {
						dismissDialog();
						if (!isSuccess) {
							// On failure the server message is shown when there is a response,
							// otherwise a generic failure message.
							ToastUtils.showShort(response == null ? "请求数据失败！"
									: response.getResultMsg());
							return;
						}
						EventBus.getDefault().post(new SendEvent(SendEvent.REFRESH_COMMUNITY_DETAIL));
						EventBus.getDefault().post(new SendEvent("refresh_home_community", groupId));
						// Posts with a group refresh the group page and posts without one refresh
						// the large-community page. The detail and home refresh events are sent in
						// both cases.
						if(!TextUtils.isEmpty(groupId)){
							EventBus.getDefault().post(new SendEvent("refresh_large_community_group"));
						}else{
								EventBus.getDefault().post(new SendEvent("refresh_large_community"));
						}
						ToastUtils.showShort(response.getResultMsg());

						// When opened from the large-community entry, that page is started with
						// the chosen column id before this screen returns RESULT_OK and finishes.
						if(1 == mFromType){//发布社区帖子进入的大社区
							PatientCommunityPaths.LargeCommunityActivity
								.create()
								.setColumnId(columnId)
								.start(mContext);
						}
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
	}
	/*
	*
	* 点击表情按钮 执行的动作
	*
	* 显示或隐藏 表情容器View
	*
	* */
	private void changeChatFaceView(boolean visible) {
		{
			// isShow is true when the panel is hidden. The method returns early unless this equals
			// the request, so true only shows a hidden panel and false only hides a visible one.
			boolean isShow = mChatFaceView.getVisibility() == View.GONE ? true : false;
			if (isShow != visible) {
				return;
			}
		}
		if (visible) {
			mChatFaceView.setVisibility(View.VISIBLE);
		} else {
			mChatFaceView.setVisibility(View.GONE);
		}
	}
}
