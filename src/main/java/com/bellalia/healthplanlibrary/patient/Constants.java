/*
 * Holds the patient app's server endpoints as public static, non-final strings. Each is built by
 * joining a path onto one of a few base URLs, and those bases are themselves derived from IP. The
 * field initializers run once, in textual order, when the class loads, so every base must be
 * declared above the fields that concatenate it. changeIp is the entry point for moving to another
 * server: it stores the new address, then changeNetType picks a CDN suffix, rebuilds the bases,
 * copies three of them into Cts, passes the address to ImSdk and reassigns the endpoint strings
 * from the new bases. A field that changeNetType does not reassign keeps the address that was
 * current at class load.
 */
package com.bellalia.healthplanlibrary.patient;

import com.bellalia.common.AppConfig;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.imsdk.ImSdk;

/**
 * Never instantiated by the code here; all state is static and shared across the process. After
 * changeIp, readers of these fields see the new server, while strings already copied into locals
 * or objects keep the old one because Java strings are immutable.
 */
public class Constants {

	/**
	 * Public and non-final, so any code can flip it at runtime; nothing in this class reads it.
	 */
	public static boolean IS_DEBUG = true;

	public static String PATIENT_SP_NAME = "patient_sp";

	public static String TAG = "DebugInfo";

	public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static String currentPackageName = "com.bellalia.dgrouppatient";

	/**
	 * A separate root that does not come from IP: the four SK_ endpoints below are concatenated
	 * from it once at load, and changeIp never rebuilds them.
	 */
	public static String SK_BASE_URL = "http://www.contacts-demo.example";
	public static String SK_GET_FRIENDS_LIST = SK_BASE_URL + "/friends/list";
	public static String SK_USER_LOGIN = SK_BASE_URL + "/user/login";
	public static String SK_VERIFY_TELEPHONE = SK_BASE_URL + "/verify/telephone";
	/**
	 * Joins the same path as SK_USER_LOGIN, so the two fields hold equal strings; changing one
	 * path does not change the other.
	 */
	public static String SK_SEND_AUTH_CODE = SK_BASE_URL + "/user/login";

	/**
	 * Root for every IP-derived base, written only by changeIp. The value is kept exactly as
	 * given, scheme included. changeNetType chooses port-suffixed or port-free bases by whether
	 * the address contains https, so the scheme is part of what this field must hold.
	 */
	public static String IP = "http://192.168.3.7";
	/**
	 * XMPP_DOMAIN and XMPP_HOST start as the full IP string, scheme included, not a bare host
	 * name; changeIp overwrites both with the same argument.
	 */
	public static String XMPP_DOMAIN = IP;
	public static String XMPP_HOST = IP;
	/**
	 * Main API root, IP followed by /health/. API_BASE_URL, declared right after, is copied from
	 * it, and endpoints are built from both names. The two must stay equal, which is why every
	 * changeNetType branch assigns API_BASE_URL from API_URL after setting API_URL.
	 */
	public static String API_URL = IP + "/health/";
	/**
	 * Care-plan root on the same host as API_URL but under /careplan/. Only FINDBYPACK,
	 * FINDBYORDER, FINDPAGE, GENERATELINKBYCAREPLAN, FINDORDERDRUG, GETCHECKITEMDETAIL,
	 * UPLOADCHECKITEM and GETCAREITEMSTATUS are built from it.
	 */
	public static String HEALTH_API_BASE_URL = IP + "/careplan/";
	/**
	 * Starts with port 8090. changeNetType keeps 8090 in every http branch and drops the port for
	 * https addresses, leaving IP plus a slash.
	 */
	public static String IM_BASE_URL = IP + ":8090/";
	/**
	 * Starts with port 8081. In changeNetType it uses 8081 for non-production http addresses, 9000
	 * for the production http branch, and no port for https.
	 */
	public static String DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";

	// API
	public static String API_BASE_URL = API_URL;
	/**
	 * Host root with a trailing slash. It is one of the three bases that changeNetType copies into
	 * Cts, together with API_BASE_URL and HEALTH_API_BASE_URL.
	 */
	public static String API_BASE_COMMUNITY_URL = IP + "/";
	/**
	 * Web-page root under the API path; SERVICE_ARTICEL is the only endpoint built from it.
	 */
	public static String API_BASE_WEB_URL = IP + "/health/web/";

	// Download
	public static String DOWNLOAD_URL = IP + ":8081/";
	/**
	 * Upload root: port 9000 in every http branch, no port for https. UPLOAD_CERT, DOWNLOAD_CERT,
	 * IM_FILE_UPLOAD and UPLOAD_PATIENT_AVATAR are built from it, so the certificate-path lookup
	 * also goes to the upload service. DOWNLOAD_URL, just above, gets the same port as
	 * DOWNLOAD_AVATAR_BASE_URL in each branch.
	 */
	public static String UPLOAD_URL = IP + ":9000/";

	/**
	 * Port 9002 with no trailing slash. changeNetType rebuilds this and MEDIC_RUL_CODE from IP at
	 * its very end, and keeps the port even for https addresses.
	 */
	public static String MEDIC_RUL = IP + ":9002/web/api";
	public static String MEDIC_RUL_CODE = IP + ":9002/";

	/**
	 * A bare path with no host. It does not depend on IP, and changeIp leaves it unchanged;
	 * GET_PUB_USER_INFO is the same kind of field.
	 */
	public static String PUB_ISCUSTOMER = "/pubacc/pub/isCustomer";

	/**
	 * Built from API_URL rather than API_BASE_URL. The two hold the same string after load and
	 * after every changeNetType branch, so the resulting URL is the same either way.
	 */
	public static String GET_DOCTORS = API_URL + "patient/getDoctors";

	public static String GET_PATIENT_DOCTOR = API_URL
			+ "groupSearch/getPatientDoctor";

	public static String GET_HOSPITALS = API_URL + "assistant/getHospitals";

	public static String GET_HOSPITALS_DOCTORS = API_URL
			+ "assistant/getHospitalDoctors";

	public static String USER_REGISTER = API_URL + "user/register";

	public static String VERIFY_TELEPHONE = API_URL + "sms/verify/telephone";

	public static String SEND_AUTH_CODE = API_URL + "sms/randcode/getSMSCode";

	public static String VERIFY_CODE = API_URL + "sms/randcode/verifyCode";

	public static String VERIFYRESETPASSWORD = API_URL
			+ "user/verifyResetPassword";

	public static String USER_UPDATE = API_URL + "user/update";

	/**
	 * With IP at its load value this is IP + "/health/user/updateDoctor"; after changeIp it is
	 * rebuilt from the new API_BASE_URL.
	 */
	public static String UPDATE_DOCTOR = API_BASE_URL + "user/updateDoctor";

	public static String USER_LORGIN = API_BASE_URL + "user/login";

	public static String USER_LORGIN_AUTO = API_BASE_URL + "user/login/auto";

	/**
	 * Joined to UPLOAD_URL, so it targets port 9000 over http and the bare host over https.
	 */
	public static String UPLOAD_CERT = UPLOAD_URL + "upload/cert";

	public static String DOWNLOAD_CERT = UPLOAD_URL + "upload/getCertPath";

	public static String GET_ASSISTANTS = API_BASE_URL + "doctor/getAssistants";

	public static String GET_QRCODE = API_BASE_URL + "qr/createQRImage";

	public static String GET_SETTING_INFO = API_BASE_URL + "user/settings";

	public static String UP_SETTING_INFO = API_BASE_URL
			+ "user/settings/update";

	public static String LOGOUT = API_BASE_URL + "user/logout";

	public static String GET_VERSION = API_BASE_URL + "appService/getVersion";

	public static String MODIFY_PWD = API_BASE_URL + "user/updatePassword";

	public static String QUERY_PACK_BY_ID = API_BASE_URL + "pack/pack/get";

	public static String GET_PERSONAL_INFO = API_BASE_URL
			+ "user/getSelfProfile";

	public static String HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";

	/**
	 * Uses the care-plan root, so the result is IP + "/careplan/m/carePlan/findByPack" rather than
	 * a /health/ path.
	 */
	public static String FINDBYPACK = HEALTH_API_BASE_URL
			+ "m/carePlan/findByPack";

