/*
 * Shows a medication recommendation form for the doctor or patient to confirm. It fills the form
 * either from a "drugRecommend" bundle passed by the caller or from a server request keyed by
 * prescription id. The companion jump helpers set the intent extras. initData reads them and picks
 * the path, fixing fromType, which later decides click handling, remark display and button text.
 * Both loaders write into the shared drugslist, prescriptionUrl and status fields. onClick then
 * reads these to submit the form, open an order page, or look up an order id first.
 */
package com.bellalia.doctorunion.activity.medicine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.AgeSexUtils
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.NoScrollerGridView
import com.bellalia.common.widget.filter.util.CommonUtil
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.UnionConstants
import com.bellalia.doctorunion.model.DrugCaseManagerModel
import com.bellalia.doctorunion.model.DrugOrderInfoModel
import com.bellalia.doctorunion.model.bean.PatientInfo
import com.bellalia.doctorunion.views.adapters.GridPictureAdapter
import com.bellalia.doctorunion.views.adapters.medicine.DrugRecommendAdapter
import com.bellalia.doctorunion.views.dialog.DrugMsgCodeDialog
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.router.helper.proxy.HelperPaths
import com.bellalia.router.medical.proxy.MedicalPaths
import com.bellalia.router.medicineLibraryRealizeDoctor.proxy.MedicineDoctorPaths
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths

import bellalia.aspectjx.track.trackInfo

import java.io.Serializable

import org.json.JSONObject

/**
 * 用药建议单确认页面
 */
class DrugRecommendConfirmActivity : BellaLiaBaseActivity(), View.OnClickListener {
    /**
     * Extra keys written by the jump helpers and read back in initData and
     * requestOrderIdByPrescription; renaming one side alone breaks the handoff.
     */
    companion object {
        private const val INTENT_KEY_PRESCRIPTION_ID = "prescriptionId"
        private const val INTENT_KEY_ORDER_ID = "orderId"
        private const val INTENT_KEY_ORDER_TYPE = "orderType"
        private const val INTENT_KEY_FROM_TYPE = "fromType"

        /**
         * The fromType passed here is only kept when prescriptionId is non-empty; with an empty
         * id, initData overrides it to 0 and takes the bundle path.
         */
        fun jump(activity: Activity, fromType: Int, prescriptionId: String) {
            val intent = Intent(activity, DrugRecommendConfirmActivity::class.java)
            intent.putExtra(INTENT_KEY_FROM_TYPE, fromType)
            intent.putExtra(INTENT_KEY_PRESCRIPTION_ID, prescriptionId)
            activity.startActivity(intent)
        }

        //来自协助开方的订单
        fun assistantJump(activity: Activity, prescriptionId: String, orderType: Int) {
            val intent = Intent(activity, DrugRecommendConfirmActivity::class.java)
            intent.putExtra(INTENT_KEY_FROM_TYPE, 3)
            intent.putExtra(INTENT_KEY_PRESCRIPTION_ID, prescriptionId)
            intent.putExtra(INTENT_KEY_ORDER_TYPE, orderType)
            activity.startActivity(intent)
        }

        /**
         * Always sends fromType 2; a null orderId makes requestOrderIdByPrescription ask the
         * server for the order id instead of opening the order page directly.
         */
        fun patientJump(activity: Activity, prescriptionId: String, orderId: String?) {
            val intent = Intent(activity, DrugRecommendConfirmActivity::class.java)
            intent.putExtra(INTENT_KEY_FROM_TYPE, 2)
            intent.putExtra(INTENT_KEY_PRESCRIPTION_ID, prescriptionId)
            intent.putExtra(INTENT_KEY_ORDER_ID, orderId)
            activity.startActivity(intent)
        }
    }

    /**
     * 用药建议单ID
     */
    private var prescriptionId: String? = ""

    /**
     * 订单类型
     */
    private var orderType = 0
    /**
     * Only setUIDataFromNet assigns this, from the detail response, so on the bundle path it keeps
     * "0"; onClick and the button text both compare it against "0".
     */
    private var status: String? = "0"//"0" 未提交
    private var mRemarkText: TextView? = null
    private var mWechatPickerView: NoScrollerGridView? = null
    private var mNextBtn: TextView? = null

