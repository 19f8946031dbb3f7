/*
 * Fills the developer menu with test entries. The single method is marked as a DeveloperActivity
 * group and gets that group's GroupItem. Each addItem call pairs a label with either an activity
 * class and an optional Intent of extras, or an Intent already built by a router path. Entries
 * appear in the order they are added.
 */
package com.bellalia.patientcircle.mode;

import android.content.Intent;

import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.doctorunion.activity.MyBodyManageActivity;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.cordova.CodovaTestActivity;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.profile.doctor.activity.ProfileInformationActivity;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.pqixing.moduleapi.VirtualActivity;

public class PatientDeveloperModel {
    /**
     * Because it is declared to throw Exception, a failure in any builder stops the rest of the
     * entries from being added.
     */
    @DeveloperActivity.Group()
    public static void defaultGroup(DeveloperActivity.GroupItem group) throws Exception {
        group.addItem("Codova调试", CodovaTestActivity.class,null);
        group.addItem("注解启动页面", VirtualActivity.class,null);


        // WebActivity entries carry the page to open in a "URL" extra.
        Intent intent = new Intent();
        intent.putExtra("URL", "http://192.168.2.81:8081/");
        group.addItem("轻桥调试页", WebActivity.class, intent);

        Intent intentScanCode = new Intent();
        // The URL is Constants.IP followed by a fixed path, so it follows whichever host that
        // constant points to.
        intentScanCode.putExtra("URL", Constants.IP+"/drugPromotion/web/#/router/scanCode");
        group.addItem("扫药送豆", WebActivity.class, intentScanCode);

        // Router-built intents go in without an activity class.
        group.addItem("医患社区发帖", PatientCommunityPaths.SEND_ARTICLE_ACTIVITY.create().build());

        Intent intentBodyManage = new Intent();
        intentBodyManage.putExtra("patientId", "5d8afd25913bfa60d516d40d");
        group.addItem("自我管理",MyBodyManageActivity.class,intentBodyManage);

        group.addItem("接收建档",ProfileInformationActivity.class,null);

        group.addItem("诊疗记录", UnionPaths.ActivityDiagnosisRecord.create().setId("").setItemType(2).build());
    }
}
