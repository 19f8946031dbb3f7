// Part of the stand-in for the app's backend: a patient's self-management with a union (job D6).
// The union offers modules ("inspectionItems" of the union: 1 blood pressure, 2 Crohn's disease,
// 3 ulcerative colitis); the patient grants some ("inspectionGrants"), then enters blood-pressure
// readings ("bpReadings", the server judges each one), switches reminders ("inspectionReminds"),
// uploads visit records ("visitRecords", the forms from "consultationWays") and reads the results
// of questionnaires ("inspectionEvaluations").
package com.bellalia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnionSelfManageHandlers {

    void register(Routes r) {
        r.on(this::grantsInfo, "medicalrecord/patient-inspection-union-grants/withGuide/v2");
        r.on(this::grant, "medicalrecord/patient-inspection-union-grants/v2");
        r.on(this::dashboard, "medicalrecord/patient-inspections/v2");
        r.on(this::inputBlood, "medicalrecord/patient-inspection-items/bps");
        r.on(c -> {
            String patientId = patient(c, c.var("patientId")).getString("id");
            List<JSONObject> list = readings(c.store, patientId);
            list.sort((a, b) -> Long.compare(b.getLongValue("measureTime"), a.getLongValue("measureTime")));
            return Reply.page(list, c.num("pageIndex", 0), c.num("pageSize", 50), false).get("pageData");
        }, "medicalrecord/patient-inspection-items/bps/{patientId}");
        r.on(this::reminds, "medicalrecord/patient-inspection-reminds");
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject remind = c.store.need("inspectionReminds", c.var("id"), "提醒不存在");
            if (!user.getString("id").equals(remind.getString("userId"))) throw new Fail("提醒不存在");
            remind.put("ifOn", Boolean.parseBoolean(c.var("enabled")));
            remind.put("updateTime", System.currentTimeMillis());
            return true;
        }, "medicalrecord/patient-inspection-reminds/{id}/{enabled}");
        r.on(this::prepareVisit, "medicalrecord/patient-inspection-items/dps/prepare");
        r.on(c -> "GET".equals(c.method) ? visits(c) : saveVisit(c), "medicalrecord/patient-inspection-items/dps");
        r.on(c -> visitView(c.store, myVisit(c, c.var("id"))), "medicalrecord/patient-inspection-items/dps/{id}");
        r.on(this::evaluations, "medicalrecord/patient-inspection-items/evaluations");
        r.on(c -> {
            String patientId = patient(c, c.str("patientId")).getString("id");
            JSONObject e = c.store.find("inspectionEvaluations", x -> patientId.equals(x.getString("patientId"))
                    && x.getString("evaluationId").equals(c.str("evaluationId")));
            if (e == null) throw new Fail("量表结果不存在");
            return e;
        }, "medicalrecord/patient-inspection-items/evaluations/answer");
    }

    // ---- the patient and the grants ----

    /** The patient the user manages: the user's own record (the user as a patient) when the id is theirs or empty. */
    private static JSONObject patient(Call c, String patientId) {
        JSONObject user = c.needUser();
        if (patientId != null && !patientId.isEmpty() && !patientId.equals(user.getString("id"))) throw new Fail("患者不存在");
        JSONObject p = Store.publicUser(user);
        p.put("id", user.getString("id"));
        return p;
    }

    private static JSONObject grantOf(Store store, String patientId, String unionId) {
        return store.find("inspectionGrants", g -> patientId.equals(g.getString("patientId"))
                && (unionId == null || unionId.isEmpty() || unionId.equals(g.getString("unionId"))));
    }

    private Object grantsInfo(Call c) {
        JSONObject patient = patient(c, c.str("patientId"));
        JSONObject union = c.store.need("unions", c.need("unionId", "unionId is empty"), "该医联体不存在");
        JSONObject grant = grantOf(c.store, patient.getString("id"), union.getString("id"));
        JSONArray items = union.getJSONArray("inspectionItems");
        if (items == null) throw new Fail("该医联体未开通自我管理");
        List<JSONObject> grants = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject g = (JSONObject) items.getJSONObject(i).clone();
            g.put("ifGranted", grant != null && grant.getJSONArray("itemTypes").contains(g.getIntValue("itemType")));
            grants.add(g);
        }
        JSONObject info = new JSONObject(true);
        info.put("id", grant == null ? null : grant.getString("id"));
        info.put("unionId", union.getString("id"));
        info.put("patient", patient);
        info.put("doctorUnion", UnionHandlers.unionView(c, union));
        info.put("guideMsg", "授权后，" + union.getString("name") + "的医生可以查看你的记录，及时给出建议");
        info.put("grants", grants);
        return info;
    }

    /** Grants the modules marked ifGranted to the union; a newly granted blood-pressure module gets its reminder. */
    private Object grant(Call c) {
        JSONObject user = c.needUser();
        JSONObject patient = patient(c, c.str("patientId"));
        JSONObject union = c.store.need("unions", c.need("unionId", "unionId is empty"), "该医联体不存在");
        JSONArray offered = union.getJSONArray("inspectionItems");
        JSONArray types = new JSONArray();
        for (Object o : c.list("grants")) {
            JSONObject g = (JSONObject) o;
            if (!g.getBooleanValue("ifGranted")) continue;
            boolean known = false;
            for (int i = 0; offered != null && i < offered.size(); i++) known |= offered.getJSONObject(i).getIntValue("itemType") == g.getIntValue("itemType");
            if (!known) throw new Fail("该医联体未开通此项管理");
            types.add(g.getIntValue("itemType"));
        }
        if (types.isEmpty()) throw new Fail("请选择授权的管理项目");
        JSONObject grant = grantOf(c.store, patient.getString("id"), union.getString("id"));
        if (grant == null) {
            grant = new JSONObject(true);
            grant.put("userId", user.getString("id"));
            grant.put("patientId", patient.getString("id"));
            grant.put("unionId", union.getString("id"));
            c.store.add("inspectionGrants", grant);
        }
        grant.put("itemTypes", types);
        grant.put("updateTime", System.currentTimeMillis());
        if (types.contains(1) && c.store.find("inspectionReminds", x -> patient.getString("id").equals(x.getString("patientId"))) == null) {
            JSONObject remind = new JSONObject(true);
            remind.put("userId", user.getString("id"));
            remind.put("patientId", patient.getString("id"));
            remind.put("itemType", 1);
            remind.put("itemTitle", "血压管理");
            remind.put("titleShow", "测量血压提醒");
            remind.put("content", "有时间为你测量血压啦");
            remind.put("ifOn", true);
            c.store.add("inspectionReminds", remind);
        }
        return true;
    }

    /** The granted modules with what each holds: readings and reminders, visit records, questionnaire results. */
    private Object dashboard(Call c) {
        JSONObject patient = patient(c, c.str("patientId"));
        String patientId = patient.getString("id");
        JSONObject grant = grantOf(c.store, patientId, c.str("unionId"));
        JSONObject union = grant == null ? null : c.store.get("unions", grant.getString("unionId"));
        List<JSONObject> modules = new ArrayList<>();
        JSONArray offered = union == null ? new JSONArray() : union.getJSONArray("inspectionItems");
        for (int i = 0; i < offered.size(); i++) {
            JSONObject item = offered.getJSONObject(i);
            int type = item.getIntValue("itemType");
            if (!grant.getJSONArray("itemTypes").contains(type)) continue;
            JSONObject m = (JSONObject) item.clone();
            if (type == 1) {
                JSONObject bp = (JSONObject) item.clone();
                List<JSONObject> list = readings(c.store, patientId);
                list.sort((a, b) -> Long.compare(a.getLongValue("measureTime"), b.getLongValue("measureTime")));
                bp.put("items", list.subList(Math.max(0, list.size() - 7), list.size()));
                bp.put("reminds", c.store.filter("inspectionReminds", x -> patientId.equals(x.getString("patientId"))));
                m.put("moduleTypeBP", bp);
            } else {
                JSONObject dp = (JSONObject) item.clone();
                int count = c.store.filter("visitRecords", v -> patientId.equals(v.getString("patientId")) && v.getIntValue("itemType") == type).size();
                dp.put("moduleTitle", "诊疗记录");
                dp.put("moduleType", "DP");
                dp.put("showMsg", count == 0 ? "还没有上传诊疗记录" : "已上传" + count + "次诊疗记录");
                m.put("moduleTypeDP", dp);
                JSONObject ev = (JSONObject) item.clone();
                JSONArray categories = new JSONArray();
                for (JSONObject cat : categories(c.store, patientId, type)) {
                    JSONObject v = new JSONObject(true);
                    v.put("categoryId", cat.getString("categoryId"));
                    v.put("categoryTitle", cat.getString("categoryTitle"));
                    v.put("evaluations", cat.getJSONArray("evaluations"));
                    categories.add(v);
                }
                ev.put("moduleTitle", "量表");
                ev.put("moduleType", "EVALUATION");
                ev.put("showMsg", categories.isEmpty() ? "还没有量表结果" : "最近的量表结果");
                ev.put("categories", categories);
                m.put("moduleTypeEvaluation", ev);
            }
            modules.add(m);
        }
        JSONObject info = new JSONObject(true);
        info.put("id", grant == null ? null : grant.getString("id"));
        info.put("patient", patient);
        info.put("grantedItemModules", modules);
        return info;
    }

    // ---- blood pressure ----

    private static List<JSONObject> readings(Store store, String patientId) {
        List<JSONObject> out = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("HH:mm");
        for (JSONObject r : store.filter("bpReadings", x -> patientId.equals(x.getString("patientId")))) {
            JSONObject v = (JSONObject) r.clone();
            Date at = new Date(r.getLongValue("measureTime"));
            v.put("measureTimeDateShow", day.format(at));
            v.put("measureTimeTimeShow", time.format(at));
            v.put("measureTimeShow", day.format(at) + " " + time.format(at));
            out.add(v);
        }
        return out;
    }

    /** 1 below normal, 2 normal, 3 above (systolic 90-140, diastolic 60-90 mmHg are normal, as the app colours its list). */
    static int level(int value, int low, int high) {
        return value < low ? 1 : value > high ? 3 : 2;
    }

    /** Saves a reading and judges it: an abnormal one gets the warning and the doctor to ask. */
    private Object inputBlood(Call c) {
        JSONObject user = c.needUser();
        String patientId = patient(c, c.str("patientId")).getString("id");
        int high, low;
        try {
            high = Integer.parseInt(c.need("highValue", "请输入收缩压"));
            low = Integer.parseInt(c.need("lowValue", "请输入舒张压"));
        } catch (NumberFormatException e) {
            throw new Fail("血压值不正确");
        }
        if (high < low) throw new Fail("收缩压不能低于舒张压");
        int highLevel = level(high, 90, 140), lowLevel = level(low, 60, 90);
        JSONObject reading = new JSONObject(true);
        reading.put("userId", user.getString("id"));
        reading.put("patientId", patientId);
        reading.put("patient", patientId);
        reading.put("itemType", 1);
        reading.put("measureTime", c.num("measureTime", 0) > 0 ? c.params.getLongValue("measureTime") : System.currentTimeMillis());
        reading.put("highValue", high);
        reading.put("lowValue", low);
        reading.put("highWarningLevel", highLevel);
        reading.put("lowWarningLevel", lowLevel);
        reading.put("warningLevel", highLevel == 3 || lowLevel == 3 ? 3 : highLevel == 1 || lowLevel == 1 ? 1 : 2);
        c.store.add("bpReadings", reading);

        JSONObject info = new JSONObject(true);
        int level = reading.getIntValue("warningLevel");
        info.put("ifNormal", level == 2);
        if (level != 2) {
            info.put("warnMsg", "您的血压" + (level == 3 ? "偏高" : "偏低") + "（" + high + "/" + low + " mmHg），建议咨询医生");
            JSONObject grant = grantOf(c.store, patientId, null);
            JSONObject union = grant == null ? null : c.store.get("unions", grant.getString("unionId"));
            JSONObject doctor = union == null ? null : c.store.get("doctors", union.getString("masterId"));
            if (doctor != null) {
                JSONObject d = new JSONObject(true);
                d.put("userId", doctor.getString("userId"));
                d.put("name", doctor.getString("name"));
                d.put("headPicFileName", doctor.getString("headPic"));
                d.put("doctorTitle", doctor.getString("title"));
                d.put("doctorDepartments", doctor.getString("dept"));
                JSONObject hospital = new JSONObject(true);
                hospital.put("name", doctor.getString("hospital"));
                d.put("hospital", hospital);
                info.put("doctor", d);
                JSONObject chat = c.store.find("imGroups", g -> Im.members(g).contains(user.getString("id")) && Im.members(g).contains(doctor.getString("userId")));
                if (chat != null) info.put("imGroupId", chat.getString("id"));
            }
        }
        return info;
    }

    private Object reminds(Call c) {
        String patientId = patient(c, c.str("patientId")).getString("id");
        List<JSONObject> modules = new ArrayList<>();
        JSONObject grant = grantOf(c.store, patientId, c.str("unionId"));
        if (grant != null && grant.getJSONArray("itemTypes").contains(1)) {
            JSONObject bp = new JSONObject(true);
            bp.put("itemType", 1);
            bp.put("itemTitle", "血压管理");
            bp.put("reminds", c.store.filter("inspectionReminds", x -> patientId.equals(x.getString("patientId"))));
            modules.add(bp);
        }
        return modules;
    }

    // ---- visit records ----

    private static String itemTitle(int type) {
        return type == 1 ? "血压管理" : type == 2 ? "克罗恩病" : "溃疡性结肠炎";
    }

    private JSONObject myVisit(Call c, String id) {
        JSONObject user = c.needUser();
        JSONObject v = c.store.need("visitRecords", id, "诊疗记录不存在");
        if (!user.getString("id").equals(v.getString("userId"))) throw new Fail("诊疗记录不存在");
        return v;
    }

    /** The form of a visit record: the ways of consultation and their questions, an existing record's answers. */
    private Object prepareVisit(Call c) {
        String patientId = patient(c, c.str("patientId")).getString("id");
        int type = c.num("itemType", 3);
        JSONObject info = new JSONObject(true);
        String id = c.str("id", "");
        if (!id.isEmpty()) info.putAll(myVisit(c, id));
        else info.put("consultationTime", System.currentTimeMillis()); // a new record is of a visit today, unless the patient changes it
        info.put("patientId", patientId);
        info.put("itemType", type);
        info.put("itemTitle", itemTitle(type));
        info.put("moduleType", "DP");
        info.put("moduleTitle", "诊疗记录");
        info.put("picUrlsMsg", "请上传病历、检查报告的照片");
        JSONArray ways = new JSONArray();
        for (JSONObject w : c.store.all("consultationWays")) {
            JSONObject way = (JSONObject) w.clone();
            JSONObject chosen = info.getJSONObject("consultationWay");
            if (chosen != null && chosen.getIntValue("wayType") == w.getIntValue("wayType")) way = (JSONObject) chosen.clone();
            way.put("selected", chosen != null && chosen.getIntValue("wayType") == w.getIntValue("wayType"));
            ways.add(way);
        }
        info.put("consultationWays", ways);
        return info;
    }

    private Object saveVisit(Call c) {
        JSONObject user = c.needUser();
        String patientId = patient(c, c.str("patientId")).getString("id");
        JSONObject way = c.params.getJSONObject("consultationWay");
        if (way == null || way.getString("wayTitle") == null) throw new Fail("请选择就诊方式");
        if (c.list("picUrls").isEmpty()) throw new Fail("请上传病历照片");
        String id = c.str("id", "");
        JSONObject v = id.isEmpty() ? new JSONObject(true) : myVisit(c, id);
        v.put("userId", user.getString("id"));
        v.put("patientId", patientId);
        v.put("itemType", c.num("itemType", 3));
        v.put("moduleType", c.str("moduleType", "DP"));
        v.put("consultationTime", c.params.getLongValue("consultationTime"));
        v.put("consultationWay", way);
        v.put("picUrls", c.list("picUrls"));
        v.put("medicalRecordNo", c.str("medicalRecordNo"));
        v.put("updateTime", System.currentTimeMillis());
        if (id.isEmpty()) c.store.add("visitRecords", v);
        return true;
    }

    private static JSONObject visitView(Store store, JSONObject v) {
        JSONObject d = (JSONObject) v.clone();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JSONObject way = v.getJSONObject("consultationWay");
        d.put("itemTitle", itemTitle(v.getIntValue("itemType")));
        d.put("consultationWayTitle", way.getString("wayTitle"));
        d.put("consultationTimeTitle", "就诊时间：" + day.format(new Date(v.getLongValue("consultationTime"))));
        d.put("lastUpdateTimeTitle", "更新于 " + day.format(new Date(v.getLongValue("updateTime"))));
        JSONArray options = new JSONArray();
        JSONArray inputs = way.getJSONArray("inputItems");
        for (int i = 0; inputs != null && i < inputs.size(); i++) {
            JSONObject kv = new JSONObject(true);
            kv.put("key", inputs.getJSONObject(i).getString("title"));
            kv.put("value", inputs.getJSONObject(i).getString("value"));
            options.add(kv);
        }
        d.put("consultationOptions", options);
        return d;
    }

    private Object visits(Call c) {
        String patientId = patient(c, c.str("patientId")).getString("id");
        int type = c.num("itemType", 3);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : c.store.filter("visitRecords", v -> patientId.equals(v.getString("patientId")) && v.getIntValue("itemType") == type)) {
            list.add(0, visitView(c.store, v));
        }
        JSONObject info = new JSONObject(true);
        info.put("itemType", type);
        info.put("itemTitle", itemTitle(type));
        info.put("moduleType", "DP");
        info.put("moduleTitle", "诊疗记录");
        info.put("items", Reply.page(list, c.num("pageIndex", 0), c.num("pageSize", 15), false).get("pageData"));
        return info;
    }

    // ---- questionnaire results ----

    /** The patient's results of one module, grouped by category. */
    private static List<JSONObject> categories(Store store, String patientId, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : store.filter("inspectionEvaluations", x -> patientId.equals(x.getString("patientId")) && x.getIntValue("itemType") == type)) {
            JSONObject cat = null;
            for (JSONObject o : out) if (o.getString("categoryId").equals(e.getString("categoryId"))) cat = o;
            if (cat == null) {
                cat = new JSONObject(true);
                cat.put("categoryId", e.getString("categoryId"));
                cat.put("categoryTitle", e.getString("categoryTitle"));
                cat.put("evaluations", new JSONArray());
                out.add(cat);
            }
            cat.getJSONArray("evaluations").add(e);
        }
        return out;
    }

    private Object evaluations(Call c) {
        String patientId = patient(c, c.str("patientId")).getString("id");
        int type = c.num("itemType", 3);
        JSONObject info = new JSONObject(true);
        info.put("itemType", type);
        info.put("itemTitle", itemTitle(type));
        info.put("title", itemTitle(type) + "量表结果");
        info.put("categoryWithAnswers", Reply.page(categories(c.store, patientId, type), c.num("pageIndex", 0), c.num("pageSize", 15), false).get("pageData"));
        return info;
    }
}
