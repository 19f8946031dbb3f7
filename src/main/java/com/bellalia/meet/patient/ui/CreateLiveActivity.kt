/*
 * Collects the fields for a live session (name, start time, duration, speaker, guests, public
 * switch and cover images) and either creates it or, when a meetingId extra is present, loads and
 * edits an existing one. Pickers for speaker and guests return JSON through onActivityResult,
 * while the time and duration dialogs write straight into startTime and durTime. On submit,
 * onClickNext validates the form; if any cover still needs uploading, submission waits for the
 * upload-result callback, otherwise createFormParams runs at once. createFormParams builds the
 * JSON body and posts it to createLive or updateLive, depending on isEditable.
 */
package com.bellalia.meet.patient.ui

import android.app.Activity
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
import com.bellalia.meet.patient.R
import com.bellalia.meet.patient.model.ImMeetingInfoVO
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.wechatpicker.widet.WechatPickerView
import org.json.JSONArray
import org.json.JSONObject

/**
 * 创建直播
 */
class CreateLiveActivity:BellaLiaBaseActivity(), View.OnClickListener {
    /**
     * Request codes tell apart results in onActivityResult; REQUEST_CODE_ILL_GRID is handed to
     * WechatPickerUpload, which is offered each result first.
     */
    companion object {
        const val REQUEST_GUEST_IDS = 98
        const val REQUEST_HOST_ID = 99
        const val REQUEST_CODE_ILL_GRID = 0xC9
    }

    private lateinit var titleText: TextView
    private lateinit var speakerText: TextView
    private lateinit var guestText: TextView

    private lateinit var startTimeText: TextView
    /**
     * Epoch milliseconds, on the same scale as the System.currentTimeMillis value used as the
     * dialog minimum; sent as beginTime.
     */
    private var startTime = 0L
    private lateinit var duringTimeText: TextView
    private lateinit var groupCheck: Switch
    private lateinit var groupTip2: TextView
    private lateinit var nextBtn: TextView
    private lateinit var pickerView: WechatPickerView
    private var wechatPickerUpload: WechatPickerUpload? = null
    private lateinit var nameTipEdit: EditText

    /**
     * Stays empty until a speaker is picked or loaded, yet is still put into speakList when the
     * member picker opens.
     */
    private var mSpeakerId = ""
    private var creatorId = ""
    /**
     * Duration in milliseconds; createFormParams adds it to startTime to get endTime.
     */
    private var durTime = 0L
    private var meetingId: String? = ""

