/*
 * Mutable holder whose recharge type starts at zero, and whose amount and remark start at null.
 */
package com.bellalia.patientlibrary.model

import com.bellalia.common.http.BaseModel

class PayCoinParamVo : BaseModel() {
    //充值类型
    var rechargeType = 0
    //金额
    var amount: String? = null
    //描述
    var remark: String? = null
}
