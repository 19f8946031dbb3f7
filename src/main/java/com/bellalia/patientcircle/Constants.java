/*
 * Keeps the app's server endpoints as mutable static strings, built once at class load from a
 * default host and rebuilt when the host changes. changeIp stores the new host in IP and the XMPP
 * fields and forwards it to two health-plan library Constants classes. It then calls
 * changeNetType, which picks a storage domain suffix for QiNiuUtils and recomputes the base URLs:
 * with per-service ports for plain hosts, without ports for https hosts. It then copies three
 * bases into Cts, hands the host to the IM SDK and reassigns the endpoint strings built from those
 * bases. Code that copied a URL string before changeIp ran keeps the old host, so endpoints should
 * be read from these fields at call time.
 */
package com.bellalia.patientcircle;

import com.bellalia.common.AppConfig;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.imsdk.ImSdk;

/**
 * Purely static holder: every member is a class-level field or static method, so callers read
 * values straight off the class and share one copy across the process.
 */
public class Constants {

	/**
	 * Mutable global flag with no setter here; any code may flip it at run time.
	 */
	public static boolean IS_DEBUG = true;
	
	public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	
	/**
	 * Name of the preferences store the patient side uses; final, so it is not touched by host
	 * changes.
	 */
	public final static String PATIENT_SP_NAME = "patient_sp";
	
	/**
	 * Built from its own literal, not from IP, so changeIp leaves this and SK_GET_FRIENDS_LIST
	 * unchanged.
	 */
	public static String SK_BASE_URL = "http://www.sk-host.example";
	/**
	 * Static fields initialize top to bottom, so this concatenation only works because SK_BASE_URL
	 * is declared above it; moving the base below would yield "null/friends/list".
	 */
	public static String SK_GET_FRIENDS_LIST = SK_BASE_URL + "/friends/list";
	public static String TAG = "DebugInfo";
	
	/**
	 * Final relative paths like these two carry no host and are never rebuilt, so whatever joins
	 * them to a base decides which server they hit.
	 */
	public static final String MEETING_SHARE_CARD = "patient-meeting/meeting/shareCard";
	public static final String UNIONS_SEND_DOCTOR_INFO = "doctor-union/unions/sendUnionOrDoctorInfo";
	
	/**医生类型*/
	public static int currentUserType = 1;
	
	
	/**
	 * Default host used by the initializers below; changeIp overwrites it, and changeNetType
	 * builds every rebuilt base from this field rather than from its argument.
	 */
	public static String IP = "http://192.168.3.7";


	/**
	 * Both XMPP fields start equal to IP, and changeIp sets them together again.
	 */
	public static String XMPP_HOST = IP;
	public static String XMPP_DOMAIN = XMPP_HOST;

	public static String API_URL = IP + "/health/";

	/**
	 * Second service root under "/careplan/"; endpoints such as GENERATELINKBYCAREPLAN and
	 * FINDORDERDRUG hang off it instead of API_BASE_URL.
	 */
	public static String HEALTH_API_BASE_URL = IP + "/careplan/";
	/**
	 * The ports here match the plain-host, non-production branch of changeNetType: 8090 for IM and
	 * 8081 for downloads.
	 */
	public static String IM_BASE_URL = IP + ":8090/";
	public static String DOWNLOAD_AVATAR_BASE_URL = IP +":8081/";


	/**
	 * Alias of API_URL taken at initialization; changeNetType reassigns it right after API_URL so
	 * the two stay equal.
	 */
	public static String API_BASE_URL = API_URL;

	/**
	 * Host root with a trailing slash; changeNetType sets it to IP + "/" in every branch and then
	 * copies it into Cts.
	 */
	public static String API_BASE_COMMUNITY_URL = IP + "/";

	public static String API_BASE_WEB_URL = IP+"/health/web/";
	
	public static String DOWNLOAD_URL = IP + ":8081/";
	/**
	 * Uploads use port 9000 on plain hosts; UPLOAD_CERT, DOWNLOAD_CERT, IM_FILE_UPLOAD and
	 * UPLOAD_PATIENT_AVATAR are built on this base.
	 */
	public static String UPLOAD_URL = IP +":9000/";
	/**
	 * Port 9002 is hard-wired here and again when rebuilt, so unlike the other bases it keeps its
	 * port even for https hosts.
	 */
	public static String MEDIC_RUL = IP +":9002/web/api";
	public static String MEDIC_RUL_CODE = IP +":9002/";
	
	/**
	 * Starts as a host-less path; changeNetType later sets it to IP plus this path, so its form
	 * depends on whether changeIp has run.
	 */
	public static String PUB_ISCUSTOMER = "/pubacc/pub/isCustomer";
	public static String GET_DOCTORS = API_URL +"health/getDoctors";
	public static String GET_PATIENT_DOCTOR = API_URL + "groupSearch/getPatientDoctor";
	public static String GET_HOSPITALS =API_URL +"assistant/getHospitals" ;
	public static String GET_HOSPITALS_DOCTORS =API_URL + "assistant/getHospitalDoctors";
	public static String UPDATE_DOCTOR = API_BASE_URL + "user/updateDoctor";
	public static String UPLOAD_CERT = UPLOAD_URL + "upload/cert";
	public static String DOWNLOAD_CERT = UPLOAD_URL + "upload/getCertPath";
	public static String GET_ASSISTANTS = API_BASE_URL + "doctor/getAssistants";
	public static String QUERY_PACK_BY_ID = API_BASE_URL + "pack/pack/get";
	
