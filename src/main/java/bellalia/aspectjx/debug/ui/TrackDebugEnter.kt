/*
 * Runs a floating window whose circle shows the number of recorded paths. Tapping the circle
 * switches between a collapsed mode 0 and an expanded mode 1 that shows TrackDebugList, and a long
 * press turns tracking on or off. updateMode creates each panel only the first time it is needed,
 * then shows only the panel for the current mode and resizes the window. createView must run
 * before updateMode or onDataChange, because it assigns the lateinit views they use.
 */
package bellalia.aspectjx.debug.ui

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.widget.TextView

import com.bellalia.dclog.R
import com.pqixing.annotation.LaunchActivity

import bellalia.aspectjx.debug.TrackDebug

@LaunchActivity(name = "全埋点调试")
class TrackDebugEnter : TrackDebug() {
    lateinit var child: TextView
    lateinit var root: View
    lateinit var tvResize: View
    var mode = 0
    var trackList:TrackDebugList? = null
    var methodList:TrackMethodEditor? = null

    /**
     * Worked example: on a 1080x1920 screen, the expanded window is 1040x640 at x=20. Collapsed,
     * it takes the circle's size and sits at x=1080-child.width, against the right edge.
     */
    fun updateMode(m: Int) {
        //跨越切换，提前初始化
        mode = m
        val params = root.layoutParams as WindowManager.LayoutParams

        //set Method
        if (mode == 2 && methodList == null) { methodList = TrackMethodEditor(this).apply { initView(context,root!!) }}

        if(mode == 1 && trackList == null){trackList = TrackDebugList(this).apply { initView(context,root!!) }}

        methodList?.flMethodRoot?.visibility = if (m == 2) VISIBLE else GONE
        trackList?.flTrackListRoot?.visibility = if (m == 1) VISIBLE else GONE

        params.width = if (m == 0) child.width else (size.x - 40)
        params.height = if (m == 0) child.height else (size.y / 3)
        params.x = if (mode == 0) (size.x - child.width) else 20

        // Only mode 2 drops FLAG_NOT_FOCUSABLE, so the window can take focus. The other modes let
        // it stay unfocused while touches outside it pass through.
        params.flags = if (mode != 2) FLAG_NOT_TOUCH_MODAL or FLAG_NOT_FOCUSABLE
                       else           FLAG_NOT_TOUCH_MODAL

        wm.updateViewLayout(root, params);
        child.setBackgroundResource(if (mode == 0) R.drawable.bg_circle_track_enter else R.drawable.bg_circle_track_enter2)
        tvResize.visibility = if (mode == 0) GONE else VISIBLE
    }


    /**
     * Refreshes the count and tracking state, then forwards the change to TrackDebugList.
     */
    override fun onDataChange() {
        child.text = "${paths.size}"
        child.isSelected =  track
        TrackDebugList.onDataChange()
    }

    override fun createView(context: Context): View {
        root = View.inflate(context, R.layout.debug_track, null)
        child = root.findViewById(R.id.track_view_id_move)
        tvResize = root.findViewById(R.id.tvResize)
        child.setOnClickListener {
            // Taps go 0→1 and 1→0. From mode 2, a tap goes to 1.
            updateMode((mode + 1) % 2)
        }
        child.setOnLongClickListener {
            // The new tracking state is the inverse of the circle's current selected state.
            track = !child.isSelected
            child.isSelected = track;
            TrackDebugHelp(if (track) "open track" else "stop track", true)
                    .show(context)
            true
        }
        child.text = "${paths.size}"
        return root
    }

    override fun layoutParams(): WindowManager.LayoutParams {
        val params = super.layoutParams()
        // measure(0,0) uses UNSPECIFIED specs, so measuredWidth is the view's natural width.
        // itemView must already exist at this point.
        itemView!!.measure(0, 0)
        params.x = size.x - itemView!!.measuredWidth
        params.y = this.closeTop + 20
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        return params
    }

    override fun getMoveViewId(itemView: View): Int = R.id.track_view_id_move
    override fun getResizeViewId(itemView: View): Int  = R.id.tvResize

    override fun show(context: Context) {
        super.show(context)
        // When float is 1, tracking is forced on every time the window is shown.
        if (float == 1) {
            track = true
            child.isSelected = track
        }
    }
}
