/*
 * Shows a text message in a floating window, either as a small box near the bottom of the screen
 * or as a full-screen scrollable panel. Creating an instance first closes the one held in lastHelp
 * and then takes its place. exist() dismisses the message and is reached by a tap, by the optional
 * two-second timer, or by a newer instance. createView and layoutParams build the content and
 * place the window according to fullMode.
 */
package bellalia.aspectjx.debug.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import com.bellalia.dclog.R
import bellalia.aspectjx.debug.TrackDebug

/**
 * Toast调试提示
 */
class TrackDebugHelp(
    val txt: String,
    private val autoDimiss: Boolean = false,
    private val fullMode: Boolean = false
) :
    TrackDebug() {

    /**
     * Set only when autoDimiss is true. exist() clears its pending callbacks, so the timer cannot
     * fire again after the message is closed.
     */
    var h: Handler? = null

    init {
        // The previous instance must be closed before lastHelp is reassigned, because its exist()
        // sets lastHelp to null.
        lastHelp?.exist()
        lastHelp = this

        if (autoDimiss) {
            // Handler() binds to the calling thread's Looper, so constructing with autoDimiss
            // needs a thread that has one.
            h = Handler()
                .apply {
                    postDelayed({
                        exist()
                    }, 2000L)
                }
        }
    }

    override fun createView(context: Context): View {
        val scrollView = ScrollView(context)
        scrollView.addView(
            TextView(context).apply {
                id = R.id.track_view_id_move
                text = txt
                textSize = 14f
                gravity = if (fullMode) Gravity.CENTER_VERTICAL else Gravity.CENTER
                setTextColor(Color.WHITE)
                setPadding(50, 10, 50, 10)
                setBackgroundResource(R.drawable.bg_toast)
                setOnClickListener {
                    exist()
                }
                // A long press copies the TextView's current text to the clipboard and prefixes
                // the label to mark it as copied. Returning true consumes the event, so no click
                // follows.
                setOnLongClickListener {
                    val clipboard: ClipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("", text)
                    clipboard.setPrimaryClip(clip)
                    text = "(已复制) $txt"
                    true
                }
            }, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return scrollView
    }

    override fun getMoveViewId(itemView: View) = 0

    override fun exist() {
        super.exist()
        // Passing null removes every pending callback and message on this handler, including the
        // 2000 ms dismissal.
        h?.removeCallbacksAndMessages(null)
        itemView.visibility = View.GONE
        lastHelp = null
    }

    override fun layoutParams(): WindowManager.LayoutParams {
        return super.layoutParams().apply {
            gravity = if (fullMode) Gravity.CENTER else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // With BOTTOM gravity, y is measured up from the bottom edge, so closeTop raises the
            // box above it. Full mode centers the window with no offset.
            y = if (fullMode) 0 else closeTop
            width = if (fullMode) ViewGroup.LayoutParams.MATCH_PARENT else
                ViewGroup.LayoutParams.WRAP_CONTENT
            height = if (fullMode) ViewGroup.LayoutParams.MATCH_PARENT else
                ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    companion object {

        /**
         * Holds the instance most recently created, or null once an instance has been dismissed.
         */
        @SuppressLint("StaticFieldLeak")
        var lastHelp: TrackDebugHelp? = null

        /**
         * Help text that explains the path-expression syntax, with an example statement and the
         * meaning of each symbol.
         */
        val debugPathEditHelp = "解析路径" +
                "\n              etc :  this.dataList[{4}].user.getName(\$user,\$age);" +
                "\n                      \$0:#java.lang.Integer#.parseInt(\$3);" +
                "\n                      \$user:#com.bellalia.User#.getUser();" +
                "\n                      \$age:args[{2}].age;" +
                "\n                      \$3:{\"4\"}" +
                "\n     " +
                "\n                  this -> Hook方法所属对象" +
                "\n                  context -> Hook方法所属对象" +
                "\n                  args -> Hook方法的入参" +
                "\n                  param -> Hook方法调用前，自定义的map参数，在hook解析时传入一些数据，方便调用" +
                "\n                  #..\$.# -> 静态调用包名引用,\$静态内部类名" +
                "\n                  \$N   -> 方法入参，只允许该方式传参数" +
                "\n                  \"..\" or '..' -> 字符串常量" +
                "\n                  ;    -> 语句分隔符" +
                "\n                  :    -> 执行语句与占位符映射符号" +
                "\n                  {..} -> 字符串中引用表达式的语句 如果 \"abc{\$1}cd\"" +
                "\n                  (..) -> 方法类型，参数可传递语句占位符，或使用{}符号快速传入字符串" +
                "\n                  [..] -> 数组标记可，参数可传递语句占位符，或使用{}符号快速传入字符串 。 数组内参数结果支持string,可无需转Int再传入" +
                "\n                  |*|   -> 断句分割符，代表两个不同的执行语句进行处理。 |or| 代表或，执行到某一个语句不为空为止  |and| 代表并，使用 - 拼接多个语句结果"


    }
}
