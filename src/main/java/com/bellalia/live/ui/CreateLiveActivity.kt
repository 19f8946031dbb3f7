/*
 * Lets the user schedule a new live session for an IM group, or edit an existing one when a
 * meeting id is passed in. onCreate binds views, reads the launch extras and wires listeners; in
 * edit mode the detail request fills the form from the server. Pickers for time, duration, speaker
 * and guests write into the activity's fields (startTime, durTime, mSpeakerId, guestList). On
 * submit the fields are checked, pending cover images are uploaded first, and the upload callback
 * or the submit path then calls createFormParams, which sends either the create or the update
 * request.
 */
package com.bellalia.live.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.TimeUtils
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.dialog.OneColumnDialog
import com.bellalia.common.widget.dialog.YMDHMTimeDialog
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.imsdk.activities.SelectGroupMemberActivity
import com.bellalia.imsdk.entity.GroupInfo2Bean
import com.bellalia.imsdk.utils.WechatPickerUpload
import com.bellalia.live.R
import com.bellalia.live.model.ImMeetingInfoVO
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.wechatpicker.model.WechatPickerModel
import com.bellalia.wechatpicker.widet.WechatPickerView
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList

/**
 * 预约直播
 */
class CreateLiveActivity : BellaLiaBaseActivity(), View.OnClickListener {
    private lateinit var titleText: TextView
    private lateinit var nameTipEdit: EditText
    private lateinit var startTimeText: TextView
    private lateinit var duringTimeText: TextView
    private lateinit var speakerText: TextView
    private lateinit var guestText: TextView
    private lateinit var groupCheck: Switch
    private lateinit var groupTip2: TextView
    private lateinit var nextBtn: TextView
    private lateinit var pickerView: WechatPickerView

    // 主讲人id
    private var mSpeakerId = ""
    private var gid: String? = "" // imGroupId;
    private var meetRoom: String? = "" // 会议号
    private var meetingId: String? = "" // 编辑使用
    private var startTime: Long = 0 // 开始时间
    /**
     * Duration in milliseconds, set from the duration dialog or derived from the loaded meeting's
     * end minus begin time.
     */
    private var durTime: Long = 0 // 时长 30分钟为单位
    private var creatorId: String? = ""
    /**
     * Null until guests are picked on this screen; an empty list means the guest picker returned
     * nothing and the guest text was cleared.
     */
    private var guestList: MutableList<GroupInfo2Bean.Data.UserInfo>? = null

    // 会议详情内容
    private var editVMeetingInfoVO: ImMeetingInfoVO? = null