    /**
     * 来自哪里
     */
    private var fromType = 0//0 开用药建议单，1 用药建议单详情，2 患者端，3 协助开方
    private var mDoctorNameText: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: DrugRecommendAdapter? = null
    /**
     * The same list instance is handed to DrugRecommendAdapter in initView, so loaders append to
     * it and notify the adapter instead of replacing it.
     */
    private val drugslist = ArrayList<AddMedicalCaseItemModel>()
    /**
     * Filled by whichever loader runs; requestCreateCase adds it to the request only when
     * non-empty.
     */
    private var prescriptionUrl: String? = ""//处方笺的链接
    private var doctorId: String? = ""//医生ID
    private var dialog: DrugMsgCodeDialog? = null
    /**
     * initView must run before initData because both loaders write into the views and adapter it
     * creates, and setListener needs mAdapter to exist before attaching the item listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_recommend_confirm)
        initView()
        initData()
        setListener()
        val tipText = findViewById<TextView>(R.id.tipText)
        tipText.isFocusable = true
        tipText.isFocusableInTouchMode = true
        tipText.requestFocus()
    }

    private fun initView() {
        (findViewById<View>(R.id.title) as TextView).setText("用药建议单")
        mDoctorNameText = findViewById(R.id.doctor_name_text)
        mRemarkText = findViewById(R.id.remark_text)
        mWechatPickerView = findViewById(R.id.picture_picker)
        mNextBtn = findViewById(R.id.next_text)
        mRecyclerView = findViewById(R.id.swipe_target)
        mRecyclerView?.setLayoutManager(LinearLayoutManager(this))
        // The adapter shares drugslist, so later addAll calls plus notifyDataSetChanged are enough
        // to refresh rows.
        mAdapter = DrugRecommendAdapter(this, drugslist, 1)
        mRecyclerView?.setAdapter(mAdapter)
    }

    private fun initData() {
        // Example: patientJump(a, "p1", null) gives a non-empty id, so fromType becomes 2, the
        // button shows and the detail is requested; a missing or empty id sets fromType 0 and
        // reads the bundle.
        prescriptionId = intent.getStringExtra(INTENT_KEY_PRESCRIPTION_ID)
        orderType = getIntent().getIntExtra(INTENT_KEY_ORDER_TYPE, 0)
        if (TextUtils.isEmpty(prescriptionId)) {
            fromType = 0
            setUIDataFromBundle()
        } else {
            // Defaults to 1 when the caller set no fromType, as the jump helpers are not the only
            // way in.
            fromType = getIntent().getIntExtra(INTENT_KEY_FROM_TYPE, 1)
            // The next button is shown only on the patient side (fromType 2) and for assisted
            // prescribing (fromType 3) when loading by id.
            // For fromType 0, its visibility is left as the layout sets it.
            mNextBtn?.setVisibility(if (fromType == 2 || fromType == 3) View.VISIBLE else View.GONE)
            requestGetPrescriptionDetail()
        }
    }

    private fun setListener() {
        findViewById<View>(R.id.back_btn).setOnClickListener(this)
        mNextBtn?.setOnClickListener(this)
        mDoctorNameText?.setOnClickListener(this)
        // Taps only act on the drug_detail_view child, and only on pages loaded by id (fromType
        // not 0); the row model is converted with DrugItem2MedicineInfo and opened with position
        // -2.
        mAdapter?.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(model: Any?, view: View, position: Int) {
                if (view.id == R.id.drug_detail_view) {
                    if (fromType != 0) {
                        MedicineDoctorPaths.ActivityDrugDetail.create()
                            .setKey_medicine_info_position(-2)
                            .setKey_medicine_info(DrugItem2MedicineInfo(model as AddMedicalCaseItemModel) as Serializable)
                            .start(this@DrugRecommendConfirmActivity)
                    }
                }
            }
        })
    }

    /**
     * 从bundle读取数据
     */
    private fun setUIDataFromBundle() {
        // The keys read here and in requestCreateCase must match what the caller stored in the
        // "drugRecommend" bundle.
        val bundle = getIntent().getBundleExtra("drugRecommend")
        val mPatientInfo =//病人信息
            bundle.getSerializable("mPatientInfo") as PatientInfo
        val doctorName = bundle.getString("doctorName")//医生名字
        prescriptionUrl = bundle.getString("prescriptionUrl")//处方笺链接
        // Appends to the shared list that backs the adapter; notifyDataSetChanged below redraws
        // it.
        drugslist.addAll(bundle.getParcelableArrayList("drugslist"))
        val remark = bundle.getString("remark")
        getPatientInfo(mPatientInfo)
        mDoctorNameText?.text = doctorName
        showRemarkText(remark)
        mAdapter?.notifyDataSetChanged()
        // The picture block shows only when a prescription URL exists, and then the grid gets a
        // fresh adapter holding that single URL.
        val layout = findViewById<View>(R.id.picture_layout)
        if (TextUtils.isEmpty(prescriptionUrl)) {
            layout.setVisibility(View.GONE)
        } else {
            layout.setVisibility(View.VISIBLE)
            val adapter = GridPictureAdapter(this)
            mWechatPickerView?.setAdapter(adapter)
            mWechatPickerView?.isFocusable = false
            val list: MutableList<String> = ArrayList()
            list.add(prescriptionUrl ?: "")
            adapter.setDataSet(list)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Writes the patient's name, circular head picture and sex/age text into the header views.
     */
    private fun getPatientInfo(patientInfo: PatientInfo) {
        val patientName = findViewById<View>(R.id.patient_name) as TextView
        patientName.text = patientInfo.name
        val patientPic = findViewById<View>(R.id.patient_pic) as ImageView
        val patientAge = findViewById<View>(R.id.patient_age) as TextView
        GlideUtils.loadCircle(this, patientInfo.headPicFileName, patientPic)
        AgeSexUtils.setSexInfo(patientAge, patientInfo.sex, patientInfo.age)
    }

    /**
     * A fast second tap returns before any navigation or request.
     */
    override fun onClick(v: View?) {
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.back_btn -> onBackPressed()
            // The action depends on fromType: 3 opens the helper order detail, 0 submits the form,
            // and 2 depends on status; fromType 1 has no branch, and initData hides the button
            // then.
            R.id.next_text -> {
                if (fromType == 3) {
                    toDrugOrderDetail()
                } else if (fromType == 0) {
                    trackInfo(v, "用药建议单确认页", "发送给患者按钮")
                    requestCreateCase()
                } else if (fromType == 2) {
                    // With status "0" the patient goes to the commit page; any other status means
                    // an order should exist, so its detail is opened.
                    if ("0" == status) {
                        PatientCirclePaths.ActivityDrugOrderCommit.create()
                            .setKey_prescription_id(prescriptionId)
                            .start(this)
                    } else {
                        requestOrderIdByPrescription()
                    }
                }
            }
            R.id.doctor_name_text -> {
                // Only the patient side can open the doctor's profile, and only once
                // setUIDataFromNet has stored a non-empty doctorId.
                if (fromType == 2 && !TextUtils.isEmpty(doctorId)) {
                    MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(doctorId)
                        .start(this)
                }
            }
        }
    }

    /**
     * 提交用药建议单
     */
    private fun requestCreateCase() {
        // Re-reads the same bundle as setUIDataFromBundle; the remark sent is the bundle value,
        // not the displayed text, which may read "无" when the remark is empty.
        val bundle = getIntent().getBundleExtra("drugRecommend")
        val gId = bundle.getString("gId")
        val patientId = bundle.getString("patientId")
        val sourceType = bundle.getString("sourceType")
        val unionId = bundle.getString("unionId")
        val requestJson = JSONObject()
        try {
            requestJson.put("gId", gId)
            requestJson.put("patientId", patientId)
            if (!TextUtils.isEmpty(prescriptionUrl)) {
                requestJson.put("prescriptionUrl", prescriptionUrl)
            }
            requestJson.put("remark", bundle.getString("remark"))
            requestJson.put("sourceType", sourceType)
            requestJson.put("unionId", unionId)
            // The drug rows come from drugslist as shown in the list, serialized by
            // AddMedicalCaseItemUtils.toJson.
            requestJson.put("details", AddMedicalCaseItemUtils.toJson(drugslist))
            requestJson.put("sourceOrderId", bundle.getString("orderId"))
        } catch (e: Exception) {
        }
        // The progress dialog opens before the async call and closes in onFinish.
        ProgressDialogUtil.show(mDialog)
        val params = RequestParams.builder()
        // The body goes out as a JSON string rather than as form parameters.
        params.applicationJson(requestJson.toString())
        val requestBean = RequestBean.builder().setMethod("POST")
            .setParams(params).setUrl(UnionConstants.DRUG_ORDER_DRUGS_SAVE_PRESCRIPTION)
        DcNet.with(this).doAsynRequest(requestBean, object :
            NormalResponseCallback<String>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onFailure(
                errorCode: Int,
                errorMsg: String,
                actionName: String,
                responseBean: ResponseBean<String>
            ) {
                // For error code 20 the code dialog, if one exists, shows its error tip; every
                // failure also toasts the server message.
                if (errorCode == 20) {
                    dialog?.setErrorTip()
                }
                ToastUtil.showToast(this@DrugRecommendConfirmActivity, errorMsg)
            }

            // On success the stored recommendation for this patient is deleted and the page
            // finishes with RESULT_OK, so the caller sees OK only after the server accepts the
            // form.
            override fun onSuccessful(action: String, data: String?) {
                if (dialog != null && dialog!!.isShowing()) {
                    dialog?.dismiss()
                }
                AddMedicalCaseItemUtils.deleteDrugRecommend(patientId)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * 获取处方笺详情
     */
    private fun requestGetPrescriptionDetail() {
        // A GET request with prescriptionId as its only parameter; the progress dialog closes in
        // onFinish.
        ProgressDialogUtil.show(mDialog)
        val params = RequestParams.builder()
        params.putParam("prescriptionId", prescriptionId)
        val requestBean = RequestBean.builder().setMethod("GET")
            .setParams(params)
            .setUrl(UnionConstants.DRUG_ORDER_DRUGS_PRESCRIPTION)
        DcNet.with(this).doAsynRequest(requestBean, object :
            NormalResponseCallback<DrugCaseManagerModel>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(action: String, entity: DrugCaseManagerModel) {
                setUIDataFromNet(entity)
            }

            // A failed load shows the server message. The progress dialog still closes in onFinish
            // and the page stays empty.
            override fun onFailure(
                errorCode: Int,
                errorMsg: String,
                actionName: String,
                responseBean: ResponseBean<DrugCaseManagerModel>
            ) {
                ToastUtil.showToast(this@DrugRecommendConfirmActivity, errorMsg)
            }
        })
    }

    /**
     * A null response leaves every view as the layout set it.
     */
    private fun setUIDataFromNet(data: DrugCaseManagerModel?) {
        if (data == null) return
        val patientName = findViewById<View>(R.id.patient_name) as TextView
        patientName.text = data.patientName
        val patientPic = findViewById<View>(R.id.patient_pic) as ImageView
        val patientAge = findViewById<View>(R.id.patient_age) as TextView
        GlideUtils.loadCircle(this, data.headPicFileName, patientPic)
        AgeSexUtils.setSexInfo(patientAge, data.sex, data.age)
        doctorId = data.doctorId
        mDoctorNameText?.text = data.doctorName
        showRemarkText(data.remark)
        // Appends the server's rows to the shared list; the adapter is notified right after.
        drugslist.addAll(data.prescriptionDetails)
        mAdapter?.notifyDataSetChanged()
        val layout = findViewById<View>(R.id.picture_layout)
        prescriptionUrl = data.prescriptionUrl
        if (TextUtils.isEmpty(prescriptionUrl)) {
            layout.setVisibility(View.GONE)
        } else {
            layout.setVisibility(View.VISIBLE)
            val adapter = GridPictureAdapter(this)
            mWechatPickerView?.setAdapter(adapter)
            mWechatPickerView?.isFocusable = false
            val list: MutableList<String> = ArrayList()
            list.add(prescriptionUrl ?: "")
            adapter.setDataSet(list)
            adapter.notifyDataSetChanged()
        }
        // Status sets the button label, then fromType 3 overrides it, so an assisted-prescribing
        // page always reads "查看订单详情".
        status = data.status
        mNextBtn?.text = if ("0" == status) "需求提交" else "需求已提交"
        if (fromType == 3) {
            mNextBtn?.text = "查看订单详情"
        }
    }

    /**
     * An empty remark shows "无" on the new-form path (fromType 0) and hides the remark view
     * otherwise; fromType is already set before either loader calls this.
     */
    private fun showRemarkText(remark: String?) {
        if (!TextUtils.isEmpty(remark)) {
            mRemarkText?.text = remark
        } else {
            if (fromType == 0) {
                mRemarkText?.text = "无"
            } else {
                mRemarkText?.visibility = View.GONE
            }
        }
    }

    /**
     * A null item gives an empty MedicineInfo. Otherwise, drug fields are copied and one
     * GoodsUsagesGoods entry is built for the usage; a null periodNum becomes 0.
     */
    private fun DrugItem2MedicineInfo(item: AddMedicalCaseItemModel?): MedicineInfo {
        val info = MedicineInfo()
        if(item != null){
            info.goodId = item.drugId
            info.title = item.title
            info.`goods$image_url` = item.imageUrl
            info.`goods$specification` = item.specification
            info.`goods$pack_specification` = item.packSpecification
            info.num = item.number
            val usagesGoods = GoodsUsagesGoods()
            usagesGoods.patients = item.patients
            usagesGoods.times = item.times
            usagesGoods.quantity = item.quantity
            // These period assignments are skipped by the safe calls when GoodsUsagesGoods has no
            // period object.
            usagesGoods.period?.number = item.periodNum?.toInt() ?: 0
            usagesGoods.period?.unit = item.periodTime
            usagesGoods.period?.medieUnit = item.unit
            info.goods_usages_goods = ArrayList()
            info.goods_usages_goods?.add(usagesGoods)
        }
        return info
    }

    /**
     * 跳转到订单详情
     */
    private fun requestOrderIdByPrescription() {
        // An orderId passed by patientJump opens the order detail at once with no request; only a
        // missing id triggers the lookup below.
        val orderId = intent.getStringExtra(INTENT_KEY_ORDER_ID)
        if (!TextUtils.isEmpty(orderId)) {
            PatientCirclePaths.ActivityDrugOrderDetail.create()
                .setKey_drug_order_id(orderId)
                .start(this)
            return
        }
        ProgressDialogUtil.show(mDialog)
        val params = RequestParams.builder()
        params.putParam("prescriptionId", prescriptionId)
        val requestBean = RequestBean.builder().setMethod("GET")
            .setParams(params)
            .setUrl(UnionConstants.DRUG_ORDER_ID_BY_PRESCRIPTION)
        DcNet.with(this).doAsynRequest(requestBean, object :
            NormalResponseCallback<DrugOrderInfoModel>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            // Opens the order detail with the id the server returned for this prescription.
            override fun onSuccessful(action: String, data: DrugOrderInfoModel) {
                PatientCirclePaths.ActivityDrugOrderDetail.create()
                    .setKey_drug_order_id(data.id)
                    .start(this@DrugRecommendConfirmActivity)
            }

            override fun onFailure(
                errorCode: Int,
                errorMsg: String,
                actionName: String,
                responseBean: ResponseBean<DrugOrderInfoModel>
            ) {
                ToastUtil.showToast(this@DrugRecommendConfirmActivity, errorMsg)
            }
        })
    }

    /**
     * Opens the helper order detail by prescriptionId alone, without any request on this page.
     */
    private fun toDrugOrderDetail() {
        HelperPaths.ActivityDrugOrderDetail.create()
            .setPrescriptionId(prescriptionId)
            .start(this)
    }
}