	public static String FINDBYORDER = HEALTH_API_BASE_URL
			+ "m/carePlan/findByOrder";

	public static String FINDPAGE = HEALTH_API_BASE_URL + "m/careItem/findPage";

	// 医生
	public static String doctor_setIntro = API_BASE_URL + "doctor/setIntro";
	public static String doctor_setWork = API_BASE_URL + "doctor/setWork";
	public static String doctor_setSkill = API_BASE_URL + "doctor/setSkill";
	public static String doctor_updatePatientTag = API_BASE_URL
			+ "doctor/updatePatientTag";
	public static String doctor_updateFriendTag = API_BASE_URL
			+ "doctor/updateFriendTag";
	public static String patient_updateFriendTag = API_BASE_URL
			+ "patient/updateFriendTag";
	public static String patient_addFriendTag = API_BASE_URL
			+ "patient/addFriendTag";
	public static String doctor_getPatientTags = API_BASE_URL
			+ "doctor/getPatientTags";
	public static String doctor_getFriendTags = API_BASE_URL
			+ "doctor/getFriendTags";
	public static String patient_getFriendTags = API_BASE_URL
			+ "patient/getFriendTags";
	public static String doctor_addFriendTag = API_BASE_URL
			+ "doctor/addFriendTag";
	public static String doctor_addPatientTag = API_BASE_URL
			+ "doctor/addPatientTag";
	// 意见反馈
	public static String feedback = API_BASE_URL + "feedback/save";
	// 查询医生
	public static String user_search = API_BASE_URL + "user/search";
	/**
	 * Holds the same string as GET_CONTACT_INFO; the two are separate fields, so editing one path
	 * leaves the other as it is.
	 */
	public static String user_get = API_BASE_URL + "user/get";

	public static String doctor_getCheckInfo = API_BASE_URL
			+ "doctor/getCheckInfo";
	public static String doctor_updateCheckInfo = API_BASE_URL
			+ "doctor/updateCheckInfo";
	public static String check_getArea = API_BASE_URL + "admin/check/getArea";
	public static String check_getHospitals = API_BASE_URL
			+ "admin/check/getHospitals";
	public static String check_getDepts = API_BASE_URL
			+ "admin/check/getDepts";
	public static String check_getTitles = API_BASE_URL
			+ "admin/check/getTitles";
	public static String GET_OFFLINES = API_BASE_URL + "schedule/getOfflines";
	public static String DOCTOR_GETFRIENDS = API_BASE_URL
			+ "doctor/getFriends";
	/**
	 * Built from API_URL and equal to patient_getFriends, which is built from API_BASE_URL; both
	 * resolve to IP + "/health/patient/getFriends".
	 */
	public static String PATIENT_GETFRIENDS = API_URL + "patient/getFriends";
	public static String GETILLCASEINFO = API_BASE_URL
			+ "illcase/getIllCaseInfo";
	public static String GETILLCASEBYORDERID = API_BASE_URL
			+ "illcase/getIllCaseByOrderId";
	public static String GETILLCASEPATIENT = API_BASE_URL
			+ "illcase/getIllCasePatient";
	public static String UPDATEILLCASEPATIENT = API_BASE_URL
			+ "illcase/updateIllCasePatient";
	// 保存询问病例内容
	public static String SAVEILLCASETYPECONTENT = API_BASE_URL
			+ "illcase/saveIllCaseTypeContent";
	public static String GETSEEKILLINIT = API_BASE_URL
			+ "illcase/getSeekIllInit";
	public static String ILLCASEISFINISHED = API_BASE_URL
			+ "illcase/isFinished";
	public static String DOCTOR_GETPATIENTS = API_BASE_URL
			+ "doctor/getPatients";
	// 患者
	public static String patient_getFriends = API_BASE_URL
			+ "patient/getFriends";
	public static String ADD_FRIEND = API_BASE_URL + "friends/add";

	public static String DELETE_FRIEND = API_BASE_URL + "friends/delete";
	public static String FRIEND_SETPROFILE = API_BASE_URL + "friends/setProfile";
	public static String FRIEND_BLACKLIST = API_BASE_URL + "friends/blacklist";
	// 群聊
	public static String ADD_ROOM = API_BASE_URL + "room/add";
	public static String GET_ROOM_LIST = API_BASE_URL + "room/list";
	public static String JOIN_ROOM = API_BASE_URL + "room/join";
	// i 上传
	public static String IM_FILE_UPLOAD = UPLOAD_URL + "upload/UploadServlet";

	public static String GETVOICECODE = API_BASE_URL
			+ "/sms/randcode/getVoiceCode";
	/**
	 * Same path as SET_PASSWD_VOICE_CODE, so both fields hold equal strings.
	 */
	public static String PRERESETPASSWORDGETVOICECODE = API_BASE_URL
			+ "user/preResetPasswordVoiceCode";

	public static String PRE_RESET_PASSWD = API_BASE_URL
			+ "user/preResetPassword";
	public static String RESET_PASSWD = API_BASE_URL + "user/resetPassword";

	/**
	 * Same path as SET_PHONE_GET_SMS_CODE further down, so both fields resolve to the same URL.
	 */
	public static String SET_PASSWD_AUTH_CODE = API_BASE_URL
			+ "user/sendSMSCode";
	public static String SET_PASSWD_VOICE_CODE = API_BASE_URL
			+ "user/preResetPasswordVoiceCode";
	public static String SET_PASSWD = API_BASE_URL + "user/setPassword";

	public static String FRIEND_MSGS = API_BASE_URL + "friends/userMsgs";

	public static String GET_SESSIONLIST = API_BASE_URL + "friends/sessionList";
	// 查詢用戶詳情
	public static String GET_CONTACT_INFO = API_BASE_URL + "user/get";

	// 申请添加好友
	public static String APPLY_ADD = API_BASE_URL + "friends/applyAdd";
	// 创建用户
	public static String CREATE_PATIENT = API_BASE_URL + "packpatient/create";
	// 获取患者列表
	public static String GET_PACKPATIENT = API_BASE_URL
			+ "packpatient/findByCreateUser";
	// 查询患者信息
	public static String FIND_PATIENT = API_BASE_URL + "packpatient/findById";
	// 删除患者
	public static String DELETE_PATIENT = API_BASE_URL
			+ "packpatient/deleteByPk";
	// 修改患者
	public static String UPDATE_PATIENT = API_BASE_URL + "packpatient/update";

	// 创建群
	public static String CREATEGROUP = API_BASE_URL + "im/msg/createGroup";

	/**
	 * Recomputed in changeNetType with the same path, so a server switch keeps device-token
	 * registration on the new host.
	 */
	public static String REGISTER_DEVICE_TOKEN = API_BASE_URL
			+ "/user/registerDeviceToken";

	public static String MODIFY_PUSH = API_BASE_URL
			+ "user/settings/modifyPush";

	public static String QUERY_ORDER_LIST = API_BASE_URL
			+ "pack/order/findOrders";

	public static String GET_ORDER_DISEASE_DATA = API_BASE_URL
			+ "pack/order/orderDisease";

	public static String UP_ORDER_DISEASE_DATA = API_BASE_URL
			+ "disease/update";

	public static String UP_REPORT_DISEASE_DATA = API_BASE_URL
			+ "pack/checkIn/updateCase";

	public static String GET_ORDER_DETAIL = API_BASE_URL + "pack/order/detail";

	public static String CANCEL_ORDER = API_BASE_URL + "pack/order/cancel";

	public static String GET_TREATMENT_RECORD = API_BASE_URL
			+ "cureRecord/findByPatientAndDoctor";

	// 上传患者头像
	public static String UPLOAD_PATIENT_AVATAR = UPLOAD_URL
			+ "upload/CommonUploadServlet";


	public static String DEPTFINDBYPARENT = API_BASE_URL
			+ "/dept/findByParent";

	public static String DISEASETYPEFINDBYNAME = API_BASE_URL
			+ "diseaseType/findByName";

	public static String DISEASETYPEFINDBYDEPT = API_BASE_URL
			+ "diseaseType/findByDept";

	public static String GETDISEASE = API_BASE_URL + "/base/getOneLevelDisease";

	public static String FINDRECOMMDISEASE = API_BASE_URL
			+ "/groupSearch/findRecommDisease";