	//	/doctor/setIntro	医生设置简介
	//	/doctor/setWork	设置执业经验
	//	/doctor/setSkill	设置擅长
	public static String doctor_setIntro = API_BASE_URL + "doctor/setIntro";
	public static String doctor_setWork = API_BASE_URL + "doctor/setWork";
	public static String doctor_setSkill = API_BASE_URL + "doctor/setSkill";
	
	/**
	 * 修改患者备注名和标签
	 */
	public static String doctor_updatePatientTag = API_BASE_URL + "doctor/updatePatientTag";
	/**
	 * 修改同事备注名和标签
	 */
	public static String doctor_updateFriendTag = API_BASE_URL + "doctor/updateFriendTag";
	
	/**
	 * 修改备注名和标签
	 */
	public static String patient_updateFriendTag = API_BASE_URL + "health/updateFriendTag";

	/**
	 * 增加备注名和标签
	 */
	public static String patient_addFriendTag = API_BASE_URL + "health/addFriendTag";
	/**
	 * 医生端获取自定义标签
	 */
	public static String doctor_getPatientTags = API_BASE_URL + "doctor/getPatientTags";
	
	public static String doctor_getFriendTags = API_BASE_URL + "doctor/getFriendTags";
	
	public static String patient_getFriendTags = API_BASE_URL + "health/getFriendTags";
	/**
	 * 增加同事备注名和标签
	 */
	public static String doctor_addFriendTag = API_BASE_URL + "doctor/addFriendTag";
	/**
	 * 医生端增加自定义标签
	 */
	public static String doctor_addPatientTag = API_BASE_URL + "doctor/addPatientTag";

	public static String feedback = API_BASE_URL + "feedback/save";
	public static String user_search = API_BASE_URL + "user/search";
	public static String user_get = API_BASE_URL + "user/get";
	
	//认证相关
//	/doctor/getCheckInfo	获取个人认证信息
//	/doctor/updateCheckInfo	修改个人认证信息
//	/admin/check/getArea		获取所有的注册地区
//	/admin/check/getHospitals	获取注册地区的所有医院
//	/admin/check/getDepts		查询所有科室
//	/admin/check/getTitles	获取所有职称

	public static String doctor_getCheckInfo = API_BASE_URL + "doctor/getCheckInfo";
	public static String doctor_updateCheckInfo = API_BASE_URL + "doctor/updateCheckInfo";
	public static String check_getArea = API_BASE_URL + "admin/check/getArea";
	public static String check_getHospitals = API_BASE_URL + "admin/check/getHospitals";
	public static String check_getDepts = API_BASE_URL + "admin/check/getDepts";
	public static String check_getTitles = API_BASE_URL + "admin/check/getTitles";

	public static String DOCTOR_GETFRIENDS = API_BASE_URL + "doctor/getFriends";

	public static String PATIENT_GETFRIENDS = API_URL + "health/getFriends";

	public static String HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";
	
	public static String DOCTOR_GETPATIENTS = API_BASE_URL + "doctor/getPatients";
	
	public static String patient_getFriends = API_BASE_URL + "health/getFriends";
	
	public static String FRIEND_SETPROFILE = API_BASE_URL + "friends/setProfile";
	

	public static String FRIEND_BLACKLIST = API_BASE_URL + "friends/blacklist";

	public static String ADD_ROOM = API_BASE_URL + "room/add";
	public static String GET_ROOM_LIST = API_BASE_URL + "room/list";
	public static String JOIN_ROOM = API_BASE_URL + "room/join";
	public static String IM_FILE_UPLOAD = UPLOAD_URL + "upload/UploadServlet";

	public static String FRIEND_MSGS = API_BASE_URL + "friends/userMsgs";
	
	public static String GET_SESSIONLIST = API_BASE_URL + "friends/sessionList";
	
	public static String GET_CONTACT_INFO = API_BASE_URL + "user/get";
	
	public static String FIND_PATIENT = API_BASE_URL + "packpatient/findById";
	
	public static String UPDATE_PATIENT = API_BASE_URL + "packpatient/update";
	
	public static String CREATEGROUP = API_BASE_URL + "im/msg/createGroup";
	
	public static String QUERY_ORDER_LIST = API_BASE_URL + "pack/order/findOrders";
	
	public static String GET_ORDER_DISEASE_DATA = API_BASE_URL + "pack/order/orderDisease";
	
	public static String UP_ORDER_DISEASE_DATA = API_BASE_URL + "disease/update";

	public static String UP_REPORT_DISEASE_DATA = API_BASE_URL + "pack/checkIn/updateCase";
	
	/**
	 * Relative path; changeNetType assigns the same literal again, so it stays relative after a
	 * host change.
	 */
	public static String GET_ORDER_DETAIL = "order/detail";
	
	public static String GET_TREATMENT_RECORD = API_BASE_URL + "cureRecord/findByPatientAndDoctor";
	
	public static String UPLOAD_PATIENT_AVATAR = UPLOAD_URL + "upload/CommonUploadServlet";

	//根居科室三级id来获取对应科室里面病中几级id和name
	public static String DEPTFINDBYPARENT = API_BASE_URL + "/dept/findByParent";
	public static String DISEASETYPEFINDBYNAME = API_BASE_URL + "diseaseType/findByName";
	public static String DISEASETYPEFINDBYDEPT = API_BASE_URL + "diseaseType/findByDept";
	//根据科室id获取一级病种
	public static String GETDISEASE = API_BASE_URL + "/base/getOneLevelDisease";
	public static String FINDRECOMMDISEASE = API_BASE_URL + "/groupSearch/findRecommDisease";
	//有了一级疾病id获取多级疾病
	public static String FINDDISEASEBYGROUP = API_BASE_URL + "/groupSearch/findDiseaseByGroup";
	//获取所有的病种专科
	public static String FINDALLGROUP = API_BASE_URL + "/groupSearch/findAllGroup";
	//获取有doctor服务的病种专科
	public static String FINDGROUPBYDISEASE = API_BASE_URL + "/groupSearch/findGroupByDisease";
	//获取某科室下面在线的医生
	public static String FINDONLINEDOCTOR = API_BASE_URL + "/group/doctor/listOnlineDoctorGroupByDept";
	//获取专科下面的所有医生
	public static String FINDDOCTORBYGROUP = API_BASE_URL + "/groupSearch/findDoctorByGroup";
	
