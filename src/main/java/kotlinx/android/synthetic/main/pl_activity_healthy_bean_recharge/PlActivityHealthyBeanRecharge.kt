/*
 * Exposes the recharge screen's views as properties on any Activity. Each property is a getter
 * that calls findViewById with the matching id on every read, so no view is cached and repeated
 * use should hold the result in a local.
 */
package kotlinx.android.synthetic.main.pl_activity_healthy_bean_recharge

import android.app.Activity
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.widget.PLTitleBar

/**
 * Views of layout pl_activity_healthy_bean_recharge, looked up in the activity.
 */
val Activity.titleBar: PLTitleBar
    get() = findViewById(R.id.titleBar)

/**
 * The type is non-null, so reading this in an activity whose content lacks the id fails instead of
 * yielding null.
 */
val Activity.rvRecharge: RecyclerView
    get() = findViewById(R.id.rvRecharge)

val Activity.etAmount: EditText
    get() = findViewById(R.id.etAmount)

val Activity.tvRecharge: TextView
    get() = findViewById(R.id.tvRecharge)

val Activity.tvAmountInput: TextView
    get() = findViewById(R.id.tvAmountInput)

val Activity.tvHealthyBeanBalance: TextView
    get() = findViewById(R.id.tvHealthyBeanBalance)

val Activity.warmWeb: WebView
    get() = findViewById(R.id.warmWeb)
