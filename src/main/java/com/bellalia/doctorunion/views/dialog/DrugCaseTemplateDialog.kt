/*
 * Collects a name for a drug plan and posts it, together with a drug list handed in by the caller,
 * to the server as a new plan. The caller must call setDrugsList before the user taps OK, because
 * the list starts empty and an empty list blocks the request. Tapping OK checks the name, then the
 * list, builds a JSON body and passes it to requestCreateCase. requestCreateCase shows a progress
 * dialog on the host activity and closes this dialog only when the request succeeds.
 */
package com.bellalia.doctorunion.views.dialog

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
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.UnionConstants
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

import org.json.JSONObject

/**
 * The host activity supplies the context, the shared progress dialog (mDialog) and the application
 * used for every toast.
 */
class DrugCaseTemplateDialog(val mContext: BellaLiaBaseActivity) : Dialog(mContext, R.style.AlertCustomDialog), View.OnClickListener {

    private var type_person_check: CheckBox? = null
    /**
     * Starts empty and is replaced as a whole, not merged, by setDrugsList.
     */
    private var mMedicalList = ArrayList<AddMedicalCaseItemModel>()
    private var unionId: String? = ""
    private var template_edit: EditText? = null

    init {
        setContentView(R.layout.dialog_drug_case_template)
        initView()
        setListener()
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Pre-fills the name box with the first item's title, so a one-drug list gets that drug's
     * title as the default name; an empty list leaves the box as it was.
     */
    fun setDrugsList(medicalList:ArrayList<AddMedicalCaseItemModel>,_unionId:String?){
        this.mMedicalList = medicalList
        this.unionId = _unionId
        if(mMedicalList.size>0){
            template_edit?.setText(mMedicalList[0].title)
        }
    }

    private fun initView() {
        template_edit = findViewById<EditText>(R.id.template_edit)
        type_person_check = this.findViewById(R.id.type_person_check)
    }

    private fun setListener() {
        findViewById<TextView>(R.id.cancel_text).setOnClickListener(this)
        findViewById<TextView>(R.id.ok_text).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancel_text -> dismiss()
            R.id.ok_text ->{
                // The name is checked before the list, so when both are missing only the name
                // toast shows.
                val caseName = template_edit?.text.toString()
                if(TextUtils.isEmpty(caseName)){
                    ToastUtil.showToast(mContext.application,"请填写方案名称")
                }else{
                    if(mMedicalList.size ==0){
                        ToastUtil.showToast(mContext.application,"请添加药品")
                    }else{
                        try {
                            val caseJson = JSONObject()
                            caseJson.put("schemeName",caseName)
                            // ownerId comes from the logged-in user store, schemeType is always
                            // the fixed string "1", and details holds the list as serialized by
                            // AddMedicalCaseItemUtils.
                            caseJson.put("ownerId",DcUserDB.getUserId())
                            caseJson.put("schemeType","1")
                            caseJson.put("details",AddMedicalCaseItemUtils.toJson(mMedicalList))
                            requestCreateCase(caseJson.toString())
                        }catch (e:Exception){}
                    }
                }

            }
        }
    }

    /**
     * Sends the JSON string as the raw POST body to DRUG_ORDER_CASE; the progress dialog shown
     * here is hidden again in onFinish.
     */
    private fun requestCreateCase(jsonStr:String){
        ProgressDialogUtil.show(mContext.mDialog)
        val params = RequestParams.builder()
        params.putParamJson(jsonStr)
        val bean = RequestBean.builder().setMethod("POST")
                .setParams(params)
                .setUrl(UnionConstants.DRUG_ORDER_CASE)
        DcNet.with(mContext).doAsynRequest(bean,object :NormalResponseCallback<String>(){
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mContext.mDialog)
            }

            // On failure the server's message is shown and this dialog stays open, so the user can
            // edit the name and tap OK again.
            override fun onFailure(i: Int, s: String, s1: String, responseBean: ResponseBean<String>) {
                ToastUtil.showToast(mContext.application,s)
            }

            // Only a successful response closes the dialog.
            override fun onSuccessful(s: String, data: String) {
                dismiss()
                ToastUtil.showToast(mContext.application,"新增用药方案成功")
            }
        })
    }


}
