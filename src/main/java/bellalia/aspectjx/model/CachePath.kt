package bellalia.aspectjx.model

/**
 * Description 路径缓存
 */

class CachePath(val path: String, var trackTime: Long,
    var last: CachePath? = null,
    var next: CachePath? = null
)
