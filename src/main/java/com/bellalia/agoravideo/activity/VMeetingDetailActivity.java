/*
 * Shows the details of one video meeting and handles the actions a viewer can take on it. onCreate
 * gets a VMeetingInfoVO from the intent, or fetches one by meeting id, stores it in mInfo and
 * calls fillInfo. fillInfo chooses the personal-room layout or the normal layout. The normal
 * layout sets the bottom button from status, role and model, lists up to two shared files, and
 * flattens managers, guests and audiences into one user list, with department rows as groups.
 * Clicks and dialogs turn into server requests whose results join the room, close the screen, open
 * another screen or refill from an edited copy.
 */
package com.bellalia.agoravideo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.DeptInMeeting;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.utils.NewAppArchiveUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity's onClick reads mInfo for every button it handles, so taps do nothing until a
 * meeting object is loaded.
 */
public class VMeetingDetailActivity extends ImBaseActivity implements View.OnClickListener {
    /**
     * When true, the bottom button becomes a manage action. The creator joins directly and anyone
     * else must first enter the manage password.
     */
    public static final String INTENT_TO_MANAGE_MEETING = "toManageMeeting";
    /**
     * This extra is read only when no serialized meeting object arrives under "classId".
     */
    public static final String INTENT_MEETING_ID = "meetingId";