	public static String FINDDISEASEBYGROUP = API_BASE_URL
			+ "/groupSearch/findDiseaseByGroup";

	public static String FINDALLGROUP = API_BASE_URL
			+ "/groupSearch/findAllGroup";

	public static String FINDGROUPBYKEYWORD = API_BASE_URL
			+ "/groupSearch/findGroupByKeyWord";

	public static String FINDDOCTORBYKEYWORD = API_BASE_URL
			+ "/groupSearch/findDoctoreByKeyWord";

	public static String FINDGROUPBYDISEASE = API_BASE_URL
			+ "/groupSearch/findGroupByDisease";

	public static String FINDDOCTORBYDISEASE = API_BASE_URL
			+ "/groupSearch/findDoctorByDisease";

	public static String FINDGROUPBASEINFO = API_BASE_URL
			+ "/groupSearch/findGroupBaseInfo";

	public static String FINDONLINEDOCTOR = API_BASE_URL
			+ "/group/doctor/listOnlineDoctorGroupByDept";

	public static String FINDDOCTORONLINEBYGROUP = API_BASE_URL
			+ "/groupSearch/findDoctorOnlineByGroup";

	public static String FINDDOCTORONLINEBYGROUPDEPT = API_BASE_URL
			+ "/groupSearch/findDoctorOnlineByGroupAndDept";

	public static String FINDDOCOTRBYGRUOPID = API_BASE_URL
			+ "/groupSearch/findProDoctorByGroupId";

	public static String FINDDOCTORBYGROUP = API_BASE_URL
			+ "/groupSearch/findDoctorByGroup";
	
	public static String FINDDOCTORBYGROUPFORP = API_BASE_URL
			+ "groupSearch/findDoctorByGroupForPatient";

	/**
	 * The guide, orderSession and groupSearch paths here start with a slash and are appended to a
	 * base that already ends in one; changeNetType reassigns them with exactly the same paths.
	 */
	public static String BEGINSERVICE = API_BASE_URL + "/orderSession/beginService";

	public static String ABANDONADVISORY = API_BASE_URL
			+ "/orderSession/abandonAdvisory";

	public static String CANCELORDERBYSYS = API_BASE_URL
			+ "/pack/order/cancelOrderBySystem";

	public static String QUERY_USER_INFO = API_BASE_URL
			+ "/user/getHeaderByUserIds";

	public static String GUIDE_END_SERVICE = API_BASE_URL + "/guide/endService";

	public static String GUIDE_EXIST = API_BASE_URL + "/guide/exist";

	public static String GUIDE_ORDER_DISEASE = API_BASE_URL
			+ "/guide/orderDisease";

	public static String GUIDE_UPDATE_ORDERDISEASE = API_BASE_URL
			+ "/guide/updateOrderDisease";

	// ---------Begin增值服务----------
	public static String APPENDCAREURL = API_BASE_URL
			+ "pack/follow/appendCareUrl";

	/**
	 * Uses the care-plan root, while APPENDCAREURL just above uses the main API root, so the two
	 * follow-up endpoints go to different path prefixes.
	 */
	public static String GENERATELINKBYCAREPLAN = HEALTH_API_BASE_URL
			+ "pack/carePlan/generateLinkByCarePlan";

	public static String GET_SCHEDULE = API_BASE_URL
			+ "pack/orderExpand/getSchedule";

	public static String GET_SCHEDULES = API_BASE_URL
			+ "pack/orderExpand/getSchedules";

	public static String SCHEDULE_TIME = API_BASE_URL
			+ "pack/orderExpand/scheduleTime";

	public static String GETREMINDVOICE = API_BASE_URL + "/user/getRemindVoice";

	public static String SETREMINDVOICE = API_BASE_URL + "/user/setRemindVoice";

	public static String SENDOVERTIME_MSG = API_BASE_URL
			+ "im/msg/sendOvertimeMsg";

	public static String FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL
			+ "pack/followReForm/findFollowUpTemplateDetail";

	public static String FINDFOLLOWUPTEMPLATE = API_BASE_URL
			+ "pack/followReForm/findFollowUpTemplate";

	public static String FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL
			+ "pack/followReForm/findFollowUpTemplateDetailByOrderId";

	public static String FINDPACKDRUGVIEW = API_BASE_URL
			+ "pack/pack/findPackDrugView";

	/**
	 * Another care-plan endpoint; the neighbouring FINDPACKDRUGVIEW uses API_BASE_URL.
	 */
	public static String FINDORDERDRUG = HEALTH_API_BASE_URL
			+ "pack/carePlan/findOrderDrug";

	// 服务协议
	public static String SERVICE_ARTICEL = API_BASE_WEB_URL
			+ "attachments/declaration/declaration.html";

	// 获取用户信息
	public static String GET_PUB_USER_INFO = "/pubacc/pub/get";

	public static String GET_3_SCHEDULE = API_BASE_URL
			+ "pack/orderExpand/get3Schedule";

	/**
	 * Joined to API_BASE_URL, so after a server switch it moves with the other /health/ endpoints.
	 */
	public static String SERVER_TIME = API_BASE_URL + "common/getServerTime";

	// 获取检验检查pager_list
	public static String GETCHECKBILLLIST = API_BASE_URL
			+ "checkbill/getCheckbillList";

	// 获取检验检查详情
	public static String GETCHECKBILLDETAIL = API_BASE_URL
			+ "checkbill/getCheckBillDetail";

	// 获取检验检查详情
	public static String GETCHECKITEMDETAIL = HEALTH_API_BASE_URL
			+ "pack/carenew/getCheckItemDetail";

	// 获取检验检查总数
	public static String GETCHECKITEMCOUNT = API_BASE_URL
			+ "checkbill/getCheckItemCount";

	// 按分类获取检验检查项
	public static String GETCHECKITEMBYCLASSIFY = API_BASE_URL
			+ "checkbill/getCheckItemByClassify";

	// 获取检验检查单个结果详情
	public static String GETCHECKITEMDETAILBYID = API_BASE_URL
			+ "checkbill/getCheckItemDetailById";

	// 上传检验检查
	public static String UPLOADCHECKITEM = HEALTH_API_BASE_URL
			+ "pack/carenew/uploadCheckItem";

	// 更新检验检查
	public static String UPDATECHECKITEM = API_BASE_URL
			+ "checkbill/updateCheckItem";

	// 获取我的服务列表
	public static String QUERY_PACK = API_BASE_URL + "pack/pack/queryPack";

	/**
	 * Sits next to QUERY_PACK and QUERY_PACK_BY_ID under pack/pack/, all three on the main API
	 * root.
	 */
	public static String PACKINFO = API_BASE_URL + "pack/pack/packInfo";

	// 评价模块
	public static String EVALUATE_ISEVALUATED = API_BASE_URL
			+ "pack/evaluate/isEvaluated";
	public static String EVALUATE_ADDEVALUATION = API_BASE_URL
			+ "pack/evaluate/addEvaluation";
	public static String EVALUATE_GETTOPSIX = API_BASE_URL
			+ "pack/evaluate/getTopSix";
	public static String EVALUATE_GETDETAIL = API_BASE_URL
			+ "pack/evaluate/getEvaluationDetail";
	public static String EVALUATE_GETITEM = API_BASE_URL
			+ "pack/evaluate/getEvaluationItem";
	/**
	 * Built from the packpatient path like CREATE_PATIENT and FIND_PATIENT, and rebuilt with them
	 * in changeNetType.
	 */
	public static String EXISTS_BIZDATA = API_BASE_URL
			+ "packpatient/existsBizData";
	
	/**
	 * The vpanfile endpoints here use the main API root; none of them use UPLOAD_URL.
	 */
	public static String ARCHIVE_LIST = API_BASE_URL+"vpanfile/searchFile";
	
	public static String ARCHIVE_SEARCH_ALL = API_BASE_URL+"vpanfile/searchUploadAndSendFile";
	
	public static String SAVE_FILE = API_BASE_URL+"vpanfile/communitySaveFile";
	
	public static String IS_IN_MY_FILE_LIST = API_BASE_URL+"vpanfile/isInMyFileList";
	
	public static String FIND_DOCTORS = API_BASE_URL+"guide/findDoctors";
	