	//结束导医会话
	public static String GUIDE_END_SERVICE = API_BASE_URL + "/guide/endService";

	//获取导医会话
	public static String GUIDE_EXIST = API_BASE_URL + "/guide/exist";
		
	public static String APPENDCAREURL = API_BASE_URL + "pack/follow/appendCareUrl";

	/**
	 * 获取缘分一生链接
	 */
	public static String GENERATELINKBYCAREPLAN = HEALTH_API_BASE_URL + "pack/carePlan/generateLinkByCarePlan";

	/**
	 *医生服务日历url
	*/
	public static String GET_SCHEDULE = API_BASE_URL + "pack/orderExpand/getSchedule";
	public static String GET_SCHEDULES = API_BASE_URL + "pack/orderExpand/getSchedules";
	public static String SCHEDULE_TIME = API_BASE_URL + "pack/orderExpand/scheduleTime";
	
	//获取提醒声音
	public static String GETREMINDVOICE = API_BASE_URL + "/user/getRemindVoice";
		//定时消息
	public static String SENDOVERTIME_MSG = API_BASE_URL + "im/msg/sendOvertimeMsg";
		
	public static String FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetail";

	public static String FINDFOLLOWUPTEMPLATE = API_BASE_URL + "pack/followReForm/findFollowUpTemplate";

	public static String FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetailByOrderId";
	
	public static String FINDPACKDRUGVIEW = API_BASE_URL + "pack/pack/findPackDrugView";
	
	/**
	 * Built on the careplan base, so it follows HEALTH_API_BASE_URL rather than API_BASE_URL when
	 * the host changes.
	 */
	public static String FINDORDERDRUG = HEALTH_API_BASE_URL + "pack/carePlan/findOrderDrug";
	
	//查询用户信息
	public static String GET_PUB_USER_INFO = "/pubacc/pub/get";
	
	//获取服务器时间
	public static String SERVER_TIME = API_BASE_URL + "common/getServerTime";
	
	//检查、检验、诊断相关接口
	public static String GETCHECKITEMBYCLASSIFY = API_BASE_URL + "checkbill/getCheckItemByClassify";
	public static String GETCHECKITEMDETAILBYID = API_BASE_URL + "checkbill/getCheckItemDetailById";
	/**
	 * Check-item upload goes through the careplan base, while the update endpoint on the next line
	 * uses the main API base.
	 */
	public static String UPLOADCHECKITEM = HEALTH_API_BASE_URL + "pack/carenew/uploadCheckItem";
	public static String UPDATECHECKITEM = API_BASE_URL + "checkbill/updateCheckItem";

	public static String PACKINFO = API_BASE_URL + "pack/pack/packInfo";
	
	//获取最近6次的评估内容
	public static String EVALUATE_GETTOPSIX = API_BASE_URL + "pack/evaluate/getTopSix";
	
	//获取评估内容
	public static String EVALUATE_GETITEM = API_BASE_URL + "pack/evaluate/getEvaluationItem";
	
	//获得档案列表
	public static String ARCHIVE_LIST = API_BASE_URL + "vpanfile/searchFile";

	//查询用户档案列表，健康档案以及收藏列表
	public static String ARCHIVE_SEARCH_ALL = API_BASE_URL + "vpanfile/searchUploadAndSendFile";
	
	//收藏图片
	public static String SAVE_FILE = API_BASE_URL + "vpanfile/communitySaveFile";
	
	//判断是否已经收藏
	public static String IS_IN_MY_FILE_LIST = API_BASE_URL + "vpanfile/isInMyFileList";
	
	//医学指导
	public static String addDialogueImg = API_BASE_URL + "guide/addDialogueImg";

	//是否超过两天没有接诊 如果是则帮助上级助手接诊
	public static String DOCTOR_ASSISTANT_IS_OVER_PAY_TIME_TWO_DAYS = API_BASE_URL + "/doctorAssistant/isOverPayTimeTwoDays";

	//取消订单 返还支付的医生助手金额
	public static String DOCTOR_ASSISTANT_CANCEL_ORDER = API_BASE_URL + "/doctorAssistant/cancelOrder";
	//统计文章的阅读或浏览
	public static String VISIT_ARTICLE = API_BASE_URL + "article/statisticsArticleVisit";

	public static String GETCAREITEMSTATUS = HEALTH_API_BASE_URL + "pack/carenew/getCareItemStatus";

	//服务说明链接
	public static String getById = API_BASE_URL + "serviceCate/getById";
	
	//查询最后一张拍照支付凭证信息
	public static String QUERYFEEBILLBYORDER = API_BASE_URL + "pack/feebill/queryFeeBillByOrder";

	//获取短信验证码
	public static String GET_IDENTIFYING_CODE = API_BASE_URL+"user/sendCaptcha";

	//获取语音验证码
	public static String GET_VOICE_CODE = API_BASE_URL+"user/sendVoiceCaptcha";

