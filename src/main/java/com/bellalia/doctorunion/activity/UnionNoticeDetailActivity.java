/*
 * Shows one team notice, passed as the serializable "extra_data" extra, and offers an action that
 * depends on the "extra_int" jump type. Type 1 links to the full notice list, type 2 shows no
 * action, and any other value opens a menu to edit or delete the notice. Editing opens the editor
 * for a result. Deleting asks for confirmation and then calls the deleteInform endpoint. Both
 * successful paths end in returnActivity, which puts operationType into the "extra_type" result
 * and finishes. The caller reloads its list for 1 and removes the row for 3.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionNoticeInfo;
import com.bellalia.doctorunion.views.dialog.UnionBaseDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * 团队通知编辑/详情
 *
 */
public class UnionNoticeDetailActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    /**
     * Used when starting the editor and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_EDITOR = 101;

    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected TextView nameTxt;
    protected TextView timeTxt;
    protected TextView contentTxt;

    private UnionBaseDialog dialog;
    private UnionNoticeInfo info;
    /**
     * Taken from "extra_int". 1 shows the "all notices" link, 2 hides the left title, and any
     * other value shows the "more" menu.
     */
    private int jumpType;
    /**
     * This class only sets it to 1 after a saved edit and to 3 after a delete. It goes back to the
     * caller as "extra_type".
     */
    private int operationType;//操作类型，1更改 2新建 3删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_notice_detail_layout);
        StatusBarUtil.setStatusBarModeLight(this);
        // initView and setData both read jumpType or info, so initData has to fill them first.
        initData();
        initView();
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the editor was cancelled, the page stays as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FOR_EDITOR:
                // A saved edit is not redrawn here. The page reports type 1 and closes, and the
                // list page then reloads.
                operationType = 1;
                returnActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.left_title) {
            // From here the list opens with extra_int 2. That hides its create button, and any
            // detail page opened from it hides its left title. This page finishes so it does not
            // stay under the list.
            if (jumpType == 1) {
                Intent intent = new Intent(this, UnionNoticeListActivity.class);
                intent.putExtra("extra_union_id", info.getUnionId());
                intent.putExtra("extra_int", 2);

                startActivity(intent);
                finish();
            } else {
                //更多
                moreDialog();
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // setData and the click handlers use info without a null check, so callers must supply
        // "extra_data".
        info = (UnionNoticeInfo) intent.getSerializableExtra("extra_data");
        jumpType = intent.getIntExtra("extra_int", 0);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        contentTxt = (TextView) findViewById(R.id.content_txt);

        backBtn.setText(getString(R.string.back));
        leftTitle.setVisibility(2 == jumpType ? View.GONE : View.VISIBLE);
        leftTitle.setText(1 == jumpType ? R.string.union_all_notice_tip_str :
                R.string.union_more_tip_str);

        title.setText(R.string.union_notice_detail_tip_str);
    }

    private void setData() {
        // A null or empty operator name is shown as an empty string.
        nameTxt.setText(TextUtils.isEmpty(info.getOperatorName()) ? "" : info.getOperatorName());
        timeTxt.setText((TimeUtils.mutual_wechat_comment_str(info.getUpdateTime())));
        contentTxt.setText(!TextUtils.isEmpty(info.getContent()) ? info.getContent() : "");
    }

    private void moreDialog() {
        // The menu dialog is built once on first use and then reused. Its listeners read the info
        // field each time they are clicked.
        if (null == dialog) {
            dialog = new UnionBaseDialog(this, getString(R.string.union_edit_notice_str),
                    getString(R.string.union_delete_notice_tip_str));
            dialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the editor in mode 1 with the notice id and current content. The
                    // result comes back under REQUEST_CODE_FOR_EDITOR.
                    UnionPaths.ActivityUnionEditForNum.create()
                            .setId(info.getId()).setContent(info.getContent())
                            .setType(1)
                            .startForResult(UnionNoticeDetailActivity.this,
                                    REQUEST_CODE_FOR_EDITOR);
                }
            });
            dialog.setSencodListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Delete does not call the server straight away. It first shows a confirmation
                    // dialog.
                    deleteNoticeDialog();
                }
            });
        }

        dialog.show();
    }

    /**
     * 删除通知弹框
     */
    private void deleteNoticeDialog() {
        String message = getString(R.string.union_confirm_delete_notice_str);
        // A new confirmation dialog is built on every delete. Only its first button is wired, and
        // it starts the request.
        final MessageDialog msg = new MessageDialog(this, message);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
                requestDeleteNotice();
            }
        });
        msg.show();
    }

    /**
     * 请求删除团队通知
     */
    private void requestDeleteNotice() {
        // The progress dialog is dismissed in onFinish, whatever the outcome.
        ProgressDialogUtil.show(mDialog);

        DcNet
                .with(this)
                .doAsynRequest(
                        RequestBean
                                .builder()
                                .setUrl("doctor-union/union/inform/deleteInform")
                                .putParam("userID", DcUserDB.getUserId())
                                .putParam("informId", info.getId()),
                        new SimpleResponseCallback<Boolean>() {
                            @Override
                            public void onSuccessful(String tag, ResponseBean<Boolean> responseBean) {
                                // Only resultCode 1 counts as success. Any other code is passed to
                                // onFailure, so every failure shows the same toast.
                                if (responseBean.resultCode == 1) {
                                    ToastUtil.showToast(UnionNoticeDetailActivity.this,
                                            String.format(getString(R.string.union_success_tip_str),
                                                    getString(R.string.delete)));
                                    // Type 3 tells the list page to remove the row locally instead
                                    // of reloading.
                                    operationType = 3;
                                    returnActivity();
                                } else {
                                    onFailure(responseBean.resultCode, responseBean.resultMsg, tag,
                                            responseBean);
                                }
                            }

                            @Override
                            public void onFailure(int resultCode, String resultMsg, String tag,
                                                  ResponseBean<Boolean> responseBean) {
                                ToastUtil.showToast(UnionNoticeDetailActivity.this,
                                        String.format(getString(R.string.union_failed_tip_str),
                                                getString(R.string.delete)));
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                ProgressDialogUtil.dismiss(mDialog);
                            }
                        });
    }

    /**
     * 返回页面
     */
    private void returnActivity() {
        // The result always carries the current operationType under "extra_type".
        Intent intent = new Intent();
        intent.putExtra("extra_type", operationType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
