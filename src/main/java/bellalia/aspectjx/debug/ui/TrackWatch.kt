/*
 * Floating debug window that resolves a reflective path command against c and shows the resulting
 * object as a browsable list. createView wires the panel's buttons, resetLayoutParams sizes the
 * window to its measured content, and watch installs a TrackDebugReflect adapter rooted at the
 * target. show displays c at once.
 */
package bellalia.aspectjx.debug.ui

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.dclog.R
import bellalia.aspectjx.debug.ReflectHolder
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.debug.TrackDebugReflect
import bellalia.aspectjx.track.data.ReflectContent
import bellalia.aspectjx.track.data.ReflectState

/**
 * Description Watch视图
 */

class TrackWatch(val c: Any? = null) : TrackDebug() {

    override fun createView(context: Context): View {
        val view = View.inflate(context, R.layout.track_debug_watch_content, null)
        val etText = view.findViewById<EditText>(R.id.etCmd)
        val watch = view.findViewById<View>(R.id.tvWatch)
        // A tap evaluates whatever is in the command field, and an empty field shows c itself.
        watch.setOnClickListener {
            initParamReflect(etText.text.toString())
        }
        watch.isSelected = true
        val rlContentRoot = (view.findViewById<View>(R.id.rlContentRoot))
        // A long tap toggles the content area, then reapplies the window params so the window
        // height follows the new visibility.
        watch.setOnLongClickListener {
            rlContentRoot.visibility = if (rlContentRoot.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            watch.setBackgroundResource(
                if (rlContentRoot.visibility == View.VISIBLE)
                    R.drawable.bg_circle_track_enter2 else R.drawable.bg_circle_track_enter)
            wm.updateViewLayout(itemView, resetLayoutParams(itemView.layoutParams as WindowManager.LayoutParams))
            true
        }
        // The preset buttons only fill the command field, and a tap on the watch button runs the
        // command.
        view.findViewById<View>(R.id.tvActivity).setOnClickListener {
            etText.setText("#com.bellalia.common.AppManager#getAppManager().currentActivity()")
        }
        view.findViewById<View>(R.id.tvUser).setOnClickListener {
            etText.setText("#com.bellalia.dcuser.model.data.DcUserDB#getUser()")
        }
        return view
    }

    fun resetLayoutParams(params: WindowManager.LayoutParams, miniMode: Boolean = false): WindowManager.LayoutParams {
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, which becomes the window height below.
        itemView.measure(0, 0)
        // Both modes pass touches outside the window to whatever lies behind it. miniMode also
        // makes the window unfocusable, so the command field gets no keyboard input.
        params.flags = if (miniMode) {
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        } else {
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        }
        params.height = itemView.measuredHeight
        // y is half the leftover screen height. For example, a size.y of 1920 and a height of 600
        // give a y of 660.
        params.y = (size.y - params.height) / 2
        params.x = 0
        return params
    }

    override fun layoutParams(): WindowManager.LayoutParams {
        return super.layoutParams()
            .run { resetLayoutParams(this) }
    }

    //初始化页面解析字段
    fun initParamReflect(cmd: String) {
        var obj = if (cmd.isEmpty()) {
            c
        } else {
            (try {
                // Newlines become semicolons, so a multi-line command is passed as one path. An
                // exception gives null, and watch then keeps the previous list.
                ReflectState.pathToObj(ReflectContent(c, null, null), cmd.replace("\n", ";"), HashMap())?.build()
            } catch (e: Exception) {
                null
            })
        }
        watch(obj)
    }

    override fun show(context: Context) {
        super.show(context)
        watch(c)
    }

    private fun watch(target: Any?) {
        if (target == null) {
            return
        }
        // Each call sets a new adapter whose single root entry is named target.
        itemView.findViewById<RecyclerView>(R.id.rcWatch)
            .apply {
                layoutManager = LinearLayoutManager(this@TrackWatch.context, LinearLayoutManager.VERTICAL, false)
                adapter = TrackDebugReflect(this@TrackWatch.context,
                    arrayListOf(ReflectHolder("target", target.javaClass, target, null)).toMutableList())
            }
    }

    override fun getMoveViewId(itemView: View): Int {
        return R.id.tvWatch
    }
}
