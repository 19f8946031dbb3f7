/*
 * Drives the third step of profile creation on a view passed in from outside, without being a
 * Fragment itself. initData copies the activity's createProfile into pickers and text fields. The
 * user edits them through one-column wheel dialogs, a disease category activity and a clinical
 * picker. The disease choice returns through onEventMainThread. The clinical choice returns
 * through onActivityResult, which the second-step fragment must forward because it starts that
 * activity. onClickThirdSubmit writes every value back to createProfile and sends the create
 * request once the record list hands over its therapy entries.
 */
package com.bellalia.profile.patient.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bellalia.common.CommEvent
import com.bellalia.common.diseasetag.activity.SelectDiseaseCatActivity
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.dialog.OneColumnDialog
import com.bellalia.profile.R
import com.bellalia.profile.common.PSCommonUtils
import com.bellalia.profile.common.widget.ProfileRecordListView
import com.bellalia.profile.model.TherapyProcess
import com.bellalia.profile.patient.activity.ChooseClinicalActivity
import com.bellalia.profile.patient.activity.CreateProfileActivity

/**
 * Implements only a click listener; results of activities it starts reach the given fragment, not
 * this object.
 */
class CreateProfileThirdFragment(
    var mActivity: CreateProfileActivity?,
    var fragment: CreateProfileSecondFragment,
    var contentView: View
) : View.OnClickListener {
    companion object {
        /**
         * Marks a result as coming from the clinical picker; any other request code goes to the
         * record list.
         */
        const val REQUEST_CODE_CLINICAL = 300
    }



     private lateinit var nationText: TextView
     private lateinit var marriageText: TextView
     private lateinit var educationText: TextView
     private lateinit var professionText: TextView
     private lateinit var bloodText: TextView
     private lateinit var pregnancyLayout: View
     private lateinit var pregnancyText: TextView
     private lateinit var receptionText: TextView
     private lateinit var diseaseText: TextView
     private lateinit var clinicalText: TextView
     private lateinit var addRecordText: TextView
     private lateinit var diseaseMoreEdit: EditText
     private lateinit var recordRecycler: ProfileRecordListView

     /**
      * Only id and name are filled. It stays null until a disease is restored or chosen, and while
      * it is null the clinical picker is refused.
      */
     private var diseaseTag: DiseaseTagTreeResponse.DiseaseTag? = null
     /**
      * Replaced as a whole when the picker returns and when the disease changes, so it never mixes
      * picks from two diseases.
      */
     private var selectClinical = ArrayList<String>()

    /**
     * Runs during construction, so contentView must already hold every looked-up id; a missing id
     * leaves a lateinit field unusable.
     */
    init {
        initView(contentView)
        initListener()
    }

    private fun initView(rootView: View) {
        nationText = rootView.findViewById(R.id.nationText)
        marriageText = rootView.findViewById(R.id.marriageText)
        educationText = rootView.findViewById(R.id.educationText)
        professionText = rootView.findViewById(R.id.professionText)
        bloodText = rootView.findViewById(R.id.bloodText)
        pregnancyLayout = rootView.findViewById(R.id.pregnancyLayout)
        pregnancyText = rootView.findViewById(R.id.pregnancyText)
        receptionText = rootView.findViewById(R.id.receptionText)
        diseaseText = rootView.findViewById(R.id.diseaseText)
        clinicalText = rootView.findViewById(R.id.clinicalText)
        addRecordText = rootView.findViewById(R.id.addRecordText)
        diseaseMoreEdit = rootView.findViewById(R.id.diseaseMoreEdit)
        recordRecycler = rootView.findViewById(R.id.recordRecycler)
    }

    fun initData() {
        val profile = mActivity?.createProfile?.patientBaseInfo
        // The pregnancy row shows only for sex code "2", but pregnancyText is still submitted when
        // the row is hidden.
        pregnancyLayout.visibility = if ("2" == profile?.sex) View.VISIBLE else View.GONE
        profile?.let {
            nationText.text = it.people
            marriageText.text = PSCommonUtils.getMarriage(it.marryFlag)
            educationText.text = it.culture
            professionText.text = it.profession
            bloodText.text = it.bloodType
            pregnancyText.text = it.pregnancy
        }
        receptionText.text = mActivity?.createProfile?.reception
        val diseaseId = mActivity?.createProfile?.diseaseId
        // The disease is restored only when both id and name are non-empty; otherwise diseaseTag
        // stays null and the saved clinical list is not restored either.
        if (!TextUtils.isEmpty(diseaseId)) {
            val diseaseName = mActivity?.createProfile?.diseaseName
            if (!TextUtils.isEmpty(diseaseName)) {
                diseaseTag = DiseaseTagTreeResponse.DiseaseTag()
                diseaseTag?.id = mActivity?.createProfile?.diseaseId
                diseaseTag?.name = mActivity?.createProfile?.diseaseName
                diseaseText.text = diseaseTag?.name
                mActivity?.createProfile?.clinicalList?.let {
                    // Appends to whatever selectClinical already holds.
                    selectClinical.addAll(it)
                    clinicalText.text = PSCommonUtils.setClinicalText(selectClinical)
                }
            }
        }
        diseaseMoreEdit.setText(mActivity?.createProfile?.treatment)
        recordRecycler.addItems(fragment, mActivity?.createProfile?.therapyProcessList)
    }

    private fun initListener() {
        nationText.setOnClickListener(this)
        marriageText.setOnClickListener(this)
        educationText.setOnClickListener(this)
        professionText.setOnClickListener(this)
        bloodText.setOnClickListener(this)
        pregnancyText.setOnClickListener(this)
        receptionText.setOnClickListener(this)
        diseaseText.setOnClickListener(this)
        clinicalText.setOnClickListener(this)
        addRecordText.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nationText -> openWheelDialog(nationText, R.array.nationArray)
            R.id.marriageText -> openWheelDialog(marriageText, R.array.marriageArray)
            R.id.educationText -> openWheelDialog(educationText, R.array.pp_educationArray)
            R.id.professionText -> openWheelDialog(professionText, R.array.professionArray)
            R.id.bloodText -> openWheelDialog(bloodText, R.array.bloodArray)
            R.id.pregnancyText -> openWheelDialog(pregnancyText, R.array.pregnancyArray)
            R.id.receptionText -> openWheelDialog(receptionText, R.array.treatmentArray)
            R.id.diseaseText -> {
                // An empty list means nothing is preselected; the chosen tag comes back through
                // onEventMainThread, not a result.
                val diseaseTags = ArrayList<DiseaseTagTreeResponse.DiseaseTag>()
                SelectDiseaseCatActivity.start(mActivity, diseaseTags, 1, false)
            }
            R.id.clinicalText -> {
                // Clinical options are looked up by disease id, so a toast asks for a disease
                // first.
                if (diseaseTag == null) {
                    ToastUtil.showToast(mActivity, "请选择疾病诊断")
                    return
                }
                val intent = Intent(mActivity, ChooseClinicalActivity::class.java)
                // The current joined text is sent so the picker can mark the existing choices.
                intent.putExtra("clinicals", clinicalText.text.toString())
                intent.putExtra("diseaseId", diseaseTag?.id)
                // Started from the fragment, so the result lands in its onActivityResult and must
                // be forwarded to this class.
                fragment.startActivityForResult(intent, REQUEST_CODE_CLINICAL)
            }
            R.id.addRecordText -> {
                recordRecycler.addItem(fragment)
            }
        }
    }

    fun onClickThirdSubmit() {
        // Nothing is saved here; data is written and the request sent only when the list calls
        // getTherapyList with its rows.
        recordRecycler.setRecordCallback(object : ProfileRecordListView.ProfileRecordCallback{
            override fun getTherapyList(list: List<TherapyProcess>?) {
                // Marriage text is turned back into a code, mirroring getMarriage in initData; the
                // other fields are sent as displayed text.
                mActivity?.createProfile?.setThirdStepData(nationText.text.toString(),
                    PSCommonUtils.setMarriage(marriageText.text.toString()),
                    educationText.text.toString(),professionText.text.toString(),bloodText.text.toString(),
                    pregnancyText.text.toString(),receptionText.text.toString(),diseaseTag?.id, diseaseTag?.name,
                    selectClinical, list, diseaseMoreEdit.text.toString())
                mActivity?.requestCreateProfile()
            }
        })
    }

    private fun openWheelDialog(textView: TextView, arrRes: Int) {
        // With no activity no dialog opens. The picked string replaces the field text and the
        // index is ignored.
        mActivity?.let {
            val dialog = OneColumnDialog(it, arrRes)
            dialog.show()
            dialog.setOnSelectedItemListener(object : OneColumnDialog.OnSelectedItemListener {
                override fun onSelectedItem(index: Int, data: String?) {
                    textView.text = data
                }
            })
        }
    }

    /**
     * Handles any CommEvent. It takes the first tag stored in CommonUtils, and it clears the
     * clinical choice even when no tag is found.
     */
    fun onEventMainThread(event: CommEvent) {
        val list = CommonUtils.getDiseaseTag()
        if (list != null && list.size > 0) {
            diseaseTag = list[0]
            diseaseText.text = diseaseTag?.name
        }
        clinicalText.text = ""
        selectClinical = ArrayList()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CLINICAL) {
            // If data is null or lacks the extra, the previous selection is kept; resultCode is
            // not checked.
            val clinicals = data?.getStringArrayListExtra("selectClinical")
            clinicals?.let {
                this.selectClinical = it
                clinicalText.text = PSCommonUtils.setClinicalText(selectClinical)
            }
        } else {
            // Other codes belong to activities started by record rows through the fragment.
            recordRecycler.onActivityResult_2(requestCode, resultCode, data)
        }
    }
}
