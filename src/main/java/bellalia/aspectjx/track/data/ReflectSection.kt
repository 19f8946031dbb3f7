/*
 * Resolves a chain of sections against a target object by reflection, where each section is a
 * constant literal, a method call, a field read or an index lookup. build feeds each section's
 * result into the next section's build, so a chain like a.b().c[0] is resolved left to right.
 * Parameters come from ReflectState objects and are built before the section runs. Quoted
 * constants may hold {key} placeholders, which are filled from reflectState.stateMap.
 */
package bellalia.aspectjx.track.data

import bellalia.aspectjx.utils.ReflectUtils

class ReflectSection(
    var type: Int = -1,                             // 自己的类型
    var name: String = "",                          // 自己的值
    var params: Array<ReflectState?>? = null,        // 自己的参数
    var next: ReflectSection? = null,                // 下一个的值
    val reflectState: ReflectState
) {

    fun build(target: Any?): Any? {
        // Constants are checked before the null-target check, so they resolve even with no target,
        // and next is never followed for them.
        if (type == type_constant) return reflectConstant(name)
        // A null target ends the chain with null, and later sections are skipped.
        target ?: return null
        // A null params array gives zero arguments.
        val params = Array<Any?>(this.params?.size ?: 0) { this.params?.get(it)?.build() }// 可能的参数与嵌套处理
        val bln = target is Class<*>
        val clazz = (target as? Class<*>) ?: target.javaClass           // 获取到的值的类型
        // A Class target means static access, so methods and fields are invoked with a null
        // receiver.
        val context = if (bln) null else target// 如果值是类则此值为null
        var value: Any? = null            // 获取到的值

        when (type) {
            type_method -> {
                // The fallback runs when no declared method is found or the call returns null, so
                // "getSimpleName" on String::class.java yields "String".
                value = reflectMethod(context, clazz, name, params) ?: when (name) {
                    "getClass" -> clazz
                    "getSimpleName" -> clazz.simpleName
                    "getName" -> clazz.name
                    else -> null
                }
            }
            type_field -> {
                // Same fallback idea as methods, using Kotlin-style property names.
                value = reflectField(context, clazz, name) ?: when (name) {
                    "javaClass" -> clazz
                    "simpleName" -> clazz.simpleName
                    "name" -> clazz.name
                    else -> null
                }
            }
            type_array -> {
                // Needs at least one non-null parameter as the index, otherwise !! throws.
                value = reflectArray(context, params[0]!!)
            }
            // 其他类型时值为 null
        }
        val nextSection = this.next
        // Recursion passes this section's value as the next target.
        return if (nextSection != null) nextSection.build(value) else value              // 如果有下一个则进行下一步的获取
    }

    private fun reflectConstant(name: String): Any? {
        // Expects a non-empty name, because the last character picks the type: "1.5f" gives 1.5F,
        // "10L" gives 10L, "42" gives 42.
        val length = name.length - 1
        return when (name[length]) {
            'f', 'F' -> name.substring(0, length).toFloatOrNull()
            'd', 'D' -> name.substring(0, length).toDoubleOrNull()
            'l', 'L' -> name.substring(0, length).toLongOrNull()
            '"', '\'' -> reflectString(name.substring(1, length))
            else -> name.toIntOrNull()
        } ?: reflectString(name)
    }

    /**
     * Builds text such as "id={uid}" as "id=" plus the built stateMap["uid"] value; an unknown key
     * appends "null".
     */
    private fun reflectString(name: String): String {
        val sb = StringBuilder()
        var sbKey = StringBuilder()
        var isKey = false
        name.forEach {
            when (it) {
                '{' -> {
                    // A new '{' discards any unfinished key text.
                    sbKey = StringBuilder()
                    isKey = true
                }
                '}' -> {
                    sb.append(reflectState.stateMap[sbKey.toString()]?.build().toString())
                    isKey = false
                }
                else -> if (isKey) sbKey.append(it) else sb.append(it)
            }
        }
        return sb.toString()
    }

    private fun reflectMethod(
        context: Any?, clazz: Class<*>, method: String, params: Array<Any?>
    ): Any? {
        val length = params.size
        // isAccessible lets private methods be called.
        val declaredMethod = ReflectUtils.getDeclaredMethod(clazz, method, params)?.apply {
            isAccessible = true
        }
        // Only zero to nine arguments are supported; more arguments, or no matching method, give
        // null.
        return when (length) {
            0 -> declaredMethod?.invoke(context)
            1 -> declaredMethod?.invoke(context, params[0])
            2 -> declaredMethod?.invoke(context, params[0], params[1])
            3 -> declaredMethod?.invoke(context, params[0], params[1], params[2])
            4 -> declaredMethod?.invoke(context, params[0], params[1], params[2], params[3])
            5 -> declaredMethod?.invoke(context, params[0], params[1], params[2], params[3], params[4])
            6 -> declaredMethod?.invoke(context, params[0], params[1], params[2], params[3], params[4], params[5])
            7 -> declaredMethod?.invoke(
                context, params[0], params[1], params[2], params[3], params[4], params[5], params[6]
            )
            8 -> declaredMethod?.invoke(
                context, params[0], params[1], params[2], params[3], params[4], params[5], params[6],
                params[7]
            )
            9 -> declaredMethod?.invoke(
                context, params[0], params[1], params[2], params[3], params[4], params[5], params[6],
                params[7], params[8]
            )
            else -> null
        }
    }

    private fun reflectField(context: Any?, clazz: Class<*>, field: String): Any? {
        // Field names are tried in order: name, "$name", then "val$name".
        return (ReflectUtils.getDeclaredField(clazz, field)
            ?: ReflectUtils.getDeclaredField(clazz, "$$field")
            ?: ReflectUtils.getDeclaredField(clazz, "val$$field"))?.apply {
            isAccessible = true
        }?.get(context)
    }

    private fun reflectArray(context: Any?, index: Any): Any? {
        // An Int is used as is, numeric text is parsed, and anything else becomes 0.
        val i = index as? Int ?: index.toString().toIntOrNull() ?: 0
        return when (context) {
            is List<*> -> context[i]
            is Map<*, *> -> context[index]
            else -> java.lang.reflect.Array.get(context, i)
        }
    }
}
