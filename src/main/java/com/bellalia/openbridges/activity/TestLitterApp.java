/*
 * A test screen that sends one request per button tap through an open bridge. For most buttons,
 * onClick builds a request model, wraps it in a one-element list, serializes it with Gson and
 * passes the JSON string and a method name to the bridge instance that onCreate stores. Every call
 * shares one callback whose body ignores the result. Two checkboxes are kept mutually exclusive,
 * but only one of them changes the forward-message payload. Payment goes through the static
 * DCInvokeBridge.call instead of the stored instance.
 */
package com.bellalia.openbridges.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.makejar.DCInvokeBridge;
import com.bellalia.makejar.DCOpenBridgeManager;
import com.bellalia.makejar.OpenBridgeInterface;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.entity.BridgeForword;
import com.bellalia.openbridges.entity.CreaterModel;
import com.bellalia.patientcircle.cordova.jsbean.JSIMUserIds;
import com.bellalia.openbridges.entity.JsUserInfo;
import com.bellalia.openbridges.entity.LittAppMeetingUserinfo;
import com.bellalia.openbridges.entity.MeetingUserInfo;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.SelectPeopleBaseModel;
import com.bellalia.openbridges.utils.ManagerPyPasswordUtil;

import java.util.ArrayList;
import java.util.List;

public class TestLitterApp extends PayBaseActivity implements View.OnClickListener {

    /**
     * Assigned once in onCreate and reused by each bridge branch of onClick, so onCreate must have
     * run before any click reaches those branches.
     */
    OpenBridgeInterface invokeDCAppBridge;
    /**
     * One callback object is passed to every bridge call, including payment; its body ignores both
     * the flag and the returned string, so no outcome shows on this screen.
     */
    OpenBridgeInterface.CallBack callBack;
    /**
     * These two checkboxes are kept mutually exclusive by their listeners; only checkbox_state is
     * read when the forward message is built.
     */
    CheckBox checkbox_back;
    CheckBox checkbox_state;
    /**
     * Read only when forwardMessage is tapped; an empty field leaves the matching model field
     * unset.
     */
    EditText et_forwardMessage_title;
    EditText et_forwardMessage_content;
    EditText et_forwardMessage_url;
    Button btn_pay;

