/*
 * Records tracked events, adds parameters to them, stores them through FullLogDbManager and
 * uploads them in batches. parseConfig fills eventMethods and thirdClass from the config that
 * TrackCache downloads. hook builds a TrackInfo's parameter map from its path environment, the
 * join point arguments, the tag maps on views and reflected fields. It then persists the record on
 * LogPool and calls checkIfUp. Once at least 10 rows are stored, uploadTrackInfo posts one batch.
 * The uploading flag, duplicateMap and token are shared state, and no upload starts until the
 * config has supplied a non-empty token.
 */
package bellalia.aspectjx

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.alibaba.fastjson.JSON
import com.bellalia.analysis.utils.AppExceptionHandler
import com.bellalia.dclog.R
import com.bellalia.dclog.UrlConstants
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.router.simpleImpl.DApplicationLike

import bellalia.aspectjx.dbs.FullLogDbManager
import bellalia.aspectjx.dbs.TrackCache
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.dbs.models.TrackRequest
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.track.data.SourcePath
import bellalia.aspectjx.utils.ReflectUtils

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import org.aspectj.lang.JoinPoint

object TrackManager {
    /**
     * Falls back to DApplicationLike.app on each read while the field is null, and caches the
     * first non-null value.
     */
    var app: Application? = null
        get() {
            if (field == null) {
                field = DApplicationLike.app
            }
            return field
        }

    /**
     * 正在上传
     */
    @Volatile
    var uploading = false
    /**
     * These values are computed once when the object is initialised. Each ID is a random UUID with
     * its four hyphens removed, so it is 32 hex characters long.
     */
    var RECORD_SESSIONID = getUUIDStr()
    var STAGE_TIME = System.currentTimeMillis().toString()
    var uuid = getUUIDStr()

    /**
     * 需要埋点的事件
     */
    val eventMethods: HashSet<String> = HashSet()
    /**
     * Holds full identifyName strings that have no ']' after index 0; containThirdPath matches
     * against them exactly.
     */
    val thirdClass: HashSet<String> = HashSet()
    /**
     * Keys are createTime values, so hook skips a second call for the same record. Once the map
     * holds more than 50 keys it is cleared completely, so only recent times are remembered.
     */
    private var trackAddMap = ConcurrentHashMap<Long, Boolean>()
    /**
     * Multiplied by 10 to give the row limit of each upload query, so the value 1 sends at most 10
     * rows per batch.
     */
    var cacheCount = 1

    /**
     * While this is empty, uploadTrackInfo returns without sending anything.
     */
    var token: String = ""

