/*
 * Supplies the router's group index with 44 entries, each mapping a group name to its group class;
 * that class's loadInto adds the group's path routes when the router first needs a path in it.
 * Keys are matched exactly, and when another root table puts the same key into the shared map,
 * whichever put runs last wins.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Keeps no state and adds nothing but map entries; the Class literals it stores do not initialise
 * the group classes.
 */
public class ARouter$$Root$$PatientCircle implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("activitycaseinfoauth570080149", ARouter$$Group$$activitycaseinfoauth570080149.class);
    routes.put("activitycaseinfoorder505440001", ARouter$$Group$$activitycaseinfoorder505440001.class);
    routes.put("activitychoiceconsulttype_1994415754", ARouter$$Group$$activitychoiceconsulttype_1994415754.class);
    // This key and the next differ by the v2 before the digits, so they are separate groups with
    // separate classes; the same holds for the two choosepatient keys below.
    routes.put("activitychoosedoctor581313253", ARouter$$Group$$activitychoosedoctor581313253.class);
    routes.put("activitychoosedoctorv2296290369", ARouter$$Group$$activitychoosedoctorv2296290369.class);
    routes.put("activitychoosepatient_1779461633", ARouter$$Group$$activitychoosepatient_1779461633.class);
    routes.put("activitychoosepatientv2_665642789", ARouter$$Group$$activitychoosepatientv2_665642789.class);
    routes.put("activitycommunitygroupchat845656605", ARouter$$Group$$activitycommunitygroupchat845656605.class);
    routes.put("activityconfirminfodrugservice_1626020714", ARouter$$Group$$activityconfirminfodrugservice_1626020714.class);
    routes.put("activitycoupon431340597", ARouter$$Group$$activitycoupon431340597.class);
    routes.put("activitydiseaserecommenddoctor256579054", ARouter$$Group$$activitydiseaserecommenddoctor256579054.class);
    routes.put("activitydoctorservice533879207", ARouter$$Group$$activitydoctorservice533879207.class);
    routes.put("activitydoctorunions_610219438", ARouter$$Group$$activitydoctorunions_610219438.class);
    routes.put("activitydrugordercommit1622416182", ARouter$$Group$$activitydrugordercommit1622416182.class);
    routes.put("activitydrugorderdetail1642007120", ARouter$$Group$$activitydrugorderdetail1642007120.class);
    routes.put("activitygraphicconfirm1982438343", ARouter$$Group$$activitygraphicconfirm1982438343.class);
    routes.put("activityhealthbean_1521991493", ARouter$$Group$$activityhealthbean_1521991493.class);
    routes.put("activityhealthcaread1975458143", ARouter$$Group$$activityhealthcaread1975458143.class);
    routes.put("activityhealthcaredetail_383244403", ARouter$$Group$$activityhealthcaredetail_383244403.class);
    routes.put("activityhealthplanlist1915986674", ARouter$$Group$$activityhealthplanlist1915986674.class);
    routes.put("activityimproveinfofordrugservice_1479769117", ARouter$$Group$$activityimproveinfofordrugservice_1479769117.class);
    routes.put("activitylightapp_731264646", ARouter$$Group$$activitylightapp_731264646.class);
    routes.put("activitylitterapp2084357416", ARouter$$Group$$activitylitterapp2084357416.class);
    routes.put("activitymaintainpatientinfo1657520921", ARouter$$Group$$activitymaintainpatientinfo1657520921.class);
    routes.put("activitymembershiplist1329542819", ARouter$$Group$$activitymembershiplist1329542819.class);
    routes.put("activitymsg750573010", ARouter$$Group$$activitymsg750573010.class);
    routes.put("activitymultiimageviewer2001533347", ARouter$$Group$$activitymultiimageviewer2001533347.class);
    // This key contains the word activity twice; it is used exactly as written, and the class name
    // repeats it after ARouter$$Group$$.
    routes.put("activitynewdoctorinfoactivity1610430061", ARouter$$Group$$activitynewdoctorinfoactivity1610430061.class);
    routes.put("activityopenservicedoctorlist_1826527783", ARouter$$Group$$activityopenservicedoctorlist_1826527783.class);
    routes.put("activityotherdoctorfordrugservice1173880876", ARouter$$Group$$activityotherdoctorfordrugservice1173880876.class);
    routes.put("activitypatient2assistantservicepack_1455015700", ARouter$$Group$$activitypatient2assistantservicepack_1455015700.class);
    routes.put("activitypatientservicepack_1577805896", ARouter$$Group$$activitypatientservicepack_1577805896.class);
    routes.put("activitypatientuniondoctor686922264", ARouter$$Group$$activitypatientuniondoctor686922264.class);
    routes.put("activitypictext_1049939032", ARouter$$Group$$activitypictext_1049939032.class);
    routes.put("activityqrcodescannerui1238642165", ARouter$$Group$$activityqrcodescannerui1238642165.class);
    routes.put("activitysearchdoctor1618698678", ARouter$$Group$$activitysearchdoctor1618698678.class);
    routes.put("activityselectdept209260016", ARouter$$Group$$activityselectdept209260016.class);
    routes.put("activitysharetoimgroup_1097894704", ARouter$$Group$$activitysharetoimgroup_1097894704.class);
    // Keys need not start with activity; mainactivity1136912392 is looked up like any other plain
    // group name.
    routes.put("mainactivity1136912392", ARouter$$Group$$mainactivity1136912392.class);
    routes.put("patient_provider956009003", ARouter$$Group$$patient_provider956009003.class);
    // These last keys stay in sorted order: service_pack_service comes before
    // service_patient_circle because c sorts below t, and service_ comes before services_ because
    // the underscore sorts below s; this order does not affect lookup.
    routes.put("service_pack_service_1793795111", ARouter$$Group$$service_pack_service_1793795111.class);
    routes.put("service_patient_circle_318662060", ARouter$$Group$$service_patient_circle_318662060.class);
    routes.put("services_idcbridge_349157008", ARouter$$Group$$services_idcbridge_349157008.class);
    // The final entry; any path whose group has no key here finds no route, so a new group must be
    // added to this table as well as to its own group class.
    routes.put("services_patient_circle_common772750143", ARouter$$Group$$services_patient_circle_common772750143.class);
  }
}
