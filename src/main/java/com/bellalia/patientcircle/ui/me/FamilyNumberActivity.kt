/*
 * Shows one family-account binding invitation and lets the user accept it or refuse it. The
 * invitation comes from the parcelable "applyFamily" extra if one is present; otherwise it is
 * fetched by the "applyId" extra. Both paths end in callbackView, which fills the header views and
 * chooses between the agree/refuse buttons and a finished-state text. applyId is set in initData
 * and then read by both requests and by the success handler, so initData must run before any
 * button can act. A successful accept or refuse clears the queued dialog for that apply, returns
 * RESULT_OK and closes the screen.
 */
package com.bellalia.patientcircle.ui.me

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.bellalia.common.BaseActivity
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.StatusBarUtil
import com.bellalia.common.widget.CustomDialog
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.dialogqueue.MainDialogQue
import com.bellalia.patientcircle.http.bean.FamilyNumber
import com.bellalia.patientcircle.ui.pay.SubmitResultActivity
import com.bellalia.patientcircle.utils.CommonUitls
import com.bellalia.patientcircle.utils.ToastUtil

/**
 *@desc 亲情账号
 */
class FamilyNumberActivity : BaseActivity(), View.OnClickListener {
    private lateinit var toolLayout: View
    private lateinit var backBtn: ImageView
    private lateinit var titleText: TextView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var pendingText: TextView
    private lateinit var headImage: ImageView
    private lateinit var nameText: TextView
    private lateinit var mobileText: TextView

    private lateinit var operateGroup: View
    private lateinit var finishText: TextView

    /**
     * Stays 0 until the first scroll event, which reads the toolbar's measured height; the height
     * is only known after layout, not during onCreate.
     */
    private var mToolbarHeight = 0f
    /**
     * Comes from the parcelable's applyId or from the "applyId" string extra; it is used in the
     * GET URL, in the POST params and in MainDialogQue.
     */
    private var applyId: String? = ""


