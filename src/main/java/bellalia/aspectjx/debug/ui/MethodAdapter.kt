/*
 * Lists and edits the shared TrackDebug.methodPaths strings, one row per entry with an editable
 * field and three buttons. One button writes the trimmed field text back into the list. Another
 * pastes the first clipboard item into the field without saving it. The third removes the entry.
 * Count and content are read from TrackDebug at bind time.
 */
package bellalia.aspectjx.debug.ui

import android.content.ClipboardManager
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.dclog.R
import bellalia.aspectjx.debug.TrackDebug

class MethodAdapter:RecyclerView.Adapter<VH>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        = VH(LayoutInflater.from(parent.context).inflate(R.layout.debug_method_item, parent, false))

    override fun getItemCount(): Int  = TrackDebug.methodPaths.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val itemView = holder.itemView
        val s =  TrackDebug.methodPaths[position]
        itemView.findViewById<EditText>(R.id.tvPath).setText(s)
        itemView.findViewById<EditText>(R.id.tvPath)
            .inputType = InputType.TYPE_CLASS_TEXT
        itemView.findViewById<TextView>(R.id.tvItemMore).setOnClickListener {
            // Typing alone leaves methodPaths unchanged; only this button saves it.
            TrackDebug.methodPaths[position] = itemView.findViewById<EditText>(R.id.tvPath).text.toString().trim()
        }
        itemView.findViewById<TextView>(R.id.tvItemPate).setOnClickListener {
            val cm = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val primary = cm.primaryClip
            // A missing or empty clip gives 0 items, so nothing is pasted, and a non-text item
            // yields null, which also leaves the field unchanged.
            val sdf = primary?.itemCount?:0
            var str: String ?= null
            if (sdf > 0) str = primary?.getItemAt(0)?.text?.toString()
            if (str != null) itemView.findViewById<EditText>(R.id.tvPath).setText(str)
        }
        itemView.findViewById<TextView>(R.id.tvItemDel).setOnClickListener{
            // Reads the holder's current position, since earlier removals shift rows; NO_POSITION
            // means the row is no longer bound.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            TrackDebug.methodPaths.removeAt(pos)
            notifyItemRemoved(pos)
            // Rebinds the rows after the removed one so their positions are refreshed; removing
            // index 1 of 4 rebinds 2 rows starting at index 1.
            notifyItemRangeChanged(pos, itemCount - pos)
        }
    }

}
