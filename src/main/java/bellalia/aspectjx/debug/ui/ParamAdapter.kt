/*
 * Shows each pair in ds as a "first : second" row. Tapping a row passes the pair to
 * editor.resetNewParams, with first converted to a string and a null second replaced by an empty
 * string. Reassigning ds does not refresh the list by itself.
 */
package bellalia.aspectjx.debug.ui

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.dclog.R

class ParamAdapter(val editor: TrackPathEditor, var ds:List<Pair<*,*>>):RecyclerView.Adapter<VH>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        = VH(TextView(parent.context).apply {
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER_VERTICAL
        textSize = 12f
        setPadding(10,10,10,10)
        isClickable = true
        setBackgroundResource(R.drawable.bg_rectangle)
        // WRAP_CONTENT height lets long key and value text wrap into taller rows.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun getItemCount(): Int = ds.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val d = ds[position];
        (holder.itemView as TextView).text = "${d.first}  :   ${d.second}"
        holder.itemView.setOnClickListener {
            editor.resetNewParams(d.first.toString(),d.second ?: "")
        }
    }

}