	public static String CONTINUE_WAIT = API_BASE_URL+"guide/sendOnWaiterMsg";
	
	public static String DOCTOR_GUIDE_HELP = API_BASE_URL+"guide/sendCommendMsg";
	
	public static String SEND_NEW_DOCTOR = API_BASE_URL+"guide/sendDoctorCard";
	
	public static String addDialogueImg = API_BASE_URL+"guide/addDialogueImg";
	
	//是否超过支付两天
	public static String DOCTOR_ASSISTANT_IS_OVER_PAY_TIME_TWO_DAYS =API_BASE_URL+"/doctorAssistant/isOverPayTimeTwoDays";
	//取消订单
	public static String DOCTOR_ASSISTANT_CANCEL_ORDER = API_BASE_URL+"/doctorAssistant/cancelOrder";


	/**
	 * Joined to API_BASE_URL, so over https it becomes IP + "/health/user/getGuestToken".
	 */
	public static String GET_GUEST_TOKEN = API_BASE_URL + "user/getGuestToken";

	public static String getIllRecordList = API_BASE_URL + "illcase/illRecords";
	public static String getIllcaseBaseContentById = API_BASE_URL
			+ "illcase/getIllcaseBaseContentById";
	
	public static String createIllCaseInfo = API_BASE_URL
			+ "illcase/createIllCaseInfo";

	/**
	 * A different path from GET_ORDER_DETAIL (pack/order/orderDetail versus pack/order/detail),
	 * although both sit on the same base.
	 */
	public static String orderDetail = API_BASE_URL
			+ "pack/order/orderDetail";
	
	public static String VISIT_ARTICLE = API_BASE_URL + "article/statisticsArticleVisit";
	
	/**
	 * Uses the care-plan root, like UPLOADCHECKITEM and GETCHECKITEMDETAIL.
	 */
	public static String GETCAREITEMSTATUS = HEALTH_API_BASE_URL + "pack/carenew/getCareItemStatus";
	
	public static String getById = API_BASE_URL + "serviceCate/getById";
	
	public static String QUERYFEEBILLBYORDER = API_BASE_URL + "pack/feebill/queryFeeBillByOrder";
	
	
	/**  获取图片验证码 */
	public static String GET_IDENTIFYING_CODE = API_BASE_URL + "user/sendCaptcha";
	/**  获取语音验证码 */
	public static String GET_VOICE_CODE = API_BASE_URL + "user/sendVoiceCaptcha";
	/**  图片验证码登录 */
	public static String IDENTIFYING_CODE_LOGIN = API_BASE_URL + "user/loginByCaptcha";
	/**  微信服务检测 */
	public static String GET_WECHAT_STATUS = API_BASE_URL + "user/getWeChatStatus";
	/**  微信登陆  */
	public static String WECHAT_LOGIN = API_BASE_URL + "user/loginByWeChat";
	/**  是否绑定微信  */
	public static String IS_BIND_WECHAT = API_BASE_URL + "user/isBindWechat";

	/**  常见疾病  */
	public static String GET_COMMON_DISEASES = API_BASE_URL + "diseaseType/getCommonDiseases";
	/**  获取机构推荐的医生列表  */
	public static String GET_GROUP_RECOMMENDED = API_BASE_URL + "group/getGroupRecommendedList";

	/**  验证手机号获取短信验证码  */
	public static String SET_PHONE_GET_SMS_CODE = API_BASE_URL + "user/sendSMSCode";
	/**  验证手机号获取语音验证码  */
	public static String SET_PHONE_GET_VOICE_CODE = API_BASE_URL + "user/sendVoiceCode";
	/**  验证验证码  */
	public static String SET_PHONE_VERIFY_CODE = API_BASE_URL + "user/verifyCode";

	/**  推荐医生列表  */
	public static String GET_RECOMMEND_DOCTOR = API_BASE_URL + "recommend/getRecommendDocList";

	/**  积分医生列表  */
	public static String GET_INTEGRAL_DOCTOR = API_BASE_URL + "integralDoctor/getIntegralDoctorList";
	/**  积分医各个积分服务列表  */
	public static String GET_DOCTOR_INTEGRAL_SERVICE = API_BASE_URL + "integralDoctor/getIntegralPackByDoctorId";

	/**  更新手机号  */
	public static String UPDATE_TEL = API_BASE_URL + "user/updateTel";

	/**  验证手机号是否已被注册  */
	public static String USER_EXISTS_USER = API_BASE_URL + "user/existsUser";

	/**  获取医生相关的动态  */
	public static String DOCTOR_DYNAMIC = API_BASE_URL + "dynamic/getPatientRelatedDynamicList";
	/**  机构知识信息  */
	public static String GROUP_KNOWLEDGE = API_BASE_URL + "knowledge/getGroupMedicalKnowledgeList";
	/**  医生知识信息  */
	public static String DOCTOR_KNOWLEDGE = API_BASE_URL + "knowledge/getDoctorMedicalKnowledgeList";
	/**  获取疾病基本信息  */
	public static String SEARCH_DISEASE_BY_ID = API_BASE_URL + "diseaseType/findById";
	/**  选择疾病后获取问诊列表  */
	public static String AUTO_DIAGNOSE_GET_DISEASE_LIST = API_BASE_URL + "autoDiagnose/getDiseaseList";
	/**  查询疾病名称  */
	public static String SEARCH_DISEASE_BY_KEY = API_BASE_URL + "diseaseType/findByKeyword";
	/**  根据疾病查询医生  */
	public static String GET_DOCTOR_BY_DISEASEID = API_BASE_URL + "groupSearch/getDoctorsByDiseaseId";
	/**  缓存被服务用户  */
	public static String CACHEBESERVICEDUSER = API_BASE_URL + "orderSession/cacheBeServicedUser";

	/**  获取医生简介  */
	public static String GET_DOCTOR_INTRO = API_BASE_URL + "doctor/getIntro";
	/**  获取医生动态  */
	public static String DOCTOR_DYNAMIC_LIST_BY_ID = API_BASE_URL + "dynamic/getDoctorDynamicListByDoctorId";
	/**  获取扫二维码加群  */
	public static String WX_QR_SCANNING = API_BASE_URL + "qr/wxQrScanning";
	/**  知识库文章  */
	public static String GET_URL_BY_ID = API_BASE_URL + "knowledge/getUrlById";
	/**  缓存会话消息  */
	public static String CACHE_SEND_MSG = API_BASE_URL + "orderSession/cacheSessionMessageRecord";
	/**  获取附近的医生  */
	public static String GET_NEARBY_DOCTOR = API_BASE_URL + "geoNear/findDoctorByLocation";
	
	/**  条件查询医生列表  */
	public static String SEARCH_DOC_RESULT_LIST = API_BASE_URL + "geoNear/findDoctorByCondition";
	
	/**  获取医生的所有专科和所有的疾病  */
	public static String GET_ALL_GEODEPTS = API_BASE_URL + "geoNear/getAllGeoDepts";
	
	/**  获取三级医院检验项目  */
	public static String GET_CHECKSUGGEST = API_BASE_URL + "base/getCheckSuggest";
    /**  获取三级医院检验项目搜索  */
	public static String SEARCH_CHECKSUGGEST = API_BASE_URL + "base/searchCheckSuggest";
	/**  获取三级医院检验结果图片detail  */
	public static String GET_CHECKITEM_BYCLASSIFY = "careplan/m/careItem/getCheckItemByClassify";

	/**  搜索推荐机构列表  */
	public static String FINDGROUPBYDISEASEIDS = API_BASE_URL + "/groupSearch/findGroupByDiseaseIds";

	/**  搜索推荐医生springboot  */
	public static String GETDOCTORBYDISEASEIDS = API_BASE_URL + "/groupSearch/getDoctorsByDiseaseIds";

	/**  三级联动获取疾病  */
	public static String Get_DISEASE_THREE = API_BASE_URL + "base/getDisease";
	
	/**  常见疾病  */
	public static String GET_COMMON_DISEASE = API_BASE_URL + "cureRecord/getCommonDisease";
	
	/**  查询疾病名称  */
	public static String SEARCH_DISEASE = API_BASE_URL + "diseaseType/findByName";
	
