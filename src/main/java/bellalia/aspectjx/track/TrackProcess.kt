/*
 * Turns AspectJ join points from hooked methods into TrackInfo records and passes them to
 * TrackManager.hook. The entry points trackMethod, trackProceeding, trackAsync and trackSync all
 * lead to the private track. That function skips this package's own classes, builds a TrackConfig
 * from the parsed path and drops repeats through the shared cachePaths list. It then resolves the
 * click name, page name and fragment title. Page names come from view tags set by trackInfo, from
 * the host context class, or from fixed mappings in changeName. initPathForFragment and setArg
 * store the host activity path and a ViewPager flag in fragment arguments, where getPath reads
 * them later.
 */
package bellalia.aspectjx.track

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.viewpager.widget.ViewPager
import com.bellalia.common.utils.MD5
import com.bellalia.dclog.R
import bellalia.aspectjx.LogPool
import bellalia.aspectjx.PathParse
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.model.CachePath
import bellalia.aspectjx.track.data.SourcePath
import bellalia.aspectjx.track.data.TrackInfoReceive
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint

/**
 * Head of the list of recent track keys that checkCache reads and prunes. It is a top-level var
 * with no locking, and track may reach it from the caller thread or from LogPool.
 */
var cachePaths: CachePath? = null

fun trackMethod(join: JoinPoint) {
    // key form: outer declaring class + "." + method name + "()"
    val name = join.signature.declaringTypeName.split("$")[0] + "." + join.signature.name + "()"
    // Methods listed in thirdClass are tracked with no target, so their dedup key in checkCache
    // ends in "@null". All other methods go only to TrackDebug.
    if (TrackManager.thirdClass.contains(name)) {
        trackAsync(null, join)
    } else {
        val methodName = join.signature.name
        TrackDebug.trackMethod(join, methodName, false, null)
    }
}

fun trackProceeding(target: Any, joinPoint: ProceedingJoinPoint) {
    val currentTimeMillis = System.currentTimeMillis()
    // The hooked method runs first, so tracking follows its effects. If it throws, nothing is
    // tracked.
    joinPoint.proceed()
    trackAsync(target, joinPoint)
    // The timing covers proceed plus dispatching the async track, so a slow hooked method on its
    // own can trigger the warning above 10 ms.
    val count = System.currentTimeMillis() - currentTimeMillis
    if (count > 10) Log.w("ITrack", "trackProceeding count =$count name =" + joinPoint.toLongString())
}

fun trackForNewInfo(info: TrackInfo) {
    LogPool.execute(Runnable { TrackManager.hook(info) })
}


/**
 * date 第一次不存在，返回false
 * date 连续两次小于50ms 返回 true
 * date 两次触发最短间隔 50ms
 */
fun checkCache(target: Any?, fullPath: String, trackTime: Long): Boolean {
    // Example: path a.B$onClick and a target with hash 42 give "a.B$onClick@42". A null target
    // gives "a.B$onClick@null".
    val cacheKey = "$fullPath@${target?.hashCode()}"
    var isCached = false
    var start = cachePaths
    // Entries more than 2000 ms older than the current clock are unlinked during the walk. The 50
    // ms test below uses the passed trackTime instead.
    val outTime = System.currentTimeMillis() - 2000
    while (start != null) {
        if (start.trackTime < outTime) {
            val last = start.last ?: cachePaths
            val next = start.next
            last?.next = next
            next?.last = last
        } else {
            if (start.path == cacheKey) {
                // Example: a stored time of 1000 and a trackTime of 1030 give 30 < 50, so it is a
                // repeat. A trackTime of 1060 gives 60, which is not. The stored time is updated
                // either way, so rapid taps keep extending the window.
                isCached = trackTime - start.trackTime < 50
                start.trackTime = trackTime
            }
        }
        start = start.next
    }
    if (!isCached) {
        // When no repeat is found, a new entry becomes the head, even if a matching entry was just
        // updated.
        cachePaths = CachePath(cacheKey, trackTime, null, cachePaths)
    }
    return isCached
}

