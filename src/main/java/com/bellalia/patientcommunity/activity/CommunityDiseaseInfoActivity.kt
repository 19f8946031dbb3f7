/*
 * Shows a disease detail screen: a header with the disease's information, plus a set of tabs
 * (articles, drugs, live, videos) whose number and order come from the server. The screen can be
 * opened with a full disease model or with only an id; with only an id, the header is fetched
 * separately by getDiseaseInfo. loadData turns the server's column list into titles and fragments
 * for a ViewPager. newSortedList keeps the tab order so page-change tracking can map a position
 * back to its type. A share menu either sends a link to a messaging app through a background
 * image-preparation thread, or forwards the disease to an in-app group.
 */
package com.bellalia.patientcommunity.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellalia.comments.CommentAppLike
import com.bellalia.comments.utils.MoreActionManager
import com.bellalia.common.BellaLiaApplication
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.QuiclyHttpUtils
import com.bellalia.common.utils.ToastUtil
import com.bellalia.common.widget.PagerSlidingTabStrip
import com.bellalia.common.widget.actionsheet.SDFileHelper
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.patient.login.utils.LoginHelper
import com.bellalia.patientcommunity.R
import com.bellalia.common.adapter.TabPagerAdapter
import com.bellalia.patientcommunity.fragment.CommunityArticleFragment
import com.bellalia.patientcommunity.fragment.DiseaseDrugListFragment
import com.bellalia.patientcommunity.fragment.VideoArticleFragment
import com.bellalia.patientcommunity.model.CommunityDiseaseTabModel
import com.bellalia.patientcommunity.model.GetShareInfoResponse
import com.bellalia.patientlibrary.model.PLDiseaseItemModel
import com.bellalia.patientlibrary.widget.PLDiseaseInfoView
import com.bellalia.router.businessLive.proxy.BusinessLivePaths
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths
import com.google.android.material.appbar.AppBarLayout
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout
import bellalia.aspectjx.track.trackInfo
import java.util.ArrayList
import java.util.HashMap

/**
 * The click listener handles the back button, the action-bar "more" button and the
 * recommended-doctor entry, all dispatched by view id in onClick.
 */