    /**
     * Inflates the layout, registers this activity as the click listener for every button, caches
     * the views that onClick reads later, gets the bridge instance and builds the shared callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opendg_testlitterapp);

        findViewById(R.id.getIdentity).setOnClickListener(this);
        findViewById(R.id.getAddressBook).setOnClickListener(this);
        findViewById(R.id.getUserPage).setOnClickListener(this);
        findViewById(R.id.startMediaConference).setOnClickListener(this);
        findViewById(R.id.startPhoneConference).setOnClickListener(this);
        findViewById(R.id.forwardMessage).setOnClickListener(this);
        findViewById(R.id.startGroupChat).setOnClickListener(this);

        findViewById(R.id.getLocation).setOnClickListener(this);
        findViewById(R.id.getMap).setOnClickListener(this);
        findViewById(R.id.getGoodsGroup).setOnClickListener(this);
        findViewById(R.id.chooseQuestionnaire).setOnClickListener(this);

        findViewById(R.id.btn_reward).setOnClickListener(this);
        findViewById(R.id.btn_reward1).setOnClickListener(this);

        checkbox_back = (CheckBox) findViewById(R.id.checkbox_back);
        checkbox_state = (CheckBox) findViewById(R.id.checkbox_state);

        et_forwardMessage_title = (EditText) findViewById(R.id.et_forwardMessage_title);
        et_forwardMessage_content = (EditText) findViewById(R.id.et_forwardMessage_content);
        et_forwardMessage_url = (EditText) findViewById(R.id.et_forwardMessage_url);

        btn_pay = (Button)findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        // 获得方法调用实例
        invokeDCAppBridge = DCOpenBridgeManager.getOpenBridgeInstance();
        callBack = new OpenBridgeInterface.CallBack() {
            @Override
            public void callBack(boolean flag, String obj) {
            }
        };

        // Checking either box unchecks the other. For example, checking checkbox_back while
        // checkbox_state is checked calls setChecked(false) on checkbox_state. Its listener then
        // receives false and does nothing, so the two listeners do not loop.
        checkbox_back.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkbox_state.setChecked(false);
                }
            }
        });

        checkbox_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkbox_back.setChecked(false);
                }
            }
        });
    }

    /**
     * Calls the superclass handler first, then chooses the branch by view id. Every bridge branch
     * sends its payload as a JSON array holding one object, except the location, map and
     * goods-group calls, which send an empty string.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.getIdentity) { // 获取个人信息
            JsUserInfo jsUserInfo = new JsUserInfo();
            List<JsUserInfo> list = new ArrayList<>();
            list.add(jsUserInfo);
            // Gson turns the one-element list into a JSON array with a single object, so the
            // payload looks like [{...}], not a bare object.
            String json = GsonUtil.getGson().toJson(list);
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("getIdentity", json, callBack);

        } else if (i == R.id.getAddressBook) { // 获取通讯录
            SelectPeopleBaseModel model = new SelectPeopleBaseModel();
            SelectPeopleBaseModel.WorkmateConfigModle config = new SelectPeopleBaseModel.WorkmateConfigModle();
            // Sets workmateSelectable to "1" and attaches a default workmate config object, so
            // both appear in the serialized request.
            model.workmateSelectable = "1";
            model.workmateConfig = config;
            List<SelectPeopleBaseModel> list = new ArrayList<>();
            list.add(model);
            String json = GsonUtil.getGson().toJson(list);
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("getAddressBook", json, callBack);

        } else if (i == R.id.getUserPage) { // 个人主页
            JsUserInfo user = new JsUserInfo();
            user.openId = "57c83590b522256c1280d22c";
            List<JsUserInfo> list = new ArrayList<>();
            list.add(user);
            String json = GsonUtil.getGson().toJson(list);
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("getUserPage", json, callBack);

        } else if (i == R.id.startMediaConference) { // 开启媒体会议
            // Builds two participants with fixed open IDs and the same userType, 10; both go into
            // the meetingUsers list of one model.
            MeetingUserInfo user1 = new MeetingUserInfo();
            user1.openId = "5874ecfbb5222557669ae59c";
            user1.userType = 10;
            MeetingUserInfo user2 = new MeetingUserInfo();
            user2.openId = "57c83590b522256c1280d23b";
            user2.userType = 10;
            ArrayList<MeetingUserInfo> users = new ArrayList<>();
            users.add(user1);
            users.add(user2);

            LittAppMeetingUserinfo model = new LittAppMeetingUserinfo();
            model.meetingUsers = users;
            LittAppMeetingUserinfo.Parameters parameters = new LittAppMeetingUserinfo.Parameters();
            // The meeting name is set to an empty string, not left null, so the field is present
            // in the JSON.
            parameters.meetingName = "";
            model.parameters = parameters;

            List<LittAppMeetingUserinfo> list = new ArrayList<>();
            list.add(model);
            String json = GsonUtil.getGson().toJson(list);
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("startMediaConference", json, callBack);

        } else if (i == R.id.startPhoneConference) { // 开启语音会议

            // Builds the same payload as the media-conference branch; only the bridge method name
            // differs.
            MeetingUserInfo user1 = new MeetingUserInfo();
            user1.openId = "5874ecfbb5222557669ae59c";
            user1.userType = 10;
            MeetingUserInfo user2 = new MeetingUserInfo();
            user2.openId = "57c83590b522256c1280d23b";
            user2.userType = 10;
            ArrayList<MeetingUserInfo> users = new ArrayList<>();
            users.add(user1);
            users.add(user2);

            LittAppMeetingUserinfo model = new LittAppMeetingUserinfo();
            model.meetingUsers = users;
            LittAppMeetingUserinfo.Parameters parameters = new LittAppMeetingUserinfo.Parameters();
            parameters.meetingName = "";
            model.parameters = parameters;
            List<LittAppMeetingUserinfo> list = new ArrayList<>();
            list.add(model);
            String json = GsonUtil.getGson().toJson(list);
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("startPhoneConference", json, callBack);

        } else if (i == R.id.forwardMessage) { // 转发功能
            BridgeForword message = new BridgeForword();
            // TextUtils.isEmpty is true for null or zero-length text, so a blank field keeps the
            // model's default value rather than becoming an empty string.
            if (!TextUtils.isEmpty(et_forwardMessage_title.getText()))
                message.title = et_forwardMessage_title.getText().toString();
            if (!TextUtils.isEmpty(et_forwardMessage_content.getText()))
                message.content = et_forwardMessage_content.getText().toString();
            if (!TextUtils.isEmpty(et_forwardMessage_url.getText()))
                message.url = et_forwardMessage_url.getText().toString();
            // backToWeb is set to "yes" only when checkbox_state is checked; otherwise it keeps
            // its default. Because of the checkbox listeners, checking checkbox_back clears this
            // flag.
            if (checkbox_state.isChecked()) {
                message.backToWeb = "yes";
            }
            List<BridgeForword> list = new ArrayList<>();
            list.add(message);
            String json = GsonUtil.getGson().toJson(list);
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("forwardMessage", json, callBack);

        } else if (i == R.id.startGroupChat) { // 开启群聊（讨论组）
            // The two fixed open IDs are wrapped in a JSIMUserIds object, which is itself put into
            // a one-element list before serialization.
            ArrayList<String> openids = new ArrayList<>();
            openids.add("5874ecfbb5222557669ae59c");
            openids.add("57c83590b522256c1280d23b");
            JSIMUserIds JSIMUserIds = new JSIMUserIds();
            JSIMUserIds.openIds = openids;
            List<JSIMUserIds> jsimUsers = new ArrayList<>();
            jsimUsers.add(JSIMUserIds);
            String json = GsonUtil.getGson().toJson(jsimUsers);
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("startGroupChat", json, callBack);

        } else if (i == R.id.getLocation) { // 位置功能
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("getLocation", "", callBack);

        } else if (i == R.id.getMap) { // 查看地图
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("getMap", "", callBack);

        } else if (i == R.id.getGoodsGroup) { // 医生集团
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("getGoodsGroup", "", callBack);

        }  else if (i == R.id.chooseQuestionnaire) {  // 选择问卷
            // Sends a default JsUserInfo, the same payload shape as getIdentity, under the
            // chooseQuestionnaire method name.
            JsUserInfo jsUserInfo = new JsUserInfo();
            List<JsUserInfo> list = new ArrayList<>();
            list.add(jsUserInfo);
            String json = GsonUtil.getGson().toJson(list);
            // 调用方法
            invokeDCAppBridge.callDCAppBridge("chooseQuestionnaire", json, callBack);

        } else if (i == R.id.btn_reward) {

            // Calls the password utility with this activity, a fixed string value and null as its
            // third argument; no bridge call is made.
            ManagerPyPasswordUtil.getInstance().setPyPassword(this, "123456", null);
        } else if (i == R.id.btn_reward1) {
            // Launches the reward activity directly rather than through the bridge. The creator
            // model gets an empty head picture and travels as an extra together with fixed
            // strings.
            CreaterModel userModel = new CreaterModel();
            userModel.setHeadPic("");
            Intent intent1 = new Intent(this, OpenIntegralRewardActivity.class);
            // FLAG_ACTIVITY_NEW_TASK makes the reward activity start as if in a new task, per
            // standard Intent behaviour.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("topicId", "");
            intent1.putExtra("type", "1");
            intent1.putExtra("userModel", userModel);
            intent1.putExtra("from", "wxt");
            intent1.putExtra("", "microschool");
            // The int extra under "oderId" carries i, which is the clicked view's id.
            intent1.putExtra("oderId",i);
            startActivity(intent1);

        }else if (i == R.id.btn_pay) {
            // Fills a payment model with fixed values and the current time in milliseconds.
            // feeAmount is assigned 1 twice, so it ends up as 1.
            PayBridgeModel model = new PayBridgeModel();
            model.feeAmount = 1;
            model.appId = "YOUR_APP_ID";
            model.describe = "支付";
            model.appName = "1002";
            model.payerOpenId = "001";
            model.appKey = "YOUR_APP_KEY";
            model.timestamp = System.currentTimeMillis();
            model.sign = "YOUR_SIGN";
            model.feeAmount = 1;
            model.prePayId = "abc00001";
            model.actionCode = "buy_coin";
            // A raw List is used; Gson serializes the element by its runtime type, so the JSON
            // still holds the PayBridgeModel fields inside a one-element array.
            List list = new ArrayList();
            list.add(model);
            String json = GsonUtil.getGson().toJson(list);
            // Payment is dispatched through the static DCInvokeBridge.call with the method name
            // callPayModule, not through invokeDCAppBridge, but it still uses the shared callback.
            DCInvokeBridge.call("callPayModule", json, callBack);
        }
    }

    /**
     * Shows data as a toast only when status is true; a false status shows nothing.
     */
    public void process(boolean status, String data) {
        if (status) {
            ToastUtils.showToast(this, data);
        }
    }
}
