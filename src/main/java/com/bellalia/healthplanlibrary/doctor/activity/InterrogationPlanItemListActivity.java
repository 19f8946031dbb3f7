/*
 * Shows the questions of one form, picked by lifeScaleId and version, as a flat list. Depending on
 * the caller, the user can send the form to an order or add it to a group. The caller's class name
 * arrives as the from extra. It sets the submit button's first visibility and label, which request
 * a tap sends, and how the loaded status can change the button. Request codes go to HttpCommClient
 * and come back to mHandler, and handlerData flattens the loaded questions into one adapter row
 * per option. A successful send returns RESULT_OK and closes the screen; a successful add reloads
 * the detail.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.InterrogationPlanItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindByLifeScaleIdResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.Options;
import com.bellalia.healthplanlibrary.doctor.http.bean.Questions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊表
 */
public class InterrogationPlanItemListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView refreshlistview;
    private InterrogationPlanItemAdapter adapter;

    /**
     * These codes are handed to HttpCommClient and come back as msg.what, so mHandler can tell the
     * detail load, add and send results apart.
     */
    private final int GETCAREITEMDETAIL = 67;
    private final int ADDTODOCTOR = 68;
    private final int DOCTORSENDTOORDER = 69;

    /**
     * lifeScaleId and version together select the form; both go into the detail load, the send and
     * the add requests.
     */
    private String lifeScaleId;
    private String version;
    private String orderId;

    private TextView tv_submit;
    private TextView tv_title;
    private String title;
    /**
     * Holds the caller's class name and is compared against InterrogationListActivity and
     * AddInterrogationListActivity to choose the mode.
     */
    private String from;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interrogation_health_plan_item_list_layout);

        title = getIntent().getStringExtra("title");
        lifeScaleId = getIntent().getStringExtra("lifeScaleId");
        version = getIntent().getStringExtra("version");
        from = getIntent().getStringExtra("from");
        orderId = getIntent().getStringExtra("orderId");
        // InterrogationListActivity does not put this extra, so groupId is only set when the add
        // path can use it.
        groupId = getIntent().getStringExtra("groupId");

        initView();
        initData();
    }

    private void initData() {
        adapter = new InterrogationPlanItemAdapter(context);
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);

        // With no title extra, the layout's own text stays.
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        tv_submit.setOnClickListener(onClickListener);
        // From the list screen the button appears at once as a send action. From the add screen it
        // starts hidden with an add label, and the detail response decides whether it shows. Any
        // other caller gets no button.
        if (from.equals(InterrogationListActivity.class.getName())) {
            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setText("发送");
        } else if (from.equals(AddInterrogationListActivity.class.getName())) {
            tv_submit.setVisibility(View.GONE);
            tv_submit.setText("添加");
        } else {
            tv_submit.setVisibility(View.GONE);
        }

        // The first load happens here rather than in onResume, so coming back to this screen does
        // not reload it.
        sendRequest();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_submit) {
                if (from.equals(InterrogationListActivity.class.getName())) {
                    // Send mode needs the orderId forwarded by the list screen and the user id
                    // from DoctorHelper.
                    HttpCommClient.getInstance().doctorSendToOrder(context, mHandler, DOCTORSENDTOORDER, lifeScaleId, version, orderId
                            , DoctorHelper.method.getUserId());
                } else if (from.equals(AddInterrogationListActivity.class.getName())) {
                    // Add mode uses groupId from the intent instead of an order.
                    HttpCommClient.getInstance().addToDoctor(context, mHandler, ADDTODOCTOR, lifeScaleId, version, groupId);
                }
            }
        }
    };

    private void initView() {
        tv_title = getViewById(R.id.tv_title);
        refreshlistview = getViewById(R.id.refreshlistview);
        tv_submit = getViewById(R.id.tv_submit);
    }

    private void sendRequest() {
        if (mDialog != null)
            mDialog.show();
        HttpCommClient.getInstance().findByLifeScaleId(context, mHandler, GETCAREITEMDETAIL, lifeScaleId, version
                , JumpHelper.method.getUserId());
    }

    public void onLeftClick(View v) {
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOCTORSENDTOORDER:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 with a failed isSuccess() shows nothing. Any other arg1 shows
                    // msg.obj as text, which becomes "null" when it is null.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse response = (BaseResponse) msg.obj;
                            if (response.isSuccess()) {
                                UIHelper.ToastMessage(context, "发送成功");
                                // RESULT_OK tells InterrogationListActivity to close as well, so
                                // both screens go away after a send.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }

                    break;
                case GETCAREITEMDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindByLifeScaleIdResponse response = (FindByLifeScaleIdResponse) msg.obj;
                            if (response.isSuccess()) {
                                if (response.getData() != null) {
                                    // Status matters only in add mode: "0" hides the button and
                                    // "1" shows it. Any other status leaves the button as it was.
                                    // In send mode the button is always shown.
                                    if (response.getData().getStatus().equals("0") && from.equals(AddInterrogationListActivity.class.getName())) {
                                        tv_submit.setVisibility(View.GONE);
                                    } else if (response.getData().getStatus().equals("1") && from.equals(AddInterrogationListActivity.class.getName())) {
                                        tv_submit.setVisibility(View.VISIBLE);
                                    } else if (from.equals(InterrogationListActivity.class.getName())) {
                                        tv_submit.setVisibility(View.VISIBLE);
                                    }
                                    // The old rows are cleared first, so a pull-to-refresh
                                    // replaces the list instead of adding to it.
                                    adapter.removeAll();
                                    adapter.addData(handlerData(response.getData().getQuestions()));
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    // Runs on every path of this branch, so the pull indicator always stops.
                    refreshlistview.onRefreshComplete();
                    break;
                case ADDTODOCTOR:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            if (((BaseResponse) msg.obj).isSuccess()) {
                                UIHelper.ToastMessage(context, "添加成功");
                                // Reloading after an add fetches the form again, so a changed
                                // status can update the button.
                                sendRequest();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }

    /**
     * 处理后台返回的数据adapter可以直接使用
     */
    private List<Options> handlerData(List<Questions> optionsList) {
        // Each option becomes one row that carries its question's number, name, seq, picture URLs
        // and type. A question with no options still gets one blank row. For example, question A
        // with two options and question B with none give three rows: two labelled "1 . A" and one
        // labelled "2 . B". A null or empty list gives an empty result. The objects from the
        // response are changed in place.
        List<Options> optionsArrayList = new ArrayList<>();
        if (optionsList != null && optionsList.size() > 0) {
            // Numbers start at 1 in server order and are written back onto each question with
            // setNum before its rows are built.
            int num = 1;
            for (Questions questions : optionsList) {
                questions.setNum(num);
                if (questions.getOptions() != null && questions.getOptions().size() > 0) {
                    for (Options option : questions.getOptions()) {
                        option.setParentName(questions.getNum() + " . " + questions.getName());
                        option.setParentSeq(questions.getSeq());
                        option.setParentNum(questions.getNum() + "");
                        option.setParentPicUrls(questions.getPicUrls());
                        option.setParentType(questions.getType());
                        optionsArrayList.add(option);
                    }
                } else {
                    // This placeholder holds only the parent fields, so a question without options
                    // still shows its title row.
                    Options options = new Options();
                    options.setParentName(questions.getNum() + " . " + questions.getName());
                    options.setParentSeq(questions.getSeq());
                    options.setParentNum(questions.getNum() + "");
                    options.setParentPicUrls(questions.getPicUrls());
                    options.setParentType(questions.getType());

                    optionsArrayList.add(options);
                }
                num++;
            }
        }
        return optionsArrayList;
    }
}
