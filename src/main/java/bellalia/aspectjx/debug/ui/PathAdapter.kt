/*
 * Shows each entry of TrackDebug.paths as one RecyclerView row, reading the count and the entries
 * from TrackDebug on every call rather than keeping its own copy. Each row's label is chosen from
 * the entry's name and page, and a matching TrackDebug.mappingData entry can replace it. Tapping
 * the label copies the raw name to the clipboard and confirms with TrackDebugHelp. The more button
 * opens TrackPathEditor and refreshes the row when it is done, and delete removes the entry
 * through TrackDebug.removeAt.
 */
package bellalia.aspectjx.debug.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.dclog.R
import com.bellalia.dclog.utils.BasicDataUtils

import bellalia.aspectjx.debug.TrackDebug

import kotlinx.android.synthetic.main.debug_path_item.view.*

class PathAdapter : RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int = TrackDebug.paths.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
    {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.debug_path_item, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int)
    {
        holder.itemView.apply {
            val info = TrackDebug.paths[position]
            val name = info.name;
            // Only the first matching test sets the prefix, so a name containing both "_Appear"
            // and ".onClick" gets the appear label.
            if (name.contains("_Appear")){
                tvPath.setText("页面出现:$name");
            }else if(name.contains(".onStart()")){
                tvPath.setText("tab页出现:$name");
            }else if(name.contains(".setPrimaryItem")){
                tvPath.setText("tab选中:$name");
            }else if(name.contains(".onClick")|| name.contains(".onItemClick")){
                if(name.contains("ListView") || name.contains("RecyclerView")|| name.contains("GridView") ){
                    tvPath.setText("列表点击:$name");
                }else{
                    tvPath.setText("点击事件:$name");
                }
            }else{
                tvPath.setText(name);
            }
            // The later assignments overwrite the prefixed label, so the last test that matches
            // decides the text.
            if("首页".equals(info.page)){
                tvPath.text = "${info.page}---->${info.name}"
            }
            if(name.contains("点击") || info.page.contains("圈子")){
                tvPath.text = name;
            }
            // There is no break, so the last matching mapping wins. Names with Chinese characters
            // must also match the page, while other names match on the name alone.
            TrackDebug.mappingData.forEach {
                if(info.name == it.name
                    && (!BasicDataUtils.checkChinese(info.name)
                    ||info.page==it.page)){
                    tvPath.text = "${it.mapping_page}---->${it.mapping_name}"
                }
            }
            // The raw name is copied, not the label shown.
            tvPath.setOnClickListener {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("", name))
                TrackDebugHelp(
                    "copy -> $name",
                    true
                ).show(context)
            }

            tvItemMore.setOnClickListener{
                // Refresh uses the position captured when this row was bound.
                TrackPathEditor(info) { notifyItemChanged(position) }.show(context)
            }
            tvItemDel.setOnClickListener {
                // This reads the live position instead of the bound one, because earlier deletions
                // shift the rows. NO_POSITION means the row is no longer laid out.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                TrackDebug.removeAt(pos)
            }

        }

    }




}