	//获取常见疾病
	public static String GET_COMMON_DISEASES = API_BASE_URL+"diseaseType/getCommonDiseases";

	//获取推荐专科
	public static String GET_GROUP_RECOMMENDED = API_BASE_URL+"group/getGroupRecommendedList";
	//语音获取验证码
	public static String SET_PHONE_GET_VOICE_CODE = API_BASE_URL+"user/sendVoiceCode";

	//验证验证码是否正确
	public static String SET_PHONE_VERIFY_CODE = API_BASE_URL+"user/verifyCode";

	//获取患者推荐数据
	public static String GET_RECOMMEND_DOCTOR = API_BASE_URL+"recommend/getRecommendDocList";

	//根据科室获取粉象推荐医生
	public static String GET_INTEGRAL_DOCTOR = API_BASE_URL+"integralDoctor/getIntegralDoctorList";

	//获取专科内容
	public static String GROUP_KNOWLEDGE = API_BASE_URL+"knowledge/getGroupMedicalKnowledgeList";

	//获取智能导诊疾病列表
	public static String AUTO_DIAGNOSE_GET_DISEASE_LIST = API_BASE_URL+"autoDiagnose/getDiseaseList";

	//助手激活新会话
	public static String CACHEBESERVICEDUSER = API_BASE_URL+"orderSession/cacheBeServicedUser";

	//二维码扫描
	public static String WX_QR_SCANNING = API_BASE_URL+"qr/wxQrScanning";

	//获取专科内容url
	public static String GET_URL_BY_ID = API_BASE_URL+"knowledge/getUrlById";

	//检查项目搜索接口
	public static String GET_CHECKSUGGEST = API_BASE_URL + "base/getCheckSuggest";

	//检查项目搜索接口根据项目搜索检查
	public static String SEARCH_CHECKSUGGEST = API_BASE_URL + "base/searchCheckSuggest";

	//根据大类获取检查项目
	public static String GET_CHECKITEM_BYCLASSIFY = API_BASE_URL + "checkbill/getCheckItemByClassify";

	//查找有服务的专科
	public static String FINDGROUPBYDISEASEIDS = API_BASE_URL + "/groupSearch/findGroupByDiseaseIds";

	//获取用户的这个疾病的常见就诊科室
	public static String GET_COMMON_DISEASE = API_BASE_URL + "cureRecord/getCommonDisease";
	//服药情况自填：
	public static String COMMIT_USE_DRUG = "careplan/m/careItem/submitDrugCaseAndSendMsg";
	//检查结果自填
	public static String COMMIT_CHECK_PROJECT = "careplan/m/careItem/submitCheckItemResultBySelf";
	//申请关注就诊档案中选择疾病
	public static String DISEASELABER_USER_CHECK = API_BASE_URL + "diseaseLaber/user/check";

	//添加检查项目
	public static String ADD_CHECK_ITEM = "careplan/m/careItem/submitCheckItemResult";

	//添加检查项目
	public static String ADD_CHECK_ITEM_BY_SRLF = API_BASE_URL + "pack/illHistory/addCheckItemBySelf";

	//查看检查结果
	public static String GET_CHECK_BILL = "careplan/m/careItem/checkItemDetail/";

	//设置检查单是否已完成
	public static String IS_CHECK_BILL_FINISH = "careplan/m/careItem/isCheckItemFinish";

	//中修医生获取对应的助手信息
	public static String FIND_ASSIST_CHAT = API_BASE_URL+"doctorAssistant/getMsgGroupInfo";

	//获取问卷列表
	public static String FIND_ANSWER_BY_QUESTIONAND_PATIENT = HEALTH_API_BASE_URL+"m/lifeScale/findAnswerByQuestionAndPatient";

	//获取问卷详情
	public static String GET_ANSWER_DETAIL = HEALTH_API_BASE_URL+"m/qa/getAnswerDetail";
	//获取患者订单列表
	public static String PATIENT_ORDER_LIST = "/order/patientOrderList";

	/**
	 * Relative path left untouched by changeNetType; the caller supplies the host.
	 */
	public static String PATIENT_ORDER_DETAIL = "/order/detail";

	//获取可授权对象的所有患者
	@Deprecated
	public static String AUTH_ALL_PATIENTS ="/member-manage/unionAuthMember/allPatients";

	//获取可打标对象的所有患者
	public static String AUTH_ALL_PATIENTS_DISEASE ="/member-manage/diseaseLabelAuth/allPatients";
	//根据处方单Id获取待下单Vo状态
	public static String GET_TO_ORDERVO_BY_PRESCRIPTIONID = "/drug-order/drugOrder/getToOrderVOByPrescriptionId";
	//根据处方id创建订单【前提是已保存地址】
	public  static String SAVE_ORDER = "/drug-order/drugOrder/saveOrder";
	//根据用药订单id获取物流列表
	public  static String GET_POST_LIST_BY_DRUGORDERID = "/drug-order/drugOrder/getPostListByDrugOrderId";
	//获取我的针对某个用户的用药订单列表
	public static String GET_DRUG_ORDER_LIST = "/drug-order/drugOrder/getListByUserId";
	//获取用药订单详情
	public static String GET_DRUG_ORDER_DETAIL = "/drug-order/drugOrder/getDrugOrderByDrugOrderId";
	//检查用户是否可结束服务
	public static String SUBMIT_SERVICE_LAST_PATIENT = "/order/session/lastPatient";
	//提交申请：
	public static String UNION_MEMBER_AUTH_NOTIFY = "/member-manage/notify/authLabel";

	public static String GET_MEDICAL_RECORD_LIST = "/medicalrecord/base/getMedicalRecordList";