    fun getUUIDStr(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * Downloads the track config (token and events).
     */
    private val updateConfigR = Runnable { TrackCache.requestConfig() }

    /**
     * Downloads the name mapping shown by the debug screens.
     */
    private val updateConfigRun = Runnable { TrackCache.requestConfigNew() }

    /**
     * Both downloads go to LogPool when called from the thread named "main". On any other thread
     * they run synchronously, one after the other, before this returns.
     */
    fun updateConfig() {
        // 主线程中放到线程池执行，否则直接执行
        if (Thread.currentThread().name == "main") {
            LogPool.execute(updateConfigR)
        } else {
            updateConfigR.run()
        }
        if (Thread.currentThread().name == "main") {
            LogPool.execute(updateConfigRun)
        } else {
            updateConfigRun.run()
        }
    }

    /**
     * Returns true only when a running process entry has this pid and a process name equal to the
     * package name, which is the default process. Returns false when ActivityManager or its
     * process list is unavailable.
     */
    fun onMainProgress(app: Application): Boolean {
        var processInfos: List<ActivityManager.RunningAppProcessInfo>? = null
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (am != null) {
            processInfos = am.runningAppProcesses
        }
        // 获取当前进程名称
        val processName: String = app.packageName
        // 获取当前进程ID
        val pid: Int = Process.myPid()
        if (null != processInfos) {
            for (info in processInfos) {
                if (info.pid == pid && processName == info.processName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Each entry with an empty method takes the method derived from identifyName. Entries whose
     * method is still empty are dropped. If ']' appears after index 0, only the method name goes
     * into eventMethods; otherwise the full identifyName goes into thirdClass. For example,
     * "a.B.onClick(View)" has no ']', so the whole string lands in thirdClass. Both sets only grow
     * here and are never cleared.
     */
    fun parseConfig(ev: List<TrackConfig>) {
        val currentTimeMillis = System.currentTimeMillis()
        val tempEvent = HashSet<String>()
        val tempThird = HashSet<String>()
        ev.forEach {
            var path = it.identifyName
            if (it.method.isEmpty()) {
                it.method = it.identifyName.getMethodName()
            }
            if (it.method.isNotEmpty()) {
                path = it.method
                if (it.identifyName.indexOf(']') > 0) {
                    tempEvent.add(path)
                } else {
                    tempThird.add(it.identifyName)
                }
            }
        }
        eventMethods.addAll(tempEvent)
        thirdClass.addAll(tempThird)
        Log.i(
            "ITrack",
            "parseConfig spend -> ${System.currentTimeMillis() - currentTimeMillis} parseCount ${ev.size} token ->$token"
        )
    }

    /**
     * Takes the text between the last '.' before the first '(' and that '('. For example,
     * "a.b.C.onClick(View)" gives "onClick". Returns "" when there is no '(' or no '.' before it.
     */
    private fun String.getMethodName(): String {
        val start = this.indexOf("(")
        if (start < 0) return ""
        val sub = this.substring(0, start)
        var end = sub.lastIndexOf(".")
        if (end < 0) return ""
        end += 1
        return this.substring(end, start)
    }

    /**
     * Duplicate createTime values are ignored. The finally block always stores the record and
     * checks the upload threshold, even when building the parameters threw.
     */
    fun hook(lf: TrackInfo, method: String = "") {
        if (trackAddMap.containsKey(lf.createTime)) return
        if (trackAddMap.size > 50) {
            trackAddMap.clear()
        }
        trackAddMap[lf.createTime] = true
        try {
            val valueMap: HashMap<String, Any?> = HashMap()
            val pathInfo: SourcePath? = lf.pathInfo
            pathInfo?.indexEnv?.entries?.forEach {
                valueMap[it.key] = it.value
            }

            if (lf.identifyId.isNotEmpty()) {
                valueMap["page"] = lf.identifyId
            }
            //过滤掉不需要的
            if (lf.name.isNotEmpty() && lf.name != "激活app"
                && lf.name != "启动app"
                && lf.name != "切到后台"
            ) {
                // The three excluded names are the app lifecycle events, so they never reach the
                // debug path list.
                TrackDebug.addPath(lf)
            }
            //如果参数是个view，要添加上tag的参数
            getButtonText(lf.joinPoint, method, valueMap)
            // With a join point, the reflection runs on its `this` object; only a null joinPoint
            // falls back to lf.target.
            lf.joinPoint?.apply {
                trackDefaultParam(valueMap, lf.joinPoint)
            } ?: trackDefaultParam(valueMap, lf.target)
            // An empty map leaves eventParam unchanged rather than writing "{}".
            if (valueMap.isNotEmpty()) {
                lf.eventParam = JSON.toJSONString(valueMap)
            }
            // If app is null, `!!` throws here. The catch block then replaces eventParam with the
            // call stack, and the record is still stored.
            lf.initEnv(app!!)
            lf.r?.onInfoReceive(lf.page, lf.name)
            Log.i("ITrack", lf.toString())
        } catch (e: Exception) {
            lf.eventParam = AppExceptionHandler.getCallStack(e)
        } finally {
            LogPool.execute {
                FullLogDbManager.createTrack(lf)
                checkIfUp()
            }
        }
    }

    /**
     * Only methods whose name contains "onClick" collect text from every View argument.
     * "onItemClick" matches only when the first argument is a ListView or GridView, there are at
     * least three arguments and the second is a View. In that case only that item view's
     * burying_click_map tag is copied.
     */
    private fun getButtonText(joinPoint: JoinPoint?, method: String, valueMap: HashMap<String, Any?>) {
        joinPoint?.apply {
            val i = this.args ?: return
            if (i.isEmpty()) return
            //如果参数是个view，要添加上tag的参数
            val textList: ArrayList<String> = ArrayList()
            if (method.contains("onClick")) {
                for (item in i) {
                    getViewText(item, textList, valueMap)
                }
            } else if (method.contains("onItemClick")) {
                // The second argument is the clicked item view, so its tag carries the item's
                // parameters.
                if ((i[0] is ListView || i[0] is GridView) && i.size > 2 && i[1] is View) {
                    (i[1] as View).getTag(R.id.burying_click_map)?.run {
                        val entity = this as ArrayMap<String, Any?>
                        for (key in entity) {
                            valueMap[key.key] = key.value
                        }
                    }
                }
            }
            if (textList.isNotEmpty()) {
                valueMap["text"] = textList
            }
        }
    }

    /**
     * Walks a view tree depth-first and collects text from visible TextViews. It skips any class
     * whose name contains ListView, GridView or RecyclerView. Text longer than 20 characters is
     * cut to its first 19, so a 25-character label becomes 19 characters.
     */
    private fun getViewText(
        i: Any?,
        textList: ArrayList<String>,
        valueMap: HashMap<String, Any?>
    ) {
        if (i !is View) return
        if (i.javaClass.name.contains("ListView") || i.javaClass.name.contains("GridView") || i.javaClass.name.contains(
                "RecyclerView"
            )
        ) {
            return
        }
        if (i.visibility != View.VISIBLE) return
        if (i is TextView) {
            var add = i.text.toString()
            if (add.length > 20) add = add.substring(0, 19)
            textList.add(add)
        } else if (i is ViewGroup) {
            val childCount = i.childCount
            for (index in 0 until childCount) {
                val child = i.getChildAt(index)
                getViewText(child, textList, valueMap)
            }
        }
        //获取 burying_click_map 中的参数
        i.getTag(R.id.burying_click_map)?.apply {
            val entity = this as ArrayMap<String, Any?>
            for (key in entity) {
                valueMap[key.key] = key.value
            }
        }
    }

    /**
     * An empty-string target is ignored. A join point whose `this` is null, such as a static call,
     * yields no default parameters.
     */
    @Synchronized
    private fun trackDefaultParam(valueMap: HashMap<String, Any?>, objects: Any?) {
        if (objects != null && objects != "") {
            when (objects) {
                is JoinPoint -> {
                    //反射对象，查询出id并获取名字
                    val declaredField = ReflectUtils.getDeclaredField((objects.`this` ?: return).javaClass) ?: return
                    // The regex is matched against the lowercased field name, so it keeps names
                    // ending in "id", such as userId.
                    reflectTargetField(0, valueMap, objects.`this`, Regex(".*id"))
                    getTitle(declaredField, valueMap, objects.`this`)
                }
                else -> {
                    //反射对象，查询出id并获取名字
                    val declaredField = ReflectUtils.getDeclaredField(objects.javaClass) ?: return
                    reflectTargetField(0, valueMap, objects, Regex(".*id"))
                    getTitle(declaredField, valueMap, objects)
                }
            }
        }
    }

    /**
     * Returns at once when deep is 3 or more or when target is null. Otherwise it reads non-final
     * fields whose names end in "id", looking at one level of the target only.
     */
    private fun reflectTargetField(
        deep: Int,
        valueMap: HashMap<String, Any?>, target: Any?, regex: Regex
    ) {
        if (deep >= 3 || target == null) return
        val allFields = ReflectUtils.getDeclaredField(target.javaClass)
        if (allFields == null || allFields.isEmpty()) return
        val filterFields = allFields.filter {
            val lowerKey = it.name.toLowerCase()
            regex.matches(lowerKey) && !Modifier.isFinal(it.modifiers)
        }
        // Field.toString includes the field type and declaring class, so this drops fields that
        // mention the support, androidx, widget, view or java.util packages.
        filterFields.filter {
            it.toString().run {
                if (this.contains("android.support")) return@filter false
                if (this.contains("java.util")) return@filter false
                if (this.contains("android.widget")) return@filter false
                if (this.contains("android.view")) return@filter false
                if (this.contains("androidx")) return@filter false
                true
            }
        }.forEach { field ->
            ReflectUtils.getDeclaredFieldValue(field, target)?.run {
                if (this.toString().length > 30) return@forEach
                if (field.name.contains("INTENT_EXTRA")) return@forEach
                valueMap[field.name] = this
            }
        }
    }

    /**
     * Looks for a field named tv_title and stores its text as "title". A value that is not a
     * TextView throws ClassCastException, which hook's catch block records.
     */
    private fun getTitle(fields: List<Field>, valueMap: HashMap<String, Any?>, target: Any) {
        for (field in fields) {
            if (field.name == "tv_title") {
                val declaredFieldValue = ReflectUtils.getDeclaredFieldValue(field, target) ?: return
                declaredFieldValue.run {
                    val text: String = (this as TextView).text.toString()
                    valueMap["title"] = text
                }
            }
        }
    }

    /**
     * Runs on LogPool after each stored record and after each successful upload.
     */
    internal fun checkIfUp() {
        // 缓存条数达到 10 条时上传
        val countTrackInfo = FullLogDbManager.countTrackInfo()
        if (countTrackInfo < 10) return
        uploadTrackInfo()
    }

    /**
     * Holds the createTime of every row already put into a batch, so later queries skip those
     * rows. It is passed to the delete call after a successful upload.
     */
    private val duplicateMap = ArrayMap<Long, Boolean>()

    /**
     * Runs on LogPool after a one-second sleep. The uploading flag stays true from this point
     * until the empty-list return or onFinish resets it.
     */
    fun uploadTrackInfo(add: Boolean = true) {
        LogPool.execute {
            Thread.sleep(1000)
            val token = this@TrackManager.token
            if (app == null || token.isEmpty() || uploading) return@execute
            uploading = true
            val list = ArrayList<TrackInfo>()
            val infos = FullLogDbManager.queryTrackInfo((cacheCount * 10).toLong()) ?: emptyList()
            for (item in infos) {
                if (duplicateMap.containsKey(item.createTime)) continue
                duplicateMap[item.createTime] = true
                list.add(item)
            }
            if (list.isEmpty()) {
                uploading = false
                return@execute
            }
            val request = TrackRequest(list)
            val jsonString = JSON.toJSONString(request)
            val response = object : NormalResponseCallback<Any>() {
                override fun onWorkThreadHandle(
                    status: Int,
                    jsonStr: String?,
                    data: ResponseBean<Any>?
                ): ResponseBean<Any>? {
                    // Status 1 deletes the sent rows. Otherwise, a body starting with the token
                    // error message triggers a fresh config download to get a new token.
                    if (status == 1 && list.isNotEmpty()) {
                        FullLogDbManager.deleteTrackInfoByTime(duplicateMap, list)
                    } else {
                        jsonStr?.run {
                            if (this.startsWith("data_token is not correct")) {
                                updateConfig()
                            }
                        }
                    }
                    return data
                }

                // Checking the count again means a backlog of 10 or more rows starts the next
                // batch straight away.
                override fun onSuccessful(message: String?, result: Any?) {
                    onFinish()
                    checkIfUp()
                }

                override fun onFailure(
                    code: Int,
                    message: String?,
                    detail: String?,
                    data: ResponseBean<Any>?
                ) {
                }

                override fun onFinish() {
                    uploading = false
                }
            }
            // The same token is sent under two parameter spellings and three header names.
            DcNet.with(app!!).doAsynRequest(
                RequestBean.builder()
                    .setUrl(UrlConstants.BURYPOINT_REPORT_DATA)
                    .setMethod("JSON")
                    .putParam("access_token", token)
                    .putParam("access-token", token)
                    .addHeader("access_token", token)
                    .addHeader("access-token", token)
                    .addHeader("data-token", token)
                    .putParamJson(jsonString),
                response
            )
        }
    }

    fun containThirdPath(className: String): Boolean {
        return thirdClass.contains(className)
    }

    var defaultHookMethod: Array<String> = arrayOf(
        "onStart",
        "onItemStart",
        "onItemClick",
        "onClick",
        "onItemLongClick",
        "",
        "setPrimaryItem",
        "onCheckedChanged"
    )
}
