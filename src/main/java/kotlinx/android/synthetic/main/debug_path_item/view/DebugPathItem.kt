package kotlinx.android.synthetic.main.debug_path_item.view

import android.view.View
import android.widget.TextView
import com.bellalia.dclog.R

/**
 * Views of layout debug_path_item, looked up under the receiver view.
 */
val View.tvPath: TextView
    get() = findViewById(R.id.tvPath)

val View.tvItemMore: TextView
    get() = findViewById(R.id.tvItemMore)

val View.tvItemDel: TextView
    get() = findViewById(R.id.tvItemDel)
