/*
 * Shows a list of groups where at most one can be checked, tracked by `groupId`. Binding a row
 * checks it when its id matches `groupId` and caches that row's model in `selectModel`. Tapping a
 * row switches `groupId` to that row or clears it, then rebinds every row so the checkboxes and
 * the cache follow.
 */
package com.bellalia.patientcommunity.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.ImageView
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.SocialModel

class ChooseGroupAdapter(context: Context): QuickRecyclerAdapter<SocialModel>(context, R.layout.p_coummunity_choose_group_item) {

    /**
     * Set only while binding the row whose id matches `groupId`, and never reset to null, so it
     * can still hold a deselected group.
     */
    private var selectModel: SocialModel? = null
    var groupId: String? = ""

    fun getItem(position: Int): SocialModel = list[position]

    /**
     * A null or empty `groupId` means nothing is selected, so the leftover `selectModel` is hidden
     * rather than returned.
     */
    fun getSelectItem(): SocialModel? {
        return if (TextUtils.isEmpty(groupId)) {
            null
        } else {
            selectModel
        }
    }

    override fun convert(holder: QuickRecyclerHolder?, bean: SocialModel?, position: Int) {
        holder?.getView<ImageView>(R.id.iv_avatar)!!.run {
            GlideUtils.loadCircle(context, bean?.image, this, R.drawable.union_icon_default_image)
        }
        holder?.setText(R.id.txt_name,  bean?.name)
        holder?.setText(R.id.txt_member, "成员:  ${bean?.ordinaryUserCount ?: ""}")

        val checkBox = holder?.getView<CheckBox>(R.id.checkbox)!!
        // A row is checked only when a non-empty `groupId` equals its id, so rows with a null id
        // stay unchecked even when `groupId` is null.
        if (!TextUtils.isEmpty(groupId) && groupId == bean?.id) {
            checkBox.isChecked = true
            selectModel = bean
        } else {
            checkBox.isChecked = false
        }
        // 点击已选中的群组则取消选中，否则选中该群组
        holder.itemView.setOnClickListener {
            // Tapping the checked row clears the selection, and any other row replaces it. The
            // full `notifyDataSetChanged` is what unchecks the previously chosen row and refreshes
            // `selectModel`.
            groupId = if (groupId == bean?.id) {
                null
            } else {
                bean?.id
            }
            notifyDataSetChanged()
        }
    }
}
