/*
 * Fills the router's group index with 67 entries, each mapping a group name to the class whose
 * loadInto adds that group's path routes. When a path is navigated, the router takes its group
 * name, finds the class here and asks it for the routes, so a group left out of this table can't
 * be reached by path. Only Class objects are stored, so this method neither instantiates nor
 * initialises any group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Stateless; calling loadInto again on the same map puts identical key and value pairs, so
 * repeated calls leave the result the same.
 */
public class ARouter$$Root$$DoctorUnionLibrary implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key equals the class name after the ARouter$$Group$$ prefix, e.g. key
    // activityacceptedpatientdetail_1812731040 gives
    // ARouter$$Group$$activityacceptedpatientdetail_1812731040, and it must equal the group string
    // used in that group's paths.
    routes.put("activityacceptedpatientdetail_1812731040", ARouter$$Group$$activityacceptedpatientdetail_1812731040.class);
    routes.put("activityacceptinvitation713866256", ARouter$$Group$$activityacceptinvitation713866256.class);
    routes.put("activityaddressmanagement2106842088", ARouter$$Group$$activityaddressmanagement2106842088.class);
    routes.put("activityapplyaddunion_1311243955", ARouter$$Group$$activityapplyaddunion_1311243955.class);
    routes.put("activityapprovalrecordlist_1325477695", ARouter$$Group$$activityapprovalrecordlist_1325477695.class);
    // Keys are compared exactly and case-sensitively, so the underscore before the digits is part
    // of the name, and a path whose group omits it finds no entry.
    routes.put("activityauthdetail_877770584", ARouter$$Group$$activityauthdetail_877770584.class);
    routes.put("activitycheckadddetail_828470983", ARouter$$Group$$activitycheckadddetail_828470983.class);
    routes.put("activitycheckcoupon_1986916193", ARouter$$Group$$activitycheckcoupon_1986916193.class);
    routes.put("activitycheckpendingfriends2095603575", ARouter$$Group$$activitycheckpendingfriends2095603575.class);
    routes.put("activitychoiceunion1424405247", ARouter$$Group$$activitychoiceunion1424405247.class);
    routes.put("activitycreatecoupon_1288891119", ARouter$$Group$$activitycreatecoupon_1288891119.class);
    routes.put("activitycreatepatientgroup1009964837", ARouter$$Group$$activitycreatepatientgroup1009964837.class);
    routes.put("activitycreatesimplerunion1387536986", ARouter$$Group$$activitycreatesimplerunion1387536986.class);
    routes.put("activitydiagnosisrecord_1779071117", ARouter$$Group$$activitydiagnosisrecord_1779071117.class);
    routes.put("activitydiagnosisrecorddetail816834980", ARouter$$Group$$activitydiagnosisrecorddetail816834980.class);
    routes.put("activitydiagnosisrecordlist139639473", ARouter$$Group$$activitydiagnosisrecordlist139639473.class);
    routes.put("activitydoctorauthrecord_86734873", ARouter$$Group$$activitydoctorauthrecord_86734873.class);
    routes.put("activitydoctorpatienthome1754731382", ARouter$$Group$$activitydoctorpatienthome1754731382.class);
    routes.put("activitydoctorunionhome1548115648", ARouter$$Group$$activitydoctorunionhome1548115648.class);
    routes.put("activitydrugrecommend_1808084467", ARouter$$Group$$activitydrugrecommend_1808084467.class);
    routes.put("activitydrugtemplatelist233608519", ARouter$$Group$$activitydrugtemplatelist233608519.class);
    routes.put("activityfreeexperience_384722427", ARouter$$Group$$activityfreeexperience_384722427.class);
    routes.put("activityhotvaluedetail416199588", ARouter$$Group$$activityhotvaluedetail416199588.class);
    routes.put("activityhotvaluerank496934975", ARouter$$Group$$activityhotvaluerank496934975.class);
    routes.put("activityinputblood_1069608737", ARouter$$Group$$activityinputblood_1069608737.class);
    routes.put("activitymeasuretabledetail677547792", ARouter$$Group$$activitymeasuretabledetail677547792.class);
    routes.put("activitymeasuretablelist1493682973", ARouter$$Group$$activitymeasuretablelist1493682973.class);
    routes.put("activitymembershipfeesettings1556897828", ARouter$$Group$$activitymembershipfeesettings1556897828.class);
    // This key and the next share the prefix activitymoreunion but are different strings, so both
    // entries stay in the map; lookup matches whole keys, never prefixes.
    routes.put("activitymoreunion_75471349", ARouter$$Group$$activitymoreunion_75471349.class);
    routes.put("activitymoreunionatfirst2072042930", ARouter$$Group$$activitymoreunionatfirst2072042930.class);
    routes.put("activitymyjoinedunionlist610131977", ARouter$$Group$$activitymyjoinedunionlist610131977.class);
    routes.put("activitypackopenintroduce_394329875", ARouter$$Group$$activitypackopenintroduce_394329875.class);
    routes.put("activitypatientgroupdetail666778874", ARouter$$Group$$activitypatientgroupdetail666778874.class);
    routes.put("activitypatientgrouplist_1469453433", ARouter$$Group$$activitypatientgrouplist_1469453433.class);
    routes.put("activitypatienthomeinpatientgroup_904375692", ARouter$$Group$$activitypatienthomeinpatientgroup_904375692.class);
    routes.put("activityrefuseapplyreason_1232390353", ARouter$$Group$$activityrefuseapplyreason_1232390353.class);
    routes.put("activitysearchmoreunion_353514365", ARouter$$Group$$activitysearchmoreunion_353514365.class);
    routes.put("activitysearchunioninvitation1623104785", ARouter$$Group$$activitysearchunioninvitation1623104785.class);
    routes.put("activitysearchunionmember1675570194", ARouter$$Group$$activitysearchunionmember1675570194.class);
    routes.put("activityservicesettingformanager_1295133394", ARouter$$Group$$activityservicesettingformanager_1295133394.class);
    // Every key in this method is distinct, so no put here overwrites another; if a different root
    // table puts the same key into the shared map, the last put wins.
    routes.put("activitysetmyselfmanage_663068464", ARouter$$Group$$activitysetmyselfmanage_663068464.class);
    routes.put("activitysetpublicattribute805728000", ARouter$$Group$$activitysetpublicattribute805728000.class);
    routes.put("activitysetremind_1332697704", ARouter$$Group$$activitysetremind_1332697704.class);
    routes.put("activityspecialdoctorhistory_1469318133", ARouter$$Group$$activityspecialdoctorhistory_1469318133.class);
    routes.put("activitytodoitemlist_166576730", ARouter$$Group$$activitytodoitemlist_166576730.class);
    routes.put("activityunionaddrolememberactivity_1710783648", ARouter$$Group$$activityunionaddrolememberactivity_1710783648.class);
    routes.put("activityunioncommenddoctor1943214926", ARouter$$Group$$activityunioncommenddoctor1943214926.class);
    routes.put("activityuniondoctorinfo1189165933", ARouter$$Group$$activityuniondoctorinfo1189165933.class);
    routes.put("activityunioneditfornum91367847", ARouter$$Group$$activityunioneditfornum91367847.class);
    routes.put("activityunioneditintroduce_1139978955", ARouter$$Group$$activityunioneditintroduce_1139978955.class);
    routes.put("activityunioneditname1510932661", ARouter$$Group$$activityunioneditname1510932661.class);
    routes.put("activityuniongroupservice553657398", ARouter$$Group$$activityuniongroupservice553657398.class);
    routes.put("activityunionimgviewer1145962165", ARouter$$Group$$activityunionimgviewer1145962165.class);
    routes.put("activityunioninvitation_276172647", ARouter$$Group$$activityunioninvitation_276172647.class);
    routes.put("activityunioninvitationfriends_1552956740", ARouter$$Group$$activityunioninvitationfriends_1552956740.class);
    routes.put("activityunionmanager_1522977107", ARouter$$Group$$activityunionmanager_1522977107.class);
    routes.put("activityunionmembermanage_1657638497", ARouter$$Group$$activityunionmembermanage_1657638497.class);
    routes.put("activityunionmembersetting1303494998", ARouter$$Group$$activityunionmembersetting1303494998.class);
    routes.put("activityunionnewmemberlist352761624", ARouter$$Group$$activityunionnewmemberlist352761624.class);
    // activityunionpatientfanslist, activityunionpatienthome and activityunionpatientlist differ
    // only after activityunionpatient and each maps to its own group class, so adding a route to
    // one of those groups changes only that class.
    routes.put("activityunionpatientfanslist_1436238429", ARouter$$Group$$activityunionpatientfanslist_1436238429.class);
    routes.put("activityunionpatienthome_2141982588", ARouter$$Group$$activityunionpatienthome_2141982588.class);
    routes.put("activityunionpatientlist_2141868989", ARouter$$Group$$activityunionpatientlist_2141868989.class);
    routes.put("activityunionpatientsearch_850588659", ARouter$$Group$$activityunionpatientsearch_850588659.class);
    routes.put("activityunionpatientviplist_2103657322", ARouter$$Group$$activityunionpatientviplist_2103657322.class);
    routes.put("activityunionqrcode_1612300146", ARouter$$Group$$activityunionqrcode_1612300146.class);
    routes.put("activityunionscancode_981918966", ARouter$$Group$$activityunionscancode_981918966.class);
    // Entries run in sorted key order, but lookup goes by key, so a new group can be put anywhere
    // in this method without changing what the router finds.
    routes.put("activityunionselect_1536283140", ARouter$$Group$$activityunionselect_1536283140.class);
  }
}
