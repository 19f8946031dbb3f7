/*
 * A dialog that saves a list of medicines as a named medication scheme. The caller supplies the
 * medicines through setDrugsList, which also prefills the name from the first item's title. On
 * confirm, the name and the list are checked, then packed into a JSON body with the current user
 * as owner and posted. A progress dialog owned by the hosting activity covers the request. Success
 * closes the dialog; failure shows the server message and leaves it open so the user can retry.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog

import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.healthplanlibrary.R
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import org.json.JSONObject

/**
 * 存药方案
 **/
class DrugCaseTemplateDialog(val mContext:BellaLiaBaseActivity):Dialog(mContext,R.style.AlertCustomDialog), View.OnClickListener {

    private var template_edit:EditText?=null
    private var type_person_check:CheckBox?=null
    /**
     * Starts empty, so confirming before setDrugsList is called shows the add-medicine toast.
     */
    private var mMedicalList=ArrayList<AddMedicalCaseItemModel>()
    private var unionId:String?=""

    /**
     * The layout must be set before initView looks up the views. The window is then stretched to
     * full size and centered.
     */
    init {
        setContentView(R.layout.hp_dialog_drug_case_template)
        initView()
        setListener()
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initView() {
        template_edit = findViewById<View>(R.id.template_edit) as EditText
        type_person_check = findViewById<View>(R.id.type_person_check) as CheckBox
    }

    private fun setListener() {
        findViewById<TextView>(R.id.cancel_text).setOnClickListener(this)
        findViewById<TextView>(R.id.ok_text).setOnClickListener(this)
    }

    /**
     * Call this before showing the dialog. An empty list leaves the name field unchanged.
     */
    fun setDrugsList(medicalList: ArrayList<AddMedicalCaseItemModel>,_unionId:String?){
        this.mMedicalList=medicalList
        this.unionId=_unionId
        if (mMedicalList.size>0){
            template_edit?.setText(mMedicalList[0].title)
        }
    }

    /**
     * Cancel closes the dialog without a request. Confirm checks the name first, then the list,
     * and stops at the first toast.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancel_text -> dismiss()
            R.id.ok_text -> {
                var content = template_edit?.text.toString()
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext.application,"请填写方案名称")
                    return
                }
                if (mMedicalList.size==0){
                    ToastUtil.showToast(mContext.application,"请添加药品")
                    return
                }
                // Any exception while building the body ends the click with no request sent.
                try {
                    var jsonObject = JSONObject()
                    jsonObject.put("schemeName",content)
                    jsonObject.put("ownerId",DcUserDB.getUserId())
                    jsonObject.put("schemeType","1")
                    jsonObject.put("details",AddMedicalCaseItemUtils.toJson(mMedicalList))
                   requestCreateCase(jsonObject.toString())
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun requestCreateCase(jsonStr: String) {
        // Shown before the request starts; onFinish hides it again.
        ProgressDialogUtil.show(mContext.mDialog)
        val params = RequestParams.builder()
        params.putParamJson(jsonStr)
        val request = RequestBean.builder()
                .setMethod("POST")
                .setParams(params)
                .setUrl(HealthUrlConstants.DRUG_ORDER_CASE)
        DcNet.with(mContext).doAsynRequest(request, object : NormalResponseCallback<String>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mContext.mDialog)
            }

            override fun onFailure(code: Int, msg: String, errorMsg: String, response: ResponseBean<String>) {
                ToastUtil.showToast(mContext.application,msg)
            }

            // The toast uses the application context, so it does not depend on the dialog that has
            // just been dismissed.
            override fun onSuccessful(msg: String, data: String) {
                dismiss()
                ToastUtil.showToast(mContext.application,"新增用药方案成功")
            }

        })
    }
}
