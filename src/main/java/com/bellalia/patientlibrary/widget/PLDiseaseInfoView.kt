/*
 * Custom FrameLayout that inflates a disease-info card and fills it from a PLDiseaseItemModel.
 * init binds the child views once per constructor. setupDiseaseInfo then sets the name, the alias
 * tags and three labeled text sections, hiding any section whose text is empty and hiding the
 * divider when all three are hidden. After the next layout pass it checks whether any section is
 * cut off with an ellipsis and shows the arrow only then. Tapping the arrow flips mMaxLine through
 * setLineMode, which switches the three sections between unlimited lines and a 2/1/2 line cap.
 */
package com.bellalia.patientlibrary.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bellalia.common.utils.BackgroudDrawableUtil
import com.bellalia.common.widget.TagCloudLayout
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.adapter.PLDiseaseTagAdapter
import com.bellalia.patientlibrary.model.PLDiseaseItemModel

public class PLDiseaseInfoView : FrameLayout {

    /**
     * Alias strings last passed to the tag adapter; stays empty when the model has no alias.
     */
    var aliasList: List<String> = ArrayList()
    /**
     * True while sections are expanded; it starts false, so the first arrow tap calls
     * setLineMode(true) and expands.
     */
    var mMaxLine :Boolean = false

    lateinit var diseaseInfoTitleContainer: ConstraintLayout
    lateinit var diseaseNameTv: TextView
    lateinit var diseaseOutLineTv: TextView
    lateinit var diseaseCommonSymptomsTv: TextView
    lateinit var diseaseAttentionTv: TextView
    lateinit var diseaseTagContainer: TagCloudLayout
    lateinit var diseaseArrowIv: ImageView
    lateinit var diseaseDividerView: View

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
    super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Called from every constructor, so the lateinit views are bound before setupDiseaseInfo or
     * setLineMode can touch them. The arrow starts hidden until setupDiseaseInfo finds truncated
     * text.
     */
    private fun init() {
        val view = View.inflate(context, R.layout.pl_custom_disease_info, this)
        diseaseInfoTitleContainer = view.findViewById(R.id.disease_info_title_container) as ConstraintLayout
        diseaseNameTv = view.findViewById(R.id.disease_name_tv) as TextView
        diseaseOutLineTv = view.findViewById(R.id.disease_outline_tv) as TextView
        diseaseCommonSymptomsTv = view.findViewById(R.id.disease_common_symptoms_tv) as TextView
        diseaseAttentionTv = view.findViewById(R.id.disease_attention_tv) as TextView
        diseaseTagContainer = view.findViewById(R.id.disease_tag_container) as TagCloudLayout
        diseaseArrowIv = view.findViewById(R.id.disease_arrow_iv) as ImageView
        diseaseDividerView = view.findViewById(R.id.divider_view)

        diseaseArrowIv.visibility = View.GONE
        diseaseArrowIv.setOnClickListener { setLineMode(!mMaxLine) }
    }

    fun setupDiseaseInfo(diseaseInfoModel: PLDiseaseItemModel) {
        if (!TextUtils.isEmpty(diseaseInfoModel.alias)) {
            val alias = diseaseInfoModel.alias
            // Aliases are separated by the full-width comma, so "A，B" yields two tags; an ASCII
            // comma does not split.
            aliasList = alias.split("，")
            if (aliasList.isNotEmpty()) {
                diseaseTagContainer.setAdapter(PLDiseaseTagAdapter(context,aliasList))
            }
        } else {
            diseaseTagContainer.visibility = View.GONE
        }

        diseaseNameTv.text = diseaseInfoModel.name
        if (!TextUtils.isEmpty(diseaseInfoModel.introduction)) {
            // The format string puts a label before the text; the span bolds everything from the
            // start up to the first colon, which is that label.
            var spannable = SpannableString(context.getString(R.string.pl_format_disease_outline,diseaseInfoModel.introduction))
            spannable.setSpan(StyleSpan(Typeface.BOLD),0,spannable.indexOf(":"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            diseaseOutLineTv.text = spannable
        } else {
            diseaseOutLineTv.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(diseaseInfoModel.remark)) {
            var spannable = SpannableString(context.getString(R.string.pl_format_disease_common_symptoms,diseaseInfoModel.remark))
            spannable.setSpan(StyleSpan(Typeface.BOLD),0,spannable.indexOf(":"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            diseaseCommonSymptomsTv.text = spannable
        } else {
            diseaseCommonSymptomsTv.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(diseaseInfoModel.attention)) {
            var spannable = SpannableString(context.getString(R.string.pl_format_disease_attention,diseaseInfoModel.attention))
            spannable.setSpan(StyleSpan(Typeface.BOLD),0,spannable.indexOf(":"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            diseaseAttentionTv.text = spannable
        } else {
            diseaseAttentionTv.visibility = View.GONE
        }
        //简介里面没有内容了，不需要再显示下面的分割线
        if (diseaseOutLineTv.visibility == View.GONE &&
                diseaseCommonSymptomsTv.visibility == View.GONE &&
                diseaseAttentionTv.visibility == View.GONE) {
            diseaseDividerView.visibility = View.GONE
        }
        var startColor: Int = 0x53462F;
        var endColor: Int = 0x1A3462FF;
        // Builds the title background as a linear gradient from the two color values above.
        diseaseInfoTitleContainer.background = BackgroudDrawableUtil.createLinearGradientDrawable(0f, startColor, endColor, endColor)

        // Show the expand arrow only when one of the texts is ellipsized
        post {
            // Runs inside post because TextView.layout only exists after a layout pass; checked
            // directly here, the layouts would be null and the arrow would stay hidden.
            if (isEllipsisText(diseaseOutLineTv)
                    || isEllipsisText(diseaseCommonSymptomsTv)
                    || isEllipsisText(diseaseAttentionTv)) {
                diseaseArrowIv.visibility = View.VISIBLE
            } else {
                diseaseArrowIv.visibility = View.GONE
            }
        }
    }

    /**
     * Reports whether the last laid-out line was cut short. For example, with maxLines 2 and text
     * needing four lines, line index 1 has a non-zero ellipsis count, so this returns true. A null
     * layout (view not laid out yet) or zero lines returns false.
     */
    fun isEllipsisText(sourceText: TextView): Boolean {
        val layout = sourceText.layout
        if (layout != null) {
            val lines = layout!!.lineCount
            if (lines > 0) {
                if (layout!!.getEllipsisCount(lines - 1) > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Stores the expanded state, then updates the three sections and the arrow icon: the up arrow
     * while expanded, the down arrow while collapsed.
     */
    fun setLineMode(maxLine:Boolean) {
        mMaxLine = maxLine
        if(mMaxLine) {
            diseaseOutLineTv.maxLines = Integer.MAX_VALUE
            diseaseCommonSymptomsTv.maxLines = Integer.MAX_VALUE
            diseaseAttentionTv.maxLines = Integer.MAX_VALUE
            diseaseArrowIv.setImageResource(R.drawable.pl_ic_arrow_up)
        } else {
            // Collapsed caps: outline and attention show two lines, common symptoms shows one.
            diseaseOutLineTv.maxLines = 2
            diseaseCommonSymptomsTv.maxLines = 1
            diseaseAttentionTv.maxLines = 2
            diseaseArrowIv.setImageResource(R.drawable.pl_ic_arrow_down)
        }
    }
}
