/*
 * Holds the inputs for one reflective lookup: context object, arguments, named parameters and an
 * optional source path.
 */
package bellalia.aspectjx.track.data

import java.util.HashMap

class ReflectContent(
    val context: Any?, val args: Array<Any?>?,
    val params: HashMap<String, Any?>?, val sourcePath: SourcePath? = null
)
