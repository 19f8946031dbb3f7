/*
 * Provides a base for floating debug windows drawn over other apps, plus a shared record of
 * tracked join points that those windows show. The companion keeps process-wide state: the count
 * of open windows in float, the newest-first paths list capped at MAX_CACHE, and the dataListener
 * windows told when paths change. show() must run first: it checks overlay permission, builds the
 * subclass view, wires drag and resize gestures to the child ids the subclass names, adds the
 * window and registers it. Dragging a window into the top strip closes it through exist(), and
 * closing the last window clears the record and stops tracking.
 */
package bellalia.aspectjx.debug

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GestureDetectorCompat
import androidx.viewpager.widget.ViewPager

import com.bellalia.analysis.model.MappingDataModel
import com.bellalia.common.utils.AbsToastUtil
import com.bellalia.common.widget.IBuildShow
import com.bellalia.router.simpleImpl.DApplicationLike

import bellalia.aspectjx.PathParse
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.debug.ui.TrackDebugHelp
import bellalia.aspectjx.debug.ui.TrackDebugList
import bellalia.aspectjx.track.data.TrackInfoReceive

import java.util.HashMap

import kotlin.math.roundToInt

import org.aspectj.lang.JoinPoint

/**
 * Subclasses supply the content through createView and the drag handle id; itemView is set only
 * inside show(), so members that read it must not run before show().
 */
abstract class TrackDebug : IBuildShow {
    val context: Context = DApplicationLike.app
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    lateinit var itemView: View
    /**
     * Screen size in pixels, read once at construction; used for the close strip width and the
     * default window height.
     */
    val size = Point().apply {
        val dm = context.resources.displayMetrics
        this.x = dm.widthPixels
        this.y = dm.heightPixels
    }
    /**
     * Translucent close-strip backgrounds: gray while the window is below the strip, red when
     * releasing would close it.
     */
    val grayHalf = Color.parseColor("#55CCCCCC")
    val redHalf = Color.parseColor("#55FF0000")
    val density = context.resources.displayMetrics.density

    companion object {
        /**
         * Bit flags tested against addCondition by checkType; each is a distinct power of two, so
         * they combine with or.
         */
        val FILTER_VIEW = 1 shl 2
        val FILTER_TAB = 1 shl 3
        val FILTER_ACTIVITY = 1 shl 4
        val FILTER_METHOD = 1 shl 5
        /**
         * Upper bound on paths entries; both add routes drop the last entry once the size exceeds
         * it.
         */
        val MAX_CACHE = 15L
        /**
         * Package prefix of the debug code; join points whose declaring type contains it are not
         * tracked.
         */
        val TAG = "bellalia.aspectjx.debug."
        val DEBUG_LOG_TAG = "aspectjx_debug"
        /**
         * Number of open debug windows, raised by show() and lowered by exist(); dropping to zero
         * or below clears both path lists and turns tracking off.
         */
        var float = 0
            set(value) {
                field = value
                if (value <= 0) {
                    paths.clear()
                    methodPaths.clear()
                    track = false
                    AbsToastUtil.showToast(DApplicationLike.app, "stop track")
                }
            }
        private var trackEnabled = false
        /**
         * Tracking is active only while it has been enabled and at least one window is open, so
         * enabling it with no window shown still reads false.
         */
        var track: Boolean
            set(value) {
                trackEnabled = value
            }
            get() = trackEnabled && float > 0

        /**
         * Tracked entries, newest at index 0.
         */
        val paths = mutableListOf<TrackInfo>()
        var mappingData = arrayListOf<MappingDataModel.DataBean>()
        /**
         * Open windows that asked for notifications; each gets onDataChange after paths changes.
         */
        var dataListener = mutableListOf<TrackDebug>()

        /**
         * Empties paths, lets the listening windows refresh, then shows a help window with a
         * message.
         */
        fun clear() {
            paths.clear()

            dataListener.forEach {
                it.onDataChange()
            }
            TrackDebugHelp("clear track", true).show(DApplicationLike.app)
        }

        /**
         * p must be a valid index of paths; after removal the listening windows refresh.
         */
        fun removeAt(p: Int) {
            paths.removeAt(p)
            dataListener.forEach {
                it.onDataChange()
            }
        }

        /**
         * Records a join point on a target object; does nothing unless track is true.
         */
        fun trackEvent(target: Any?, join: JoinPoint, method: String, receive: TrackInfoReceive?) {
            if (track) {
                addPaths(target, join, method, receive = receive)
            }
        }

        /**
         * Records a join point with no target; match is passed on to addPaths.
         */
        fun trackMethod(join: JoinPoint, method: String, match: Boolean, receive: TrackInfoReceive?) {
            if (track) {
                addPaths(target = null, join = join, method = method, match = match, receive = receive)
            }
        }

        /**
         * Maps the object to its filter bit, null to FILTER_METHOD and any other type to 1, then
         * reports whether that bit is in addCondition. ViewPager is tested before View, so it
         * counts as a tab. With the default mask 20, a View gives 4, and 4 and 20 is 4, so true; a
         * Fragment gives 8 and null gives 32, both false.
         */
        private fun checkType(type: Any?) = when (type) {
            is Fragment, is androidx.fragment.app.Fragment, is ViewPager -> FILTER_TAB
            is Activity -> FILTER_ACTIVITY
            is View -> FILTER_VIEW
            else -> if (isNull(type)) FILTER_METHOD else 1
        }.let {
            it and addCondition != 0
        }

        /**
         * Gets path info for the join point, stamps lastAddTime, trims paths once it exceeds
         * MAX_CACHE and notifies the listening windows.
         */
        private fun addPaths(
                target: Any?,
                join: JoinPoint,
                method: String, match: Boolean = false, receive: TrackInfoReceive?
        ) {
            // skip join points raised from the debug package itself
            val classType = join.signature.declaringTypeName
            if (classType.contains(TAG)) {
                return
            }

            val info = PathParse.getPathInfo(method, target, join)
            val name = info.notIndexName
            var indexes = HashMap<Int, String>()

            lastAddTime = System.currentTimeMillis()

            if (paths.size > MAX_CACHE) {
                paths.removeAt(paths.size - 1)
            }
            dataListener.forEach {
                it.onDataChange()
            }
        }

        /**
         * Time of the last add, shared by addPaths and addPath for the duplicate check.
         */
        private var lastAddTime: Long = System.currentTimeMillis()

        /**
         * Inserts info at the front unless it repeats the newest entry's name within 100 ms of the
         * last add. Trimming after the insert keeps at most 15 entries: 15 plus one is 16, which
         * exceeds MAX_CACHE and drops the last. Refreshes TrackDebugList rather than the
         * dataListener windows.
         */
        fun addPath(info: TrackInfo) {
            val name = info.name
            if (paths.size > 0 && name == paths.first().name && lastAddTime > System.currentTimeMillis() - 100) {
                return
            }
            paths.add(0, info)
            lastAddTime = System.currentTimeMillis()
            if (paths.size > MAX_CACHE) {
                paths.removeAt(paths.size - 1)
            }

            TrackDebugList.onDataChange()
        }

        /**
         * Filter mask read by checkType; by default 4 or 16, which is 20: views and activities.
         */
        var addCondition = FILTER_VIEW or FILTER_ACTIVITY

        private fun isNull(a: Any?) = !(a != null)

        /**
         * Cleared together with paths when the last window closes.
         */
        val methodPaths = arrayListOf<String>()
    }

