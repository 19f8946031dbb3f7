/*
 * Builds a drug recommendation for one patient and hands it to DrugRecommendConfirmActivity. On
 * start it reads the patient and union keys from the "drugRecommend" bundle and fetches the
 * patient's details. When that request finishes, it either adds drugs passed in the intent, offers
 * to import a past advice order, or restores a saved draft. The rows live in mMedicalList, which
 * the adapter shows; picking drugs, importing templates and importing past orders all change that
 * list and then call showSaveTemplateView. An optional prescription picture is uploaded through
 * UploadEngine7Niu, and its remote URL, kept in mHeadServerUrl, goes with the list to the confirm
 * screen and into the draft.
 */
package com.bellalia.doctorunion.activity.medicine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bellalia.common.AppManager
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.media.utils.CameraUtil
import com.bellalia.common.utils.MiscUitl
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.RequesPermission
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.utils.UIHelper
import com.bellalia.common.widget.CustomDialog
import com.bellalia.common.widget.dialog.MessageDialog
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.UnionConstants
import com.bellalia.doctorunion.model.DrugAdviceOrderModel
import com.bellalia.doctorunion.model.bean.PatientInfo
import com.bellalia.doctorunion.views.adapters.medicine.DrugRecommendAdapter
import com.bellalia.doctorunion.views.dialog.DrugCaseTemplateDialog
import com.bellalia.gallery.CustomGalleryActivity
import com.bellalia.imsdk.net.UploadEngine7Niu
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.router.dcrouter.proxy.RoutePaths
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths
import com.bellalia.router.medical.proxy.MedicalPaths

import bellalia.aspectjx.track.trackInfo

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用药建议
 */
@Route(path = "/activitydrugrecommend_1808084467/activity/DrugRecommendActivity")
class DrugRecommendActivity : BellaLiaBaseActivity(), View.OnClickListener {

    /**
     * Drug rows being edited. The same list object is handed to the adapter, so every change is
     * made in place (add, addAll, clear, merge) and followed by showSaveTemplateView.
     */
    private var mMedicalList: ArrayList<AddMedicalCaseItemModel> = ArrayList()

    /**
     * Sent as the key for the patient-info and history requests, and used to save and read the
     * draft; a missing extra becomes "".
     */
    private var patientId: String = ""
    private var unionId: String? = ""
    private var unionName: String? = ""
    private var sourceType: String? = ""
    private var orderId: String? = ""
    /**
     * Compared against FromPagePosition values in getPatientInfo; stays 0 when the intent has no
     * "fromPagePosition".
     */
    private var fromPagePosition: Int = 0

    private var mAdapter: DrugRecommendAdapter? = null
    private var mSaveTemplateText: TextView? = null
    private var mSaveTemplateLineView: View? = null
    private var mRemarkEdit: EditText? = null
    private var mRemarkDigitText: TextView? = null
    private var mDeleteDrugTipLayout: View? = null

    private var mDeletePictureImage: ImageView? = null
    private var mWechatPickerView: ImageView? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Non-null means a picture is attached. It decides whether tapping the picker opens the
     * gallery or the image viewer.
     */
    private var mNewPhotoUri: Uri? = null
    /**
     * Remote URL of the uploaded picture. An empty value means nothing has been uploaded yet, and
     * in that case the URL is not sent to the confirm screen.
     */
    private var mHeadServerUrl = ""

    private var mPatientInfo: PatientInfo? = null
    /**
     * Drugs passed in the intent. They are added to the list only when sourceType is "6" and
     * fromPagePosition equals POSITION_FROM_PAGE_CARD.
     */
    private var drugListFromDrugService = ArrayList<AddMedicalCaseItemModel>()