	public static String GET_DEFAULT_MEDICAL_RECORD = "/medicalrecord/base/default/medicalrecord/";

	public static String GET_NOT_COMPLETE_ORDER = "/order/session/getNotCompleteOrder2";
	/**
	 * 申请打标或授权
	 */
	public static String SUBMIT_AUTH = "/member-manage/diseaseLabelAuth/submitAuth";

	public static String GET_UNION_MEMBERS = "/doctor-union/union/members/getDoctorByUnionIdAndAreaCode";

	public static String CANCEL_MY_ORDER = "/order/cancelOrder";

	public static String CREATE_PRE_ORDER = "/order/pay/createPreOrder";

	public static String CRETE_SERVICE_ORDER = "/order/createOrder";
	public static String GET_HEALTH_PLAN_LIST = "/pack/getDoctorCarePlan";

	public static String GET_HEALTH_PLAN_DETAIL = "/careplan/m/carePlan/findByPack";

	public static String GET_HEALTH_PLAN_DETAIL_PAGE = "/careplan/m/careItem/findPage";
	/**
	 * Host-less and without a leading slash at load; after changeIp it becomes IP +
	 * "/integration/userDynamics", an absolute URL that skips the "/health/" path.
	 */
	public static String GET_USER_DYNAMICS = "integration/userDynamics";

	public static String GET_CHARGE_BILL_DETAIL_BY_BILL_ID = "/order/charge/get/";
	public static String GET_CHARGE_BILL_DETAIL_BY_ORDER_ID = "/order/charge/getByOrderId/";

	public static String FOLLOW_DOCTOR = "health/follow/followDoctor";

	//得到所有地区
	public static String GET_ALL_AREA = "/pack/base/getAllArea";
	//查询科室
	public static String GET_ALL_DEPT = "/pack/base/getAllDept";
	//获取病种类型
	public static String GET_ALL_DISEASE_TYPE = "/pack/base/getAllDiseaseType";
	//找医生搜索
	public static String GET_SEARCH_DOCTORS = "/pack/base/searchDoctors";

	//  游客身份进入大厅得到所有地区
	public static String GET_ALL_AREA_GUEST = "/pack/guest/base/getAllArea";
	//	游客身份进入大厅查询科室
	public static String GET_ALL_DEPT_GUEST = "/pack/guest/base/getAllDept";
	//游客身份进入大厅获取病种类型
	public static String GET_ALL_DISEASE_TYPE_GUEST = "/pack/guest/base/getAllDiseaseType";
	//游客身份进入大厅找医生搜索
	public static String GET_SEARCH_DOCTORS_GUEST = "/pack/guest/base/searchDoctors";

	/**
	 * 群管理-踢人
	 */
	public static String GROUP_DELETE_MEMBER = "/patient-chat/group/deleteMember";
	/**
	 * 群管理-退群
	 */
	public static String GROUP_QUIT = "/patient-chat/group/quitGroup";
	/**
	 * 群管理-修改群名
	 */
	public static String GROUP_UPDATE_BY_APP = "/patient-chat/group/updateGroupByApp";

	/**
	 * 群-获取群成员打卡数据
	 */
	public static String REPORT_STATUS = "/patient-chat/group/union/reportStatus";
	/**
	 * 群-修改群成员打卡状态
	 */
	public static String OPT_REPORT_STATUS = "/patient-chat/group/union/optReportStatusByIm";



