/*
 * Shows a checklist of clinical signs fetched for one disease id and returns the user's choices to
 * the calling screen. onCreate binds the views, wires the back and confirm buttons, then posts the
 * request. The success callback fills mAdapterList, builds the adapter, preselects the choices
 * passed in through the "clinicals" extra, and only then attaches the adapter. Earlier choices
 * that are missing from the fetched list go into the free-text "other" box, and its checkbox is
 * ticked. Confirm sends the other text, followed by the adapter's selected items, back as the
 * "selectClinical" string list with RESULT_OK.
 */
package com.bellalia.profile.patient.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.profile.R
import com.bellalia.profile.common.PSCommonUtils
import com.bellalia.profile.common.activity.BaseActivity
import com.bellalia.profile.patient.adapter.ChooseClinicalAdapter
import org.json.JSONObject

class ChooseClinicalActivity : BaseActivity() {
    private lateinit var refresh: RecyclerView
    private var mAdapter: ChooseClinicalAdapter? = null
    private lateinit var otherEdit: EditText
    private lateinit var otherCheck: CheckBox

    /**
     * Backing list shared with the adapter; it is filled in the request's success callback before
     * the adapter is created over it.
     */
    private var mAdapterList: ArrayList<String> = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_clinical)
        // initView must run first, because the confirm handler and the network callback both read
        // the lateinit views it assigns.
        initView()
        setListener()
        requestNet()
    }

    fun initView() {
        (findViewById(R.id.title) as TextView).text = "选择临床表现"
        otherCheck = findViewById(R.id.checkbox) as CheckBox
        otherEdit = findViewById(R.id.otherEdit) as EditText
        refresh = findViewById(R.id.refresh) as RecyclerView
        refresh.layoutManager = LinearLayoutManager(this)
    }

    fun setListener() {
        findViewById<View>(R.id.back_btn).setOnClickListener {
            onBackPressed()
        }
        (findViewById(R.id.new_create) as TextView).run {
            visibility = View.VISIBLE
            setTextColor(ContextCompat.getColor(this@ChooseClinicalActivity, R.color.profile_editor))
            text = "确认"
            setOnClickListener {
                val returnList = ArrayList<String>()
                val otherText = otherEdit.getText().toString()
                // A ticked "other" box with blank text blocks the whole submit: the toast shows
                // and the screen stays open.
                if (otherCheck.isChecked) {
                    if (TextUtils.isEmpty(otherText)) {
                        ToastUtil.showToast(application, "您选择了其它，还没有填写内容")
                        return@setOnClickListener
                    } else {
                        returnList.add(otherText)
                    }
                }
                // mAdapter stays null until the request succeeds, so confirming before then
                // returns only the other text, or an empty list.
                if (null != mAdapter?.getSelectItem()) {
                    returnList.addAll(mAdapter?.getSelectItem()!!)
                }
                val intent = Intent()
                intent.putStringArrayListExtra("selectClinical", returnList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
    }

    fun requestNet() {
        ProgressDialogUtil.show(mDialog)
        // The same id is both the request parameter and the key looked up in the response object.
        val diseaseId = intent?.getStringExtra("diseaseId")
        val params = RequestParams.builder()
        params.putParam("diseaseIds", diseaseId)
        val request = RequestBean.builder().setMethod("POST").setParams(params).setUrl("/health/diseaseType/getIllnessByIds")
        DcNet.with(this).doAsynRequest(request, object : NormalResponseCallback<String>() {
            override fun onSuccessful(msg: String, data: String) {
                val jsonObject = JSONObject(data)
                // The data string is a JSON object whose value under the disease id is a JSON
                // array of strings; a missing key yields an empty list instead of an error.
                val list: List<String> = if (jsonObject.has(diseaseId)) {
                    JSON.parseArray(jsonObject.optString(diseaseId), String::class.java)
                } else {
                    ArrayList<String>()
                }
                mAdapterList.addAll(list)
                mAdapter = ChooseClinicalAdapter(this@ChooseClinicalActivity, mAdapterList)
                // Preselection runs before the adapter is attached, so the list first appears with
                // earlier choices already ticked; it needs mAdapterList filled and mAdapter
                // created, which the two lines above ensure.
                getSelectedFromPage()
                refresh.adapter = mAdapter
            }

            override fun onFailure(code: Int, message: String, detail: String, responseBean: ResponseBean<String>) {

            }

            override fun onFinish() {
                super.onFinish()
                // The progress dialog shown at the start of requestNet is dismissed here.
                ProgressDialogUtil.dismiss(mDialog)
            }
        })
    }

    private fun getSelectedFromPage() {
        val notContain = StringBuilder()
        // Each token is matched exactly against the fetched list. For example, fetched [A, B] with
        // tokens [A, X] ticks A and sends X to the other box.
        val clinicals = PSCommonUtils.getClinicalText(intent.getStringExtra("clinicals"))
        if (null != clinicals && clinicals.size > 0) {
            for (token in clinicals) {
                if (mAdapterList.contains(token)) {
                    mAdapter?.setSelectItem(token)
                } else {
                    // Unknown tokens are joined with "、", so "X" and "Y" become "X、Y" in
                    // the edit box.
                    if (notContain.isNotEmpty()) {
                        notContain.append("、")
                    }
                    notContain.append(token)
                }
            }
        }
        // The checkbox is ticked on entry only when some token was unmatched, so in that case it
        // always starts with non-empty text.
        if (notContain.isNotEmpty()) {
            otherEdit.setText(notContain)
            otherCheck.isChecked = true
        }
    }
}
