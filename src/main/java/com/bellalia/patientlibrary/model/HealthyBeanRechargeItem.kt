/*
 * Holds a read-only bean amount string and an integer amount as a BaseModel.
 */
package com.bellalia.patientlibrary.model

import com.bellalia.common.http.BaseModel

class HealthyBeanRechargeItem(val amountBean: String, val amount: Int) : BaseModel()
