/*
 * Shows a patient's self-management screen: it reads patient and union ids from the launching
 * intent, fetches the patient's granted inspection modules with a GET request, and renders one
 * lazily inflated card per module type. BloodHolder draws a blood-pressure chart card, and
 * ColitisHolder draws a disease card that is used twice, once for item type 2 and once for item
 * type 3. Both holders send their button clicks back to the activity's onClick, which opens other
 * screens for a result. onActivityResult then refetches the data or shows a blood-pressure warning
 * dialog.
 */
package com.bellalia.doctorunion.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.bean.ItemViewType
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.BloodPressureChatUtils
import com.bellalia.doctorunion.model.bean.InputBloodInfo
import com.bellalia.doctorunion.model.bean.ModuleTypeBP
import com.bellalia.doctorunion.model.bean.ModuleTypeDP
import com.bellalia.doctorunion.model.bean.ModuleTypeEvaluation
import com.bellalia.doctorunion.model.bean.MyBodyManageInfo
import com.bellalia.doctorunion.views.adapters.ColitisDetailAdapter
import com.bellalia.doctorunion.views.dialog.InputBloodWarningDialog
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths
import com.bellalia.router.union.proxy.UnionPaths
import com.github.mikephil.charting.charts.CombinedChart

import bellalia.aspectjx.track.trackInfo

/**
 * Acts as the single click listener for its own header views and for the buttons inside both
 * holders. It tells them apart by view id and, for disease buttons, by the tag the holder set.
 */
class MyBodyManageActivity : BellaLiaBaseActivity(), View.OnClickListener {

    /**
     * Holds the last body passed to onSuccessful, which may be null.
     */
    private var responseData: MyBodyManageInfo? = null
    /**
     * Both ids are sent as query parameters on every request. patientId can later be replaced by
     * an id returned from the input or settings screens.
     */
    private var unionId: String? = null
    private var patientId: String? = null

    private lateinit var patientText: TextView

    /**
     * Each holder stays null until its module first appears in a response, and is reused after
     * that, because a ViewStub can be inflated only once.
     */
    private var bloodHolder: BloodHolder? = null
    private var colitisHolder: ColitisHolder? = null
    /**
     * Reuses ColitisHolder with type 2, so the Crohn card differs from the colitis card only in
     * its title and in the item type passed to other screens.
     */
    private var crohnHolder: ColitisHolder? = null