    /**
     * Registration on EventBus comes after the views and listeners are set up, because
     * onEventMainThread writes into the adapter's list. onDestroy removes the registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_recommend)
        initView()
        initData()
        setListener()
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text = "用药推荐"
        mSaveTemplateText = findViewById<TextView>(R.id.save_template_text)
        mSaveTemplateLineView = findViewById<View>(R.id.save_divider_line)

        mRemarkEdit = findViewById<EditText>(R.id.remark_edit)
        mRemarkDigitText = findViewById<TextView>(R.id.remark_digit_text)
        // Shows the starting count, for example "0 / 150" for an empty field. The watcher in
        // setListener keeps it current.
        mRemarkDigitText?.text = "${mRemarkEdit?.text?.length} / 150"

        mDeletePictureImage = findViewById<ImageView>(R.id.delete_picture)
        mWechatPickerView = findViewById<ImageView>(R.id.picture_picker)

        mRecyclerView = findViewById<RecyclerView>(R.id.swipe_target)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        // The adapter gets a reference to mMedicalList, so later changes to the list only need a
        // notifyDataSetChanged call.
        mAdapter = DrugRecommendAdapter(this, mMedicalList, 0)
        mRecyclerView?.adapter = mAdapter
    }

    private fun initData() {
        mDeleteDrugTipLayout = findViewById<View>(R.id.delete_drug_tip_layout)

        // Launches through the companion jump already carry this bundle. For other launches, the
        // same keys are copied from top-level extras into a new bundle.
        val bundle = intent.getBundleExtra("drugRecommend") ?: Bundle().apply {
            putString("patientId", intent.getStringExtra("patientId"))
            putString("unionId", intent.getStringExtra("unionId"))
            putString("unionName", intent.getStringExtra("unionName"))
            putString("gId", intent.getStringExtra("gId"))
            putString("sourceType", intent.getStringExtra("sourceType"))
            putString("orderId", intent.getStringExtra("orderId"))
            putString("doctorPhone", intent.getStringExtra("doctorPhone"))
            // Inside apply, this is the new Bundle. Storing it back in the intent lets
            // jumpConfirmActivity later read "drugRecommend" from the intent whichever way the
            // activity was started.
            intent.putExtra("drugRecommend", this)
        }

        patientId = bundle.getString("patientId").orEmpty()
        unionId = bundle.getString("unionId")
        unionName = bundle.getString("unionName")
        sourceType = bundle.getString("sourceType")
        orderId = bundle.getString("orderId")
        // Read from the intent itself, not from the bundle, because the companion jump puts it
        // there.
        fromPagePosition = intent.getIntExtra("fromPagePosition", 0)
        // The extra is read twice. When it is absent, the empty list from the field initializer is
        // kept.
        if (intent.getSerializableExtra("drugList") != null) {
            drugListFromDrugService =
                intent.getSerializableExtra("drugList") as ArrayList<AddMedicalCaseItemModel>
        }

        // Begins the loading chain: patient info first, then, from its onFinish, either the intent
        // drugs or the history request.
        getPatientInfo()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.back_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.push_drugs_text).setOnClickListener(this)
        findViewById<TextView>(R.id.add_drug_text).setOnClickListener(this)
        findViewById<TextView>(R.id.next_text).setOnClickListener(this)
        mWechatPickerView?.setOnClickListener(this)
        mDeletePictureImage?.setOnClickListener(this)
        mSaveTemplateText?.setOnClickListener(this)

        mRemarkEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The label follows the current text length, so typing 12 characters shows "12 / 150".
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                mRemarkDigitText?.text = "$length / 150"
            }
        })
    }

    //导入历史用药方案单界面 用的是HistoryDrugAdviceOrderActivity
    public override fun onClick(v: View?) {
        when (v?.id) {
            R.id.next_text -> {
                // Moving to the confirm screen needs at least one drug; with an empty list only a
                // toast appears.
                if (mMedicalList.size != 0) {
                    trackInfo(v, "用药推荐页", "下一步按钮")
                    onClickNext()
                } else {
                    ToastUtil.showToast(application, "请添加药品")
                }
            }
            R.id.back_btn -> {
                onBackPressed()
            }
            R.id.add_drug_text -> {

                trackInfo(v, "用药推荐页", "添加药品按钮")
                // The DrugBox is cleared and then refilled with the current rows, converted to
                // MedicineInfo. The selection screen therefore opens with what is already listed.
                DrugBox.getInstance().clearDrugBox()
                val drugList = ArrayList<MedicineInfo>()
                for (item in mMedicalList) {
                    drugList.add(AddMedicalCaseItemUtils.DrugItem2MedicineInfo(item))
                }
                DrugBox.getInstance()
                    .setDrugList(drugList)
                // Selection mode 1 matches the drugSelectMode check in onEventMainThread. That is
                // how the chosen drugs come back and replace mMedicalList.
                HealthPlanPaths.ActivitySelectDrugActivity.create()
                    .setDrugSelectMode(1)
                    .setKey_union_id(unionId)
                    .setKey_union_name(unionName)
                    .setKey_source_type(sourceType)
                    .setKey_order_id(orderId)
                    .start(this)

            }
            R.id.push_drugs_text -> {
                trackInfo(v, "用药推荐页", "导入用药方案按钮")
                //导入用药方案
                MedicalPaths.ActivityDrugTemplateList.create().setKey_type_drug_template(100).startForResult(this, REQUEST_CODE_IMPORT_TEMPLATE)
            }
            //存为模板
            R.id.save_template_text -> {
                trackInfo(v, "用药推荐页", "存为模板按钮")
                var drugCaseTemplateDialog = DrugCaseTemplateDialog(this@DrugRecommendActivity)
                // The dialog receives the live list and unionId.
                drugCaseTemplateDialog.setDrugsList(mMedicalList, unionId)
                drugCaseTemplateDialog.show()
            }
            // With no picture attached, this opens the gallery, and the result comes back as
            // REQUEST_CODE_PICK_CROP_PHOTO. Otherwise the viewer shows the single image at
            // mHeadServerUrl.
            R.id.picture_picker -> if (mNewPhotoUri == null) {
                CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_CROP_PHOTO)
            } else {
                val bundle = Bundle()
                val urls = ArrayList<String>()
                urls.add(mHeadServerUrl)
                bundle.putStringArrayList("imageUrls", urls)
                RoutePaths.ActivityMultiImageViewer.with(bundle).setPosition(0).start(this)
            }
            R.id.delete_picture -> {
                // Clearing both mNewPhotoUri and mHeadServerUrl returns the picker to gallery mode
                // and stops a URL from being sent on "next" or saved in the draft.
                mWechatPickerView?.setImageResource(R.drawable.wechatpicker_add_select)
                mNewPhotoUri = null
                mHeadServerUrl = ""
                mDeletePictureImage?.visibility = View.GONE
            }
        }
    }

    /**
     * onClickNext and jump only pass the list through to jumpConfirmActivity.
     */
    private fun onClickNext() {
        jump(mMedicalList)
    }

