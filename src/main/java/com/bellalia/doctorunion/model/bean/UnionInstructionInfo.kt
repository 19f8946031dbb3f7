/*
 * Holds one member's fields as mutable properties with defaults, so a new instance can be used
 * before any field is set; payCount is text that defaults to 0.
 */
package com.bellalia.doctorunion.model.bean

class UnionInstructionInfo {
    var age : Int = 0
    var id: String? = null
    var labels: List<String?>? = null
    var name: String? = null
    var remark: String? = null
    var sex = 0
    var authId: String? = null
    var authStatus = 0
    var expirationTime: Long = 0
    var headPicFileName: String? = null
    var memberStatus = 0
    var relatedType = 0
    var telephone: String? = null
    var payCount: String = "0"
    var userId: String = ""
}
