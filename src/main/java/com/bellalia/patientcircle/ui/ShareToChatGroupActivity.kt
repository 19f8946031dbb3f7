/*
 * Lets the user pick an IM chat group and forward content to it, either by sending a request to
 * the server or by handing the chosen group id back to the caller. onCreate first calls init to
 * copy the forward type and parameter map from the launching intent, then sets up the list and its
 * empty view, then starts InitTask to load the groups for that type off the main thread. Tapping a
 * row opens a confirmation dialog with the group name, avatar and content text, plus an input
 * field that keeps mInputMsg current. Confirming calls sendMsgToGroup, which builds the request
 * from mMsgType and, on success, offers to open the group chat or go back.
 */
package com.bellalia.patientcircle.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.BackgroudDrawableUtil
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.DcLog
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.im.utils.ChatActivityUtilsV2
import com.bellalia.imsdk.adapter.ChatGroupAdapter
import com.bellalia.imsdk.db.dao.ChatGroupDao
import com.bellalia.imsdk.db.po.ChatGroupPo
import com.bellalia.imsdk.out.ImObserverManager
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.model.PatientShareGroupModel
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder

/**
 * 转发给聊天组
 *
 */
@Route(path = "/activitysharetoimgroup_1097894704/activity/ShareToChatGroupActivity")
class ShareToChatGroupActivity : BellaLiaBaseActivity() {

    var mContext: Context = this
    /**
     * Set by init. It decides both which groups InitTask loads and which request sendMsgToGroup
     * builds.
     */
    var mMsgType = ""//消息类型
    /**
     * Optional note typed in the dialog. It is added as the content parameter only when it is
     * non-empty.
     */
    var mInputMsg = ""//输入框文字

    /**
     * Read from mParams under EXTRA_PARAMS_CONTENT and shown read-only in the confirmation dialog.
     * It is null when the map lacks that key.
     */
    var mMsgContent: String? = null//弹窗内容
    var mMsgDialog: BaseNiceDialog? = null//转发提示对话框
    /**
     * Map passed in the launching intent. sendMsgToGroup reads different keys from it per type,
     * such as id and url, meetingId, or unionId, doctorId and type.
     */
    var mParams: Map<String, String>? = null
    /**
     * Backing list shared with mAdapter. It is filled only in InitTask.onPostExecute, so it stays
     * empty, and the empty view shows, until loading finishes. Row positions index into it.
     */
    var mData: ArrayList<ChatGroupPo> = ArrayList<ChatGroupPo>()