    private fun jump(medicalList: ArrayList<AddMedicalCaseItemModel>) {
        jumpConfirmActivity(medicalList)
    }

    private fun jumpConfirmActivity(medicalList: ArrayList<AddMedicalCaseItemModel>) {
        // An empty list returns without navigating.
        if (medicalList.size == 0) {
            return
        }

        // This activity's own intent is reused. All of its extras, including "drugRecommend", go
        // on to the confirm screen, and setClass only changes the target.
        val intent = intent
        val bundle = intent.getBundleExtra("drugRecommend")
        bundle.putParcelableArrayList("drugslist", medicalList)
        bundle.putSerializable("mPatientInfo", mPatientInfo)
        // An empty remark is replaced by a fixed default advice text before being sent.
        bundle.putString("remark", if (!TextUtils.isEmpty(mRemarkEdit?.text.toString())) mRemarkEdit?.text.toString() else "药品使用次数、用量请谨慎遵循医嘱，切勿擅自更改，且勿擅自更换药品或停药，勿听信他人使用非正规药品..")
        if (!TextUtils.isEmpty(mHeadServerUrl)) {
            bundle.putString("prescriptionUrl", mHeadServerUrl)
        }
        intent.setClass(this, DrugRecommendConfirmActivity::class.java)
        // When the confirm screen returns RESULT_OK under REQUEST_CODE_FINISH, onActivityResult
        // closes this screen as well.
        startActivityForResult(intent, REQUEST_CODE_FINISH)
    }

