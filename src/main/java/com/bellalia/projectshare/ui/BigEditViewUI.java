/*
 * Edits a text in a full-screen activity and returns it through setResult when OK is pressed.
 * onCreate reports to the start-time aspect, inflates the layout, looks up the four views and
 * attaches the back and OK handlers; only after that does it call init, which fills the title and
 * the editor from the launching intent. Each click handler reports to the view-tracking aspect in
 * a finally block, so the report happens even if the handler throws. Back finishes without setting
 * a result, so the caller receives RESULT_CANCELED.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.yhzj.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Full-screen editor for a title and a text passed as intent extras under key_title and key_text;
 * OK returns the edited text under key_text and closes.
 */
public class BigEditViewUI extends BaseActivity {

	private static final String TAG = BigEditViewUI.class.getSimpleName();

	// join point descriptors for the tracking aspects
	private static final JoinPoint.StaticPart ON_CREATE_PART;
	private static final JoinPoint.StaticPart BACK_CLICK_PART;
	private static final JoinPoint.StaticPart OK_CLICK_PART;

	static {
		// Built once when the class loads; the two click descriptors describe the onClick methods
		// of the two anonymous listener classes.
		Factory factory = new Factory("BigEditViewUI.java", BigEditViewUI.class);
		ON_CREATE_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.bellalia.projectshare.ui.BigEditViewUI", "android.os.Bundle",
				"savedInstanceState", "", "void"), 45);
		BACK_CLICK_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.bellalia.projectshare.ui.BigEditViewUI$1",
				"android.view.View", "v", "", "void"), 58);
		OK_CLICK_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.bellalia.projectshare.ui.BigEditViewUI$2",
				"android.view.View", "v", "", "void"), 67);
	}


	/**
	 * Shared with callers: openUI writes both keys, init reads them, and OK writes key_text back
	 * into the result intent.
	 */
	public static final String key_title = "key_title";
	public static final String key_text = "key_text";

	/** 主页返回按钮 */
	protected Button ui_my_introduce_back;
	/** 标题 */
	protected TextView ui_my_introduce_title;
	protected EditText ui_my_introduce_editText;
	protected Button ui_my_introduce_button_ok;


	//标题
	protected String title = null;
	//内容
	protected String text = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_big_editview);
		ButterKnife.bind(this);

		// These ids come from com.bellalia.live.R. If ui_big_editview lacks one, findViewById
		// returns null and the listener setup below throws.
		ui_my_introduce_back = (Button)findViewById(com.bellalia.live.R.id.ui_my_introduce_back);
		ui_my_introduce_title = (TextView)findViewById(com.bellalia.live.R.id.ui_my_introduce_title);
		ui_my_introduce_editText = (EditText)findViewById(com.bellalia.live.R.id.ui_my_introduce_editText);
		ui_my_introduce_button_ok = (Button)findViewById(com.bellalia.live.R.id.ui_my_introduce_button_ok);

		// 自定义返回按钮
		ui_my_introduce_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JoinPoint point = Factory.makeJP(BACK_CLICK_PART, this, this, v);
				try {
					finish();
				} finally {
					ViewTrack.aspectOf().onClick(point);
				}
			}
		});
		ui_my_introduce_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JoinPoint point = Factory.makeJP(OK_CLICK_PART, this, this, v);
				try {
					text = ui_my_introduce_editText.getText().toString();
					// The result reaches the caller only when this screen was started with
					// startActivityForResult.
					setResult(RESULT_OK, new Intent().putExtra(key_text, text));
					finish();
				} finally {
					ViewTrack.aspectOf().onClick(point);
				}
			}
		});


		// init runs after the views are looked up because it writes into the title and editor
		// views.
		init();

	}

	protected void init() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			// With no extras, title and text stay null, and setText with null leaves both views
			// empty.
			if(bundle != null){
				title = bundle.getString(key_title);
				text = bundle.getString(key_text);

			}
		}
		// Both values are logged at warning level each time the screen opens.
		Log.w(TAG, "title:"+title);
		Log.w(TAG, "text:"+text);

		ui_my_introduce_title.setText(title);
		ui_my_introduce_editText.setText(text);

		// put the cursor at the end of the text
		if(!TextUtils.isEmpty(ui_my_introduce_editText.getText())) {
			ui_my_introduce_editText.setSelection(ui_my_introduce_editText.getText().length());
		}
		
	}

	/**
	 * 设置标题
	 * @param title
	 */
	protected void setTitle(String title) {
		this.title = title;
	}
	/**
	 * 启动本UI
	 * @Params: title:标题; text:内容;
	 */
	public static void openUI(Context context, String title, String text){
		Intent intent = new Intent(context, BigEditViewUI.class);
		// NEW_TASK allows launching from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(key_title, title);
		intent.putExtra(key_text, text);
		context.startActivity(intent);
	}

	protected void executeTask(String url) {
	}


}
