/*
 * Runs the first step of creating a patient profile. On the first view creation it builds the
 * form, wires its listeners and loads a patient record chosen by the "type" and "targetId"
 * arguments to prefill the fields. Location and imported history records come back through
 * onActivityResult, and an imported record reloads the form. next() checks the fields in a fixed
 * order, has the server check the ID card, and on success stores the step data in the host
 * activity's createProfile. It then swaps in the second-step fragment. The host must be a
 * CreateProfileActivity, because onAttach casts to it.
 */
package com.bellalia.profile.patient.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bellalia.common.BellaliaBaseFragment
import com.bellalia.common.utils.CheckIDCardUtil
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.dialog.OneColumnDialog
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.profile.R
import com.bellalia.profile.common.PSCommonUtils
import com.bellalia.profile.common.ProfileBirthdayDialog
import com.bellalia.profile.model.CreateProfile
import com.bellalia.profile.model.PatientInfo
import com.bellalia.profile.patient.activity.ChooseHistoryProfileActivity
import com.bellalia.profile.patient.activity.CreateProfileActivity
import com.bellalia.profile.patient.activity.ProvinceActivity

class CreateProfileFirstFragment : BellaliaBaseFragment(), View.OnClickListener {
    /**
     * Host activity set in onAttach; it supplies the shared progress dialog (mDialog), the
     * createProfile being built and the fragment manager used to move to step two.
     */
    private var mProfileActivity: CreateProfileActivity? =null
    /**
     * Cached root view; onCreateView returns it unchanged on later calls, so coming back from step
     * two keeps what was typed and does not reload the record.
     */
    private  var mRootView : View? = null   //fragment rootView
    /**
     * Id from the loaded record, passed to the history chooser; it is null until
     * requestPatientInfo succeeds.
     */
    private var patientId :String? = null
    private lateinit var nextBtn : Button
    private lateinit var importProfileText : TextView
    private lateinit var nameEdit : EditText
    private lateinit var sexText : TextView
    private lateinit var mIdentifyEdit : EditText
    private lateinit var birthdayText : TextView
    private lateinit var ageText : TextView
    private lateinit var telEdit : EditText
    private lateinit var locationText : TextView
    /**
     * Province and city are kept apart from the combined locationText because setFirstStepData
     * takes them separately; they are filled by the record load or the ProvinceActivity result.
     */
    private var province = ""
    private var city = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if any other activity hosts this fragment.
        mProfileActivity = context as CreateProfileActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mRootView != null){
            return mRootView
        }
        mRootView = inflater.inflate(R.layout.activity_create_profile_first,container,false)
        // initView must run before initListener and requestPatientInfo, since both use the
        // lateinit views it assigns.
        initView(mRootView!!)
        initListener()
        requestPatientInfo()
        // Moves focus to the non-editable import text so that no input field holds focus when the
        // form opens.
        hideSoftInput()
        return mRootView
    }

    private fun initView(contentView : View){
        importProfileText = contentView.findViewById(R.id.importProfileText)
        nameEdit = contentView.findViewById(R.id.name_value)
        sexText = contentView.findViewById(R.id.sex_value)
        mIdentifyEdit = contentView.findViewById(R.id.identify_edit)
        birthdayText = contentView.findViewById(R.id.birthday_text)
        ageText = contentView.findViewById(R.id.age_value)
        telEdit = contentView.findViewById(R.id.tel_value)
        locationText = contentView.findViewById(R.id.location_value)
        nextBtn = contentView.findViewById(R.id.nextBtn)


    }

    /**
     * 隐藏键盘
     */
    private fun hideSoftInput(){
        importProfileText.setFocusable(true)
        importProfileText.setFocusableInTouchMode(true)
        importProfileText.requestFocus()

    }

    private fun initListener(){
        importProfileText.setOnClickListener(this)
        sexText.setOnClickListener(this)
        birthdayText.setOnClickListener(this)
        locationText.setOnClickListener(this)
        nextBtn.setOnClickListener(this)
        // This watcher also fires on programmatic setText, so loading a record with an
        // 18-character ID card triggers it too.
        mIdentifyEdit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val idcard = mIdentifyEdit.text.toString()
                //身份证号码修改监听
                if (idcard.length == 18){
                    //判断是否合法
                    val msg = CheckIDCardUtil.validateIDCard(idcard)
                    if ("true" == msg){
                        // The date taken from the ID card fills both the birthday and age views.
                        val ymd = CheckIDCardUtil.getYMD(idcard)
                        ProfileBirthdayDialog.updateBirthday(birthdayText, ageText, ymd)
                    }else{
                        ToastUtil.showToast(activity?.applicationContext,msg)
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.importProfileText ->{
                // The current name and patientId go along even if the record has not loaded yet,
                // in which case patientId is null.
                val intent = Intent(mProfileActivity,ChooseHistoryProfileActivity::class.java)
                intent.putExtra("patientId",patientId)
                intent.putExtra("patientName",nameEdit.text.toString())
                startActivityForResult(intent, REQUEST_CODE_HISTORY_PROFILE)
            }
            R.id.sex_value -> {
                openSexDialog(sexText,mProfileActivity)
            }
            R.id.birthday_text -> {
                // The loop below trims characters up to ' ' from both ends. Example "  ab "
                // (length 5): i=2 sets startIndex=2; at i=3 the last char is blank, so endIndex
                // becomes 3; at i=4 char 3 is 'b', so it breaks and the result is "ab".
                val origtionStr  = birthdayText.text.toString()
                var str = ""
                var flag = false
                var startIndex = 0
                var endIndex = origtionStr.length-1

                for (i in 0..endIndex){
                    if (!flag){
                        //从前往后找
                        if (origtionStr[i] > ' '){
                            flag = true
                            startIndex = i
                        }
                    }else {
                        //从后往前找
                        if (origtionStr[endIndex] > ' '){
                            break
                        }
                        endIndex--
                    }
                }

                // 全为空白字符时结果为空串
                str = if (flag) origtionStr.subSequence(startIndex,endIndex+1).toString() else ""

                // The trimmed text is passed as the dialog's starting value, and the dialog writes
                // the pick back into birthdayText and ageText.
                ProfileBirthdayDialog.showBirthdayDialog(mProfileActivity, birthdayText,ageText,str)
            }
            R.id.location_value -> {
                val intent = Intent(mProfileActivity, ProvinceActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_LOCATION)
            }
            R.id.nextBtn ->{
                //点击下一步
                next()

            }
        }

    }

    /**
     * Returns without showing anything when there is no context; the dialog itself is built with
     * mProfileActivity, not with the parameter.
     */
    private fun openSexDialog(sexText: TextView, context: FragmentActivity?) {
        if(context == null) {
            return
        }
        val dialog = OneColumnDialog(mProfileActivity, R.array.sexArray)
        dialog.show()
        dialog.setOnSelectedItemListener(object : OneColumnDialog.OnSelectedItemListener{
            override fun onSelectedItem(id: Int, sexStr: String?) {
                // id is the zero-based position in sexArray, and +1 maps it to showSex's codes:
                // position 0 becomes 1 (男), position 1 becomes 2 (女).
                showSex(sexText,id+1)
            }

        })
    }

    private fun showSex(sexText: TextView, sexId: Int) {
        when (sexId) {
            1 -> sexText.text = "男"
            2 -> sexText.text = "女"
            else -> sexText.text = ""
        }
    }

    /**
     * Joins the parts with no separator and skips empty ones, so province "A" with an empty city
     * shows "A".
     */
    private fun setAreaStr() {
        val sb = StringBuilder()
        if(!TextUtils.isEmpty(province)) {
            sb.append(province)
        }
        if(!TextUtils.isEmpty(city)) {
            sb.append(city)
        }
        locationText.text = sb.toString()
    }

    /**
     * Each check runs in form order, and the first one that fails stops the method, so later
     * fields are not checked.
     */
    private fun next(){

        val name = nameEdit.text.toString()
        if(!PSCommonUtils.checkPatientName(mProfileActivity?.application, name)) {
            return
        }
        val sex = sexText.text.toString()
        if(!PSCommonUtils.checkPatientInfoSex(mProfileActivity?.application,sex)) {
            return
        }
        val idcard = mIdentifyEdit.text.toString()
        if(!PSCommonUtils.checkPatientInfoID(mProfileActivity?.application,idcard)) {
            return
        }
        val birtday = birthdayText.text.toString()
        if(!PSCommonUtils.checkPatientInfoBirthday(mProfileActivity?.application,birtday)) {
            return
        }
        val phone = telEdit.text.toString()
        if(!PSCommonUtils.checkPatientInfoPhone(mProfileActivity?.application,phone)) {
            return
        }
        val locaiton = locationText.text.toString()
        if(!PSCommonUtils.checkPatientInfoArea(mProfileActivity?.application,locaiton)) {
            return
        }

        //身份证校验
        val pd = if (mProfileActivity != null) mProfileActivity?.mDialog else null
        // The shared dialog is shown here and dismissed in onFinish.
        ProgressDialogUtil.show(pd)
        // The server-side ID card check runs only after every local check has passed.
        val build = RequestBean.builder()
                .setMethod("GET")
                .putParam("idCard",idcard)
                .setUrl("/medicalrecord/patientRecord/checkIDCard")
        DcNet.with(this)
                .doAsynRequest(build,object : NormalResponseCallback<String>(){
                    override fun onFinish() {
                        super.onFinish()
                        ProgressDialogUtil.dismiss(mProfileActivity?.mDialog)
                    }



                    override fun onFailure(errno: Int, error: String, errmsg: String, bean: ResponseBean<String>) {
                        // On failure only the error is shown; the form stays as it is and no step
                        // data is stored.
                        ToastUtil.showToast(mProfileActivity?.applicationContext,error)
                    }

                    override fun onSuccessful(result: String, data: String?) {
                        // createProfile is still null if the initial record load failed, so a new
                        // one is created before the step data is stored.
                        if(mProfileActivity?.createProfile == null) {
                            mProfileActivity?.createProfile = CreateProfile()
                        }
                        // Stores the province and city fields, not the text shown in locationText.
                        mProfileActivity?.createProfile?.setFirstStepData(name,sex,idcard,birtday,phone,province,city)

                        // Step two opens only after the server accepts the ID card.
                        addSecondFragment()
                    }


                })

    }


    private fun addSecondFragment() {
        val transaction = mProfileActivity?.supportFragmentManager?.beginTransaction()
        val  step_1 = CreateProfileSecondFragment.newInstance()

        // Replace plus the back stack entry lets Back return here, and the cached mRootView brings
        // back the entered values.
        transaction?.replace(R.id.containerView,step_1,"secondStep")
        transaction?.addToBackStack("secondStep")
        transaction?.commit()
    }

    companion object {
        /**
         * Request codes tell the two launched activities' results apart in onActivityResult.
         */
        const val REQUEST_CODE_LOCATION = 100
        const val REQUEST_CODE_HISTORY_PROFILE = 101

        /**
         * Puts type and targetId in the arguments Bundle, which requestPatientInfo reads; an
         * instance made some other way sends null for both.
         */
        fun newInstance(type: String,targetId: String): CreateProfileFirstFragment {
            val result = CreateProfileFirstFragment()
            val b = Bundle()
            b.putString("type", type)
            b.putString("targetId", targetId)
            result.arguments = b
            return result
        }
    }

    private fun requestPatientInfo() {
        ProgressDialogUtil.show(mProfileActivity?.mDialog)
        val type = arguments?.getString("type")
        val targetId = arguments?.getString("targetId")
        val requestbuilder = RequestParams.builder()
        requestbuilder.putParam("type", type)
        requestbuilder.putParam("targetId", targetId)
        val builder = RequestBean.builder()
                .setMethod("GET")
                .setParams(requestbuilder)
                .setUrl("/medicalrecord/patientRecord/getPatientRecordInfo")
        DcNet.with(this).doAsynRequest(builder, object : NormalResponseCallback<CreateProfile>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mProfileActivity?.mDialog)
            }
            override fun onFailure(errno: Int, error: String, errmsg: String,
                                   bean: ResponseBean<CreateProfile>) {
                ToastUtil.showToast(mProfileActivity?.applicationContext,error)
            }

            override fun onSuccessful(result: String, data: CreateProfile) {
                // Replaces the activity's createProfile with the loaded object, so any earlier
                // step data held there is dropped.
                mProfileActivity?.createProfile = data
                val patientBaseInfo : PatientInfo = data.patientBaseInfo
                patientId = patientBaseInfo.id
                nameEdit.setText(patientBaseInfo.name)
                sexText.text = PSCommonUtils.getSex(patientBaseInfo.sex)
                // Set before the birthday, so if the watcher fills the birthday from this ID card,
                // the record's own birthday below overwrites it.
                mIdentifyEdit.setText(patientBaseInfo.cardNumber)
                ProfileBirthdayDialog.showBirthdayAndAge(patientBaseInfo.birthday, birthdayText, ageText)
                telEdit.setText(patientBaseInfo.telephone)
                if ("0" == patientBaseInfo.relatedType) { // relatedType 为 "0" 时手机号不可修改
                    // Nothing in this fragment enables the field again, so it stays disabled even
                    // after another record is imported.
                    telEdit.setEnabled(false)
                }
                // Null or empty province or city becomes "", so the joined text never contains
                // "null".
                province = if (TextUtils.isEmpty(patientBaseInfo.province)) "" else patientBaseInfo.province
                city = if (TextUtils.isEmpty(patientBaseInfo.city)) "" else  patientBaseInfo.city
                locationText.text = province+city
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; any non-null data with this code updates the location.
        if(requestCode == REQUEST_CODE_LOCATION && data !=null) {
            province = data.getStringExtra("province")
            city = data.getStringExtra("city")
            setAreaStr()
        }else if(requestCode == REQUEST_CODE_HISTORY_PROFILE) {
            var recordId : String? = null
            if(data != null) {
                recordId = data.getStringExtra("recordId")
            }
            if(!TextUtils.isEmpty(recordId)) {   // 导入了新的档案，刷新页面
                // Rewriting the arguments makes every later reload use the imported record; if the
                // fragment has no arguments, nothing is stored and the request goes out without
                // type or targetId.
                arguments?.putString("type","1") // 用导入的档案的id  重新获取数据
                arguments?.putString("targetId",recordId)
                requestPatientInfo()
            }
        }
    }

}
