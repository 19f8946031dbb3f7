/*
 * Collects the settings for a department video meeting (title, start and end time, guests,
 * viewers, managers, shared files, video quality, auto-record) and POSTs them as a
 * DepartmentMeetingParam. onCreate reads the intent extras, fills mEditMeetingInfo and three lists
 * of maps keyed "userId" and "name", and then wires the time dialogs and listeners. Each picker
 * launched with startActivityForResult comes back through onActivityResult, which replaces the
 * matching list and refreshes its label. pubType is shared by the public switch, the viewer action
 * sheet and the request's allowedInvite flag. Back navigation asks for confirmation when
 * hasChanged finds edits.
 */
package com.bellalia.agoravideo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.DepartmentMeetingParam;
import com.bellalia.agoravideo.entity.DepartmentMeetingQrResult;
import com.bellalia.agoravideo.entity.FixedMeetingInfo;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.PickerTimeDialog;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.activities.MyFilesActivity;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Handles taps from the layout through onClick, and toolbar taps through onLeftClick and
 * onRightClick.
 */
public class VMeetingDepartmentStartActivity extends ImBaseActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell apart the pickers this screen opens.
     */
    private final int REQ_CODE_GUEST = 11001;
    private final int REQ_CODE_MEETING_NAME = 11002;
    private final int REQ_CODE_DOC = 11003;
    private final int REQ_CODE_VIEWER = 11004;
    private final int REQ_CODE_MANAGER = 11005;

    /**
     * Intent extra keys read in onCreate. hasChanged reads INTENT_MEETING_INFO again as the
     * baseline for comparison.
     */
    public static final String INTENT_QR_RESULT = "qrResult";
    public static final String INTENT_MEETING_INFO = "meetingInfo";
    public static final String INTENT_FIXED_MEETING_INFO = "fixedInfo";
    public static final String INTENT_IS_EDIT = "toEdit";

    private ViewHolder mHolder;

    /**
     * Each entry maps "userId" and "name". refreshUser reads only "name", and startMeeting reads
     * only "userId".
     */
    private ArrayList<HashMap<String, String>> mGuestList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> mViewerList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> mManagerList = new ArrayList<>();

    private EditText etMeetingName;
    private TextView tvRoomId;
    private TextView tvGuest;
    private TextView tvViewer;
    private TextView tvManager;

    private PickerTimeDialog startDialog;
    private PickerTimeDialog endDialog;
    /**
     * Times captured after the defaults or the edited values are applied, so that hasChanged can
     * detect any later picker change.
     */
    private long originBeginTime, originEndTime;

    private UISwitchButton switchCanJoin, switchAutoRecord;

    /**
     * Working copy of the meeting. In create mode it is a new instance with times from initTime.
     */
    private VMeetingInfoVO mEditMeetingInfo;

    /**
     * 0: all viewers. 1: chosen viewers. 2: invitation not allowed
     */
    public int pubType;

    private final int REQ_CODE_PAN = 21001;

    /**
     * Supplies orgId, the founding user and the meeting number. onClick, the viewer menu and
     * startMeeting read its fields without a null check, so callers must pass INTENT_QR_RESULT.
     */
    private DepartmentMeetingQrResult mDepartmentMeetingQrResult;
    private FixedMeetingInfo mFixedInfo;
    private boolean toEdit;

    /**
     * Quality choice: 100 marks the SD radio and 50 marks the HD radio (see refreshVideoProfile).
     */
    private int videoProfile = 100;

    private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
    /**
     * Set by every successful picker result, even one that returns no list. This makes hasChanged
     * report a change.
     */
    private boolean userChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_department_start);
        setTheme(R.style.ActionSheetStyleiOS7);

        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));

        // The district and manager rows start hidden.
        mHolder.setVisible(R.id.layout_district_4, false);
        mHolder.setVisible(R.id.layout_manager, false);

        tvRoomId = (TextView) findViewById(R.id.tv_room_id);
        etMeetingName = (EditText) findViewById(R.id.et_meeting_name);
        tvGuest = (TextView) findViewById(R.id.tv_guest);
        tvViewer = (TextView) findViewById(R.id.tv_viewer);
        tvManager = (TextView) findViewById(R.id.tv_manager);

        switchCanJoin = (UISwitchButton) findViewById(R.id.switch_public);
        switchAutoRecord = (UISwitchButton) findViewById(R.id.switch_auto_record);
        // Auto-record starts off, and startMeeting sends its state as autoVideo.
        switchAutoRecord.setChecked(false);

        mDepartmentMeetingQrResult = (DepartmentMeetingQrResult) getIntent().getSerializableExtra(INTENT_QR_RESULT);
        toEdit = getIntent().getBooleanExtra(INTENT_IS_EDIT, false);
        mEditMeetingInfo = (VMeetingInfoVO) getIntent().getSerializableExtra(INTENT_MEETING_INFO);
        mFixedInfo = (FixedMeetingInfo) getIntent().getSerializableExtra(INTENT_FIXED_MEETING_INFO);

        // Edit mode needs a meeting with a non-empty id. Otherwise the screen closes before any
        // view is filled.
        if (toEdit) {
            if (mEditMeetingInfo == null || TextUtils.isEmpty(mEditMeetingInfo.id)) {
                finish();
                return;
            }
            tvRoomId.setText(mEditMeetingInfo.meetingNumber);
            etMeetingName.setText(mEditMeetingInfo.name);

            videoProfile = mEditMeetingInfo.agoraRtcVideoProfile;
            refreshVideoProfile();

            // Replaces null participant lists with empty ones so later code can use them without
            // null checks.
            if (mEditMeetingInfo.comperes == null) {
                mEditMeetingInfo.comperes = new ArrayList<>();
            }
            if (mEditMeetingInfo.audiences == null) {
                mEditMeetingInfo.audiences = new ArrayList<>();
            }

            mHolder.setText(R.id.btn_start, getString(R.string.vchat_confirm));
            mHolder.setText(R.id.title, getString(R.string.vmeeting_menu_edit_meeting));
        } else {
            // In create mode a missing meeting becomes a fresh one. A fixed meeting only pre-fills
            // the title, and initTime sets default times.
            if (mEditMeetingInfo == null) {
                mEditMeetingInfo = new VMeetingInfoVO();
            }
            if (mFixedInfo != null) {
                etMeetingName.setText(mFixedInfo.name);
            }
            initTime();
        }

        // Must run after mEditMeetingInfo is non-null, which both branches above ensure.
        initUsers();

        // publicType is always forced to 1 here, so the switch starts checked whatever value came
        // in.
        mEditMeetingInfo.publicType = 1;
        pubType = mEditMeetingInfo.publicType;

        switchCanJoin.setChecked(pubType == 1);
        switchCanJoin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch only yields 1 (chosen viewers) or 2 (invitation not allowed). The
                // value 0 comes only from confirmViewerAll.
                pubType = isChecked ? 1 : 2;
            }
        });

        // Both pickers start at the current meeting times. Each writes the chosen time back into
        // mEditMeetingInfo and redraws both labels.
        startDialog = new PickerTimeDialog(this);
        startDialog.setTime(mEditMeetingInfo.beginTime);
        startDialog.setOnDateTimeSetListener(new PickerTimeDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(Dialog dialog, long time) {
                mEditMeetingInfo.beginTime = time;
                refreshTime();
            }
        });

        endDialog = new PickerTimeDialog(this);
        endDialog.setTime(mEditMeetingInfo.endTime);
        endDialog.setOnDateTimeSetListener(new PickerTimeDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(Dialog dialog, long time) {
                mEditMeetingInfo.endTime = time;
                refreshTime();
            }
        });

        // Originals are recorded after initTime or the edit values, so untouched defaults do not
        // count as changes.
        refreshTime();
        originBeginTime = mEditMeetingInfo.beginTime;
        originEndTime = mEditMeetingInfo.endTime;

        etMeetingName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the title at 30 characters. setText re-enters this callback, but the nested
                // call sees at most 30 characters, so truncation does not repeat. The cursor is
                // clamped: with 35 characters and the cursor at 35, the text becomes 30 long and
                // the cursor goes to 30.
                int selection = etMeetingName.getSelectionEnd();
                int max = 30;
                if (s.length() > max) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_start_max_30_char);
                    etMeetingName.setText(s.subSequence(0, max));
                }
                if (selection > max) {
                    selection = max;
                }
                etMeetingName.setSelection(selection);
            }
        });

        // Converts the meeting's manager users into the same map shape as the other lists.
        if (mEditMeetingInfo.managerUser == null) {
            mEditMeetingInfo.managerUser = new ArrayList<>();
        }
        for (VMeetingUser user : mEditMeetingInfo.managerUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", user.userId);
            map.put("name", user.userName);
            mManagerList.add(map);
        }

        refreshUser(tvGuest, mGuestList);
        // An empty manager list shows the logged-in user's name instead of a blank.
        refreshUser(tvManager, mManagerList, ImSdk.getInstance().userName);
        refreshPubType();
        refreshFile();
    }


    /**
     * Copies compere users into mGuestList and audience users into mViewerList as "userId"/"name"
     * maps. It first replaces null source lists with empty ones.
     */
    private void initUsers() {
        if (mEditMeetingInfo.comperesUser == null) {
            mEditMeetingInfo.comperesUser = new ArrayList<>();
        }
        if (mEditMeetingInfo.audiencesUser == null) {
            mEditMeetingInfo.audiencesUser = new ArrayList<>();
        }
        for (VMeetingUser user : mEditMeetingInfo.comperesUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", user.userId);
            map.put("name", user.userName);
            mGuestList.add(map);
        }
        for (VMeetingUser user : mEditMeetingInfo.audiencesUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", user.userId);
            map.put("name", user.userName);
            mViewerList.add(map);
        }
    }

    /**
     * Shows begin and end times through TimeUtils.a_long_3_str. Called after each picker change.
     */
    private void refreshTime() {
        mHolder.setText(R.id.tv_start_time, TimeUtils.a_long_3_str(mEditMeetingInfo.beginTime));
        mHolder.setText(R.id.tv_end_time, TimeUtils.a_long_3_str(mEditMeetingInfo.endTime));
    }

    /**
     * With pubType 0 the chosen-viewer row is hidden and the label reads "all people". Otherwise
     * the label summarises mViewerList.
     */
    private void refreshPubType() {
        mHolder.setVisible(R.id.layout_visible, pubType != 0);
        if (pubType == 0) {
            mHolder.setText(R.id.tv_viewer, getString(R.string.vchat_all_people));
        } else {
            refreshUser(tvViewer, mViewerList);
        }
    }

    /**
     * A null or empty file list clears the label. Otherwise it shows the file count through a
     * format string.
     */
    private void refreshFile() {
        if (mEditMeetingInfo.shareFiles == null || mEditMeetingInfo.shareFiles.size() == 0) {
            mHolder.setText(R.id.tv_choose_file, null);
        } else {
            mHolder.setText(R.id.tv_choose_file, getString(R.string.vmeeting_start_n_files, mEditMeetingInfo.shareFiles.size()));
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. btn_start, like onRightClick, starts a meeting only when not
        // editing.
        int id = v.getId();
        if (id == R.id.btn_start) {
            if (!toEdit) {
                startMeeting();
            }
        } else if (id == R.id.layout_guest) {
            // Opens the type selector with the current guests. forCompany is true exactly when the
            // QR result has a non-empty orgId.
            startActivityForResult(new Intent(mThis, VMeetingDepartmentTypeSelectActivity.class)
                    .putExtra("classId", mGuestList)
                    .putExtra("forCompany", !TextUtils.isEmpty(mDepartmentMeetingQrResult.orgId))
                    .putExtra("isGuest", true), REQ_CODE_GUEST);
        } else if (id == R.id.layout_viewer) { // 成员
            showViewerMenu();
        } else if (id == R.id.layout_sd) {
            // SD sets profile 100 and HD sets 50. refreshVideoProfile then toggles the two radio
            // images.
            videoProfile = 100;
            refreshVideoProfile();
        } else if (id == R.id.layout_hd) {
            videoProfile = 50;
            refreshVideoProfile();
        } else if (id == R.id.layout_doc) {
            startActivityForResult(new Intent(mThis, VMeetingStartFileActivity.class), REQ_CODE_DOC);
        } else if (id == R.id.layout_start_time) {
            startDialog.show();
        } else if (id == R.id.layout_choose_file) {
            // Passes the current shared files as "checkList" so the file picker can pre-select
            // them. The result comes back under REQ_CODE_PAN.
            startActivityForResult(new Intent(mThis, MyFilesActivity.class)
                            .putExtra("checkList", mEditMeetingInfo.shareFiles)
                            .putExtra("confirmText", getString(R.string.common_confirm)),
                    REQ_CODE_PAN);
        } else if (id == R.id.layout_end_time) {
            endDialog.show();
        } else if (id == R.id.layout_manager) {
            // The manager picker is opened through the SDK listener, and its result arrives as
            // REQ_CODE_MANAGER.
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis, REQ_CODE_MANAGER, null, 1);
        } else if (id == R.id.layout_visible) {
        }
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {
        if (!toEdit) {
            startMeeting();
        }
    }

    /**
     * Exactly one radio is on for profiles 50 and 100. Any other value turns both off.
     */
    private void refreshVideoProfile() {
        radioSelect(R.id.iv_radio_hd, videoProfile == 50);
        radioSelect(R.id.iv_radio_sd, videoProfile == 100);
    }

    private void radioSelect(int id, boolean selected) {
        ImageView iv = (ImageView) mHolder.getView(id);
        iv.setImageResource(selected ? R.drawable.vmeeting_radio_on : R.drawable.vmeeting_radio_off);
    }

    /**
     * Validates the form, builds a DepartmentMeetingParam and queues a POST to the department
     * meeting URL.
     */
    private void startMeeting() {
        // The trimmed title must be non-empty. A title of only spaces is rejected.
        String name = etMeetingName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mThis, R.string.vmeeting_order_vlink_enter_name_hint);
            return;
        }

        // Drops the milliseconds: 1700000000123 becomes 1700000000000. The compare below and the
        // request both use the truncated values.
        mEditMeetingInfo.beginTime = (mEditMeetingInfo.beginTime / 1000) * 1000;
        mEditMeetingInfo.endTime = (mEditMeetingInfo.endTime / 1000) * 1000;

        // End equal to begin passes. Only an end strictly before the start is rejected.
        if (mEditMeetingInfo.endTime < mEditMeetingInfo.beginTime) {
            ToastUtil.showToast(mThis, R.string.vmeeting_start_end_must_be_later);
            return;
        }

        // The dialog stays up until onDone, which the listener gets after both success and error.
        mDialog.show();
        SimpleResultListenerV2 l = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String jo) {
                // On success the toast tip depends on whether orgId is set. The screen then
                // closes.
                String sTip = !TextUtils.isEmpty(mDepartmentMeetingQrResult.orgId) ?
                        getString(R.string.vmeeting_start_qsq) : getString(R.string.vmeeting_start_esy);
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_start_suc_for_device, sTip));
                finish();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };

        DCommonRequestV2 req = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.startDepartmentMeeting(), l);

        DepartmentMeetingParam param = new DepartmentMeetingParam();
        // Invitation is allowed for pubType 0 (all viewers) and 1 (chosen viewers), and refused
        // only for 2.
        param.allowedInvite = pubType != 2;
        param.startTime = mEditMeetingInfo.beginTime;
        param.endTime = mEditMeetingInfo.endTime;
        param.title = name;
        // The request is sent by the logged-in user and carries the founding user and meeting
        // number taken from the QR result.
        param.doctorUserId = ImUtils.getLoginUserId();
        param.doctorUserName = ImSdk.getInstance().userName;
        param.foundingUserId = mDepartmentMeetingQrResult.foundingUserId;
        param.foundingUserName = mDepartmentMeetingQrResult.foundingUserName;
        param.meetingNumber = mDepartmentMeetingQrResult.meetingNumber;
        param.autoVideo = switchAutoRecord.isChecked();
        // Only the "userId" of each guest and viewer goes into the request. Names are used for
        // display only.
        if (mGuestList != null)
            for (HashMap<String, String> map : mGuestList) {
                param.userInfoVOList.add(new DepartmentMeetingParam.DepartmentMeetingParamUser(map.get("userId")));
            }
        if (mViewerList != null)
            for (HashMap<String, String> map : mViewerList) {
                param.listenerUserInfoVOList.add(new DepartmentMeetingParam.DepartmentMeetingParamUser(map.get("userId")));
            }

        req.setJsonObject(param);
        // The request runs on the shared Volley queue of the SDK context, and the listener above
        // handles the response.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers leave all state untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_GUEST:
                userChanged = true;
                // A null list keeps the previous guests, but userChanged is still set.
                ArrayList<HashMap<String, String>> guestList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                if (guestList != null) {
                    mGuestList = guestList;
                }
                refreshUser(tvGuest, mGuestList);
                break;
            // Any viewer result switches from "all viewers" to chosen viewers, then refreshes the
            // visibility and the label.
            case REQ_CODE_VIEWER:
                pubType = 1; //有选择成员则不会显示“全员再观众范围里”
                userChanged = true;
                ArrayList<HashMap<String, String>> viewerList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                if (viewerList != null) {
                    mViewerList = viewerList;
                }
                refreshPubType();
                break;
            case REQ_CODE_MANAGER:
                userChanged = true;
                ArrayList<HashMap<String, String>> managerList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                if (managerList != null) {
                    mManagerList = managerList;
                }
                refreshUser(tvManager, mManagerList, ImSdk.getInstance().userName);
                // managerIds is rebuilt from scratch from the returned list, so deselected
                // managers disappear.
                mEditMeetingInfo.managerIds = new ArrayList<>();
                if (mManagerList != null) {
                    for (HashMap<String, String> map : mManagerList) {
                        mEditMeetingInfo.managerIds.add(map.get("userId"));
                    }
                }
                break;
            case REQ_CODE_PAN:
                userChanged = true;
                // The file picker returns its selection under "checked_list". A null result clears
                // the shared files.
                ArrayList list = (ArrayList) data.getSerializableExtra("checked_list");
                if (list == null)
                    list = new ArrayList<>();
                mEditMeetingInfo.shareFiles = list;
                refreshFile();
                break;
        }
    }

    /**
     * @param list    人
     * @param txtDefa 为空时显示的内容
     */
    private void refreshUser(TextView tv, ArrayList<HashMap<String, String>> list, String txtDefa) {
        if (list.size() == 0) {
            tv.setText(txtDefa);
        } else {
            StringBuilder sb = new StringBuilder();
            String t = list.get(0).get("name");
            if (!TextUtils.isEmpty(t)) {
                sb.append(t);
            }
            if (list.size() > 1) {
                if (!TextUtils.isEmpty(t)) {
                    sb.append(getString(R.string.vmeeting_start_etc));
                }
                sb.append(list.size());
                sb.append(getString(R.string.vmeeting_start_etc_people));
            }
            tv.setText(sb.toString());
        }
    }

    /**
     * Shortcut with no default text, so an empty list clears the label.
     */
    private void refreshUser(TextView tv, ArrayList<HashMap<String, String>> list) {
        refreshUser(tv, list, null);
    }

    /**
     * 开始时间取下一个整半点，结束时间为开始后一小时
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        int l = 30;
        int yu = calendar.get(Calendar.MINUTE) % l;
        calendar.add(Calendar.MINUTE, yu == 0 ? l : l - yu);
        mEditMeetingInfo.beginTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, 60);
        mEditMeetingInfo.endTime = calendar.getTimeInMillis();
    }

    @Override
    public void onBackPressed() {
        // With edits, a dialog asks whether to give up. Only "yes" finishes. "No" has no listener
        // and just closes the dialog.
        if (hasChanged()) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {

                    } else if (which == DialogInterface.BUTTON_POSITIVE) {
                        finish();
                    }
                }
            };
            new AlertDialog.Builder(mThis)
                    .setTitle(R.string.vmeeting_order_give_up_editing)
                    .setPositiveButton(R.string.yes, onClickListener)
                    .setNegativeButton(R.string.no, null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Checks run in order: picker results first, then the begin and end times against the
     * originals, then the title, then pubType.
     */
    private boolean hasChanged() {
        if (userChanged) {
            return true;
        }
        // Re-reads the launch extra as the baseline, so the title comparison uses the name the
        // screen was opened with.
        VMeetingInfoVO data = (VMeetingInfoVO) getIntent().getSerializableExtra(INTENT_MEETING_INFO);
        if (data == null) {
            data = new VMeetingInfoVO();
        }
        if (originBeginTime != mEditMeetingInfo.beginTime || originEndTime != mEditMeetingInfo.endTime) {
            return true;
        }
        // A null original name counts as "". The current text is compared untrimmed, so added
        // spaces count as a change.
        if (data.name == null)
            data.name = "";
        if (!etMeetingName.getText().toString().equals(data.name)) {
            return true;
        }
        // onCreate always sets pubType to 1, so any other value means the user changed the viewer
        // scope.
        if (pubType != 1) {
            return true;
        }
        return false;
    }

    /**
     * Offers three viewer actions whose indices 0, 1 and 2 are handled in viewerMenuListener. Taps
     * outside the sheet do not dismiss it.
     */
    private void showViewerMenu() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getString(R.string.vchat_all_people),
                        getString(R.string.vchat_some_people),
                        getString(R.string.vchat_clear_chosen))
                .setCancelableOnTouchOutside(false)
                .setListener(viewerMenuListener).show();
    }


    /**
     * Only "yes" switches to all viewers (pubType 0). The chosen viewer list is kept, and
     * refreshPubType hides its row.
     */
    private void confirmViewerAll() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {

                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    pubType = 0;
                    refreshPubType();
                }
            }
        };
        new AlertDialog.Builder(mThis)
                .setTitle(getString(R.string.vmeeting_start_confirm_viewer_all))
                .setPositiveButton(R.string.yes, onClickListener)
                .setNegativeButton(R.string.no, null)
                .show();
    }

    ActionSheet.ActionSheetListener viewerMenuListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Index 0 asks to confirm all viewers. Index 1 opens the selector with the current
            // viewers as non-guests. Any other index clears the chosen viewers and sets pubType
            // back to 1.
            if (index == 0) {
                confirmViewerAll();
            } else if (index == 1) {
                startActivityForResult(new Intent(mThis, VMeetingDepartmentTypeSelectActivity.class)
                        .putExtra("classId", mViewerList)
                        .putExtra("forCompany", !TextUtils.isEmpty(mDepartmentMeetingQrResult.orgId))
                        .putExtra("isGuest", false), REQ_CODE_VIEWER);
            } else {
                pubType = 1;
                mViewerList = new ArrayList<>();
                refreshPubType();
            }
        }
    };

}
