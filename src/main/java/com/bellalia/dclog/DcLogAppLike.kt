/*
 * Hooks the logging module into application startup and into foreground and background changes. On
 * UI creation it sets up the exception handler and tracking. In the main process only, it records
 * a launch entry and registers activity callbacks. Each foreground or background change records a
 * track entry and forces both behavior and track uploads.
 */
package com.bellalia.dclog

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.bellalia.analysis.utils.AppExceptionHandler
import com.bellalia.net.DCHttpManager
import com.bellalia.router.simpleImpl.DApplicationLike
import com.pqixing.annotation.LaunchAppLike
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.track.trackForNewInfo

@LaunchAppLike
class DcLogAppLike : DApplicationLike() {
    private val DB_VERDION = 1

    override fun onVirtualCreate(application: Application?) {

    }

    override fun onCreateOnUI(application: Application) {
        // Resets the upload threshold to 10 on every startup, replacing any value set earlier
        // through init.
        BehaviorRecord.MINCOUNT = 10L
        AppExceptionHandler.getInstance().init(application, true)
        TrackManager.app = application
        // Built in every process but sent only from the main process below.
        val mInfo = TrackInfo(appId = app.packageName + ".onCreate()", actionType = "启动app")
        isMainProcess = TrackManager.onMainProgress(application)
        if (isMainProcess) {
            // Posted to the UI thread rather than tracked inline.
            DCHttpManager.getInstance().postToUi(Runnable { trackForNewInfo(mInfo) })
            trackActivity(application)
        }
    }

    private fun trackActivity(application: Application) {
        application.registerActivityLifecycleCallbacks(callBack)
    }

    var callBack: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // The only callback that does work. Each started activity yields an entry keyed by
        // package, local class name and .onStart(), and the entry carries the activity itself.
        // Exceptions from the hook are swallowed.
        override fun onActivityStarted(activity: Activity?) {
            val mInfo = TrackInfo(appId = activity?.packageName.toString() + activity?.localClassName.toString() + ".onStart()", actionType = activity?.javaClass?.name.toString() + "_Appear",
                createTime = System.currentTimeMillis(), pageName = activity?.javaClass?.name.toString(), obj = activity)
            try {
                TrackManager.hook(mInfo)
            } catch (e: Exception) {

            }
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

        }

        override fun onActivityResumed(p0: Activity?) {

        }

        override fun onActivityPaused(p0: Activity?) {

        }

        override fun onActivityStopped(p0: Activity?) {

        }

        override fun onActivitySaveInstanceState(p0: Activity?, p1: Bundle?) {
        }

        override fun onActivityDestroyed(p0: Activity?) {
        }
    }

    override fun onAppForeGround(activity: Activity) {
        super.onAppForeGround(activity)
        // A new stage time and UUID are set before the entry below is tracked.
        TrackManager.STAGE_TIME = System.currentTimeMillis().toString()
        TrackManager.uuid = TrackManager.getUUIDStr()
        trackForNewInfo(TrackInfo(appId = activity.packageName + ".onStart()", actionType = "激活app"))
        // Refreshes the configuration only while no token is held.
        if (TextUtils.isEmpty(TrackManager.token)) {
            TrackManager.updateConfig()
        }
        uploadAll()
    }

    override fun onAppBackGroup(activity: Activity) {
        super.onAppBackGroup(activity)
        trackForNewInfo(TrackInfo(appId = activity.packageName + ".onStop()", actionType = "切到后台"))
        uploadAll()
    }

    fun uploadAll() {
        // condition false makes the behavior upload ignore MINCOUNT, so any stored rows are sent.
        BehaviorRecord.checkUpload(condition = false)
        TrackManager.uploadTrackInfo(true)
    }

    override fun onCreateOnThread(application: Application) {
    }

    override fun getOrmVersion(): Int {
        return DB_VERDION
    }

    override fun getModuleName() = "DcLog"

    companion object {
        /**
         * Set in onCreateOnUI from the main-process check.
         */
        var isMainProcess = false
    }
}
