/*
 * Evaluates a small path language against a ReflectContent and returns the result as text.
 * pathToObj splits the input into lines, stores each "$name:expr" line in a shared map and keeps
 * the last other line as the target. parseStatement splits an expression on |...| delimiters into
 * a linked chain of states, then breaks each one into a root object and a chain of ReflectSection
 * steps. build relies on the rootObj, section and next that parsing fills in: it resolves the
 * root, lets the sections evaluate it, then applies the link to the next state.
 */
package bellalia.aspectjx.track.data

import com.alibaba.fastjson.JSON
import java.util.regex.Pattern

class ReflectState(
    val content: ReflectContent,
    var statement: String,
    val stateMap: HashMap<String, ReflectState> = HashMap()
) {

    /**
     * Head of the step chain; parseSection fills it and links further sections through their next.
     */
    var section: ReflectSection = ReflectSection(reflectState = this)
    /**
     * Either one of the keywords this, context, args, param and params, or a class name taken from
     * between '#' marks; stays empty for a constant statement.
     */
    var rootObj: String = ""
    /**
     * Following state of a |...| chain, paired with the delimiter before it: "a|or|b" gives a.next
     * = (b, "|or|").
     */
    var next: Pair<ReflectState, String>? = null

    var parse: Int = 0
    var build: Int = 0
    var count: Int = 0
    var result: Any? = null

    /**
     * Only the first 11 calls evaluate; later ones return the cached result. A "$" variable is one
     * shared instance, so all its references count against this limit, and a self-referencing
     * variable stops recursing.
     */
    fun build(): Any? {
        if (build++ > 10) {
            return result
        }
        // A '#'-quoted root falls into else and is loaded as a Class, so the sections act on that
        // class object.
        val rootObj = when (rootObj) {
            "" -> content
            "this", "context" -> content.context
            "args" -> content.args
            "param", "params" -> content.params
            else -> parseClass()
        }

        result = section.build(rootObj)

        return handleState(result)
    }

    /**
     * Links nest to the right: in "a|or|b|and|c", c is b's next, so the result is a when non-null,
     * else b joined with c. |and| joins text, so a null side reads "null", e.g. "x" and null give
     * "xnull". Any other delimiter leaves the result unchanged.
     */
    private fun handleState(result: Any?): Any? {
        var result1 = result
        if (next != null && next!!.second != null) {
            if (next!!.second == "|and|") {
                result1 = result1.toString() + run(next!!.first)
            } else if (next!!.second == "|or|") {
                if (result1 == null) {
                    result1 = run(next!!.first)
                }
            }
        }

        return result1
    }

    private fun parseClass(): Class<*>? {
        if (rootObj.isEmpty()) return null
        try {
            // "a.Outer$Inner" loads a.Outer, initializing it, then picks Inner from its declared
            // classes by simple name; a missing class or inner name ends in null.
            val pathArray = rootObj.split("$")
            var cls: Class<*>? = Class.forName(pathArray[0], true, javaClass.classLoader)

            for (i in 1 until pathArray.size) {
                val cName = pathArray[i]
                cls = cls!!.declaredClasses.firstOrNull { it.simpleName == cName }
            }

            return cls
        } catch (e: Exception) {
        }

        return null
    }

    fun parseStatement() {
        // Variable states are reached from several places but are parsed only the first time.
        if (parse++ >= 1) return
        if (statement.isEmpty()) return

        var state = this
        val matcher = delimiterPattern.matcher(statement)
        var firstStatement = ""
        var delimiter = ""

        var i = 0
        // The first match only records the leading text and its delimiter; each later match turns
        // the text before it into a new state linked from the previous one.
        while (matcher.find()) {
            val blockContent = statement.substring(i, matcher.start())
            if (firstStatement.isEmpty()) {
                firstStatement = blockContent
                delimiter = matcher.group()
                i = matcher.end()
                continue
            }
            val s = ReflectState(content, blockContent, stateMap)
            s.parseStatement()
            state.next = Pair(s, delimiter)
            state = s

            delimiter = matcher.group()
            i = matcher.end()
        }
        // A delimiter was found: the trailing text becomes the last link, and this state keeps
        // only the text before the first delimiter.
        if (i > 0) {
            val s = ReflectState(content, statement.substring(i), stateMap)
            s.parseStatement()
            state.next = Pair(s, delimiter)

            statement = firstStatement
        }

        // null means the statement is a constant, so no sections are parsed.
        val txtDire = parseRootObj()
        if (txtDire != null) {
            parseSection(txtDire, stateMap, section)
        }
    }

    private fun parseSection(state: String, linkState: Map<String, ReflectState>, section: ReflectSection) {
        if (state.length <= 1) return

        // end of the part handled by this section
        var end = 1
        // The scan starts at 1 because a piece normally begins with the '.' or '[' that split it
        // off. For ".list[2]" the '[' at 5 makes field "list" with end 5, and "[2]" is parsed into
        // the next section as an array step.
        for (i in 1 until state.length) {
            val char = state[i]

            var op = 1
            when (char) {
                '(' -> {
                    //method
                    end = state.indexOf(')', i) + 1
                    parseMethod(state.substring(0, end), section)
                    section.type = type_method
                }
                ')' -> {
                    //method
                    end = i + 1
                    parseMethod(state.substring(0, end), section)
                    section.type = type_method
                }
                '.', '[' -> {
                    //field
                    val name = state.substring(0, i).trim().trimRe()
                    section.name = name
                    section.type = type_field
                    end = i
                }
                ']' -> {
                    //array
                    end = i + 1
                    parseArray(state.substring(0, end), section)
                    section.type = type_array
                }
                else -> {
                    op = -1
                    end = i
                }
            }
            if (op != -1) {
                break
            }
        }
        if (section.type == -1) {
            //未设定操作 按字段处理
            section.name = state.trim().trimRe()
            section.type = type_field
        } else if (state.length > end) {
            //还有后续步骤需要执行
            val section1 = ReflectSection(reflectState = this)
            section.next = section1
            parseSection(state.substring(end), linkState, section1)
        }
    }

    /**
     * "[2]" gives name "2", and getStateByKey turns "2" into its own state, which parseRootObj
     * treats as a constant.
     */
    private fun parseArray(body: String, section: ReflectSection) {
        section.name = body.trim().trimRe()
        section.params = Array(1) {
            getStateByKey(section.name)
        }
    }

    /**
     * '$' keys are looked up at parse time, which works because pathToObj stores every variable
     * before parsing; an unknown name gives a null parameter.
     */
    private fun getStateByKey(key: String): ReflectState? {
        var state: ReflectState? =
            if (key[0] != '$') {
                // 是对象路径
                ReflectState(content, key, stateMap).apply { parseStatement() }
            } else {
                // 是自定义变量
                stateMap[key]
            }
        return state
    }

    private fun parseMethod(body: String, section: ReflectSection) {
        val strArr = body.split('(')
        if (strArr.size < 2) return
        section.name = strArr[0].trim().trimRe()
        // trimRe drops the trailing ')', so ".f($a, $b)" yields name "f" and parameters "$a" and
        // "$b"; "()" leaves params unset.
        val paramContent = strArr[1].trim().trimRe()
        if (paramContent.isEmpty()) return
        val paramArr = paramContent.split(',')
        val len = paramArr.size
        section.params = Array(len) {
            getStateByKey(paramArr[it].trim())
        }
    }

    private fun parseRootObj(): String? {
        if (statement[0] == '#') {
            //以#包裹的类名
            val endIndex = statement.indexOf('#', 1) + 1
            rootObj = statement.substring(1, endIndex - 1)
            return statement.substring(endIndex)
        } else {
            //以固定词为开头的变量
            var endIndex0 = statement.indexOf("[")
            if (endIndex0 <= 0) {
                endIndex0 = 0
            }
            var endIndex = statement.indexOf('.')
            if (endIndex > 0 && (endIndex0 == 0 || endIndex < endIndex0)) {
                endIndex0 = endIndex
            }
            endIndex = endIndex0

            val name = statement.substring(0, endIndex)
            // An unknown name, or a bare keyword with nothing after it (name is then empty), makes
            // the whole statement a constant.
            if (name.isNotEmpty() && arrayOf("this", "context", "args", "param", "params").contains(name)) {
                rootObj = name
                return statement.substring(endIndex)
            }
        }

        section.type = type_constant
        section.name = statement
        return null
    }

    companion object {

        /**
         * Lazy match, so every "|...|" span is a delimiter.
         */
        private val delimiterPattern = Pattern.compile("\\|.*?\\|")

        @JvmStatic
        var stateRegex: Regex = Regex("[\\[\\].()#]")

        @JvmStatic
        private fun String.trimRe(): String {
            return stateRegex.replace(this.trim(), "")
        }

        fun pathToObj(
            content: ReflectContent,
            hookPath: String?,
            stateMap: HashMap<String, ReflectState> = HashMap()
        ): ReflectState? {
            if (hookPath.isNullOrEmpty()) return null

            var lastObj: ReflectState? = null
            // A '$' line must split on ':' into exactly two parts to be stored, so an expression
            // containing ':' is dropped; a repeated name keeps the last. Only the last other line
            // is returned.
            val pathArr = hookPath.replace("\n", ";").split(';')
            for (item in pathArr) {
                val path = item.trim()
                if (path.isEmpty()) continue
                if (path[0] == '$') {
                    //是一个自定义状态
                    val keyState = path.split(':')
                    if (keyState.size == 2) {
                        stateMap[keyState[0]] = ReflectState(content, keyState[1], stateMap)
                    }
                } else {
                    lastObj = ReflectState(content, path, stateMap)
                }
            }

            lastObj?.parseStatement()

            // Variables are parsed only after all are stored, so one may refer to another defined
            // later.
            for (i in stateMap.values) {
                i.parseStatement()
            }
            return lastObj
        }

        @JvmStatic
        fun build(content: ReflectContent, hookPath: String?): String? {
            if (hookPath.isNullOrEmpty()) return null
            val hookPath1 = hookPath.replace("\n", ";")
            val linkState = HashMap<String, ReflectState>()
            val lastObj = pathToObj(content, hookPath1, linkState)
            return run(lastObj)
        }

        fun run(r: ReflectState?): String? {
            if (r == null) return null
            var obj: Any? = null
            // Strings come back as they are, other objects as fastjson JSON. If build throws, obj
            // is still null and null is returned; if serialization throws, the object's toString
            // is returned.
            try {
                obj = r.build()
                if (obj != null) {
                    return if (obj is String)
                        obj
                    else
                        JSON.toJSONString(obj)
                }
            } catch (e: Exception) {
                e.toString()
                return obj?.toString()
            }
            return null
        }
    }

}
