/*
 * Shows lists of bean tasks fetched from the server, under a toolbar that fades from transparent
 * to opaque as the content scrolls. onResume requests the lists, and callbackView either inflates
 * an empty-state stub or fills one or both RecyclerViews before attaching the scroll listener.
 * That listener turns the content's on-screen top into a ratio of the toolbar height.
 * setTitleLayoutAlpha maps the ratio to the status bar mode, the title and back-icon tint, and the
 * toolbar background alpha.
 */
package com.bellalia.patientcircle.ui.me

import android.animation.ArgbEvaluator
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bellalia.common.BaseActivity
import com.bellalia.common.utils.StatusBarUtil
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patient.login.utils.LoginHelper
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.adapter.HealthBeanAdapter
import com.bellalia.patientcircle.entity.HealthyBeanTask

@Route(path = "/activityhealthbean_1521991493/activity/HealthBeanActivity")
class HealthBeanActivity:BaseActivity() {
    /**
     * Zero means not yet measured; it is filled on the first scroll event, after layout has given
     * the toolbar a height.
     */
    private  var mToolbarHeight :Float = 0f //记录标题栏的高度
    /**
     * Color used when the toolbar is fully transparent (tempAlpha 0); textEndColor is used when it
     * is fully opaque (tempAlpha 1).
     */
    private var textStartColor : Int = 0
    private var textEndColor:Int = 0
    private val argbEvaluator = ArgbEvaluator()
    private lateinit var toolLayout:View
    private lateinit var backBtn:ImageView
    private lateinit var titleText:TextView
    private lateinit var nestedScrollView :NestedScrollView
    private lateinit var allLayout :View
    private lateinit var newbieRecycler : RecyclerView
    private lateinit var taskRecycler : RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_bean_ac)
        initView()
        textStartColor = ContextCompat.getColor(this, R.color.white)
        textEndColor = ContextCompat.getColor(this, R.color.toolbar_title_color)
        // The colors must be loaded first. An alpha of 1 gives tempAlpha 0, so before data arrives
        // the toolbar is transparent with a white title and back icon.
        setTitleLayoutAlpha(1f)
    }

    private fun initView() {
        // On API 23 and above, the spacer view is sized to the real status bar height. Below that,
        // it keeps its layout height.
        if (Build.VERSION.SDK_INT >= 23) {
            val statusView: View = findViewById(R.id.statusLayout)
            val layoutParams: ViewGroup.LayoutParams = statusView.getLayoutParams()
            layoutParams.height = getStatusBarHeight()
        }
        toolLayout = findViewById(R.id.toolLayout)
        backBtn = findViewById(R.id.back_btn)
        titleText = findViewById(R.id.tv_title)
        nestedScrollView = findViewById(R.id.nestedScrollView)
        allLayout = findViewById(R.id.allLayout)
        newbieRecycler = findViewById(R.id.newbieRecycler)
        newbieRecycler.layoutManager = LinearLayoutManager(this)
        taskRecycler = findViewById(R.id.taskRecycler)
        taskRecycler.layoutManager = LinearLayoutManager(this)
        backBtn.setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Running in onResume reloads the lists every time the screen comes back to the
        // foreground.
        requestHealthyBean()   //获取健康豆列表
    }

    private fun requestHealthyBean() {
        // Guests and signed-in users fetch from different endpoints.
        val requestUrl: String = if (LoginHelper.isGuest()) "patient-activity/guest/beansTaskList" else "patient-activity/healthybeansource/beansTaskList"
        val requestBean = RequestBean.builder()
                .setMethod("POST")
                .setUrl(requestUrl)
        DcNet.with(this).doAsynRequest(requestBean, object: NormalResponseCallback<HealthyBeanTask>() {
            override fun onFinish() {
                super.onFinish()
            }

            override fun onFailure(code: Int, msg: String, errorMsg: String, bean: ResponseBean<HealthyBeanTask>) {
                // A failed request is treated like an empty response, so it leads to the empty
                // view.
                callbackView(null)
            }

            override fun onSuccessful(responseUrl: String, responseBean: HealthyBeanTask?) {
                callbackView(responseBean)
            }
        })
    }

    private fun callbackView(responseBean: HealthyBeanTask?) {
        val newTaskList = responseBean?.newTaskList
        val isNewBean = newTaskList != null && newTaskList.size>0
        val taskList = responseBean?.taskList
        val isTaskBean = taskList != null && taskList.size>0
        // With no tasks at all, alpha 0 makes the toolbar opaque over the empty view. The safe
        // call skips inflation whenever the lookup returns null, as it does once the stub has been
        // replaced.
        if (!isNewBean && !isTaskBean) {
            setTitleLayoutAlpha(0f)
            findViewById<ViewStub?>(R.id.emptyView)?.inflate()
            return
        }
        // The scroll listener is set only when there is content. Each reload replaces the previous
        // listener.
        initListener()
        val newbieLayout: View = findViewById(R.id.newbieLayout)
        if (isNewBean) {    //新手推荐
            newbieLayout.visibility = View.VISIBLE
            val healthBeanAdapter = HealthBeanAdapter(this, responseBean?.newTaskList)
            newbieRecycler.adapter = healthBeanAdapter
        } else {
            newbieLayout.visibility = View.GONE
        }
        val taskLayout: View = findViewById(R.id.taskLayout)
        if (isTaskBean) { //任务列表
            taskLayout.visibility = View.VISIBLE
            val healthBeanAdapter = HealthBeanAdapter(this, responseBean?.taskList)
            taskRecycler.adapter = healthBeanAdapter
        } else {
            taskLayout.visibility = View.GONE
        }
    }

    private fun initListener() {
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The height is cached so it is measured once, not on every scroll.
                if (mToolbarHeight == 0f) {
                    mToolbarHeight = toolLayout.measuredHeight.toFloat()
                }
                val locations = IntArray(2)
                allLayout.getLocationOnScreen(locations)
                // Example with a toolbar 150 px tall: content top at 300 gives 2, i.e.
                // transparent; at 75 gives 0.5, i.e. half opaque; at 0 or above the screen top
                // gives 1 or less, i.e. fully opaque.
                val alpha = locations[1] / mToolbarHeight
                setTitleLayoutAlpha(alpha)
            }
        })
    }

    /**
     * The input is the content-offset ratio. It is inverted and clamped to 0..1, so a larger
     * offset means a more transparent toolbar.
     */
    private fun setTitleLayoutAlpha(alpha: Float) {
        var tempAlpha :Float
        if (alpha > 1) {
            tempAlpha = 0f
        } else if (alpha < 0) {
            tempAlpha = 1f
        } else {
            tempAlpha = 1f - alpha
        }
        // Passes true once the toolbar is more than 0.56 opaque.
        StatusBarUtil.setStatusBarModeLightFullScreen(this, tempAlpha > 0.56f)
        // Blends from white to the title color in proportion to opacity.
        val textColor = argbEvaluator.evaluate(tempAlpha, textStartColor, textEndColor) as Int
        titleText.setTextColor(textColor)
        // A fresh drawable is wrapped and tinted on each call, so the back icon always matches the
        // title color.
        val drawable = ContextCompat.getDrawable(this, R.drawable.title_icon_back_white)
        if (drawable != null) {
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, textColor)
            backBtn.setImageDrawable(wrappedDrawable)
        }
        // Calling mutate() keeps the alpha change from affecting other views that share the same
        // background drawable.
        val mutableDrawable = toolLayout.background?.mutate()
        mutableDrawable?.alpha = (tempAlpha*255).toInt()
    }

    override fun isStatusBarCustomizeEnable() = false
}