	/**  获取病人列表  */
	public static String CHOICE_PATIENT_LIST = API_BASE_URL + "pack/checkIn/getPatientsWithStatus";
	/**
	 * Also rebuilt in changeNetType, where it is assigned just before COMMIT_CHECK_PROJECT.
	 */
	public static String COMMIT_USE_DRUG = API_BASE_URL + "pack/illHistory/addDrugCaseAndSendMsg";
	/**
	 * Same path as ADD_CHECK_ITEM_BY_SRLF, so the two fields hold equal strings.
	 */
	public static String COMMIT_CHECK_PROJECT = API_BASE_URL + "pack/illHistory/addCheckItemBySelf";

	/**  疾病建议列表  */
	public static String GETDOCRECOMENDDIS = API_BASE_URL + "pack/checkIn/getDocRecomendDis";

	
	/**  疾病检索  */
	public static String DISEASELABER_USER_CHECK = API_BASE_URL + "diseaseLaber/user/check";
	/**
	 * Shares the diseaseLaber/user prefix with the field above, and both are rebuilt together.
	 */
	public static String DISEASELABER_USER_LABERS = API_BASE_URL + "diseaseLaber/user/labers";

	/**  新项目  */
	public static String ADD_CHECK_ITEM = "careplan/m/careItem/submitCheckItemResult";

	public static String ADD_CHECK_ITEM_BY_SRLF = API_BASE_URL + "pack/illHistory/addCheckItemBySelf";

	/**
	 * A bare path with a trailing slash and no host. Like ADD_CHECK_ITEM and IS_CHECK_BILL_FINISH,
	 * it is independent of IP, and changeNetType reassigns the same literal.
	 */
	public static String GET_CHECK_BILL = "careplan/m/careItem/checkItemDetail/";

	public static String IS_CHECK_BILL_FINISH = "careplan/m/careItem/isCheckItemFinish";

