/*
 * Holds three patient counts for a union, each defaulting to zero.
 */
package com.bellalia.doctorunion.model.bean

data class UnionPatientCount(
    var needAuditCount: Int = 0,
    var payCount: Int = 0,
    var unionAttentionCount: Int = 0
)
