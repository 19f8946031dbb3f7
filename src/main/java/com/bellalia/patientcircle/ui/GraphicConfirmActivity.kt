/*
 * Runs the confirm page for a graphic (image and text) consultation order. It collects the illness
 * description, its duration, any hospital visit, and optional photos or video for a patient passed
 * in the intent. It validates these, lets the picker view upload the media through the
 * PhotoUploadInterface callbacks, and posts the order. On success it opens BuyActivity with the
 * returned order id and price. doctorId, unionId and packId come from the intent or from
 * requestServiceByDoctor. onCreate must call setListener before initData, because
 * refreshPatientData uses mConfirmHelper, which setListener creates.
 */
package com.bellalia.patientcircle.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bellalia.common.BaseActivity
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.common.utils.ToastUtil
import com.bellalia.imsdk.net.UploadEngine7Niu
import com.bellalia.patientcircle.utils.FileUtil
import com.bellalia.patientcircle.Constants
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.adapter.holder.ChoosePatientHolder
import com.bellalia.patientcircle.entity.CreateOrderRequestMode
import com.bellalia.patientcircle.entity.CreateOrderResponse
import com.bellalia.patientcircle.http.bean.PatientBean
import com.bellalia.patientcircle.http.bean.ServicesPackResponse
import com.bellalia.patientcircle.ui.me.BuyActivity
import com.bellalia.patientcircle.utils.helper.ServiceConfirmHelper
import com.bellalia.patientcircle.widget.dialog.IllTimeDialog
import com.bellalia.profile.common.PSCommonUtils
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface
import com.bellalia.wechatpicker.model.WechatPickerModel
import com.bellalia.wechatpicker.widet.WechatPickerView

import java.io.FileNotFoundException

/**
 * 图文咨询确认页面
 */