class CommunityDiseaseInfoActivity : BellaLiaBaseActivity(), View.OnClickListener {
    companion object {
        const val DISEASE_ITEM = "disease_item"
        const val DISEASE_ID = "disease_id"

        /**
         * These tab type strings are compared against CommunityDiseaseTabModel.type from the
         * server. Only these four survive the filter in loadData; any other type is dropped.
         */
        const val TAB_TYPE_DRUG = "drug"  //药品
        const val TAB_TYPE_LIVE = "live"  //直播
        const val TAB_TYPE_VIDEO = "video"  //视频
        const val TAB_TYPE_ARTICLE = "article"  //科普文章

        /**
         * The model-based entry puts the whole item into the extras, so setupView can fill the
         * header at once without a request.
         */
        @JvmStatic
        fun createIntent(context: Context, diseaseItemInfo: PLDiseaseItemModel): Intent {
            val bundle = Bundle()
            bundle.putSerializable(DISEASE_ITEM, diseaseItemInfo)
            val intent = Intent(context, CommunityDiseaseInfoActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }

        /**
         * The id-only entry leaves the model empty, so onCreate has to call getDiseaseInfo to fill
         * the header.
         */
        @JvmStatic
        fun createIntent(context: Context, diseaseId: String): Intent {
            val bundle = Bundle()
            bundle.putString(DISEASE_ID, diseaseId)
            val intent = Intent(context, CommunityDiseaseInfoActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }

        //订制页面一页数量
        const val PAGE_SIZE = 20
    }

    lateinit var mContext: Context
    lateinit var actionbarTitleTv: TextView
    lateinit var appBarLayout: AppBarLayout
    lateinit var refreshContainer: PullToRefreshCoordinatorView
    /**
     * Sent as pageIndex with every column request; nothing in the shown code changes it from 0.
     */
    var pageIndex: Int = 0
    var diseaseInfoModel: PLDiseaseItemModel = PLDiseaseItemModel()
    var diseaseId = ""
    lateinit var diseaseInfoNestView: PLDiseaseInfoView  //基础的病情看点布局
    lateinit var diseaseInfoNormalView: PLDiseaseInfoView  //基础的病情看点布局
    lateinit var diseaseTabView: PagerSlidingTabStrip  //顶部的Tab
    lateinit var diseaseInfoContainer: ScrollView
    lateinit var recommendDoctorContainer: LinearLayout
    lateinit var viewPager: ViewPager //默认可渲染的布局容器
    lateinit var pagerAdapter: TabPagerAdapter
    /**
     * Holds the filtered, sorted tab list. Each entry yields exactly one page, so a ViewPager
     * position is also an index into this list.
     */
    var newSortedList:List<CommunityDiseaseTabModel> = arrayListOf()
    /**
     * Remembers the selected tab so that a pull-to-refresh rebuild of the pager returns to the
     * same page.
     */
    var mCurrentPageItem: Int = 0

    /**
     * The order matters. init reads both extras before anything else. setupView may replace
     * diseaseId with the model's id. loadData runs last so the column request carries whichever id
     * won.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.community_activity_disease_info)
        init()
        if(!TextUtils.isEmpty(diseaseId)){
            getDiseaseInfo()
        }
        setupView()
        loadData(true)
    }

    fun init() {
        mContext = this
        // A missing or null extra falls back to an empty model, whose id is empty, so setupView
        // then skips filling the header.
        diseaseInfoModel = intent.extras?.getSerializable(DISEASE_ITEM) as PLDiseaseItemModel? ?: PLDiseaseItemModel()
        diseaseId = intent.extras?.getString(DISEASE_ID) ?: ""
        actionbarTitleTv = findViewById<TextView>(R.id.action_bar_title_tv)
        appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        diseaseTabView = findViewById(R.id.sliding_tab)
        viewPager = findViewById(R.id.view_pager)
        diseaseInfoNormalView = findViewById(R.id.disease_info_normal_view)
        diseaseInfoNestView = findViewById(R.id.disease_info_nest_view)
        refreshContainer = findViewById(R.id.refresh_container)
        diseaseInfoContainer = findViewById(R.id.disease_info_normal_container)
        recommendDoctorContainer = findViewById(R.id.disease_recommend_doctor_container)

        actionbarTitleTv.visibility = View.GONE
        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        //设置指示下划线
        diseaseTabView.setIndicatorinFollowerTv(true)
        diseaseTabView.setTitleShowAll(true)
        diseaseTabView.setTabBackground(R.color.bg_color)
    }

    fun setupView() {
        // If the model carries an id, it overrides any DISEASE_ID extra. The header views are
        // filled at once from the model.
        if (!TextUtils.isEmpty(diseaseInfoModel.id)) {
            diseaseId = diseaseInfoModel.id
            actionbarTitleTv.text = diseaseInfoModel.name
            diseaseInfoNormalView.setupDiseaseInfo(diseaseInfoModel)
            diseaseInfoNestView.setupDiseaseInfo(diseaseInfoModel)
        }
        //判断展开还是收起
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // offset is 0 when the bar is fully expanded and grows negative as it collapses. For
            // example, with totalScrollRange 300, offset -300 shows the title and -150 hides it.
            // The title is therefore visible only when the bar is fully collapsed.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                if (offset == 0) {
                    actionbarTitleTv.visibility = View.GONE
                } else {
                    val distanceY = Math.abs(offset).toInt()
                    if (distanceY >= appBarLayout.totalScrollRange) {
                        actionbarTitleTv.visibility = View.VISIBLE
                    } else {
                        actionbarTitleTv.visibility = View.GONE
                    }
                }
            }
        })
        refreshContainer.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RefreshCoordinatorLayout> {
            // A refresh reloads both the header and the tab list. The refresh spinner is stopped
            // in loadData's onFinish.
            override fun onRefresh(refreshView: PullToRefreshBase<RefreshCoordinatorLayout>?) {
                getDiseaseInfo()
                loadData(true)
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mCurrentPageItem = position
                // Maps the selected tab's type to a tracking event name; an unknown type is
                // tracked with an empty name.
                val eventName = when (newSortedList.get(position).type) {
                    TAB_TYPE_ARTICLE -> {
                        "科普文章tab"
                    }
                    TAB_TYPE_DRUG -> {
                        "药品tab"
                    }
                    TAB_TYPE_LIVE -> {
                        "直播tab"
                    }
                    TAB_TYPE_VIDEO -> {
                        "精彩视频tab"
                    }
                    else -> {
                        ""
                    }
                }
                trackInfo("疾病详情页", eventName, javaClass.name, "")
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        recommendDoctorContainer.setOnClickListener(this)
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.action_bar_right_tv).setOnClickListener(this)
    }

    /**
     * Fetches the columns configured for this disease and rebuilds every tab from them. Guests use
     * a separate endpoint.
     */
    fun loadData(isRefresh: Boolean) {
        val url = if (LoginHelper.isGuest()) "/homepage/guest/search/configShowColumns/" else "/homepage/search/configShowColumns/"
        val requestBean = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", PAGE_SIZE)
                .putParam("diseaseId", diseaseId)
                .setUrl(url)
        DcNet.with(mContext)
                .doAsynRequest(requestBean, object : SimpleResponseCallback<List<CommunityDiseaseTabModel>>() {
                    // Runs after success or failure alike, so the progress dialog and the refresh
                    // spinner are always cleared.
                    override fun onFinish() {
                        super.onFinish()
                        ProgressDialogUtil.dismiss(mDialog)
                        refreshContainer.onRefreshComplete()
                    }

                    override fun onSuccessful(jsonBody: String?, responseBean: ResponseBean<List<CommunityDiseaseTabModel>>?) {
                        var commentTabList = arrayListOf<CommunityDiseaseTabModel>()
                        // Only resultCode 1 rebuilds the tabs. Any other code leaves
                        // commentTabList empty, and the check below then switches to the info-only
                        // layout.
                        if (responseBean != null && responseBean.resultCode == 1) {
                            if (responseBean.data != null) {
                                commentTabList = responseBean.data as ArrayList<CommunityDiseaseTabModel>
                            }
                            // Keeps only the four known types and orders them by the server's sort
                            // value. For example, sorts 3, 1, 2 yield tabs in the order 1, 2, 3.
                            newSortedList = commentTabList.filter {
                                when (it.type) {
                                    TAB_TYPE_ARTICLE, TAB_TYPE_DRUG, TAB_TYPE_LIVE, TAB_TYPE_VIDEO -> true
                                    else -> false
                                }
                            }.sortedBy({ it.sort })
                            //解析后台返回的数据，生成Tab
                            val tabTitles: MutableList<String> = arrayListOf()
                            val tabFragments: MutableList<Fragment> = arrayListOf()
                            for (tabItem in newSortedList) {
                                // A null type is skipped here; the filter above has already
                                // removed such entries.
                                val typeString = tabItem.type ?: continue
                                when (typeString) {
                                    TAB_TYPE_ARTICLE -> {
                                        tabTitles.add(tabItem.title)

                                        val communityArticleFragment = CommunityArticleFragment()
                                        val bundle = Bundle()
                                        // The article and video fragments read diseaseId and their
                                        // tracking page and event names from these arguments.
                                        bundle.putString("diseaseId", diseaseId)
                                        bundle.putString("pointPageName", "疾病详情页")
                                        bundle.putString("pointEventName", "科普文章item")
                                        communityArticleFragment.arguments = bundle
                                        tabFragments.add(communityArticleFragment)
                                    }
                                    TAB_TYPE_DRUG -> {
                                        tabTitles.add(tabItem.title)
                                        tabFragments.add(DiseaseDrugListFragment.newInstance(diseaseId, "疾病详情页", "药品item"))
                                    }
                                    TAB_TYPE_LIVE -> {
                                        tabTitles.add(tabItem.title)
                                        // The live tab's fragment comes from a routed service
                                        // rather than a class in this module.
                                        tabFragments.add(BusinessLivePaths.SERVICE_BUSINESS_LIVE.navigation()
                                                .getDiseaseBusinessLiveFragment(mContext, diseaseId, "疾病详情页", "直播item"))
                                    }
                                    TAB_TYPE_VIDEO -> {
                                        tabTitles.add(tabItem.title)
                                        val videoArticleFragment = VideoArticleFragment()
                                        val bundle = Bundle()
                                        bundle.putString("diseaseId", diseaseId)
                                        bundle.putString("pointPageName", "疾病详情页")
                                        bundle.putString("pointEventName", "精彩视频item")
                                        videoArticleFragment.arguments = bundle
                                        tabFragments.add(videoArticleFragment)
                                    }
                                }
                            }
                            // Titles and fragments are added together in each branch, so both
                            // lists have the same length and order.
                            pagerAdapter.setTitles(tabTitles.toTypedArray())
                            pagerAdapter.setFragments(tabFragments)
                            pagerAdapter.notifyDataSetChanged()
                            viewPager.adapter = pagerAdapter
                            // Setting the limit to the page count keeps every tab's fragment
                            // alive, instead of recreating fragments as the user swipes.
                            viewPager.offscreenPageLimit = tabFragments.size
                            // The tab strip is re-bound after each rebuild so that its titles
                            // match the new adapter.
                            diseaseTabView.setViewPager(viewPager)
                            // Restores the previously selected tab. After the first load this is
                            // 0.
                            viewPager.currentItem = mCurrentPageItem
                        }
                        // The choice uses the list as received, before filtering. An empty
                        // response shows only the scrollable disease info. Otherwise the
                        // refreshable tab layout is shown.
                        if (commentTabList.size == 0) {
                            refreshContainer.visibility = View.GONE
                            diseaseInfoContainer.visibility = View.VISIBLE
                        } else {
                            refreshContainer.visibility = View.VISIBLE
                            diseaseInfoContainer.visibility = View.GONE
                        }
                        // The two header views play different roles: the standalone one uses line
                        // mode and the one nested above the tabs does not.
                        diseaseInfoNormalView.setLineMode(true)
                        diseaseInfoNestView.setLineMode(false)
                    }

                    override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<List<CommunityDiseaseTabModel>>?) {
                    }
                })
    }

    /**
     * Loads the disease model by id and replaces diseaseInfoModel, which later supplies the
     * doctor-screen name and the header title.
     */
    fun getDiseaseInfo() {
        val url = "/health/diseaseType/getDiseaseType"
        val requestBean = RequestBean.builder()
                .setMethod("GET")
                .putParam("diseaseId", diseaseId)
                .setUrl(url)
        DcNet.with(mContext).doAsynRequest(requestBean, object : SimpleResponseCallback<PLDiseaseItemModel>() {
            override fun onFinish() {
                super.onFinish()
                ProgressDialogUtil.dismiss(mDialog)
            }

            override fun onSuccessful(jsonBody: String?, responseBean: ResponseBean<PLDiseaseItemModel>?) {
                // A failed or empty response leaves the previous model and header untouched;
                // onFailure does nothing.
                if (responseBean != null && responseBean.resultCode == 1 && responseBean.data != null) {
                    diseaseInfoModel = responseBean.data
                    actionbarTitleTv.text = diseaseInfoModel.name
                    diseaseInfoNormalView.setupDiseaseInfo(diseaseInfoModel)
                    diseaseInfoNestView.setupDiseaseInfo(diseaseInfoModel)
                }
            }

            override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<PLDiseaseItemModel>?) {

            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_btn -> {
                finish()
            }
            R.id.action_bar_right_tv -> {
                operateMoreDialog()
            }
            R.id.disease_recommend_doctor_container -> {
                trackInfo("疾病详情页", "推荐医生", javaClass.name, "")
                // Opens the recommended-doctor screen using the current model's name, which may
                // still be empty if getDiseaseInfo has not returned.
                PatientCirclePaths.ActivityDiseaseRecommendDoctor.create()
                        .setDiseaseName(diseaseInfoModel.name)
                        .start(mContext)
            }
        }
    }


    //将菜单标题转换为对应的操作
    private fun getShowingActions(strs: List<String>): ArrayList<String> {
        val actions = ArrayList<String>()
        for (str in strs) {
            if ("微信" == str) {
                actions.add("action_share_wechat_n")
            } else if ("朋友圈" == str) {
                actions.add("action_share_wechat_circle_n")
            } else if ("转发至消息" == str) {
                actions.add("action_foward_msg")
            }
        }
        return actions
    }

    //弹出更多操作框
    private fun operateMoreDialog() {
        trackInfo("疾病详情页", "分享", javaClass.name, "")
        // titles and actions are parallel lists. The dialog reports an index that is looked up in
        // titles, so both lists must keep the same order.
        val titles = ArrayList<String>()
        val actions = ArrayList<String>()
        titles.add("朋友圈")
        titles.add("微信")
        titles.add("转发至消息")
        actions.add("action_share_wechat_circle_n")
        actions.add("action_share_wechat_n")
        actions.add("action_foward_msg")

        val mMoreActionManager = MoreActionManager(this, actions, object : MoreActionManager.CallBack {
            override fun onItemClick(index: Int) {
                // The clicked index selects a title, and doMoreAction dispatches on that title
                // string.
                doMoreAction(titles[index])
            }
        })
        mMoreActionManager.showShareDialog()
    }


    /**
     * Dispatches on the title text. The two share titles request share data for their action key,
     * and the forward title opens the in-app group share.
     */
    private fun doMoreAction(title: String) {
        if ("微信" == title) {
            //分享微信
            getShareInfo("action_share_wechat_n")
        } else if ("朋友圈" == title) {
            //朋友圈
            getShareInfo("action_share_wechat_circle_n")
        } else if ("转发至消息" == title) {
            //转发
            if (CommentAppLike.getEntryAdapter().checkGuestLogin(this)) {
                return
            }
            val params = HashMap<String, String>()
            params.put("id", diseaseId)
            params.put("url", "health/diseaseType/friend/{diseaseId}/{gid}")
            // The forwarded content is the outline text currently shown in the nested header view.
            params.put("content", diseaseInfoNestView.diseaseOutLineTv.text.toString())
            PatientCirclePaths.ActivityShareToIMGroup.create()
                    .setType("type_share_disease_info")
                    .setParams(params)
                    .start(this)
        }
    }

    //获取分享信息
    private fun getShareInfo(type: String) {
        // Guests use a separate endpoint. The type passed in is forwarded unchanged to doShare to
        // choose the share target.
        val url = if (LoginHelper.isGuest()) "health/guest/diseaseType/getWXShareUrlVO" else "health/diseaseType/getWXShareUrlVO"
        QuiclyHttpUtils.createMap()
                .get().put("diseaseId", diseaseId)
                .request(url, GetShareInfoResponse::class.java, object : QuiclyHttpUtils.Callback<GetShareInfoResponse> {
                    override fun call(success: Boolean, response: GetShareInfoResponse?, msg: String?) {
                        // On success the share starts. A failure that still has a response shows
                        // the server's message, while a null response ends silently.
                        if (success && response != null) {
                            doShare(response.data, type)
                        } else if (response != null) {
                            ToastUtil.showToast(this@CommunityDiseaseInfoActivity, response.resultMsg)
                        }
                    }
                })
    }


    /**
     * Runs on a new thread because preparing the share image may download or write files.
     */
    private fun doShare(data: GetShareInfoResponse.ShareInfo, type: String) {
        object : Thread() {
            override fun run() {
                super.run()
                var fullName: String
                // Only a cover beginning with "http" is downloaded. An empty cover, a non-http
                // cover or a failed download all fall back to the bundled share drawable saved as
                // a file. In every case, fullName ends up as a file name that is passed to
                // sendWechat.
                if (!TextUtils.isEmpty(data.cover) && data.cover.startsWith("http")) {
                    fullName = SDFileHelper.getPicName(data.cover)
                    val isDownloadSuccess = SDFileHelper.downloadShareNetImage(fullName, data.cover)
                    if (!isDownloadSuccess) {
                        val localResource = SDFileHelper.getLocalResource(mContext,
                                R.drawable.app_share_patient, false)
                        fullName = SDFileHelper.saveMyShareDefaultBitmap(localResource)
                    }
                } else {
                    val localResource = SDFileHelper.getLocalResource(mContext,
                            R.drawable.app_share_patient, false)
                    fullName = SDFileHelper.saveMyShareDefaultBitmap(localResource)
                }
                // An empty description is sent as an empty string. The type string selects which
                // share action sendWechat performs.
                BellaLiaApplication.getCallBackInstance()
                        .sendWechat(mContext, data.url, if (!TextUtils.isEmpty(data.desc)) data.desc else "",
                                data.title, fullName, type)
            }
        }.start()
    }

}