fun trackAsync(target: Any?, join: JoinPoint) {
    track(target, join, join.signature.name, false)
}

fun trackSync(target: Any?, join: JoinPoint) {
    track(target, join, join.signature.name, true)
}

/**
 * 点击事件跟踪处理
 */
fun track(target: Any?, join: JoinPoint, method: String, sync: Boolean) {
    val sig = join.signature.declaringTypeName
    if (sig.contains("bellalia.aspectjx")) {
        return
        //下拉刷新消息提示会有一个临时的Fragment
    } else if (target?.javaClass?.name?.contains("MedicalProxyFragment") == true) {
        return
    }
    val receive = TrackInfoReceive()
    // The time is taken before handing off to LogPool, so checkCache compares event times rather
    // than the times the pool ran them.
    val now = System.currentTimeMillis()
    if (sync) {
        track(target, join, method, now, receive)
    } else {
        LogPool.execute(Runnable {
            track(target, join, method, now, receive)
        })
    }
}


private fun track(target: Any?, join: JoinPoint, method: String, trackTime: Long = System.currentTimeMillis(), receive: TrackInfoReceive? = null) {
    val sig = join.signature.declaringTypeName
    if (sig.contains("bellalia.aspectjx")) {
        return
    } else if (target?.javaClass?.name?.contains("MedicalProxyFragment") == true) {
        return
    }
    val pathInfo = PathParse.getPathInfo(method, target, join)
    val trackConfig = createConfig(target, join, method, pathInfo)//是否返回配置信息config
    // createConfig returns null for methods not in TrackManager.defaultHookMethod. A negative
    // status also ends tracking here.
    if (trackConfig == null || trackConfig.status < 0) return
    if (checkCache(target, trackConfig.identifyName, trackTime)) return

    // p holds the click name, page name and fragment title, in that order.
    val p = getPageName(target, join, trackConfig)
    val data = TrackInfo(pageName = p.second, clickName = p.first, fragmentTitle = p.third, target = target, pathInfo = pathInfo, join = join)
    data.r = receive
    TrackManager.hook(data, method)
}

private fun getPageName(target: Any?, join: JoinPoint, trackConfig: TrackConfig): Triple<String, String, String> {
    val _title = ""
    var customViewName: String = trackConfig.identifyName
    // For views, tags set by trackInfo override the identify name and the derived page, and the
    // title is always empty.
    if (target is View) {
        customViewName = if (target.getTag(R.id.burying_name) != null) {
            target.getTag(R.id.burying_name).toString()
        } else trackConfig.identifyName

        val pageName = if (target.getTag(R.id.burying_page) != null) {
            target.getTag(R.id.burying_page).toString()
        } else getSecondName(target, trackConfig)
        return Triple(customViewName, pageName, _title)
    } else {
        val customPageName = trackConfig.page
        //viewpager设置当前页
        if (customViewName.contains("setPrimaryItem")) {
            return Triple(customViewName, customPageName, _title)
        }
        // The title comes from the "title" argument of either fragment type. When it is absent, an
        // empty title is used.
        if (target is Fragment) {
            target.arguments?.getString("title")?.let {
                return Triple(customViewName, customPageName, it)
            }
        } else if (target is androidx.fragment.app.Fragment) {
            target.arguments?.getString("title")?.let {
                return Triple(customViewName, customPageName, it)
            }
        }
        return Triple(customViewName, customPageName, _title)
    }
}

