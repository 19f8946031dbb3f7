/*
 * Builds a text summary of a view for tracking. It walks the view and, when it is a group, its
 * visible descendants depth-first, takes each leaf's label, and joins the non-empty labels with
 * "-" into paramMap["viewTxt"]. A group holding a Button "OK" and an ImageView described as
 * "close" yields "OK-close".
 */
package bellalia.aspectjx.track.data

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.SwitchCompat

//反射相关类
object ReflectView {
    //hook
    public fun hookView(target: View, paramMap: HashMap<String, Any>) {
        val builder = StringBuilder()
        traverseView(builder, target)
        // Overwrites the key on each call; a view with no labels stores an empty string.
        paramMap["viewTxt"] = builder.toString()
    }

    private fun traverseGroup(stringBuilder: StringBuilder, root: ViewGroup?) {
        if (null == root) return
        try {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                // Hidden or gone children are skipped along with their whole subtree; the target's
                // own visibility is never checked.
                if (child.visibility != View.VISIBLE) continue
                if (child is ViewGroup) {
                    traverseGroup(stringBuilder, child as ViewGroup?)
                } else {
                    traverseView(stringBuilder, child)
                }
            }
        } catch (e: Exception) {
            // An exception ends the loop, so the remaining siblings in this group are not read.
            e.printStackTrace()
        }
    }

    private fun traverseView(stringBuilder: StringBuilder, child: View?) {
        if (null == child) return
        // The checks below match no ViewGroup, so a group contributes only its children's labels.
        if (child is ViewGroup) {
            traverseGroup(stringBuilder, child)
        }
        try {
            var cd: CharSequence? = null
            // Order matters because subclasses must be tested before Button and TextView.
            // SwitchCompat always gives textOn, while ToggleButton gives the text for its current
            // state.
            if (child is CheckBox) {
                cd = child.text
            } else if (child is SwitchCompat) {
                cd = child.textOn
            } else if (child is RadioButton) {
                cd = child.text
            } else if (child is ToggleButton) {
                cd = if (child.isChecked) {
                    child.textOn
                } else {
                    child.textOff
                }
            } else if (child is Button) {
                cd = child.text
            } else if (child is CheckedTextView) {
                cd = child.text
            } else if (child is TextView) {
                cd = child.text
            } else if (child is ImageView) {
                cd = child.contentDescription
            }

            if (cd != null && cd.length > 0) {
                if (stringBuilder.isNotEmpty()) stringBuilder.append("-")
                stringBuilder.append(cd!!.toString())
            }
        } catch (e: Exception) {
            return
        }
    }
}
