/*
 * Shows the disease groups from the server as a three-column grid of tappable items and sends the
 * diseases of the picked groups to SelectDiseaseTagActivity. Each tap flips the model's selected
 * flag, and the checkbox mirrors it; the next button reads only those flags. Skip and back both go
 * through goMainActivity. The page listens on EventBus from onCreate until onDestroy so that a
 * CLOSE_SELECT_TAG event sent elsewhere finishes it.
 */
package com.bellalia.patientcommunity.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bellalia.common.AppManager
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.bean.SendEvent
import com.bellalia.common.glide.GlideCircleHoopTransform
import com.bellalia.common.utils.DcDisplayUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.CommunityGroupDiseaseModel
import com.bellalia.patientcommunity.model.CommunityInterestGroupModel
import com.bellalia.router.dcrouter.proxy.RoutePaths

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择关注的小组
 */
class CommunitySelectGroupActivity : BellaLiaBaseActivity(), View.OnClickListener {
    
    private lateinit var mGridView: GridLayout
    private lateinit var mNextTextView: TextView
    /**
     * Device width in pixels, set in init, which must run before the request callback uses it for
     * spacing.
     */
    private var screenW: Int = 0
    /**
     * Assigned only in onSuccessful, so onClick has to check isInitialized before reading it.
     */
    private lateinit var mInterestGroupList: ArrayList<CommunityInterestGroupModel>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.community_activity_select_group)

        // init must come first, because the request callback reads screenW and mGridView.
        init()
        getAllUserCommunityList()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * super is not called, so back never just pops this page; goMainActivity decides what happens.
     */
    override fun onBackPressed() {
        goMainActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SendEvent) {
        // Other events reach this method but are ignored.
        if (event.what == SendEvent.CLOSE_SELECT_TAG) {
            finish()
        }
    }

    fun init() {
        screenW = DcDisplayUtil.getDeviceWidth(mThis)
        mGridView = findViewById(R.id.group_grid_view)
        mNextTextView = findViewById<TextView>(R.id.next_txt)
        findViewById<TextView>(R.id.skip_txt).setOnClickListener(this)
        mNextTextView.setOnClickListener(this)
    }


    private fun getAllUserCommunityList() {
        val url = "dap-basepost/column/existDiseaseColumnList"
        val requestBean = RequestBean.builder()
            .setUrl(url)
            .setMethod("GET")
        DcNet.with(this)
                .doAsynRequest(requestBean, object : NormalResponseCallback<List<CommunityInterestGroupModel>>() {
                    override fun onSuccessful(s: String?, list: List<CommunityInterestGroupModel>?) {
                        // A null list becomes empty, so the grid is cleared and the next button
                        // shows the toast.
                        mInterestGroupList = ArrayList(list.orEmpty())
                        val groupW = DcDisplayUtil.dip2px(mThis, 204f)
                        // The width left after 204dp is split into quarters. At 1080px and density
                        // 3, groupW is 612 and spacing is (1080 - 612) / 4 = 117.
                        val spacing = (screenW - groupW) / 4
                        // Cleared first so a repeated success does not add the items twice.
                        mGridView.removeAllViews()
                        for (index: Int in 0 until (mInterestGroupList.size)) {
                            val model = mInterestGroupList[index]
                            // Three items per row: index 4 gives row 1, column 1.
                            val rowIndex = index / 3
                            val columnIndex = index % 3
                            val lp = GridLayout.LayoutParams(GridLayout.spec(rowIndex), GridLayout.spec(columnIndex))
                            // Column 0 gets margins on both sides, column 1 only on the right and
                            // column 2 none; every row gets the same bottom gap.
                            if (columnIndex == 0) {
                                lp.leftMargin = spacing
                                lp.rightMargin = spacing
                            } else if (columnIndex == 1) {
                                lp.rightMargin = spacing
                            }
                            lp.bottomMargin = spacing
                            val itemView = layoutInflater.inflate(R.layout.community_item_interest_group, mGridView, false)
                            val iconIv = itemView.findViewById<ImageView>(R.id.group_icon_iv)
                            val titleTv = itemView.findViewById<TextView>(R.id.group_title_tv)
                            val checkBox = itemView.findViewById<CheckBox>(R.id.group_checkbox)
                            titleTv.text = model.shortName
                            // Selection is shown through the view's selected state, not isChecked;
                            // the model flag is the only state onClick reads.
                            checkBox.isSelected = model.selected
                            Glide.with(mThis)
                                    .load(model.headImage)
                                    .placeholder(R.drawable.ic_default_bg_photo)
                                    .transform(CenterCrop(), GlideCircleHoopTransform(mThis))
                                    .into(iconIv)

                            // The click is on the whole item and writes the model first, so the
                            // flag and the checkbox stay in step.
                            itemView.setOnClickListener {
                                model.selected = !model.selected
                                checkBox.isSelected = model.selected
                            }
                            mGridView.addView(itemView, lp)
                        }
                    }

                    override fun onFailure(i: Int, s: String?, s1: String?, responseBean: ResponseBean<List<CommunityInterestGroupModel>>?) {

                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.skip_txt -> {
                goMainActivity()
            }
            R.id.next_txt -> {
                var isSelectGroup = false
                val groupCodes = ArrayList<CommunityGroupDiseaseModel>()
                // The group list is only set once the request has succeeded
                if (::mInterestGroupList.isInitialized) {
                    // Diseases of each selected group are appended in list order; a group with
                    // null diseases still counts as selected.
                    for (model in mInterestGroupList) {
                        if (model.selected) {
                            if (model.diseases != null) {
                                groupCodes.addAll(model.diseases)
                            }
                            isSelectGroup = true
                        }
                    }
                }
                // The toast shows only when no group is selected. A selected group with no
                // diseases still opens the next page with an empty list.
                if (groupCodes.size == 0 && !isSelectGroup) {
                    ToastUtil.showToast(this, R.string.community_select_interesting_group)
                } else {
                    startActivity(SelectDiseaseTagActivity.createIntent(mThis, groupCodes, 1))
                }
            }
        }
    }


    // Closes this page if the main page is already open, otherwise opens it
    private fun goMainActivity() {
        // The main page is looked up by class name; if it cannot be loaded, c stays null and the
        // main page is started through the router.
        var c: Class<*>? = null
        try {
            c = Class.forName("com.bellalia.patientcircle.ui.MainActivity")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        if (c != null && AppManager.getAppManager().haveActivity(c)) {
            finish()
        } else {
            RoutePaths.MainActivity.create().start(this)
        }
    }
}
