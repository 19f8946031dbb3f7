/*
 * Builds text identifiers for AspectJ join points, used to label where an intercepted call
 * happened. A null target becomes its declaring type plus the method name. A View target becomes
 * the chain of its parent class names up to the content root, with each child's index recorded
 * separately, and a fragment or activity name in front. Any other target uses its activity,
 * fragment or class name. Each path then gets the method name and, when it matches the signature,
 * the parameter type names.
 */
package bellalia.aspectjx

import android.app.Activity
import android.app.Fragment
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.AbsListView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bellalia.common.utils.Logger
import com.bellalia.dclog.R

import bellalia.aspectjx.track.data.SourcePath
import bellalia.aspectjx.utils.ReflectUtils

import java.lang.reflect.Method
import java.util.LinkedList

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.Signature
import org.aspectj.lang.reflect.MethodSignature

object PathParse {
    const val TAG: String = "PathParse"

    /**
     * Looked up once, on the first call, from the class of that call's signature, then reused for
     * every later signature.
     */
    var extractString: Method? = null

    /**
     * Calls extractString with argNum as its only argument; returns null when no method was found
     * or the call throws.
     */
    fun invokerExtractString(signature: Signature, argNum: Int): String? {
        if (extractString == null) {
            extractString = ReflectUtils.getDeclaredMethod(signature.javaClass, "extractString", argNum)
            extractString?.isAccessible = true
        }
        return try {
            extractString?.invoke(signature, argNum)?.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    fun getDeclaringTypeName(signature: Signature): String {
        val name = signature.declaringTypeName
        // Drops everything from the first "$", so "com.a.Main$1" becomes "com.a.Main"; a name
        // without "$" is returned whole.
        return name.split("$")[0]
    }

    fun getParameterTypesName(signature: Signature): Array<String?>? {
        // Callers must pass a MethodSignature, or the cast throws ClassCastException.
        val parameterTypes = (signature as MethodSignature).parameterTypes
        return if (parameterTypes != null) {
            Array(parameterTypes.size) {
                parameterTypes[it].simpleName
            }
        } else {
            null
        }
    }


    var INNER_SEP = ":"
        private set

    val path_id_view = R.id.path_id_view
    val path_id_fragment = R.id.path_id_fragment
    /**
     * Bundle key under which a fragment's arguments may hold its activity path, read when the
     * fragment has no activity attached.
     */
    var path_id_activity = "path_id_activity"
        private set
    var path_in_viewpager = "path_in_viewpager"
        private set
    var path_in_user_visible = "path_in_user_visible"
        private set
    val path_id_visible_in_viewpager = R.id.path_id_visible_in_viewpager
    val path_id_index_in_viewpager = R.id.path_id_index_in_viewpager

    /**
     * Entry point: null target means a static method, a View gets its hierarchy path, anything
     * else gets its owner path; the returned SourcePath always carries method.
     */
    fun getPathInfo(method: String, target: Any?, joinPoint: JoinPoint): SourcePath {
        val sourcePath: SourcePath = when (target) {
            null -> SourcePath("${getDeclaringTypeName(
                joinPoint.signature
            )}.$method()", *arrayOf()) //static
            is View -> {
                getViewPath(method, target, joinPoint)
            }
            else -> {
                SourcePath(appendMethods(method, getAnyPath(target), joinPoint), *arrayOf())
            }
        }
        sourcePath.method = method
        return sourcePath
    }

    fun getMethodPath(method: String, signature: Signature): String {
        return "${getDeclaringTypeName(signature)}.$method()"
    }

    /**
     * If notIndexPath is empty, the declaring type is used instead. Parameter names are added only
     * when method equals the signature name, e.g. "Main.onClick(View,int)"; otherwise the result
     * ends in "()".
     */
    private fun appendMethods(method: String, notIndexPath: String, joinPoint: JoinPoint): String {
        val path = StringBuilder(notIndexPath)
        if (path.isEmpty()) {
            path.append(getDeclaringTypeName(joinPoint.signature))
        }
        path.append(".$method(")
        val params = getParameterTypesName(joinPoint.signature)
        if (method == joinPoint.signature.name && params != null) {
            for (i in 0 until params.size) {
                val e = params[i]
                path.append(e)
                if (i != params.size - 1) path.append(",")
            }
        }
        path.append(")")
        return path.toString()
    }

    /**
     * A null or unmatched target yields its class name, or "" for null, which appendMethods then
     * replaces with the declaring type.
     */
    fun getAnyPath(target: Any?): String {
        return when (target) {
            is Activity -> getPath(target)
            is Fragment -> {
                getPath(target)
            }
            is androidx.fragment.app.Fragment -> {
                getPath(target)
            }
            else -> {
                target?.javaClass?.let {
                    it.name
                } ?: ""
            }
        }
    }

    fun getPath(activity: Activity?): String {
        // The string template turns a null activity into "null[ac]".
        return "${activity?.javaClass?.name}[ac]"
    }

    private fun getPath(fragment: Fragment): String {
        val ac = with(fragment) {
            if (activity != null) {
                getPath(activity)
            } else {
                // A detached fragment falls back to the stored activity path or "", giving e.g.
                // "-HomeFragment".
                arguments?.get(path_id_activity) ?: ""
            }
        }
        return "$ac-${fragment.javaClass.simpleName}"
    }

    fun getPath(fragment: androidx.fragment.app.Fragment): String {
        val ac = with(fragment) {
            if (activity != null) {
                getPath(activity)
            } else {
                arguments?.get(path_id_activity) ?: ""
            }
        }
        return "$ac-${fragment.javaClass.simpleName}"
    }

    private fun getViewPath(method: String, view: View, joinPoint: JoinPoint): SourcePath {
        // Walks up from the view; child trails one level behind current, and list gathers one
        // triple per parent.
        var current: ViewParent? = view.parent
        val path = StringBuilder(view::class.java.simpleName)
        val list = LinkedList<Triple<String, String, String?>>()
        var fmName = ""
        var activityName = ""
        var child: View = view
        // Stops at the window content view, or at a parent that is not a ViewGroup, such as the
        // view root.
        while (current is ViewGroup && current.id != android.R.id.content) {
            /**是否有tag绑定*/
            val tag = child.getTag(path_id_fragment)
            // A fragment tag on the current child ends the walk early, so parents above the
            // fragment's view are left out.
            if (tag != null && fmName.isEmpty()) {
                fmName = getAnyPath(tag)
                break
            }

            val parentSimpleName = current::class.java.simpleName
            val viewIndex: Triple<String, String, String?>
            // Each triple is parent class name, child position, and ".*" for list, recycler and
            // pager parents or null otherwise; positions can be "-1" when the child is not found.
            if (current is AbsListView) {//AbsListView
                val pos = try {
                    current.getPositionForView(child).toString()
                } catch (e: Exception) {
                    Logger.w("PathParse", "AbsListView.e=$e")
                    "-1"
                }
                viewIndex = Triple(parentSimpleName, pos, ".*")
            } else if (current is RecyclerView) {//RecyclerView
                viewIndex = Triple(
                    parentSimpleName,
                    current.getChildAdapterPosition(child).toString(),
                    ".*"
                )
            } else if (current is ViewPager) {
                viewIndex = Triple(parentSimpleName, "${current.indexOfChild(child)}", ".*")
            } else {
                viewIndex = Triple(parentSimpleName, "${current.indexOfChild(child)}", null)
            }
            // addFirst keeps the triples ordered from the outermost parent down, matching the
            // order of the path text.
            list.addFirst(viewIndex)
            // For a Button in a FrameLayout in a LinearLayout this gives "FrameLayout[]Button",
            // then "LinearLayout[]FrameLayout[]Button".
            path.insert(0, "$parentSimpleName[]")
            child = current
            current = current.parent

            // Unwraps android.view.ContextThemeWrapper up to five times; any other context type
            // stays unchanged, so the remaining passes do nothing.
            if (activityName.isEmpty()) {//从上下文中查找所属Activity
                var c = child.context
                for (i in 0..4) {
                    when (c) {
                        is Activity -> {
                            activityName = c::class.java.name
                            break
                        }
                        is ContextThemeWrapper -> {
                            c = c.baseContext
                        }
                    }
                }
            }
        }


        // child is now the topmost view reached, whose tag the loop did not check when it ended on
        // its exit condition.
        if (fmName.isEmpty()) {
            child.getTag(path_id_fragment)?.let { fmName = getAnyPath(it) }
        }

        // Fallback for a walk that ran no steps or found no activity: searches from the root
        // view's context instead.
        if (activityName.isEmpty()) {
            var context = view.rootView.context
            for (i in 0..4) {
                when (context) {
                    is Activity -> {
                        activityName = context::class.java.name
                        break
                    }
                    is ContextThemeWrapper -> {
                        context = context.baseContext
                    }
                }
            }
        }
        // A fragment path takes precedence over the activity name; "$" separates it from the view
        // chain.
        if (fmName.isNotEmpty()) {
            path.insert(0, fmName + "$")
        } else {
            if (activityName.isNotEmpty()) {
                path.insert(0, activityName + "$")
            }
        }
        val identify = path.toString()
        //params
        val identifyTotally = appendMethods(method, identify, joinPoint)
        return SourcePath(
            identifyTotally, *list.toTypedArray()
        )
    }


}
