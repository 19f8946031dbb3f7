/*
 * Downloads tracking-event configuration, keeps it in the local database, and dumps recorded
 * tracking rows to a text file. requestConfig throttles itself through lastRequestTime and
 * retryTime, and resets stored state when the app version or environment changes. It hands a
 * successful response to LogPool, where each event goes through insertConfig and getIndexInfo
 * before TrackManager is reloaded from the config table. requestConfigNew fetches the debug name
 * mapping through callback, which stores it in TrackDebug and posts a list redraw. Both request
 * paths share retryTime, so failures in either lengthen the wait before the next requestConfig.
 */
package bellalia.aspectjx.dbs

import android.os.Environment
import android.os.Handler
import android.util.Log

import com.alibaba.fastjson.JSON
import com.bellalia.analysis.model.MappingDataModel
import com.bellalia.common.AppConfig
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.dclog.UrlConstants
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.net.response.SimpleResponseCallback

import bellalia.aspectjx.LogPool
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.debug.ui.TrackDebugList
import bellalia.aspectjx.model.StringMap
import bellalia.aspectjx.model.TrackConfigRequest
import bellalia.aspectjx.model.TrackConfigResponse
import bellalia.aspectjx.track.data.SourcePath

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.sql.SQLException

object TrackCache {


    /**
     * 请求时间 为了防止抖动请求时因为网络原因多次请求 导致多次下载同一个配置表
     */
    var lastRequestTime = 0L

    /**
     * Count of failed requests since the last stored config. Each failure adds 5 seconds to the
     * minimum gap enforced by requestConfig, and only requestConfigOnSuccessfulTask resets it to
     * 0.
     */
    var retryTime = 0

