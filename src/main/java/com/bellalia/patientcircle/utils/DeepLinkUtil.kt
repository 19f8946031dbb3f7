/*
 * Routes a tapped banner to a screen: type 2 banners open their linkUrl in the in-app web page,
 * and type 3 banners match their appUrl against known prefixes, read ids from its query parameters
 * and start the matching activity through a path builder or an Intent. Any other bannerType does
 * nothing, and a type 2 banner with an empty link does nothing either.
 */
package com.bellalia.patientcircle.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bellalia.common.AppConfig
import com.bellalia.common.ui.DialogAlertActivity
import com.bellalia.common.utils.UrlUtil
import com.bellalia.doctorunion.common.UnionConstants
import com.bellalia.patientcommunity.activity.article.ArticleActivity
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity
import com.bellalia.patientcommunity.model.BannerLink
import com.bellalia.router.businessLive.proxy.BusinessLivePaths
import com.bellalia.router.medical.proxy.MedicalPaths
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths
import com.bellalia.router.proxy.CommonPaths
import com.bellalia.router.servicepack.proxy.ServicePackPaths
import com.bellalia.router.union.proxy.UnionPaths

class DeepLinkUtil {
    companion object {

        @JvmStatic
        fun startActivityByDeepLink(context: Context, banner: BannerLink, bannerType: Int) {
            if (bannerType == 2) {
                if (banner.linkUrl != null && !TextUtils.isEmpty(banner.linkUrl)) {
                    var linkUrl = banner.linkUrl
                    if (!linkUrl!!.startsWith("http://") && !linkUrl!!.startsWith("https://")) {
                        linkUrl = "https://$linkUrl"
                    }
                    CommonPaths.ActivityLightApp.create()
                            .setUrl(linkUrl)
                            .start(context)
                }
            } else if (bannerType == 3) {
                // A null appUrl ends the call here, without opening a screen or showing the
                // unknown-link dialog.
                val deepLink = banner.appUrl ?: return

                // Branches are tested with startsWith from top to bottom and the first prefix that
                // fits wins, so longer prefixes must come before shorter ones they begin with.
                if (deepLink.startsWith("app://post")) {
                    // The parameter map is read by query name; a missing key gives null, and that
                    // null is handed to the next screen as it is.
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val articleId = uri["postId"]
                    val intent = Intent(context, ArticleActivity::class.java)
                    intent.putExtra("id", articleId)
                    context.startActivity(intent)
                } else if (deepLink.startsWith("app://doctor-union")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val unionId = uri["unionId"]
                    UnionPaths.ActivityUnionPatientHome.create()
                            .setUnionId(unionId)
                            .start(context)
                } else if (deepLink.startsWith("app://doctor")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val doctorId = uri["doctorId"]
                    MedicalPaths.ActivityNewDoctorInfoActivity.create()
                            .setFriendId(doctorId)
                            .start(context)
                } else if (deepLink.startsWith("app://union-doctor")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val unionId = uri["unionId"]
                    val doctorId = uri["doctorId"]
                    UnionPaths.ActivityPatientUnionDoctor.create()
                            .setDoctorId(doctorId)
                            .setUnionId(unionId)
                            .start(context)
                } else if (deepLink.startsWith("app://union-group")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val groupId = uri["groupId"]
                    PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(groupId).start(context)
                } else if (deepLink.startsWith("app://community-group")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val groupId = uri["groupId"]
                    PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(groupId).start(context)
                } else if (deepLink.startsWith("app://community")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val communityId = uri["communityId"]
                    PatientCommunityPaths.LargeCommunityActivity.create().setColumnId(communityId).start(context)
                } else if (deepLink.startsWith("app://service")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val serviceKey = uri["serviceKey"]
                    // A missing serviceKey, or any value other than "1" to "6", opens nothing.
                    if (serviceKey != null) {
                        when (serviceKey) {
                            "1" -> {
                                PatientCirclePaths.ActivitySearchDoctor.create().start(context)
                            }
                            "2" -> {
                                PatientCirclePaths.ActivityDoctorUnions.create().start(context)
                            }
                            "3" -> {
                                PatientCirclePaths.ActivityHealthCareAd.create().start(context)
                            }
                            "4" -> {
                                // 医生团队服务包
                                ServicePackPaths.ActivityPatientTeamServicePacksList.create().start(context)
                            }
                            "5" -> {
                                //图文咨询
                                PatientCirclePaths.ActivitySearchDoctor.create()
                                        .setKey_is_from_twzx(true)
                                        .start(context)
                            }
                            "6" -> {
                                //健康Mall
                                val url = AppConfig.getCurIp().url + String.format(UnionConstants.WEB_DRUG_SERVICE, "")
                                CommonPaths.ActivityLightApp.create()
                                        .setUrl(url)
                                        .start(context)
                            }
                        }
                    }
                } else if (deepLink.startsWith("app://patient-meeting")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    // The link's meetingId value is used as the live id of the detail screen.
                    val liveId = uri["meetingId"]
                    BusinessLivePaths.LiveDetailActivity.create()
                            .setKey_live_id(liveId)
                            .start(context)

                } else if (deepLink.startsWith("app://video")) {
                    val uri = UrlUtil.getUrlParams(deepLink)
                    val postId = uri["postId"]
                    context.startActivity(TikTopVideoActivity.createIntent(context, postId, 5, true))

                } else {
                    // Any appUrl with no known prefix shows an alert saying the content is not
                    // recognised and the app should be updated.
                    DialogAlertActivity.openDialog("未识别内容，请更新版本", 2)
                }
            }
        }
    }

}