	/**
	 * Rebuilds the IP-dependent state from the IP field. The argument is used only for the https
	 * test, which gives the same answer because changeIp writes IP first. It first switches the
	 * CDN suffix, then sets the bases, then mirrors them into Cts, passes the address to ImSdk,
	 * and finally reassigns the endpoints.
	 */
	private static void changeNetType(String ip) {
		// A substring test on the argument: any address containing https goes to the port-free
		// branch below, and a plain http address gets port-suffixed bases.
		if (!ip.contains("https")) {
			// The four non-production AppConfig values are tested as substrings of IP. The
			// production value is tried only when none of them matches, and an address matching
			// nothing falls to the last else.
			if (IP.contains(AppConfig.devEnviIp) || IP.contains(AppConfig.testEnviIp) || IP.contains(AppConfig.proTestEnviIp) || IP.contains(AppConfig.demoEnviIp)) {
				// The dev test runs first, so an address containing both the dev and the test
				// value gets the dev suffix. Inside this group exactly one changeEnv call happens.
				if (IP.contains(AppConfig.devEnviIp)) {
					// Switches the CDN host suffix in QiNiuUtils before any URL is rebuilt. Test
					// and demo share one suffix, and pro-test shares the production suffix.
					QiNiuUtils.changeEnv(".dev.file.cdn-host.example");
				} else if (IP.contains(AppConfig.testEnviIp) || IP.contains(AppConfig.demoEnviIp)) {
					QiNiuUtils.changeEnv(".test.file.cdn-host.example");
				} else if (IP.contains(AppConfig.proTestEnviIp)) {
					QiNiuUtils.changeEnv(".file.cdn-host.example");
				}
				// Layout shared by the non-production http branches: API and care-plan on the
				// default port, IM on 8090, downloads and avatars on 8081, uploads on 9000.
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + ":8090/";
				DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
				API_BASE_WEB_URL = IP + "/health/web/";
				// Must follow the API_URL assignment above; otherwise API_BASE_URL would copy the
				// previous server's root.
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + ":8081/";
				UPLOAD_URL = IP + ":9000/";
				API_BASE_COMMUNITY_URL = IP + "/";
			} else if (IP.contains(AppConfig.proEnviIp)) {
				QiNiuUtils.changeEnv(".file.cdn-host.example");
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + ":8090/";
				DOWNLOAD_AVATAR_BASE_URL = IP + ":9000/";

				API_BASE_WEB_URL = IP + "/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + ":9000/";
				UPLOAD_URL = IP + ":9000/";
				API_BASE_COMMUNITY_URL = IP + "/";
			} else {
				QiNiuUtils.changeEnv(".dev.file.cdn-host.example");
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + ":8090/";
				DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
				API_BASE_WEB_URL = IP + "/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + ":8081/";
				UPLOAD_URL = IP + ":9000/";
				API_BASE_COMMUNITY_URL = IP + "/";
			}
		} else {
			// Over https, demo addresses share the test CDN suffix, as they do over http.
			if (IP.contains(AppConfig.devEnviIp) || IP.contains(AppConfig.testEnviIp) || IP.contains(AppConfig.proTestEnviIp) || IP.contains(AppConfig.demoEnviIp)) {
				if (IP.contains(AppConfig.devEnviIp)) {
					QiNiuUtils.changeEnv(".dev.file.cdn-host.example");
				} else if (IP.contains(AppConfig.testEnviIp) || IP.contains(AppConfig.demoEnviIp)) {
					QiNiuUtils.changeEnv(".test.file.cdn-host.example");
				} else if (IP.contains(AppConfig.proTestEnviIp)) {
					QiNiuUtils.changeEnv(".file.cdn-host.example");
				}

				// Over https every service base becomes IP plus a slash with no port, so IM,
				// download, avatar and upload URLs share one origin and differ only by path.
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + "/";
				DOWNLOAD_AVATAR_BASE_URL = IP + "/";
				API_BASE_WEB_URL = IP + "/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + "/";
				UPLOAD_URL = IP + "/";
				API_BASE_COMMUNITY_URL = IP + "/";
			} else if (IP.contains(AppConfig.proEnviIp)) {
				QiNiuUtils.changeEnv(".file.cdn-host.example");
				API_URL = IP + "/health/";
				IM_BASE_URL = IP + "/";
				DOWNLOAD_AVATAR_BASE_URL = IP + "/";

				API_BASE_WEB_URL = IP + "/health/web/";
				API_BASE_URL = API_URL;
				HEALTH_API_BASE_URL = IP + "/careplan/";
				DOWNLOAD_URL = IP + "/";
				UPLOAD_URL = IP + "/";
				API_BASE_COMMUNITY_URL = IP + "/";
			} else {
				// An https address that matches no configured environment gets the dev CDN, as
				// over http.
				QiNiuUtils.changeEnv(".dev.file.cdn-host.example");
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

		}

		// Runs after the branch so Cts receives the new values. Only these three bases are
		// mirrored there; IM, download and upload bases are not.
		Cts.API_BASE_COMMUNITY_URL = API_BASE_COMMUNITY_URL;
		Cts.API_BASE_URL = API_BASE_URL;
		Cts.HEALTH_API_BASE_URL = HEALTH_API_BASE_URL;

		// Passes the raw IP, scheme included, to the ImSdk singleton, not IM_BASE_URL with its
		// port.
		ImSdk.getInstance().changeIpWithDCSocket(IP);
		// From here each endpoint is rebuilt from the bases just assigned, so these lines must
		// stay after the branch. A new endpoint field needs a matching line here, or it keeps the
		// address from class load.
		APPENDCAREURL = API_BASE_URL + "pack/follow/appendCareUrl";

		// Uses the new care-plan root, so for a non-https address this becomes IP +
		// "/careplan/pack/carePlan/generateLinkByCarePlan".
		GENERATELINKBYCAREPLAN = HEALTH_API_BASE_URL
				+ "pack/carePlan/generateLinkByCarePlan";

		FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL
				+ "pack/followReForm/findFollowUpTemplateDetail";

		FINDFOLLOWUPTEMPLATE = API_BASE_URL
				+ "pack/followReForm/findFollowUpTemplate";

		FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL
				+ "pack/followReForm/findFollowUpTemplateDetailByOrderId";

		FINDPACKDRUGVIEW = API_BASE_URL + "pack/pack/findPackDrugView";

		FINDORDERDRUG = HEALTH_API_BASE_URL + "pack/carePlan/findOrderDrug";

		GETILLCASEINFO = API_BASE_URL + "illcase/getIllCaseInfo";

		GETILLCASEBYORDERID = API_BASE_URL + "illcase/getIllCaseByOrderId";

		GETILLCASEPATIENT = API_BASE_URL + "illcase/getIllCasePatient";

		UPDATEILLCASEPATIENT = API_BASE_URL + "illcase/updateIllCasePatient";
		// 保存询问病例内容
		SAVEILLCASETYPECONTENT = API_BASE_URL
				+ "illcase/saveIllCaseTypeContent";
		GETSEEKILLINIT = API_BASE_URL + "illcase/getSeekIllInit";
		ILLCASEISFINISHED = API_BASE_URL + "illcase/isFinished";

		// These use API_URL and most others use API_BASE_URL; at this point every branch has made
		// them equal.
		GET_DOCTORS = API_URL + "patient/getDoctors";

		GET_PATIENT_DOCTOR = API_URL + "groupSearch/getPatientDoctor";

		GET_HOSPITALS = API_URL + "assistant/getHospitals";

		GET_HOSPITALS_DOCTORS = API_URL + "assistant/getHospitalDoctors";

		USER_REGISTER = API_URL + "user/register";

		VERIFY_TELEPHONE = API_URL + "sms/verify/telephone";

		SEND_AUTH_CODE = API_URL + "sms/randcode/getSMSCode";

		VERIFY_CODE = API_URL + "sms/randcode/verifyCode";

		VERIFYRESETPASSWORD = API_URL + "user/verifyResetPassword";

		USER_UPDATE = API_URL + "user/update";

		UPDATE_DOCTOR = API_BASE_URL + "user/updateDoctor";

		// Worked example for a non-https address: API_BASE_URL is IP + "/health/", so this becomes
		// IP + "/health/user/login".
		USER_LORGIN = API_BASE_URL + "user/login";

		USER_LORGIN_AUTO = API_BASE_URL + "user/login/auto";

		// For an https address UPLOAD_URL is IP + "/", giving IP + "/upload/cert"; over http it is
		// IP + ":9000/upload/cert".
		UPLOAD_CERT = UPLOAD_URL + "upload/cert";

		DOWNLOAD_CERT = UPLOAD_URL + "upload/getCertPath";

		GET_ASSISTANTS = API_BASE_URL + "doctor/getAssistants";

		GET_QRCODE = API_BASE_URL + "qr/createQRImage";

		GET_SETTING_INFO = API_BASE_URL + "user/settings";

		UP_SETTING_INFO = API_BASE_URL + "user/settings/update";

		LOGOUT = API_BASE_URL + "user/logout";

		GET_VERSION = API_BASE_URL + "appService/getVersion";

		MODIFY_PWD = API_BASE_URL + "user/updatePassword";

		GET_PERSONAL_INFO = API_BASE_URL + "user/getSelfProfile";

		QUERY_PACK_BY_ID = API_BASE_URL + "pack/pack/get";

		HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";

		FINDBYPACK = HEALTH_API_BASE_URL + "m/carePlan/findByPack";

		FINDBYORDER = HEALTH_API_BASE_URL + "m/carePlan/findByOrder";

		FINDPAGE = HEALTH_API_BASE_URL + "m/careItem/findPage";

		// 医生
		doctor_setIntro = API_BASE_URL + "doctor/setIntro";
		doctor_setWork = API_BASE_URL + "doctor/setWork";
		doctor_setSkill = API_BASE_URL + "doctor/setSkill";
		doctor_updatePatientTag = API_BASE_URL + "doctor/updatePatientTag";
		doctor_updateFriendTag = API_BASE_URL + "doctor/updateFriendTag";
		patient_updateFriendTag = API_BASE_URL + "patient/updateFriendTag";
		patient_addFriendTag = API_BASE_URL + "patient/addFriendTag";
		doctor_getPatientTags = API_BASE_URL + "doctor/getPatientTags";
		doctor_getFriendTags = API_BASE_URL + "doctor/getFriendTags";
		patient_getFriendTags = API_BASE_URL + "patient/getFriendTags";
		doctor_addFriendTag = API_BASE_URL + "doctor/addFriendTag";
		doctor_addPatientTag = API_BASE_URL + "doctor/addPatientTag";
		// 意见反馈
		feedback = API_BASE_URL + "feedback/save";
		// 查询医生
		user_search = API_BASE_URL + "user/search";
		user_get = API_BASE_URL + "user/get";
		doctor_getCheckInfo = API_BASE_URL + "doctor/getCheckInfo";
		doctor_updateCheckInfo = API_BASE_URL + "doctor/updateCheckInfo";
		check_getArea = API_BASE_URL + "admin/check/getArea";
		check_getHospitals = API_BASE_URL + "admin/check/getHospitals";
		check_getDepts = API_BASE_URL + "admin/check/getDepts";
		check_getTitles = API_BASE_URL + "admin/check/getTitles";
		GET_OFFLINES = API_BASE_URL + "schedule/getOfflines";
		DOCTOR_GETFRIENDS = API_BASE_URL + "doctor/getFriends";
		// Equal to patient_getFriends assigned a few lines below, even though the two use
		// different base names.
		PATIENT_GETFRIENDS = API_URL + "patient/getFriends";
		DOCTOR_GETPATIENTS = API_BASE_URL + "doctor/getPatients";
		// 患者
		patient_getFriends = API_BASE_URL + "patient/getFriends";
		ADD_FRIEND = API_BASE_URL + "friends/add";
		DELETE_FRIEND = API_BASE_URL + "friends/delete";
		FRIEND_SETPROFILE = API_BASE_URL + "friends/setProfile";
		FRIEND_BLACKLIST = API_BASE_URL + "friends/blacklist";

		// 搜索推荐
		// 添加疾病
		DEPTFINDBYPARENT = API_BASE_URL + "/dept/findByParent";
		DISEASETYPEFINDBYNAME = API_BASE_URL + "diseaseType/findByName";

		DISEASETYPEFINDBYDEPT = API_BASE_URL + "diseaseType/findByDept";

		GETDISEASE = API_BASE_URL + "/base/getOneLevelDisease";

		FINDRECOMMDISEASE = API_BASE_URL + "/groupSearch/findRecommDisease";

		FINDDISEASEBYGROUP = API_BASE_URL + "/groupSearch/findDiseaseByGroup";

		FINDALLGROUP = API_BASE_URL + "/groupSearch/findAllGroup";

		FINDGROUPBYKEYWORD = API_BASE_URL + "/groupSearch/findGroupByKeyWord";

		FINDDOCTORBYKEYWORD = API_BASE_URL
				+ "/groupSearch/findDoctoreByKeyWord";

		FINDGROUPBYDISEASE = API_BASE_URL + "/groupSearch/findGroupByDisease";

		FINDDOCTORBYDISEASE = API_BASE_URL + "/groupSearch/findDoctorByDisease";

		FINDGROUPBASEINFO = API_BASE_URL + "/groupSearch/findGroupBaseInfo";

		FINDONLINEDOCTOR = API_BASE_URL
				+ "/group/doctor/listOnlineDoctorGroupByDept";

		FINDDOCTORONLINEBYGROUP = API_BASE_URL
				+ "/groupSearch/findDoctorOnlineByGroup";

		FINDDOCTORONLINEBYGROUPDEPT = API_BASE_URL
				+ "/groupSearch/findDoctorOnlineByGroupAndDept";

		FINDDOCOTRBYGRUOPID = API_BASE_URL
				+ "/groupSearch/findProDoctorByGroupId";

		FINDDOCTORBYGROUP = API_BASE_URL
				+ "/groupSearch/findDoctorByGroup";
		
		FINDDOCTORBYGROUPFORP = API_BASE_URL
				+ "groupSearch/findDoctorByGroupForPatient";
		
		BEGINSERVICE = API_BASE_URL + "/orderSession/beginService";

		ABANDONADVISORY = API_BASE_URL + "/orderSession/abandonAdvisory";

		CANCELORDERBYSYS = API_BASE_URL + "/pack/order/cancelOrderBySystem";

		QUERY_USER_INFO = API_BASE_URL + "/user/getHeaderByUserIds";

		// 群聊
		ADD_ROOM = API_BASE_URL + "room/add";
		GET_ROOM_LIST = API_BASE_URL + "room/list";
		JOIN_ROOM = API_BASE_URL + "room/join";
		// i 上传
		IM_FILE_UPLOAD = UPLOAD_URL + "upload/UploadServlet";
		// Keeps the leading slash of its load-time initializer, so the rebuilt string has the same
		// form as before the switch.
		GETVOICECODE = API_BASE_URL + "/sms/randcode/getVoiceCode";
		PRERESETPASSWORDGETVOICECODE = API_BASE_URL
				+ "user/preResetPasswordVoiceCode";
		PRE_RESET_PASSWD = API_BASE_URL + "user/preResetPassword";
		RESET_PASSWD = API_BASE_URL + "user/resetPassword";
		// Assigned the same URL as SET_PHONE_GET_SMS_CODE later in this method.
		SET_PASSWD_AUTH_CODE = API_BASE_URL + "user/sendSMSCode";
		// Assigned the same URL as PRERESETPASSWORDGETVOICECODE a few lines up.
		SET_PASSWD_VOICE_CODE = API_BASE_URL + "user/preResetPasswordVoiceCode";
		SET_PASSWD = API_BASE_URL + "user/setPassword";
		FRIEND_MSGS = API_BASE_URL + "friends/userMsgs";
		GET_SESSIONLIST = API_BASE_URL + "friends/sessionList";
		// 查詢用戶詳情
		GET_CONTACT_INFO = API_BASE_URL + "user/get";

		// 申请添加好友
		APPLY_ADD = API_BASE_URL + "friends/applyAdd";
		// 创建用户
		CREATE_PATIENT = API_BASE_URL + "packpatient/create";
		// 获取患者列表
		GET_PACKPATIENT = API_BASE_URL + "packpatient/findByCreateUser";
		// 查询患者信息
		FIND_PATIENT = API_BASE_URL + "packpatient/findById";
		// 删除患者
		DELETE_PATIENT = API_BASE_URL + "packpatient/deleteByPk";
		// 修改患者
		UPDATE_PATIENT = API_BASE_URL + "packpatient/update";

		// 创建群
		CREATEGROUP = API_BASE_URL + "im/msg/createGroup";

		REGISTER_DEVICE_TOKEN = API_BASE_URL + "/user/registerDeviceToken";

		MODIFY_PUSH = API_BASE_URL + "user/settings/modifyPush";

		QUERY_ORDER_LIST = API_BASE_URL + "pack/order/findOrders";

		GET_ORDER_DISEASE_DATA = API_BASE_URL + "pack/order/orderDisease";

		UP_ORDER_DISEASE_DATA = API_BASE_URL + "disease/update";

		UP_REPORT_DISEASE_DATA = API_BASE_URL + "pack/checkIn/updateCase";

		GET_ORDER_DETAIL = API_BASE_URL + "pack/order/detail";

		CANCEL_ORDER = API_BASE_URL + "pack/order/cancel";

		GET_TREATMENT_RECORD = API_BASE_URL
				+ "cureRecord/findByPatientAndDoctor";

		// 上传患者头像
		UPLOAD_PATIENT_AVATAR = UPLOAD_URL + "upload/CommonUploadServlet";



		GUIDE_END_SERVICE = API_BASE_URL + "/guide/endService";

		GUIDE_EXIST = API_BASE_URL + "/guide/exist";

		GUIDE_ORDER_DISEASE = API_BASE_URL + "/guide/orderDisease";

		GUIDE_UPDATE_ORDERDISEASE = API_BASE_URL + "/guide/updateOrderDisease";

		GET_SCHEDULE = API_BASE_URL + "pack/orderExpand/getSchedule";

		GET_SCHEDULES = API_BASE_URL + "pack/orderExpand/getSchedules";

		SCHEDULE_TIME = API_BASE_URL + "pack/orderExpand/scheduleTime";

		GETREMINDVOICE = API_BASE_URL + "/user/getRemindVoice";

		SETREMINDVOICE = API_BASE_URL + "/user/setRemindVoice";

		SENDOVERTIME_MSG = API_BASE_URL + "im/msg/sendOvertimeMsg";

		// The only reassignment that reads API_BASE_WEB_URL; for any address it becomes IP +
		// "/health/web/attachments/declaration/declaration.html".
		SERVICE_ARTICEL = API_BASE_WEB_URL
				+ "attachments/declaration/declaration.html";


		GET_3_SCHEDULE = API_BASE_URL + "pack/orderExpand/get3Schedule";

		SERVER_TIME = API_BASE_URL + "common/getServerTime";

		/** 获取检验检查pager_list */
		GETCHECKBILLLIST = API_BASE_URL + "checkbill/getCheckbillList";

		/** 检验检查结果详情 */
		GETCHECKBILLDETAIL = API_BASE_URL + "checkbill/getCheckBillDetail";

		GETCHECKITEMDETAIL = HEALTH_API_BASE_URL
				+ "pack/carenew/getCheckItemDetail";

		GETCHECKITEMCOUNT = API_BASE_URL + "checkbill/getCheckItemCount";

		GETCHECKITEMBYCLASSIFY = API_BASE_URL
				+ "checkbill/getCheckItemByClassify";

		GETCHECKITEMDETAILBYID = API_BASE_URL
				+ "checkbill/getCheckItemDetailById";
		
		// Assigned the same URL as COMMIT_CHECK_PROJECT further down.
		ADD_CHECK_ITEM_BY_SRLF = API_BASE_URL
				+ "pack/illHistory/addCheckItemBySelf";

		UPLOADCHECKITEM = HEALTH_API_BASE_URL
				+ "pack/carenew/uploadCheckItem";

		UPDATECHECKITEM = API_BASE_URL + "checkbill/updateCheckItem";

		QUERY_PACK = API_BASE_URL + "pack/pack/queryPack";
		
		PACKINFO = API_BASE_URL + "pack/pack/packInfo";

		EVALUATE_ISEVALUATED = API_BASE_URL + "pack/evaluate/isEvaluated";
		EVALUATE_ADDEVALUATION = API_BASE_URL + "pack/evaluate/addEvaluation";
		EVALUATE_GETTOPSIX = API_BASE_URL + "pack/evaluate/getTopSix";
		EVALUATE_GETDETAIL = API_BASE_URL + "pack/evaluate/getEvaluationDetail";
		EVALUATE_GETITEM = API_BASE_URL + "pack/evaluate/getEvaluationItem";
		
		EXISTS_BIZDATA = API_BASE_URL + "packpatient/existsBizData";
		
		ARCHIVE_LIST = API_BASE_URL+"vpanfile/searchFile";
		
		ARCHIVE_SEARCH_ALL = API_BASE_URL+"vpanfile/searchUploadAndSendFile";
		
		SAVE_FILE = API_BASE_URL+"vpanfile/communitySaveFile";
		
		IS_IN_MY_FILE_LIST = API_BASE_URL+"vpanfile/isInMyFileList";
		
		
		FIND_DOCTORS = API_BASE_URL+"guide/findDoctors";
		
		CONTINUE_WAIT = API_BASE_URL+"guide/sendOnWaiterMsg";
		
		DOCTOR_GUIDE_HELP = API_BASE_URL+"guide/sendCommendMsg";
		
		SEND_NEW_DOCTOR = API_BASE_URL+"guide/sendDoctorCard";
		
		addDialogueImg = API_BASE_URL+"guide/addDialogueImg";

		//是否超过支付两天
		DOCTOR_ASSISTANT_IS_OVER_PAY_TIME_TWO_DAYS =API_BASE_URL+"/doctorAssistant/isOverPayTimeTwoDays";
		//取消订单
		DOCTOR_ASSISTANT_CANCEL_ORDER = API_BASE_URL+"/doctorAssistant/cancelOrder";

		GET_GUEST_TOKEN = API_BASE_URL + "user/getGuestToken";

		getIllRecordList = API_BASE_URL + "illcase/illRecords";
		getIllcaseBaseContentById = API_BASE_URL
				+ "illcase/getIllcaseBaseContentById";

		createIllCaseInfo = API_BASE_URL + "illcase/createIllCaseInfo";

		orderDetail = API_BASE_URL + "pack/order/orderDetail";

		VISIT_ARTICLE = API_BASE_URL + "article/statisticsArticleVisit";

		GETCAREITEMSTATUS = HEALTH_API_BASE_URL + "pack/carenew/getCareItemStatus";

		getById = API_BASE_URL + "serviceCate/getById";
		
		QUERYFEEBILLBYORDER = API_BASE_URL + "pack/feebill/queryFeeBillByOrder";

		/**  获取图片验证码 */
		GET_IDENTIFYING_CODE = API_BASE_URL + "user/sendCaptcha";
		/**  获取语音验证码 */
		GET_VOICE_CODE = API_BASE_URL + "user/sendVoiceCaptcha";
		/**  图片验证码登录 */
		IDENTIFYING_CODE_LOGIN = API_BASE_URL + "user/loginByCaptcha";
		/**  微信服务检测 */
		GET_WECHAT_STATUS = API_BASE_URL + "user/getWeChatStatus";
		/**  微信登陆  */
		WECHAT_LOGIN = API_BASE_URL + "user/loginByWeChat";
		/**  是否绑定微信  */
		IS_BIND_WECHAT = API_BASE_URL + "user/isBindWechat";

		/**  常见疾病  */
		GET_COMMON_DISEASES = API_BASE_URL + "diseaseType/getCommonDiseases";
		/**  获取机构推荐的医生列表  */
		GET_GROUP_RECOMMENDED = API_BASE_URL + "group/getGroupRecommendedList";

		/**  验证手机号获取短信验证码  */
		SET_PHONE_GET_SMS_CODE = API_BASE_URL + "user/sendSMSCode";
		/**  验证手机号获取语音验证码  */
		SET_PHONE_GET_VOICE_CODE = API_BASE_URL + "user/sendVoiceCode";
		/**  验证验证码  */
		SET_PHONE_VERIFY_CODE = API_BASE_URL + "user/verifyCode";

		/**  推荐医生列表  */
		GET_RECOMMEND_DOCTOR = API_BASE_URL + "recommend/getRecommendDocList";

		/**  积分医生列表  */
		GET_INTEGRAL_DOCTOR = API_BASE_URL + "integralDoctor/getIntegralDoctorList";
		/**  积分医各个积分服务列表  */
		GET_DOCTOR_INTEGRAL_SERVICE = API_BASE_URL + "integralDoctor/getIntegralPackByDoctorId";

		/**  更新手机号  */
		UPDATE_TEL = API_BASE_URL + "user/updateTel";

		/**  验证手机号是否已被注册  */
		USER_EXISTS_USER = API_BASE_URL + "user/existsUser";

		/**  获取医生相关的动态  */
		DOCTOR_DYNAMIC = API_BASE_URL + "dynamic/getPatientRelatedDynamicList";
		/**  机构知识信息  */
		GROUP_KNOWLEDGE = API_BASE_URL + "knowledge/getGroupMedicalKnowledgeList";
		/**  医生知识信息  */
		DOCTOR_KNOWLEDGE = API_BASE_URL + "knowledge/getDoctorMedicalKnowledgeList";
		/**  获取疾病基本信息  */
		SEARCH_DISEASE_BY_ID = API_BASE_URL + "diseaseType/findById";
		/**  选择疾病后获取问诊列表  */
		AUTO_DIAGNOSE_GET_DISEASE_LIST = API_BASE_URL + "autoDiagnose/getDiseaseList";
		/**  查询疾病名称  */
		SEARCH_DISEASE_BY_KEY = API_BASE_URL + "diseaseType/findByKeyword";
		/**  根据疾病查询医生  */
		GET_DOCTOR_BY_DISEASEID = API_BASE_URL + "groupSearch/getDoctorsByDiseaseId";
		/**  缓存被服务用户  */
		CACHEBESERVICEDUSER = API_BASE_URL + "orderSession/cacheBeServicedUser";

		/**  获取医生简介  */
		GET_DOCTOR_INTRO = API_BASE_URL + "doctor/getIntro";
		/**  获取医生动态  */
		DOCTOR_DYNAMIC_LIST_BY_ID = API_BASE_URL + "dynamic/getDoctorDynamicListByDoctorId";
		/**  获取扫二维码加群  */
		WX_QR_SCANNING = API_BASE_URL + "qr/wxQrScanning";
		/**  知识库文章  */
		GET_URL_BY_ID = API_BASE_URL + "knowledge/getUrlById";
		/**  缓存会话消息  */
		CACHE_SEND_MSG = API_BASE_URL + "orderSession/cacheSessionMessageRecord";
		/**  获取附近的医生  */
		GET_NEARBY_DOCTOR = API_BASE_URL + "geoNear/findDoctorByLocation";
		
		/**  条件查询医生列表  */
		SEARCH_DOC_RESULT_LIST = API_BASE_URL + "geoNear/findDoctorByCondition";
		
		// The endpoint assignments read only bases, never each other, so their order among
		// themselves does not change any result.
		SEARCH_CHECKSUGGEST = API_BASE_URL + "base/searchCheckSuggest";
		
		/**  获取医生的所有专科和所有的疾病  */
		GET_ALL_GEODEPTS = API_BASE_URL + "geoNear/getAllGeoDepts";
		
		/**  获取三级医院检验项目  */
		GET_CHECKSUGGEST = API_BASE_URL + "base/getCheckSuggest";
		/**  获取三级医院检验结果图片detail  */
		GET_CHECKITEM_BYCLASSIFY = "careplan/m/careItem/getCheckItemByClassify";


		/**  搜索推荐机构列表  */
		FINDGROUPBYDISEASEIDS = API_BASE_URL + "/groupSearch/findGroupByDiseaseIds";
		/**  搜索推荐医生springboot  */
		GETDOCTORBYDISEASEIDS = API_BASE_URL + "/groupSearch/getDoctorsByDiseaseIds";
		/**  选择病人列表 */
		CHOICE_PATIENT_LIST = API_BASE_URL + "pack/checkIn/getPatientsWithStatus";

		COMMIT_USE_DRUG = API_BASE_URL + "pack/illHistory/addDrugCaseAndSendMsg";

		COMMIT_CHECK_PROJECT = API_BASE_URL + "pack/illHistory/addCheckItemBySelf";

		/**  疾病建议列表  */
		GETDOCRECOMENDDIS = API_BASE_URL + "pack/checkIn/getDocRecomendDis";

		/**  查询疾病名称  */
		SEARCH_DISEASE = API_BASE_URL + "diseaseType/findByName";

		/**  三级联动获取疾病  */
		Get_DISEASE_THREE = API_BASE_URL + "base/getDisease";

		/**  常见疾病  */
		GET_COMMON_DISEASE = API_BASE_URL + "cureRecord/getCommonDisease";

		/**  疾病检索  */
		DISEASELABER_USER_CHECK = API_BASE_URL + "diseaseLaber/user/check";
		DISEASELABER_USER_LABERS = API_BASE_URL + "diseaseLaber/user/labers";

		/**  新项目  */
		ADD_CHECK_ITEM = "careplan/m/careItem/submitCheckItemResult";
		GET_CHECK_BILL = "careplan/m/careItem/checkItemDetail/";
		IS_CHECK_BILL_FINISH = "careplan/m/careItem/isCheckItemFinish";
		// Rebuilt from IP directly rather than from a base. For an https address this keeps
		// ":9002/web/api" even though the other https bases drop their ports.
		MEDIC_RUL = IP + ":9002/web/api";
		MEDIC_RUL_CODE = IP + ":9002/";
	}

	/**
	 * Switches every IP-derived value to a new server. The fields are updated one at a time
	 * without locking, so other code should not read them until the call returns. A null argument
	 * sets IP and the XMPP fields to null, then throws NullPointerException from the https test
	 * before any base changes.
	 */
	public static void changeIp(String ip) {
		IP = ip;
		// Chained assignment: both XMPP fields get the whole argument, scheme included.
		XMPP_HOST = XMPP_DOMAIN = ip;

		// Called after IP is written because changeNetType reads the field for every environment
		// test and concatenation.
		changeNetType(ip);
	}
}
