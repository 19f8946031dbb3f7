/*
 * Drives a RecyclerView for building or editing a medicine scheme: one header row, one row per
 * drug in mMedicalList, then one footer row. The header writes the scheme name, the
 * personal-or-union type and the owning union into mMedicalCaseModel. On a header bind where the
 * model has no union name, it fetches the unions the doctor manages so the first one can serve as
 * a default. The footer opens drug selection, and a medicalType of 1 makes every row read-only.
 * The host passes edited-regimen results to updateItemDrugDes and calls checkCreateCase to
 * validate the data and build the JSON request body.
 */
package com.bellalia.doctorunion.views.adapters.medicine

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.utils.ToastUtil
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.model.MedicalCaseModel
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo
import com.bellalia.doctorunion.activity.MyUnionsActivity
import com.bellalia.mediecinelibraryrealizedoctor.adapter.AddMedicalCaseItemHolder
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths

import bellalia.aspectjx.track.trackInfo

import org.json.JSONObject

class AddMedicalCaseAdapter(var mActivity: Activity,
                            var mMedicalList: ArrayList<AddMedicalCaseItemModel>,
                            var medicalType: Int) : BaseRecyclerAdapter() {
    companion object {
        /**
         * Passed to startActivityForResult when the union row in the header is tapped; nothing in
         * this adapter reads the result that comes back.
         */
        const val REQUEST_CHOOSE_UNION = 109
        /**
         * getItemViewType and onCreateViewHolder compare against the literal values 0, 1 and 2,
         * not these names, so the two must stay in step.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }

    /**
     * Shared state. The header's watcher and radio listener change it in place, the footer and
     * checkCreateCase read it, and it is public so the host can fill or replace it.
     */
    var mMedicalCaseModel = MedicalCaseModel("1")
    /**
     * Becomes true when the model already has a union name or a union request succeeds. If the
     * request fails it stays false, so the next header bind tries again.
     */
    private var isRequestUnions = false
    /**
     * First union returned by requestUnions, used when the user switches to the union type before
     * picking one.
     */
    private var mDefaultUnion: DoctorUnionInfo? = null

    /**
     * Drug whose regimen edit was started most recently; updateItemDrugDes writes the returned
     * description into it.
     */
    private var mEditDrug: AddMedicalCaseItemModel? = null

    override fun getItemCount(): Int {
        // Two extra rows for the header and footer, so an empty list still shows 2 rows.
        return mMedicalList.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 drugs itemCount is 5: position 0 is the header, 4 is the footer, and 1 to 3 are
        // drugs.
        return if (position == 0) 0 else if (position == itemCount - 1) 2 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.activity_add_medical_case_header, parent, false)
            // Writing every edit back into the model keeps the name across rebinds, because
            // dealHeader always resets the text from the model.
            val textWatcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    mMedicalCaseModel.schemeName = s.toString()
                }
            }
            return HeaderHolder(view, mActivity, textWatcher)
        }

        if (viewType == 1) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.activity_add_medical_case_item, parent, false)
            return AddMedicalCaseItemHolder(view, mActivity)
        }
        // Any view type other than 0 or 1 falls through to the footer.
        val view = LayoutInflater.from(mActivity).inflate(R.layout.activity_add_medical_case_footer, parent, false)
        return FooterHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) {
            dealHeader(holder)
        } else if (holder is AddMedicalCaseItemHolder) {
            dealItem(holder, position)
        } else if (holder is FooterHolder) {
            dealFooter(holder)
        }
    }


    private fun dealHeader(holder: HeaderHolder) {
        // setText also fires the watcher, which stores the same text back, so the model is left
        // unchanged.
        holder.mCaseNameEdit.setText(mMedicalCaseModel.schemeName)
        holder.mGroupNameText.text = mMedicalCaseModel.unionName
        if (!isRequestUnions) {
            if (!TextUtils.isEmpty(mMedicalCaseModel.unionName))
                isRequestUnions = true
            else
                requestUnions()
        }

        // Read-only when medicalType is 1, or for a union scheme ("2") where manager is "0". Every
        // other case gets the editable radio group.
        if (medicalType == 1) {
            onlyDisplayHeader(holder)
        } else {
            if ("2" == mMedicalCaseModel.schemeType && "0" == mMedicalCaseModel.manager) {
                onlyDisplayHeader(holder)
            } else {
                editableHeader(holder)
                // Choosing the union type with no union set copies the default union. If the union
                // request has not returned yet, mDefaultUnion is null, ownerId stays empty, and
                // checkCreateCase later rejects the scheme.
                holder.mTypeGroupRadio.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.type_group_check) {
                        mMedicalCaseModel.schemeType = "2"
                        holder.mGroupLayout.visibility = View.VISIBLE

                        if (TextUtils.isEmpty(mMedicalCaseModel.unionName)) {
                            mMedicalCaseModel.ownerId = mDefaultUnion?.id
                            mMedicalCaseModel.unionName = mDefaultUnion?.name
                            holder.mGroupNameText.text = mMedicalCaseModel.unionName
                        }
                    } else {
                        // Switching to personal keeps ownerId and unionName. checkCreateCase
                        // ignores them for type "1" and sends the current user id instead.
                        mMedicalCaseModel.schemeType = "1"
                        holder.mGroupLayout.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Replaces the radio group with fixed text. A union row stays visible but disabled, so a tap
     * cannot open the union picker.
     */
    private fun onlyDisplayHeader(holder: HeaderHolder) {
        holder.mCaseNameEdit.isEnabled = false

        holder.mTypeGroupRadio.visibility = View.GONE
        holder.mTypeGroupText.visibility = View.VISIBLE
        if ("1" == mMedicalCaseModel.schemeType) {
            holder.mTypeGroupText.text = "个人"
            holder.mGroupLayout.visibility = View.GONE
        } else {
            holder.mTypeGroupText.text = "医患之家"
            holder.mGroupLayout.visibility = View.VISIBLE
            holder.mGroupLayout.isEnabled = false
        }
    }

    /**
     * Shows the radio group checked to match the model's current schemeType, so the editable state
     * mirrors the saved choice.
     */
    private fun editableHeader(holder: HeaderHolder) {
        holder.mCaseNameEdit.isEnabled = true

        holder.mTypeGroupRadio.visibility = View.VISIBLE
        holder.mTypeGroupText.visibility = View.GONE
        if ("1" == mMedicalCaseModel.schemeType) {
            holder.mTypePersonCheck.isChecked = true
            holder.mGroupLayout.visibility = View.GONE
        } else {
            holder.mTypeGroupCheck.isChecked = true
            holder.mGroupLayout.visibility = View.VISIBLE
        }
    }

    private fun dealFooter(holder: FooterHolder) {
        if (medicalType == 1) {
            holder.mAddMedicalBtn.visibility = View.GONE
            // The warning appears only for a read-only union scheme whose manager flag is not "1".
            if ("1" == mMedicalCaseModel.schemeType || "1" == mMedicalCaseModel.manager) {
                holder.mWarmTipText.visibility = View.GONE
            } else {
                holder.mWarmTipText.visibility = View.VISIBLE
                holder.mWarmTipText.text = "注意事项：你不是" + mMedicalCaseModel.unionName + "医患之家的管理员，不能修改该方案"
            }
        } else {
            holder.mWarmTipText.visibility = View.GONE

            holder.mAddMedicalBtn.visibility = View.VISIBLE
            holder.mAddMedicalBtn.setOnClickListener {
                trackInfo(it, "方案编辑页", "添加药品按钮")
                // Personal schemes open the drug picker with service type 10. Union schemes use 11
                // and also pass the union id and name. The chosen drugs come back to the host
                // activity, not to this adapter.
                if ("1" == mMedicalCaseModel.schemeType) {
                    HealthPlanPaths.ActivitySelectDrugActivity.create()
                            .setDrugSelectMode(2)
                            .setDrugSelectServiceType(10)
                            .start(mActivity)
                } else {
                    HealthPlanPaths.ActivitySelectDrugActivity.create()
                            .setDrugSelectMode(2)
                            .setDrugSelectServiceType(11)
                            .setKey_union_id(mMedicalCaseModel.ownerId)
                            .setKey_union_name(mMedicalCaseModel.unionName)
                            .start(mActivity)
                }
            }
        }
    }


    private fun dealItem(holder: AddMedicalCaseItemHolder, position: Int) {
        // Drug rows are offset by one for the header. With 3 drugs, position 3 is the last drug
        // row and the only one that gets the last-line flag.
        holder.showLastLine(position == mMedicalList.size)
        val media = mMedicalList[position - 1]
        media.needDisplayRx = false
        holder.dealItem(media, medicalType, object : AddMedicalCaseItemHolder.DrugItemOperateInter {
            override fun operate(num: Int) {
                // A count of zero or less removes this drug. A full refresh is used because every
                // later row and the footer shift up by one.
                if (num <= 0) {
                    mMedicalList.remove(media)
                    notifyDataSetChanged()
                }
            }

            override fun editRegular() {
                // Recorded so that a later updateItemDrugDes call knows which drug the returned
                // regimen belongs to.
                mEditDrug = media
            }
        })
    }

    fun updateItemDrugDes(data: Intent?) {
        AddMedicalCaseItemUtils.updateItemDrugDes(data, mEditDrug)
        notifyDataSetChanged()
    }

    /**
     * Returns "" on every failure, so callers treat an empty result as "do not submit". The checks
     * run in order: name, then the union owner for type "2", then at least one drug. Only the
     * first failing check shows a toast.
     */
    fun checkCreateCase(schemeId: String?): String {
        if (TextUtils.isEmpty(mMedicalCaseModel.schemeName)) {
            ToastUtil.showToast(mActivity.application, "请填写方案名称")
            return ""
        } else if ("2" == mMedicalCaseModel.schemeType && TextUtils.isEmpty(mMedicalCaseModel.ownerId)) {
            ToastUtil.showToast(mActivity.application, "请选择所属医患之家")
            return ""
        } else if (mMedicalList.size == 0) {
            ToastUtil.showToast(mActivity.application, "请添加药品")
            return ""
        } else {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("schemeName", mMedicalCaseModel.schemeName)
                // A non-empty schemeId adds "id", which marks the body as an update of an existing
                // scheme. Without it the body has no id.
                if (!TextUtils.isEmpty(schemeId)) {
                    jsonObject.put("id", schemeId)
                }
                if ("2" == mMedicalCaseModel.schemeType) {
                    jsonObject.put("ownerId", mMedicalCaseModel.ownerId)
                    jsonObject.put("schemeType", "2")
                } else {
                    // A personal scheme is owned by the logged-in user, whatever ownerId the model
                    // still holds.
                    jsonObject.put("ownerId", DcUserDB.getUserId())
                    jsonObject.put("schemeType", "1")
                }
                jsonObject.put("details", AddMedicalCaseItemUtils.toJson(mMedicalList))
                return jsonObject.toString()
            } catch (e: Exception) {
                return ""
            }
        }
    }

    private fun requestUnions() {
        // POSTs to the endpoint that lists the unions this doctor manages.
        val builder = RequestBean.builder().setMethod("POST").setUrl("doctor-union/unions/manager")
        DcNet.with(mActivity).doAsynRequest(builder, object : NormalResponseCallback<List<DoctorUnionInfo>>() {
            override fun onSuccessful(code: String?, data: List<DoctorUnionInfo>?) {
                // Set on any success, even an empty list, so an empty reply is not requested
                // again. A non-empty reply takes the first union and rebinds so the header can use
                // it.
                isRequestUnions = true
                if (data.isNullOrEmpty().not()) {
                    mDefaultUnion = data!![0]
                    notifyDataSetChanged()
                }
            }

            // A failure leaves isRequestUnions false, so the next header bind sends the request
            // again.
            override fun onFailure(i: Int, s: String?, s1: String?, responseBean: ResponseBean<List<DoctorUnionInfo>>?) {

            }
        })
    }

    class HeaderHolder(itemView: View, activity: Activity, schemeNameWatcher: TextWatcher) : RecyclerView.ViewHolder(itemView) {
        var mCaseNameEdit: EditText = itemView.findViewById(R.id.case_name_edit)
        var mTypeGroupText: TextView = itemView.findViewById(R.id.type_group_text)
        var mTypeGroupRadio: RadioGroup = itemView.findViewById(R.id.type_group_radio)
        var mTypeGroupCheck: RadioButton = itemView.findViewById(R.id.type_group_check)
        var mTypePersonCheck: RadioButton = itemView.findViewById(R.id.type_person_check)

        var mGroupLayout: View = itemView.findViewById(R.id.group_layout)
        var mGroupNameText: TextView = itemView.findViewById(R.id.group_name_text)

        init {
            // The watcher is added once, when the holder is created, so reusing the holder does
            // not stack duplicate watchers.
            mCaseNameEdit.addTextChangedListener(schemeNameWatcher)
            // Opens MyUnionsActivity for a result using REQUEST_CHOOSE_UNION. Applying the chosen
            // union to mMedicalCaseModel is left to whoever handles that result.
            mGroupLayout.setOnClickListener {
                val intent = Intent(activity, MyUnionsActivity::class.java)
                activity.startActivityForResult(intent, REQUEST_CHOOSE_UNION)
            }
        }

    }

    /**
     * Holds the add-drug button and the warning text. dealFooter shows one or the other depending
     * on medicalType.
     */
    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAddMedicalBtn = itemView.findViewById<TextView>(R.id.add_medical_btn)
        var mWarmTipText = itemView.findViewById<TextView>(R.id.warm_tip_text)
    }
}
