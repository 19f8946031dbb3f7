/*
 * Matches a tracked call path, made of a name and ordered parameter values (some carrying
 * expressions), against stored tracking configs, and renders its display name. matches compares
 * the path with one cached config. findConfig and findConfigs cache the first match or all
 * matches, and multiPaths builds on those results to choose single-path or multi-path handling.
 * Matching also records environment values into indexEnv as it goes.
 */
package bellalia.aspectjx.track.data

import android.app.Activity

import bellalia.aspectjx.dbs.TrackCache
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.model.StringMap

import java.sql.SQLException
import java.util.regex.Pattern

class SourcePath(
    val notIndexName: String,//埋点名称
    vararg val indexs: Triple<String, String, String?>,//参数-参数值-表达式
    ) {
    var config: TrackConfig? = null//埋点配置
    var indexEnv: StringMap? = null//参数中环境变量
    var method :String = ""//当前操作
    private var configs:MutableList<TrackConfig>? = null//已经匹配的埋点
    private var mulitPath = 0 // 1：多勾路径  -1：单勾路径 0：未确定
    companion object {
        /**
         * Lazily matches the shortest bracket group, such as "[x]"; each group takes one
         * parameter.
         */
        val p : Pattern = Pattern.compile("\\[.*?]")
        fun getNameByMethod(method: String ,context:Any? = null):String{
            return when (method) {
                "onClick" -> {
                    "普通点击"
                }
                "onStop" -> {
                    // An Activity context gives the page label; any other context, including null,
                    // gives the Tab label.
                    if(context is Activity){
                        "页面消失"
                    }else{
                        "Tab消失"
                    }
                }
                "onItemStop" -> {
                    "Tab消失"
                }
                "onStart" -> {
                    if(context is Activity){
                        "页面出现"
                    }else{
                        "Tab出现"
                    }
                }
                "onItemStart" -> {
                    "Tab出现"
                }
                "onItemClick" -> {
                    "item点击"
                }
                else -> {
                    ""
                }
            }
        }
    }

    fun getIdentifyName(realMode:Boolean = false): String {
        var indexStart = notIndexName.lastIndexOf("$")
        if(indexStart < 0 )return notIndexName
        var subIndex = 0
        var nameOut: StringBuilder = StringBuilder(notIndexName.substring(0,indexStart))
        val indexParts = notIndexName.substring(indexStart)
        //正则查询参数
        val matcher = p.matcher(indexParts)
        // One-element array, so getIndexValue can advance the expression counter across calls.
        var tempI:Array<Int?> = arrayOf(0)
        var paramIndex = 0
        while (matcher.find()) {
            val subStart = matcher.start()
            val subEnd = matcher.end()
            // Copies text up to and including "[", and subEnd-1 keeps the "]" for the next copy.
            // For "page$[x][y]" with v1 (no expression) and v2 (expression), the result is
            // "page$[v1][#0]", or "page$[v1][v2]" when realMode is true. Each group takes the next
            // entry of indexs.
            nameOut.append(indexParts.substring(subIndex,subStart+1))
            nameOut.append(getIndexValue(realMode,paramIndex,tempI))//// 获取要写入的值
            subIndex = subEnd-1
            paramIndex++
        }
        nameOut.append(indexParts.substring(subIndex))
        return nameOut.toString()
    }

    @Throws(SQLException::class)
    fun multiPaths(reset:Boolean = false): Boolean {
        if(reset)mulitPath = 0
        if(0 == mulitPath){
            for (indx in indexs) {
                if(null != indx.third){
                    mulitPath = 1
                    break
                }
            }
            if(0 == mulitPath){
                // Only reached when no parameter has an expression. The result is cached until
                // reset, and reset leaves the cached configs list in place.
                mulitPath = if(findConfigs().isNullOrEmpty()) -1 else 1
            }
        }
        return mulitPath > 0
    }

    private fun getIndexValue(getValue:Boolean,i:Int,tempI:Array<Int?>)
    : String {
        val index = indexs[i]
        if (!getValue && index.third != null) {
            // 表达式参数按出现顺序编号
            val current = tempI[0]!!
            tempI[0] = current + 1
            return "#$current"
        } else {
            return index.second
        }
    }

    @Throws(SQLException::class)
    fun findConfigUnNull():TrackConfig{
        findConfig()
        if(null== config){
            // The fallback is stored in config, so later findConfig calls return it without
            // querying; its name shows expression parameters as "#n".
            config = TrackConfig()
            config!!.identifyName = getIdentifyName()
        }
        return config!!
    }

    /**
     * 根据路径查询对应埋点(单勾路径)
     */
    @Throws(SQLException::class)
    fun findConfig(): TrackConfig? {
        if(null!= config){
            return config
        }
        // A miss is not cached, so every call queries again until a match is found.
        val list = TrackCache.queryConfigByNoIndexName(notIndexName)
        if (!list.isNullOrEmpty()) {
            for (cacheItem in list) {
                if (cacheItem.status != 0) {
                    continue
                }
                if(matches(cacheItem)){
                    config = cacheItem
                    return cacheItem
                }
            }
        }
        return null
    }
    @Throws(SQLException::class)
    fun findConfigs():MutableList<TrackConfig>?{
        if(null != configs){
            return configs
        }
        val list = TrackCache.queryConfigByNoIndexName(notIndexName)
        // A null or empty result is returned as is and not cached.
        if (list.isNullOrEmpty()) return list
        val cacheConfigs = mutableListOf<TrackConfig>()
        for (cacheItem in list) {
            if (cacheItem.status != 0) {
                continue
            }
            if(matches(cacheItem)){
                cacheConfigs.add(cacheItem)
            }
        }
        configs = cacheConfigs
        return cacheConfigs
    }
    private fun matches(c: TrackConfig):Boolean{
        // With no parameters, every config matches.
        if(indexs.isNullOrEmpty()){
            return true
        }
        val indexArr = c.indexs.split(",")
        if (indexArr.size != indexs.size) {
            return false
        }
        for (i in indexArr.indices) {
            if (indexArr[i] != indexs[i].second) {//不包含环境变量
                // A differing position must be written as regex#name. The part before '#' must
                // fully match the value, which is then stored under the key starting at '#':
                // "\\d+#uid" against "42" stores "#uid" -> "42". Entries from a config that fails
                // at a later position stay in indexEnv.
                val envIndex = indexArr[i].indexOf('#')//环境变量
                if(envIndex < 0 )return false
                if(Regex(indexArr[i].substring(0,envIndex)).matches(indexs[i].second)){
                    if(null==(indexEnv))indexEnv = StringMap()
                    indexEnv?.put(indexArr[i].substring(envIndex),indexs[i].second)
                }else{
                    return false
                }
            }
        }
        return true
    }
}