    lateinit var mAdapter: ChatGroupAdapter
    lateinit var mListView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.patient_share_to_chat_activity)
        // Must run before InitTask starts, because doInBackground reads mMsgType.
        init()

        mListView = findViewById(R.id.list_view) as ListView
        mAdapter = ChatGroupAdapter(mContext, mData)
        mListView.adapter = mAdapter
        // The empty-state view is added to the list's parent and registered as emptyView, so the
        // ListView switches between itself and that view depending on whether the adapter has
        // rows.
        var view1 = LayoutInflater.from(this).inflate(R.layout.im_listview_empty, null)
        view1.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (mListView.getParent() as ViewGroup).addView(view1);
        mListView.emptyView = view1
        (findViewById(R.id.back_btn) as Button).setOnClickListener {
            onBackPressed()
        }

        mListView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A tap is ignored when CommonUtils.isFastClick returns true, so quick repeated
                // taps do not stack several dialogs.
                if (!CommonUtils.isFastClick()) {
                    // Captured by the dialog listeners below, so confirming always targets the
                    // group of the row that was tapped.
                    var groupPo = mData.get(position)
                    // Cleared on every tap, so a note typed in an earlier dialog is not sent with
                    // this one.
                    mInputMsg = ""
                    // Kept in mMsgDialog so the cancel and confirm handlers can dismiss it.
                    // Outside cancellation is turned off, so only the two buttons are meant to
                    // close it.
                    mMsgDialog = NiceDialog.init().setLayoutId(R.layout.patient_dialog_share_to).setConvertListener(object : ViewConvertListener() {
                        override fun convertView(viewHolder: ViewHolder, baseNiceDialog: BaseNiceDialog) {
                            var container: LinearLayout = viewHolder.getView(R.id.dialog_container)!!
                            container.background = BackgroudDrawableUtil.createGradientDrawable(
                                    DisplayUtil.dip2px(mContext, 8f).toFloat(),
                                    -0x1//背景色
                            )
                            var icon_iv: ImageView = viewHolder.getView(R.id.dialog_icon_iv)!!
                            var title_tv: TextView = viewHolder.getView(R.id.dialog_title_tv)!!
                            var content_tv: TextView = viewHolder.getView(R.id.dialog_content_tv)!!
                            var input_msg_et: EditText = viewHolder.getView(R.id.dialog_input_msg_et)!!
                            var cancel_tv: TextView = viewHolder.getView(R.id.dialog_cancel_tv)!!
                            var sure_tv: TextView = viewHolder.getView(R.id.dialog_sure_tv)!!

                            title_tv.text = groupPo.name
                            content_tv.text = mMsgContent
                            Glide.with(mContext).load(groupPo.gpic).circleCrop().into(icon_iv)
                            input_msg_et.background = BackgroudDrawableUtil.createGradientDrawable(
                                    DisplayUtil.dip2px(mContext, 2f).toFloat(),
                                    -0xa0a0b//背景色
                            )

                            input_msg_et.addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {

                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                                }

                                // Overwritten on every edit, so at confirm time mInputMsg holds
                                // the field's full current text.
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                    mInputMsg = s.toString()
                                }

                            })

                            cancel_tv.setOnClickListener {
                                mMsgDialog?.dismiss()
                            }

                            // The dialog is dismissed before the request starts. The tapped
                            // group's id and the intent parameters are passed on.
                            sure_tv.setOnClickListener {
                                mMsgDialog?.dismiss()
                                sendMsgToGroup(groupPo.groupId, mParams)
                            }
                        }
                    }).setOutCancel(false).setWidth(DIALOG_WIDTH).show(supportFragmentManager)
                }
            }
        })
        // Started after the adapter and listeners exist, because onPostExecute notifies mAdapter.
        InitTask().execute()
    }

    /**
     * doInBackground queries groups away from the main thread. onPostExecute then appends them to
     * mData and refreshes the list on the main thread.
     */
    inner class InitTask : AsyncTask<Void, Void, List<ChatGroupPo>>() {
        override fun onPostExecute(chatGroupPos: List<ChatGroupPo>) {
            mData.addAll(chatGroupPos);
            mAdapter.notifyDataSetChanged()
        }

        override fun doInBackground(vararg params: Void): List<ChatGroupPo> {
            var dao = ChatGroupDao()
            // Types 3, 4 and 5 load chat groups, and type 1 loads doctor-patient groups. Every
            // other value, including types 2 and 6, falls through to makeForwardtoPatient.
            if (TYPE_FORWARD_MSG_3.equals(mMsgType) || TYPE_FORWARD_MSG_4.equals(mMsgType) || TYPE_FORWARD_MSG_5.equals(mMsgType)) {
                return ImObserverManager.imSdkListener.makeForwardtoChatGroup(dao)
            } else if (TYPE_FORWARD_MSG_1.equals(mMsgType)) {
                return ImObserverManager.imSdkListener.makeForwardtoDoctorPatientChatGroup(dao)
            } else {
                return ImObserverManager.imSdkListener.makeForwardtoPatient(dao)
            }
        }
    }

    fun init() {
        // Copies the launch extras into fields. EXTRA_PARAMS is cast to a map of strings, and its
        // content entry becomes the dialog text.
        mMsgType = intent.getStringExtra(EXTRA_TYPE)
        mParams = intent.getSerializableExtra(EXTRA_PARAMS) as Map<String, String>
        mMsgContent = mParams?.get(EXTRA_PARAMS_CONTENT)
    }

    /**
     * 转发给聊天组
     */
    fun sendMsgToGroup(groupId: String?, params: Map<String, String>?) {
        // Precondition: a non-empty group id and a non-null parameter map. Otherwise a toast is
        // shown and no request or result is produced.
        if (TextUtils.isEmpty(groupId) || params == null) {
            ToastUtil.showToast(mThis, "参数为null")
            return
        }

        var url: String? = null
        var builder = RequestBean.builder()
        // Type 1 fills a URL template taken from the params. For example, url "a/{postId}/g/{gid}"
        // with id "7" and group "g1" becomes "a/7/g/g1". A missing id substitutes an empty string,
        // and a missing url leaves url null.
        if (TYPE_FORWARD_MSG_1 == mMsgType) {
            var doctorID = params.get("id") ?: ""
            url = params.get("url")?.replace("{postId}", doctorID)?.replace("{gid}", groupId ?: "")

            if (!TextUtils.isEmpty(mInputMsg)) {
                builder.putParam("content", mInputMsg)
            }
            builder.setMethod("GET")
            builder.urlEncoder()
        } else if (TYPE_FORWARD_MSG_2 == mMsgType || TYPE_FORWARD_MSG_4 == mMsgType) {//转发组信息(转发直播卡片和会议卡片)
            var meetingId = params.get("meetingId")
            builder.putParam("imGroupId", groupId)
            if (!TextUtils.isEmpty(meetingId)) {
                builder.putParam("meetingId", meetingId)
            }

            if (!TextUtils.isEmpty(mInputMsg)) {
                builder.putParam("content", mInputMsg)
            }

            url = "patient-meeting/meeting/shareCard"
            builder.setMethod("GET")
            builder.urlEncoder()
        } else if (TYPE_FORWARD_MSG_3 == mMsgType) {//转发给患者聊天组
            var unionId = params.get("unionId")
            var doctorId = params.get("doctorId")
            var type = params.get("type")
            builder.putParam("gid", groupId);
            if (!TextUtils.isEmpty(unionId)) {
                builder.putParam("unionId", unionId)
            }
            if (!TextUtils.isEmpty(doctorId)) {
                builder.putParam("doctorId", doctorId)
            }
            builder.putParam("type", type)

            if (!TextUtils.isEmpty(mInputMsg)) {
                builder.putParam("content", mInputMsg)
            }

            url = "doctor-union/unions/sendUnionOrDoctorInfo"
            builder.setMethod("POST")
        } else if (TYPE_FORWARD_MSG_5 == mMsgType) {//点击弹框后使用回调直接返回（患者分享群至web界面）
            var intent = Intent()
            intent.putExtra("groupId", groupId)
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        } else if (TYPE_FORWARD_MSG_6 == mMsgType) {//转发给患者聊天组(病种信息转发)
            var diseaseId = params.get("id") ?: ""
            url = params.get("url")?.replace("{diseaseId}", diseaseId)?.replace("{gid}", groupId ?: "")
            builder.putParam("gid", groupId);
            if (!TextUtils.isEmpty(mInputMsg)) {
                builder.putParam("content", mInputMsg)
            }
            builder.setMethod("GET")
            builder.urlEncoder()
        }
        // Reached by every type except 5. For a type matched by no branch, url is still null here
        // and no method has been set.
        builder.setUrl(url)

        // Shown before the request starts. It is dismissed only in onFinish.
        var dialog = ProgressDialogUtil.init(this) ;
        ProgressDialogUtil.show(dialog, "转发中...") ;
        DcNet.with(this).doAsynRequest(
            builder, object : NormalResponseCallback<PatientShareGroupModel>() {
                override fun onFinish() {
                    super.onFinish()
                    DcLog.d(TAG, "onFinish============")
                    ProgressDialogUtil.dismiss(dialog) ;
                }

                override fun onFailure(
                    code: Int,
                    message: String?,
                    result: String?,
                    responseBean: ResponseBean<PatientShareGroupModel>
                ) {
                    DcLog.d(TAG, "onFailure============")
                    // Shows the server's result message, or a default text when resultMsg is null.
                    ToastUtil.showToast(mThis, responseBean.resultMsg ?: "请求网络数据失败")
                }

                override fun onSuccessful(
                    response: String,
                    data: PatientShareGroupModel?
                ) {
                    // Success dialog, which can be closed by touching outside. The back button
                    // just finishes this screen, while the other button opens the chat for groupId
                    // before finishing.
                    NiceDialog.init().setLayoutId(R.layout.patient_dialog_success_redirect)
                            .setConvertListener(object : ViewConvertListener() {
                                override fun convertView(viewHolder: ViewHolder, baseNiceDialog: BaseNiceDialog) {
                                    var container: LinearLayout = viewHolder.getView(R.id.dialog_container)!!

                                    container.background = BackgroudDrawableUtil.createGradientDrawable(
                                            DisplayUtil.dip2px(mContext, 8f).toFloat(),
                                            -0x1//背景色
                                    )

                                    var cancel_tv: TextView = viewHolder.getView(R.id.dialog_cancel_tv)!!
                                    var sure_tv: TextView = viewHolder.getView(R.id.dialog_sure_tv)!!

                                    cancel_tv.setText(mContext.getString(R.string.back))
                                    sure_tv.setText(mContext.getString(R.string.patient_go_im))

                                    cancel_tv.setOnClickListener {
                                        mMsgDialog?.dismiss()
                                        finish()
                                    }

                                    sure_tv.setOnClickListener {
                                        mMsgDialog?.dismiss()
                                        ChatActivityUtilsV2.openUI(mContext, groupId)
                                        finish()
                                    }
                                }
                            }).setOutCancel(true).setWidth(DIALOG_WIDTH).show(supportFragmentManager)
                }
            })
    }

    companion object {
        /**
         * Tag for the DcLog calls in the request callback.
         */
        val TAG = ShareToChatGroupActivity::class.simpleName

        /**
         * Width passed to setWidth for both the confirmation and success dialogs.
         */
        const val DIALOG_WIDTH = 322

        /**
         * 转发给病友动态
         */
        const val TYPE_FORWARD_MSG_1 = "union_type_post_msg"

        /**
         * 转发直播卡片
         */
        const val TYPE_FORWARD_MSG_2 = "type_share_business_live_card"

        /**
         * 转发给患者聊天组
         */
        const val TYPE_FORWARD_MSG_3 = "type_to_group_chat"

        /**
         * 转发会议信息
         */
        const val TYPE_FORWARD_MSG_4 = "type_share_patient_meet_card"

        /**
         * 转发至web界面
         */
        const val TYPE_FORWARD_MSG_5 = "type_share_group_web"

        /**
         * 转发病种科普
         */
        const val TYPE_FORWARD_MSG_6 = "type_share_disease_info"


        /**
         * Intent extra keys a caller must use for the forward type and the parameter map read by
         * init.
         */
        const val EXTRA_TYPE = "type"
        const val EXTRA_PARAMS = "params"
        /**
         * params 里面的变量名
         */
        const val EXTRA_PARAMS_CONTENT = "content"
    }
}
