/*
 * Shows one medication scheme in one of three modes chosen by the launching intent: 1 views an
 * existing scheme, 2 edits it, and any other value creates a new one. initData reads the mode,
 * scheme id and use flag from the intent and builds the adapter over mMedicalList.
 * requestGetCaseInfo then fills that list and the adapter's model from the server. The top-right
 * button either opens edit mode or posts the adapter's JSON to save. The bottom button either
 * deletes the scheme after a confirm dialog or fetches its drugs and returns them to the caller,
 * while drug picks arrive through an EventBus subscription that lives from onCreate to onDestroy.
 */
package com.bellalia.doctorunion.activity.medicine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.AppManager
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.dialog.MessageDialog
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.UnionConstants
import com.bellalia.doctorunion.model.MedicalCaseModel
import com.bellalia.doctorunion.model.SchemeSelectResultResponse
import com.bellalia.doctorunion.views.adapters.medicine.AddMedicalCaseAdapter
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

import bellalia.aspectjx.track.trackInfo

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddMedicalCaseActivity : BellaLiaBaseActivity(),View.OnClickListener{
    /**
     * Mode read from the intent in initData: 1 is view, 2 is edit, and anything else (default 0)
     * is create.
     */
    private var medicalType = 0
    /**
     * When true, the bottom button returns the scheme's drugs to the caller instead of deleting,
     * and a successful save also sets RESULT_OK.
     */
    private var isUse = false
    /**
     * Becomes null if the intent lacks the extra; requestGetCaseInfo treats null and empty alike
     * and skips the request.
     */
    private var schemeId: String? = ""

    companion object {
        const val INTENT_KEY_MEDIAL_TYPE = "medicalType"
        const val INTENT_KEY_SCHEME_ID = "schemeId"
        const val INTENT_KEY_USE = "isUse"

        fun jump(activity: Activity, medicalType: Int, schemeId: String?) {
            // Passes isUse false and requestCode -1, so the screen opens with plain startActivity
            // and sends no result back.
            jump(activity, medicalType, schemeId, false, -1)
        }

        fun jump(activity: Activity, medicalType: Int, schemeId: String?, isUse: Boolean, requestCode: Int) {
            val intent = Intent(activity, AddMedicalCaseActivity::class.java)
            intent.putExtra(INTENT_KEY_MEDIAL_TYPE, medicalType)
            intent.putExtra(INTENT_KEY_SCHEME_ID, schemeId)
            intent.putExtra(INTENT_KEY_USE, isUse)
            // -1 is the marker for "no result wanted"; any other code uses startActivityForResult
            // so the caller receives the setResult calls made on save or use.
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    private var mRightBtn: TextView? = null
    private var mDeleteText: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: AddMedicalCaseAdapter? = null
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than reassigned; replacing it would leave the adapter showing the old list.
     */
    private var mMedicalList: ArrayList<AddMedicalCaseItemModel> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_medical_case)
        initView()
        initData()
        // Registered after initData, so an incoming drug event always finds mMedicalList and
        // mAdapter ready.
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        findViewById<View>(R.id.back_btn).setOnClickListener(this)
        mRightBtn = findViewById(R.id.new_create)
        mRightBtn?.setOnClickListener(this)
        mDeleteText = findViewById(R.id.delete_text)
        mDeleteText?.setOnClickListener(this)
        mRecyclerView = findViewById(R.id.swipe_target)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
    }

    private fun initData() {
        medicalType = intent.getIntExtra(INTENT_KEY_MEDIAL_TYPE, 0)
        isUse = intent.getBooleanExtra(INTENT_KEY_USE, false)
        schemeId = intent.getStringExtra(INTENT_KEY_SCHEME_ID)
        // Only mode 2 fetches details here; mode 1 fetches in onStart instead, and create mode has
        // nothing to load.
        when (medicalType) {
            1 -> {
                findViewById<TextView>(R.id.title).text = "方案详情"
                mRightBtn?.text = "编辑"
                // Shown for now; the detail response later decides the final visibility from
                // schemeType and manager.
                showRightEditBtn(true)//方案详情查询接口已经控制了按钮展示
            }
            2 -> {
                findViewById<TextView>(R.id.title).text = "编辑用药方案"
                mRightBtn?.text = "保存"
                // Edit mode fetches once here; its response forces the right button on and hides
                // the bottom button.
                requestGetCaseInfo()
            }
            else -> {
                findViewById<TextView>(R.id.title).text = "新增方案"
                mRightBtn?.text = "保存"
                showRightEditBtn(true)
            }
        }
        mDeleteText?.text = if (isUse) "使用" else "删除"
        // Built after medicalType is read because the adapter takes the mode as an argument.
        mAdapter = AddMedicalCaseAdapter(this, mMedicalList, medicalType)
        mRecyclerView?.adapter = mAdapter
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so view mode reloads the scheme each
        // time, for example after coming back from the edit screen it opened.
        if (medicalType == 1) {
            //方案详情，第二步也需要
            requestGetCaseInfo()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_btn -> {
                onBackPressed()
            }
            R.id.new_create -> {
                // An empty or null result from the adapter's check stops both paths, so even
                // switching from view to edit needs a passing check.
                val jsonStr = mAdapter?.checkCreateCase(schemeId)
                if (TextUtils.isEmpty(jsonStr)) {
                    return
                }
                // View mode opens a new instance in mode 2 without a request code, leaving this
                // screen underneath to reload in onStart when the editor closes.
                if (medicalType == 1) {
                    //跳转到编辑
                    jump(this, 2, schemeId, isUse, -1)
                } else {
                    //保存
                    trackInfo(v, "方案编辑页", "保存按钮")//保存
                    requestCreateCase(jsonStr)
                }
            }
            R.id.delete_text -> {
                //isUse = false，删除接口   isUse = true，"使用"
                if (isUse) {
                    // The use path applies in any mode whenever isUse is true.
                    useMedicalCase()
                } else {
                    // With isUse false, delete only works in view mode; taps in other modes do
                    // nothing.
                    if (medicalType == 1) {
                        val dialogMsg = "确认删除【" + mAdapter?.mMedicalCaseModel?.schemeName + "】吗？"
                        val dialog = MessageDialog(this, "", "确认", "取消", dialogMsg)
                        dialog.setBtn1ClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                                requestDeleteCase()
                            }
                        })
                        dialog.setBtn2ClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                            }
                        })
                        // btn1 confirms and is tinted green, btn2 cancels and is tinted gray.
                        dialog.setGrayTextColor(dialog.btn2)
                        dialog.setGreenTextColor(dialog.btn1)
                        dialog.show()
                    }
                }
            }

        }
    }

    /**
     * Sends schemeId as the schemeIds query value. On success, it puts the response's data under
     * "drugList" with RESULT_OK and finishes; on failure it only shows a toast and stays open.
     */
    private fun useMedicalCase() {
        ProgressDialogUtil.show(mDialog)
        QuiclyHttpUtils.createMap()
            .get()
            .put("schemeIds", schemeId)
            .request(UnionConstants.GET_SCHEME_DETAIL_BY_SCHEMEIDS, SchemeSelectResultResponse::class.java,
                object : QuiclyHttpUtils.Callback<SchemeSelectResultResponse> {
                    override fun call(
                        isSuccess: Boolean,
                        data: SchemeSelectResultResponse,
                        resultMsg: String?
                    ) {
                        ProgressDialogUtil.dismiss(mDialog)
                        // Decides on the response body's own isSuccess flag, not on the isSuccess
                        // argument of the callback.
                        if (data.isSuccess) {
                            val intent = Intent()
                            intent.putExtra("drugList", data.data as Serializable)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            ToastUtil.showToast(application, data.resultMsg)
                        }
                    }
                })
    }

    /**
     * Posts the adapter's JSON as the request body for both create and edit modes. The progress
     * dialog is closed in onFinish, so it is dismissed on success and failure alike.
     */
    private fun requestCreateCase(jsonStr: String?) {
        ProgressDialogUtil.show(mDialog)
        val bean = RequestBean.builder()
            .setMethod("POST")
            .setParams(RequestParams.builder().apply { applicationJson(jsonStr) })
            .setUrl(UnionConstants.DRUG_ORDER_CASE)
        DcNet.with(this).doAsynRequest(bean, object : NormalResponseCallback<String>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(resultCode: String, data: String) {
                ToastUtil.showToast(application, "新增用药方案成功")
                // RESULT_OK is set only in use mode; otherwise the screen just closes after the
                // toast.
                if (isUse) {
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }

            override fun onFailure(
                code: Int,
                errMsg: String,
                responseStr: String,
                entity: ResponseBean<String>
            ) {
                ToastUtil.showToast(application, errMsg)
            }
        })
    }

    private fun requestGetCaseInfo() {
        // Create mode has no scheme id, so this returns before showing the progress dialog.
        if (TextUtils.isEmpty(schemeId)) {
            return
        }
        ProgressDialogUtil.show(mDialog)
        val bean = RequestBean.builder()
            .setMethod("GET")
            .setParams(RequestParams.builder().apply { putParam("schemeId", schemeId) })
            .setUrl(UnionConstants.DRUG_ORDER_CASE_DETAIL)
        DcNet.with(this).doAsynRequest(bean, object : NormalResponseCallback<MedicalCaseModel>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(resultCode: String, data: MedicalCaseModel) {
                if (medicalType == 1) {
                    //方案编辑界面不控制
                    val isEdit = "1" == data.schemeType || "1" == data.manager
                    showRightEditBtn(isEdit)
                    // The bottom button stays visible for a non-editable scheme only in use mode,
                    // where it means "use" rather than "delete".
                    mDeleteText?.visibility = if (isEdit || isUse) View.VISIBLE else View.GONE
                } else if (medicalType == 2) {
                    showRightEditBtn(true)
                    mDeleteText?.visibility = View.GONE
                }
                // Clearing first keeps repeated onStart reloads from appending the same items
                // again; a null or empty schemeDetails leaves the list empty.
                mMedicalList.clear()
                if (data.schemeDetails != null && data.schemeDetails.size > 0) {
                    mMedicalList.addAll(data.schemeDetails)
                }
                // The model is set before the refresh so the adapter reads the new scheme fields
                // and items together.
                mAdapter?.mMedicalCaseModel = data
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(
                code: Int,
                errMsg: String,
                responseStr: String,
                entity: ResponseBean<MedicalCaseModel>
            ) {
                ToastUtil.showToast(application, errMsg)
            }
        })
    }

    /**
     *  在医生助手（com.bellalia.doctorhelper）中不展示右上角按钮
     */
    private fun showRightEditBtn(show: Boolean) {
        // Compares the running app's package name; in that package the button is hidden whatever
        // show says.
        val isHelper = "com.bellalia.doctorhelper" == this.packageName
        if (isHelper){
            mRightBtn?.visibility = View.GONE
        }else{
            mRightBtn?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sends schemeId with GET; on success it closes the screen without calling setResult.
     */
    private fun requestDeleteCase() {
        ProgressDialogUtil.show(mDialog)
        val bean = RequestBean.builder()
            .setMethod("GET")
            .setParams(RequestParams.builder().apply { putParam("schemeId", schemeId) })
            .setUrl(UnionConstants.DRUG_ORDER_CASE_DELETE)
        DcNet.with(this).doAsynRequest(bean, object : NormalResponseCallback<String?>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(resultCode: String, data: String?) {
                ToastUtil.showToast(application, "删除成功")
                finish()
            }

            override fun onFailure(
                code: Int,
                errMsg: String,
                responseStr: String,
                entity: ResponseBean<String?>
            ) {
                ToastUtil.showToast(application, errMsg)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so neither branch below runs for them.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Code 108 passes the whole intent to the adapter; 109 copies the "id" and "name" extras
        // into the model's ownerId and unionName, then redraws.
        if (requestCode == 108) {
            mAdapter?.updateItemDrugDes(data)
        } else if (requestCode == 109) {
            val newId = data?.getStringExtra("id")
            val newName = data?.getStringExtra("name")
            mAdapter?.mMedicalCaseModel?.ownerId = newId
            mAdapter?.mMedicalCaseModel?.unionName = newName
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate so the destroyed activity stops receiving drug
        // events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 方案详情编辑页[AddMedicalCaseActivity]，第二步添加药品，选中后返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(drugEvent: DrugSelectMedicinesEvent?) {
        //编辑-选择药品返回
        if (drugEvent != null && drugEvent.drugSelectMode == 2) {
            // Only selection mode 2 is handled here; removeUpActivity is called with this class
            // before the chosen medicines are merged into mMedicalList through addDrugItems and
            // the list is redrawn.
            AppManager.getAppManager().removeUpActivity(AddMedicalCaseActivity::class.java)
            AddMedicalCaseItemUtils.addDrugItems(mMedicalList, drugEvent.medicineInfos)
            mAdapter?.notifyDataSetChanged()
        }
    }


}
