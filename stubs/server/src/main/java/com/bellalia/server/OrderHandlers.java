// Part of the stand-in for the app's backend: the order and payment jobs (E1-E11). Orders of a
// doctor's pack ("packs") or of a service package ("servicePackages") are made unpaid; WeChat Pay is
// a stand-in that never pays, so the server completes only an order that coupons ("coupons") and
// health beans ("beanRecords", 1 bean = 1 cent) cover whole, and then makes the order's chat.
package com.bellalia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderHandlers {

    static final int UNPAID = 0, ONGOING = 1, DONE = 2, CANCELLED = 3;
    static final long DAY = 24 * 3600 * 1000L;

    void register(Routes r) {
        // E1-E4 choose a patient, make an order
        r.on(this::patients, "member-manage/diseaseLabelAuth/allPatients");
        r.on(this::lastPatient, "order/session/lastPatient");
        r.on(this::notCompleteOrder, "order/session/getNotCompleteOrder2");
        r.on(c -> names(c.store.all("drugIllDescTags")), "order/drugIllDescTags");
        r.on(c -> names(c.store.filter("illDescs", d -> d.getString("userId").equals(c.needUser().getString("id")))),
                "order/disease/getAllHistoryIllDesc");
        r.on(this::createOrder, "order/createOrder");
        r.on(c -> {
            boolean union = "1".equals(c.str("type"));
            JSONObject key = c.store.need(union ? "unions" : "doctors", c.str("keyId"), "未找到");
            List<JSONObject> labels = new ArrayList<>();
            for (JSONObject u : c.store.all("unions")) {
                if (union ? u != key : !unionIdsOf(key).contains(u.getString("id"))) continue;
                JSONObject label = new JSONObject();
                label.put("diseaseId", u.getString("diseaseId"));
                label.put("diseaseName", c.store.need("diseases", u.getString("diseaseId"), "").getString("name"));
                labels.add(label);
            }
            JSONObject data = new JSONObject();
            data.put("name", key.getString("name"));
            data.put("labels", labels);
            return data;
        }, "member-manage/diseaseLabelAuth/getDiseaseLabelByKey");
        r.on(c -> packView(c.store, c.store.need("packs", c.str("packId"), "服务不存在")), "pack/getPackById");
        r.on(c -> {
            JSONObject pack = findPack(c.store, c.str("doctorId"), c.str("unionId"), c.num("packType", 2));
            return pack == null ? null : packView(c.store, pack);
        }, "pack/getPack");
        // the doctor's pack of a type in any union (no type: 图文咨询), whose union the order goes to
        r.on(c -> {
            JSONObject pack = findPack(c.store, c.need("doctorId", "doctorId is empty"), null, c.num("packType", 1));
            return pack == null ? null : packView(c.store, pack);
        }, "pack/union/getDoctorUnionPack");
        // E11 the extra services ("extPacks") of the doctor's health-care pack, offered in its chat
        r.on(c -> {
            JSONObject pack = findPack(c.store, c.need("doctorId", "doctorId is empty"), c.str("unionId"), c.num("packType", 2));
            if (pack == null) return null;
            JSONObject data = new JSONObject(true);
            data.put("doctor", doctorItem(c.store, c.store.need("doctors", pack.getString("doctorId"), "医生不存在")));
            data.put("extPacks", c.store.filter("extPacks", e -> pack.getString("id").equals(e.getString("packId"))));
            return data;
        }, "pack/getExtPacks");
        r.on(this::createExtOrder, "order/session/ext/createOrder");
        r.on(this::featurePage, "pack/v2/features/doctorServicePage/all", "pack/guest/v2/features/doctorServicePage/all");
        r.on(c -> packDoctors(c, c.num("packType", 2)), "pack/stat/findUnionPackDoctors", "pack/guest/stat/findUnionPackDoctors");
        r.on(c -> packDoctors(c, 9), "pack/getRenewalDrugPackDoctorList", "pack/guest/getRenewalDrugPackDoctorList");
        r.on(c -> Reply.page(searchDoctors(c), c.num("pageIndex", 0), c.num("pageSize", 15), false),
                "pack/base/searchDoctors", "pack/guest/base/searchDoctors");
        r.on(this::areas, "pack/base/getAllArea", "pack/guest/base/getAllArea");
        r.on(c -> levels(c.store.all("depts")), "pack/base/getAllDept", "pack/guest/base/getAllDept");
        r.on(c -> levels(c.store.all("diseases")), "pack/base/getAllDiseaseType", "pack/guest/base/getAllDiseaseType");

        // E5 pay, E6 my orders
        r.on(this::createPreOrder, "order/pay/createPreOrder");
        r.on(c -> orderView(c.store, myOrder(c)), "order/detail");
        r.on(c -> {
            String me = c.needUser().getString("id");
            List<JSONObject> mine = c.store.filter("orders", o -> me.equals(o.getString("userId")));
            mine.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject o : mine) views.add(orderView(c.store, o));
            return Reply.page(views, c.num("pageIndex", 0), c.num("pageSize", 20), false);
        }, "order/patientOrderList");
        r.on(this::progressServices, "order/session/myProgressOrderList");
        r.on(c -> {
            JSONObject order = myOrder(c);
            if (order.getIntValue("status") != UNPAID) throw new Fail("订单已支付，不能取消");
            order.put("status", CANCELLED);
            order.put("payStatus", 0);
            order.put("cancelTime", System.currentTimeMillis());
            return true;
        }, "order/cancelOrder");

        // E5, E8 coupons
        r.on(c -> {
            List<JSONObject> usable = usableCoupons(c);
            usable.sort(Comparator.comparingInt((JSONObject k) -> k.getIntValue("price")).reversed());
            return usable.isEmpty() ? null : usable.get(0);
        }, "discount-coupon/couponRecord/getOneCanUseCoupon");
        r.on(this::usableCoupons, "discount-coupon/couponRecord/getUnUseList");
        // the home's coupon badge: the user's latest usable coupon; the main screen's dialog: a usable experience coupon
        r.on(c -> latestCoupon(c, false), "discount-coupon/couponRecord/getLatestCanUseCouponByUserId");
        r.on(c -> latestCoupon(c, true), "discount-coupon/couponRecord/getOneCanUseCouponByUserId");
        // the Me page has seen its new coupons (no red dots are kept)
        r.on(c -> null, "todo/reddot/reduce");
        r.on(c -> {
            int[] counts = new int[3];
            for (JSONObject k : myCoupons(c)) counts[couponStatus(k)]++;
            JSONObject data = new JSONObject(true);
            data.put("unUseCount", counts[0]);
            data.put("usedCount", counts[1]);
            data.put("overdueCount", counts[2]);
            return data;
        }, "discount-coupon/couponRecord/getStatusCount");
        r.on(c -> {
            int status = c.num("status", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject k : myCoupons(c)) if (couponStatus(k) == status) list.add(couponView(k));
            return list;
        }, "discount-coupon/couponRecord/getListByStatus");

        // E5, E8, E9 health beans
        r.on(c -> {
            JSONObject data = new JSONObject();
            data.put("balance", String.valueOf(balance(c.store, c.needUser().getString("id"))));
            return data;
        }, "healthybeans/info");
        r.on(c -> {
            int balance = balance(c.store, c.needUser().getString("id"));
            int usable = Math.max(0, Math.min(balance, c.num("amount", 0)));
            JSONObject data = new JSONObject(true);
            data.put("healthBean", String.valueOf(usable));
            data.put("rmb", String.valueOf(usable));
            data.put("balance", String.valueOf(balance));
            return data;
        }, "healthybeans/deduction");
        r.on(c -> {
            String me = c.needUser().getString("id");
            List<JSONObject> mine = c.store.filter("beanRecords", b -> me.equals(b.getString("userId")));
            mine.sort(Comparator.comparingLong((JSONObject b) -> b.getLongValue("createTime")).reversed());
            return Reply.page(mine, Integer.parseInt(c.var("page")), Integer.parseInt(c.var("size")), true);
        }, "healthybeans/record/{page}/{size}");
        r.on(this::topUp, "healthybeans/wx/payCoin");
        r.on(this::reward, "dap-basepost/reward/pay");
        r.on(this::beanTasks, "patient-activity/healthybeansource/beansTaskList", "patient-activity/guest/beansTaskList");
        r.on(c -> {
            JSONObject invite = c.store.find("beanTasks", t -> "7".equals(t.getString("sourceType")));
            return invite == null ? null : task(c, invite);
        }, "patient-activity/healthybeansource/inviteRegister", "patient-activity/guest/inviteRegister");

        // E4, E7, E11 service packages and their use
        r.on(c -> Reply.page(servicePackages(c, p -> unionIdsOf(p).contains(c.str("unionId"))), c.num("pageIndex", 0), c.num("pageSize", 20), false),
                "service-package/servicePackage/patient/getUnionServicePackageList", "service-package/guest/servicePackage/getUnionServicePackageList");
        r.on(c -> Reply.page(servicePackages(c, p -> p.getString("doctorId").equals(c.str("doctorId"))), c.num("pageIndex", 0), c.num("pageSize", 20), false),
                "service-package/servicePackage/patient/getDoctorServicePackageList");
        r.on(c -> Reply.page(servicePackages(c, p -> true), c.num("pageIndex", 0), c.num("pageSize", 20), false),
                "service-package/servicePackage/patient/getDoctorServicePackageListForSearch", "service-package/guest/servicePackage/getDoctorServicePackageListForSearch");
        r.on(c -> servicePackageView(c.store, c.store.need("servicePackages", c.str("packageId"), "服务包不存在")),
                "service-package/servicePackage/patient/getServicePackageById");
        r.on(c -> {
            JSONObject doctor = c.store.need("doctors", c.str("doctorId"), "医生不存在");
            JSONObject data = new JSONObject();
            data.put("assistantHelp", doctor.getString("assistantUserId") == null ? 0 : 1);
            data.put("userId", doctor.getString("assistantUserId"));
            return data;
        }, "service-package/servicePackage/getDoctorAssistant");
        r.on(this::servicePackOrder, "service-package/servicePackage/patient/getOrderByPayOrderId");
        r.on(this::autoReply, "service-package/servicePackage/autoReply");
        r.on(c -> billStatus(c.store, c.need("sourceId", "sourceId is empty"), c.num("sourceType", 1)),
                "service-package/diagnoseBill/patient/getBillStatusBySourceId");
        r.on(this::addDiagnoseBill, "service-package/diagnoseBill/patient/addDiagnoseBill");
        // E10 medical profile (a record handed to the doctor of an order), union verification
        r.on(c -> {
            String id = c.need("idCard", "请输入身份证号");
            if (!id.matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
            return "true";
        }, "medicalrecord/patientRecord/checkIDCard");
        r.on(this::createRecord, "medicalrecord/patientRecord/createRecord");
        r.on(c -> {
            JSONObject record = c.store.find("patientRecords", p -> String.valueOf(c.str("orderId")).equals(p.getString("orderId")));
            if (record == null) return null;
            JSONObject data = new JSONObject();
            data.put("recordId", record.getString("id"));
            data.put("type", record.getIntValue("status") == 1 || record.getIntValue("status") == 4 ? 1 : 2);
            return data;
        }, "medicalrecord/patientRecord/isExists");
        r.on(this::recordInfo, "medicalrecord/patientRecord/getPatientRecordInfo");
        r.on(c -> {
            String me = c.needUser().getString("id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : c.store.filter("patientRecords", p -> me.equals(p.getString("userId")))) {
                JSONObject v = new JSONObject(true);
                v.put("recordId", p.getString("id"));
                v.put("status", String.valueOf(p.getIntValue("status")));
                v.put("createTime", p.getLongValue("createTime"));
                v.put("submitTime", p.getLongValue("submitTime"));
                v.put("doctorName", p.getString("doctorName"));
                v.put("imgs", p.get("illnessImages"));
                list.add(v);
            }
            return list;
        }, "medicalrecord/patientRecord/getPatientRecordList");
        r.on(this::submitAuth, "member-manage/diseaseLabelAuth/submitAuth");
        r.on(c -> {
            return c.store.find("medicalRecords", m -> m.getString("patientId").equals(c.var("patientId")) && m.getBooleanValue("isDefault"));
        }, "medicalrecord/base/default/medicalrecord/{patientId}");
        // the patient's records, to pick the one an order goes with
        r.on(c -> {
            String patientId = c.need("patientId", "请选择就诊人");
            c.needUser();
            return Reply.page(c.store.filter("medicalRecords", m -> patientId.equals(m.getString("patientId"))),
                    c.num("pageIndex", 0), c.num("pageSize", 10), false);
        }, "medicalrecord/base/getMedicalRecordList");
    }

    // ---- medical profiles, verification ----

    /** A profile for the doctor of an order: it waits to be received (2); sending one again replaces the one not yet received. */
    private Object createRecord(Call c) {
        JSONObject user = c.needUser();
        JSONObject base = c.params.getJSONObject("patientBaseInfo");
        if (base == null || base.getString("name") == null) throw new Fail("请填写患者信息");
        JSONObject record = c.params.getString("id") == null || c.params.getString("id").isEmpty() ? null : myRecord(c, c.params.getString("id"));
        if (record != null && record.getIntValue("status") == 3) throw new Fail("档案已被医生接收，不能修改");
        if (record == null) record = new JSONObject(true);
        record.putAll(c.params);
        record.remove("access_token");
        record.remove("access-token");
        record.remove("device");
        record.put("userId", user.getString("id"));
        JSONObject order = c.store.get("orders", c.str("orderId"));
        if (order != null) {
            JSONObject doctor = c.store.need("doctors", order.getString("doctorId"), "医生不存在");
            record.put("doctorId", doctor.getString("id"));
            record.put("doctorName", doctor.getString("name"));
            record.put("groupId", order.getString("imGroupId"));
            // the order's chat shows the profile as sent, waiting for the doctor (recordStatus 2)
            JSONObject group = c.store.get("imGroups", order.getString("imGroupId"));
            if (group != null) {
                JSONObject param = com.alibaba.fastjson.JSON.parseObject(group.getString("param"));
                param.put("recordStatus", 2);
                group.put("param", param);
                group.put("updateStamp", Im.stamp());
            }
        }
        record.put("status", 2);
        record.put("submitTime", System.currentTimeMillis());
        if (record.getString("id") == null || record.getString("id").isEmpty()) {
            record.remove("id");
            c.store.add("patientRecords", record);
        }
        return record.getString("id");
    }

    /** A profile by its id (type 1), or the one for an order (type 2): before there is one, a new profile of the order's patient. */
    private Object recordInfo(Call c) {
        String target = c.need("targetId", "targetId is empty");
        if ("1".equals(c.str("type"))) return myRecord(c, target);
        JSONObject record = c.store.find("patientRecords", p -> target.equals(p.getString("orderId")));
        if (record != null) return myRecord(c, record.getString("id"));
        c.params.put("orderId", target);
        JSONObject order = myOrder(c);
        JSONObject user = c.needUser();
        JSONObject base = new JSONObject(true);
        base.put("id", order.getString("patientId"));
        base.put("name", user.getString("name"));
        base.put("sex", user.getString("sex"));
        base.put("birthday", user.getString("birthday"));
        base.put("telephone", user.getString("telephone"));
        base.put("province", user.getString("province"));
        base.put("city", user.getString("city"));
        base.put("relatedType", "0");
        JSONObject fresh = new JSONObject(true);
        fresh.put("orderId", target);
        fresh.put("status", 1);
        fresh.put("patientBaseInfo", base);
        return fresh;
    }

    private static JSONObject myRecord(Call c, String id) {
        JSONObject record = c.store.need("patientRecords", id, "档案不存在");
        if (!record.getString("userId").equals(c.needUser().getString("id"))) throw new Fail("档案不存在");
        return record;
    }

    /** The patient asks a union (or a doctor) to verify them with their medical record: the request waits for review (0). */
    private Object submitAuth(Call c) {
        JSONObject user = c.needUser();
        String patientId = c.need("patientId", "请选择就诊人");
        if (!patientId.equals(user.getString("id"))) throw new Fail("就诊人不存在");
        String idNumber = c.need("idNumber", "身份证号不能为空！");
        if (idNumber.length() != 15 && idNumber.length() != 18) throw new Fail("请输入合法的身份证号！");
        if (c.store.get("medicalRecords", c.str("caseId")) == null) throw new Fail("请新建病历！");
        JSONObject auth = auth(c.store, patientId, c.str("unionId"), c.str("doctorId"));
        if (auth != null && auth.getIntValue("authStatus") != 2) throw new Fail(auth.getIntValue("authStatus") == 0 ? "已提交认证，请等待审核" : "已认证通过");
        auth = new JSONObject(true);
        for (String k : new String[]{"caseId", "doctorId", "idNumber", "patientId", "patientName", "remark", "unionId", "sourceId", "sourceType"})
            auth.put(k, c.params.get(k));
        auth.put("userId", user.getString("id"));
        auth.put("authStatus", 0);
        auth.put("submitTime", System.currentTimeMillis());
        c.store.add("diseaseLabelAuths", auth);
        return true;
    }

    /** The latest verification of the patient by the union (or, without one, the doctor). */
    static JSONObject auth(Store s, String patientId, String unionId, String doctorId) {
        boolean union = unionId != null && !unionId.isEmpty();
        JSONObject last = null;
        for (JSONObject a : s.all("diseaseLabelAuths")) {
            if (patientId.equals(a.getString("patientId")) && (union ? unionId.equals(a.getString("unionId"))
                    : String.valueOf(doctorId).equals(a.getString("doctorId")) && (a.getString("unionId") == null || a.getString("unionId").isEmpty())))
                last = a;
        }
        return last;
    }

    // ---- patients ----

    /** The user as a patient of their own orders (relatedType 0). */
    static JSONObject selfPatient(JSONObject user) {
        JSONObject p = new JSONObject(true);
        p.put("id", user.getString("id"));
        p.put("userId", user.getIntValue("id"));
        p.put("name", user.getString("name"));
        p.put("sex", user.getIntValue("sex"));
        p.put("telephone", user.getString("telephone"));
        p.put("headPicFileName", user.getString("headPicFileName"));
        p.put("headPic", user.getString("headPicFileName"));
        p.put("idnum", user.getString("idnum"));
        p.put("idNum", user.getString("idnum"));
        p.put("relatedType", 0);
        long birthday = user.getLongValue("birthday");
        if (birthday != 0) p.put("age", String.valueOf((System.currentTimeMillis() - birthday) / (365 * DAY)));
        return p;
    }

    /** The patients of the user, with their verification by the union (type 1) or doctor (type 2) asked about. */
    private Object patients(Call c) {
        JSONObject p = selfPatient(c.needUser());
        String target = c.str("targetId");
        JSONObject auth = target == null ? null : "1".equals(c.str("type")) ? auth(c.store, p.getString("id"), target, null) : auth(c.store, p.getString("id"), null, target);
        p.put("authStatus", auth == null ? 3 : auth.getIntValue("authStatus"));
        if (auth != null) {
            p.put("authId", auth.getString("id"));
            p.put("submitTime", auth.getLongValue("submitTime"));
        }
        return List.of(p);
    }

    /** The patient of the user's last order; the user themself before any order. */
    private Object lastPatient(Call c) {
        return selfPatient(c.needUser());
    }

    private static List<String> names(List<JSONObject> records) {
        List<String> names = new ArrayList<>();
        for (JSONObject o : records) names.add(o.getString("name"));
        return names;
    }

    // ---- orders ----

    /** The open order (unpaid or ongoing) of this patient, doctor and kind, newest first. */
    private Object notCompleteOrder(Call c) {
        String me = c.needUser().getString("id");
        int type = c.num("orderType", 0);
        JSONObject found = null;
        for (JSONObject o : c.store.all("orders")) {
            if (me.equals(o.getString("userId")) && String.valueOf(o.getString("patientId")).equals(c.str("patientId"))
                    && String.valueOf(o.getString("doctorId")).equals(c.str("doctorId")) && o.getIntValue("orderType") == type
                    && o.getIntValue("status") <= ONGOING) found = o;
        }
        if (found == null) return null;
        JSONObject state = new JSONObject(true);
        state.put("orderId", found.getString("id"));
        state.put("orderType", type);
        state.put("status", found.getIntValue("status"));
        state.put("imGroupId", found.getString("imGroupId"));
        return state;
    }

    static JSONObject findPack(Store s, String doctorId, String unionId, int packType) {
        return s.find("packs", p -> p.getString("doctorId").equals(doctorId) && p.getIntValue("packType") == packType
                && (unionId == null || unionId.isEmpty() || unionId.equals(p.getString("unionId"))));
    }

    private Object createOrder(Call c) {
        JSONObject user = c.needUser();
        int type = c.num("orderType", 0);
        String patientId = c.need("patientId", "请选择就诊人");
        if (!patientId.equals(user.getString("id"))) throw new Fail("就诊人不存在");
        JSONObject order = new JSONObject(true);
        int price;
        if (type == 6) {
            JSONObject sp = c.store.need("servicePackages", c.str("packId"), "服务包不存在");
            price = sp.getIntValue("sellingPrice");
            order.put("description", sp.getString("packageName"));
            order.put("doctorId", sp.getString("doctorId"));
            order.put("goodsUnit", "份");
        } else {
            String packId = c.str("packId");
            JSONObject pack = packId == null || packId.isEmpty() ? findPack(c.store, c.str("doctorId"), c.str("unionId"), type)
                    : c.store.get("packs", packId);
            if (pack == null || pack.getIntValue("packType") != type) throw new Fail("医生未开通该服务");
            price = pack.getIntValue("price");
            order.put("description", pack.getString("name"));
            order.put("doctorId", pack.getString("doctorId"));
            order.put("goodsUnit", "次");
            c.params.put("packId", pack.getString("id"));
            c.params.put("unionId", c.str("unionId", pack.getString("unionId")));
        }
        String id = c.store.newId();
        order.put("id", id);
        order.put("number", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("userId", user.getString("id"));
        order.put("userName", user.getString("name"));
        order.put("patientId", patientId);
        order.put("orderType", type);
        order.put("packId", c.str("packId"));
        order.put("unionId", c.str("unionId"));
        order.put("referrerId", c.str("referrerId"));
        order.put("price", price);
        order.put("qty", 1);
        order.put("totalAmount", price);
        order.put("needPay", price);
        order.put("payment", 0);
        order.put("status", UNPAID);
        order.put("payType", -1);
        for (String k : new String[]{"illDesc", "illCaseId", "diseaseInfo", "addDrugContent", "authInfo"}) order.put(k, c.params.get(k));
        c.store.add("orders", order);
        order.put("payDeadline", order.getLongValue("createTime") + DAY);
        if (c.str("illDesc") != null && !c.str("illDesc").isEmpty()) {
            JSONObject desc = new JSONObject();
            desc.put("userId", user.getString("id"));
            desc.put("name", c.str("illDesc"));
            c.store.add("illDescs", desc);
        }
        JSONObject data = new JSONObject();
        data.put("orderId", id);
        data.put("price", String.valueOf(price));
        return data;
    }

    /** An extra service of a health-care order (orderType 7), at its ext pack's price: unpaid until bought. */
    private Object createExtOrder(Call c) {
        c.params.put("orderId", c.str("srcOrderId"));
        JSONObject src = myOrder(c);
        if (src.getIntValue("status") != ONGOING) throw new Fail("服务已结束");
        int extType = c.num("extType", 0);
        JSONObject ext = c.store.find("extPacks", e -> e.getString("packId").equals(src.getString("packId")) && e.getIntValue("extType") == extType);
        if (ext == null) throw new Fail("医生未开通该服务");
        JSONObject order = (JSONObject) src.clone();
        for (String k : new String[]{"imGroupId", "payTime", "createTime", "couponRecordId", "serviceItems"}) order.remove(k);
        String id = c.store.newId();
        order.put("id", id);
        order.put("number", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("orderType", 7);
        order.put("srcOrderId", src.getString("id"));
        order.put("extType", extType);
        order.put("description", ext.getString("name"));
        order.put("goodsUnit", "次");
        for (String k : new String[]{"price", "totalAmount", "needPay"}) order.put(k, ext.getIntValue("price"));
        order.put("payment", 0);
        order.put("payStatus", 4);
        order.put("status", UNPAID);
        order.put("payType", -1);
        c.store.add("orders", order);
        order.put("payDeadline", order.getLongValue("createTime") + DAY);
        return orderView(c.store, order);
    }

    /** The user's services in progress: their consultation chats still open (bizStatus 1), the latest paid first. */
    private Object progressServices(Call c) {
        String me = c.needUser().getString("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : c.store.filter("imGroups", g -> "1_3".equals(g.getString("bizType")) && g.getIntValue("bizStatus") == 1
                && Im.members(g).contains(me))) {
            JSONObject param = com.alibaba.fastjson.JSON.parseObject(g.getString("param"));
            JSONObject doctor = c.store.need("doctors", param.getString("doctorId"), "医生不存在");
            JSONObject order = c.store.get("orders", param.getString("orderId"));
            JSONObject pack = findPack(c.store, doctor.getString("id"), param.getString("unionId"), param.getIntValue("orderType"));
            String service = order != null ? order.getString("description") : pack != null ? pack.getString("name") : g.getString("name");
            JSONObject v = new JSONObject(true);
            for (String k : new String[]{"orderId", "orderType", "doctorId", "unionId", "patientId"}) v.put(k, param.getString(k));
            v.put("imGroupId", g.getString("id"));
            v.put("number", order == null ? null : order.getString("number"));
            v.put("packId", order == null ? null : order.getString("packId"));
            v.put("status", String.valueOf(g.getIntValue("bizStatus")));
            v.put("title", doctor.getString("title"));
            v.put("doctorName", doctor.getString("name"));
            v.put("department", doctor.getString("dept"));
            v.put("doctorHeadPic", doctor.getString("headPic"));
            v.put("remark", service);
            v.put("remindRemark", "您的" + service + "服务正在进行中，可随时在会话中与医生沟通。");
            v.put("payTime", param.getLongValue("payTime"));
            rows.add(v);
        }
        rows.sort(Comparator.comparingLong((JSONObject v) -> v.getLongValue("payTime")).reversed());
        return rows;
    }

    private static JSONObject myOrder(Call c) {
        JSONObject order = c.store.need("orders", c.need("orderId", "orderId is empty"), "订单不存在");
        if (!order.getString("userId").equals(c.needUser().getString("id"))) throw new Fail("订单不存在");
        return order;
    }

    static JSONObject orderView(Store s, JSONObject order) {
        JSONObject v = (JSONObject) order.clone();
        v.put("bizId", order.getString("packId"));
        v.put("healthybean", String.valueOf(order.getIntValue("healthybean")));
        v.put("createTime", String.valueOf(order.getLongValue("createTime")));
        v.put("payDeadline", String.valueOf(order.getLongValue("payDeadline")));
        return v;
    }

    /**
     * Pays the order with the coupon and beans chosen: what they don't cover goes to WeChat Pay
     * (a stand-in that never pays, so the order stays unpaid); an order they cover whole is paid
     * here, the beans and the coupon are spent and the order's chat is made.
     */
    private Object createPreOrder(Call c) {
        JSONObject user = c.needUser();
        JSONObject order = myOrder(c);
        if (order.getIntValue("status") != UNPAID) throw new Fail("订单状态已改变，请刷新");
        int total = order.getIntValue("totalAmount");
        int due = total, couponPrice = 0;
        JSONObject coupon = null;
        String couponId = c.str("couponRecordId");
        if (couponId != null && !couponId.isEmpty()) {
            coupon = c.store.get("coupons", couponId);
            if (coupon == null || !usable(coupon, user.getString("id"), order.getString("doctorId"), order.getString("unionId"), order.getIntValue("orderType")))
                throw new Fail("优惠券不可用");
            int value = coupon.getIntValue("price");
            due = coupon.getIntValue("couponType") == 1 ? Math.min(value, total) : Math.max(0, total - value);
            couponPrice = total - due;
        }
        int beans = c.num("healthybean", 0);
        if (beans < 0 || beans > balance(c.store, user.getString("id"))) throw new Fail("健康豆余额不足");
        int deduction = Math.min(beans, due);
        order.put("couponRecordId", coupon == null ? null : coupon.getString("id"));
        order.put("couponPrice", couponPrice);
        order.put("couponType", coupon == null ? 0 : coupon.getIntValue("couponType"));
        order.put("healthybean", deduction);
        order.put("deduction", deduction);
        order.put("needPay", due - deduction);
        order.put("payStatus", 4);
        JSONObject data = new JSONObject(true);
        if (due - deduction > 0) {
            // WeChat Pay: the app hands this to WeChat; the order is paid only when WeChat says so
            String prepayId = "wx" + order.getString("id") + System.currentTimeMillis();
            order.put("prepayId", prepayId);
            data.put("appid", "wx-stand-in");
            data.put("partnerid", "stand-in");
            data.put("prepayid", prepayId);
            data.put("noncestr", Long.toHexString(prepayId.hashCode()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("packageValue", "Sign=WXPay");
            // The sign here is the hex of a Java String hashCode of the prepay id and the amount
            // due. WeChat Pay's app payment instead signs the request's fields (appid, partnerid,
            // prepayid, package, noncestr, timestamp) with the merchant's key, and checks that
            // signature before any payment starts.
            data.put("sign", Integer.toHexString((prepayId + order.getIntValue("needPay")).hashCode()));
            data.put("noPay", false);
            return data;
        }
        if (deduction > 0) addBeans(c.store, user.getString("id"), -deduction, "购买" + order.getString("description"), order.getString("number"));
        if (coupon != null) {
            coupon.put("useStatus", 1);
            coupon.put("useTime", System.currentTimeMillis());
        }
        order.put("payType", 0);
        order.put("payStatus", 0);
        start(c.store, order, user);
        data.put("noPay", true);
        return data;
    }

    /** A paid order starts: its service begins and its chat is made between the patient and the doctor. */
    static void start(Store s, JSONObject order, JSONObject user) {
        long now = System.currentTimeMillis();
        order.put("status", ONGOING);
        order.put("payTime", now);
        JSONObject doctor = s.need("doctors", order.getString("doctorId"), "医生不存在");
        if (order.getIntValue("orderType") == 6) {
            JSONArray items = new JSONArray();
            for (Object o : s.need("servicePackages", order.getString("packId"), "服务包不存在").getJSONArray("serviceContents")) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("id", s.newId());
                item.put("servicePackageOrderId", order.getString("id"));
                item.put("completeTimes", 0);
                items.add(item);
            }
            order.put("serviceItems", items);
        }
        JSONObject group = Im.createGroup(s, doctor.getString("name") + "·" + order.getString("description"), "1_3",
                Arrays.asList(user.getString("id"), doctor.getString("userId")));
        JSONObject param = new JSONObject(true);
        param.put("orderId", order.getString("id"));
        param.put("orderType", order.getIntValue("orderType"));
        param.put("packType", order.getIntValue("orderType"));
        param.put("doctorId", order.getString("doctorId"));
        param.put("unionId", order.getString("unionId"));
        param.put("patientId", order.getString("patientId"));
        param.put("patientName", order.getString("userName"));
        param.put("patientUserId", user.getString("id"));
        param.put("userId", user.getString("id"));
        param.put("illCaseId", order.getString("illCaseId"));
        // the patient is the buyer themself, not a family member with an account of their own
        param.put("familyUserId", "");
        // a health-care order's chat asks for the patient's profile until one is sent (recordStatus 1)
        if (order.getIntValue("orderType") == 2) param.put("recordStatus", 1);
        param.put("leftAskTimes", -1);
        param.put("payTime", now);
        param.put("serviceBeginTime", now);
        param.put("sourceType", order.getIntValue("orderType") == 6 ? 2 : 1);
        group.put("param", param.toJSONString());
        group.put("bizStatus", 1);
        order.put("imGroupId", group.getString("id"));
    }

    /** The doctor as the sender of a message (a doctor without an account of their own is sent as their record says). */
    static JSONObject doctorUser(Store s, JSONObject doctor) {
        JSONObject user = s.get("users", doctor.getString("userId"));
        if (user != null) return user;
        user = new JSONObject();
        user.put("id", doctor.getString("userId"));
        user.put("name", doctor.getString("name"));
        user.put("headPicFileName", doctor.getString("headPic"));
        user.put("userType", 3);
        return user;
    }

    // ---- packs and doctors ----

    static JSONObject doctorItem(Store s, JSONObject doctor) {
        JSONObject d = new JSONObject(true);
        d.put("id", doctor.getString("id"));
        d.put("userId", doctor.getString("userId"));
        d.put("doctorId", doctor.getString("id"));
        d.put("name", doctor.getString("name"));
        d.put("title", doctor.getString("title"));
        d.put("headPic", doctor.getString("headPic"));
        d.put("headPicFileName", doctor.getString("headPic"));
        d.put("hospital", doctor.getString("hospital"));
        d.put("hospitalName", doctor.getString("hospital"));
        d.put("department", doctor.getString("dept"));
        d.put("departments", doctor.getString("dept"));
        d.put("deptId", doctor.getString("deptId"));
        d.put("skill", doctor.getString("skill"));
        return d;
    }

    static JSONObject packView(Store s, JSONObject pack) {
        JSONObject v = (JSONObject) pack.clone();
        JSONObject doctor = s.need("doctors", pack.getString("doctorId"), "医生不存在");
        JSONObject union = s.get("unions", pack.getString("unionId"));
        v.put("packName", pack.getString("name"));
        v.put("name", doctor.getString("name"));
        v.put("doctorName", doctor.getString("name"));
        v.put("userId", doctor.getString("userId"));
        v.put("price", String.valueOf(pack.getIntValue("price")));
        v.put("unionName", union == null ? "" : union.getString("name"));
        v.put("open", !pack.containsKey("open") || pack.getBooleanValue("open"));
        JSONObject member = new JSONObject(true);
        member.put("doctorId", doctor.getString("id"));
        member.put("packId", pack.getString("id"));
        member.put("docInfo", doctorItem(s, doctor));
        v.put("members", List.of(member));
        return v;
    }

    /** Doctors with a pack of this type (in the union asked for), as the service lists show them. */
    private List<JSONObject> doctorsWithPack(Call c, int packType) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pack : c.store.all("packs")) {
            if (pack.getIntValue("packType") != packType) continue;
            String unionId = c.str("unionId");
            if (unionId != null && !unionId.isEmpty() && !unionId.equals(pack.getString("unionId"))) continue;
            JSONObject doctor = c.store.get("doctors", pack.getString("doctorId"));
            String dept = c.str("deptId"), area = c.str("area"), disease = c.str("diseaseType");
            if (doctor == null || (dept != null && !dept.isEmpty() && !dept.equals(doctor.getString("deptId")))
                    || !UnionHandlers.inArea(c.store, doctor, area)
                    || (disease != null && !disease.isEmpty() && !disease.equals(c.store.need("unions", pack.getString("unionId"), "").getString("diseaseId"))))
                continue;
            JSONObject row = doctorItem(c.store, doctor);
            row.put("packId", pack.getString("id"));
            row.put("packType", packType);
            for (String price : new String[]{"price", "price1", "price2"}) row.put(price, String.valueOf(pack.getIntValue("price")));
            row.put("unionId", pack.getString("unionId"));
            row.put("unionName", c.store.need("unions", pack.getString("unionId"), "").getString("name"));
            rows.add(row);
        }
        return rows;
    }

    /** The doctors with a pack whose name, department, hospital or diseases (skill) hold keyWord. */
    private List<JSONObject> searchDoctors(Call c) {
        String word = c.str("keyWord", "");
        List<JSONObject> rows = doctorsWithPack(c, c.num("packType", 2));
        rows.removeIf(d -> List.of("name", "department", "hospital", "skill").stream().noneMatch(k -> String.valueOf(d.getString(k)).contains(word)));
        return rows;
    }

    private Object packDoctors(Call c, int packType) {
        return Reply.page(doctorsWithPack(c, packType), c.num("pageIndex", 0), c.num("pageSize", 15), false).get("pageData");
    }

    private Object featurePage(Call c) {
        JSONObject tag = new JSONObject(true);
        tag.put("title", "全部");
        tag.put("doctors", doctorsWithPack(c, 2));
        JSONObject data = new JSONObject(true);
        data.put("link", "{server}/patientWechat/web/h5/healthCare.html");
        data.put("introduction", "医生为您制定长期的健康关怀计划：随访、复查提醒和用药指导。");
        data.put("doctorTags", List.of(tag));
        return data;
    }

    /**
     * The area drop-down's two columns: 全国 (its one child 全国, where the screen puts the located
     * city), then each province with its cities. A value is the words the tab shows and the doctor
     * lists filter by; 全国's is empty.
     */
    private Object areas(Call c) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject all = areaVo(0, "全国", "");
        all.put("children", new ArrayList<>(List.of(areaVo(0, "全国", ""))));
        list.add(all);
        for (JSONObject a : c.store.filter("areas", p -> "0".equals(p.getString("pcode")))) {
            JSONObject v = areaVo(a.getIntValue("id"), a.getString("name"), a.getString("name"));
            List<JSONObject> cities = new ArrayList<>();
            for (JSONObject city : c.store.filter("areas", p -> a.getString("id").equals(p.getString("pcode")))) {
                cities.add(areaVo(city.getIntValue("id"), city.getString("name"), city.getString("name")));
            }
            v.put("children", cities);
            list.add(v);
        }
        return list;
    }

    private static JSONObject areaVo(int code, String name, String value) {
        JSONObject v = new JSONObject(true);
        v.put("code", code);
        v.put("name", name);
        v.put("value", value);
        return v;
    }

    private static List<JSONObject> levels(List<JSONObject> records) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : records) {
            JSONObject v = new JSONObject(true);
            v.put("id", o.getString("id"));
            v.put("deptId", o.getString("id"));
            v.put("name", o.getString("name"));
            v.put("isLeaf", 1);
            list.add(v);
        }
        return list;
    }

    // ---- coupons ----

    private static List<JSONObject> myCoupons(Call c) {
        String me = c.needUser().getString("id");
        return c.store.filter("coupons", k -> me.equals(k.getString("userId")));
    }

    /** 0 unused, 1 used, 2 expired */
    static int couponStatus(JSONObject k) {
        if (k.getIntValue("useStatus") == 1) return 1;
        return k.getLongValue("endTime") < System.currentTimeMillis() ? 2 : 0;
    }

    static boolean usable(JSONObject k, String userId, String doctorId, String unionId, int packType) {
        return userId.equals(k.getString("userId")) && couponStatus(k) == 0 && k.getLongValue("startTime") <= System.currentTimeMillis()
                && k.getIntValue("packType") == packType
                && (k.getString("doctorId") == null || k.getString("doctorId").equals(doctorId))
                && (k.getString("unionId") == null || k.getString("unionId").equals(unionId));
    }

    private List<JSONObject> usableCoupons(Call c) {
        String me = c.needUser().getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject k : c.store.all("coupons"))
            if (usable(k, me, c.str("doctorId"), c.str("unionId"), c.num("packType", 0))) list.add(couponView(k));
        return list;
    }

    private static JSONObject latestCoupon(Call c, boolean experience) {
        JSONObject me = c.user();
        JSONObject latest = null;
        for (JSONObject k : c.store.all("coupons")) {
            if (me == null || !me.getString("id").equals(k.getString("userId")) || couponStatus(k) != 0 || (experience && k.getIntValue("couponType") != 1)) continue;
            if (latest == null || k.getLongValue("startTime") >= latest.getLongValue("startTime")) latest = k;
        }
        if (latest == null) return null;
        JSONObject v = couponView(latest);
        v.put("desc", List.of(latest.getString("couponName")));
        return v;
    }

    private static JSONObject couponView(JSONObject k) {
        JSONObject v = (JSONObject) k.clone();
        v.put("useStatus", couponStatus(k));
        v.put("price", String.valueOf(k.getIntValue("price")));
        return v;
    }

    // ---- health beans ----

    static int balance(Store s, String userId) {
        int sum = 0;
        for (JSONObject b : s.all("beanRecords")) if (userId.equals(b.getString("userId"))) sum += b.getIntValue("amount");
        return sum;
    }

    static void addBeans(Store s, String userId, int amount, String reason, String remark) {
        JSONObject b = new JSONObject(true);
        b.put("userId", userId);
        b.put("amount", amount);
        b.put("reason", reason);
        b.put("remark", remark);
        s.add("beanRecords", b);
    }

    /** A top-up of beans is a WeChat payment: it is recorded unpaid and the balance stays. */
    private Object topUp(Call c) {
        JSONObject user = c.needUser();
        int amount = c.num("amount", 0);
        if (amount <= 0) throw new Fail("请输入大于0的正确数额");
        JSONObject recharge = new JSONObject(true);
        recharge.put("userId", user.getString("id"));
        recharge.put("amount", amount);
        recharge.put("rmb", amount);
        recharge.put("status", UNPAID);
        c.store.add("beanRecharges", recharge);
        recharge.put("prepayId", "wx" + recharge.getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("appid", "wx-stand-in");
        data.put("partnerid", "stand-in");
        data.put("prepayid", recharge.getString("prepayId"));
        data.put("packageValue", "Sign=WXPay");
        data.put("noncestr", Long.toHexString(recharge.getString("prepayId").hashCode()));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // As in createPreOrder, the sign is a String hashCode of the prepay id and the amount. It
        // is not the signature over the request fields that WeChat Pay computes with the
        // merchant's key and checks.
        data.put("sign", Integer.toHexString((recharge.getString("prepayId") + amount).hashCode()));
        return data;
    }

    /** Beans from the user to the author of a post or comment. */
    private Object reward(Call c) {
        JSONObject user = c.needUser();
        int amount = c.num("amount", 0);
        String to = c.need("toUserId", "作者不存在");
        JSONObject author = c.store.get("users", to);
        if (author == null) throw new Fail("作者不存在");
        if (to.equals(user.getString("id"))) throw new Fail("不能给自己送心意");
        if (amount <= 0 || amount > balance(c.store, user.getString("id"))) throw new Fail("健康豆余额不足!");
        addBeans(c.store, user.getString("id"), -amount, "送心意", "送给" + author.getString("name"));
        addBeans(c.store, to, amount, "收到心意", "来自" + user.getString("name"));
        JSONObject reward = new JSONObject(true);
        reward.put("userId", user.getString("id"));
        reward.put("toUserId", to);
        reward.put("type", c.num("type", 0));
        reward.put("targetId", c.str("id"));
        reward.put("amount", amount);
        c.store.add("rewards", reward);
        return reward.getString("id");
    }

    private JSONObject task(Call c, JSONObject t) {
        JSONObject user = c.user();
        JSONObject v = new JSONObject(true);
        v.put("id", t.getString("id"));
        v.put("sourceType", t.getString("sourceType"));
        v.put("sourceName", t.getString("sourceName"));
        v.put("sourceDesc", t.getString("sourceDesc"));
        v.put("beanNum", t.getString("beanNum"));
        boolean done = user != null && c.store.find("beanRecords", b -> user.getString("id").equals(b.getString("userId"))
                && t.getString("sourceType").equals(b.getString("sourceType"))) != null;
        v.put("isFinish", done ? "1" : "0");
        v.put("status", t.getIntValue("status"));
        return v;
    }

    private Object beanTasks(Call c) {
        List<JSONObject> newbie = new ArrayList<>(), daily = new ArrayList<>();
        for (JSONObject t : c.store.all("beanTasks")) (t.getBooleanValue("newbie") ? newbie : daily).add(task(c, t));
        JSONObject data = new JSONObject(true);
        data.put("newTaskList", newbie);
        data.put("taskList", daily);
        return data;
    }

    // ---- service packages ----

    private static List<String> unionIdsOf(JSONObject p) {
        List<String> ids = new ArrayList<>();
        JSONArray a = p.getJSONArray("unionIds");
        if (a != null) for (Object o : a) ids.add(String.valueOf(o));
        return ids;
    }

    private List<JSONObject> servicePackages(Call c, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.filter("servicePackages", test)) list.add(servicePackageView(c.store, p));
        return list;
    }

    static JSONObject servicePackageView(Store s, JSONObject p) {
        JSONObject v = (JSONObject) p.clone();
        JSONObject doctor = s.need("doctors", p.getString("doctorId"), "医生不存在");
        v.put("doctor", doctorItem(s, doctor));
        v.put("doctorName", doctor.getString("name"));
        v.put("sellingPrice", String.valueOf(p.getIntValue("sellingPrice")));
        v.put("originalPrice", String.valueOf(p.getIntValue("originalPrice")));
        List<JSONObject> unions = new ArrayList<>();
        for (String id : unionIdsOf(p)) {
            JSONObject u = s.get("unions", id);
            if (u != null) unions.add(u);
        }
        v.put("unions", unions);
        return v;
    }

    private Object servicePackOrder(Call c) {
        c.params.put("orderId", c.str("payOrderId"));
        JSONObject order = myOrder(c);
        if (order.getIntValue("orderType") != 6 || order.getIntValue("status") == UNPAID) throw new Fail("服务包订单未支付");
        JSONObject sp = c.store.need("servicePackages", order.getString("packId"), "服务包不存在");
        JSONObject v = servicePackageView(c.store, sp);
        v.put("id", order.getString("id"));
        v.put("packageId", sp.getString("id"));
        v.put("payOrderId", order.getString("id"));
        v.put("imGroupId", order.getString("imGroupId"));
        v.put("startTime", String.valueOf(order.getLongValue("payTime")));
        v.put("duration", String.valueOf(sp.getIntValue("duration")));
        v.put("status", order.getIntValue("status"));
        v.put("patientId", order.getString("patientId"));
        JSONObject patient = selfPatient(c.needUser());
        JSONObject auth = order.getJSONObject("authInfo");
        patient.put("idnum", auth == null ? null : auth.getString("idNum"));
        v.put("patient", patient);
        v.put("detailList", order.getJSONArray("serviceItems"));
        return v;
    }

    private static JSONObject serviceItem(Store s, String itemId) {
        for (JSONObject o : s.all("orders")) {
            JSONArray items = o.getJSONArray("serviceItems");
            if (items != null) for (Object i : items) if (itemId.equals(((JSONObject) i).getString("id"))) return (JSONObject) i;
        }
        return null;
    }

    /** Uses one time of an item of a service package: the doctor's automatic answer comes into the pack's chat. */
    private Object autoReply(Call c) {
        JSONObject user = c.needUser();
        JSONObject item = serviceItem(c.store, c.need("detailId", "detailId is empty"));
        if (item == null) throw new Fail("服务项不存在");
        c.params.put("orderId", item.getString("servicePackageOrderId"));
        JSONObject order = myOrder(c);
        if (order.getIntValue("status") != ONGOING) throw new Fail("服务已结束");
        if (item.getIntValue("completeTimes") >= item.getIntValue("times")) throw new Fail("该服务次数已用完");
        item.put("completeTimes", item.getIntValue("completeTimes") + 1);
        JSONObject doctor = doctorUser(c.store, c.store.need("doctors", order.getString("doctorId"), "医生不存在"));
        Im.send(c.store, order.getString("imGroupId"), doctor, 1, "已收到您使用的" + item.getString("serviceName")
                + "（剩余" + (item.getIntValue("times") - item.getIntValue("completeTimes")) + "次），请描述您的情况，我会尽快回复。", null);
        return user.getString("id");
    }

    /** Face-to-face visits of an order (sourceType 1: a health-care order, 2: a service package): times, used, and the state of the last request. */
    static JSONObject billStatus(Store s, String sourceId, int sourceType) {
        JSONObject order = s.need("orders", sourceId, "订单不存在");
        int times = 0, used = 0;
        if (sourceType == 2) {
            JSONArray items = order.getJSONArray("serviceItems");
            if (items != null) for (Object o : items) {
                JSONObject item = (JSONObject) o;
                if (item.getIntValue("serviceType") == 2) {
                    times = item.getIntValue("times");
                    used = item.getIntValue("completeTimes");
                }
            }
        } else {
            JSONObject pack = s.get("packs", order.getString("packId"));
            times = pack == null ? 0 : pack.getIntValue("faceTimes");
            for (JSONObject b : s.all("diagnoseBills")) if (sourceId.equals(b.getString("sourceId")) && b.getIntValue("status") == 3) used++;
        }
        boolean pending = s.find("diagnoseBills", b -> sourceId.equals(b.getString("sourceId")) && b.getIntValue("status") == 5) != null;
        JSONObject data = new JSONObject(true);
        data.put("times", times);
        data.put("completeTimes", used);
        data.put("status", times == 0 ? 0 : pending ? 5 : used < times ? 1 : 4);
        return data;
    }

    /** The patient asks the doctor for a face-to-face visit of the order: a request waits for the doctor. */
    private Object addDiagnoseBill(Call c) {
        c.params.put("orderId", c.str("sourceId"));
        JSONObject order = myOrder(c);
        if (order.getIntValue("status") != ONGOING) throw new Fail("服务已结束");
        JSONObject state = billStatus(c.store, order.getString("id"), c.num("sourceType", 1));
        if (state.getIntValue("status") == 5) throw new Fail("已申请面诊，等待医生预约");
        if (state.getIntValue("status") != 1) throw new Fail("面诊次数已用完");
        JSONObject bill = new JSONObject(true);
        for (String k : new String[]{"caseId", "doctorId", "imGroupId", "patientId", "patientName", "sourceType", "sourceId", "unionId", "userId"})
            bill.put(k, c.params.get(k));
        bill.put("status", 5);
        c.store.add("diagnoseBills", bill);
        return bill.getString("id");
    }
}