    /**
     * Height in pixels of the close strip at the top of the screen, 80 dp; at density 2.75 that is
     * 220 px.
     */
    val closeTop: Int
    /**
     * When false, show() does not add this window to dataListener, so it gets no onDataChange
     * calls.
     */
    var requestDataNotify = true
    /**
     * Full-width hint strip laid over the screen top while a drag is in progress.
     */
    var topHintView: TextView

    init {
        closeTop = (density * 80).roundToInt()
        topHintView = TextView(context).apply {
            gravity = Gravity.CENTER
            text = "drag to here close!!"
            textSize = 18f
            setTextColor(Color.WHITE)
        }
    }

    /**
     * Makes moveChild a drag handle: the window follows the finger, taps and long presses still
     * reach the child, and a drag released in the top strip closes the window.
     */
    private fun initMoveView(moveChild: View) {
        val ls = object : GestureDetector.SimpleOnGestureListener() {
            var moved = false
            var x1 = 0F
            var y1 = 0F
            lateinit var p: WindowManager.LayoutParams
            override fun onDown(e: MotionEvent): Boolean {
                p = itemView.layoutParams as WindowManager.LayoutParams

                moved = false
                // Offset from the touch point to the window origin; at window x 100 and touch rawX
                // 150 it is -50.
                x1 = p.x - e.rawX
                y1 = p.y - e.rawY
                return true
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return moveChild.performClick()
            }

            override fun onLongPress(e: MotionEvent) {
                moveChild.performLongClick()
            }

            override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
            ): Boolean {
                val params = itemView.layoutParams as WindowManager.LayoutParams

                // Moves the window so the touch keeps its offset: with x1 of -50, a finger at rawX
                // 300 puts the window at x 250.
                params.x =
                        (e2.rawX + x1).toInt()
                params.y =
                        (e2.rawY+y1).toInt()

                wm.updateViewLayout(itemView, params)
                moved = true
                // The strip is added on the first scroll of a drag and removed on release or
                // cancel in the touch listener below.
                if (topHintView.parent == null) {
                    wm.addView(topHintView, layoutParams().apply {
                        width = size.x
                        height = closeTop
                        x = 0
                        y = 0
                    })
                }
                // Red marks that the window's top edge is at or above closeTop, where releasing
                // closes it.
                topHintView.setBackgroundColor(if (params.y > closeTop) grayHalf else redHalf)
                return true
            }

            fun onActionEnd(e: MotionEvent) {
                // After a drag, closes the window when its y position, read from the params taken
                // at touch-down, lies inside the close strip.
                if (moved && p.y <= closeTop) {
                    exist()
                }
            }
        }
        val compat = GestureDetectorCompat(context,ls
        )
        // Runs the detector first, then on up or cancel removes the strip and checks for close;
        // the detector's result decides whether the touch is consumed.
        moveChild.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val b = compat.onTouchEvent(event)
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    if (topHintView.parent != null) {
                        wm.removeView(topHintView)
                    }
                    ls.onActionEnd(event)
                }
                return b
            }
        })

    }

    /**
     * Removing the window lowers float, which at zero clears the record and stops tracking, and
     * drops this window from dataListener. The parent check keeps a repeat call from lowering
     * float again.
     */
    open fun exist() {
        if (itemView.parent != null) {
            wm.removeView(itemView)
            float--
            dataListener.remove(this)
        }
        if (topHintView.parent != null) {
            wm.removeView(topHintView)
        }
    }

    /**
     * Without overlay permission on Android M and later, opens the system permission screen for
     * this package and returns without building the view, so show() must be called again once
     * permission is granted.
     */
    override fun show(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:" + context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            Toast.makeText(context, "请开启悬浮窗权限", Toast.LENGTH_LONG).show()
            return
        }
        // itemView must be set before the gesture setup below, whose listeners read it.
        itemView = createView(context)

        val moveViewId = getMoveViewId(itemView)
        val resizeViewId = getResizeViewId(itemView)
        // An id of 0 or less means no drag handle.
        if (moveViewId > 0) {
            itemView.findViewById<View>(moveViewId)?.run {
                initMoveView(this)
            }
        }
        // Skipped when it equals the move id, since each setup replaces the child's touch listener
        // and the drag handler would be lost.
        if (resizeViewId > 0 && resizeViewId != moveViewId) {
            itemView.findViewById<View>(resizeViewId)?.run {
                initResizeView(this)
            }
        }
        wm.addView(itemView, layoutParams())
        // Counted only after the window is attached, matching the parent check in exist().
        float++
        if (requestDataNotify) {
            dataListener.add(this)
        }
        onViewCreate(itemView)
    }

    open fun onViewCreate(itemView: View){

    }

    /**
     * Makes child a resize handle: the window's size grows or shrinks with the finger while its
     * top-left stays in place.
     */
    fun initResizeView(child: View) {
        val listener = object : GestureDetector.SimpleOnGestureListener() {
            var x1 = 0F
            var y1 = 0F
            lateinit var p: WindowManager.LayoutParams
            override fun onDown(e: MotionEvent): Boolean {
                p = itemView.layoutParams as WindowManager.LayoutParams

                // A negative width is MATCH_PARENT or WRAP_CONTENT, so the laid-out width is the
                // start; at 1080 px, dragging 200 px left gives 880.
                x1 = (if (p.width < 0) itemView.width else p.width).toFloat()
                // The height is taken as set, which the default layoutParams makes half the
                // screen.
                y1 = p.height.toFloat()
                return true
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return child.performClick()
            }

            override fun onLongPress(e: MotionEvent) {
                child.performLongClick()
            }

            override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
            ): Boolean {
                val params = itemView.layoutParams as WindowManager.LayoutParams

                // Size is measured from the gesture's first touch, not from the previous scroll
                // step.
                params.width =
                        (e2.rawX - e1.rawX + x1).toInt()
                params.height =
                        (e2.rawY - e1.rawY + y1).toInt()

                wm.updateViewLayout(itemView, params)
                return true
            }
        }

        val compat = GestureDetectorCompat(context,listener)
        child.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                return compat.onTouchEvent(event)
            }
        })
    }

    /**
     * Default window: full width, half the screen high, translucent, drawn as an overlay.
     */
    open fun layoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = size.y / 2
            // Overlay windows on Android O and later must use the application overlay type;
            // earlier versions use the system alert type.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            // Not focusable and not touch modal, so keys go to the app beneath and touches outside
            // the window pass through.
            flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            format = PixelFormat.TRANSLUCENT
            // Top-start gravity makes x and y offsets from the screen's top-left, which the drag
            // and close checks rely on.
            gravity = Gravity.START or Gravity.TOP
        }
    }

    /**
     * Returns the id of the drag handle inside itemView; 0 or less disables dragging.
     */
    abstract fun getMoveViewId(itemView: View): Int

    /**
     * Defaults to 0, which disables resizing.
     */
    open fun getResizeViewId(itemView: View): Int = 0

    /**
     * Called on each change to paths while this window is registered in dataListener.
     */
    open fun onDataChange() {

    }

    /**
     * Builds the window content; called once per show().
     */
    abstract fun createView(context: Context): View
}
