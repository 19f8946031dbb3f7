// Part of the stand-in for the app's backend: the health plan jobs (F1-F9). A care plan ("carePlans")
// of an order holds care items ("careItems": questionnaires, check items, materials, question
// groups; its "repeats" become daily reminder items when the plan is first read); the helper's
// tasks and notices ("carePlanTodos") point at them. Answering, uploading or submitting an item
// marks it done (status 2) and its tasks done; ending the plan ends its open items. A check result
// or the drug use the patient sends from a chat's menu goes into that chat.
package com.bellalia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PlanHandlers {

    private static final long DAY = 24L * 3600 * 1000;

    void register(Routes r) {
        // F1 the helper's tasks (type 1) and notices (type 2) of an order; reading notices marks them done
        r.on(this::todos, "careplan/todo/getCarePlanTodoList");
        r.on(c -> {
            JSONObject user = c.needUser();
            for (String id : c.str("todoIds", "").split(",")) {
                JSONObject todo = c.store.get("carePlanTodos", id.trim());
                if (todo != null && user.getString("id").equals(todo.getString("patientId"))) todo.put("done", true);
            }
            return null;
        }, "careplan/todo/completeTodoList");
        // the plan chat's to-do banner: the order's open tasks and notices are its unread care-plan items
        r.on(c -> {
            JSONObject user = c.needUser();
            String orderId = c.need("orderId", "订单不存在");
            JSONObject unread = new JSONObject(true);
            unread.put("businessType", c.str("businessType", "carePlan"));
            unread.put("times", c.store.filter("carePlanTodos", t -> !t.getBooleanValue("done")
                    && user.getString("id").equals(t.getString("patientId")) && orderId.equals(t.getString("orderId"))).size());
            JSONObject data = new JSONObject();
            data.put("business", Arrays.asList(unread));
            return data;
        }, "todo/reddot/userRedDot");

        // F2 the plan of an order, its schedule page by page, its team and drugs; ending it
        r.on(c -> {
            c.needUser();
            JSONObject plan = c.store.find("carePlans", p -> c.need("orderId", "订单不存在").equals(p.getString("orderId")));
            if (plan == null) throw new Fail("该订单没有健康关怀计划");
            return planView(c, plan, c.num("pageSize", 50));
        }, "careplan/m/carePlan/findByOrder", "careplan/m/carePlan/findCarePlanByOrder");
        // the plan chat's menu asks whether the doctor has made the order's plan yet
        r.on(c -> c.store.find("carePlans", p -> c.need("orderId", "订单不存在").equals(p.getString("orderId"))) != null,
                "careplan/m/carePlan/hasCarePlan");
        r.on(c -> {
            JSONObject plan = c.store.find("carePlans", p -> c.need("packId", "服务包不存在").equals(p.getString("packId")));
            if (plan == null) throw new Fail("该服务包没有健康关怀计划");
            return planView(c, plan, 50);
        }, "careplan/m/carePlan/findByPack");
        r.on(c -> {
            JSONObject plan = c.store.need("carePlans", c.str("carePlanId"), "计划不存在");
            return Reply.page(items(c.store, plan), c.num("pageIndex", 0), c.num("pageSize", 50), false).get("pageData");
        }, "careplan/m/careItem/findPage", "careplan/m/anon/careItem/findPage");
        r.on(c -> c.store.need("carePlans", c.str("carePlanId"), "计划不存在").getJSONArray("drugs"), "careplan/m/carePlan/findMedicalCare");
        r.on(c -> {
            JSONObject user = c.needUser();
            JSONObject plan = c.store.find("carePlans", p -> String.valueOf(c.str("orderId")).equals(p.getString("orderId"))
                    || String.valueOf(c.str("templateId")).equals(p.getString("id")));
            if (plan == null || !user.getString("id").equals(plan.getString("userId"))) throw new Fail("计划不存在");
            if (plan.getIntValue("planStatus") != 1) throw new Fail("计划已结束");
            plan.put("planStatus", 0);
            for (JSONObject item : items(c.store, plan)) {
                if (item.getIntValue("status") < 2) item.put("status", 4);
            }
            for (JSONObject todo : c.store.filter("carePlanTodos", t -> plan.getString("orderId").equals(t.getString("orderId")))) todo.put("done", true);
            return null;
        }, "careplan/m/carePlan/closureCarePlan");

        // F3 questionnaires and illness tracks, one question at a time; F5 the result and messages
        r.on(c -> question(c, sheetOf(c, false), 1), "careplan/m/qa/getFirstQuestion");
        r.on(this::saveAnswer, "careplan/m/qa/saveAnswerAndReturnNextQuestion");
        r.on(c -> submit(c, sheetOf(c, false)), "careplan/m/qa/submitAnswerSheet");
        r.on(c -> {
            JSONObject sheet = submit(c, sheetOf(c, false));
            c.params.put("answerSheetId", sheet.getString("id"));
            return addMessage(c);
        }, "careplan/m/qa/submitAnswerAndAddLeaveMessage");
        r.on(this::answerDetail, "careplan/m/qa/getAnswerDetail");
        r.on(this::addMessage, "careplan/m/qa/addLeaveMessage", "careplan/m/leaveMessage/addLeaveMessage");
        r.on(c -> messages(c.store, c.str("careItemId"), c.str("answerSheetId")), "careplan/m/leaveMessage/getMessage");
        // a questionnaire's scores over time (the feedback opened from a chat card) and its messages
        r.on(c -> {
            JSONObject data = new JSONObject(true);
            data.put("lifeScaleId", c.str("lifeScaleId"));
            data.put("version", c.str("version"));
            JSONArray dots = new JSONArray();
            for (JSONObject sheet : sheetsOfScale(c)) {
                JSONObject dot = new JSONObject(true);
                dot.put("answerSheetId", sheet.getString("id"));
                dot.put("careItemId", sheet.getString("careItemId"));
                dot.put("createTimeStr", time(sheet.getLongValue("createTime")));
                dot.put("totalScore", sheet.getIntValue("score"));
                dot.put("showInfo", sheet.getString("markedWords"));
                dots.add(dot);
            }
            data.put("dots", dots);
            return data;
        }, "careplan/pack/care/lifeScale/getScoreCurveByPatient");
        r.on(c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sheet : sheetsOfScale(c)) out.addAll(messages(c.store, sheet.getString("careItemId"), sheet.getString("id")));
            return out;
        }, "careplan/m/leaveMessage/getMessagesByPatient");

        // F4 question groups
        r.on(c -> {
            JSONObject data = new JSONObject();
            data.put("customQuestion", groupQuestion(c, 0));
            return data;
        }, "careplan/m/groupLifeScale/getFirstQuestion");
        r.on(this::saveGroupAnswer, "careplan/m/groupLifeScale/saveAnswerSheetReturnNextQuestion");
        r.on(this::submitGroup, "careplan/m/groupLifeScale/submitAnswerSheet");
        r.on(this::groupDetail, "careplan/m/groupLifeScale/getAnswerSheetDetail");

        // F6 check items: the request, its result with photos, the past results of its kind
        r.on(c -> {
            JSONObject check = c.store.need("checkItems", c.var("id"), "检查项不存在");
            JSONObject data = (JSONObject) check.clone();
            JSONObject doctor = c.store.get("doctors", check.getString("doctorId"));
            if (doctor != null) {
                data.put("doctorName", doctor.getString("name"));
                data.put("headPicFileName", doctor.getString("headPic"));
            }
            return data;
        }, "careplan/m/careItem/checkItemDetail/{id}");
        r.on(this::submitCheck, "careplan/m/careItem/submitCheckItemResult");
        // the chat menu's 检查检验 and 用药: what the patient sends goes into the order's chat
        r.on(this::submitCheckBySelf, "careplan/m/careItem/submitCheckItemResultBySelf");
        r.on(this::submitDrugCase, "careplan/m/careItem/submitDrugCaseAndSendMsg");
        r.on(c -> {
            JSONObject check = c.store.need("checkItems", c.need("checkItemId", "检查项不存在"), "检查项不存在");
            JSONObject data = new JSONObject();
            data.put("isCheckItemFinish", check.getBooleanValue("finished"));
            data.put("checkUpId", check.getString("checkupId"));
            data.put("patientId", check.getString("patientId"));
            return data;
        }, "careplan/m/careItem/isCheckItemFinish");
        r.on(c -> {
            List<JSONObject> results = c.store.filter("checkResults", x -> x.getString("checkUpId").equals(c.str("checkUpId"))
                    && x.getString("patientId").equals(c.str("patientId")));
            results.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("visitingTime")).reversed());
            return results;
        }, "careplan/m/careItem/getCheckItemByClassify");

        // F7 materials the doctor asked for
        r.on(c -> c.store.find("materials", m -> m.getString("careItemId").equals(c.str("careItemId"))), "careplan/m/material/getMaterialByCareItemId");
        r.on(this::submitMaterial, "careplan/m/material/submitMaterialItem");

        // F8 the pack of a doctor's care plan
        r.on(c -> {
            JSONObject pack = c.store.need("packs", c.str("packId", c.str("id")), "服务包不存在");
            JSONObject data = (JSONObject) pack.clone();
            data.put("price", String.valueOf(pack.get("price")));
            return data;
        }, "health/pack/pack/get");
        r.on(c -> {
            JSONObject user = c.needUser();
            return c.store.filter("orders", o -> user.getString("id").equals(o.getString("userId"))
                    && String.valueOf(c.str("doctorId")).equals(o.getString("doctorId")) && o.getIntValue("status") == 2);
        }, "health/pack/order/findOrderSchedule");

        // F9 check suggestions: by level and by name
        r.on(c -> c.store.filter("checkSuggests", s -> c.str("parentId", "").equals(s.getString("parentId"))), "health/base/getCheckSuggest");
        r.on(c -> {
            String text = c.need("text", "检查建议不能为空，请输入");
            return c.store.filter("checkSuggests", s -> s.getBooleanValue("leaf") && s.getString("name").contains(text));
        }, "health/base/searchCheckSuggest");
    }

    // ---- F1 ----

    private Object todos(Call c) {
        JSONObject user = c.needUser();
        int type = c.num("type", 1);
        String orderId = c.str("orderId");
        List<JSONObject> open = c.store.filter("carePlanTodos", t -> !t.getBooleanValue("done")
                && user.getString("id").equals(t.getString("patientId")) && (orderId == null || orderId.equals(t.getString("orderId"))));
        JSONArray items = new JSONArray();
        int tasks = 0;
        for (JSONObject todo : open) {
            if (todo.getIntValue("type") == 1) tasks++;
            if (todo.getIntValue("type") != type) continue;
            JSONObject view = (JSONObject) todo.clone();
            JSONObject content = new JSONObject();
            content.put("title", todo.getString("title"));
            content.put("contents", todo.getJSONArray("contents"));
            view.put("content", content);
            JSONObject doctor = c.store.get("doctors", todo.getString("doctorId"));
            if (doctor != null) {
                view.put("doctorName", doctor.getString("name"));
                view.put("headPicFileName", doctor.getString("headPic"));
            }
            JSONObject item = c.store.get("careItems", todo.getString("careItemId"));
            if (item != null) view.put("careItem", item);
            items.add(view);
        }
        JSONObject data = new JSONObject();
        data.put("taskCount", tasks);
        data.put("notifyCount", open.size() - tasks);
        data.put("carePlanTodoItems", items);
        return data;
    }

    /** The care item and its tasks are done. */
    private static void done(Store s, JSONObject item) {
        item.put("status", 2);
        for (JSONObject todo : s.filter("carePlanTodos", t -> item.getString("id").equals(t.getString("careItemId")))) todo.put("done", true);
    }

    // ---- F2 ----

    /** The plan's care items by day and hour; the plan's repeating reminders become items when it is first read. */
    static List<JSONObject> items(Store s, JSONObject plan) {
        if (!plan.getBooleanValue("expanded")) {
            plan.put("expanded", true);
            JSONArray repeats = plan.getJSONArray("repeats");
            for (int i = 0; repeats != null && i < repeats.size(); i++) {
                JSONObject repeat = repeats.getJSONObject(i);
                for (int day = 0; day < repeat.getIntValue("days"); day++) {
                    JSONObject item = new JSONObject(true);
                    item.put("carePlanId", plan.getString("id"));
                    item.put("day", day);
                    item.put("sendTime", repeat.getString("sendTime"));
                    item.put("type", repeat.getIntValue("type"));
                    item.put("status", 1);
                    JSONObject remind = new JSONObject();
                    remind.put("content", repeat.getString("content"));
                    item.put("otherRemind", remind);
                    s.add("careItems", item);
                }
            }
        }
        List<JSONObject> items = s.filter("careItems", i -> plan.getString("id").equals(i.getString("carePlanId")));
        items.sort(Comparator.comparingInt((JSONObject i) -> i.getIntValue("day")).thenComparing(i -> i.getString("sendTime")));
        long start = plan.getLongValue("startTime");
        for (JSONObject item : items) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(start + item.getIntValue("day") * DAY));
            item.put("fullDateStr", date);
            item.put("fullSendTime", date + " " + item.getString("sendTime"));
            item.put("dateSeq", String.valueOf(item.getIntValue("day") + 1));
            item.put("dateSeqStr", "第" + (item.getIntValue("day") + 1) + "天");
        }
        return items;
    }

    private static JSONObject planView(Call c, JSONObject plan, int pageSize) {
        List<JSONObject> items = items(c.store, plan);
        JSONObject data = (JSONObject) plan.clone();
        data.remove("repeats");
        data.put("templateId", plan.getString("id"));
        data.put("careItemList", items.subList(0, Math.min(pageSize, items.size())));
        JSONArray drugs = plan.getJSONArray("drugs");
        data.put("count", String.valueOf(drugs.size()));
        data.put("medicalName", drugs.isEmpty() ? "" : drugs.getJSONObject(0).getString("generalName"));
        data.put("recipeId", drugs.isEmpty() ? "" : plan.getString("id"));
        JSONObject head = new JSONObject();
        head.put("careCount", items.size());
        head.put("serviceTime", items.stream().filter(i -> i.getIntValue("status") == 2).count());
        data.put("headModule", head);
        JSONArray team = new JSONArray();
        for (Object o : plan.getJSONArray("doctoreRatios")) {
            JSONObject ratio = (JSONObject) ((JSONObject) o).clone();
            JSONObject doctor = c.store.get("doctors", ratio.getString("userId"));
            if (doctor != null) {
                ratio.put("doctoreName", doctor.getString("name"));
                ratio.put("doctorePic", doctor.getString("headPic"));
                ratio.put("title", doctor.getString("title"));
                ratio.put("departments", doctor.getString("hospital") + " " + doctor.getString("dept"));
                ratio.put("skill", doctor.getString("skill"));
            }
            team.add(ratio);
        }
        data.put("doctoreRatios", team);
        return data;
    }

    // ---- F3, F5 ----

    /** The questions of a questionnaire care item (type 30) or an illness track (type 10). */
    private static JSONObject scaleOf(Call c, JSONObject item) {
        JSONObject ref = item.getIntValue("type") == 30 ? item.getJSONObject("lifeScaleItem") : item.getJSONObject("illnessTrack");
        return c.store.need("lifeScales", ref == null ? null : ref.getString("lifeScaleId"), "问卷不存在");
    }

    /** The answer sheet of the call (by id), or a new one of the care item when asked to. */
    private static JSONObject sheetOf(Call c, boolean create) {
        JSONObject user = c.needUser();
        JSONObject sheet = c.store.get("answerSheets", c.str("answerSheetId"));
        if (sheet != null || !create) return sheet;
        JSONObject item = c.store.need("careItems", c.need("careItemId", "关怀项不存在"), "关怀项不存在");
        if (item.getIntValue("status") != 1) throw new Fail("该问卷已填写");
        sheet = new JSONObject(true);
        sheet.put("careItemId", item.getString("id"));
        sheet.put("patientId", c.str("patientId", user.getString("id")));
        sheet.put("userId", user.getString("id"));
        sheet.put("questionType", c.str("questionType", "0"));
        sheet.put("answers", new JSONArray());
        return c.store.add("answerSheets", sheet);
    }

    /** The question of that seq, or the end of the questionnaire with its result. */
    private static JSONObject question(Call c, JSONObject sheet, int seq) {
        JSONObject item = c.store.need("careItems", sheet == null ? c.need("careItemId", "关怀项不存在") : sheet.getString("careItemId"), "关怀项不存在");
        JSONArray questions = scaleOf(c, item).getJSONArray("questions");
        JSONObject q = new JSONObject(true);
        if (seq <= questions.size()) q.putAll(questions.getJSONObject(seq - 1));
        q.put("questionId", scaleOf(c, item).getString("id") + "-" + seq);
        q.put("totalCount", questions.size());
        q.put("seqAndTotalHint", Math.min(seq, questions.size()) + "/" + questions.size());
        q.put("answerSheetId", sheet == null ? "" : sheet.getString("id"));
        q.put("doctorIconPath", "{server}/files/doctor.png");
        q.put("patientIconPath", c.needUser().getString("headPicFileName"));
        q.put("finished", seq > questions.size() ? 1 : 0);
        if (seq > questions.size()) q.put("markedWords", sheet.getString("markedWords"));
        return q;
    }

    private Object saveAnswer(Call c) {
        JSONObject sheet = sheetOf(c, true);
        JSONObject item = c.store.get("careItems", sheet.getString("careItemId"));
        JSONObject scale = scaleOf(c, item);
        JSONArray questions = scale.getJSONArray("questions");
        int seq = c.num("seq", 0);
        if (seq < 1 || seq > questions.size()) throw new Fail("题目不存在");
        JSONObject q = questions.getJSONObject(seq - 1);
        JSONObject answer = new JSONObject(true);
        answer.put("seq", seq);
        answer.put("questionName", q.getString("name"));
        answer.put("questionType", q.getString("type"));
        JSONArray strs = new JSONArray();
        int score = 0;
        if (q.getIntValue("type") == 1 || q.getIntValue("type") == 4) {
            List<String> picked = Arrays.asList(c.need("optionSeqs", "请选择答案").split(","));
            for (Object o : q.getJSONArray("options")) {
                JSONObject option = (JSONObject) o;
                if (picked.contains(option.getString("seq"))) {
                    strs.add(option.getString("name"));
                    score += option.getIntValue("rate");
                }
            }
            if (strs.isEmpty()) throw new Fail("请选择答案");
            if (q.getIntValue("type") == 1) answer.put("answer", strs.getString(0));
        } else {
            answer.put("answer", c.need("answer", "请填写答案"));
        }
        answer.put("answerStrs", strs);
        answer.put("score", String.valueOf(score));
        // answering a question again replaces the earlier answer and drops the ones after it
        JSONArray answers = sheet.getJSONArray("answers");
        answers.removeIf(a -> ((JSONObject) a).getIntValue("seq") >= seq);
        answers.add(answer);
        sheet.put("createTime", System.currentTimeMillis());
        if (seq == questions.size()) {
            int total = answers.stream().mapToInt(a -> ((JSONObject) a).getIntValue("score")).sum();
            sheet.put("score", total);
            for (Object o : scale.getJSONArray("results")) {
                if (total <= ((JSONObject) o).getIntValue("max")) {
                    sheet.put("markedWords", ((JSONObject) o).getString("text"));
                    sheet.put("level", ((JSONObject) o).getString("level"));
                    break;
                }
            }
        }
        return question(c, sheet, seq + 1);
    }

    private static JSONObject submit(Call c, JSONObject sheet) {
        if (sheet == null) throw new Fail("请先回答问卷");
        JSONObject item = c.store.get("careItems", sheet.getString("careItemId"));
        if (sheet.getJSONArray("answers").size() < scaleOf(c, item).getJSONArray("questions").size()) throw new Fail("还有题目没有回答");
        sheet.put("submitted", true);
        done(c.store, item);
        JSONObject ref = item.getJSONObject(item.getIntValue("type") == 30 ? "lifeScaleItem" : "illnessTrack");
        ref.put("answerCreateTimeStr", time(sheet.getLongValue("createTime")));
        // the schedule labels the answered item by its result's level (1 正常, 2 异常, 3 危险, 4 紧急)
        ref.put("level", sheet.getString("level"));
        return sheet;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private Object answerDetail(Call c) {
        c.needUser();
        JSONObject sheet = c.store.get("answerSheets", c.str("answerSheetId"));
        if (sheet == null) {
            List<JSONObject> sheets = c.store.filter("answerSheets", s -> s.getBooleanValue("submitted") && s.getString("careItemId").equals(c.str("careItemId")));
            if (sheets.isEmpty()) throw new Fail("暂无答题记录");
            sheet = sheets.get(sheets.size() - 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("id", sheet.getString("id"));
        data.put("createTimeStr", time(sheet.getLongValue("createTime")));
        data.put("markedWords", sheet.getString("markedWords"));
        data.put("score", String.valueOf(sheet.getIntValue("score")));
        data.put("answers", sheet.getJSONArray("answers"));
        return data;
    }

    /** The patient's submitted answer sheets of the questionnaire of the call, oldest first. */
    private static List<JSONObject> sheetsOfScale(Call c) {
        c.needUser();
        String scale = c.need("lifeScaleId", "问卷不存在");
        List<JSONObject> sheets = c.store.filter("answerSheets", s -> {
            JSONObject item = c.store.get("careItems", s.getString("careItemId"));
            JSONObject ref = item == null ? null : item.getJSONObject("lifeScaleItem");
            return s.getBooleanValue("submitted") && ref != null && scale.equals(ref.getString("lifeScaleId"))
                    && s.getString("patientId").equals(c.str("patientId", s.getString("patientId")));
        });
        sheets.sort(Comparator.comparingLong(s -> s.getLongValue("createTime")));
        return sheets;
    }

    private Object addMessage(Call c) {
        JSONObject user = c.needUser();
        String text = c.str("message", "");
        List<String> images = new ArrayList<>();
        Object given = c.params.get("images");
        if (given instanceof JSONArray) for (Object o : (JSONArray) given) images.add(String.valueOf(o));
        else for (String url : String.valueOf(given == null ? "" : given).split(",")) if (!url.trim().isEmpty()) images.add(url.trim());
        if (text.isEmpty() && images.isEmpty()) throw new Fail("请输入留言或上传图片");
        JSONObject m = new JSONObject(true);
        m.put("careItemId", c.need("careItemId", "关怀项不存在"));
        m.put("answerSheetId", c.str("answerSheetId", ""));
        m.put("userId", user.getString("id"));
        m.put("userName", user.getString("name"));
        m.put("userIcon", user.getString("headPicFileName"));
        m.put("message", text);
        m.put("images", images);
        return c.store.add("leaveMessages", m);
    }

    static List<JSONObject> messages(Store s, String careItemId, String answerSheetId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.filter("leaveMessages", m -> m.getString("careItemId").equals(careItemId)
                && (answerSheetId == null || answerSheetId.isEmpty() || answerSheetId.equals(m.getString("answerSheetId"))))) {
            JSONObject view = (JSONObject) m.clone();
            view.put("createTimeStr", time(m.getLongValue("createTime")));
            out.add(view);
        }
        return out;
    }

    // ---- F4 ----

    private static JSONObject groupOf(Call c, JSONObject item) {
        JSONObject info = item.getJSONObject("groupLifeScaleInfo");
        return c.store.need("groupLifeScales", info == null ? null : info.getString("groupLifeScaleId"), "题组不存在");
    }

    /** The question at that index of the care item's question group (null past the last one). */
    private static JSONObject groupQuestion(Call c, int index) {
        JSONObject item = c.store.need("careItems", c.need("careItemId", "关怀项不存在"), "关怀项不存在");
        JSONObject group = groupOf(c, item);
        JSONArray questions = group.getJSONArray("questions");
        if (index >= questions.size()) return null;
        JSONObject q = (JSONObject) questions.getJSONObject(index).clone();
        q.put("groupLifeScaleId", group.getString("id"));
        q.put("dataType", "radio");
        return q;
    }

    private static JSONObject groupSheet(Call c, boolean create) {
        JSONObject user = c.needUser();
        String careItemId = c.need("careItemId", "关怀项不存在");
        JSONObject sheet = c.store.find("groupAnswerSheets", s -> careItemId.equals(s.getString("careItemId")));
        if (sheet != null || !create) return sheet;
        JSONObject item = c.store.need("careItems", careItemId, "关怀项不存在");
        if (item.getIntValue("status") != 1) throw new Fail("该题组已填写");
        JSONObject plan = c.store.get("carePlans", item.getString("carePlanId"));
        sheet = new JSONObject(true);
        sheet.put("careItemId", careItemId);
        sheet.put("userId", user.getString("id"));
        sheet.put("patientId", plan == null ? user.getString("id") : plan.getString("patientId"));
        sheet.put("orderId", plan == null ? "" : plan.getString("orderId"));
        sheet.put("answers", new JSONArray());
        return c.store.add("groupAnswerSheets", sheet);
    }

    private Object saveGroupAnswer(Call c) {
        JSONObject given = c.params.getJSONObject("answer");
        if (given == null) throw new Fail("请选择答案");
        JSONObject sheet = groupSheet(c, true);
        JSONObject item = c.store.get("careItems", sheet.getString("careItemId"));
        JSONArray questions = groupOf(c, item).getJSONArray("questions");
        int index = -1;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.getJSONObject(i).getString("id").equals(given.getString("questionId"))) index = i;
        }
        if (index < 0) throw new Fail("题目不存在");
        JSONObject q = questions.getJSONObject(index);
        JSONArray seqs = given.getJSONArray("answerSeqList");
        JSONObject answer = new JSONObject(true);
        answer.put("questionId", q.getString("id"));
        answer.put("questionName", q.getString("name"));
        answer.put("questionType", q.getIntValue("type"));
        answer.put("answerSeqs", seqs);
        answer.put("answers", given.getJSONArray("answer"));
        JSONArray strs = new JSONArray();
        int score = 0;
        for (Object o : q.getJSONArray("options")) {
            JSONObject option = (JSONObject) o;
            if (seqs != null && seqs.contains(option.getIntValue("seq"))) {
                strs.add(option.getString("name"));
                score += option.getIntValue("rate");
            }
        }
        if (strs.isEmpty()) throw new Fail("请选择答案");
        answer.put("answerStrs", strs);
        answer.put("score", score);
        answer.put("createTime", System.currentTimeMillis());
        String questionId = q.getString("id");
        sheet.getJSONArray("answers").removeIf(a -> questionId.equals(((JSONObject) a).getString("questionId")));
        sheet.getJSONArray("answers").add(answer);
        JSONObject next = new JSONObject();
        next.put("customQuestion", groupQuestion(c, index + 1));
        next.put("hasNext", index + 1 < questions.size());
        if (index + 1 >= questions.size()) next.put("msg", groupOf(c, item).getString("msg"));
        return next;
    }

    private Object submitGroup(Call c) {
        JSONObject sheet = groupSheet(c, false);
        if (sheet == null) throw new Fail("请先回答题组");
        JSONObject item = c.store.get("careItems", sheet.getString("careItemId"));
        if (sheet.getJSONArray("answers").size() < groupOf(c, item).getJSONArray("questions").size()) throw new Fail("还有题目没有回答");
        if (c.params.getBooleanValue("hasMessage")) addMessage(c);
        if (!sheet.getBooleanValue("submitted")) {
            sheet.put("submitted", true);
            sheet.put("createTime", System.currentTimeMillis());
            done(c.store, item);
            JSONObject vo = new JSONObject();
            vo.put("userId", sheet.getString("userId"));
            vo.put("createTime", sheet.getLongValue("createTime"));
            int total = sheet.getJSONArray("answers").stream().mapToInt(a -> ((JSONObject) a).getIntValue("score")).sum();
            vo.put("rate", total == 0 ? 1 : total <= 2 ? 2 : 4);
            item.getJSONObject("groupLifeScaleInfo").put("answerSheetVO", vo);
            item.getJSONObject("groupLifeScaleInfo").put("messageCount", String.valueOf(messages(c.store, item.getString("id"), null).size()));
        }
        return null;
    }

    private Object groupDetail(Call c) {
        JSONObject sheet = groupSheet(c, false);
        if (sheet == null || !sheet.getBooleanValue("submitted")) throw new Fail("暂无答题记录");
        JSONObject item = c.store.get("careItems", sheet.getString("careItemId"));
        JSONObject group = groupOf(c, item);
        JSONObject answers = new JSONObject();
        answers.put("groupLifeScaleId", group.getString("id"));
        answers.put("msg", group.getString("msg"));
        answers.put("answers", sheet.getJSONArray("answers"));
        JSONObject data = (JSONObject) sheet.clone();
        data.put("answerSheetId", sheet.getString("id"));
        data.put("careItemAnswers", new JSONArray(List.of(answers)));
        data.put("messages", messages(c.store, sheet.getString("careItemId"), null));
        return data;
    }

    // ---- F6, F7 ----

    /** The picture addresses of the call ("pics", joined with commas). */
    private static List<String> pics(Call c) {
        List<String> pics = new ArrayList<>();
        for (String url : c.str("pics", "").split(",")) if (!url.trim().isEmpty()) pics.add(url.trim());
        return pics;
    }

    /** A check result (its time, words and pictures from the call) among the patient's past results of that check. */
    private static JSONObject checkResult(Call c, String patientId, String checkUpId, String checkUpName) {
        List<String> pics = pics(c);
        if (pics.isEmpty()) throw new Fail("请上传检查结果照片");
        long checkTime = Long.parseLong(c.need("checkTime", "请选择检查时间"));
        JSONObject result = new JSONObject(true);
        result.put("patientId", patientId);
        result.put("userId", c.needUser().getString("id"));
        result.put("checkUpId", checkUpId);
        result.put("checkUpName", checkUpName);
        result.put("results", c.str("result", ""));
        result.put("imageList", pics);
        result.put("visitingTime", checkTime);
        result.put("updateTime", System.currentTimeMillis());
        return c.store.add("checkResults", result);
    }

    private Object submitCheck(Call c) {
        c.needUser();
        JSONObject check = c.store.need("checkItems", c.need("checkItemId", "检查项不存在"), "检查项不存在");
        JSONObject result = checkResult(c, check.getString("patientId"), check.getString("checkupId"), check.getString("checkupName"));
        result.put("checkItemId", check.getString("id"));
        check.put("finished", true);
        JSONObject item = c.store.get("careItems", check.getString("careItemId"));
        if (item != null) {
            for (Object o : item.getJSONObject("checkItem").getJSONArray("checks")) {
                JSONObject one = (JSONObject) o;
                if (check.getString("id").equals(one.getString("checkItemId"))) {
                    one.put("images", result.get("imageList"));
                    one.put("results", result.getString("results"));
                    one.put("visitingTime", result.getString("visitingTime"));
                }
            }
            done(c.store, item);
        }
        return null;
    }

    /** The patient's own check result from the chat: kept with the past results, and a card into the chat that opens them. */
    private Object submitCheckBySelf(Call c) {
        JSONObject user = c.needUser();
        String gid = c.need("gid", "gid is empty");
        Im.mine(c, gid);
        JSONObject order = c.store.need("orders", c.need("orderId", "订单不存在"), "订单不存在");
        if (!user.getString("id").equals(order.getString("userId"))) throw new Fail("订单不存在");
        String name = c.need("checkupName", "请选择检查项目");
        JSONObject result = checkResult(c, order.getString("patientId"), c.need("checkupId", "请选择检查项目"), name);
        JSONObject param = new JSONObject(true);
        param.put("title", "检查检验");
        param.put("digest", name + " " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(result.getLongValue("visitingTime")))
                + (result.getString("results").isEmpty() ? "" : "\n" + result.getString("results")));
        param.put("pic", result.getJSONArray("imageList").getString(0));
        JSONObject bizParam = new JSONObject(true);
        bizParam.put("type", "60");
        bizParam.put("checkupId", result.getString("checkUpId"));
        bizParam.put("patientId", result.getString("patientId"));
        param.put("bizParam", bizParam);
        Im.send(c.store, gid, user, 11, "检查检验：" + name, param.toJSONString());
        return null;
    }

    /** The patient's drug use from the chat: its words and drugs as a message into the chat, then each picture. */
    private Object submitDrugCase(Call c) {
        JSONObject user = c.needUser();
        String gid = c.need("gid", "gid is empty");
        Im.mine(c, gid);
        StringBuilder text = new StringBuilder("用药情况：" + c.need("drugCase", "请填写用药治疗情况"));
        for (Object o : JSON.parseArray(c.str("drugInfos", "[]"))) {
            JSONObject drug = (JSONObject) o;
            text.append("\n").append(drug.getString("drugName"));
            if (drug.getString("specification") != null) text.append(" ").append(drug.getString("specification"));
            text.append(" ×").append(drug.getIntValue("drugCount"));
        }
        Im.send(c.store, gid, user, 1, text.toString(), null);
        for (String url : pics(c)) {
            JSONObject image = new JSONObject();
            image.put("uri", url);
            Im.send(c.store, gid, user, 2, "", image.toJSONString());
        }
        return null;
    }

    private Object submitMaterial(Call c) {
        JSONObject user = c.needUser();
        JSONObject material = c.store.need("materials", c.need("id", "资料不存在"), "资料不存在");
        JSONArray images = c.params.getJSONArray("imageList");
        if (images == null || images.isEmpty()) throw new Fail("请上传资料记录照片");
        JSONObject result = new JSONObject(true);
        result.put("userType", 1);
        result.put("userId", user.getString("id"));
        result.put("patientId", user.getString("id"));
        result.put("createTime", System.currentTimeMillis());
        result.put("recordTime", c.params.getLongValue("recordTime"));
        result.put("remark", c.str("remark", ""));
        result.put("imageList", images);
        material.put("processResult", result);
        JSONObject item = c.store.get("careItems", material.getString("careItemId"));
        if (item != null) {
            item.getJSONObject("materialInfo").put("processResult", result);
            done(c.store, item);
        }
        return material;
    }
}
