/*
 * String constants for the healthy bean endpoints (balance, reward payment, recharge, records) and
 * shared sentinel and first-page values.
 */
package com.bellalia.patientlibrary

const val INVALID = -1
const val PAGE_INDEX_FIRST = 1


/**
 * 健康豆查询余额 GET
 */
const val HEALTHY_BEAN_INFO = "healthybeans/info"

/**
 * 健康豆 打赏支付
 * */
const val REWARD_PAY = "dap-basepost/reward/pay"

/**
 *  健康豆充值
 */
const val HEALTHY_BEAN_RECHARGE = "healthybeans/wx/payCoin"

/**
 * 豆子记录
 */
const val HEALTHY_BEAN_RECORD = "healthybeans/record"