    // 编辑直播标志 meetingId导致
    private var isEditable = false
    /**
     * The 5 is passed as the picker's item count limit, and REQUEST_CODE_ILL_GRID is the request
     * code it uses, so onActivityResult can tell its results apart from the member pickers.
     */
    private var wechatPickerUpload: WechatPickerUpload? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bl_activity_create_live)
        initView()
        initData()
        setListener()
    }

    private fun initView() {
        titleText = findViewById(R.id.titleText)
        nameTipEdit = findViewById(R.id.nameTipEdit)
        startTimeText = findViewById(R.id.startTimeText)
        duringTimeText = findViewById(R.id.duringTimeText)
        speakerText = findViewById(R.id.speakerText)
        guestText = findViewById(R.id.guestText)
        groupCheck = findViewById(R.id.groupCheck)
        groupTip2 = findViewById(R.id.groupTip2)
        nextBtn = findViewById(R.id.nextBtn)
        pickerView = findViewById(R.id.pickerView)
        wechatPickerUpload = WechatPickerUpload(this, pickerView, 5, REQUEST_CODE_ILL_GRID)
    }

    /**
     * A non-empty meetingId switches to edit mode and returns before the meetRoom check, so
     * editing does not need a meetRoom extra; create mode without a meetRoom shows a toast and
     * closes the screen.
     */
    private fun initData() {
        gid = intent.getStringExtra("gid")
        meetRoom = intent.getStringExtra("meetRoom")
        meetingId = intent.getStringExtra("meetingId")
        if (!TextUtils.isEmpty(meetingId)) {
            isEditable = true
            titleText.text = "编辑直播"
            nextBtn.text = "保存"
            requestVMeetingInfo()
            return
        }
        if (TextUtils.isEmpty(meetRoom)) {
            ToastUtil.showToast(application, "没有开通直播")
            finish()
        }
    }

    private fun setListener() {
        findViewById<View>(R.id.back_btn).setOnClickListener(this)
        startTimeText.setOnClickListener(this)
        duringTimeText.setOnClickListener(this)
        speakerText.setOnClickListener(this)
        guestText.setOnClickListener(this)
        nextBtn.setOnClickListener(this)
        // Submission resumes here after checkGridNeedUpload starts an upload, so the form is sent
        // only once the upload reports it has finished.
        wechatPickerUpload?.setUploadResult(object : WechatPickerUpload.UploadResult {
            override fun uploadFinish(isAll: Boolean) {
                createFormParams()
            }
        })
        // Updates the hint to match the publicType value that createFormParams will send: checked
        // means "1", open to non-members via the meeting number.
        groupCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            groupTip2.text = if (isChecked) "提示：非群成员可通过会议号参与" else "提示：只有群成员可参与"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_btn -> onBackPressed()
            R.id.startTimeText -> {
                val dialog = YMDHMTimeDialog(this)
                // The earliest selectable start is one second after now, so a start time in the
                // past cannot be picked.
                val min = System.currentTimeMillis() + 1000
                dialog.setMinDate(min)
                dialog.setDefShowDate(min)
                dialog.show()
                dialog.setOnDateTimeSetListener { mDialog, date ->
                    startTimeText.text = TimeUtils.gg_long_3_str(date)
                    startTime = date
                }
            }
            R.id.duringTimeText -> openDuringLiveDialog(duringTimeText, R.array.meet_live_time)
            R.id.speakerText -> jumpSelectMember(1, REQUEST_HOST_ID)
            R.id.guestText -> jumpSelectMember(10, REQUEST_GUEST_IDS) // 嘉宾多选
            R.id.nextBtn -> onClickNext()
        }
    }

    /**
     * 选择群成员
     * @param maxCount 主讲人1人  嘉宾可以多选
     * @param requestCode
     */
    private fun jumpSelectMember(maxCount: Int, requestCode: Int) {
        val intent = Intent(this, SelectGroupMemberActivity::class.java)
        intent.putExtra("key_groupId", gid)
        intent.putExtra("maxCount", maxCount)
        var mSpeakerList = ArrayList<String>()
        mSpeakerList.add(mSpeakerId)
        intent.putExtra("speakList", mSpeakerList as Serializable)
        val list = ArrayList<String>()
        if (guestList != null) {
            for (data in guestList!!) {
                list.add(data.id)
            }
        } else if (editVMeetingInfoVO?.compereVos != null) {
            for (bean in editVMeetingInfoVO?.compereVos!!) {
                if (bean.userId != mSpeakerId) {
                    list.add(bean.userId)
                }
            }
        }
        intent.putExtra("guestList", list as Serializable?)
        // The creator comes from the loaded meeting in edit mode, otherwise from the signed-in
        // user.
        creatorId = editVMeetingInfoVO?.creatorVo?.userId ?: DcUserDB.getUserId()
        intent.putExtra("creatorId", creatorId)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Item index maps to half-hour steps: durTime = 3,600,000 × (index + 1) / 2, so index 0 gives
     * 1,800,000 ms (30 min) and index 3 gives 7,200,000 ms (2 h).
     */
    private fun openDuringLiveDialog(textView: TextView, arrRes: Int) {
        val dialog = OneColumnDialog(this, arrRes)
        dialog.show()
        dialog.setOnSelectedItemListener { index, content ->
            textView.text = content
            durTime = 60 * 60 * 1000 * (index + 1) / 2L
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The image picker gets the first chance to handle the result; only results it does not
        // take, and only successful ones, reach the member-picker branches.
        if (wechatPickerUpload?.onActivityResult(requestCode, resultCode, intent) == true) {
            return
        }
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_GUEST_IDS) {
            val str = intent?.getStringExtra("select")
            // An empty selection clears the guests to an empty list instead of null, so
            // createFormParams then sends an empty comperes array.
            if (TextUtils.isEmpty(str)) {
                guestList = mutableListOf()
                guestText.text = ""
                return
            }
            JSON.parseArray(str, GroupInfo2Bean.Data.UserInfo::class.java)?.let {
                guestList = it
                // 拼接text
                val vb = StringBuilder()
                // Names are joined with "、" and no trailing separator: guests A, B, C give
                // "A、B、C".
                val size = guestList!!.size
                for ((i, data) in guestList!!.withIndex()) {
                    vb.append(data.name)
                    if (i < size - 1) {
                        vb.append("、")
                    }
                }
                guestText.text = vb.toString()
            }
            return
        }
        if (requestCode == REQUEST_HOST_ID) {
            intent?.getStringExtra("select")?.let {
                JSON.parseArray(it, GroupInfo2Bean.Data.UserInfo::class.java)?.let {
                    // The host picker is opened with maxCount 1; if several entries come back, the
                    // last one becomes the speaker.
                    for (data in it) {
                        mSpeakerId = data.id
                        speakerText.text = data.name
                    }
                }
            }
            return
        }
        wechatPickerUpload?.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * 点击下一步
     */
    private fun onClickNext() {
        if (TextUtils.isEmpty(nameTipEdit.text)) {
            ToastUtil.showToast(application, "请输入直播名称")
            return
        }
        if (TextUtils.isEmpty(startTimeText.text)) {
            ToastUtil.showToast(application, "请填写开始时间")
            return
        }
        if (TextUtils.isEmpty(duringTimeText.text)) {
            ToastUtil.showToast(application, "请填写直播时长")
            return
        }
        if (TextUtils.isEmpty(speakerText.text)) {
            ToastUtil.showToast(application, "请选择主讲人")
            return
        }
        val needUpload = checkGridNeedUpload(pickerView)
        if (needUpload) {
            return
        }
        createFormParams()
    }

    /**
     * 检查是否存在需要上传的图片
     *
     * @param grid
     * @return true 需要上传
     */
    private fun checkGridNeedUpload(grid: WechatPickerView): Boolean {
        var result = false
        val datas: List<WechatPickerModel>? = grid.datas
        if (datas == null || datas.isEmpty()) {
            return false
        }
        for (model in datas) {
            if (TextUtils.isEmpty(model.uploadId)) {
                result = true
                break
            }
        }
        if (result) {
            grid.startUpload()
        }
        return result
    }

    /**
     * 生成请求参数
     */
    private fun createFormParams() {
        val jsonObject = JSONObject()
        jsonObject.put("beginTime", startTime)
        jsonObject.put("endTime", startTime + durTime)
        jsonObject.put("imGroupId", gid)
        jsonObject.put("name", nameTipEdit.text.toString())
        jsonObject.put("speakerId", mSpeakerId)
        jsonObject.put("meetingNumber", meetRoom)
        jsonObject.put("publicType", if (groupCheck.isChecked) "1" else "2")
        // 嘉宾ids
        if (guestList != null) {
            val guest = JSONArray()
            for (info in guestList!!) {
                guest.put(info.id)
            }
            jsonObject.put("comperes", guest)
        }

        // 上传的图片路径
        val paths = WechatPickerUpload.getImgUrls(pickerView.datas)
        if (!paths.isNullOrEmpty()) {
            val array = JSONArray()
            for (picId in paths) {
                array.put(picId)
            }
            jsonObject.put("coverList", array)
        }
        // Edit mode also sends the loaded meeting's id, its manageKey and the meetingId extra, and
        // posts to the update endpoint instead of the create endpoint.
        if (isEditable) {
            jsonObject.put("id", editVMeetingInfoVO?.id)
            jsonObject.put("meetingId", meetingId)
            jsonObject.put("manageKey", editVMeetingInfoVO?.manageKey)
            editMeeting(jsonObject.toString())
        } else {
            createMeeting(jsonObject.toString())
        }
    }

    // 创建会议
    private fun createMeeting(param: String) {
        ProgressDialogUtil.show(mDialog)
        val build = RequestBean.builder().setMethod("POST").putParamJson(param).setUrl("/im-live/live/createLive")
        DcNet.with(this).doAsynRequest(build, object : NormalResponseCallback<String>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onFailure(i: Int, s: String, s1: String, responeBean: ResponseBean<String>) {
                ToastUtil.showToast(application, s)
            }

            override fun onSuccessful(s: String, ss: String) {
                ToastUtil.showToast(application, "创建直播成功")
                jumpToLivePreview(ss)
                finish()
            }
        })
    }

    private fun jumpToLivePreview(ss: String) {
    }

    // 编辑会议
    private fun editMeeting(param: String) {
        ProgressDialogUtil.show(mDialog)
        val build = RequestBean.builder().setMethod("POST").putParamJson(param).setUrl("/im-live/live/updateLive")
        DcNet.with(this).doAsynRequest(build, object : NormalResponseCallback<String?>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onFailure(i: Int, s: String, s1: String, responeBean: ResponseBean<String?>) {
                ToastUtil.showToast(application, s)
            }

            override fun onSuccessful(s: String, t: String?) {
                ToastUtil.showToast(application, "编辑直播成功")
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    // 会议详情
    private fun requestVMeetingInfo() {
        ProgressDialogUtil.show(mDialog)
        val build = RequestBean.builder().setMethod("GET").setUrl("/im-live/live/detail").putParam("meetingId", meetingId)
        DcNet.with(this).doAsynRequest(build, object : NormalResponseCallback<ImMeetingInfoVO?>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(s: String, t: ImMeetingInfoVO?) {
                editVMeetingInfoVO = t
                if (t == null) {
                    ToastUtil.showToast(application, "会议不存在")
                    return
                }
                nameTipEdit.setText(t.meetingName)
                startTime = t.beginTime
                startTimeText.text = TimeUtils.gg_long_3_str(startTime)
                durTime = t.endTime - startTime
                // Converts the stored duration to hours for display: 5,400,000 ms gives 1.5 and is
                // shown as "1.5小时"; 7,200,000 ms gives 2.0, and removing ".0" shows "2小时".
                var endTime = durTime * 1.0f / (60 * 60 * 1000)
                duringTimeText.text = endTime.toString().replace(".0", "") + "小时"
                mSpeakerId = t.speakerVo.userId
                speakerText.text = t.speakerVo.name
                val vb = StringBuilder()
                // compereVos may include the speaker, who is skipped so the guest text lists only
                // the other hosts. Each name is followed by "、", and the last separator is removed
                // below.
                t.compereVos?.let {
                    for (bean in it) {
                        if (bean.userId == mSpeakerId) {
                            continue
                        }
                        vb.append(bean.name).append("、")
                    }
                }
                guestText.text = if (vb.length > 0) vb.deleteCharAt(vb.length - 1).toString() else ""
                // Existing covers are appended to the picker's adapter; the models built here are
                // what later decide, through their uploadId, whether checkGridNeedUpload starts an
                // upload.
                val list = WechatPickerUpload.getWechatPickerModelList(t.coverList)
                pickerView.addAdapter.addData(list)
                groupCheck.isChecked = "1" == t.publicType
            }

            override fun onFailure(
                i: Int,
                s: String,
                s1: String,
                responeBean: ResponseBean<ImMeetingInfoVO?>
            ) {
                ToastUtil.showToast(application, s)
                finish()
            }
        })
    }

    /**
     * The three request codes keep apart the speaker picker, the guest picker and the image picker
     * results in onActivityResult.
     */
    companion object {
        const val REQUEST_HOST_ID = 99
        const val REQUEST_GUEST_IDS = 98
        const val REQUEST_CODE_ILL_GRID = 201
    }
}
