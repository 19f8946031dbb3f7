/*
 * Provides a one-field editor for either a group name or a group nickname, chosen by key_type: 0
 * means a group name, any other value means a nickname. openUI packs the title, starting text,
 * input type and type into the intent. init reads them back and fills the views, and onCreate
 * picks the hint from mType after init. OK trims the text and rejects empty input with a toast.
 * Otherwise it posts GroupNameEvent or GroupNickNameEvent on the default EventBus and closes, so
 * the result reaches subscribers rather than an activity result.
 */
package com.bellalia.imsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.event.GroupNameEvent;
import com.bellalia.imsdk.entity.event.GroupNickNameEvent;

import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.TrackViewOnClick;

import org.greenrobot.eventbus.EventBus;

public class SmallEditViewUI extends BellaLiaBaseActivity{
	public static final String key_title = "key_title";
	public static final String key_text = "key_text";
	public static final String key_inputtype = "key_inputtype";
	public static final String key_type = "key_type";
	protected String title = null;
	protected String text = null;
	protected int inputtype = InputType.TYPE_CLASS_TEXT;
	private static final String TAG = SmallEditViewUI.class.getSimpleName();

	protected TextView ui_my_introduce_title;
	protected EditText ui_my_introduce_editText;
	protected Button ui_my_introduce_button_ok;
	protected Button ui_my_introduce_back;
	public static final int observer_what_change_text = 0x6f;
	public static final int observer_what_update_nickname_text = 0x70;
	protected int mType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_ui_small_editview);
		ui_my_introduce_back = (Button) findViewById(R.id.ui_my_introduce_back);
		ui_my_introduce_title = (TextView) findViewById(R.id.ui_my_introduce_title);
		ui_my_introduce_editText = (EditText) findViewById(R.id.ui_my_introduce_editText);
		ui_my_introduce_button_ok = (Button) findViewById(R.id.ui_my_introduce_button_ok);

		ui_my_introduce_back.setOnClickListener(new View.OnClickListener() {
			@TrackViewOnClick
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ui_my_introduce_button_ok.setOnClickListener(new View.OnClickListener() {
			@TrackViewOnClick
			@Override
			public void onClick(View v) {
				Override_onClick(v);
			}
		});
		init();
		// Runs after init because mType is only read from the extras there. Type 1 gets the
		// nickname hint, and every other value gets the group name hint.
		if(mType == 1){
			ui_my_introduce_editText.setHint(getString(R.string.im_please_input_group_nickname));
		}else{
			ui_my_introduce_editText.setHint(getString(R.string.im_please_input_group_name));
		}
	}

	protected void init(){
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				title = bundle.getString(SmallEditViewUI.key_title);
				text = bundle.getString(SmallEditViewUI.key_text);
				mType = bundle.getInt(SmallEditViewUI.key_type,0);
				// When the extra is absent, getInt returns 0, which replaces the TYPE_CLASS_TEXT
				// field default. openUI always sets this extra.
				inputtype = bundle.getInt(SmallEditViewUI.key_inputtype);
			}
		}

		// Also runs without extras; title and text then stay null and the field starts empty.
		ui_my_introduce_editText.setInputType( inputtype);
		setTitle(title);
		setText(text);
	}

	protected void Override_onClick(View v) {
		// Refreshes text with the trimmed input, so input made only of spaces counts as empty.
		getText();
        if(mType == 0){
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(SmallEditViewUI.this,R.string.im_group_name_empty);
                return;
            }

            EventBus.getDefault().post(new GroupNameEvent(text));
        }else{
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(SmallEditViewUI.this,R.string.im_group_nike_name_empty);
                return;
            }

            EventBus.getDefault().post(new GroupNickNameEvent(text));
            // Only the nickname path records a tracking event.
            TrackProcessKt.trackInfo(v, "编辑群昵称页", "提交");
        }

        finish();
	}



	protected void setTitle(String t) {
		title = t;
		ui_my_introduce_title.setText(title);
	}

	protected void setText(String t) {
		text = t;
		ui_my_introduce_editText.setText(text);
		// Places the cursor after the prefilled text.
		ui_my_introduce_editText.setSelection(ui_my_introduce_editText.getText().length());
	}

	protected String getText() {
		text = ui_my_introduce_editText.getText().toString().trim();
		return text;
	}


	public static void openUI(Context context, final String title, String originalText, int inputtype){
		// Uses type 0, the group name editor.
		openUI(context, title, originalText, inputtype, 0);
	}

	public static void openUI(Context context, final String title, String originalText, int inputtype, int type){
		final Intent i = new Intent(context, SmallEditViewUI.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(SmallEditViewUI.key_title, title);
		i.putExtra(SmallEditViewUI.key_text, originalText);
		i.putExtra(SmallEditViewUI.key_type, type);
		i.putExtra(SmallEditViewUI.key_inputtype, inputtype);
		context.startActivity(i);
	}

}