private fun getSecondName(target: View, trackConfig: TrackConfig): String {
    var name = ""
    try {
        var p: View = target
        var c = 0
        // Climbs at most five parents and stops once a view's context is an Activity or its parent
        // is not a ViewGroup. The context read below is that of the last view reached.
        while (c <= 4
                && p.context !is Activity
                && (p.parent != null && p.parent is ViewGroup)
        ) {
            p = p.parent as View
            c++
        }
        val classPath = p.context.javaClass.name
        name = classPath
        if (name.contains("com.mcp.service.NavBarService")) {
            return name
        }
        // When the context class name mentions neither Activity nor Fragment, the identify name up
        // to its first $ is used instead.
        if (!name.contains("Activity") && !name.contains("Fragment")) {
            name = trackConfig.identifyName.split("$")[0]
        }
        // A mapping from changeName wins. Otherwise an identify name containing [ac] is cut at its
        // first $ if it has one, else at the literal [ac]. For example, a.MainActivity[ac]-List
        // gives a.MainActivity.
        val changeName: String = changeName(trackConfig.identifyName)
        if (!TextUtils.isEmpty(changeName)) {
            name = changeName
        } else if (trackConfig.identifyName.contains("[ac]")) {
            name = if (trackConfig.identifyName.contains("$")) {
                trackConfig.identifyName.split("$")[0]
            } else {
                trackConfig.identifyName.split("[ac]")[0]
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // On any exception, the name gathered so far is returned.
        return name
    }
    return name
}

private fun changeName(identifyName: String): String {
    // Maps identify names to fixed page class names by substring, taking the first branch that
    // matches, so branch order decides overlapping names. An empty result means no mapping.
    if (identifyName.contains("MedicalMeFragment")) { //医生圈-->我的
        return "com.bellalia.medicalcircle.fragments.MedicalMeFragment"
    } else if (identifyName.contains("MedicalMutualFragment") || identifyName.contains("MedicalMainActivity[ac]-ColumnFragment") || identifyName.contains("MedicalNewRecommendFragment") || identifyName.contains("MedicalConcernFragment")) { //医生圈-->互动
        return "com.bellalia.medicalcircle.fragments.MedicalMutualFragment"
    } else if (identifyName.contains("MedicalNewCircleFragment")) { //医生圈-->首页
        return "com.bellalia.medicalcircle.fragments.MedicalNewCircleFragment"
    } else if (identifyName.contains("MedicalMsgFragment")) { //医生圈-->消息
        return "com.bellalia.medicalcircle.fragments.MedicalMsgFragment"
    } else if (identifyName.contains("MedicalDiscoverFragment")) { //医生圈-->发现
        return "com.bellalia.medicalcircle.fragments.MedicalDiscoverFragment"
    } else if (identifyName.contains("HomeFragment") && identifyName.contains("patientcircle")) { //患者端-->圈客
        // PUnionHomeFragment also contains HomeFragment, so it is split off inside this branch.
        return if (identifyName.contains("PUnionHomeFragment")) { //医生邀请患者 关注 圈客
            "com.bellalia.patientcircle.fragments.PUnionHomeFragment"
        } else {
            "com.bellalia.patientcommunity.fragment.HomeFragment"
        }
    } else if (identifyName.contains("MsgFragment") && identifyName.contains("patientcircle")) { //患者端-->消息
        return "com.bellalia.patientcircle.fragments.MsgFragment"
    } else if (identifyName.contains("MeFragment") && identifyName.contains("patientcircle")) { //患者端-->我的
        return "com.bellalia.patientcircle.fragments.MeFragment"
    } else if (identifyName.contains("UnionTabFragment") && identifyName.contains("patientcircle")) { //圈客-->医生邀请患者-->关注(屏蔽)
        return "com.bellalia.patientcircle.fragments.UnionTabFragment"
    }
    return ""
}

private fun getPath(fragment: android.app.Fragment): String {
    // Uses the attached activity's path. When detached, it falls back to the path
    // initPathForFragment stored in the arguments, or to an empty string.
    return if (fragment.activity != null) "${PathParse.getPath(fragment.activity)}" else {
        "${fragment.arguments?.get(PathParse.path_id_activity) ?: ""}"
    }
}


fun getPath(fragment: androidx.fragment.app.Fragment): String {
    // Same lookup as the platform Fragment version above, for androidx fragments.
    return if (fragment.activity != null) "${PathParse.getPath(fragment.activity)}" else {
        "${fragment.arguments?.get(PathParse.path_id_activity) ?: ""}"
    }
}

fun getPageName(identifyName: String): String {
    // Cuts at the last $: a.B$C$1 gives a.B$C, and a name with no $ is returned unchanged.
    var index = identifyName.lastIndexOf("$")
    return if (index < 0) identifyName
    else {
        var str = identifyName.substring(0, index)
        "$str".toString()
    }
}


fun createConfig(target: Any?, join: JoinPoint, method: String, pathInfo: SourcePath): TrackConfig? {
    // Only methods in TrackManager.defaultHookMethod get a config, and a null result makes track
    // stop.
    if (!TrackManager.defaultHookMethod.contains(method)) return null
    val config = TrackConfig()
    config.identifyName = pathInfo.getIdentifyName()
    // identifyId is the MD5 of identifyName, so equal identify names share an id.
    config.identifyId = MD5.MD5Encode(config.identifyName)
    config.page = target?.javaClass?.name ?: ""
    config.name = SourcePath.getNameByMethod(method, target)
    // The config is also attached to pathInfo, so later users of the same SourcePath see it.
    pathInfo.config = config
    return pathInfo.config
}

///****************************************末端Fragment 配置处理**********************************///
fun initPathForFragment(join: JoinPoint) {
    // Records, for the fragment running the join point, the path of its activity and whether its
    // view sits inside a ViewPager.
    val target = join.getThis()
    //判断是否是viewpager fragment
    val values: String = run {
        // The first argument is treated as the fragment's view and tagged with the fragment. Its
        // parent and two more ancestors are then checked for a ViewPager, giving "Y" or "N".
        if (join.args.isNotEmpty()) {
            (join.args[0] as? View)?.setTag(R.id.path_id_fragment, target)
            var parent = (join.args[0] as View).parent
            for (index in 0..2) {
                if (parent is ViewPager) {
                    return@run "Y"
                }
                parent = (parent as? View)?.parent
            }
        }
        "N"
    }
    // activity stays null when the target is not a fragment or is not attached.
    var activity: Activity? = null
    if (target is Fragment) {
        activity = target.activity
    } else if (target is androidx.fragment.app.Fragment) {
        activity = target.activity
    }
    setArg(target, PathParse.path_id_activity, PathParse.getPath(activity))
    setArg(target, PathParse.path_in_viewpager, values)
}

fun setArg(fragment: Any, key: String, value: String?): String? {
    // Returns the previous value under key and stores the new one, creating an arguments Bundle
    // when the fragment has none. Targets that are not fragments store nothing and return null,
    // and any exception also returns null.
    try {
        var null1: String? = null
        var bundle: Bundle? = null
        if (fragment is Fragment) {
            bundle = fragment.arguments
            if (bundle == null) {
                bundle = Bundle()
                fragment.arguments = bundle
            }
        } else if (fragment is androidx.fragment.app.Fragment) {
            bundle = fragment.arguments
            if (bundle == null) {
                bundle = Bundle()
                fragment.arguments = bundle
            }
        }
        if (bundle != null) {
            null1 = bundle!!.getString(key)
            bundle!!.putString(key, value)
        }
        return null1
    } catch (e: Exception) {
    }
    return null
}


@Deprecated("针对：非点击事件的无埋点手动操作")
fun trackInfo(page: String, name: String, identifyName: String, eventParam: String) {
    try {
        // Builds the record directly, skipping path parsing, config and dedup, and hooks it on
        // LogPool.
        val info = TrackInfo(eventParam = eventParam, identifyName = identifyName, clickName = name, pageName = page)
        trackForNewInfo(info)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


@JvmOverloads
fun trackInfo(clickView: View?, page: String?, name: String?, clickDesMap: ArrayMap<String, String>? = null) {
    // Only tags the view. getPageName reads the name and page tags when that view is later
    // tracked, and empty values leave any earlier tag in place. @JvmOverloads gives Java callers a
    // form without the map.
    if (clickView == null) return
    try {
        if (!TextUtils.isEmpty(name)) {
            clickView.setTag(R.id.burying_name, name)
        }
        if (!TextUtils.isEmpty(page)) {
            clickView.setTag(R.id.burying_page, page)
        }
        // The map tag is stored only when the map is non-null and non-empty.
        if (clickDesMap != null && clickDesMap.size > 0) {
            clickView.setTag(R.id.burying_click_map, clickDesMap)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
