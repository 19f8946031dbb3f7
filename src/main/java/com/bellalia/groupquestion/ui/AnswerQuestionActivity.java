/*
 * Lets the user write a new answer to a question, or edit an existing one, and post it. init must
 * run before setupView, which fills the views that initView binds with the title and prior answer
 * that createIntent stored as extras. A publish tap validates, throttles, shows a dialog and posts
 * the trimmed text.
 */
package com.bellalia.groupquestion.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.groupquestion.QuestionEvent;
import com.bellalia.groupquestion.R;
import com.bellalia.groupquestion.http.GqResponseCallBack;
import com.bellalia.groupquestion.http.bean.AnswerQuestionResult;
import com.bellalia.groupquestion.utils.GQUtils;
import com.bellalia.groupquestion.utils.GroupQuestionUtils;
import com.bellalia.groupquestion.utils.SimpleTextWatcher;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;

import org.greenrobot.eventbus.EventBus;

public class AnswerQuestionActivity extends BellaLiaBaseActivity implements View.OnClickListener {
	/**
	 * Keys for the extras, shared by createIntent and init so both sides agree.
	 */
	public static final String QUESTION_TITLE = "question_title";
	public static final String QUESTION_ID = "question_id";
	public static final String ANSWER_CONTENT = "answer_content";
	private Context mContext;
	public EditText commitContentEt;
	private String questionTitle,questionId, answerContent;
	private TextView actionbarPublicTv, questionNumberTv, questionTitleTv;
	/**
	 * Time of the last accepted publish tap; zero until the first one, and handed to
	 * GQUtils.checkDoubleClick to drop repeats.
	 */
	private long lastClickTime;

	/**
	 * Set once in init; picks the update endpoint and the edit_question event instead of reply and
	 * answer_question.
	 */
	private boolean isEditQuestion = false;

	public static Intent createIntent(Context context, String questionTitle,String questionId,String answerContent){
		Intent intent = new Intent(context, AnswerQuestionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(QUESTION_TITLE, questionTitle);
		bundle.putString(QUESTION_ID, questionId);
		bundle.putString(ANSWER_CONTENT, answerContent);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gq_activity_answer_question);
		init();
		initView();
		setupView();
	}

	public void init() {
		mContext = this;
		Intent intent = getIntent();
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				questionTitle = bundle.getString(QUESTION_TITLE);
				questionId = bundle.getString(QUESTION_ID);
				answerContent = bundle.getString(ANSWER_CONTENT);
				// A non-empty prior answer means the screen edits it; a null or empty one means a
				// new reply.
				isEditQuestion = !GQUtils.isEmpty(answerContent);
			}
		}
	}

	public void initView() {
		actionbarPublicTv = (TextView) findViewById(R.id.actionbar_public_tv);
		commitContentEt = (EditText) findViewById(R.id.commit_content_et);
		questionNumberTv = (TextView) findViewById(R.id.question_detail_number_tv);
		questionTitleTv = (TextView) findViewById(R.id.question_title_tv);
	}

	public void setupView() {
		questionTitleTv.setText(questionTitle);
		if(!GQUtils.isEmpty(answerContent)){
			commitContentEt.setText(answerContent);
		}
		commitContentEt.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Counts untrimmed characters, so typing "  hello" shows 7/500.
				questionNumberTv.setText(s.toString().length() + "/500");
			}
		});
		actionbarPublicTv.setOnClickListener(this);
		findViewById(R.id.actionbar_cancel_tv).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Blank or whitespace-only text leaves at once; anything else asks first.
		if (commitContentEt != null && commitContentEt.getText().toString().trim().length() > 0) {
			new AlertDialog.Builder(mContext).setMessage(R.string.gq_tips_back_cancel_content)
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							GroupQuestionUtils.hideSoftKeyboard(AnswerQuestionActivity.this);
							// Calls the superclass directly, since calling onBackPressed here
							// would re-enter this override and show the dialog again.
							AnswerQuestionActivity.super.onBackPressed();
						}
					}).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_cancel_tv) {
			onBackPressed();
		} else if (v.getId() == R.id.actionbar_public_tv) {
			// Validation runs before the double-tap check, so a rejected tap does not update
			// lastClickTime.
			if(!isInputValid()){
				return;
			}
			if (GQUtils.checkDoubleClick(lastClickTime)) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			showDilog();
			answerQuestion();
		}
	}

	public boolean isInputValid() {
		// Trimmed length must be at least 15: "  too short  " trims to 9 characters and is
		// rejected.
		if (commitContentEt.getText().toString().trim().length()<15) {
			ToastUtil.show(mContext, mContext.getString(R.string.gq_tips_question_content_number_1));
			return false;
		}
		return true;
	}

	public void answerQuestion(){
		answerContent = commitContentEt.getText().toString().trim();
		JSONObject paramObject = new JSONObject();
		paramObject.put("content",answerContent);
		paramObject.put("id",questionId);
		RequestBean.Builder builder = RequestBean.builder()
				.setMethod(RequestBean.Method.POST)
				.setUrl(isEditQuestion?"dap-basepost/groupQuestion/updateReplyQuestion":"dap-basepost/groupQuestion/replyQuestion")
				.putParamJson(paramObject);
		DcNet.with(this).doAsynRequest(builder,new GqResponseCallBack<AnswerQuestionResult>() {
			@Override
			public void onSuccessful(String url, ResponseBean<AnswerQuestionResult> response) {
				if(response!=null){
					if(response.resultCode == 1){
						long heatingValue = 0;
						if(response.data!=null){
							heatingValue = response.data.heatingValue;
						}
						// A positive heating value from the reply gets its own toast; zero,
						// negative or missing data falls back to the plain success message.
						if(heatingValue>0){
							GQUtils.showToast(mContext,heatingValue);
						}else{
							ToastUtil.show(mContext,getString(R.string.gq_tips_reply_success));
						}
						// Listeners tell an edit from a new answer by the event name.
						EventBus.getDefault().post(new QuestionEvent(isEditQuestion?"edit_question":"answer_question"));
						// Closes only on success, so after an error the text stays for another
						// try.
						finish();
					}else{
						// Also covers failed requests, which GqResponseCallBack routes here with
						// the network error text.
						ToastUtil.show(mContext,response.resultMsg);
					}
				}
				// Runs on every path through the callback so the dialog opened in onClick is
				// closed.
				dismissDialog();
			}
		});
	}
}
