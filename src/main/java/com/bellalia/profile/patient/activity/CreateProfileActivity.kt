/*
 * Hosts a multi-step flow for creating a patient record and sends the finished record to the
 * server. On start it reads the "type" and "targetId" extras and shows the first-step fragment, or
 * closes at once if either is missing. The public createProfile model is shared state that other
 * code can fill before requestCreateProfile is called. requestCreateProfile then adds the fields
 * taken from the intent and posts the model as JSON. On success it shows a message, may update the
 * user's own basic info, returns RESULT_OK and finishes.
 */
package com.bellalia.profile.patient.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.profile.R
import com.bellalia.profile.common.activity.BaseActivity
import com.bellalia.profile.model.CreateProfile
import com.bellalia.profile.patient.fragment.CreateProfileFirstFragment
import com.bellalia.router.proxy.CommonPaths

@Route(path = "/activitycreateprofile1726736926/activity/CreateProfileActivity")
class CreateProfileActivity : BaseActivity() {
    companion object {
        const val FRAGMENT_FIRST = "firstStep"
        const val FRAGMENT_SECOND = "secondStep"
        const val FRAGMENT_THIRD = "thirdStep"
    }

    /**
     * Both are read from the intent in addFirstFragment. requestCreateProfile then compares type
     * with "2" and "3".
     */
    private var type: String? = ""
    private var targetId: String? = ""

    /**
     * If this is still null when requestCreateProfile runs, an empty instance is created and sent.
     */
    var createProfile: CreateProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_profile)
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        addFirstFragment()
    }

    private fun addFirstFragment() {
        type = intent.getStringExtra("type")
        targetId = intent.getStringExtra("targetId")
        // If either extra is null or empty, the activity shows a toast and closes. This check is
        // what makes the non-null assertions on the next lines hold.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(targetId)) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = CreateProfileFirstFragment.newInstance(type!!, targetId!!)
            // The FRAGMENT_FIRST tag lets this fragment be found again through the fragment
            // manager.
            transaction.replace(R.id.containerView, fragment, FRAGMENT_FIRST)
            transaction.commit()
        } else {
            ToastUtil.showToast(application, "参数异常")
            finish()
        }
    }

    fun requestCreateProfile() {
        if (createProfile == null) {
            createProfile = CreateProfile()
        }
        // Every request outcome ends in onFinish, and the dialog is dismissed there.
        ProgressDialogUtil.show(mDialog)
        createProfile?.source = "1"
        // Type "2" links the record to the order passed as targetId
        if ("2" == type) {
            createProfile?.orderId = targetId
        }
        // When a non-empty recordId extra is present, it is sent as the record id. Otherwise the
        // model's id is left as it was.
        val recordId = intent.getStringExtra("recordId")
        if (!TextUtils.isEmpty(recordId)) {
            createProfile?.id = recordId
        }
        // This runs right before serialization, so whatever it changes is reflected in the JSON
        // that is posted.
        createProfile?.clearNoneCreateData()
        val requestBean = RequestBean.builder()
                .setMethod("POST")
                .putParamJson(JSON.toJSONString(createProfile))
                .setUrl("/medicalrecord/patientRecord/createRecord")
        DcNet.with(this).doAsynRequest(requestBean, object : NormalResponseCallback<String>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onFailure(code: Int, message: String, detail: String, responseBean: ResponseBean<String>) {
                ToastUtil.showToast(application, message)
            }

            override fun onSuccessful(result: String, data: String?) {
                // Type "3" shows one success message, and every other type shows the other.
                if ("3" == type) {
                    ToastUtil.showToast(application, "建档成功。")
                } else {
                    ToastUtil.showToast(application, "提交成功，等待接收。")
                }
                val baseInfo = createProfile?.patientBaseInfo
                // If baseInfo is null, the safe call yields null, the comparison is false and
                // nothing is updated.
                if ("0" == baseInfo?.relatedType) {
                    CommonPaths.Services_Login.navigation().updateSelfBasic(baseInfo.name, baseInfo.sex, baseInfo.birthday, baseInfo.province, baseInfo.city)
                }
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
