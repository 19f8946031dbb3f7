/*
 * Properties on any Activity for the record screen's views, each found by id on every read.
 * titleBar repeats the name used in the recharge package, so a file can import only one of them.
 */
package kotlinx.android.synthetic.main.pl_activity_healthy_bean_record

import android.app.Activity
import android.view.View
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.widget.PLTitleBar
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/**
 * Views of layout pl_activity_healthy_bean_record, looked up in the activity.
 */
val Activity.titleBar: PLTitleBar
    get() = findViewById(R.id.titleBar)

val Activity.listView: StickyListHeadersListView
    get() = findViewById(R.id.listView)

val Activity.emptyLayout: View
    get() = findViewById(R.id.emptyLayout)
