/*
 * Open base ViewHolder that only forwards the item view to RecyclerView.
 */
package bellalia.aspectjx.debug.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class VH: RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)
}