    /**
     * Warning data passed in by the launcher; it is checked and possibly shown as a dialog right
     * after creation.
     */
    private var bloodWarningInfo: InputBloodInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_my_body_manage)

        // initData runs first so that requestManage sends the ids read from the intent. The
        // warning dialog does not wait for the request.
        initData()
        initView()
        requestManage()
        showBloodWarningDialog(bloodWarningInfo)
        // Reports a page-view event, using an empty string when the class has no simple name.
        trackInfo("自我管理填写页", "页面出现", MyBodyManageActivity::class.simpleName ?: "", "")
    }

    /**
     * Does nothing for null info or a normal reading. Otherwise the dialog's button opens doctor
     * search when no doctor is attached, or the IM chat for info.imGroupId when one is.
     */
    private fun showBloodWarningDialog(info: InputBloodInfo?) {
        info?:return
        if (info.ifNormal)return

        val dialog = InputBloodWarningDialog(this@MyBodyManageActivity, info)
        dialog.SetBtnClickListener(View.OnClickListener {
            if (info.doctor == null) {
                PatientCirclePaths.ActivitySearchDoctor.create().start(this@MyBodyManageActivity)
            } else {
                PatientCirclePaths.SERVICE_PATIENT_CIRCLE.navigation().goToIM(this@MyBodyManageActivity, info.imGroupId)
            }
        })
        dialog.show()
    }

    fun initData() {
        // Either id is null when its extra is absent.
        patientId = intent.getStringExtra("patientId")
        unionId = intent.getStringExtra("unionId")

        // The safe cast leaves bloodWarningInfo null when the extra is missing or of another type.
        bloodWarningInfo = intent.getSerializableExtra("extra_info") as? InputBloodInfo


    }

    private fun initView() {

        val rightText = findViewById<TextView>(R.id.rightText)
        rightText.setOnClickListener(this)
        findViewById<View>(R.id.back_btn).setOnClickListener(this)
        patientText = findViewById(R.id.patientText)
        patientText.setOnClickListener(this)


        // Under this hard-coded package name the reminder entry is hidden; both holders apply the
        // same check to their own input and upload controls.
        if (packageName == "com.bellalia.medicalcircle") {
            rightText.visibility = View.GONE
        }

        // The patient name row defaults to visible when the extra is absent.
        val showPatient = intent.getBooleanExtra("show_patient", true)
        patientText.visibility = if (showPatient) View.VISIBLE else View.GONE


    }

    private fun requestManage() {
        // The progress dialog shown here is dismissed in onFinish.
        ProgressDialogUtil.show(mDialog)
        val builder = RequestBean.builder().setMethod("GET")
        builder.putParam("patientId", patientId)
        builder.putParam("unionId", unionId)
        builder.setUrl("medicalrecord/patient-inspections/v2")



        DcNet.with(this).doAsynRequest(builder, object : NormalResponseCallback<MyBodyManageInfo>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onFailure(code: Int, status: String?, msg: String?, req: ResponseBean<MyBodyManageInfo>?) {
                // Only the status string is shown; code and msg are not used.
                ToastUtil.showToast(application,status)
            }

            override fun onSuccessful(status: String?, data: MyBodyManageInfo?) {


                responseData = data
                data?.let {

                    val info = it
                    val patientInfo = info.patient
                    patientText.text = patientInfo?.name


                    // All three cards are hidden first, so a module missing from this response
                    // does not stay on screen from an earlier one. Each listed module is shown
                    // again by its show method. If grantedItemModules is null, the return below
                    // leaves every card hidden.
                    colitisHolder?.showLayout(false)
                    crohnHolder?.showLayout(false)
                    bloodHolder?.showLayout(false)

                    val grantedItemModules = info.grantedItemModules?:return


                    // itemType picks the card: 1 is blood pressure, 2 is Crohn and 3 is colitis;
                    // any other value is skipped. If a type appears twice, the later entry
                    // overwrites that card's contents.
                    grantedItemModules.forEach {
                        if (it.itemType == 1) {
                            showBloodPressureLayout(it.moduleTypeBP)
                        } else if (it.itemType == 2) {  // 克罗恩
                            showCrohnLayout(it.moduleTypeDP, it.moduleTypeEvaluation)
                        } else if (it.itemType == 3) {//溃疡性结肠炎
                            showColitisLayout(it.moduleTypeDP, it.moduleTypeEvaluation)
                        }
                    }


                }

            }
        })
    }


    /**
     * The type 3 passed to the holder sets the card's title and the tag that each button carries
     * into onClick.
     */
    private fun showColitisLayout(moduleTypeDP: ModuleTypeDP?, moduleTypeEvaluation: ModuleTypeEvaluation?) {
        if (colitisHolder == null) {
            val colitisView = findViewById<ViewStub>(R.id.colitisStub).inflate()
            colitisHolder = ColitisHolder(this, colitisView, 3)
        }
        colitisHolder?.showData(moduleTypeDP, moduleTypeEvaluation)
    }

    private fun showCrohnLayout(moduleTypeDP: ModuleTypeDP?, moduleTypeEvaluation: ModuleTypeEvaluation?) {
        if (crohnHolder == null) {
            val crohnView = findViewById<ViewStub>(R.id.crohnStub).inflate()
            crohnHolder = ColitisHolder(this, crohnView,2)
        }
        crohnHolder?.showData(moduleTypeDP, moduleTypeEvaluation)

    }

    /**
     * The chart setup in BloodHolder's init runs only on first inflation; later calls only refresh
     * the data.
     */
    private fun showBloodPressureLayout(cardBP: ModuleTypeBP?) {
        if (bloodHolder == null) {
            val bloodView = findViewById<ViewStub>(R.id.bloodStub).inflate()
            bloodHolder = BloodHolder(this, bloodView)
        }
        bloodHolder?.showBloodData(cardBP)

    }

    /**
     * The blood and disease button ids only reach here after their holder has been inflated, since
     * the holders are what register this activity as their listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_btn -> {
                onBackPressed()
            }
            R.id.bloodDetailBtn -> {
                val intent = Intent(this, BloodPressureDetailActivity::class.java)
                intent.putExtra("patientId", patientId)
                startActivity(intent)
            }
            R.id.inputBloodLayout -> {
                UnionPaths.ActivityInputBlood.create().setPatientId(patientId).setUnionId(unionId).startForResult(this, REQUEST_CODE_INPUT_BLOOD)
            }
            R.id.rightText -> {
                UnionPaths.ActivitySetRemind.create().setPatientId(patientId).setUnionId(unionId).startForResult(this, REQUEST_CODE_SET_REMIND)
            }
            R.id.patientText -> {
                UnionPaths.ActivitySetMyselfManage.create().setUnionId(unionId).setPatientId(patientId).startForResult(this, REQUEST_CODE_SET_MYSELF)
            }
            R.id.colitisDiseaseBtn -> {
                // The tag is the holder's type and falls back to 1 when missing. For example,
                // tapping this button in the Crohn card reads tag 2 and opens the record list with
                // item type 2.
                val type = v.tag?.toString()?.toInt() ?: 1
                UnionPaths.ActivityDiagnosisRecordList.create().setItemType(type).setPatientId(patientId).startForResult(this, REQUEST_CODE_DIAGNOSIS_RECORD)
            }
            R.id.colitisUploadBtn -> {
                val type = v.tag?.toString()?.toInt() ?: 1
                UnionPaths.ActivityDiagnosisRecord.create().setPatientId(patientId).setId("").setItemType(type).startForResult(this, REQUEST_CODE_DIAGNOSIS_RECORD)
            }
            R.id.colitisGaugeBtn -> {
                val type = v.tag?.toString()?.toInt() ?: 1
                UnionPaths.ActivityMeasureTableList.create().setPatientId(patientId).setItemType(type).startForResult(this, REQUEST_CODE_MEASURE_TABLE)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_INPUT_BLOOD, REQUEST_CODE_SET_MYSELF -> {
                data?:return
                // Both screens return the patient id under extra_id. It replaces patientId even
                // when empty, but the data is refetched only when it is non-empty.
                patientId = data.getStringExtra("extra_id")

                if (!TextUtils.isEmpty(patientId)) {
                    requestManage()
                }


                // A returned warning info goes through the same null and normal checks as at
                // startup.
                val info = data.getSerializableExtra("extra_info") as? InputBloodInfo
                info?.let {
                    showBloodWarningDialog(it)
                }


            }

            REQUEST_CODE_SET_REMIND, REQUEST_CODE_DIAGNOSIS_RECORD -> {
                // These results only trigger a refetch with the current ids.
                requestManage()
            }


        }


    }


    /**
     * Request codes passed to startForResult and matched in onActivityResult, so they must stay
     * distinct.
     */
    companion object {


        private const val REQUEST_CODE_INPUT_BLOOD = 101
        private const val REQUEST_CODE_SET_MYSELF = 102

        private const val REQUEST_CODE_SET_REMIND = 103
        private const val REQUEST_CODE_DIAGNOSIS_RECORD = 104
        private const val REQUEST_CODE_MEASURE_TABLE = 105
    }


    /**
     * Binds the inflated blood-pressure stub. Its init configures the chart once and routes the
     * input and detail buttons to the activity's onClick.
     */
    class BloodHolder(var activity: MyBodyManageActivity, private val bloodView: View) {


        private val bloodPressureLayout = bloodView.findViewById<View>(R.id.bloodPressureLayout)

        private val mCombinedChart: CombinedChart = bloodView.findViewById(R.id.bloodPressureChat)
        private val emptyText: TextView = bloodView.findViewById(R.id.emptyText)

        private val bloodDetailBtn: TextView = bloodView.findViewById(R.id.bloodDetailBtn)
        private val inputBloodLayout: View = bloodView.findViewById(R.id.inputBloodLayout)

        init {
            BloodPressureChatUtils.setCombineChat(activity, mCombinedChart, false)

            inputBloodLayout.setOnClickListener(activity)
            bloodDetailBtn.setOnClickListener(activity)


            if (activity.packageName == "com.bellalia.medicalcircle") {
                inputBloodLayout.visibility = View.GONE
            }

        }

        /**
         * Makes the card visible, then chooses between the empty message and the chart. A null
         * module, null items or an empty list all count as empty, which hides the detail button
         * and the chart. In the other branch the non-null assertion holds because the size check
         * already proved items non-null.
         */
        fun showBloodData(cardBP: ModuleTypeBP?) {

            if (bloodView.visibility != View.VISIBLE) {
                showLayout(true)
            }


            if ((cardBP?.items?.size ?: 0) == 0) {
                emptyText.visibility = View.VISIBLE
                bloodDetailBtn.visibility = View.GONE
                bloodPressureLayout.visibility = View.GONE
            } else {
                emptyText.visibility = View.GONE
                bloodDetailBtn.visibility = View.VISIBLE
                bloodPressureLayout.visibility = View.VISIBLE
                BloodPressureChatUtils.combineChartData(activity, mCombinedChart, cardBP!!.items)

            }

        }

        fun showLayout(visible: Boolean) {
            bloodView.visibility = if (visible) View.VISIBLE else View.GONE
        }

    }


    /**
     * type is the item type passed by the activity; 3 gives the colitis title and any other value
     * gives the Crohn title.
     */
    class ColitisHolder(var activity: MyBodyManageActivity, private val colitisView: View, var type: Int) {

        private val colitisTipText = colitisView.findViewById<TextView>(R.id.colitisTipText)
        private val colitisDiseaseBtn = colitisView.findViewById<TextView>(R.id.colitisDiseaseBtn)
        private val colitisUploadTipText = colitisView.findViewById<TextView>(R.id.colitisUploadTipText)
        private val colitisUploadBtn = colitisView.findViewById<View>(R.id.colitisUploadBtn)

        private val colitisGaugeBtn = colitisView.findViewById<TextView>(R.id.colitisGaugeBtn)

        private val colitisGaugeTipText = colitisView.findViewById<TextView>(R.id.colitisGaugeTipText)
        private val colitisGaugeList = colitisView.findViewById<RecyclerView>(R.id.colitisGaugeList)
        private val colitisNoData = colitisView.findViewById<LinearLayout>(R.id.colitisNoData)


        init {

            colitisTipText.text = if (type == 3) "溃疡性结肠炎" else "克罗恩"
            // The tags carry type to onClick, which reads it back through toString and toInt.
            colitisDiseaseBtn.tag = type
            colitisDiseaseBtn.setOnClickListener(activity)
            colitisGaugeBtn.tag = type
            colitisGaugeBtn.setOnClickListener(activity)

            // Under the hard-coded package name, the upload button and the evaluation list are
            // hidden and get no listener or layout manager. showData checks the list's visibility
            // so it does not build rows in that case.
            if (activity.packageName == "com.bellalia.medicalcircle") {
                colitisUploadBtn.visibility = View.GONE
                colitisGaugeList.visibility = View.GONE
                colitisNoData.visibility = View.GONE

            } else {
                colitisUploadBtn.tag = type
                colitisUploadBtn.setOnClickListener(activity)
                colitisGaugeList.layoutManager = LinearLayoutManager(activity)
            }

        }


        /**
         * Shows the card and the upload message first. A null evaluation stops there and leaves
         * the earlier gauge text and list as they were.
         */
        fun showData(moduleTypeDP: ModuleTypeDP?, moduleTypeEvaluation: ModuleTypeEvaluation?) {
            if (colitisView.visibility != View.VISIBLE) {
                showLayout(true)
            }
            colitisUploadTipText.text = moduleTypeDP?.showMsg

            moduleTypeEvaluation ?: return

            colitisGaugeTipText.text = moduleTypeEvaluation.showMsg

            // Returns when the list was hidden in init, so no adapter is ever attached then.
            if (colitisGaugeList.visibility != View.VISIBLE)return



            if (moduleTypeEvaluation.categories == null) {
                return
            }

            // For example, two categories with 2 and 3 evaluations give 7 rows: a title, 2 items,
            // a title, then 3 items.
            val itemList: ArrayList<ItemViewType> = ArrayList()

            // view type 0: category title, 1: evaluation item
            for (category in moduleTypeEvaluation.categories) {
                itemList.add(ItemViewType(0, category.categoryTitle))
                moduleTypeEvaluation.categories?.apply {
                    category.evaluations.forEach {

                        val item = ItemViewType(1, it)
                        itemList.add(item)
                    }
                }

            }

            // The no-data view appears only when the flattened list is empty, as with an empty
            // categories list. A null categories value returned earlier and left this view
            // unchanged.
            colitisNoData.visibility = if (itemList.size > 0) View.GONE else View.VISIBLE

            // A new adapter is set on every call, replacing the rows from earlier responses.
            colitisGaugeList.adapter = ColitisDetailAdapter(activity, itemList)

        }

        fun showLayout(visible: Boolean) {
            colitisView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }


}
