/*
 * Shows the questions of one care item as a pull-to-refresh list and lets the user delete single
 * questions or the whole item. onCreate reads the intent extras, builds the adapter and starts the
 * first fetch. sendRequest asks HttpCommClient to post its reply to mHandler under
 * GETCAREITEMDETAIL, and the handler flattens the returned questions through handlerData into one
 * row per option before refilling the adapter. Each deletion first asks for confirmation in a
 * CustomDialog, then POSTs through QuiclyHttpUtils. A deleted question triggers a fresh fetch,
 * while a deleted item leaves through onBackPressed, which sets RESULT_OK before finishing.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetCareItemDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.Question;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/activityplanitemlist816509289/activity/PlanItemListActivity")
public class PlanItemListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, PlanItemAdapter.QuestionEditListener {

    /**
     * Message code that sendRequest passes to HttpCommClient and that handleMessage switches on;
     * the two must stay equal or the reply is never handled.
     */
    private final int GETCAREITEMDETAIL = 0x0043;
    private PullToRefreshListView refreshlistview;
    private PlanItemAdapter adapter;
    /**
     * Passed to the adapter and used by showDelCareItemDialog to choose which confirmation text to
     * show.
     */
    private int type;
    private String careItemId;
    private String title;
    /**
     * Read from the intent; it decides whether the right-title delete button is visible and is
     * also handed to the adapter.
     */
    private boolean canDel;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to the
     * main looper and replies are handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETCAREITEMDETAIL:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // arg1 == 1 marks a successful call whose obj is the parsed response;
                    // otherwise obj is turned into text and shown as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetCareItemDetailResponse response = (GetCareItemDetailResponse) msg.obj;
                            if (response != null && response.isSuccess()) {
                                if (response.getData() != null) {
                                    // Clearing before adding makes a pull-to-refresh replace the
                                    // rows instead of appending a second copy.
                                    adapter.removeAll();
                                    adapter.addData(handlerData(response.getData()));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A successful reply with no data closes the screen without
                                    // the RESULT_OK that onBackPressed would set.
                                    finish();
                                }
                            }

                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    // Runs for both outcomes so the pull-down indicator always stops once a reply
                    // arrives.
                    refreshlistview.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_item_list_layout);
        title = getIntent().getStringExtra("title");
        careItemId = getIntent().getStringExtra("careItemId");
        //10 病情跟踪，其他为问诊表
        type = getIntent().getIntExtra("type", 10);
        canDel = getIntent().getBooleanExtra("canDel", false);
        TextView titleTxt = (TextView) getViewById(R.id.title);
        TextView rightTitle = (TextView) getViewById(R.id.right_title);
        rightTitle.setText("删除");

        if (canDel) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }
        rightTitle.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        // The adapter receives type and canDel, and registering this activity as its
        // QuestionEditListener routes row delete taps to onDelQuestion.
        adapter = new PlanItemAdapter(context, type, canDel);
        adapter.setQuestionEditListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // The two true arguments make ImageLoader pause loading both while the list scrolls and
        // while it flings.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pulling down from the top starts onRefresh; there is no pull-up paging.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        // Initial load; later loads come from onRefresh and from a successful question delete.
        sendRequest();
    }

    private void sendRequest() {
        // The dialog is shown only if the base class created one, and the handler hides it when
        // the reply comes back.
        if (mDialog != null)
            mDialog.show();
        HttpCommClient.getInstance().getCareItemDetail(context, mHandler, GETCAREITEMDETAIL, careItemId);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }

    /**
     * data数据处理
     */
    private List<QuestionOption> handlerData(List<Question> data) {
        // Flattens questions into rows. Questions are numbered from 1 in list order. A question
        // with options yields one row per option, and each of those rows carries the question's "n
        // . name" label, seq, number, pictures, type, id and repeatAsk. A question without options
        // yields one new blank option holding only those parent fields. Example: A with 2 options
        // and B with none give 3 rows: "1 . A", "1 . A", "2 . B". Null or empty input returns an
        // empty list.
        List<QuestionOption> list = new ArrayList<QuestionOption>();
        if (data != null && data.size() > 0) {
            if (data != null && data.size() > 0) {
                // Counts questions, not rows, so every option of a question shares the same
                // number.
                int i = 1;
                for (Question question : data) {
                    question.setNum(i);
                    if (question != null && question.getOptions() != null && question.getOptions().size() > 0) {
                        for (QuestionOption questionOption : question.getOptions()) {
                            questionOption.setParentName(question.getNum() + " . " + question.getName());
                            questionOption.setParentSeq(question.getSeq());
                            questionOption.setParentNum(question.getNum());
                            questionOption.setParentPicUrls(question.getPicUrls());
                            questionOption.setParentType(question.getType());
                            questionOption.questionId = question.getId();
                            questionOption.repeatAsk = question.repeatAsk;//是否是频率提问
                            list.add(questionOption);
                        }
                    } else {
                        QuestionOption questionOption = new QuestionOption();
                        questionOption.setParentName(question.getNum() + " . " + question.getName());
                        questionOption.setParentSeq(question.getSeq());
                        questionOption.setParentNum(question.getNum());
                        questionOption.setParentPicUrls(question.getPicUrls());
                        questionOption.setParentType(question.getType());
                        questionOption.questionId = question.getId();
                        questionOption.repeatAsk = question.repeatAsk;//是否是频率提问
                        list.add(questionOption);
                    }
                    i++;
                }
            }
        }
        return list;
    }

    /**
     * Sends only questionId. On success it refetches, so the numbering from handlerData is
     * rebuilt. On failure it shows the server's result message.
     */
    private void requestDeleteIllnessTrackQuestion(final String questionId) {
        showDilog();
        HashMap<String, String> map = new HashMap<>();
        map.put("questionId", questionId);
        QuiclyHttpUtils.createMap(map)
                .post()
                .request("/careplan/m/carePlan/deleteIllnessTrackQuestion", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse result, String error) {
                        dismissDialog();
                        if (success) {
                            sendRequest();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Deletes the whole care item by careItemId. On success it exits through onBackPressed so the
     * caller receives RESULT_OK.
     */
    private void requestDeleteCareItem() {
        showDilog();
        HashMap<String, String> map = new HashMap<>();
        map.put("careItemId", careItemId);
        QuiclyHttpUtils.createMap(map)
                .post()
                .request("/careplan/m/carePlan/deleteCareItem", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse result, String error) {
                        dismissDialog();
                        if (success) {
                            onBackPressed();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getResultMsg());
                        }
                    }
                });
    }

    private void showDelDialog(final String questionId, boolean repeatAsk) {

        // A repeat-ask question gets the longer warning text; the confirm button passes questionId
        // to the delete request, while dismissing only closes the dialog.
        String msg = repeatAsk ? "确定删除该问题吗？该问题为频率提问，删除后患者针对该问题全部无法回答。" : "确定删除该问题吗？删除后患者无法回答。";

        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                requestDeleteIllnessTrackQuestion(questionId);
            }
        });
        builder.setMessage(msg)
                .setPositive("确定")
                .setNegative("取消")
                .create()
                .show();
    }

    private void showDelCareItemDialog() {
        // Type 10 and every other type get different wording; confirming calls
        // requestDeleteCareItem.
        String msg = type == 10 ? "确定删除该病情跟踪吗？删除后患者无法回答。" : "确定删除该问诊表吗？删除后患者无法回答。";
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                requestDeleteCareItem();
            }
        });
        builder.setMessage(msg)
                .setPositive("确定")
                .setNegative("取消")
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.right_title) {
            showDelCareItemDialog();
        }

    }

    @Override
    public void onDelQuestion(QuestionOption question) {
        String questionId = question.questionId;
        // Only null counts as a non-repeating question; any non-null repeatAsk value selects the
        // repeat-ask warning.
        if (question.repeatAsk == null) {
            showDelDialog(questionId, false);
        } else {
            showDelDialog(questionId, true);
        }
    }

    @Override
    public void onEditQuestion(QuestionOption question) {
    }

    @Override
    public void onBackPressed() {
        // Every exit through back, the back button or a successful item delete reports RESULT_OK
        // to the caller.
        setResult(RESULT_OK);
        finish();
    }
}
