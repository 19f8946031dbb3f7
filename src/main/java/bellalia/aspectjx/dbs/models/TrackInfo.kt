/*
 * Holds one tracking event as an OrmLite table row. Only fields marked with DatabaseField are
 * stored; target, pathInfo, joinPoint and r stay in memory only. The secondary constructor maps
 * the argument names used by tracking calls onto the primary fields. initEnv then fills in the
 * session, environment, user, network and version values from shared managers. Because equals and
 * hashCode are written out, the data class does not generate its own, so duplicates are judged by
 * name and creation time.
 */
package bellalia.aspectjx.dbs.models

import android.content.Context
import com.bellalia.common.AppConfig
import com.bellalia.dclog.utils.NetWorkUtils
import com.bellalia.dcuser.model.data.DcUserDB
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.track.data.SourcePath
import bellalia.aspectjx.track.data.TrackInfoReceive
import org.aspectj.lang.JoinPoint

@DatabaseTable
data class TrackInfo(
        @DatabaseField(generatedId = true)
        var autoId: Int = 0,
        @DatabaseField
        /*控件或页面id*/
        var identifyId: String = "",
        @DatabaseField
        //创建时间
        var createTime: Long = System.currentTimeMillis(),
        @DatabaseField
        //事件参数，由扩展信息组成
        var eventParam: String = "",
        @DatabaseField
        /*控件或页面名字*/
        var identifyName: String = "",
        @DatabaseField
        //注解中的name
        var name: String = "",
        @DatabaseField
        //对应activity或fragment名
        var page: String = "",
        @DatabaseField
        //会话Id
        var stageid: String = "",
        //目标，可能是方法名或对应的class路径（处理后再设置）
        var target: Any? = "",

        //====================================自己所需要的字段========================================
        //源信息（获取位置，通过位置获取方法的源代码等信息）
        var pathInfo: SourcePath? = null,
        //关联切面Point
        var joinPoint: JoinPoint? = null

) {
        //运营商名字
        @DatabaseField
        var carrier: String = ""

        //ip
        @DatabaseField
        var ip: String = ""

        // 网络类型
        @DatabaseField
        var networkType: String = ""

        /**
         * Taken from TrackManager.RECORD_SESSIONID in initEnv, apart from stageid, which takes
         * TrackManager.uuid.
         */
        @DatabaseField
        //会话Id
        var sessionId: String = ""

        //用户Id
        @DatabaseField
        var userId: String = ""
        //当前环境
        @DatabaseField
        var env: String = ""

        //appVersion
        @DatabaseField
        var appVersion: String = ""

        //receive信息
        var r: TrackInfoReceive? = null

        //Fragment标题
        @DatabaseField
        var fragmentTitle: String = ""

        /**
         * The form the tracking calls use: appId is the identify name, actionType or clickName the
         * event name, pageName the page, obj or target the tracked object, join the join point.
         */
        constructor(
                appId: String = "", actionType: String = "", clickName: String = actionType,
                pageName: String = "", fragmentTitle: String = "", identifyName: String = appId,
                eventParam: String = "", createTime: Long = System.currentTimeMillis(),
                target: Any? = null, obj: Any? = target, pathInfo: SourcePath? = null, join: JoinPoint? = null
        ) : this(identifyName = identifyName, createTime = createTime, eventParam = eventParam, name = clickName,
                page = pageName, target = obj, pathInfo = pathInfo, joinPoint = join) {
                // fragmentTitle is not a primary constructor parameter, so it is set after
                // delegation. In the same constructor, clickName defaults to actionType,
                // identifyName to appId and obj to target.
                this.fragmentTitle = fragmentTitle
        }


        /**
         * Overwrites any values already in these fields each time it is called.
         */
        fun initEnv(context: Context){
                this.sessionId = TrackManager.RECORD_SESSIONID
                val curIp = AppConfig.getCurIp()
                // With no current IP entry, env starts as "debug", and the next branch then
                // replaces it with the environment parsed from the configured URL.
                this.env = curIp?.env ?: "debug"
                if (("debug" == this.env)) {
                        //读取环境变量
                        this.env = AppConfig.parseEnvFromUrl(AppConfig.getEnvi())
                }
                this.userId = DcUserDB.getUserId()

                this.carrier = NetWorkUtils.getProvidedName(context)
                this.ip = NetWorkUtils.getIp(context)
                this.networkType = NetWorkUtils.getNetWorkType()

                this.stageid = TrackManager.uuid
                // A null app or versionName is stored as the text "null", because toString is
                // called on the nullable result.
                this.appVersion = TrackManager.app?.packageManager?.getPackageInfo(TrackManager.app!!.packageName, 0)?.versionName.toString()
        }

        /**
         * Hashes only name, which stays consistent with equals, since equal events always share a
         * name.
         */
        override fun hashCode(): Int {
                return name.hashCode()
        }

        //通过时间及名字去重
        override fun equals(other: Any?): Boolean {
                other as TrackInfo
                // Events named "click" and both created at 1000 ms count as equal, while the same
                // name at 1001 ms does not.
                return this.createTime == other.createTime && this.name == other.name
        }
}
