/*
 * Buffers behavior events in memory, writes them to the local behavior database in batches, and
 * sends stored rows to the burying-point endpoint. Every addRecord variant builds or copies a
 * BehaviorInfo and puts it in cacheHashMap keyed by timestamp. A single-thread executor debounces
 * the saves, and a save that returns true triggers checkUpload. checkUpload runs on LogPool,
 * counts rows up to a time and passes them to uploadRecord, which deletes those rows only when the
 * server answers with status 1. The volatile uploading flag keeps one upload in flight and is
 * cleared on each exit path.
 */
package com.bellalia.dclog

import android.os.SystemClock
import android.text.TextUtils
import androidx.collection.ArrayMap
import com.alibaba.fastjson.JSON
import com.bellalia.common.utils.CheckUtils
import com.bellalia.common.utils.DcLog
import com.bellalia.dclog.data.BehaviorInfo
import com.bellalia.dclog.data.BehaviorRequest
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.router.simpleImpl.DApplicationLike
import bellalia.aspectjx.LogPool
import bellalia.aspectjx.dbs.BehaviorDbManager
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BehaviorRecord {

    companion object {
        var INTERVAL = 10 * 60 * 1000L
        /**
         * Row threshold for checkUpload when condition is true. The comparison is strict, so with
         * 10 at least 11 rows are needed.
         */
        var MINCOUNT = 10L
        val DELAY_TIME = 1000L
        /**
         * Wall-clock time of the latest addRecord, which every queued save task compares against.
         */
        var addRecordTime = 0L
        /**
         * Pending records keyed by timestamp, so a second record with the same timestamp is
         * dropped. saveRecord drains this map.
         */
        val cacheHashMap = ConcurrentHashMap<Long, BehaviorInfo>()
        /**
         * Used by uploadRecord to skip repeated timestamps within one request. It is cleared at
         * the start of each upload.
         */
        private val duplicateMap = ArrayMap<Long, Boolean>()
        /**
         * Counts failed requests. onSuccessful resets it, and uploadRecord skips a round once it
         * exceeds 3.
         */
        private var failureCount = 0

        @Volatile
        var uploading = false
        /**
         * Runs the debounce tasks one at a time, so each task's sleep starts only after the
         * previous task ends.
         */
        val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        fun init(interval: Long = INTERVAL, mincount: Long = MINCOUNT) {
            INTERVAL = interval
            MINCOUNT = mincount
        }

        /**
         * Records a copy marked as buryingPointType 2, with statType residenceTime and an empty
         * event type.
         */
        @JvmStatic
        fun addStartRecord(info: BehaviorInfo) {
            addRecord(info.copy(eventType = "", statType = "residenceTime", buryingPointType = 2))
        }

        /**
         * Same as the one-argument form, but the caller chooses the statType.
         */
        @JvmStatic
        fun addStartRecord(info: BehaviorInfo, statType: String) {
            addRecord(info.copy(eventType = "", buryingPointType = 2, statType = statType))
        }

        /**
         * Event copies get type 1, with statType emptied and residenceTime zeroed so event rows
         * carry no duration.
         */
        @JvmStatic
        fun addEventRecord(info: BehaviorInfo) {
            addRecord(info.copy(statType = "", residenceTime = 0L, buryingPointType = 1))
        }


        /**
         * Builds a type 1 event from the module, item id and event type. All other fields keep the
         * BehaviorInfo defaults.
         */
        @JvmStatic
        fun addRecord(moduleName: String, moduleItemID: String, eventType: String) {
            val behaviorinfo = BehaviorInfo()
            behaviorinfo.apply {
                this.moduleName = moduleName
                this.moduleItemID = moduleItemID
                this.eventType = eventType
                buryingPointType = 1
            }
            addRecord(behaviorinfo)
        }

        @JvmStatic
        fun addRecord(moduleName: String, eventType: String, buringType: Int, eventJson: String) {
            val behaviorinfo = BehaviorInfo()
            behaviorinfo.apply {
                this.moduleName = moduleName
                this.eventType = eventType
                buryingPointType = buringType
                this.eventParam = eventJson
            }
            addRecord(behaviorinfo)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun addRecord(moduleName: String, eventType: String, buringType: Int, eventMap: ArrayMap<String, String>?) {
            val behaviorinfo = BehaviorInfo()
            behaviorinfo.apply {
                this.moduleName = moduleName
                this.eventType = eventType
                buryingPointType = buringType
                // A null or empty map leaves eventParam at its default. Otherwise each entry
                // becomes one field of a JSON object, e.g. page=home gives {"page":"home"}.
                eventMap?.let {
                    if (it.isNotEmpty()) {
                        val jobj = JSONObject()
                        for (en in it.entries) jobj.put(en.key, en.value)
                        eventParam = jobj.toString()
                    }
                }
            }

            addRecord(behaviorinfo)
        }

        @JvmStatic
        fun addRecord(info: BehaviorInfo) {
            // A record whose timestamp is already cached is dropped, and no save task is queued
            // for it.
            if (cacheHashMap.containsKey(info.timestamp)) return
            cacheHashMap[info.timestamp] = info
            addRecordTime = System.currentTimeMillis()
            // Debounce example: adds at 0 ms and 400 ms queue two tasks. The first wakes at 1000
            // ms, sees 600 ms since the last add and does nothing. The second runs after it, wakes
            // near 2000 ms and saves both records.
            singleExecutor.submit(object : Runnable {
                override fun run() {
                    // Persist the cached records only once no new record arrived during DELAY_TIME
                    SystemClock.sleep(DELAY_TIME)
                    val time = System.currentTimeMillis() - addRecordTime
                    if (time >= DELAY_TIME) {
                        if (saveRecord()) {
                            checkUpload()
                        }
                    }
                }
            })
        }

        /**
         * Moves every cached record into one database batch, removing each from the map as it
         * iterates, which a ConcurrentHashMap iterator allows. It returns false when there is no
         * DAO or the cache is empty. Otherwise it returns true if at least one record is not an
         * appPoperty record whose eventParam mentions netWorkException, so a batch made only of
         * those records does not start an upload.
         */
        @Synchronized
        fun saveRecord(): Boolean {
            if (BehaviorDbManager.getRecordDao() != null) {
                if (cacheHashMap.isEmpty()) return false
                var ls = LinkedList<BehaviorInfo>()
                var check = false
                for ((t, value) in cacheHashMap) {
                    if (!check && "appPoperty" == value.moduleName && value.eventParam.contains("netWorkException")) {
                        check = false
                    } else {
                        check = true
                    }
                    ls.add(value)
                    cacheHashMap.remove(t)
                }
                BehaviorDbManager.create(ls)
                return check
            }
            return false
        }

        private fun poll(ls: LinkedList<BehaviorInfo>): BehaviorInfo? {
            var result: BehaviorInfo? = null
            try {
                result = ls.pollFirst()
            } catch (e: Exception) {

            }
            return result
        }

        /**
         * Uploads rows up to time on LogPool. With condition true it needs more than MINCOUNT
         * rows, and with false any count goes ahead. runnable runs after uploadRecord is called,
         * before the network reply, or right away when nothing is sent. It is skipped while an
         * upload is running or no user token is stored.
         */
        @JvmStatic
        fun checkUpload(time: Long = System.currentTimeMillis(), condition: Boolean = true, runnable: Runnable? = null) {
            LogPool.execute(object : Runnable {
                override fun run() {
                    if (uploading || TextUtils.isEmpty(DcUserDB.getToken())) {
                        return
                    }
                    // The flag is cleared by uploadRecord, either on its early returns or in
                    // onFinish, or below when nothing is uploaded or the setup throws.
                    uploading = true
                    if (BehaviorDbManager.getRecordDao() == null) {
                        uploading = false
                        return
                    }
                    // The count, the query and the success deletion all use the same time bound.
                    val count = BehaviorDbManager.countOf(time)
                    if (if (condition) count > MINCOUNT else true) {
                        try {
                            val list = BehaviorDbManager.queryWhere(time)
                            uploadRecord(list) {
                                BehaviorDbManager.delete(time)
                            }
                            runnable?.run()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            uploading = false
                        }
                    } else {
                        runnable?.run()
                        uploading = false
                    }
                }

            })
        }


        fun uploadRecord(records: List<BehaviorInfo>, success: () -> Unit) {
            if (CheckUtils.isEmpty(records)) {
                uploading = false
                return
            }
            // After more than three failed requests, the next call sends nothing and resets the
            // counter, so sending resumes on the call after that.
            if (failureCount > 3) {
                failureCount = 0
                uploading = false
                return
            }
            val behaviorRequest = BehaviorRequest()
            behaviorRequest.update()
            duplicateMap.clear()
            // Records with a repeated timestamp or an eventParam containing buryingpoint are left
            // out of the request. On success, the callback from checkUpload still deletes them
            // from the database with the rest.
            records.forEach {
                if (duplicateMap.containsKey(it.timestamp)) return@forEach
                if (it.eventParam.contains("buryingpoint")) return@forEach
                duplicateMap[it.timestamp] = true
                behaviorRequest.infoList.add(it)
            }
            // Logs the size before filtering, not the number of records sent.
            DcLog.i("BehaviorRecord", "uploadRecord -> ${records.size}")
            val builder = RequestBean.Builder().setMethod("JSON")
                .setUrl(UrlConstants.BURYINGPOINT_DATA).putParamJson(JSON.toJSONString(behaviorRequest))
            DcNet.with(DApplicationLike.app).doAsynRequest(
                builder,
                object : SimpleResponseCallback<com.alibaba.fastjson.JSONObject>() {
                    override fun onWorkThreadHandle(
                        status: Int,
                        jsonStr: String?,
                        data: ResponseBean<com.alibaba.fastjson.JSONObject>?
                    ): ResponseBean<com.alibaba.fastjson.JSONObject>? {
                        // Only status 1 counts as success and runs the deletion. Other statuses
                        // keep the rows for a later attempt.
                        if (status == 1) success()
                        else {
                            DcLog.i("BehaviorRecord", "checkUpload fail :-> jsonStr = $jsonStr")
                        }
                        return data
                    }

                    override fun onFailure(
                        code: Int,
                        error: String?,
                        jsonStr: String?,
                        cacheData: ResponseBean<com.alibaba.fastjson.JSONObject>?
                    ) {
                        failureCount++
                    }

                    override fun onSuccessful(jsonBody: String?, data: ResponseBean<com.alibaba.fastjson.JSONObject>?) {
                        failureCount = 0
                    }

                    // Clears uploading once the request completes, whatever the outcome.
                    override fun onFinish() {
                        super.onFinish()
                        uploading = false
                    }
                }
            )
        }
    }
}
