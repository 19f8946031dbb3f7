// Part of the stand-in for the app's backend: the account jobs (A3-A9): register, passwords, profile, family, settings, addresses, about.
package com.bellalia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountHandlers {

    /** The fields of a family member the add and update screens send. */
    private static final String[] MEMBER_FIELDS = {"name", "sex", "birthday", "telephone", "province", "city", "headPicFileName"};
    /** The fields of an address the address screen sends. */
    private static final String[] ADDRESS_FIELDS = {"name", "telephone", "province", "city", "area", "detailAddress"};

    void register(Routes r) {
        // A3 register: a number may register once; the code the server sent is checked
        r.on(c -> {
            if (c.store.userByPhone(c.need("telephone", "请输入手机号")) != null) throw new Fail("该手机号已注册");
            return null;
        }, "health/user/sms/verify/telephone");
        r.on(c -> {
            c.store.checkCode(c.need("telephone", "请输入手机号"), c.str("verifyCode"));
            return null;
        }, "health/sms/common/nologin/verify/verifyRandomCode");
        r.on(this::registerUser, "health/user/register");

        // A4 passwords
        r.on(c -> {
            String phone = c.need("phone", "请输入手机号");
            c.store.checkCode(phone, c.str("ranCode"));
            JSONObject user = c.store.userByPhone(phone);
            if (user == null) throw new Fail("该手机号未注册，请先注册");
            user.put("password", newPassword(c, "password"));
            return null;
        }, "health/user/resetPassword");
        r.on(c -> {
            c.needUser().put("password", newPassword(c, "password"));
            return null;
        }, "health/user/setPasswordWithoutCode");
        r.on(c -> {
            JSONObject user = c.needUser();
            if (!user.getString("password").equals(c.str("oldPassword"))) throw new Fail("原密码错误");
            user.put("password", newPassword(c, "newPassword"));
            return null;
        }, "health/user/updateUserPassword");

        // A5 profile and followed diseases
        r.on(c -> {
            JSONObject user = c.needUser();
            for (String field : new String[]{"name", "realName", "sex", "birthday", "province", "city", "headPicFileName"}) {
                if (c.str(field) != null) user.put(field, c.str(field));
            }
            return Store.publicUser(user);
        }, "health/user/updateUserInfo");
        r.on(c -> diseases(c.needUser()), "health/user/followDiseases");
        r.on(c -> {
            List<String> ids = Arrays.asList(c.need("ids", "请选择要取消关注的疾病").split(","));
            JSONArray followed = diseases(c.needUser());
            followed.removeIf(d -> ids.contains(((JSONObject) d).getString("id")));
            return followed;
        }, "health/user/delFollowDisease");
        r.on(c -> {
            JSONArray followed = diseases(c.needUser());
            for (Object o : c.list("followDiseasesList")) {
                JSONObject disease = c.store.need("diseases", ((JSONObject) o).getString("id"), "没有这种疾病");
                if (followed.stream().noneMatch(d -> disease.getString("id").equals(((JSONObject) d).getString("id")))) {
                    followed.add(disease);
                }
            }
            return followed;
        }, "health/user/addFollowDisease");
        r.on(this::diseaseTree, "health/diseaseLaber/labers");

        // A6 family members; a member with a phone may be invited to bind a family account
        r.on(c -> members(c, c.needUser()), "health/user/findByUserId");
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject member = new JSONObject(true);
            member.put("userId", user.getString("id"));
            editMember(c, user, c.store.add("members", member));
            return member;
        }, "health/user/addMember");
        r.on(c -> {
            JSONObject user = c.needUser();
            String id = c.need("patientId", "请选择患者");
            if (id.equals(user.getString("id"))) {
                for (String field : MEMBER_FIELDS) {
                    if (c.str(field) != null && !field.equals("telephone")) user.put(field.equals("name") ? "realName" : field, c.str(field));
                }
                return self(user);
            }
            return editMember(c, user, member(c, user, id));
        }, "health/user/updateMember");
        r.on(c -> {
            JSONObject user = c.needUser();
            String id = c.var("id");
            return id.equals(user.getString("id")) ? self(user) : member(c, user, id);
        }, "health/user/getPatientById/{id}");
        r.on(c -> {
            JSONObject member = member(c, c.needUser(), c.need("patientId", "请选择患者"));
            c.store.remove("applies", member.getString("applyId"));
            return c.store.remove("members", member.getString("id"));
        }, "health/user/delMember");
        r.on(c -> {
            String phone = c.needUser().getString("telephone");
            List<Object> list = new ArrayList<>();
            for (JSONObject apply : c.store.filter("applies", a -> phone.equals(a.getString("telephone")) && "1".equals(a.getString("bindStatus")))) {
                list.add(familyNumber(c, apply));
            }
            return list;
        }, "health/user/getFamAccApply");
        r.on(c -> {
            JSONObject apply = c.store.get("applies", c.var("id"));
            return apply == null ? null : familyNumber(c, apply);
        }, "health/user/getFamAccApplyByAppId/{id}");
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject apply = c.store.get("applies", c.need("applyId", "该邀请已取消"));
            if (apply == null || !user.getString("telephone").equals(apply.getString("telephone"))) throw new Fail("该邀请已取消");
            if (!"1".equals(apply.getString("bindStatus"))) throw new Fail("该申请已处理");
            String status = "true".equals(c.str("pass")) ? "3" : "2";
            apply.put("bindStatus", status);
            JSONObject member = c.store.get("members", apply.getString("memberId"));
            if (member != null) {
                member.put("bindStatus", status);
                if ("3".equals(status)) member.put("bindFamilyUserId", user.getString("id"));
            }
            return familyNumber(c, apply);
        }, "health/user/handleFamAccApply");

        // A7 settings: change phone, alert sound, log out, close account
        r.on(c -> {
            if (!c.needUser().getString("password").equals(c.str("password"))) throw new Fail("密码输入错误");
            return null;
        }, "health/user/validatePassword");
        r.on(c -> {
            JSONObject user = c.needUser();
            String phone = c.need("telephone", "请输入手机号");
            if (c.store.userByPhone(phone) != null) throw new Fail("该手机号已注册");
            user.put("telephone", phone);
            return null;
        }, "health/user/updateTel");
        r.on(c -> ringConfig(c.needUser()), "health/user/getRingConfig");
        r.on(c -> {
            JSONObject config = ringConfig(c.needUser());
            config.put("ringSound", c.need("ringSound", "请选择提示音"));
            config.put("newMsgRemind", !"false".equals(c.str("newMsgRemind")));
            return null;
        }, "health/user/setRingConfig");
        r.on(c -> {
            c.store.dropToken(c.token());
            return null;
        }, "health/user/logout");
        // the device stops getting pushes (the stand-in sends none): only reported
        r.on(c -> null, "im/push/removeDevice");
        // the user's push switch (on until the user turns it off)
        r.on(c -> {
            JSONObject data = new JSONObject();
            data.put("receivePush", !Boolean.FALSE.equals(c.needUser().getBoolean("receivePush")));
            return data;
        }, "im/push/getSetting");
        r.on(c -> {
            c.needUser().put("receivePush", !"false".equals(c.need("receivePush", "receivePush is empty")));
            return null;
        }, "im/push/setting");
        r.on(c -> {
            String phone = c.need("phone", "请输入手机号");
            if (c.store.userByPhone(phone) == null) throw new Fail("该手机号未注册");
            JSONObject data = new JSONObject();
            data.put("smsid", c.store.sendCode(phone));
            return data;
        }, "health/user/nologin/sendSMSCodeV2", "health/user/nologin/sendVoiceCodeV2");
        r.on(c -> {
            c.store.checkCode(c.need("phone", "请输入手机号"), c.str("ranCode"));
            return null;
        }, "health/user/verifyCode");
        r.on(c -> {
            JSONObject user = c.needUser();
            c.store.remove("users", user.getString("id"));
            c.store.all("members").removeIf(m -> user.getString("id").equals(m.getString("userId")));
            c.store.all("addresses").removeIf(a -> user.getString("id").equals(a.getString("userId")));
            c.store.dropToken(c.token());
            return null;
        }, "health/user/writtenOff");

        // A8 delivery addresses (the default one first) and the area picker's provinces, cities and districts
        r.on(c -> {
            String userId = c.needUser().getString("id");
            List<JSONObject> list = c.store.filter("addresses", a -> userId.equals(a.getString("userId")));
            list.sort((a, b) -> Boolean.compare(b.getBooleanValue("defaultAddress"), a.getBooleanValue("defaultAddress")));
            return list;
        }, "health/user/getAddressList");
        r.on(c -> {
            JSONObject address = new JSONObject(true);
            address.put("userId", c.needUser().getString("id"));
            editAddress(c, c.store.add("addresses", address));
            return true;
        }, "health/user/addAddress");
        r.on(c -> {
            editAddress(c, address(c, c.need("id", "请选择地址")));
            return true;
        }, "health/user/updateAddress");
        r.on(c -> c.store.remove("addresses", address(c, c.var("id")).getString("id")), "health/user/delAddress/{id}");
        r.on(c -> {
            String parent = c.str("pcode", "0");
            return c.store.filter("areas", a -> parent.equals(a.getString("pcode")));
        }, "health/group/hospital/area");

        // A9 the latest version of the app
        r.on(c -> {
            String app = c.need("appCode", "appCode is empty");
            JSONObject latest = c.store.find("appVersions", v -> app.equals(v.getString("appCode")));
            if (latest == null) throw new Fail("当前版本即是最新版本");
            return latest;
        }, "appService/getLatestAppVersion");
    }

    // ---- register and passwords ----

    private Object registerUser(Call c) {
        String phone = c.need("telephone", "请输入手机号");
        if (c.store.userByPhone(phone) != null) throw new Fail("该手机号已注册");
        JSONObject user = new JSONObject(true);
        user.put("telephone", phone);
        user.put("password", newPassword(c, "password"));
        user.put("name", c.need("name", "请输入昵称"));
        user.put("userType", c.str("userType", "1"));
        user.put("followDiseases", new JSONArray());
        user.put("source", new JSONObject());
        JSONObject login = CoreHandlers.login(c, c.store.add("users", user));
        taskDone(c.store, user.getString("id"), "1");
        return login;
    }

    /** The user's alert sound and new-message switch, kept as the user bean's userConfig (which the login replies carry). */
    static JSONObject ringConfig(JSONObject user) {
        if (user.getJSONObject("userConfig") == null) {
            JSONObject config = new JSONObject(true);
            config.put("ringSound", "sound_bell01.mp3");
            config.put("newMsgRemind", true);
            user.put("userConfig", config);
        }
        return user.getJSONObject("userConfig");
    }

    /** A task of the bean task list done by the user gives its beans, once (the list then shows it finished). */
    static void taskDone(Store s, String userId, String sourceType) {
        JSONObject task = s.find("beanTasks", t -> sourceType.equals(t.getString("sourceType")));
        if (task == null || s.find("beanRecords", b -> userId.equals(b.getString("userId")) && sourceType.equals(b.getString("sourceType"))) != null) return;
        JSONObject record = new JSONObject(true);
        record.put("userId", userId);
        record.put("amount", task.getIntValue("beanNum"));
        record.put("reason", task.getString("sourceName"));
        record.put("sourceType", sourceType);
        s.add("beanRecords", record);
    }

    /** A password of 6-18 characters, as the screens ask for. */
    private static String newPassword(Call c, String name) {
        String password = c.need(name, "请输入密码");
        if (password.length() < 6 || password.length() > 18) throw new Fail("请输入6-18位密码");
        return password;
    }

    private static JSONArray diseases(JSONObject user) {
        if (user.getJSONArray("followDiseases") == null) user.put("followDiseases", new JSONArray());
        return user.getJSONArray("followDiseases");
    }

    /** The disease picker's tree: groups, their subgroups, and the diseases each subgroup names. */
    private Object diseaseTree(Call c) {
        List<JSONObject> tree = new ArrayList<>();
        for (JSONObject group : c.store.filter("diseaseGroups", g -> g.getString("parentId") == null)) {
            JSONArray subgroups = new JSONArray();
            for (JSONObject sub : c.store.filter("diseaseGroups", g -> group.getString("id").equals(g.getString("parentId")))) {
                JSONArray diseases = new JSONArray();
                for (Object id : sub.getJSONArray("diseaseIds")) {
                    JSONObject disease = c.store.get("diseases", id);
                    if (disease != null) diseases.add(disease);
                }
                subgroups.add(node(sub, diseases));
            }
            tree.add(node(group, subgroups));
        }
        return tree;
    }

    private static JSONObject node(JSONObject group, JSONArray children) {
        JSONObject node = new JSONObject(true);
        node.put("id", group.getString("id"));
        node.put("name", group.getString("name"));
        node.put("children", children);
        return node;
    }

    // ---- family ----

    /** The user as their own family member (relatedType 0), then the members they added. */
    private static List<JSONObject> members(Call c, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        list.add(self(user));
        list.addAll(c.store.filter("members", m -> user.getString("id").equals(m.getString("userId"))));
        return list;
    }

    private static JSONObject self(JSONObject user) {
        JSONObject self = new JSONObject(true);
        self.put("id", user.getString("id"));
        self.put("userId", user.getString("id"));
        self.put("name", user.getString(user.containsKey("realName") ? "realName" : "name"));
        for (String field : MEMBER_FIELDS) {
            if (!field.equals("name")) self.put(field, user.get(field));
        }
        self.put("relatedType", "0");
        return self;
    }

    private static JSONObject member(Call c, JSONObject user, String id) {
        JSONObject member = c.store.get("members", id);
        if (member == null || !user.getString("id").equals(member.getString("userId"))) throw new Fail("该成员不存在");
        return member;
    }

    /** Writes the screen's fields; familyAccOperation 1 invites the member's phone to bind, 2 ends the binding. */
    private static JSONObject editMember(Call c, JSONObject user, JSONObject member) {
        for (String field : MEMBER_FIELDS) {
            if (c.str(field) != null) member.put(field, c.str(field));
        }
        member.put("idnum", c.str("IDNum"));
        member.put("idtype", c.str("IDType"));
        member.put("relatedType", c.str("relatedType", "1"));
        if ("1".equals(c.str("familyAccOperation"))) {
            String phone = member.getString("telephone");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("请先输入家庭成员的手机号");
            if (phone.equals(user.getString("telephone"))) throw new Fail("家庭成员手机号是您的注册手机号，无法绑定");
            JSONObject apply = new JSONObject(true);
            apply.put("userId", user.getString("id"));
            apply.put("memberId", member.getString("id"));
            apply.put("telephone", phone);
            apply.put("bindStatus", "1");
            member.put("applyId", c.store.add("applies", apply).getString("id"));
            member.put("bindStatus", "1");
        } else if ("2".equals(c.str("familyAccOperation"))) {
            c.store.remove("applies", member.getString("applyId"));
            member.remove("applyId");
            member.remove("bindStatus");
            member.remove("bindFamilyUserId");
        }
        return member;
    }

    /** An invitation as the invited user sees it: who invites (nickName, their phone and picture) and as whom (name). */
    private static JSONObject familyNumber(Call c, JSONObject apply) {
        JSONObject from = c.store.get("users", apply.getString("userId"));
        JSONObject member = c.store.get("members", apply.getString("memberId"));
        JSONObject number = new JSONObject(true);
        number.put("applyId", apply.getString("id"));
        number.put("nickName", from == null ? "" : from.getString("name"));
        number.put("telephone", from == null ? "" : from.getString("telephone"));
        number.put("headPicFileName", from == null ? "" : from.getString("headPicFileName"));
        number.put("name", member == null ? "" : member.getString("name"));
        number.put("bindStatus", apply.getString("bindStatus"));
        return number;
    }

    // ---- addresses ----

    private static JSONObject address(Call c, String id) {
        JSONObject address = c.store.get("addresses", id);
        if (address == null || !c.needUser().getString("id").equals(address.getString("userId"))) throw new Fail("该地址不存在");
        return address;
    }

    private static void editAddress(Call c, JSONObject address) {
        for (String field : ADDRESS_FIELDS) {
            if (c.str(field) != null) address.put(field, c.str(field));
        }
        boolean isDefault = "true".equals(c.str("defaultAddress"));
        if (isDefault) {
            for (JSONObject other : c.store.filter("addresses", a -> address.getString("userId").equals(a.getString("userId")))) {
                other.put("defaultAddress", false);
            }
        }
        address.put("defaultAddress", isDefault);
    }
}
