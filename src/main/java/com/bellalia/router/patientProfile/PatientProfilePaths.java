package com.bellalia.router.patientProfile;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

/**
 * Route path constants for profile pages. The key "type" is declared STRING for
 * ActivityCreateProfile but INT for ActivityProfileInformation, so a caller that reuses one
 * parameter set for both paths has to convert it. For ActivityProfileImgViewer, position is an
 * index into the serialized imageUrls, so it should fall within that list.
 */
final class PatientProfilePaths {

    /**
     * 档案创建页 CreateProfileActivity
     * 路由路径
     * context跳转：
     * DcRouter.context()
     * .activitySource(this)
     * .path()
     * .targetPath(ActivityCreateProfile);
     * .targetParams(params)
     * .transformTarget()
     * <p>
     * 参数：
     * type 必填  档案类型
     * targetId 必填  目标id（患者id or 群开方id）
     */
    @DcPath(params = {
            @Key(key = "type", type = Type.STRING),
            @Key(key = "targetId", type = Type.STRING)
    })
    public static final String ActivityCreateProfile = "/activity/CreateProfileActivity";

    /**
     * 档案详情页 ProfileInformationActivity
     * 路由路径
     * context跳转：
     * DcRouter.context()
     * .activitySource(this)
     * .path()
     * .targetPath(ActivityProfileInformation);
     * .targetParams(params)
     * .transformTarget()
     * <p>
     * 参数：
     * type 必填  档案type
     * targetId 必填  目标id（患者id or 群开方id）
     * appType 必填  app类型
     * keyFrom 必填  唯一id(用于新增im发欣家计划接收结果)
     */
    @DcPath(params = {
            @Key(key = "type", type = Type.INT),
            @Key(key = "targetId", type = Type.STRING),
            @Key(key = "appType", type = Type.INT),
            @Key(key = "keyFrom", type = Type.STRING)
    })
    public static final String ActivityProfileInformation = "/activity/ProfileInformationActivity";

    /**
     * 单张图片查看 ProfileImgViewerActivity
     * 路由路径
     * context跳转：
     * DcRouter.context()
     * .activitySource(this)
     * .path()
     * .targetPath(ActivityProfileImgViewer);
     * .targetParams(params)
     * .transformTarget()
     * <p>
     * 参数
     * imageUrls 必填  IDImageModel序列化
     * position 必填  查看图片的图片下标
     */
    @DcPath(params = {
            @Key(key = "position", type = Type.INT),
            @Key(key = "imageUrls", type = Type.Serializable)
    })
    public static final String ActivityProfileImgViewer = "/activity/ProfileImgViewerActivity";
}
