/*
 * Path constants for the service-pack pages. Each annotation gives the extra keys that page takes
 * and their types, so a key or type changed here changes what callers pass. The patient-side lists
 * are opened either per doctor, with team fields alongside, or per team alone. The last constant
 * is the path of the ServicePackServices provider.
 */
package com.bellalia.router.servicepack;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;
import com.bellalia.router.servicepack.services.ServicePackServices;

/**
 * Routes and service of the service packs.
 */
final class ServicePackPaths {

    /** 创建服务包 */
    @DcPath(params = {})
    public static final String ActivityCreateServicePack = "/activity/CreateServicePackageActivity";

    /** 服务包详情(医生端) */
    @DcPath(params = {@Key(key = "extras_id", type = Type.STRING), @Key(key = "extras_is_help", type = Type.BOOLEAN)})
    public static final String ActivityDServicePackDetail = "/activity/DServicePackDetailActivity";

    /** 面诊确认单列表 */
    @DcPath(params = {@Key(key = "key_service_item_id", type = Type.STRING),
            @Key(key = "key_im_bussiness_po", type = Type.Serializable),
            @Key(key = "key_is_finish", type = Type.BOOLEAN)})
    public static final String ActivityFaceConfirmSheetList = "/activity/FaceConfirmSheetActivity";

    /** 我的服务包列表 */
    @DcPath(params = {})
    public static final String ActivityMyServicePacksList = "/activity/MyServicePacksListActivity";

    /** 医生的服务包列表(患者端) */
    @DcPath(params = {@Key(key = "doctorId", type = Type.STRING), @Key(key = "titleName", type = Type.STRING),
            @Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING)})
    public static final String ActivityPatientServicePacksList = "/activity/ActivityPatientServicePacksList";

    /** 团队的服务包列表(患者端) */
    @DcPath(params = {@Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING)})
    public static final String ActivityPatientTeamServicePacksList = "/activity/ActivityPatientTeamServicePacksList";

    /**
     * Path of the provider that gives service-pack pages the shell's pickers, message sending and
     * flow-ending calls.
     */
    @DcServices(targetType = ServicePackServices.class)
    public static final String SERVICE_PACK_SERVICE = "/services/packService/provider";
}
