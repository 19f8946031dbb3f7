// Part of the stand-in for the app's backend: the union and doctor jobs (D1-D6): unions and their
// followers, doctors and their followers, the services they open, memberships, and a patient's
// self-management with a union (granted modules, blood pressure, reminders, visit records,
// questionnaire results).
package com.bellalia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UnionHandlers {

    void register(Routes r) {
        // D1 the Union tab: the default union, recommended unions, search, follow
        r.on(this::defaultUnion, "doctor-union/unions/getDefaultUnionId");
        r.on(this::unions, "doctor-union/patient/unions", "doctor-union/guest/patient/unions");
        r.on(c -> follow(c, "union", c.need("unionId", "unionId is empty"), true), "member-manage/unionAuthMember/attentionUnion");
        r.on(c -> follow(c, "union", c.need("unionId", "unionId is empty"), false), "member-manage/unionAuthMember/unAttentionUnion");
        r.on(c -> Reply.page(views(c, c.store.filter("unions", u -> u.getString("columnId").equals(c.str("columnId")))),
                        c.num("pageIndex", 0), c.num("pageSize", 15), false),
                "doctor-union/unions/getUnionByColumnId", "doctor-union/guest/getUnionByColumnId");

        // D2 a union's home page, switching the union
        r.on(c -> dissolved(c.store.need("unions", c.var("id"), "该医联体不存在")), "doctor-union/unions/deletedUnionDetails/{id}");
        r.on(c -> unionView(c, c.store.need("unions", c.var("id"), "该医联体不存在")), "doctor-union/unions/{id}", "doctor-union/guest/unions/{id}");
        r.on(c -> follows(c, "union", c.str("unionId")), "member-manage/unionAuthMember/hasAttentionUnion");
        r.on(this::myDoctors, "doctor-union/union/members/queryMyDoctorByUnionIdAndFollow",
                "doctor-union/guest/union/members/queryMyDoctorByUnionIdAndFollow");
        r.on(this::unionServices, "pack/union/getPacksByPatientApp", "pack/guest/union/getPacksByPatientApp");
        r.on(c -> followedUnions(c, followed(c, "union")), "member-manage/unionAuthMember/attentionUnionList");
        // TA的关注 (B10): the unions another patient follows
        r.on(c -> followedUnions(c, followed(c.store, c.need("userId", "userId is empty"), "union")),
                "member-manage/unionAuthMember/attentionUnionListByUserId");
        r.on(this::shareUnion, "doctor-union/unions/shareUnionInfo");
        // the activity icon: the union has a doctor who treats psoriasis
        r.on(c -> {
            for (JSONObject d : unionDoctors(c.store, c.need("unionId", "unionId is empty"))) if (d.getString("skill").contains("银屑病")) return true;
            return false;
        }, "discount-coupon/activity/nologin/hasPsoriasisDoctor");
        // the 病情报告 button: a signed-in patient may report to the unions, each labelled by its disease
        r.on(c -> c.user() != null && c.store.find("unions", u -> u.getString("diseaseId") != null) != null,
                "member-manage/diseaseLabelAuth/unionHasOpenReport");

        // D3 a union's doctors, by name; D5 the doctors to report to
        r.on(this::members, "doctor-union/union/members/findUnionMembers", "doctor-union/guest/findUnionMembers");

        // D4 doctors: search, a doctor's page, follow, memberships
        r.on(this::searchDoctors, "homepage/doctor/searchDoctors", "homepage/guest/doctor/searchDoctors");
        r.on(c -> {
            String disease = c.str("diseaseName", "");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject d : c.store.all("doctors")) {
                if (d.getString("skill").contains(disease) || unionDiseases(c.store, d).contains(disease)) found.add(searchItem(c.store, d));
            }
            return Reply.page(found, c.num("pageIndex", 0), c.num("pageSize", 20), false).get("pageData");
        }, "homepage/doctor/diseaseType/searchDoctors", "homepage/guest/doctor/diseaseType/searchDoctors");
        r.on(c -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject d : unionDoctors(c.store, c.need("unionId", "unionId is empty"))) {
                if (!doctorPacks(c.store, d.getString("id"), c.str("unionId")).isEmpty()) found.add(searchItem(c.store, d));
            }
            return found;
        }, "pack/getUnionDoctors");
        // the doctors the patient follows, shown before a search
        r.on(c -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject f : followed(c, "doctor")) {
                JSONObject d = c.store.get("doctors", f.getString("targetId"));
                if (d != null) found.add(searchItem(c.store, d));
            }
            return found;
        }, "pack/relatedDoctorList");
        r.on(this::doctorHome, "health/m/circle/doctor/getDoctorHomePage", "health/guest/getDoctorHomePage");
        r.on(c -> doctorPacks(c.store, c.need("doctorId", "doctorId is empty"), null), "pack/getDoctorUnionAllPacks", "pack/guest/getDoctorUnionAllPacks");
        r.on(c -> doctorPacks(c.store, c.need("doctorId", "doctorId is empty"), c.str("unionId")), "pack/getDoctorUnionPacks", "pack/guest/getDoctorUnionPacks");
        r.on(c -> {
            JSONObject d = c.store.need("doctors", c.need("doctorId", "doctorId is empty"), "该医生不存在");
            List<JSONObject> unions = new ArrayList<>();
            for (Object id : d.getJSONArray("unionIds")) unions.add(c.store.get("unions", id));
            unions.removeIf(u -> u == null);
            return views(c, unions);
        }, "doctor-union/unions/myAll", "doctor-union/guest/myAll");
        r.on(c -> {
            List<JSONObject> bars = new ArrayList<>();
            String[][] tabs = {{"article", "文章"}, {"wonderful_video", "精彩视频"}, {"live", "直播"}};
            for (int i = 0; i < tabs.length; i++) {
                JSONObject bar = new JSONObject(true);
                bar.put("type", tabs[i][0]);
                bar.put("title", tabs[i][1]);
                bar.put("sort", i);
                bars.add(bar);
            }
            return bars;
        }, "homepage/doctorpage/bars", "homepage/guest/doctorpage/bars");
        r.on(c -> {
            // a patient is followed under whatever type the follow was made with
            String patientId = c.str("patientId");
            if (patientId == null) return follows(c, "doctor", c.need("doctorId", "doctorId is empty"));
            JSONObject user = c.needUser();
            return c.store.find("follows", f -> user.getString("id").equals(f.getString("userId")) && patientId.equals(f.getString("targetId"))) != null;
        }, "health/follow/existsFollow");
        r.on(c -> follow(c, "doctor", c.need("doctorId", "doctorId is empty"), !"cancel".equals(c.str("action"))), "health/follow/followDoctor");
        // has the user sent the doctor a report (a verification, submitAuth)?
        r.on(c -> c.store.find("diseaseLabelAuths", a -> String.valueOf(c.str("userId")).equals(a.getString("userId"))
                && String.valueOf(c.str("doctorId")).equals(a.getString("doctorId"))) != null, "member-manage/diseaseLabelAuth/patientHasReport");
        r.on(c -> {
            follow(c, "doctor", c.need("doctorId", "doctorId is empty"), true);
            return follow(c, "union", c.need("unionId", "unionId is empty"), true);
        }, "member-manage/unionAttention/attentionUnion");
        r.on(c -> !memberships(c).isEmpty(), "member-manage/member/hasMemberByUserId");
        r.on(c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : memberships(c)) {
                JSONObject v = (JSONObject) m.clone();
                v.put("id", m.getString("patientId"));
                list.add(v);
            }
            return list;
        }, "member-manage/member/getMemberList");
        r.on(c -> {
            String patientId = c.need("patientId", "patientId is empty");
            List<JSONObject> mine = memberships(c);
            mine.removeIf(m -> !patientId.equals(m.getString("patientId")));
            if (mine.isEmpty()) throw new Fail("该会员不存在");
            return c.store.all("memberships").removeAll(mine);
        }, "member-manage/member/deleteMember");

        // D5 the union's services
        r.on(c -> {
            JSONObject d = c.store.get("doctors", c.need("doctorId", "doctorId is empty"));
            return d != null && d.getJSONArray("unionIds").contains(c.need("unionId", "unionId is empty"));
        }, "doctor-union/union/members/isUnionMember");

        new UnionSelfManageHandlers().register(r);
    }

    // ---- D1 ----

    private Object defaultUnion(Call c) {
        List<JSONObject> mine = followed(c, "union");
        for (JSONObject f : mine) {
            if (f.getString("targetId").equals(c.str("unionId"))) return f.getString("targetId");
        }
        return mine.isEmpty() ? "" : mine.get(mine.size() - 1).getString("targetId");
    }

    /** Recommended unions; a search (key) finds them by name and answers a page. */
    private Object unions(Call c) {
        String key = c.str("key");
        List<JSONObject> found = c.store.filter("unions", u -> (key == null || u.getString("name").contains(key))
                && (c.str("columnId", "").isEmpty() || c.str("columnId").equals(u.getString("columnId"))));
        JSONObject page = Reply.page(views(c, found), c.num("pageIndex", 0), c.num("pageSize", 15), false);
        return c.params.containsKey("key") ? page : page.get("pageData");
    }

    // ---- D2 ----

    private Object dissolved(JSONObject union) {
        if (union.get("deletedTime") == null) return null;
        JSONObject info = new JSONObject(true);
        info.put("id", union.getString("id"));
        info.put("name", union.getString("name"));
        info.put("deletedName", union.getString("deletedName"));
        info.put("updateTime", union.getLongValue("deletedTime"));
        return info;
    }

    /** The union's doctors the user follows ("my doctors", doctorType 1), else all its doctors (recommended, 0). */
    private Object myDoctors(Call c) {
        String unionId = c.need("unionId", "unionId is empty");
        List<JSONObject> doctors = unionDoctors(c.store, unionId);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject d : doctors) {
            if (follows(c, "doctor", d.getString("id"))) mine.add(d);
        }
        JSONObject info = new JSONObject(true);
        info.put("doctorType", mine.isEmpty() ? 0 : 1);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : mine.isEmpty() ? doctors : mine) list.add(doctorView(d, unionId));
        info.put("doctorList", list);
        return info;
    }

    /** A union's services: the packs its doctors opened in it, and self-management where the union offers it. */
    private Object unionServices(Call c) {
        String unionId = c.need("unionId", "unionId is empty");
        JSONObject union = c.store.need("unions", unionId, "该医联体不存在");
        List<JSONObject> services = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        for (JSONObject p : c.store.filter("packs", p -> unionId.equals(p.getString("unionId")))) {
            if (types.contains(p.getInteger("packType"))) continue;
            types.add(p.getInteger("packType"));
            JSONObject s = new JSONObject(true);
            s.put("packType", p.getIntValue("packType"));
            s.put("packName", p.getString("name"));
            s.put("description", p.getString("description"));
            s.put("unionId", unionId);
            s.put("enable", true);
            services.add(s);
        }
        if (union.getJSONArray("inspectionItems") != null) {
            JSONObject s = new JSONObject(true);
            s.put("packType", 8);
            s.put("packName", "自我管理");
            s.put("unionId", unionId);
            s.put("enable", true);
            JSONObject user = c.user();
            JSONObject grant = user == null ? null : c.store.find("inspectionGrants",
                    g -> user.getString("id").equals(g.getString("userId")) && unionId.equals(g.getString("unionId")));
            s.put("patientInspectionId", grant == null ? "" : grant.getString("patientId"));
            services.add(s);
        }
        return services;
    }

    private Object shareUnion(Call c) {
        JSONObject union = c.store.need("unions", c.need("unionId", "unionId is empty"), "该医联体不存在");
        JSONObject share = new JSONObject(true);
        share.put("title", union.getString("name"));
        share.put("desc", union.getString("introduction"));
        share.put("cover", union.getString("logoUrl"));
        share.put("url", "{server}/web/union/share.html?unionId=" + union.getString("id") + "&userId=" + c.str("userId", ""));
        return share;
    }

    // ---- D3, D4 ----

    private Object members(Call c) {
        String unionId = c.need("unionId", "unionId is empty");
        JSONObject union = c.store.need("unions", unionId, "该医联体不存在");
        String name = c.str("name", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : unionDoctors(c.store, unionId)) {
            if (!d.getString("name").contains(name)) continue;
            JSONObject v = doctorView(d, unionId);
            v.put("role", d.getString("id").equals(union.getString("masterId")) ? 2 : 0);
            JSONArray labels = new JSONArray();
            for (String disease : unionDiseases(c.store, d)) {
                JSONObject label = new JSONObject(true);
                label.put("name", disease);
                labels.add(label);
            }
            v.put("diseaseInfo", labels);
            found.add(v);
        }
        found.sort((a, b) -> b.getIntValue("role") - a.getIntValue("role"));
        // the member lists (they send patientUserId) read the bare list; the report's doctor picker reads the page
        JSONObject page = Reply.page(found, c.num("pageIndex", 0), c.num("pageSize", 15), false);
        return c.params.containsKey("patientUserId") ? page.get("pageData") : page;
    }

    /** Doctors by keyword (name, hospital, department, skill), department and area; a page of search items. */
    private Object searchDoctors(Call c) {
        String key = c.str("keyword", "");
        String dept = c.str("deptId", "");
        String area = c.str("location", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : c.store.all("doctors")) {
            boolean keyed = (d.getString("name") + d.getString("hospital") + d.getString("dept") + d.getString("skill")).contains(key);
            boolean inDept = dept.isEmpty() || dept.equals(d.getString("deptId")) || dept.equals(d.getString("dept"));
            if (keyed && inDept && inArea(c.store, d, area)) found.add(searchItem(c.store, d));
        }
        return Reply.page(found, c.num("pageIndex", 0), c.num("pageSize", 20), false);
    }

    /** Whether the doctor's area, or an area it lies in, has this name (an area drop-down's value); an empty one takes every doctor. */
    static boolean inArea(Store s, JSONObject doctor, String value) {
        if (value == null || value.isEmpty()) return true;
        for (JSONObject a = s.get("areas", doctor.getString("areaId")); a != null; a = s.get("areas", a.getString("pcode"))) {
            if (value.equals(a.getString("name"))) return true;
        }
        return false;
    }

    private Object doctorHome(Call c) {
        JSONObject d = c.store.need("doctors", c.need("userId", "userId is empty"), "该医生不存在");
        JSONObject v = doctorView(d, null);
        v.put("fans", c.store.filter("follows", f -> "doctor".equals(f.getString("targetType")) && d.getString("id").equals(f.getString("targetId"))).size());
        return v;
    }

    private static List<String> unionDiseases(Store store, JSONObject doctor) {
        List<String> names = new ArrayList<>();
        for (Object id : doctor.getJSONArray("unionIds")) {
            JSONObject u = store.get("unions", id);
            JSONObject disease = u == null ? null : store.get("diseases", u.getString("diseaseId"));
            if (disease != null && !names.contains(disease.getString("name"))) names.add(disease.getString("name"));
        }
        return names;
    }

    /** The packs a doctor opened (in one union, or in all), as the service beans read them. */
    static List<JSONObject> doctorPacks(Store store, String doctorId, String unionId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store.filter("packs", p -> doctorId.equals(p.getString("doctorId"))
                && (unionId == null || unionId.isEmpty() || unionId.equals(p.getString("unionId"))))) {
            JSONObject v = (JSONObject) p.clone();
            v.put("packName", p.getString("name"));
            v.put("price", p.getString("price"));
            out.add(v);
        }
        return out;
    }

    /** A doctor as the search and service-list beans read one, with the prices of the packs the doctor opened. */
    private static JSONObject searchItem(Store store, JSONObject d) {
        JSONObject v = doctorView(d, null);
        v.put("headPic", d.getString("headPic"));
        v.put("department", d.getString("dept"));
        v.put("hospitalName", d.getString("hospital"));
        v.put("unionId", d.getJSONArray("unionIds").isEmpty() ? null : d.getJSONArray("unionIds").getString(0));
        for (JSONObject p : doctorPacks(store, d.getString("id"), null)) {
            if (p.getIntValue("packType") == 1) v.put("imagePrice", p.getIntValue("price"));
            if (p.getIntValue("packType") == 2) v.put("careplanPrice", p.getIntValue("price"));
            if (p.getIntValue("packType") == 9) v.put("addDrugPrice", p.getIntValue("price"));
        }
        return v;
    }

    /** The user's memberships with a doctor (memberType 2) or a union (1), belongTo naming which. */
    private static List<JSONObject> memberships(Call c) {
        JSONObject user = c.needUser();
        String belongTo = c.need("belongTo", "belongTo is empty");
        String type = c.str("memberType", "2");
        return c.store.filter("memberships", m -> user.getString("id").equals(m.getString("userId"))
                && belongTo.equals(m.getString("belongTo")) && type.equals(m.getString("memberType")));
    }

    // ---- follows: {userId, targetId, targetType} ----

    private static List<JSONObject> followed(Call c, String type) {
        JSONObject user = c.user();
        if (user == null) return new ArrayList<>();
        return followed(c.store, user.getString("id"), type);
    }

    private static List<JSONObject> followed(Store store, String userId, String type) {
        return store.filter("follows", f -> userId.equals(f.getString("userId")) && type.equals(f.getString("targetType")));
    }

    private static Object followedUnions(Call c, List<JSONObject> follows) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject f : follows) mine.add(c.store.get("unions", f.getString("targetId")));
        mine.removeIf(u -> u == null);
        // the switcher (PChangeUnionActivity, 15 a page) reads the bare list; 我的关注, TA的关注 and the
        // home's unions (20 and 4 a page) read the page
        JSONObject page = Reply.page(views(c, mine), c.num("pageIndex", 0), c.num("pageSize", 15), false);
        return "15".equals(c.str("pageSize")) ? page.get("pageData") : page;
    }

    private static boolean follows(Call c, String type, String targetId) {
        for (JSONObject f : followed(c, type)) {
            if (f.getString("targetId").equals(targetId)) return true;
        }
        return false;
    }

    private static Object follow(Call c, String type, String targetId, boolean on) {
        JSONObject user = c.needUser();
        c.store.need(type.equals("union") ? "unions" : "doctors", targetId, type.equals("union") ? "该医联体不存在" : "该医生不存在");
        c.store.all("follows").removeIf(f -> user.getString("id").equals(f.getString("userId"))
                && type.equals(f.getString("targetType")) && targetId.equals(f.getString("targetId")));
        if (on) {
            JSONObject f = new JSONObject(true);
            f.put("userId", user.getString("id"));
            f.put("targetId", targetId);
            f.put("targetType", type);
            c.store.add("follows", f);
        }
        return true;
    }

    // ---- views as the app's beans read them ----

    static List<JSONObject> unionDoctors(Store store, String unionId) {
        return store.filter("doctors", d -> d.getJSONArray("unionIds") != null && d.getJSONArray("unionIds").contains(unionId));
    }

    private static List<JSONObject> views(Call c, List<JSONObject> unions) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : unions) out.add(unionView(c, u));
        return out;
    }

    static JSONObject unionView(Call c, JSONObject u) {
        JSONObject v = (JSONObject) u.clone();
        String id = u.getString("id");
        JSONObject master = c.store.get("doctors", u.getString("masterId"));
        if (master != null) {
            v.put("masterDoctor", doctorView(master, id));
            v.put("founderName", master.getString("name"));
        }
        int fans = c.store.filter("follows", f -> "union".equals(f.getString("targetType")) && id.equals(f.getString("targetId"))).size();
        v.put("memberCount", unionDoctors(c.store, id).size());
        v.put("groupMemberCount", String.valueOf(fans));
        JSONArray diseases = new JSONArray();
        JSONObject disease = c.store.get("diseases", u.getString("diseaseId"));
        if (disease != null) {
            JSONObject d = new JSONObject(true);
            d.put("diseaseId", disease.getString("id"));
            d.put("diseaseName", disease.getString("name"));
            diseases.add(d);
        }
        v.put("diseaseList", diseases);
        JSONObject counts = new JSONObject(true);
        counts.put("attentionCount", fans);
        counts.put("orderCount", c.store.filter("orders", o -> id.equals(o.getString("unionId"))).size());
        counts.put("dynamicsCount", c.store.filter("posts", p -> CommunityHandlers.inUnion(c, p, id)).size());
        v.put("unionCountVO", counts);
        return v;
    }

    /** A doctor as the member, user and search beans read one. */
    static JSONObject doctorView(JSONObject d, String unionId) {
        JSONObject v = (JSONObject) d.clone();
        v.put("doctorId", d.getString("id"));
        v.put("headPicFileName", d.getString("headPic"));
        v.put("logoUrl", d.getString("headPic"));
        v.put("departments", d.getString("dept"));
        if (unionId != null) v.put("unionId", unionId);
        return v;
    }
}
