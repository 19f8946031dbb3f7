/*
 * Request body describing the app and device. init fills the fields from the context and system
 * build info, then returns the same instance for chaining.
 */
package bellalia.aspectjx.model

import android.content.Context
import android.os.Build
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.common.utils.MD5

class TrackConfigRequest() {
    var appName = ""
    var appVersion = ""
    var model = ""
    var manufacturer = ""
    val clientType = "Android"
    var os ="Android"
    var osVersion = ""

    var screenHeight = 0
    var screenWidth = 0
    var updateTime = 0L
    var serial = ""
    var sign = ""

    fun init(context: Context): TrackConfigRequest {
        appName = context.packageName
        appVersion = AbsCommonUtils.getVersionName(context)
        model = AbsCommonUtils.getPhoneModel()
        manufacturer = Build.MANUFACTURER
        osVersion = Build.VERSION.RELEASE
        screenHeight = context.resources.displayMetrics.heightPixels
        screenWidth = context.resources.displayMetrics.widthPixels
        serial = AbsCommonUtils.getDeviceId(context)
        // sign is the MD5 of the device id with a fixed suffix appended, so it changes only when
        // the device id changes.
        sign = MD5.MD5Encode(serial+"SIGN_SALT_PLACEHOLDER")
        return this
    }
}