    /**
     * Overwrites hook.txt in the external storage root on LogPool, writing one "createTime ->
     * identifyName -> identifyId -> eventParam" line per stored track row; IO and SQL errors are
     * printed and dropped.
     */
    fun printLog() {
        LogPool.execute(Runnable {
            val hookFile = File(Environment.getExternalStorageDirectory().toString() + "/hook.txt")
            try {
                // 保证父目录是存在的，如果不存在先创建
                if (!hookFile.parentFile.exists()) {
                    hookFile.parentFile.mkdirs()
                }
                FileWriter(hookFile, false).use { fileWriter ->
                val list = FullLogDbManager.getTrackDao().queryForAll()
                for (value in list) {
                    fileWriter.write(
                        "${value.createTime} -> ${value.identifyName} -> ${value.identifyId} -> ${value.eventParam} \n"
                    )
                }
                // Drops the DAO's cached objects after the full queryForAll dump.
                FullLogDbManager.getTrackDao().clearObjectCache()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        })
    }

    fun requestConfig() {
        // With retryTime 0 the gap check never blocks; after 3 failures, a call within 15000 ms of
        // the last attempt is ignored.
        if (System.currentTimeMillis() - lastRequestTime < (5000 * retryTime)) {
            return
        }

        // Stamped before sending, so the gap is measured from the attempt, not from its result.
        lastRequestTime = System.currentTimeMillis()

        val versionName = AbsCommonUtils.getVersionName(TrackManager.app) ?: "0.0"
        val envi = AppConfig.getEnvi(TrackManager.app)
        val dao = FullLogHelper.getDao(TrackConfigResponse::class.java)
        // A single row keyed "TrackConfigResponse" holds the token, the update time and the
        // version and environment it was fetched for. A fresh one gets the current version and
        // environment, so the reset below is skipped.
        var trackConfigResponse = dao.queryForId("TrackConfigResponse")
        if (trackConfigResponse == null) {
            trackConfigResponse = TrackConfigResponse()
            trackConfigResponse.appVersion = versionName
            trackConfigResponse.appEnv = envi
        }


        //app版本或环境改了 全部重置 重新下载配置
        if (trackConfigResponse.appVersion != versionName || envi != trackConfigResponse.appEnv) {
            // The reset values are not saved here; the stored response and all config rows are
            // deleted, and the request below sends updateTime 0.
            trackConfigResponse.token = ""
            trackConfigResponse.updateTime = 0
            trackConfigResponse.cacheCount = 1
            FullLogDbManager.getConfigDao().deleteBuilder().delete()
            dao.deleteBuilder().delete()
        }

        val request = TrackConfigRequest()
        // Requires TrackManager.app to be set; the !! throws otherwise.
        request.init(TrackManager.app!!)
        request.updateTime = trackConfigResponse.updateTime

        DcNet.with(TrackManager.app).doAsynRequest(
            RequestBean.builder().setUrl(UrlConstants.BURYPOINT_GET_TOKEN).setMethod("JSON")
                .addHeader("data-token", "").putParamJson(JSON.toJSONString(request)),
            object : NormalResponseCallback<TrackConfigResponse>() {
                override fun onFailure(
                    code: Int,
                    message: String?,
                    detail: String?,
                    bean: ResponseBean<TrackConfigResponse>?
                ) {
                    retryTime++
                    Log.i("ITrack", "requestConfig onFailure time -> $lastRequestTime times -> $retryTime")
                }

                override fun onSuccessful(message: String?, resopne: TrackConfigResponse?) {
                    // Database work is moved off the callback onto LogPool.
                    LogPool.execute(requestConfigOnSuccessfulTask(resopne))
                }
            }
        )
    }

    /**
     * Handles the GET_POINT_LIST response for requestConfigNew. Its failures also raise retryTime
     * and so slow requestConfig.
     */
    val callback: SimpleResponseCallback<List<MappingDataModel.DataBean>> =
        object : SimpleResponseCallback<List<MappingDataModel.DataBean>>() {
        override fun onFailure(
            code: Int,
            message: String?,
            detail: String?,
            bean: ResponseBean<List<MappingDataModel.DataBean>>?
        ) {
            retryTime++
            Log.i("ITrack", "requestConfig onFailure time -> $lastRequestTime times -> $retryTime")
        }

        override fun onSuccessful(message: String?, bean: ResponseBean<List<MappingDataModel.DataBean>>?) {
            // Replaces the whole mapping with the list just received.
            val data = bean?.data as ArrayList<MappingDataModel.DataBean>
            //配置数据
            TrackDebug.mappingData = data

            //更新数据
            Handler().postDelayed(trackCacheOnSuccessfulTask, 50)
        }
    }

    /**
     * Stores a downloaded config: its events, then the token, upload batch size and update time,
     * and loads every stored event into TrackManager.
     */
    private fun requestConfigOnSuccessfulTask(response: TrackConfigResponse?) = Runnable {
        if (response == null) return@Runnable
        try {
            // Reset before storing, so a failed insert still clears the backoff.
            retryTime = 0
            // Events are stored before the response row; if one insert throws, the response, token
            // and cacheCount stay as they were.
            response.events?.forEach { insertConfig(it) }
            response.appVersion = AbsCommonUtils.getVersionName(TrackManager.app) ?: "0.0"
            response.appEnv = AppConfig.getEnvi(TrackManager.app)
            FullLogHelper.getDao(TrackConfigResponse::class.java).createOrUpdate(response)
            TrackManager.token = response.token
            TrackManager.cacheCount = response.cacheCount
            // Parses every stored event, not only the ones just received.
            TrackManager.parseConfig(FullLogDbManager.getConfigDao().queryForAll())
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws the debug list with the new name mapping.
     */
    private val trackCacheOnSuccessfulTask = Runnable { TrackDebugList.onDataChange() }

    fun requestConfigNew() {
        DcNet.with(TrackManager.app).doAsynRequest(
                RequestBean.builder()
                        .setMethod("GET")
                        .setUrl(UrlConstants.GET_POINT_LIST)
                        .putParam("client_type", "android")
                        .putParam("packagename", TrackManager.app?.packageName),
                callback
        )
    }

    /**
     * Removes any row with the same id first, so a re-sent event replaces the stored one.
     * notIndexName and indexs come from getIndexInfo before create.
     */
    @Throws(SQLException::class)
    fun insertConfig(
        it: TrackConfig,
        id: String = it.identifyName
    ) {

        FullLogDbManager.getConfigDao().deleteById(id)

        getIndexInfo(it).apply {
            it.notIndexName = first
            it.indexs = second
            FullLogDbManager.getConfigDao().create(it)
        }
    }

    /**
     * 替换#{a}成 类型
     * 存入$1,$2,方便查询
     */
    private fun getIndexInfo(config: TrackConfig): Pair<String, String> {
        val identifyName = config.identifyName

        // Only text from the last $ onward is scanned; a name without $ is its own notIndexName,
        // with empty indexs.
        val firstSymbolIndex = identifyName.lastIndexOf("\$")
        if (firstSymbolIndex < 0) {
            return Pair(identifyName, "")
        }

        val subIdentifyName = identifyName.substring(0, firstSymbolIndex)
        val sb = StringBuilder(subIdentifyName)
        val sbIndex = StringBuilder()

        val params = identifyName.substring(firstSymbolIndex)

        var index = 0
        SourcePath.p.matcher(params).apply {
            var map: StringMap? = null
            while (find()) {
                val matchStart = start()
                val matchEnd = end()

                // A match covering params[s, e) keeps its first and last characters in the name
                // and moves params[s+1, e-1) to the index list. For s = 1 and e = 4, the name gets
                // params[index, 2) and index becomes 3.
                sb.append(params.substring(index, matchStart + 1))
                index = matchEnd - 1
                // Index values are joined with commas in match order.
                if (sbIndex.isNotEmpty()) {
                    sbIndex.append(",")
                }
                var value = params.substring(matchStart + 1, index)
                // A value starting with # is prefixed by its entry from eventParamMap, or by ".*"
                // when there is none. The map is fetched once, on the first such value.
                if (value.startsWith("#")) {
                    if (map == null) {
                        map = config.eventParamMap
                    }
                    value = "${map?.get(value)?.toString() ?: ".*"}$value"
                }
                sbIndex.append(value)
            }
        }

        // Appends the tail after the last match, including that match's closing character.
        sb.append(params.substring(index))

        return Pair(sb.toString(), sbIndex.toString())
    }

    /**
     * Finds every config whose name reduces to the given notIndexName, so several indexed variants
     * can come back.
     */
    @Throws(SQLException::class)
    fun queryConfigByNoIndexName(notIndexName: String): MutableList<TrackConfig> {
        return FullLogDbManager.getConfigDao().queryForEq("notIndexName", notIndexName)
    }
}
