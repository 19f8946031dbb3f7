/*
 * Extends the base activity with title bar handling. The left title action closes the activity,
 * and the other actions do nothing.
 */
package com.bellalia.patientlibrary.activity

import android.os.Bundle

import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.widget.PLTitleBar

open class PLBaseTitleBarActivity : PLBaseActivity(), PLTitleBar.OnTitleBarClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after initViews and afterInit. The layout must contain a PLTitleBar with id
        // titleBar, otherwise this call throws.
        findViewById<PLTitleBar>(R.id.titleBar).setOnTitleBarClickListener(this)
    }

    override fun onClickTitleTv() {
    }

    override fun onClickRightSecondaryTv() {
    }

    override fun onClickRightTv() {
    }

    override fun onClickLeftTv() {
        finish()
    }
}
