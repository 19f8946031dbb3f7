/*
 * Binds a list of HistoryProfile records to RecyclerView rows and keeps at most one record
 * selected. Each bind first resets the row's reusable views. The record's status code then picks
 * which timestamp and label to show, and whether a refusal reason appears. Tapping a row toggles
 * the selection and redraws every row so only one checkbox stays checked, and callers read the
 * choice back through getSelectItem.
 */
package com.bellalia.profile.patient.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.TimeUtils
import com.bellalia.profile.R
import com.bellalia.profile.model.HistoryProfile
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths

class ChooseHistoryProfileAdapter(var context: Context, var mAdapterList: ArrayList<HistoryProfile>) : BaseRecyclerAdapter() {


    /**
     * The single chosen record, or null when none is chosen; it is compared with == against each
     * bound record, so tapping the same record again clears it.
     */
    private var selectModel: HistoryProfile? = null
    /**
     * Inserted before the fixed suffix in every row's patient-name text; a change made through
     * setPatient only shows when rows are next bound.
     */
    private var mPatientName: String? = "";

    fun getItem(position: Int): HistoryProfile {
        return mAdapterList[position]
    }

    fun getSelectItem(): HistoryProfile? {

        return selectModel
    }

    fun setPatient(patientName: String?) {
        this.mPatientName = patientName;
    }

    override fun getItemCount(): Int {
        return mAdapterList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.activity_choose_history_profile_item, parent, false)
        return QuickRecyclerHolder.getRecyclerHolder(context, view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as QuickRecyclerHolder
        val model = mAdapterList[position]

        //医生信息
        val doctorNameTipText = holder.getView(R.id.doctorNameTipText) as TextView
        val doctorNameText = holder.getView(R.id.doctorNameText) as TextView
        // An empty or null doctor name hides both the label and the value, so no bare label is
        // left behind.
        if (TextUtils.isEmpty(model.doctorName)) {
            doctorNameTipText.visibility = View.GONE
            doctorNameText.visibility = View.GONE
        } else {
            doctorNameTipText.visibility = View.VISIBLE
            doctorNameText.visibility = View.VISIBLE
            doctorNameText.text = model.doctorName
        }

        //原因
        val refuseTipText = holder.getView(R.id.refuseTipText) as TextView
        val refuseText = holder.getView(R.id.refuseText) as TextView
        // The reason views are hidden and the status colour is reset on every bind, because a
        // recycled row may last have shown a status 4 record with its reason and red colour.
        refuseTipText.visibility = View.GONE
        refuseText.visibility = View.GONE

        val statusText = holder.getView(R.id.statusText) as TextView
        statusText.setTextColor(Color.parseColor("#FF3462FF"))

        // Status selects the timestamp: 1 shows createTime, 2 shows submitTime, and 3 and 4 both
        // show receiveTime; any other value blanks both texts.
        if ("1" == model.status) {
            holder.setText(R.id.receiveTimeTipText, "创建时间")
            holder.setText(R.id.receiveTimeText, TimeUtils.f_long_2_str(model.createTime))

        } else if ("2" == model.status) {

            holder.setText(R.id.receiveTimeTipText, "提交时间")
            holder.setText(R.id.receiveTimeText, TimeUtils.f_long_2_str(model.submitTime))

        } else if ("3" == model.status) {
            holder.setText(R.id.receiveTimeTipText, "接受时间")
            holder.setText(R.id.receiveTimeText, TimeUtils.f_long_2_str(model.receiveTime))

        } else if ("4" == model.status) {

            holder.setText(R.id.receiveTimeTipText, "拒绝时间")
            holder.setText(R.id.receiveTimeText, TimeUtils.f_long_2_str(model.receiveTime))

            //原因
            refuseTipText.visibility = View.VISIBLE
            refuseText.visibility = View.VISIBLE
            refuseText.text = model.remark
            statusText.setTextColor(Color.parseColor("#FFFF4141"))

        } else {
            holder.setText(R.id.receiveTimeTipText, "")
            holder.setText(R.id.receiveTimeText, "")
        }

        holder.setText(R.id.patientNameText, "${mPatientName}的建档资料")

        holder.setText(R.id.statusText, model.getStatusText())

        val imgs: List<String> = model.imgs

        showProfileImages(holder, imgs)

        val checkBox = holder.getView(R.id.checkbox) as CheckBox
        // Checked only for the selected record, so after a redraw exactly that row shows a tick.
        checkBox.setChecked(model == selectModel)

        //选择条目
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                if (model == selectModel) {
                    selectModel = null
                } else {
                    selectModel = model
                }
                notifyDataSetChanged()
            }
        })


        //查看信息
        holder.getView<View>(R.id.lookText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // Opens the profile detail screen for this row's recordId; the listener captures
                // the model from this bind, so a recycled row gets a fresh listener each time.
                PatientProfilePaths.ActivityProfileInformation.create().setAppType(1).setType(0).setTargetId(model.recordId).start(context)

            }
        })

    }

    /**
     * 展示3张图片
     * @param holder
     * @param imgs
     */
    private fun showProfileImages(holder: QuickRecyclerHolder, imgs: List<String>) {

        val drug_img1 = holder.getView(R.id.drug_img1) as ImageView
        val drug_img2 = holder.getView(R.id.drug_img2) as ImageView
        val drug_img3 = holder.getView(R.id.drug_img3) as ImageView

        drug_img1.visibility = View.GONE
        drug_img2.visibility = View.GONE
        drug_img3.visibility = View.GONE

        var i = 0;
        for (url in imgs) {
            when (i) {
                0 -> showImageItem(url, drug_img1)
                1 -> showImageItem(url, drug_img2)
                2 -> showImageItem(url, drug_img3)
                else -> {
                }
            }
            i++;
        }

    }

    /**
     * This is the only place a slot is made visible, so a slot shows exactly when a URL was given
     * for it.
     */
    private fun showImageItem(url: String, imageView: ImageView) {
        imageView.visibility = View.VISIBLE;
        GlideUtils.loadCornerPic(context, imageView, url, 0)
    }
}