    /**
     * Passed only to the archive detail screen; onActivityResult acts on REQ_CODE_EDIT alone.
     */
    private static final int REQ_CODE_ARCHIVE_DETAIL = 1002;
    private final int REQ_CODE_EDIT = 1001;
    private ImMsgHandler msgHandler;
    /**
     * The meeting being shown. It is null until queryMeeting succeeds, and it is replaced by a
     * query result or by the edited copy from onActivityResult.
     */
    private VMeetingInfoVO mInfo;
    private ListView lv;
    private UserAdapter mAdapter;
    private boolean toManage;
    /**
     * Id used by the manage, delete and manage-join requests. It comes from mInfo.id or from the
     * INTENT_MEETING_ID extra.
     */
    private String meetingId;
    /**
     * Wraps the root layout and looks up child views by id; all screen text and visibility goes
     * through it.
     */
    private ViewHolder mHolder;
    /**
     * Built on first use and reused afterwards, so the buttons it hides are chosen from
     * meetingModel when it is first shown.
     */
    private Dialog mEditDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_detail);
        msgHandler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, new DefaultMsgUiModel());
        toManage = getIntent().getBooleanExtra(INTENT_TO_MANAGE_MEETING, false);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        lv = (ListView) mHolder.getView(R.id.list_view);
        mAdapter = new UserAdapter(mThis);
        lv.setAdapter(mAdapter);

        // The "classId" key carries a whole VMeetingInfoVO here, the same key this screen uses
        // when it passes meetings to the apply screens.
        mInfo = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");
        // With no object in the intent, the views stay unfilled until queryMeeting's callback
        // calls fillInfo.
        if (mInfo == null) {
            meetingId = getIntent().getStringExtra(INTENT_MEETING_ID);
            queryMeeting(meetingId);
        } else {
            meetingId = mInfo.id;
            fillInfo();
        }
    }

    /**
     * Shows the shared progress dialog and GETs the meeting by appending the id to the query URL.
     * onDone dismisses the dialog after success and after error alike.
     */
    private void queryMeeting(String meetingId) {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingInfoVO info = JSON.parseObject(result, VMeetingInfoVO.class);
                // A body that parses to null means the meeting does not exist, so the screen shows
                // a toast and closes rather than filling empty views.
                if (info == null) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_join_err_no_exist);
                    finish();
                    return;
                }
                mInfo = info;
                fillInfo();

            }

            @Override
            public void onError(String errorMsg) {
                // On error only a toast appears. mInfo stays null, so onClick keeps ignoring taps.
                ToastUtil.showToast(mThis, errorMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };

        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.meetingV2QueryInfo() + meetingId, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void fillInfo() {
        // TextUtils.equals accepts null, so a missing meetingModel selects the normal layout.
        boolean isPrivage = TextUtils.equals("private_meeting", mInfo.meetingModel);
        mHolder.setVisible(R.id.layout_normal, !isPrivage);
        mHolder.setVisible(R.id.layout_personal, isPrivage);
        if (isPrivage) {
            fillPersonal();
        } else {
            fillNormal();
        }
    }

    private void fillNormal() {
        // Only role 1 gets a right-hand header button: the report button when status is 9,
        // otherwise the button that opens the edit menu.
        if (mInfo.currentUserRole == 1) {
            if (mInfo.status == 9) {
                mHolder.setVisible(R.id.btn_right_report, true);
            } else {
                mHolder.setVisible(R.id.btn_right, true);
            }
        }

        // Role 1 also sees the manage key, coloured through an HTML font tag. Tapping the row
        // copies the raw key to the clipboard under the label "manageKey".
        if (mInfo.currentUserRole == 1) {
            mHolder.setVisible(R.id.layout_admin_pwd, true);
            String pattern = getString(R.string.vmeeting_detail_manage_pwd)
                    + String.format(Locale.CHINA, " :<font color='#3CBAFF'>%s</font>", mInfo.manageKey);
            mHolder.setText(R.id.tv_admin_pwd, Html.fromHtml(pattern));
            mHolder.setOnClickListener(R.id.layout_admin_pwd, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setPrimaryClip(ClipData.newPlainText("manageKey", mInfo.manageKey));
                    ToastUtil.showToast(mThis, R.string.vmeeting_detail_has_copied_pwd);
                }
            });
        }

        // Bottom button text follows a fixed precedence: manage mode first, then status 8 split by
        // role, then the meeting model. For example, role 2 at status 8 outside manage mode gets a
        // disabled button with the not-started text.
        if (toManage) {
            mHolder.setText(R.id.btn_bottom, getString(R.string.vchat_manage_meeting));
        } else {
            if (mInfo.status == 8) {
                if (mInfo.currentUserRole == 1) {
                    mHolder.setText(R.id.btn_bottom, getString(R.string.vchat_start_meeting));
                } else {
                    mHolder.getView(R.id.btn_bottom).setEnabled(false);
                    mHolder.setText(R.id.btn_bottom, getString(R.string.vmeeting_join_err_no_start));
                }
            } else {
                // Online meetings hide the button at status 9. Other models show the order-again
                // text at status 9, which onClick handles by opening VMeetingStartActivity.
                if ("online_meeting".equals(mInfo.meetingModel)) {
                    mHolder.setVisible(R.id.btn_bottom, mInfo.status != 9);
                    mHolder.setText(R.id.btn_bottom, getString(R.string.vchat_go_into_meeting));
                } else {
                    mHolder.setText(R.id.btn_bottom, mInfo.status != 9 ? getString(R.string.vchat_go_into_meeting) :
                            getString(R.string.vmeeting_detail_start_order_again));
                }
            }
        }
        mHolder.setText(R.id.tv_meeting_name, mInfo.name);
        mHolder.setText(R.id.tv_meeting_time, getString(R.string.vchat_format_start_to_end,
                TimeUtils.a_long_3_str(mInfo.beginTime), TimeUtils.a_long_3_str(mInfo.endTime)));
        mHolder.setText(R.id.tv_meeting_creator, getString(R.string.vlink_ordered_starter) + mInfo.creatorName);
        mHolder.setText(R.id.tv_meeting_room_num, getString(R.string.vmeeting_detail_room_number) + mInfo.makeNumber());

        // A null file list is replaced in mInfo itself so the size checks below and the file-list
        // screen always get a list.
        if (mInfo.shareFiles == null) {
            mInfo.shareFiles = new ArrayList<>();
        }
        // The file section needs at least one file, and the more button needs more than two. With
        // three files, two rows are drawn and "more" opens all three.
        mHolder.setVisible(R.id.layout_file, mInfo.shareFiles.size() > 0);
        mHolder.setVisible(R.id.btn_file_more, mInfo.shareFiles.size() > 2);
        ViewGroup layoutContent = (ViewGroup) mHolder.getView(R.id.layout_file_content);
        // Old rows are removed because fillInfo runs again after an edit, and rows would otherwise
        // accumulate.
        layoutContent.removeAllViews();
        // Thumbnails decode as RGB_565, are cached in memory and on disc, and fall back to the
        // generic file image when the URI is empty or loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.file_image)
                .showImageOnFail(R.drawable.file_image)
                .build();
        int count = 0;
        for (final ArchiveItem item : mInfo.shareFiles) {
            View layout = getLayoutInflater().inflate(R.layout.vmeeting_item_meeting_file, layoutContent, false);
            ViewHolder holder = ViewHolder.get(mThis, layout);
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_info, item.getSizeStr());
            ImageView iv = (ImageView) holder.getView(R.id.iv_pic);
            // The MIME type comes from the file suffix. Image types load a remote thumbnail from
            // the item URL with the query string appended, and any other type shows the icon
            // ArchiveUtils picks for that suffix.
            final String mime = StringUtils.getMimeType(item.suffix);
            if (mime != null && mime.startsWith("image")) {
                ImageLoader.getInstance().displayImage(item.url + "?imageView2/3/h/100/w/100",
                        iv, options);
            } else {
                int type = ArchiveUtils.getFileIcon(item.suffix);
                iv.setImageResource(type);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is set on the shared item itself before the archive detail screen
                    // opens.
                    item.hideMoreAction = true;
                    NewAppArchiveUtils.goArchiveDetailActivity(mThis, REQ_CODE_ARCHIVE_DETAIL,
                            item, "myFiles");
                }
            });
            layoutContent.addView(layout);
            count++;
            // Stops after two rows; the full list is reachable only through btn_file_more.
            if (count >= 2) {
                break;
            }
        }
        // The user list is built only for the normal layout; fillPersonal never calls initUser.
        initUser();
    }

    /**
     * Personal rooms show just the creator's room title and the meeting number; the number is used
     * later by checkPersonalInMeeting.
     */
    private void fillPersonal() {
        mHolder.setText(R.id.tv_personal_meeting_name, mInfo.creatorName + getString(R.string.vmeeting_s_meeting_room));
        mHolder.setText(R.id.tv_personal_meeting_room_num, getString(R.string.vlink_ordered_room_num) + mInfo.meetingNumber);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Guards every branch below, because all of them dereference mInfo.
        if (mInfo == null) {
            return;
        }
        if (id == R.id.btn_bottom) {
            // In manage mode, a login user id equal to creatorId joins at once. Anyone else gets
            // the password dialog, and manageMeeting joins only after the server accepts the key.
            if (toManage) {
                if (ImUtils.getLoginUserId().equals(mInfo.creatorId)) {
                    joinRoom(meetingId);
                } else {
                    showManageDialog();
                }
            } else if (mInfo.status == 8) {
                // Status 8 asks for confirmation before beginMeeting is sent.
                showBeginConfirmDialog(mInfo);
            } else if (mInfo.status == 9) {
                //重新发起
                startActivity(new Intent(mThis, VMeetingStartActivity.class)
                        .putExtra("meetingInfo", mInfo));
                // This screen closes so that VMeetingStartActivity replaces it.
                finish();
            } else {
                // Role 4 is refused when publicType is 2 and sent to the apply-join screen when
                // publicType is 3. Every other combination joins by mInfo.id directly.
                if (mInfo.currentUserRole == 4 && mInfo.publicType == 2) {
                    ToastUtil.showToast(this, R.string.vmeeting_join_err_no_allow);
                } else if (mInfo.currentUserRole == 4 && mInfo.publicType == 3) {

                    startActivity(new Intent(mThis, VMeetingApplyJoinActivity.class)
                            .putExtra("classId", mInfo));

                } else {
                    joinRoom(mInfo.id);
                }
            }
        } else if (id == R.id.btn_personal_join) {
            // The personal join applies the same publicType 2 refusal, then asks the server
            // whether the room's creator is present before deciding.
            if (mInfo.currentUserRole == 4 && mInfo.publicType == 2) {
                ToastUtil.showToast(this, R.string.vmeeting_join_err_no_allow);
            } else {
                checkPersonalInMeeting();
            }
        } else if (id == R.id.btn_file_more) {
            // Passes the whole share list, not just the two rows drawn.
            startActivity(new Intent(mThis, VMeetingDocListActivity.class)
                    .putExtra("classId", mInfo.shareFiles));
        } else if (id == R.id.btn_right_report) {
            // The report page path ends with the meeting id and is opened through the SDK
            // listener's web view.
            String path = "lightapps://{{server_name}}/videoMeeting/web/dist/#/reportDetail/" + mInfo.id;
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goWebView(mThis, path);
        } else if (id == R.id.btn_right) {
            showEditDialog();
        }
    }

    private void showEditDialog() {
        if (mInfo == null) {
            return;
        }
        if (mEditDialog == null) {
            // Bottom sheet style: the window sits at the bottom, spans the full width, wraps its
            // height and dims what is behind it by half.
            Dialog dialog = new Dialog(mThis, R.style.bottom_dialog);
            View layout = getLayoutInflater().inflate(R.layout.vmeeting_dialog_detai_edit, null);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mEditDialog = dialog;

            // Non-online models lose the create-post button, and online meetings lose delete and
            // edit. Share and cancel stay in both cases.
            if (!"online_meeting".equals(mInfo.meetingModel)) {
                layout.findViewById(R.id.btn_create_post).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.btn_del).setVisibility(View.GONE);
                layout.findViewById(R.id.btn_edit).setVisibility(View.GONE);
            }
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.btn_create_post) {
                        AgoraVideoSdk.getInstance().agoraVideoSdkListener.goCreatePost(mInfo.name, mInfo.id);
                    } else if (id == R.id.btn_share) {
                        VMeetingUtils.share(mInfo, mThis);
                    } else if (id == R.id.btn_del) {
                        showDelConfirm();
                    } else if (id == R.id.btn_edit) {
                        // The edited meeting comes back through onActivityResult under
                        // REQ_CODE_EDIT.
                        startActivityForResult(new Intent(mThis, VMeetingStartActivity.class)
                                .putExtra("meetingInfo", mInfo)
                                .putExtra("toEdit", true), REQ_CODE_EDIT);
                    }
                    // Runs for every button, cancel included, so the sheet closes after any
                    // choice.
                    mEditDialog.dismiss();
                }
            };
            layout.findViewById(R.id.btn_cancel).setOnClickListener(listener);
            layout.findViewById(R.id.btn_create_post).setOnClickListener(listener);
            layout.findViewById(R.id.btn_del).setOnClickListener(listener);
            layout.findViewById(R.id.btn_share).setOnClickListener(listener);
            layout.findViewById(R.id.btn_edit).setOnClickListener(listener);
        }

        mEditDialog.show();

    }

    /**
     * Confirming deletes the meeting named by meetingId, not mInfo.id.
     */
    private void showDelConfirm() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE: {
                        break;
                    }
                    case DialogInterface.BUTTON_POSITIVE: {
                        delMeeting(meetingId);
                        break;
                    }
                }
            }
        };
        // The negative button has no listener, so cancelling just closes the dialog.
        new AlertDialog.Builder(mThis)
                .setTitle(getString(R.string.vmeeting_detail_confirm_delete_meeting))
                .setPositiveButton(R.string.vchat_confirm, listener)
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * The id comes from the item passed in, which onClick passes as mInfo.
     */
    private void showBeginConfirmDialog(final VMeetingInfoVO item) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE: {
                        break;
                    }
                    case DialogInterface.BUTTON_POSITIVE: {
                        beginMeeting(item.id);
                        break;
                    }
                }
            }
        };
        new AlertDialog.Builder(mThis)
                .setTitle(getString(R.string.vmeeting_detail_confirm_begin_meeting))
                .setPositiveButton(R.string.vchat_confirm, listener)
                .setNegativeButton(R.string.cancel, null).show();
    }


    /**
     * A new dialog is built on each call. The typed text goes to manageMeeting unchecked, and the
     * dialog stays open on a rejected key so the user can retry.
     */
    private void showManageDialog() {
        final Dialog dialog = new Dialog(mThis, R.style.IMDialog);
        View layout = getLayoutInflater().inflate(R.layout.dialog_vmeeting_input, null);
        ((TextView) layout.findViewById(R.id.tv_title)).setText(R.string.vmeeting_ordered_plz_input_manage_pwd);
        dialog.setContentView(layout);
        final EditText et = (EditText) layout.findViewById(R.id.et_room_num);
        // Puts the cursor after any text already in the field.
        et.setSelection(et.getText().length());
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = et.getText().toString();
                manageMeeting(pwd, dialog);
            }
        });
        dialog.show();
    }

    /**
     * POSTs a JSON body with the typed key, meetingId and the SDK's userId. On success the
     * keyboard and the input dialog are closed before joining the room.
     */
    private void manageMeeting(String pwd, final Dialog dialog) {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.hideKeyboard(mThis);
                dialog.dismiss();
                joinRoom(meetingId);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mThis, errorMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.meetingV2Manage(), listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("manageKey", pwd);
        params.put("meetingId", meetingId);
        params.put("userId", ImSdk.getInstance().userId);
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * GETs the begin URL with the id appended. In this listener onError dismisses the progress
     * dialog and onDone does nothing.
     */
    private void beginMeeting(final String meetingId) {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // Setting status to 0 locally means a later tap on the bottom button skips the
                // status 8 confirmation and takes the join path.
                mInfo.status = 0;
                mHolder.setText(R.id.btn_bottom, getString(R.string.vchat_go_into_meeting));
                joinRoom(meetingId);
                ToastUtil.showToastLong(mThis, getString(R.string.vmeeting_detai_called_waiting));
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mThis, errorMsg);
                mDialog.dismiss();
            }

            @Override
            public void onDone() {
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.meetingV2Begin() + meetingId, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * GETs the delete URL with the id appended. On success a toast appears and the screen closes.
     */
    private void delMeeting(String meetingId) {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(mThis, R.string.vmeeting_oredered_delete_suc);
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mThis, errorMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.meetingV2Del() + meetingId, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void joinRoom(String meetingId) {
        // Skips joining when the activity is already closing, for example after a late network
        // callback.
        if (isFinishing()) return;
        // Also reads mInfo.imGroupId, so mInfo must be loaded even though the id is passed
        // separately.
        VMeetingUtils.joinRoomV3ForIm(meetingId, mThis, null, mInfo.imGroupId, DcUserDB.getUserName());
    }

    /**
     * GETs the private-room query with meetingNumber as a request parameter; no progress dialog is
     * shown.
     */
    private void checkPersonalInMeeting() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingInfoVO info = JSON.parseObject(result, VMeetingInfoVO.class);
                if (info == null) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_join_err_no_exist);
                    return;
                }
                // When creatorOnlineStatus is 1, role 4 with publicType 3 goes to apply-join
                // carrying the fetched object, and anyone else joins by mInfo.id. Any other value
                // opens the apply-call screen instead.
                if (info.creatorOnlineStatus == 1) {
                    if (mInfo.currentUserRole == 4 && mInfo.publicType == 3) {

                        startActivity(new Intent(mThis, VMeetingApplyJoinActivity.class)
                                .putExtra("classId", info));

                    } else {
                        joinRoom(mInfo.id);
                    }
                } else {
                    startActivity(new Intent(mThis, VMeetingApplyCallActivity.class)
                            .putExtra("classId", info));
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mThis, errorMsg);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                VChatUrls.meetingV2QueryPrivate(), listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("meetingNumber", mInfo.meetingNumber);
        request.setParams(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Null lists are replaced with empty ones, so the loops below need no checks. Row order is
     * managers, then guests with their departments, then audiences with theirs.
     */
    private void initUser() {

        List<VMeetingUser> finalList = new ArrayList<>();
        if (mInfo.managerUser == null) {
            mInfo.managerUser = new ArrayList<>();
        }
        if (mInfo.comperesUser == null) {
            mInfo.comperesUser = new ArrayList<>();
        }
        if (mInfo.audiencesUser == null) {
            mInfo.audiencesUser = new ArrayList<>();
        }
        if (mInfo.deptAudiences == null) {
            mInfo.deptAudiences = new ArrayList<>();
        }
        if (mInfo.deptComperes == null) {
            mInfo.deptComperes = new ArrayList<>();
        }
        if (mInfo.managerUser.size() > 0) {
            // Only the first manager gets role -1, which UserAdapter labels as host; any other
            // managers keep their own role.
            mInfo.managerUser.get(0).meetingRole = -1;
        }
        finalList.addAll(mInfo.managerUser);
        // Guests are tagged with role 2 and audiences with role 3, but only on the first row each
        // call adds.
        makeUserWithDept(finalList, mInfo.deptComperes, mInfo.comperesUser, 2);
        makeUserWithDept(finalList, mInfo.deptAudiences, mInfo.audiencesUser, 3);

        mAdapter.update(finalList);
        mHolder.setVisible(R.id.tv_user_list_title, false);
    }

    /**
     * Each department becomes a virtual row keyed by hospitalCode plus deptCode. A user whose
     * companyId plus deptId matches a key goes into that row's sub-list, and any other user gets a
     * row of their own.
     */
    private void makeUserWithDept(List<VMeetingUser> userList,
                                  List<DeptInMeeting> deptList,
                                  List<VMeetingUser> users, int meetingRole) {

        Map<String, VMeetingUser> map = new HashMap<>();
        // The flag carries over from the department loop to the user loop. If any department
        // exists, no unmatched user receives meetingRole.
        boolean first = true;
        for (DeptInMeeting dept : deptList) {
            VMeetingUser deptUser = new VMeetingUser();
            deptUser.virtualIsDept = true;
            deptUser.virtualSubList = new ArrayList<>();
            deptUser.userName = dept.hospitalName + dept.deptName;
            deptUser.userHeadPic = dept.deptHeadPic;
            if (first) {
                deptUser.meetingRole = meetingRole;
                first = false;
            }
            // A repeated key replaces the map entry, so the earlier row stays in the list but gets
            // no sub-users.
            map.put(dept.hospitalCode + dept.deptCode, deptUser);
            userList.add(deptUser);
        }
        for (VMeetingUser user : users) {
            String key = user.companyId + user.deptId;
            if (map.containsKey(key)) {
                VMeetingUser deptUser = map.get(key);
                // For example, with department A and users u1 in A and u2 elsewhere, the rows are
                // A (holding u1) then u2, and only A carries the role.
                deptUser.virtualSubList.add(user);
            } else {
                if (first) {
                    user.meetingRole = meetingRole;
                    first = false;
                }
                userList.add(user);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_EDIT) {
            VMeetingInfoVO info = (VMeetingInfoVO) data.getSerializableExtra("meetingInfo");
            if (info == null) {
                return;
            }
            // The edited copy replaces mInfo, and fillInfo rebuilds the layout, the files and the
            // user list from it.
            mInfo = info;
            fillInfo();
        }
    }

    /**
     * Binds the flattened user list. Department rows expand and collapse in place, and person rows
     * show an academic title.
     */
    private class UserAdapter extends CommonAdapterV2<VMeetingUser> {
        public UserAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_meeting_detail, position);
            final VMeetingUser item = getItem(position);
            holder.setText(R.id.tv_name, item.userName);
            if (item.virtualIsDept) {
                // The sub-list and the arrow follow virtualShowingSub, and the arrow appears only
                // when the department has members.
                holder.setVisible(R.id.lv_sub_user, item.virtualShowingSub);
                holder.setVisible(R.id.tv_room_info, false);
                holder.setVisible(R.id.iv_triangle, item.virtualSubList.size() > 0);
                holder.setImageResource(R.id.iv_triangle, item.virtualShowingSub ?
                        R.drawable.arrow_triangle_up : R.drawable.arrow_triangle_down);
                // While a row is expanded, each bind creates a new SubUserAdapter on the nested
                // ListView.
                if (item.virtualShowingSub) {
                    ListView lv1 = (ListView) holder.getView(R.id.lv_sub_user);
                    SubUserAdapter adapter = new SubUserAdapter(mThis);
                    adapter.update(item.virtualSubList);
                    lv1.setAdapter(adapter);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag lives on the item, so it survives view recycling;
                        // notifyDataSetChanged rebinds every row.
                        item.virtualShowingSub = !item.virtualShowingSub;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // A recycled view may still hold a department row's click listener, so it is
                // cleared here.
                holder.getConvertView().setOnClickListener(null);
                holder.setVisible(R.id.iv_triangle, false);
                holder.setVisible(R.id.lv_sub_user, false);
                holder.setVisible(R.id.tv_room_info, true);
            }
            // Role 0 hides the label. Roles 1 and 2 show guest, -1 shows host, and any other value
            // shows audience.
            if (item.meetingRole == 0) {
                holder.setVisible(R.id.layout_title_type, false);
            } else {
                holder.setVisible(R.id.layout_title_type, true);
                String mRole = "";
                if (item.meetingRole == 1 || item.meetingRole == 2) {
                    mRole = getString(R.string.vchat_guest);
                } else if (item.meetingRole == -1) {
                    mRole = getString(R.string.vchat_host);
                } else {
                    mRole = getString(R.string.vchat_audience);
                }
                holder.setText(R.id.tv_title_type, mRole);
            }

            // academicTitle is set for every row, but the view is visible only on person rows.
            holder.setText(R.id.tv_room_info, item.academicTitle);
            ImageView iv = (ImageView) holder.getView(R.id.iv_pic);
            // Falls back to the default circular head image when the user has no usable picture
            // URL.
            ImageLoader.getInstance().displayImage(ImageUtil.checkUrlForLoader(item.userHeadPic, R.drawable.ic_default_circle_head),
                    iv, ImUtils.getAvatarCircleImageOptions());
            return holder.getConvertView();
        }
    }


    /**
     * Binds the members of an expanded department and shows only each member's name.
     */
    private class SubUserAdapter extends CommonAdapterV2<VMeetingUser> {
        public SubUserAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_meeting_detail_sub_user, position);
            VMeetingUser item = getItem(position);
            holder.setText(R.id.tv_name, item.userName);
            return holder.getConvertView();
        }
    }


}