    /**
     * Chooses updateLive over createLive and adds the id, meetingId and manageKey fields to the
     * request body.
     */
    private var isEditable = false
    /**
     * Null until the detail request returns a bean; jumpSelectMember falls back to the current
     * user and to no loaded guests while it is null.
     */
    private var editVMeetingInfoVO: ImMeetingInfoVO? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_live)

        // initView must run before initData, because initData and the detail callback write into
        // titleText, nextBtn and the form views.
        initView()
        initData()
        setListener()
    }

    private var gid:String?= ""
    private var meetRoom:String?= ""//房间号
    /**
     * Null means guests were never picked on this screen; an empty list means they were cleared.
     */
    private var guestList:MutableList<GroupInfo2Bean.Data.UserInfo>? = null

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
        // The grid is bound to REQUEST_CODE_ILL_GRID so that its picker results can be recognised
        // later in onActivityResult.
        wechatPickerUpload = WechatPickerUpload(this, pickerView, 5, REQUEST_CODE_ILL_GRID)
    }

    /**
     * A non-empty meetingId wins over meetRoom and switches to edit mode; with neither, the screen
     * shows a toast and closes.
     */
    private fun initData() {
        gid = intent.getStringExtra("gid")
        meetRoom = intent.getStringExtra("meetRoom")
        meetingId = intent.getStringExtra("meetingId")
        if (!TextUtils.isEmpty(meetingId)){
            isEditable = true
            titleText.text = "编辑直播"
            nextBtn.text = "保存"
            requestVMeetingInfo()
        }else if (TextUtils.isEmpty(meetRoom)){
            ToastUtil.showToast(application, "没有开通直播")
            finish()
        }

    }

    private fun setListener(){
        findViewById<View>(R.id.back_btn).setOnClickListener(this)
        startTimeText.setOnClickListener(this)
        duringTimeText.setOnClickListener(this)
        speakerText.setOnClickListener(this)
        guestText.setOnClickListener(this)
        nextBtn.setOnClickListener(this)

        // Completes the path begun in onClickNext: once the covers finish uploading, the form is
        // built and sent.
        wechatPickerUpload?.setUploadResult { createFormParams() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_btn -> {
                onBackPressed()
            }
            R.id.startTimeText -> {
                val dialog = YMDHMTimeDialog(this)
                // Adding one second keeps the earliest selectable time just ahead of now.
                val current = System.currentTimeMillis() + 1000
                dialog.setMinDate(current)
                dialog.setDefShowDate(current)
                dialog.show()
                dialog.setOnDateTimeSetListener { dialog1, time ->
                    startTimeText.text = TimeUtils.gg_long_3_str(time)
                    startTime = time
                }
            }
            R.id.duringTimeText -> openDuringLiveDialog(duringTimeText, R.array.meet_live_time)
            R.id.speakerText -> jumpSelectMember(1, REQUEST_HOST_ID)
            R.id.guestText -> jumpSelectMember(15, REQUEST_GUEST_IDS)
            R.id.nextBtn -> onClickNext()
        }
    }

    /**
     * Passes the current selections so the picker can show them; maxCount is 1 for the speaker and
     * 15 for guests.
     */
    private fun jumpSelectMember(maxCount:Int, requestCode:Int) {
        val intent = Intent(this, SelectGroupMemberActivity::class.java)
        intent.putExtra("key_groupId", gid)
        intent.putExtra("maxCount", maxCount)

        val speakList = ArrayList<String>()
        speakList.add(mSpeakerId)
        intent.putExtra("speakList", speakList)

        val guestList = ArrayList<String>()
        this.guestList?.let {
            for (user in it){
                guestList.add(user.id)
            }
        }?: editVMeetingInfoVO?.compereVos?.let {
            for (user in it){
                if (user.userId != mSpeakerId) guestList.add(user.userId)
            }

        }
        intent.putExtra("guestList", guestList)

        // Uses the loaded creator when editing, otherwise the signed-in user.
        creatorId = editVMeetingInfoVO?.creatorVo?.userId?: DcUserDB.getUserId()
        intent.putExtra("creatorId", creatorId)

        startActivityForResult(intent, requestCode)
    }

    private fun openDuringLiveDialog(textView: TextView, arrRes:Int) {
        val ymdhmTimeDialog = OneColumnDialog(this, arrRes)
        ymdhmTimeDialog.show()
        ymdhmTimeDialog.setOnSelectedItemListener { position, item ->
            textView.text = item
            // Each list position adds half an hour: position 0 gives 1 * 3600000 / 2 = 1800000 ms,
            // and position 3 gives 4 * 3600000 / 2 = 7200000 ms (two hours).
            durTime = (position + 1) * 3600000 / 2L
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The upload helper sees every result first and, when it consumes one, nothing else
        // handles it.
        wechatPickerUpload?.let {
            if (it.onActivityResult(requestCode, resultCode, data)) return
        }

        // Cancelled pickers leave the previous speaker and guests untouched.
        if (resultCode != RESULT_OK) return

        when(requestCode){
            REQUEST_HOST_ID -> {
                val select = data?.getStringExtra("select")
                select?.let {
                    val mData = JSON.parseArray(it, GroupInfo2Bean.Data.UserInfo::class.java)
                    mData?.let {
                        // With maxCount 1 there is one entry; if several came back, the last would
                        // win.
                        for (user in mData){
                            mSpeakerId = user.id
                            speakerText.text = user.name
                        }
                    }
                }

            }
            REQUEST_GUEST_IDS -> {
                val select = data?.getStringExtra("select")
                // An empty selection clears the guests, so an empty comperes is sent on submit.
                if(TextUtils.isEmpty(select)){
                    guestList = mutableListOf()
                    guestText.text = ""
                    return
                }
                // Names are joined with "、" between them, so two guests A and B show as "A、B".
                val mData = JSON.parseArray(select, GroupInfo2Bean.Data.UserInfo::class.java)
                mData?.let {
                    guestList = it
                    val sb = StringBuilder()
                    for (i in 0 until it.size){
                        sb.append(it[i].name)
                        if(i < it.size -1){//不是最后一个
                            sb.append("、")
                        }
                    }
                    guestText.text = sb.toString()
                }
            }
            else ->  {
                // Results with other request codes go to the upload helper again.
                wechatPickerUpload?.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    /**
     * Only the displayed texts are checked, so startTime and durTime count as set once their text
     * views are filled by a dialog or by the loaded detail.
     */
    private fun onClickNext(){
        if (TextUtils.isEmpty(nameTipEdit.text)){
            ToastUtil.showToast(application, "请输入直播名称")
            return
        }
        if (TextUtils.isEmpty(startTimeText.text)){
            ToastUtil.showToast(application, "请填写开始时间")
            return
        }
        if (TextUtils.isEmpty(duringTimeText.text)){
            ToastUtil.showToast(application, "请填写直播时长")
            return
        }
        if (TextUtils.isEmpty(speakerText.text)){
            ToastUtil.showToast(application, "请选择主讲人")
            return
        }
        // When an upload starts, submission continues from the upload-result callback instead of
        // here.
        val needUpload = checkGridNeedUpload(pickerView)
        if (!needUpload) {
            createFormParams()
        }
    }

    /**
     * Returns true and starts the upload only when some item has no uploadId yet; an empty or null
     * grid returns false.
     */
    private fun checkGridNeedUpload(grid: WechatPickerView):Boolean{
        val datas = grid.datas
        if(datas.isNullOrEmpty()){
            return false
        }
        var needUpload = false
        for (model in datas) {
            if (TextUtils.isEmpty(model.uploadId)) {
                needUpload = true
                break
            }
        }
        if (needUpload) {
            grid.startUpload()
        }
        return needUpload
    }

    private fun createFormParams() {
        val param = JSONObject()
        param.put("beginTime", startTime)

        // For example, startTime 1000000 with durTime 1800000 gives endTime 2800000.
        val endTime = startTime+durTime
        param.put("endTime", endTime)

        param.put("imGroupId", gid)
        param.put("name", nameTipEdit.text.toString())
        param.put("speakerId", mSpeakerId)
        param.put("meetingNumber", meetRoom)

        // "1" when the switch is on and "2" when off; requestVMeetingInfo checks the switch again
        // only for "1".
        val groupPublic = if(groupCheck.isChecked) "1" else "2"
        param.put("publicType", groupPublic)

        val guestArray = JSONArray()
        // comperes is sent once guests are picked on this screen, empty when they were all cleared.
        guestList?.also {
            for (user in it){
                guestArray.put(user.id)
            }
            param.put("comperes",guestArray)
        }

        // coverList is left out of the body when there are no image URLs.
        val images = WechatPickerUpload.getImgUrls(pickerView.datas)
        if (!images.isNullOrEmpty()){
            val array = JSONArray()
            for (img in images){
                array.put(img)
            }
            param.put("coverList", array)
        }

        // Edit mode takes id and manageKey from the loaded detail, which are null if it never
        // arrived.
        if (isEditable){
            param.put("id", editVMeetingInfoVO?.id)
            param.put("meetingId", meetingId)
            param.put("manageKey", editVMeetingInfoVO?.manageKey)
            editMeeting(param.toString())
        }else{
            createMeeting(param.toString())
        }
    }

    /**
     * The progress dialog is dismissed in onFinish; on success the returned string is used as the
     * new meetingId to open the preview, and on failure the message is shown and the form stays
     * open.
     */
    private fun createMeeting(param: String){
        ProgressDialogUtil.show(mDialog)
        val requestBean: RequestBean.Builder = RequestBean.builder()
            .setMethod("POST")
            .putParamJson(param)
            .setUrl("/im-live/live/createLive")
        DcNet.with(this).doAsynRequest(requestBean, object :
            NormalResponseCallback<String>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(code: String, meetingId: String) {
                ToastUtil.showToast(application, "创建直播成功")
                jumpToLivePreview(meetingId)

                finish()
            }

            override fun onFailure(
                code: Int,
                msg: String,
                detail: String,
                response: ResponseBean<String>
            ) {
                ToastUtil.showToast(application, msg)
            }

        })
    }

    /**
     * Opens the preview with the new meetingId and the same group id passed as imGroupId.
     */
    private fun jumpToLivePreview(meetingId:String){
        val intent = Intent(this, LivePreviewActivity::class.java)
        intent.putExtra("meetingId", meetingId)
        intent.putExtra("imGroupId", gid)
        startActivity(intent)
    }

    /**
     * Success sets RESULT_OK before finishing so the caller can react to the edit.
     */
    private fun editMeeting(param: String){
        ProgressDialogUtil.show(mDialog)
        val requestBean: RequestBean.Builder = RequestBean.builder()
            .setMethod("POST")
            .putParamJson(param)
            .setUrl("/im-live/live/updateLive")
        DcNet.with(this).doAsynRequest(requestBean, object :
            NormalResponseCallback<String>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(code: String, result: String?) {
                ToastUtil.showToast(application, "编辑直播成功")
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(
                code: Int,
                msg: String,
                detail: String,
                response: ResponseBean<String>
            ) {
                ToastUtil.showToast(application, msg)
            }

        })
    }

    /**
     * Loads the session to edit and fills the form; a failed request closes the screen.
     */
    private fun requestVMeetingInfo(){
        ProgressDialogUtil.show(mDialog)
        val requestBean: RequestBean.Builder = RequestBean.builder()
            .setMethod("GET")
            .setUrl("/im-live/live/detail")
            .putParam("meetingId", meetingId)
        DcNet.with(this).doAsynRequest(requestBean, object :
            NormalResponseCallback<ImMeetingInfoVO>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(code: String, bean: ImMeetingInfoVO?) {
                // Stored before the null check, so a null bean leaves edit state empty with the
                // form blank, and the screen stays open.
                editVMeetingInfoVO = bean

                if (bean == null){
                    ToastUtil.showToast(application, "会议不存在")
                    return
                }
                nameTipEdit.setText(bean.meetingName)

                startTime = bean.beginTime
                startTimeText.text = TimeUtils.gg_long_3_str(startTime)

                // Duration comes from the loaded times: 5400000 ms gives "1.5", shown as "1.5小时",
                // while 7200000 ms gives "2.0", and removing ".0" shows "2小时".
                durTime = bean.endTime - startTime
                val hour = (durTime* 1f / 3600000).toString()
                duringTimeText.text = hour.replace(".0", "") + "小时"

                //主讲人
                mSpeakerId = bean.speakerVo.userId
                speakerText.text = bean.speakerVo.name
                //嘉宾
                val sb = StringBuilder()
                // The speaker may also appear in compereVos and is skipped; each name gets a
                // trailing "、" that is trimmed below.
                bean.compereVos?.let {
                    for (user in it) {
                        if (user.userId != mSpeakerId) {
                            sb.append(user.name)
                            sb.append("、")
                        }
                    }
                }
                // Removes the final separator, so "A、B、" becomes "A、B".
                val guestStr = if(sb.isNotEmpty()) sb.deleteCharAt(sb.length-1).toString() else ""
                guestText.text = guestStr
                //封面
                val modelList = WechatPickerUpload.getWechatPickerModelList(bean.coverList)
                // Loaded covers are appended to the grid's existing items.
                pickerView.addAdapter.addData(modelList)
                groupCheck.isChecked = "1" == bean.publicType
            }

            override fun onFailure(
                code: Int,
                msg: String,
                detail: String,
                response: ResponseBean<ImMeetingInfoVO>
            ) {
                ToastUtil.showToast(application, msg)
                finish()
            }

        })
    }
}