	/**
	 * Recomputes all host-dependent state from the current IP. It chooses a branch by whether the
	 * string contains "https" and which AppConfig host marker it contains, sets the storage suffix
	 * and base URLs, publishes three bases to Cts and the host to the IM SDK, then rebuilds the
	 * derived endpoints. It reads IP for every URL, so it relies on changeIp having stored the
	 * same value first.
	 */
	private static void changeNetType(String ip) {
		// Any ip containing "https" anywhere takes this branch, which drops all service ports
		// because the bases become IP plus a path only.
		if (ip.contains("https")){
			// Matching uses contains, not equality, and the first match in dev, test (or demo),
			// proTest order wins for the storage environment.
			if (ip.contains(AppConfig.devEnviIp)||ip.contains(AppConfig.testEnviIp)||ip.contains(AppConfig.proTestEnviIp)||ip.contains(AppConfig.demoEnviIp)){
				if (ip.contains(AppConfig.devEnviIp)) {
					QiNiuUtils.changeEnv(".dev.file.vendor.example");
				} else if (ip.contains(AppConfig.testEnviIp)||ip.contains(AppConfig.demoEnviIp)) {
					QiNiuUtils.changeEnv(".test.file.vendor.example");
				} else if (ip.contains(AppConfig.proTestEnviIp)) {
					QiNiuUtils.changeEnv(".file.vendor.example");
				}
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + "/";
				DOWNLOAD_AVATAR_BASE_URL = IP + "/";
				API_BASE_WEB_URL = IP + "/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + "/";
				UPLOAD_URL = IP + "/";
				API_BASE_COMMUNITY_URL = IP + "/";
			}else if (ip.contains(AppConfig.proEnviIp)){
				// Production hosts get the same port-less bases as the group above but the
				// production storage suffix.
				QiNiuUtils.changeEnv(".file.vendor.example");
				API_URL = IP + "/health/";
				IM_BASE_URL = IP+ "/";
				DOWNLOAD_AVATAR_BASE_URL = IP + "/";
				API_BASE_WEB_URL = IP +"/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + "/";
				UPLOAD_URL = IP +"/";
				API_BASE_COMMUNITY_URL = IP + "/";
			}else {
				// A host matching no known marker falls back to the dev storage suffix while still
				// building port-less bases from IP.
				QiNiuUtils.changeEnv(".dev.file.vendor.example");
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + "/";
				DOWNLOAD_AVATAR_BASE_URL = IP + "/";
				API_BASE_WEB_URL = IP + "/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + "/";
				UPLOAD_URL = IP + "/";
				API_BASE_COMMUNITY_URL = IP + "/";
			}
		}else {
			// Plain-host branch: the marker checks and storage suffixes mirror the https branch,
			// but the bases keep explicit service ports.
			if (ip.contains(AppConfig.devEnviIp)||ip.contains(AppConfig.testEnviIp)||ip.contains(AppConfig.proTestEnviIp)||ip.contains(AppConfig.demoEnviIp)){
				if (ip.contains(AppConfig.devEnviIp)) {
					QiNiuUtils.changeEnv(".dev.file.vendor.example");
				} else if (ip.contains(AppConfig.testEnviIp)||ip.contains(AppConfig.demoEnviIp)) {
					QiNiuUtils.changeEnv(".test.file.vendor.example");
				} else if (ip.contains(AppConfig.proTestEnviIp)) {
					QiNiuUtils.changeEnv(".file.vendor.example");
				}
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + ":8090/";
				DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
				API_BASE_WEB_URL = IP+"/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + ":8081/";
				UPLOAD_URL = IP +":9000/";
				API_BASE_COMMUNITY_URL = IP + "/";
			}else if (ip.contains(AppConfig.proEnviIp)){
				// Production plain hosts differ from the other plain-host cases in one respect:
				// avatar downloads and general downloads use port 9000 instead of 8081.
				QiNiuUtils.changeEnv(".file.vendor.example");
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + ":8090/";
				DOWNLOAD_AVATAR_BASE_URL = IP + ":9000/";
				API_BASE_WEB_URL = IP+"/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + ":9000/";
				UPLOAD_URL = IP +":9000/";
				API_BASE_COMMUNITY_URL = IP + "/";
			}else {
				// Unmatched plain hosts fall back to the dev suffix and the same port layout as
				// the dev, test and demo cases.
				QiNiuUtils.changeEnv(".dev.file.vendor.example");
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + ":8090/";
				DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
				API_BASE_WEB_URL = IP+"/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + ":8081/";
				UPLOAD_URL = IP +":9000/";
				API_BASE_COMMUNITY_URL = IP + "/";
			}
		}
		// Publishes the freshly computed bases to the shared Cts class; this must follow the
		// branch above, or Cts would get the previous host's values.
		Cts.API_BASE_COMMUNITY_URL =API_BASE_COMMUNITY_URL;
		Cts.API_BASE_URL = API_BASE_URL;
		Cts.HEALTH_API_BASE_URL=HEALTH_API_BASE_URL;
		// Hands the raw IP to the IM SDK singleton so its connection tracks the same host as the
		// HTTP endpoints.
		ImSdk.getInstance().changeIpWithDCSocket(IP);
		// From here on each derived endpoint is reassigned from the new bases; the initializers
		// ran only once at class load, so any field left out of this list would keep pointing at
		// the old host.
		APPENDCAREURL = API_BASE_URL + "pack/follow/appendCareUrl";
		GENERATELINKBYCAREPLAN = HEALTH_API_BASE_URL + "pack/carePlan/generateLinkByCarePlan";
		FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetail";
		FINDFOLLOWUPTEMPLATE = API_BASE_URL + "pack/followReForm/findFollowUpTemplate";
		FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetailByOrderId";
		FINDPACKDRUGVIEW = API_BASE_URL + "pack/pack/findPackDrugView";
		FINDORDERDRUG = HEALTH_API_BASE_URL + "pack/carePlan/findOrderDrug";
		// Unlike the load-time value, this adds the host, so PUB_ISCUSTOMER is absolute from now
		// on.
		PUB_ISCUSTOMER = IP + "/pubacc/pub/isCustomer";
		// API_URL and API_BASE_URL are equal at this point, so endpoints built on either base
		// resolve to the same root.
		GET_DOCTORS = API_URL +"health/getDoctors";
		GET_PATIENT_DOCTOR = API_URL + "groupSearch/getPatientDoctor";
		GET_HOSPITALS =API_URL +"assistant/getHospitals" ;
		GET_HOSPITALS_DOCTORS =API_URL + "assistant/getHospitalDoctors";
		UPDATE_DOCTOR = API_BASE_URL + "user/updateDoctor";
		UPLOAD_CERT = UPLOAD_URL + "upload/cert";
		DOWNLOAD_CERT = UPLOAD_URL + "upload/getCertPath";
		GET_ASSISTANTS = API_BASE_URL + "doctor/getAssistants";
		QUERY_PACK_BY_ID = API_BASE_URL + "pack/pack/get";
		HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";
		doctor_setIntro = API_BASE_URL + "doctor/setIntro";
		doctor_setWork = API_BASE_URL + "doctor/setWork";
		doctor_setSkill = API_BASE_URL + "doctor/setSkill";
		doctor_updatePatientTag = API_BASE_URL + "doctor/updatePatientTag";
		doctor_updateFriendTag = API_BASE_URL + "doctor/updateFriendTag";
		patient_updateFriendTag = API_BASE_URL + "health/updateFriendTag";
		patient_addFriendTag = API_BASE_URL + "health/addFriendTag";
		doctor_getPatientTags = API_BASE_URL + "doctor/getPatientTags";
		doctor_getFriendTags = API_BASE_URL + "doctor/getFriendTags";
		patient_getFriendTags = API_BASE_URL + "health/getFriendTags";
		doctor_addFriendTag = API_BASE_URL + "doctor/addFriendTag";
		doctor_addPatientTag = API_BASE_URL + "doctor/addPatientTag";
		feedback = API_BASE_URL + "feedback/save";
		user_search = API_BASE_URL + "user/search";
		user_get = API_BASE_URL + "user/get";
		doctor_getCheckInfo = API_BASE_URL + "doctor/getCheckInfo";
		doctor_updateCheckInfo = API_BASE_URL + "doctor/updateCheckInfo";
		check_getArea = API_BASE_URL + "admin/check/getArea";
		check_getHospitals = API_BASE_URL + "admin/check/getHospitals";
		check_getDepts = API_BASE_URL + "admin/check/getDepts";
		check_getTitles = API_BASE_URL + "admin/check/getTitles";
		DOCTOR_GETFRIENDS = API_BASE_URL + "doctor/getFriends";
		PATIENT_GETFRIENDS = API_URL + "health/getFriends";
		DOCTOR_GETPATIENTS = API_BASE_URL + "doctor/getPatients";
		patient_getFriends = API_BASE_URL + "health/getFriends";
		FRIEND_SETPROFILE = API_BASE_URL + "friends/setProfile";
		FRIEND_BLACKLIST = API_BASE_URL + "friends/blacklist";
		ADD_ROOM = API_BASE_URL + "room/add";
		GET_ROOM_LIST = API_BASE_URL + "room/list";
		JOIN_ROOM = API_BASE_URL + "room/join";
		IM_FILE_UPLOAD = UPLOAD_URL + "upload/UploadServlet";
		FRIEND_MSGS = API_BASE_URL + "friends/userMsgs";
		GET_SESSIONLIST = API_BASE_URL + "friends/sessionList";
		GET_CONTACT_INFO = API_BASE_URL + "user/get";
		FIND_PATIENT = API_BASE_URL + "packpatient/findById";
		UPDATE_PATIENT = API_BASE_URL + "packpatient/update";
		CREATEGROUP = API_BASE_URL + "im/msg/createGroup";
		QUERY_ORDER_LIST = API_BASE_URL + "pack/order/findOrders";
		GET_ORDER_DISEASE_DATA = API_BASE_URL + "pack/order/orderDisease";
		UP_ORDER_DISEASE_DATA = API_BASE_URL + "disease/update";
		UP_REPORT_DISEASE_DATA = API_BASE_URL + "pack/checkIn/updateCase";
		// Relative literals such as this one are reset to their load-time values and still carry
		// no host.
		GET_ORDER_DETAIL = "order/detail";
		GET_TREATMENT_RECORD = API_BASE_URL + "cureRecord/findByPatientAndDoctor";
		UPLOAD_PATIENT_AVATAR = UPLOAD_URL + "upload/CommonUploadServlet";
		// Paths starting with "/" are appended to a base that already ends in "/", and the result
		// is kept as built.
		DEPTFINDBYPARENT = API_BASE_URL + "/dept/findByParent";
		DISEASETYPEFINDBYNAME = API_BASE_URL + "diseaseType/findByName";
		DISEASETYPEFINDBYDEPT = API_BASE_URL + "diseaseType/findByDept";
		GETDISEASE = API_BASE_URL + "/base/getOneLevelDisease";
		FINDRECOMMDISEASE = API_BASE_URL + "/groupSearch/findRecommDisease";
		FINDDISEASEBYGROUP = API_BASE_URL + "/groupSearch/findDiseaseByGroup";
		FINDALLGROUP = API_BASE_URL + "/groupSearch/findAllGroup";
		FINDGROUPBYDISEASE = API_BASE_URL + "/groupSearch/findGroupByDisease";
		FINDONLINEDOCTOR = API_BASE_URL + "/group/doctor/listOnlineDoctorGroupByDept";
		FINDDOCTORBYGROUP = API_BASE_URL + "/groupSearch/findDoctorByGroup";
		GUIDE_END_SERVICE = API_BASE_URL + "/guide/endService";
		GUIDE_EXIST = API_BASE_URL + "/guide/exist";
		GET_SCHEDULE = API_BASE_URL + "pack/orderExpand/getSchedule";
		GET_SCHEDULES = API_BASE_URL + "pack/orderExpand/getSchedules";
		SCHEDULE_TIME = API_BASE_URL + "pack/orderExpand/scheduleTime";
		GETREMINDVOICE = API_BASE_URL + "/user/getRemindVoice";
		SENDOVERTIME_MSG = API_BASE_URL + "im/msg/sendOvertimeMsg";
		SERVER_TIME = API_BASE_URL + "common/getServerTime";
		GETCHECKITEMBYCLASSIFY = API_BASE_URL + "checkbill/getCheckItemByClassify";
		GETCHECKITEMDETAILBYID = API_BASE_URL + "checkbill/getCheckItemDetailById";
		PACKINFO = API_BASE_URL + "pack/pack/packInfo";
		EVALUATE_GETTOPSIX = API_BASE_URL + "pack/evaluate/getTopSix";
		EVALUATE_GETITEM = API_BASE_URL + "pack/evaluate/getEvaluationItem";
		ARCHIVE_LIST = API_BASE_URL + "vpanfile/searchFile";
		ARCHIVE_SEARCH_ALL = API_BASE_URL + "vpanfile/searchUploadAndSendFile";
		SAVE_FILE = API_BASE_URL + "vpanfile/communitySaveFile";
		IS_IN_MY_FILE_LIST = API_BASE_URL + "vpanfile/isInMyFileList";
		addDialogueImg = API_BASE_URL + "guide/addDialogueImg";
		DOCTOR_ASSISTANT_IS_OVER_PAY_TIME_TWO_DAYS = API_BASE_URL + "/doctorAssistant/isOverPayTimeTwoDays";
		DOCTOR_ASSISTANT_CANCEL_ORDER = API_BASE_URL + "/doctorAssistant/cancelOrder";
		VISIT_ARTICLE = API_BASE_URL + "article/statisticsArticleVisit";
		GETCAREITEMSTATUS = HEALTH_API_BASE_URL + "pack/carenew/getCareItemStatus";
		getById = API_BASE_URL + "serviceCate/getById";
		QUERYFEEBILLBYORDER = API_BASE_URL + "pack/feebill/queryFeeBillByOrder";
		GET_IDENTIFYING_CODE = API_BASE_URL+"user/sendCaptcha";
		GET_VOICE_CODE = API_BASE_URL+"user/sendVoiceCaptcha";
		GET_COMMON_DISEASES = API_BASE_URL+"diseaseType/getCommonDiseases";
		GET_GROUP_RECOMMENDED = API_BASE_URL+"group/getGroupRecommendedList";
		SET_PHONE_GET_VOICE_CODE = API_BASE_URL+"user/sendVoiceCode";
		SET_PHONE_VERIFY_CODE = API_BASE_URL+"user/verifyCode";
		GET_RECOMMEND_DOCTOR =API_BASE_URL+"recommend/getRecommendDocList";
		GET_INTEGRAL_DOCTOR =API_BASE_URL+"integralDoctor/getIntegralDoctorList";
		GROUP_KNOWLEDGE =API_BASE_URL+"knowledge/getGroupMedicalKnowledgeList";
		CACHEBESERVICEDUSER =API_BASE_URL+"orderSession/cacheBeServicedUser";
		WX_QR_SCANNING =API_BASE_URL+"qr/wxQrScanning";
		GET_URL_BY_ID =API_BASE_URL+"knowledge/getUrlById";
		SEARCH_CHECKSUGGEST = API_BASE_URL + "base/searchCheckSuggest";
		GET_CHECKSUGGEST = API_BASE_URL + "base/getCheckSuggest";
		GET_CHECKITEM_BYCLASSIFY = API_BASE_URL + "checkbill/getCheckItemByClassify";
		FINDGROUPBYDISEASEIDS = API_BASE_URL + "/groupSearch/findGroupByDiseaseIds";
		// These careplan paths stay host-less after the change; only the endpoints concatenated
		// with a base gain the new host.
		COMMIT_USE_DRUG = "careplan/m/careItem/submitDrugCaseAndSendMsg";
		COMMIT_CHECK_PROJECT = "careplan/m/careItem/submitCheckItemResultBySelf";
		DISEASELABER_USER_CHECK = API_BASE_URL + "diseaseLaber/user/check";
		ADD_CHECK_ITEM = "careplan/m/careItem/submitCheckItemResult";
		ADD_CHECK_ITEM_BY_SRLF = API_BASE_URL + "pack/illHistory/addCheckItemBySelf";
		GET_CHECK_BILL = "careplan/m/careItem/checkItemDetail/";
		IS_CHECK_BILL_FINISH = "careplan/m/careItem/isCheckItemFinish";
		FIND_ASSIST_CHAT = API_BASE_URL+"doctorAssistant/getMsgGroupInfo";
		FIND_ANSWER_BY_QUESTIONAND_PATIENT = HEALTH_API_BASE_URL+"m/lifeScale/findAnswerByQuestionAndPatient";
		GET_ANSWER_DETAIL = HEALTH_API_BASE_URL+"m/qa/getAnswerDetail";
		// Built from IP directly, not from a base, so it skips the "/health/" API path.
		GET_USER_DYNAMICS = IP + "/integration/userDynamics";
		// Set in every branch with ":9002", so an https host still gets an explicit port here.
		MEDIC_RUL = IP +":9002/web/api";
		MEDIC_RUL_CODE = IP +":9002/";
		UPLOADCHECKITEM = HEALTH_API_BASE_URL + "pack/carenew/uploadCheckItem";
		UPDATECHECKITEM = API_BASE_URL + "checkbill/updateCheckItem";
		AUTO_DIAGNOSE_GET_DISEASE_LIST = API_BASE_URL+"autoDiagnose/getDiseaseList";
		// Last rebuilt field; any endpoint added above that concatenates a base also needs a line
		// in this list to survive a host change.
		GET_COMMON_DISEASE = API_BASE_URL + "cureRecord/getCommonDisease";
	}

	/**
	 * Single entry point for switching servers. It stores the host, forwards it to the doctor and
	 * patient health-plan Constants, then rebuilds this class's URLs. changeNetType calls
	 * ip.contains, so a null ip ends in a NullPointerException.
	 */
	public static void changeIp(String ip) {
	  // Must come before changeNetType, which builds every URL from IP and never from its
	  // parameter.
	  IP = ip;
	  // Chained assignment: XMPP_DOMAIN gets IP first, then XMPP_HOST gets the same value.
	  XMPP_HOST = XMPP_DOMAIN = IP;
		// The library classes receive the raw ip before this class recomputes its own bases.
		com.bellalia.healthplanlibrary.patient.Constants.changeIp(ip);
		com.bellalia.healthplanlibrary.doctor.Constants.changeIp(ip);
		// Runs last so the storage suffix, bases, Cts copies and endpoint strings all reflect the
		// IP set above.
		changeNetType(ip);
	}

}