@Route(path = "/activitygraphicconfirm1982438343/activity/GraphicConfirmActivity")
class GraphicConfirmActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mBackBtn: Button
    private lateinit var mTitleText: TextView

    private lateinit var mDoingLayout: View
    private lateinit var mDoingTipText: TextView
    /**
     * Created in setListener, so it is uninitialized until that runs; onDestroy releases it.
     */
    lateinit var mConfirmHelper: ServiceConfirmHelper
    private lateinit var mNextBtn: TextView

    private lateinit var mPatientInfoLayout: View
    /**
     * Read from the intent only; the patient row is made unclickable in initView, and onClickNext
     * refuses to continue while this is null.
     */
    private var mPatientInfoBean: PatientBean? = null
    private lateinit var mPatientArrowLayout: View

    /**
     * These four ids come from intent extras; when unionId is empty, a successful
     * requestServiceByDoctor response overwrites unionId and packId.
     */
    private var unionId: String? = null
    private var referrerId: String? = null
    private var doctorId: String? = null
    private var packId: String? = null

    private lateinit var illDesEdit: EditText
    private lateinit var mOrderCaseTime: TextView
    /**
     * Last index picked in IllTimeDialog, handed back to the dialog so it reopens at that choice;
     * starts at 0.
     */
    private var illTimeIndex: Int = 0
    private lateinit var hospitalRadio: RadioGroup
    private lateinit var yesRadio: RadioButton
    private lateinit var diagnosisSituationLayout: View
    private lateinit var diagnosisSituationEdit: EditText
    private lateinit var adviceGrid: WechatPickerView

    /**
     * The same value goes to createGraphicMode, requestNotCompleteOrder and BuyActivity's
     * "serviceName" extra.
     */
    private val orderType: Int = 1  //表示图文订单
    /**
     * Passed to ChoosePatientActivity.start as its source type.
     */
    private val sourceType = "5"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_graphic_confirm)
        initView()
        setListener()
        initData()

        mTitleText.requestFocus()
        mTitleText.setFocusable(true)
        mTitleText.setFocusableInTouchMode(true)
    }

    private fun initView() {
        mBackBtn = findViewById(R.id.back_btn)
        mTitleText = findViewById(R.id.tv_title)

        mDoingLayout = findViewById(R.id.doing_layout)
        mDoingTipText = findViewById(R.id.doing_tip_text)

        mNextBtn = findViewById(R.id.next_btn)

        mPatientInfoLayout = findViewById(R.id.patient_info_layout)
        mPatientArrowLayout = findViewById(R.id.arrow_layout)

        illDesEdit = findViewById(R.id.illDesEdit)
        mOrderCaseTime = findViewById(R.id.order_case_time)
        hospitalRadio = findViewById(R.id.hospitalRadio)
        yesRadio = findViewById(R.id.yesRadio)
        diagnosisSituationLayout = findViewById(R.id.diagnosisSituationLayout)
        diagnosisSituationEdit = findViewById(R.id.diagnosisSituationEdit)
        adviceGrid = findViewById(R.id.adviceGrid)
        adviceGrid.addAdapter.init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true)
        adviceGrid.setPhotoMode(257)

        // Hiding the arrow and disabling clicks keeps the patient fixed to the one from the
        // intent.
        mPatientArrowLayout.setVisibility(View.INVISIBLE)
        mPatientInfoLayout.setClickable(false)

    }

    private fun setListener() {
        mBackBtn.setOnClickListener(this)
        mNextBtn.setOnClickListener(this)
        mDoingTipText.setOnClickListener(this)
        findViewById<View>(R.id.doing_tip_img).setOnClickListener(this)
        findViewById<View>(R.id.importMedicalText).setOnClickListener(this)
        findViewById<View>(R.id.layout_case_time).setOnClickListener(this)
        // Switching to "no" only hides the field; createOrder sends its text only when "yes" is checked.
        hospitalRadio.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.yesRadio) {
                diagnosisSituationLayout.setVisibility(View.VISIBLE)
            } else {
                diagnosisSituationLayout.setVisibility(View.GONE)
            }
        }
        // The picker calls onStart, then onNext for items to upload, then onComplete; a single
        // success count below the list size aborts ordering, e.g. 2 of 3 uploaded shows the retry
        // toast and no order is created, while a null list counts as size 0 and proceeds.
        adviceGrid.setUiAndListener(this, object : PhotoUploadInterface {
            override fun onStart(allCount: Int) {
                onStartCall(allCount)
            }

            override fun onNext(pos: Int, model: WechatPickerModel?, updateInterface: PhotoUploadInterface.PhotoStateInterface) {
                onNextCall(pos, model, updateInterface)
            }

            override fun onComplete(successCount: Int, uplaodList: MutableList<WechatPickerModel>?) {
                ProgressDialogUtil.dismiss(mDialog)
                if (successCount < (uplaodList?.size ?: 0)) {
                    ToastUtil.showToast(application, if (adviceGrid.addAdapter.isVideo) "视频上传失败,请重试" else "图片上传失败,请重试")
                    return
                }
                readyNext()
            }
        })
        // Must exist before initData calls refreshPatientData.
        mConfirmHelper = ServiceConfirmHelper(this)
    }

    private fun initData() {
        unionId = intent.getStringExtra(KEY_UNION_ID)
        doctorId = intent.getStringExtra(KEY_DOCTOR_ID)
        packId = intent.getStringExtra(KEY_PACK_ID)
        referrerId = intent.getStringExtra(KEY_RECOMMEND_DOCTOR_ID)
        mPatientInfoBean = intent.getParcelableExtra(KEY_PATIENT_INFO)

        //请求套餐包信息
        if (TextUtils.isEmpty(unionId)) {
            if (!TextUtils.isEmpty(doctorId)) {
                requestServiceByDoctor()
            }else{
                ToastUtil.showToast(application, "参数传入异常")
            }
        }

        // Runs at once, so the helper sees unionId as passed in, not the value
        // requestServiceByDoctor fills in later.
        refreshPatientData()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.doing_tip_text -> mConfirmHelper.goToIM()

            R.id.doing_tip_img -> {
                mDoingLayout.setVisibility(View.GONE)
            }

            R.id.next_btn -> {
                // When goToIM returns true the order flow is skipped; only a false result leads to
                // validation and ordering.
                if (!mConfirmHelper.goToIM()) {
                    onClickNext()
                }
            }

            R.id.back_btn//返回键
            -> finish()

            R.id.patient_info_layout -> ChoosePatientActivity.start(this, unionId, doctorId, sourceType, REQUEST_CODE_CHOOSE_PATIENT)
            R.id.importMedicalText -> {
                // The chosen text comes back through onActivityResult under
                // REQUEST_CODE_CHOOSE_DES as the "des" extra; patientId may be null.
                var intent = Intent(this, MyMedicalDescribeActivity::class.java)
                intent.putExtra("patientId", mPatientInfoBean?.id)
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_DES)
            }
            R.id.layout_case_time -> {
                showIlltimeDIalog()
            }
        }
    }

    //如果传过来的union id为空，则根据医生查询他的套餐包
    private fun requestServiceByDoctor() {
        // The dialog is dismissed in the callback whatever the outcome.
        ProgressDialogUtil.show(mDialog)
        var map = HashMap<String, Any>()
        map["doctorId"] = doctorId ?: ""
        QuiclyHttpUtils.createMap(map)
                .get()
                .request("pack/union/getDoctorUnionPack", ServicesPackResponse::class.java, QuiclyHttpUtils.Callback { z, servicesPackResponse, s ->
                    ProgressDialogUtil.dismiss(mDialog)
                    // On failure or missing data, packId and unionId stay unchanged with no
                    // message.
                    if (servicesPackResponse.isSuccess) {
                        if (servicesPackResponse.data != null) {
                            packId = servicesPackResponse.data.id
                            unionId = servicesPackResponse.data.unionId
                        }
                    }
                })
    }

    /**
     * Binds the patient view, asks the helper about an unfinished order of this type, giving it
     * the tip views to update, and clears the description field.
     */
    private fun refreshPatientData() {
        ChoosePatientHolder(this, mPatientInfoLayout).setPatientInfo(mPatientInfoBean)
        mConfirmHelper.requestNotCompleteOrder(doctorId, mPatientInfoBean?.id, orderType, unionId, mDoingLayout, mDoingTipText)
        illDesEdit.setText("")
    }

    /**
     * Checks run in order: patient, description, then visit details only when "yes" is checked;
     * the first failure shows a toast and stops.
     */
    private fun onClickNext() {
        if (mPatientInfoBean == null) {
            ToastUtil.showToast(application, "请选择就诊人")
            return
        }
        if (TextUtils.isEmpty(illDesEdit.text.toString())) {
            ToastUtil.showToast(application, "请填写病情描述")
            return
        }
        if (yesRadio.isChecked) {
            if (TextUtils.isEmpty(diagnosisSituationEdit.text.toString())) {
                ToastUtil.showToast(application, "请填写就诊经历")
                return
            }
        }

        // Without media the order is posted at once; otherwise startUpload begins, and the order
        // is posted from onComplete through readyNext.
        if (adviceGrid.datas == null || adviceGrid.datas?.size == 0) {
            createOrder()
        } else {
            adviceGrid.startUpload()
        }
    }

    private fun onStartCall(allCount: Int) {
        ProgressDialogUtil.show(mDialog)
    }

    /**
     * A null model is reported as failed. A video whose first frame has no URL yet goes to
     * uploadCache, which re-enters here once firstFrame is set. An image is compressed first, and
     * the uncompressed path is kept if compressImage throws FileNotFoundException.
     */
    private fun onNextCall(pos: Int, model: WechatPickerModel?, updateInterface: PhotoUploadInterface.PhotoStateInterface) {
        if (model == null) {
            updateInterface.onComplete(pos, false, null, model)
            return
        }

        var updaloadPath = model.localPath
        if (model.isVideo) {//视频流程
            if (TextUtils.isEmpty(model.videoInfo.firstFrame)) {
                uploadCache(pos, model, updateInterface)
                return
            }
        } else {//图片压缩
            try {
                updaloadPath = FileUtil.compressImage(updaloadPath, 80)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

        }

        // Success passes the returned URL to the picker for this position; failure reports the
        // position as failed with no URL.
        UploadEngine7Niu.uploadFileCommon(updaloadPath, object : UploadEngine7Niu.UploadObserver7Niu {
            override fun onUploadSuccess(url: String) {
                updateInterface.onComplete(pos, true, url, model)
            }

            override fun onUploadFailure(msg: String) {
                updateInterface.onComplete(pos, false, null, model)
            }
        }, "patient", object : UploadEngine7Niu.UploadProgress7Niu {
            override fun onProgress(progress: Double) {
                // Scales the progress by 100 and truncates, e.g. 0.427 becomes 42.
                updateInterface.onProgress((progress * 100).toInt(), model)
            }
        })
    }

    //视频专属,其他人不要调用这个方法
    private fun uploadCache(pos: Int, model: WechatPickerModel, updateInterface: PhotoUploadInterface.PhotoStateInterface) {
        //如果首帧已上传 ,则直接上传视频
        if (!TextUtils.isEmpty(model.videoInfo.firstFrame)) {
            onNextCall(pos, model, updateInterface)
            return
        }

        UploadEngine7Niu.uploadFileCommon(model.videoInfo.localFirstFrame, object : UploadEngine7Niu.UploadObserver7Niu {
            override fun onUploadSuccess(url: String) {
                // Storing the URL on the model is what lets the following onNextCall pass the
                // first-frame check and upload the video file.
                model.videoInfo.firstFrame = url
                onNextCall(pos, model, updateInterface)
            }

            override fun onUploadFailure(msg: String) {
                // A failed first frame fails the whole item, and the video is not uploaded.
                updateInterface.onComplete(pos, false, null, model)
            }
        }, "patient")
    }

    private fun readyNext() {
        createOrder()
    }

    /**
     * Builds the request from the current form state; caseTime is whatever mOrderCaseTime shows,
     * even if the dialog was never used.
     */
    private fun createOrder() {
        var mode = CreateOrderRequestMode()

        mode.createGraphicMode(doctorId, illDesEdit.text.toString(), orderType, packId, mPatientInfoBean?.id, unionId, referrerId)
        mode.setPatientAuthInfo(mPatientInfoBean?.idnum, "0", "", mPatientInfoBean?.name)

        val uploadImgList = adviceGrid.datas
        // Reads the URLs from the picker's models, so it depends on the upload step having filled
        // them in.
        val urlList = PSCommonUtils.getImgUrls(uploadImgList)
        val caseTime = mOrderCaseTime.text.toString()
        // The visit text is sent only with "yes" checked, so hidden text typed earlier is dropped;
        // isHos uses the same flag.
        val diagnosisSituation = if (yesRadio.isChecked) diagnosisSituationEdit.text.toString() else ""
        val isHos = yesRadio.isChecked

        mode.setGraphicDiseaseInfo(caseTime, diagnosisSituation, isHos, urlList)
        ProgressDialogUtil.show(mDialog)
        QuiclyHttpUtils.createMap()
                .post()
                .setRequestJson(mode)
                .request(Constants.CRETE_SERVICE_ORDER, CreateOrderResponse::class.java, QuiclyHttpUtils.Callback { z, createOrderResponse, s ->
                    ProgressDialogUtil.dismiss(mDialog)
                    // z is the success flag; the price is parsed to an int before it is handed to
                    // BuyActivity.
                    if (z) {
                        var orderId = createOrderResponse.data.orderId
                        var orderPrice = CommonUtils.parseInt(createOrderResponse.data.price)

                        val intent = Intent(this@GraphicConfirmActivity, BuyActivity::class.java)
                        intent.putExtra("price", orderPrice)
                        intent.putExtra("orderId", orderId)
                        intent.putExtra("serviceName", orderType)
                        intent.putExtra("desp", "图文咨询")
                        intent.putExtra("doctorId", doctorId)
                        intent.putExtra("unionId", unionId)
                        // The tracking extra is forwarded only when this page received one.
                        if (getIntent().hasExtra("buryingJson")) {
                            intent.putExtra("buryingJson", getIntent().getSerializableExtra("buryingJson"))
                        }
                        startActivityForResult(intent, REQUEST_CODE_BACK_FROM_BUY)
                    } else {
                        // On failure the response's message is shown and the user stays on this
                        // page.
                        QuiclyHttpUtils.toast(application, createOrderResponse)
                    }
                })
    }


    /**
     * 患病时长选择弹框
     */
    private fun showIlltimeDIalog() {
        // Opens at the previously picked index; the listener stores both the text shown and the
        // new index.
        var dialog = IllTimeDialog(this, illTimeIndex)
        dialog.setOnTimeResultListener(object : IllTimeDialog.OnTimeResultListener {
            override fun onTimeResult(resultString: String?, index: Int) {
                mOrderCaseTime.text = resultString
                illTimeIndex = index
            }
        })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        mConfirmHelper.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker gets the first chance at every result; if it handles one, nothing else runs.
        if (adviceGrid.onActivityResult_2(requestCode, resultCode, data)) {
            return
        }
        // Only RESULT_OK results are handled, and REQUEST_CODE_CHOOSE_PATIENT has no branch here.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_BACK_FROM_BUY -> {
                    // Reports success to the caller and closes this page once payment returns OK.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                REQUEST_CODE_CHOOSE_DES -> {
                    var des = data?.getStringExtra("des")
                    // A missing "des" extra yields null, which empties the description field.
                    illDesEdit.setText(des)
                }
            }
        }

    }


    /**
     * Intent extra keys and request codes; only the union and doctor keys are public for callers,
     * while the referrer, patient and pack keys are private.
     */
    companion object {
        const val KEY_UNION_ID = "key_union_id"
        const val KEY_DOCTOR_ID = "key_doctor_id"
        private const val KEY_RECOMMEND_DOCTOR_ID = "key_referrer_id"
        private const val KEY_PATIENT_INFO = "key_patient_info"
        private const val KEY_PACK_ID = "key_pack_id"

        const val REQUEST_CODE_CHOOSE_PATIENT = 102
        const val REQUEST_CODE_BACK_FROM_BUY = 303
        const val REQUEST_CODE_ADVICE_GRID = 202
        const val REQUEST_CODE_CHOOSE_DES = 203


    }

}