    override fun onBackPressed() {
        // A non-empty list asks before leaving. "确认退出" saves the draft, unless sourceType is "6",
        // and then finishes; "继续编辑" only closes the dialog.
        if (mMedicalList.size > 0) {
            val dialog = MessageDialog(this@DrugRecommendActivity, "", "确认退出", "继续编辑", "当前有未完成的用药建议，是否继续退出")
            dialog.setBtn1ClickListener(View.OnClickListener {
                dialog.dismiss()
                if ("6" != sourceType) {
                    // The draft is stored under patientId with the remark and picture URL.
                    // readCacheMedical restores it the next time the history request returns no
                    // orders.
                    AddMedicalCaseItemUtils.saveDrugRecommend(patientId, mMedicalList, mRemarkEdit?.text.toString(), mHeadServerUrl)
                }
                finish()
            })
            dialog.setBtn2ClickListener(View.OnClickListener { dialog.dismiss() })
            dialog.setGrayTextColor(dialog.btn2)
            dialog.setGreenTextColor(dialog.btn1)
            dialog.show()
        } else {
            // With no drugs there is nothing to lose, so the normal back handling runs.
            super.onBackPressed()
        }
    }

    /**
     * 弹出确认使用处方单对话框
     */
    private fun showImportDialog() {
        // The positive button opens the past-order list. The chosen order comes back under
        // REQUEST_CODE_IMPORT_ADVICE_ORDER and is merged.
        val clickListener = object : CustomDialog.CustomClickEvent {
            override fun onClick(dialog: CustomDialog) {
                dialog.dismiss()
                HistoryDrugAdviceOrderActivity.startForResult(this@DrugRecommendActivity, patientId, REQUEST_CODE_IMPORT_ADVICE_ORDER)
                trackInfo("导入历史用药建议单弹窗", "去使用按钮", DrugRecommendActivity::class.simpleName ?: "", "")

            }

            override fun onDismiss(dialog: CustomDialog) {
                dialog.dismiss()
                trackInfo("导入历史用药建议单弹窗", "取消按钮", DrugRecommendActivity::class.simpleName ?: "", "")
            }
        }
        // The message includes the patient's name from mPatientInfo, so it depends on the
        // patient-info request having set that field.
        CustomDialog.Builder(this@DrugRecommendActivity, clickListener)
                .setMessage(StringBuilder()
                        .append("您可以使用曾经为“患者")
                        .append(mPatientInfo?.name)
                        .append("”制定的用药方案")
                        .toString())
                .setPositive("去使用")
                .setNegative("取消")
                .setCancleColor(Color.parseColor("#999999"))
                .setSureColor(Color.parseColor("#24BC92"))
                .create()
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // REQUEST_CODE_FINISH and request code 108 are handled first and return early. Because of
        // that, neither reaches the when block or super.
        if (requestCode == REQUEST_CODE_FINISH) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
            return
        } else if (requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                // For request code 108, the result intent is passed unchanged to the adapter's
                // updateItemDrugDes.
                mAdapter?.updateItemDrugDes(data)
            }
            return
        }

        var allPath: Array<String>? = null
        var drugList: ArrayList<AddMedicalCaseItemModel>? = null
        when (requestCode) {
            REQUEST_CODE_PICK_CROP_PHOTO -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                allPath = data?.getStringArrayExtra("allPath")
                // Only the first returned path is used. A null or empty array leaves the picture
                // state unchanged.
                if (allPath != null && !allPath.isEmpty()) {
                    val picPath = allPath[0]
                    val capturePhotoFile = File(picPath)
                    val originalPhotoUri = Uri.fromFile(capturePhotoFile)
                    val photoUri: Uri?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(
                                this,
                                RequesPermission.getPackageName(this) + ".fileProvider",
                                capturePhotoFile)
                    } else {
                        photoUri = Uri.fromFile(capturePhotoFile)
                    }
                    // mNewPhotoUri is set before the upload starts, so the picker switches to
                    // viewer mode right away.
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1)
                    if (photoUri != null) {
                        executeUploadAvatarTask(capturePhotoFile)
                    }
                }
            }
            // Template and past-order results are handled the same way: a non-empty "drugList" is
            // merged into the current rows.
            REQUEST_CODE_IMPORT_TEMPLATE -> {
                if (data != null) {
                    drugList = data.getParcelableArrayListExtra<AddMedicalCaseItemModel>("drugList")
                }
                if (drugList != null && drugList.size > 0) {
                    mergeDrugs(drugList)
                }
            }
            REQUEST_CODE_IMPORT_ADVICE_ORDER -> {
                if (data != null) {
                    drugList = data.getParcelableArrayListExtra<AddMedicalCaseItemModel>("drugList")
                }
                if (drugList != null && drugList.size > 0) {
                    mergeDrugs(drugList)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun mergeDrugs(drugList: ArrayList<AddMedicalCaseItemModel>) {
        // The merge rule belongs to AddMedicalCaseItemUtils.mergeDrugItems. The result is written
        // into mMedicalList in place, and then the views are refreshed.
        AddMedicalCaseItemUtils.mergeDrugItems(mMedicalList, drugList)
        showSaveTemplateView()
    }

    /**
     * Public, so other code can refresh the screen. The save-template button and its divider are
     * shown only while the list has rows; after an event that clears the list, both are hidden.
     */
    fun showSaveTemplateView() {
        val show = mMedicalList.size > 0
        mSaveTemplateText?.visibility = if (show) View.VISIBLE else View.GONE
        mSaveTemplateLineView?.visibility = if (show) View.VISIBLE else View.GONE
        mAdapter?.notifyDataSetChanged()
    }

    private fun executeUploadAvatarTask(uploadFile: File) {

        // A missing file is ignored, with no progress dialog and no message.
        if (!uploadFile.exists()) {
            return
        }

        ProgressDialogUtil.show(mDialog)
        val observer = object : UploadEngine7Niu.UploadObserver7Niu {
            override fun onUploadSuccess(remoteUrl: String) {
                ProgressDialogUtil.dismiss(mDialog)
                this@DrugRecommendActivity.onUploadComplete(remoteUrl)
            }

            // Failure undoes what onUploadStart showed and clears mNewPhotoUri, so the picker goes
            // back to gallery mode.
            override fun onUploadFailure(s: String) {
                ProgressDialogUtil.dismiss(mDialog)
                mNewPhotoUri = null
                mWechatPickerView?.let { Glide.with(this@DrugRecommendActivity).clear(it) }
                mWechatPickerView?.alpha = 1.0f
                mWechatPickerView?.setImageResource(R.drawable.wechatpicker_add_select)
                mDeletePictureImage?.visibility = View.GONE

                ToastUtil.showToast(application, R.string.upload_avatar_failed)
            }
        }

        val niuProgress = object : UploadEngine7Niu.UploadProgress7Niu {
            override fun onProgress(progress: Double) {
                this@DrugRecommendActivity.onUploadProgress(progress)
            }
        }

        // The preview is dimmed to 0.4 alpha until the upload succeeds or fails, which restores it to 1.0.
        // mHeadServerUrl is set only on success, so a failed upload leaves it unchanged.
        onUploadStart(uploadFile.absolutePath)
        UploadEngine7Niu.uploadFileCommon(uploadFile.path, observer, "avatar",
                niuProgress)
    }

    /**
     * Loads the picture into the picker with Glide, center-cropped, and shows the delete button.
     * readCacheMedical also calls this with a remote URL instead of a local path.
     */
    private fun onUploadStart(localPath: String) {
        mWechatPickerView?.alpha = 0.4f
        Glide.with(this).load(localPath)
                .placeholder(R.drawable.wechatpicker_add_select)
                .error(R.drawable.wechatpicker_add_select)
                .transform(CenterCrop())
                .into(mWechatPickerView!!)
        mDeletePictureImage?.visibility = View.VISIBLE
    }

    /**
     * Progress reports arrive here and are ignored; nothing is updated while uploading.
     */
    private fun onUploadProgress(progress: Double) {

    }

    /**
     * Records the remote URL and restores full opacity. This is the only place where an upload
     * result sets mHeadServerUrl.
     */
    private fun onUploadComplete(remoteUrl: String) {
        mHeadServerUrl = remoteUrl
        mWechatPickerView?.alpha = 1.0f
    }


    //获取之前输入框缓存中的内容
    private fun readCacheMedical() {
        // Reached only when the history request returns no orders and sourceType is not "6". A
        // null result leaves the screen unchanged.
        var medicalCaseModel = AddMedicalCaseItemUtils.readDrugRecommend(patientId)
        if (medicalCaseModel != null) {
            mMedicalList.addAll(medicalCaseModel.medicals)


            showSaveTemplateView()
            mRemarkEdit?.setText(medicalCaseModel.remark)
            mHeadServerUrl = medicalCaseModel.serverUrl
            if (!TextUtils.isEmpty(mHeadServerUrl)) {
                // A restored URL is treated as an already uploaded picture. onUploadStart previews
                // it, and onUploadComplete follows straight away to set the alpha back to 1.0.
                mNewPhotoUri = Uri.parse(mHeadServerUrl)
                onUploadStart(mHeadServerUrl)
                onUploadComplete(mHeadServerUrl)
            }
        }
    }

    /**
     * 获取患者详细信息
     */
    private fun getPatientInfo() {
        // Fetches the patient record that later fills the import dialog and the confirm screen's
        // "mPatientInfo".
        val builder = RequestBean.builder().setMethod("GET")
                .putParam("patientId", patientId)
                .setUrl("member-manage/patientManager/getDoctorPatientById")

        DcNet.with(this).doAsynRequest(builder, object : NormalResponseCallback<PatientInfo>() {
            override fun onSuccessful(jsonStr: String, data: PatientInfo) {
                mPatientInfo = data
            }

            override fun onFailure(code: Int, msg: String, jsonStr: String, data: ResponseBean<PatientInfo>) {

            }

            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
                // The next step is chosen in onFinish, not in onSuccessful. For example, when
                // sourceType is "6" and fromPagePosition is 1, the intent drugs are added and no
                // history request is made. A value of 2 from the companion jump leads to
                // requestAdviceList instead.
                if ("6" == sourceType && fromPagePosition == FromPagePosition().POSITION_FROM_PAGE_CARD) {
                    //来自任务卡时，加入任务卡的用药数据，不再请求历史建议单列表
                    mMedicalList.addAll(drugListFromDrugService)
                    showSaveTemplateView()
                } else {
                    requestAdviceList()
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the picture URI and URL are written here.
        outState.putParcelable("mNewPhotoUri", mNewPhotoUri)
        outState.putString("mHeadServerUrl", mHeadServerUrl)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mNewPhotoUri = savedInstanceState.getParcelable("mNewPhotoUri")
        // A missing key falls back to "", which keeps the "no upload" meaning.
        mHeadServerUrl = savedInstanceState.getString("mHeadServerUrl") ?: ""
    }

    /**
     * 请求历史建议单列表
     */
    private fun requestAdviceList() {
        // Shows the progress dialog; onFinish of this request dismisses it.
        ProgressDialogUtil.show(mDialog)

        val params = RequestParams.builder()
        params.putParam("patientId", patientId)

        val builder = RequestBean.builder().setMethod("GET")
                .setParams(params)
                .setUrl(UnionConstants.GET_LIST_BY_DOCTORID_AND_PATIENTID)

        DcNet.with(this)
                .doAsynRequest(builder, object : NormalResponseCallback<List<DrugAdviceOrderModel>>() {
                    override fun onFailure(code: Int, msg: String, jsonStr: String, data: ResponseBean<List<DrugAdviceOrderModel>>) {
                        UIHelper.ToastMessage(application, msg)
                    }

                    override fun onSuccessful(jsonBody: String, data: List<DrugAdviceOrderModel>) {
                        // At least one past order leads to the import dialog, and in that case the
                        // draft is not read. With no orders, the draft is restored unless
                        // sourceType is "6".
                        if (!MiscUitl.isEmpty(data)) {
                            showImportDialog()
                        } else {
                            if ("6" != sourceType) {
                                readCacheMedical()

                            }
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        ProgressDialogUtil.dismiss(mDialog)
                    }
                })
    }

    /**
     * The values are instance properties, not constants, so each check builds a new
     * FromPagePosition to read them.
     */
    class FromPagePosition {
        val POSITION_FROM_PAGE_EXPAND = 2
        val POSITION_FROM_PAGE_CARD = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(drugEvent: DrugSelectMedicinesEvent?) {
        //单独处理的是药品选择返回的数据
        if (drugEvent?.drugSelectMode == 1) {
            // Only events with drugSelectMode 1 are handled. The selection replaces mMedicalList
            // completely; a null list of infos leaves it empty.
            AppManager.getAppManager().removeUpActivity(DrugRecommendActivity::class.java)
            val infos = drugEvent?.medicineInfos
            mMedicalList.clear()
            for (item in infos.orEmpty()) {
                mMedicalList.add(AddMedicalCaseItemUtils.MedicineInfo2DrugItem(item))
            }
            showSaveTemplateView()
        }
    }

    companion object {
        /**
         * Request codes used to route onActivityResult. REQUEST_CODE_FINISH and request code 108
         * are handled before the when block.
         */
        const val REQUEST_CODE_PICK_CROP_PHOTO = 100
        const val REQUEST_CODE_FINISH = 101
        const val REQUEST_CODE_IMPORT_TEMPLATE = 99
        const val REQUEST_CODE_IMPORT_ADVICE_ORDER = 102

        /**
         * Builds the "drugRecommend" bundle that initData reads. doctorId and doctorName are
         * carried only in this bundle, and they reach the confirm screen because
         * jumpConfirmActivity reuses the same intent.
         */
        fun jump(activity: Activity, patientId: String, unionId: String?, unionName: String?, doctorId: String, doctorName: String?, doctorPhone: String?, gId: String?, sourceType: String, orderId: String) {
            val intent = Intent(activity, DrugRecommendActivity::class.java)
            val bundle = Bundle()
            bundle.putString("patientId", patientId)
            bundle.putString("unionId", unionId)
            bundle.putString("unionName", unionName)
            bundle.putString("doctorId", doctorId)
            bundle.putString("doctorName", doctorName)
            bundle.putString("doctorPhone", doctorPhone)
            bundle.putString("gId", gId)
            bundle.putString("sourceType", sourceType)
            bundle.putString("orderId", orderId)
            intent.putExtra("drugRecommend", bundle)
            // Only sourceType "6" gets fromPagePosition 2. Since getPatientInfo compares it with
            // 1, these launches still make the history request.
            if ("6" == sourceType) {
                intent.putExtra("fromPagePosition", FromPagePosition().POSITION_FROM_PAGE_EXPAND)
            }
            activity.startActivity(intent)
        }
    }
}
