/*
 * Base activity whose onCreate sets the layout from getLayoutResId, then calls initViews and
 * afterInit in that order.
 */
package com.bellalia.patientlibrary.activity

import android.os.Bundle

import com.bellalia.common.BellaLiaBaseActivity

open class PLBaseActivity : BellaLiaBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initViews()
        afterInit()
    }

    open fun getLayoutResId() = 0

    open fun initViews() {}

    open fun afterInit() {}
}