    override fun isStatusBarCustomizeEnable(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_number)
        StatusBarUtil.setStatusBarModeLightFullScreen(this, true)
        initView()
        initData()
        // Runs after initView because toolLayout must be bound; the title bar starts fully opaque.
        setTitleLayoutAlpha(1f)
    }

    private fun initView() {
        // The status bar spacer is sized to the status bar height only on API 23+; older versions
        // keep the height set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusHeight = findViewById<View>(R.id.statusLayout)
            statusHeight.layoutParams.height = getStatusBarHeight()
        }

        toolLayout = findViewById(R.id.toolLayout)
        backBtn = findViewById(R.id.back_btn)
        titleText = findViewById(R.id.tv_title)

        nestedScrollView = findViewById(R.id.nestedScrollView)
        pendingText = findViewById(R.id.pendingText)
        headImage = findViewById(R.id.headImage)
        nameText = findViewById(R.id.nameText)
        mobileText = findViewById(R.id.mobileText)
        operateGroup = findViewById(R.id.operateGroup)
        finishText = findViewById(R.id.finishText)

        backBtn.setOnClickListener(this)
        findViewById<View>(R.id.refuseBtn).setOnClickListener(this)
        findViewById<View>(R.id.agreeBtn).setOnClickListener(this)

    }

    private fun initData() {
        // A passed-in FamilyNumber skips the network call entirely.
        var applyFamilyNumber: FamilyNumber? = intent.getParcelableExtra("applyFamily")
        if (applyFamilyNumber != null) {
            applyId = applyFamilyNumber.applyId
            callbackView(applyFamilyNumber)
        } else {
            applyId = intent.getStringExtra("applyId")
            requestHealthyBean()
        }
    }

    private fun requestHealthyBean() {
        // The progress dialog shown here is dismissed in onFinish, which runs on both success and
        // failure.
        ProgressDialogUtil.show(mDialog)
        val requestBean = RequestBean.builder()
                .setMethod("GET").setUrl("/health/user/getFamAccApplyByAppId/$applyId")
        DcNet.with(this).doAsynRequest(requestBean,
                object : NormalResponseCallback<FamilyNumber>() {
                    override fun onFinish() {
                        super.onFinish()
                        ProgressDialogUtil.dismiss(mDialog)
                    }

                    // On failure the server message is shown and the buttons are hidden. onFinish still closes the progress dialog.
                    override fun onFailure(statusCode: Int, message: String, failedJson: String, responseBean: ResponseBean<FamilyNumber>) {
                        ToastUtil.showToast(application, message)
                        operateGroup.visibility = View.GONE
                    }

                    override fun onSuccessful(successMessage: String, responseBean: FamilyNumber?) {
                        callbackView(responseBean)
                    }
                })
    }


    /**
     * Handles both the parcelable path and the fetched path; a null bean shows the empty state
     * instead of the invitation.
     */
    private fun callbackView(responseBean: FamilyNumber?) {
        if (responseBean == null) {
            setTitleLayoutAlpha(0f)
            // A ViewStub can be inflated only once, so this branch depends on callbackView being
            // called at most once per activity.
            val vs = findViewById<ViewStub>(R.id.emptyView)
                    .inflate().findViewById<TextView>(R.id.emptyText)
            vs.text = "该邀请已取消"
            vs.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_images_net_error, 0, 0)
            operateGroup.visibility = View.GONE
        } else {
            pendingText.text = "用户“${responseBean.nickName}”邀请您绑定亲情账号，请及时处理。"
            // For example, nickName "A" with name "B" gives "A(B)"; an empty or null name gives
            // just "A".
            nameText.text = "${responseBean.nickName}${if (TextUtils.isEmpty(responseBean.name)) "" else "(${responseBean.name})"}"
            GlideUtils.loadCircleHead(this, responseBean.headPicFileName, headImage)
            mobileText.text = "注册电话 ${CommonUitls.encryptPhone(responseBean.telephone)}"
            // bindStatus "2" and "3" each hide the buttons and show a fixed finished message; any
            // other value, including null, shows the buttons.
            when {
                responseBean.bindStatus == "2" -> {
                    operateGroup.visibility = View.GONE
                    finishText.visibility = View.VISIBLE
                    finishText.text = "您已拒绝该申请"
                }
                responseBean.bindStatus == "3" -> {
                    operateGroup.visibility = View.GONE
                    finishText.visibility = View.VISIBLE
                    finishText.text = "您已通过该申请"
                }
                else -> {
                    operateGroup.visibility = View.VISIBLE
                    finishText.visibility = View.GONE
                }
            }
            // The scroll fade is installed only when there is an invitation to show; the empty
            // state keeps alpha 0.
            initListener()
        }
    }

    private fun initListener() {
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // A zero measured height would be re-read on every scroll until it becomes
                // non-zero.
                if (mToolbarHeight == 0f) {
                    mToolbarHeight = toolLayout.measuredHeight.toFloat()
                }
                val location = IntArray(2)
                pendingText.getLocationOnScreen(location)
                // The alpha is the on-screen Y of pendingText divided by the toolbar height. For
                // example, a 200px toolbar with pendingText at y=100 gives 0.5, and y=300 gives
                // 1.5, which is clamped to 1.
                val alpha = location[1] / mToolbarHeight
                setTitleLayoutAlpha(alpha)
            }
        })
    }

    /**
     * Clamps the value to [0,1] and maps it to 0–255. mutate() keeps the alpha change from
     * reaching other views that share the same drawable state. A toolbar without a background is
     * left untouched.
     */
    private fun setTitleLayoutAlpha(alpha: Float) {
        val newAlpha = when {
            alpha > 1f -> 1.0f
            alpha < 0f -> 0.0f
            else -> alpha
        }
        toolLayout.background?.mutate()?.alpha = (newAlpha * 255).toInt()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_btn -> {
                onBackPressed()
            }
            R.id.refuseBtn -> {
                showRefuseDialog()
            }
            R.id.agreeBtn -> {
                // Accepting posts right away; only refusing asks for confirmation first.
                requestHandleFamily("true")
            }
        }
    }

    /**
     * The positive button dismisses the dialog and posts pass "false"; the dismiss callback only
     * closes the dialog.
     */
    private fun showRefuseDialog() {
        CustomDialog.Builder(this@FamilyNumberActivity, object : CustomDialog.CustomClickEvent {
            override fun onDismiss(dialog: CustomDialog) {
                dialog.dismiss()
            }

            override fun onClick(dialog: CustomDialog) {
                dialog.dismiss()
                requestHandleFamily("false")
            }
        }).setMessage("是否拒绝该绑定申请？")
                .setPositive("确定")
                .setNegative("取消")
                .setCancleColor(ContextCompat.getColor(this, R.color.custom_dialog_cancel_color))
                .create().show()
    }

    /**
     * pass is sent as the string "true" or "false", and onSuccessful branches on that same string.
     */
    private fun requestHandleFamily(pass: String) {
        ProgressDialogUtil.show(mDialog)
        val requestParams = RequestParams.builder()
        requestParams.putParam("applyId", applyId)
        requestParams.putParam("pass", pass)
        val requestBean = RequestBean.builder().setMethod("POST").setParams(requestParams)
                .setUrl("/health/user/handleFamAccApply")
        DcNet.with(this).doAsynRequest(requestBean, object : NormalResponseCallback<FamilyNumber>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            // On failure the screen stays open with the buttons still visible, so the user can try
            // again.
            override fun onFailure(statusCode: Int, message: String, failedJson: String, responseBean: ResponseBean<FamilyNumber>) {
                ToastUtil.showToast(application, message)
            }

            override fun onSuccessful(successMessage: String, responseBean: FamilyNumber?) {
                if ("true" == pass) {
                    SubmitResultActivity.jump(this@FamilyNumberActivity, "亲情账号", "成功绑定")
                } else {
                    ToastUtil.showToast(application, "拒绝成功")
                }
                // The apply is cleared from the dialog queue after either outcome so that it is
                // not offered again.
                MainDialogQue.clearFamilyNumberByApplyId(applyId);
                // An activity that started this one for a result receives RESULT_OK before the
                // screen closes.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

}
