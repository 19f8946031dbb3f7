// Part of the stand-in for the app's backend: the medicine jobs (G1-G8). The drug catalogue
// ("drugs", "drugTypes", "drugSuppliers"), pharmacies ("drugShops"), a doctor's drug lists
// ("recipes": reserve at a pharmacy; "prescriptions": buy online), the patient's medicine
// reminders and their daily doses, delivery addresses, pharmacy reservations ("drugSalesOrders"),
// standing drugs, the cart, its confirm sheets ("drugConfirms") and online drug orders ("drugOrders").
package com.bellalia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MedicineHandlers {

    void register(Routes r) {
        // G1 the medicine box: the day's doses of the patient's reminders
        r.on(this::notifyDay, "drug-order/drugNotifyRecord/getDrugNotifyDay");
        r.on(this::notifyDayStatus, "drug-order/drugNotifyRecord/getDrugNotifyDayStatus");
        r.on(this::takeDrug, "drug-order/drugNotifyRecord/updateTakeDrugStatus");
        // G2 reminders
        r.on(this::notifyList, "drug-order/drugNotify/getListByPatientId");
        r.on(this::notifyEdit, "drug-order/drugNotify/getEditVOByDrugNotifyId");
        r.on(this::saveNotify, "drug-order/drugNotify/saveOrUpdateDrugNotify");
        r.on(this::searchGoods, "drug/goods/searchGoodsList");
        // G3 a doctor's drug list, the doses taken
        r.on(this::recipeDetail, "health/drug/recipe/getRecipeDetail", "drug/recipe/getRecipeDetail");
        r.on(this::eatMedicine, "drug/eatMedicineByReminderId");
        // G4 pharmacies, addresses, a reservation
        r.on(this::recommendShops, "health/drug/shop/getRecommendShop");
        r.on(this::searchShops, "health/drug/shop/searchShop");
        r.on(c -> {
            c.needUser();
            return Reply.page(c.store.all("drugShopTags"), 0, 100, false);
        }, "health/drug/shop/getHotTag");
        r.on(this::shopInfo, "health/drug/shop/getShopInfo", "drug/getRecommendDrugStore");
        r.on(c -> myAddresses(c), "health/drug/address/getAddressList");
        r.on(c -> {
            List<JSONObject> all = myAddresses(c);
            for (JSONObject a : all) if (a.getIntValue("type") == 2) return a;
            return all.isEmpty() ? null : all.get(0);
        }, "health/drug/address/getDefaultAddress");
        r.on(c -> saveAddress(c, null), "health/drug/address/addAddress");
        r.on(c -> saveAddress(c, myAddress(c)), "health/drug/address/editAddress");
        r.on(c -> c.store.remove("drugAddresses", myAddress(c).getString("id")), "health/drug/address/deleteAddress");
        r.on(this::commitOrder, "health/drug/order/commitOrder");
        // G5 a reservation's detail, its drugs, cancelling
        r.on(this::salesOrderDetail, "health/drug/order/getOrderDetail");
        r.on(this::salesLog, "health/drug/order/getSalesLogListBySalesOrderId");
        r.on(c -> endSalesOrder(c, 1, 4, "只有待接单的订单可以取消"), "health/drug/order/cancelOrder");
        r.on(c -> endSalesOrder(c, 5, 6, "只有被拒绝的订单可以放弃"), "health/drug/order/abandonOrder");
        // G6 a drug's detail, standing drugs
        r.on(c -> drugView(c.store, c.store.need("drugs", c.need("id", "药品不存在"), "药品不存在"), c.needUser()), "drug/goods/viewGoods");
        r.on(this::addStanding, "drug/addStandingDrug");
        r.on(this::deleteStanding, "drug/deleteStandingDrugById");
        r.on(this::addStandingBatch, "drug/addStandingDrugBatch");
        // G7 the catalogue, the cart
        r.on(c -> typeTree(c.store, null), "drug/goods2/medicationTypes/tree");
        r.on(this::supplierList, "drug/getSupplierList");
        r.on(c -> addToCart(c, true), "drug-order/shoppingCart/addShoppingCart");
        r.on(c -> addToCart(c, false), "drug-order/shoppingCart/addTempShoppingCart");
        r.on(c -> cartView(c.store, c.store.filter("cartItems", i -> i.getString("userId").equals(c.needUser().getString("id")))),
                "drug-order/shoppingCart/getShoppingCart");
        r.on(this::changeCart, "drug-order/shoppingCart/changeDetail");
        // the home's scan-code icon of drug promotions: the stand-in runs none
        r.on(c -> Reply.ok(null).with("showIcon", 0), "drug/activityStatistic/nologin/showActivityIcon");
        // the supplier's agreement before buying: 2 is 阿康药房's, 3 the other suppliers'
        r.on(c -> {
            JSONObject s = c.store.find("drugSuppliers", o -> "2".equals(c.var("id")) == "阿康药房".equals(o.getString("supplierName")));
            if (s == null) throw new Fail("供应商不存在");
            JSONObject data = new JSONObject(true);
            data.put("name", s.getString("supplierName"));
            data.put("authorizeMsg", s.getString("authorizeMsg"));
            return data;
        }, "drug/supplier-cos/{id}");
        // the cart's 去购买 after the agreement: the confirm page of the chosen drugs (several, or one prescription drug)
        r.on(c -> confirmUrl(c, c.list("details").toJavaList(JSONObject.class)), "drug-order/url/getMultiDrugUrl");
        r.on(c -> {
            JSONObject line = new JSONObject(true);
            line.put("drugId", c.need("drugId", "请选择药品"));
            JSONObject item = c.store.find("cartItems", i -> i.getString("userId").equals(c.needUser().getString("id")) && i.getString("drugId").equals(line.getString("drugId")));
            line.put("qty", item == null ? 1 : item.getIntValue("number"));
            return confirmUrl(c, List.of(line));
        }, "drug-order/url/getSingleDrugUrl");
        // E6 a drug order's own page
        r.on(c -> "http://" + c.host() + "/drug-order/order.html?drugOrderId=" + myDrugOrder(c).getString("id"), "drug-order/url/getOrderUrl");
        // G8 a doctor's drug advice bought online; E6/E11 read the orders and advices
        r.on(c -> prescriptionView(c.store, prescription(c)), "drug-order/prescription/getPrescriptionById");
        r.on(this::toOrderVO2, "drug-order/drugOrder/getToOrderVO2ByPrescriptionId");
        r.on(this::toOrderVO, "drug-order/drugOrder/getToOrderVOByPrescriptionId");
        r.on(this::saveOrder, "drug-order/drugOrder/saveOrder");
        r.on(c -> {
            String id = prescription(c).getString("id");
            JSONObject o = c.store.find("drugOrders", x -> id.equals(x.getString("prescriptionId")));
            if (o == null) throw new Fail("该用药建议单还没有订单");
            return o;
        }, "drug-order/drugOrder/getDrugOrderByPrescriptionId");
        r.on(c -> drugOrderView(c.store, myDrugOrder(c)), "drug-order/drugOrder/getDrugOrderByDrugOrderId");
        r.on(c -> c.store.filter("drugOrderPosts", p -> p.getString("drugOrderId").equals(myDrugOrder(c).getString("id"))),
                "drug-order/drugOrder/getPostListByDrugOrderId");
        r.on(this::drugOrderList, "drug-order/drugOrder/getListByUserId");
        r.on(this::prescriptionHistory, "drug-order/prescription/getHistoryList");
        // E11 a finished drug-refill chat: the union to ask again in, and how many advices the doctor wrote
        r.on(c -> {
            String me = c.needUser().getString("id"), doctorId = c.str("doctorId");
            JSONObject data = new JSONObject(true);
            data.put("unionId", c.str("unionId"));
            data.put("prescriptionCount", c.store.filter("prescriptions", p -> me.equals(p.getString("patientId")) && doctorId != null && doctorId.equals(p.getString("doctorId"))).size());
            return data;
        }, "drug-order/prescription/getDrugOrderDone");
    }

    // ---- the catalogue ----

    /** A drug as the drug screens read it (DrugData), with whether the user keeps it as a standing drug. */
    static JSONObject drugView(Store store, JSONObject drug, JSONObject user) {
        JSONObject d = (JSONObject) drug.clone();
        d.put("collected", user != null && standing(store, user, drug.getString("id")) != null);
        d.put("supplierInfoVOs", List.of(supplierOf(store, drug)));
        return d;
    }

    /** The drug's supplier: its price in fen and its stock. */
    static JSONObject supplierOf(Store store, JSONObject drug) {
        JSONObject s = new JSONObject(true);
        s.put("supplierInfoId", drug.getString("supplierName"));
        s.put("supplierName", drug.getString("supplierName"));
        s.put("supplierGoodsId", drug.getString("id"));
        s.put("goodsId", drug.getString("id"));
        s.put("salePrice", drug.getIntValue("price"));
        s.put("costPrice", drug.getIntValue("price"));
        s.put("platformPrice", drug.getIntValue("price"));
        s.put("supplierStoreQty", drug.getIntValue("store"));
        s.put("valid", 0);
        return s;
    }

    private static boolean matches(JSONObject drug, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        for (String f : new String[]{"title", "generalName", "tradeName", "manufacturer"}) {
            if (drug.getString(f) != null && drug.getString(f).contains(keyword.trim())) return true;
        }
        return false;
    }

    private Object searchGoods(Call c) {
        JSONObject user = c.needUser();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : c.store.filter("drugs", d -> matches(d, c.str("keyword")))) found.add(drugView(c.store, d, user));
        return Reply.page(found, c.num("pageIndex", 0), c.num("pageSize", 15), false);
    }

    /** The medication types under parentId (null: the top), each with its children. */
    private static List<JSONObject> typeTree(Store store, String parentId) {
        List<JSONObject> nodes = new ArrayList<>();
        for (JSONObject t : store.filter("drugTypes", t -> java.util.Objects.equals(parentId, t.getString("parentId")))) {
            JSONObject n = (JSONObject) t.clone();
            n.put("children", typeTree(store, t.getString("id")));
            n.put("leaf", n.getJSONArray("children").isEmpty());
            nodes.add(n);
        }
        return nodes;
    }

    private Object supplierList(Call c) {
        JSONObject user = c.needUser();
        String type = c.str("medicationTypeId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : c.store.filter("drugs", d -> matches(d, c.str("keyword")) && (type == null || type.isEmpty()
                || type.equals(d.getString("typeId")) || type.equals(c.store.need("drugTypes", d.getString("typeId"), "").getString("parentId"))))) {
            JSONObject row = supplierOf(c.store, d);
            row.put("goodsVo", drugView(c.store, d, user));
            row.put("stockAvailable", d.getIntValue("store") > 0);
            rows.add(row);
        }
        return Reply.page(rows, c.num("pageIndex", 0), c.num("pageSize", 15), false).get("pageData");
    }

    // ---- standing drugs ----

    private static JSONObject standing(Store store, JSONObject user, String goodsId) {
        return store.find("standingDrugs", s -> s.getString("userId").equals(user.getString("id")) && s.getString("goodsId").equals(goodsId));
    }

    private static JSONObject addStanding(Store store, JSONObject user, String goodsId) {
        store.need("drugs", goodsId, "药品不存在");
        JSONObject s = standing(store, user, goodsId);
        if (s != null) return s;
        s = new JSONObject(true);
        s.put("userId", user.getString("id"));
        s.put("goodsId", goodsId);
        return store.add("standingDrugs", s);
    }

    private Object addStanding(Call c) {
        JSONObject data = new JSONObject();
        data.put("drugCollectionId", addStanding(c.store, c.needUser(), c.need("goodsId", "请选择药品")).getString("id"));
        return data;
    }

    private Object deleteStanding(Call c) {
        JSONObject s = standing(c.store, c.needUser(), c.need("goodsId", "请选择药品"));
        if (s == null) throw new Fail("该药品不是常备药");
        c.store.remove("standingDrugs", s.getString("id"));
        return "success";
    }

    private Object addStandingBatch(Call c) {
        JSONObject user = c.needUser();
        for (Object id : c.list("goodsIds")) addStanding(c.store, user, String.valueOf(id));
        return null;
    }

    // ---- G1, G2 reminders and their doses ----

    private static final long DAY = 24 * 3600 * 1000L;

    private static long dayStart(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** The last moment of the reminder: useDays whole days from its start day. */
    private static long endTime(JSONObject n) {
        return dayStart(n.getLongValue("startTime")) + n.getIntValue("useDays") * DAY - 1;
    }

    private static String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (Exception e) {
            throw new Fail("日期格式错误");
        }
    }

    private JSONObject notifyView(Store store, JSONObject n) {
        JSONObject v = (JSONObject) n.clone();
        JSONObject drug = store.get("drugs", n.getString("drugId"));
        if (drug != null) {
            v.put("generalName", drug.getString("title"));
            v.put("title", drug.getString("title"));
            v.put("manufacturer", drug.getString("manufacturer"));
            v.put("specification", drug.getString("packSpecification"));
            v.put("imageUrl", drug.getString("imageUrl"));
        }
        v.put("endTime", endTime(n));
        v.put("serverTime", System.currentTimeMillis());
        return v;
    }

    private Object notifyList(Call c) {
        c.needUser();
        String patientId = c.need("patientId", "请选择就诊人");
        boolean finished = "1".equals(c.str("type"));
        long now = System.currentTimeMillis();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : c.store.filter("drugNotifies", n -> patientId.equals(n.getString("patientId")) && (endTime(n) < now) == finished)) {
            rows.add(notifyView(c.store, n));
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("startTime"), a.getLongValue("startTime")));
        return Reply.page(rows, c.num("pageIndex", 0), c.num("pageSize", 20), false);
    }

    private Object notifyEdit(Call c) {
        c.needUser();
        return notifyView(c.store, c.store.need("drugNotifies", c.need("drugNotifyId", "提醒不存在"), "提醒不存在"));
    }

    private Object saveNotify(Call c) {
        c.needUser();
        String patientId = c.need("patientId", "请选择就诊人");
        String drugId = c.need("drugId", "请选择药品");
        c.store.need("drugs", drugId, "药品不存在");
        String times = c.need("notifyTimes", "请补充每日提醒时间");
        if (c.num("useDays", 0) <= 0) throw new Fail("请补充用药天数");
        JSONObject n = c.str("id") == null ? new JSONObject(true) : c.store.need("drugNotifies", c.str("id"), "提醒不存在");
        for (String f : new String[]{"drugId", "unit", "quantity", "method", "notifyBell", "periodTime"}) n.put(f, c.str(f));
        for (String f : new String[]{"times", "notifyType", "periodNum", "useDays"}) n.put(f, c.num(f, 0));
        n.put("patientId", patientId);
        n.put("notifyTimes", times);
        n.put("startTime", c.params.getLongValue("startTime"));
        n.putIfAbsent("number", 1);
        n.putIfAbsent("source", 0);
        if (n.getString("id") == null) return c.store.add("drugNotifies", n).getString("id");
        // a changed reminder: its doses to come are made anew from it
        String now = fmt("yyyyMMddHHmm", System.currentTimeMillis());
        c.store.all("drugNotifyRecords").removeIf(d -> d.getString("notifyId").equals(n.getString("id"))
                && d.getIntValue("takeDrugStatus") == 0 && d.getString("notifyTime").compareTo(now) > 0);
        return n.getString("id");
    }

    /** The doses of the patient on the day (yyyyMMdd), kept once asked, in time order. */
    private static List<JSONObject> doses(Store store, String patientId, String ymd) {
        long day = parse("yyyyMMdd", ymd);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : store.filter("drugNotifies", n -> patientId.equals(n.getString("patientId"))
                && dayStart(n.getLongValue("startTime")) <= day && day <= endTime(n))) {
            for (String hm : n.getString("notifyTimes").split(",")) {
                String time = ymd + hm.trim().replace(":", "");
                JSONObject d = store.find("drugNotifyRecords", x -> x.getString("notifyId").equals(n.getString("id")) && x.getString("notifyTime").equals(time));
                if (d == null) {
                    d = new JSONObject(true);
                    d.put("notifyId", n.getString("id"));
                    d.put("patientId", patientId);
                    d.put("notifyTime", time);
                    d.put("takeDrugStatus", 0);
                    store.add("drugNotifyRecords", d);
                }
                JSONObject v = (JSONObject) d.clone();
                v.put("notifyTime", Long.parseLong(time));
                v.put("drugId", n.getString("drugId"));
                v.put("generalName", store.need("drugs", n.getString("drugId"), "药品不存在").getString("title"));
                v.put("quantity", n.getString("quantity"));
                v.put("unit", n.getString("unit"));
                out.add(v);
            }
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("notifyTime"), b.getLongValue("notifyTime")));
        return out;
    }

    private Object notifyDay(Call c) {
        c.needUser();
        String patientId = c.need("patientId", "请选择就诊人");
        JSONObject data = new JSONObject(true);
        data.put("records", doses(c.store, patientId, c.need("ymd", "请选择日期")));
        data.put("patientId", patientId);
        return data;
    }

    /** The days from startYMD to endYMD (up to now) with doses missed: their time passed untaken. */
    private Object notifyDayStatus(Call c) {
        c.needUser();
        String patientId = c.need("patientId", "请选择就诊人");
        long now = System.currentTimeMillis();
        long nowTime = Long.parseLong(fmt("yyyyMMddHHmm", now));
        Map<String, Object> days = new LinkedHashMap<>();
        for (long day = parse("yyyyMMdd", c.need("startYMD", "请选择日期")); day <= Math.min(parse("yyyyMMdd", c.need("endYMD", "请选择日期")), now); day += DAY) {
            String ymd = fmt("yyyyMMdd", day);
            int missed = 0;
            for (JSONObject d : doses(c.store, patientId, ymd)) {
                if (d.getIntValue("takeDrugStatus") == 0 && d.getLongValue("notifyTime") < nowTime) missed++;
            }
            if (missed > 0) {
                JSONObject s = new JSONObject();
                s.put("forgetTakeDrug", missed);
                days.put(ymd, s);
            }
        }
        return days;
    }

    private Object takeDrug(Call c) {
        c.needUser();
        for (String id : c.need("ids", "请选择药品").split(",")) {
            c.store.need("drugNotifyRecords", id.trim(), "服药记录不存在").put("takeDrugStatus", 1);
        }
        return null;
    }

    // ---- G3 a doctor's drug list ----

    private static JSONObject recipe(Call c, String id) {
        JSONObject user = c.needUser();
        JSONObject recipe = c.store.need("recipes", id, "药方不存在");
        if (!user.getString("id").equals(recipe.getString("patientId"))) throw new Fail("药方不存在");
        return recipe;
    }

    private Object recipeDetail(Call c) {
        JSONObject recipe = recipe(c, c.need("recipeId", "药方不存在"));
        JSONObject data = new JSONObject(true);
        JSONObject doctor = c.store.get("doctors", recipe.getString("doctorId"));
        if (doctor != null) {
            data.put("doctorId", doctor.getString("id"));
            data.put("doctorName", doctor.getString("name"));
            data.put("doctorTitle", doctor.getString("title"));
            data.put("doctorHospital", doctor.getString("hospital"));
            data.put("doctorDepartments", doctor.getString("dept"));
            data.put("doctorHeadPicFileName", doctor.getString("headPic"));
        }
        data.put("type", recipe.getIntValue("type"));
        JSONObject bought = activeSalesOrder(c.store, recipe.getString("id"));
        data.put("buyStatus", bought == null ? 0 : 1);
        List<JSONObject> details = new ArrayList<>();
        for (int i = 0; i < recipe.getJSONArray("details").size(); i++) {
            JSONObject d = (JSONObject) recipe.getJSONArray("details").getJSONObject(i).clone();
            JSONObject drug = c.store.need("drugs", d.getString("goodsId"), "药品不存在");
            d.put("goodsTitle", drug.getString("title"));
            d.put("goodsImageUrl", drug.getString("imageUrl"));
            d.put("goodsManufacturer", drug.getString("manufacturer"));
            d.put("goodsSpecification", drug.getString("specification"));
            d.put("goodsPackSpecification", drug.getString("packSpecification"));
            d.put("goodsPackUnit", drug.getString("packUnitText"));
            d.put("formText", drug.getString("formText"));
            d.put("indicationsText", drug.getString("indicationsDes"));
            d.put("generalUsageDes", drug.getString("generalUsageDes"));
            d.put("number", drug.getString("number"));
            d.put("manual", drug.getString("manual"));
            // the lines of its reservation are bought in full
            boolean inOrder = bought != null && (bought.getString("recipeDetailIds").isEmpty() || List.of(bought.getString("recipeDetailIds").split(",")).contains(d.getString("id")));
            d.put("buyNumber", inOrder ? d.getIntValue("goodsNumber") : 0);
            JSONArray times = d.getJSONArray("reminderTimes");
            d.put("isSetDoseReminder", times == null || times.isEmpty() ? 0 : 1);
            d.put("doseReminderStatus", d.getIntValue("isSetDoseReminder"));
            if (times != null && !times.isEmpty()) {
                JSONObject alarm = new JSONObject(true);
                alarm.put("id", d.getString("id"));
                alarm.put("goodsTitle", drug.getString("title"));
                alarm.put("patientId", recipe.getString("patientId"));
                alarm.put("patientName", recipe.getString("patientName"));
                alarm.put("begindata", fmt("yyyy-MM-dd", recipe.getLongValue("createTime")));
                alarm.put("times", times);
                d.put("doseReminder", alarm);
            }
            details.add(d);
        }
        data.put("recipeDetailList", details);
        return data;
    }

    /** A dose the patient reports taken at a reminder's time. */
    private Object eatMedicine(Call c) {
        JSONObject user = c.needUser();
        JSONObject eaten = new JSONObject(true);
        eaten.put("userId", user.getString("id"));
        eaten.put("drugReminderId", c.need("drugReminderId", "提醒不存在"));
        eaten.put("reminderTime", c.str("reminderTime"));
        c.store.add("drugTaken", eaten);
        return null;
    }

    // ---- G4 pharmacies and reservations ----

    private static double distanceKm(JSONObject shop, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat)), lo1 = Math.toRadians(Double.parseDouble(lng));
            double la2 = Math.toRadians(shop.getDoubleValue("latitude")), lo2 = Math.toRadians(shop.getDoubleValue("longtitude"));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JSONObject activeSalesOrder(Store store, String recipeId) {
        return store.find("drugSalesOrders", o -> recipeId.equals(o.getString("recipeId")) && o.getIntValue("status") < 4);
    }

    /** The shop as a drug list's pharmacy row: distance, the list's drugs it has, the list's reservation there. */
    private static JSONObject shopView(Store store, JSONObject shop, JSONObject recipe, String lat, String lng) {
        JSONObject v = (JSONObject) shop.clone();
        double km = distanceKm(shop, lat, lng);
        if (km >= 0) v.put("distance", String.format("%.1fkm", km));
        if (recipe == null) return v;
        List<JSONObject> goods = new ArrayList<>();
        int own = 0;
        for (int i = 0; i < recipe.getJSONArray("details").size(); i++) {
            JSONObject d = recipe.getJSONArray("details").getJSONObject(i);
            JSONObject drug = store.need("drugs", d.getString("goodsId"), "药品不存在");
            boolean has = shop.getJSONArray("goodsIds").contains(drug.getString("id"));
            if (has) own++;
            JSONObject g = new JSONObject(true);
            g.put("recipeDetailId", d.getString("id"));
            g.put("title", drug.getString("title"));
            g.put("imageUrl", drug.getString("imageUrl"));
            g.put("manufacturer", drug.getString("manufacturer"));
            g.put("specification", drug.getString("specification"));
            g.put("packSpecification", drug.getString("packSpecification"));
            g.put("packUnitText", drug.getString("packUnitText"));
            g.put("goodsNumber", d.getIntValue("goodsNumber"));
            g.put("price", String.format("%.2f", drug.getIntValue("price") / 100.0));
            g.put("originalPrice", String.format("%.2f", drug.getIntValue("originalPrice") / 100.0));
            g.put("isOwn", has ? 1 : 0);
            g.put("valid", 0);
            goods.add(g);
        }
        v.put("goodsList", goods);
        v.put("ownGoodsNum", own + "/" + goods.size());
        v.put("outOfStore", own < goods.size());
        v.put("orderStatus", 0);
        JSONObject order = activeSalesOrder(store, recipe.getString("id"));
        if (order != null && order.getString("drugStoreId").equals(shop.getString("id"))) {
            v.put("orderId", order.getString("id"));
            v.put("orderStatus", order.getIntValue("status"));
            v.put("deliveryType", order.getIntValue("deliveryType"));
            v.put("reason", order.getString("reason"));
        }
        return v;
    }

    private Object recommendShops(Call c) {
        JSONObject recipe = recipe(c, c.need("recipeId", "药方不存在"));
        String lat = c.str("latitude"), lng = c.str("longitude");
        JSONObject order = activeSalesOrder(c.store, recipe.getString("id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject shop : c.store.all("drugShops")) {
            String tag = c.str("groupLabelId");
            if (order != null && !order.getString("drugStoreId").equals(shop.getString("id"))) continue;
            if (tag != null && !tag.isEmpty() && !shop.getJSONArray("tagIds").contains(tag)) continue;
            JSONObject v = shopView(c.store, shop, recipe, lat, lng);
            if (!v.getString("ownGoodsNum").startsWith("0/")) rows.add(v);
        }
        rows.sort((a, b) -> Double.compare(distanceKm(a, lat, lng), distanceKm(b, lat, lng)));
        return Reply.page(rows, c.num("pageIndex", 0), c.num("pageSize", 20), false);
    }

    private Object searchShops(Call c) {
        c.needUser();
        String keyword = c.str("keyword", "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject shop : c.store.filter("drugShops", s -> s.getString("companyName").contains(keyword) || s.getString("address").contains(keyword))) {
            rows.add(shopView(c.store, shop, null, null, null));
        }
        return Reply.page(rows, c.num("pageIndex", 0), c.num("pageSize", 20), false);
    }

    private Object shopInfo(Call c) {
        JSONObject shop = c.store.need("drugShops", c.need("drugStoreId", "药店不存在"), "药店不存在");
        String recipeId = c.str("recipeId");
        return shopView(c.store, shop, recipeId == null ? null : recipe(c, recipeId), c.str("latitude"), c.str("longitude"));
    }

    private static List<JSONObject> myAddresses(Call c) {
        String me = c.needUser().getString("id");
        return c.store.filter("drugAddresses", a -> me.equals(a.getString("userId")));
    }

    private static JSONObject myAddress(Call c) {
        String id = c.need("id", "地址不存在");
        for (JSONObject a : myAddresses(c)) if (a.getString("id").equals(id)) return a;
        throw new Fail("地址不存在");
    }

    /** Adds or changes an address; the default one (type 2) is the only default, and a first address is the default. */
    private Object saveAddress(Call c, JSONObject a) {
        List<JSONObject> mine = myAddresses(c);
        boolean add = a == null;
        if (add) a = new JSONObject(true);
        a.put("userId", c.needUser().getString("id"));
        a.put("name", c.need("name", "请填写收货人"));
        a.put("contactPhone", c.need("contactPhone", "请填写手机号"));
        a.put("address", c.need("address", "请填写详细地址"));
        for (String f : new String[]{"areaProvince", "areaCity", "areaCounty", "location"}) a.put(f, c.str(f));
        int type = mine.isEmpty() ? 2 : c.num("type", 1);
        a.put("type", type);
        if (type == 2) for (JSONObject o : mine) if (o != a) o.put("type", 1);
        return add ? c.store.add("drugAddresses", a).getString("id") : a.getString("id");
    }

    private Object commitOrder(Call c) {
        JSONObject recipe = recipe(c, c.need("recipeId", "药方不存在"));
        JSONObject shop = c.store.need("drugShops", c.need("drugStoreId", "请选择药店"), "药店不存在");
        if (activeSalesOrder(c.store, recipe.getString("id")) != null) throw new Fail("该药方已经下过单了");
        JSONObject o = new JSONObject(true);
        o.put("recipeId", recipe.getString("id"));
        o.put("patientId", recipe.getString("patientId"));
        o.put("userId", c.needUser().getString("id"));
        o.put("drugStoreId", shop.getString("id"));
        int delivery = c.num("deliveryType", 1);
        o.put("deliveryType", delivery);
        if (delivery == 2) {
            o.put("name", c.need("name", "请填写收货人信息"));
            o.put("contactPhone", c.need("contactPhone", "请填写收货人信息"));
            o.put("address", c.need("address", "请填写收货人信息"));
            for (String f : new String[]{"areaProvince", "areaCity", "areaCounty"}) o.put(f, c.str(f));
        }
        o.put("recipeDetailIds", c.str("recipeDetailIds", ""));
        o.put("status", 1);
        c.store.add("drugSalesOrders", o);
        o.put("salesOrderId", "XS" + o.getString("id"));
        return o.getString("id");
    }

    // ---- G5 reservations ----

    private static JSONObject mySalesOrder(Call c, String id) {
        JSONObject o = c.store.need("drugSalesOrders", id, "订单不存在");
        if (!o.getString("userId").equals(c.needUser().getString("id"))) throw new Fail("订单不存在");
        return o;
    }

    /** The order's drugs: the drug list's lines it was made for. */
    private static List<JSONObject> orderLines(Store store, JSONObject o) {
        JSONObject recipe = store.need("recipes", o.getString("recipeId"), "药方不存在");
        List<String> ids = List.of(o.getString("recipeDetailIds").split(","));
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < recipe.getJSONArray("details").size(); i++) {
            JSONObject d = recipe.getJSONArray("details").getJSONObject(i);
            if (!ids.contains(d.getString("id")) && !o.getString("recipeDetailIds").isEmpty()) continue;
            JSONObject drug = store.need("drugs", d.getString("goodsId"), "药品不存在");
            JSONObject l = new JSONObject(true);
            l.put("title", drug.getString("title"));
            l.put("goodsTitle", drug.getString("title"));
            l.put("imageUrl", drug.getString("imageUrl"));
            l.put("goodsImageUrl", drug.getString("imageUrl"));
            l.put("manufacturer", drug.getString("manufacturer"));
            l.put("goodsManufacturer", drug.getString("manufacturer"));
            l.put("specification", drug.getString("specification"));
            l.put("goodsSpecification", drug.getString("specification"));
            l.put("packSpecification", drug.getString("packSpecification"));
            l.put("goodsPackSpecification", drug.getString("packSpecification"));
            l.put("packUnitText", drug.getString("packUnitText"));
            l.put("goodsPackUnit", drug.getString("packUnitText"));
            l.put("goodsNumber", d.getIntValue("goodsNumber"));
            for (String f : new String[]{"periodNum", "periodUnit", "periodTimes", "doseQuantity", "doseUnit", "doseDays", "doseMothod"}) l.put(f, d.get(f));
            l.put("formText", drug.getString("formText"));
            l.put("generalUsageDes", drug.getString("generalUsageDes"));
            l.put("indicationsText", drug.getString("indicationsDes"));
            l.put("number", drug.getString("number"));
            l.put("manual", drug.getString("manual"));
            lines.add(l);
        }
        return lines;
    }

    private Object salesOrderDetail(Call c) {
        JSONObject o = mySalesOrder(c, c.need("orderId", "订单不存在"));
        JSONObject shop = c.store.need("drugShops", o.getString("drugStoreId"), "药店不存在");
        JSONObject v = (JSONObject) o.clone();
        v.put("companyName", shop.getString("companyName"));
        v.put("logoUrl", shop.getString("logoUrl"));
        v.put("storeAddress", shop.getString("address"));
        v.put("latitude", shop.getString("latitude"));
        v.put("longitude", shop.getString("longtitude"));
        double km = distanceKm(shop, c.str("latitude"), c.str("longitude"));
        if (km >= 0) v.put("distance", String.format("%.1fkm", km));
        v.put("serverTime", System.currentTimeMillis());
        v.put("goodsInfo", orderLines(c.store, o));
        return v;
    }

    private Object salesLog(Call c) {
        String id = c.need("salesOrderId", "订单不存在");
        JSONObject o = c.store.find("drugSalesOrders", x -> id.equals(x.getString("salesOrderId")));
        if (o == null) throw new Fail("订单不存在");
        return orderLines(c.store, mySalesOrder(c, o.getString("id")));
    }

    private Object endSalesOrder(Call c, int from, int to, String refused) {
        JSONObject o = mySalesOrder(c, c.need("orderId", "订单不存在"));
        if (o.getIntValue("status") != from) throw new Fail(refused);
        o.put("status", to);
        return null;
    }

    // ---- G7 the cart ----

    /** A drug as a line to buy (ToOrderVO2's DrugsBean), with its supplier. */
    private static JSONObject buyLine(Store store, String drugId, int number) {
        JSONObject drug = store.need("drugs", drugId, "药品不存在");
        JSONObject l = new JSONObject(true);
        l.put("drugId", drugId);
        for (String f : new String[]{"title", "generalName", "imageUrl", "manufacturer", "specification", "packSpecification", "manageTypeText", "supplierName"}) {
            l.put(f, drug.getString(f));
        }
        l.put("hasRx", "处方药".equals(drug.getString("manageTypeText")));
        l.put("price", drug.getIntValue("price"));
        l.put("store", drug.getIntValue("store"));
        l.put("number", number);
        JSONObject s = new JSONObject(true);
        s.put("id", drug.getString("supplierName"));
        s.put("supplierName", drug.getString("supplierName"));
        s.put("goodsId", drugId);
        s.put("supplierGoodsId", drugId);
        s.put("store", drug.getIntValue("store"));
        s.put("salePrice", String.valueOf(drug.getIntValue("price")));
        s.put("costPrice", drug.getIntValue("price"));
        s.put("valid", 0);
        s.put("check", true);
        l.put("suppliers", List.of(s));
        return l;
    }

    /** The cart's lines by supplier, with each supplier's post fee. */
    private static JSONObject cartView(Store store, List<JSONObject> items) {
        Map<String, List<JSONObject>> details = new LinkedHashMap<>();
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject i : items) {
            JSONObject l = buyLine(store, i.getString("drugId"), i.getIntValue("number"));
            l.put("id", i.getString("id"));
            String supplier = l.getString("supplierName");
            if (!details.containsKey(supplier)) posts.add(store.need("drugSuppliers", supplier, "供应商不存在"));
            details.computeIfAbsent(supplier, k -> new ArrayList<>()).add(l);
        }
        JSONObject cart = new JSONObject(true);
        cart.put("details", details);
        cart.put("postInfos", posts);
        return cart;
    }

    private Object addToCart(Call c, boolean keep) {
        JSONObject user = c.needUser();
        JSONArray details = c.params.getJSONArray("details");
        if (details == null || details.isEmpty()) throw new Fail("请选择药品");
        List<JSONObject> items = new ArrayList<>();
        for (int k = 0; k < details.size(); k++) {
            JSONObject d = details.getJSONObject(k);
            String drugId = d.getString("drugId");
            c.store.need("drugs", drugId, "药品不存在");
            int qty = Math.max(d.getIntValue("qty"), 1);
            JSONObject item = keep ? c.store.find("cartItems", i -> i.getString("userId").equals(user.getString("id")) && i.getString("drugId").equals(drugId)) : null;
            if (item != null) {
                item.put("number", item.getIntValue("number") + qty);
            } else {
                item = new JSONObject(true);
                item.put("userId", user.getString("id"));
                item.put("drugId", drugId);
                item.put("number", qty);
                for (String f : new String[]{"businessType", "businessId", "doctorId", "unionId"}) item.put(f, c.str(f));
                if (keep) c.store.add("cartItems", item);
                else item.put("id", c.store.newId());
            }
            items.add(item);
        }
        return cartView(c.store, items);
    }

    /** Changes a cart line's count by number (a difference); a line down to none leaves the cart. */
    private Object changeCart(Call c) {
        JSONObject user = c.needUser();
        JSONObject item = c.store.need("cartItems", c.need("detailId", "购物车中没有该药品"), "购物车中没有该药品");
        if (!item.getString("userId").equals(user.getString("id"))) throw new Fail("购物车中没有该药品");
        int number = item.getIntValue("number") + c.num("number", 0);
        if (number <= 0) c.store.remove("cartItems", item.getString("id"));
        else item.put("number", number);
        return null;
    }

    /** A confirm sheet of the drugs to buy ("drugConfirms": lines within their stock); the address of its web page. */
    private Object confirmUrl(Call c, List<JSONObject> details) {
        JSONObject user = c.needUser();
        if (details.isEmpty()) throw new Fail("请选择药品");
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject d : details) {
            JSONObject l = buyLine(c.store, d.getString("drugId"), d.getIntValue("qty"));
            if (l.getIntValue("number") > l.getIntValue("store")) throw new Fail(l.getString("title") + "库存不足");
            lines.add(l);
        }
        JSONObject sheet = new JSONObject(true);
        sheet.put("userId", user.getString("id"));
        sheet.put("supplierName", c.str("supplierName"));
        sheet.put("refererMessageId", c.str("refererMessageId"));
        sheet.put("lines", lines);
        c.store.add("drugConfirms", sheet);
        return "http://" + c.host() + "/drug-order/confirm.html?confirmId=" + sheet.getString("id");
    }

    // ---- G8 a doctor's drug advice bought online ----

    private static JSONObject prescription(Call c) {
        JSONObject p = c.store.need("prescriptions", c.need("prescriptionId", "用药建议单不存在"), "用药建议单不存在");
        if (!c.needUser().getString("id").equals(p.getString("patientId"))) throw new Fail("用药建议单不存在");
        return p;
    }

    private static JSONObject prescriptionView(Store store, JSONObject p) {
        JSONObject v = (JSONObject) p.clone();
        JSONObject patient = store.get("users", p.getString("patientId"));
        JSONObject doctor = store.get("doctors", p.getString("doctorId"));
        if (patient != null) {
            v.put("sex", patient.getIntValue("sex"));
            v.put("patientMobile", patient.getString("telephone"));
            v.put("headPicFileName", patient.getString("headPicFileName"));
        }
        if (doctor != null) v.put("doctorName", doctor.getString("name"));
        List<JSONObject> details = new ArrayList<>();
        for (int i = 0; i < p.getJSONArray("details").size(); i++) {
            JSONObject d = (JSONObject) p.getJSONArray("details").getJSONObject(i).clone();
            JSONObject drug = store.need("drugs", d.getString("drugId"), "药品不存在");
            for (String f : new String[]{"title", "imageUrl", "manufacturer", "specification", "packSpecification", "manageTypeText"}) d.put(f, drug.getString(f));
            d.put("hasRx", "处方药".equals(drug.getString("manageTypeText")));
            d.put("prescriptionId", p.getString("id"));
            details.add(d);
        }
        v.put("prescriptionDetails", details);
        v.remove("details");
        return v;
    }

    private Object toOrderVO2(Call c) {
        JSONObject p = prescription(c);
        JSONObject data = new JSONObject(true);
        List<JSONObject> drugs = new ArrayList<>();
        for (int i = 0; i < p.getJSONArray("details").size(); i++) {
            JSONObject d = p.getJSONArray("details").getJSONObject(i);
            JSONObject l = buyLine(c.store, d.getString("drugId"), d.getIntValue("number"));
            l.put("id", d.getString("id"));
            for (String f : new String[]{"periodNum", "periodTime", "method", "quantity", "unit", "patients", "times", "remark"}) l.put(f, d.get(f));
            drugs.add(l);
            data.put("hasPrescriptionDrug", data.getBooleanValue("hasPrescriptionDrug") || l.getBooleanValue("hasRx"));
        }
        data.put("drugs", drugs);
        data.put("prescriptionId", p.getString("id"));
        return data;
    }

    /** An order line as the commit and detail screens read it (ToOrderDetailBean). */
    private static JSONObject orderLine(Store store, JSONObject d, int number) {
        JSONObject drug = store.need("drugs", d.getString("drugId"), "药品不存在");
        JSONObject l = new JSONObject(true);
        for (String f : new String[]{"title", "imageUrl", "manufacturer", "specification", "packSpecification", "supplierName"}) l.put(f, drug.getString(f));
        for (String f : new String[]{"drugId", "quantity", "unit", "patients", "method", "periodNum", "periodTime", "remark"}) l.put(f, d.get(f));
        l.put("times", d.getIntValue("times"));
        l.put("supplierGoodsId", drug.getString("id"));
        l.put("drugFactory", drug.getString("manufacturer"));
        l.put("price", drug.getIntValue("price"));
        l.put("costPrice", drug.getIntValue("price"));
        l.put("store", drug.getIntValue("store"));
        l.put("number", number);
        l.put("originNumber", d.getIntValue("number"));
        return l;
    }

    private Object toOrderVO(Call c) {
        JSONObject p = prescription(c);
        Map<String, List<JSONObject>> details = new LinkedHashMap<>();
        for (int i = 0; i < p.getJSONArray("details").size(); i++) {
            JSONObject l = orderLine(c.store, p.getJSONArray("details").getJSONObject(i), p.getJSONArray("details").getJSONObject(i).getIntValue("number"));
            details.computeIfAbsent(l.getString("supplierName"), k -> new ArrayList<>()).add(l);
        }
        JSONObject supplier = c.store.need("drugSuppliers", details.keySet().iterator().next(), "供应商不存在");
        JSONObject data = new JSONObject(true);
        data.put("prescriptionId", p.getString("id"));
        data.put("postFee", supplier.getIntValue("postFee"));
        data.put("postFreeLimit", supplier.getIntValue("postFreeLimit"));
        data.put("details", details);
        return data;
    }

    private Object saveOrder(Call c) {
        JSONObject user = c.needUser();
        JSONObject p = prescription(c);
        if (!"0".equals(p.getString("status"))) throw new Fail("该用药建议单已提交");
        JSONArray chosen = c.params.getJSONArray("details");
        if (chosen == null || chosen.isEmpty()) throw new Fail("请选择药品");
        List<JSONObject> lines = new ArrayList<>();
        int price = 0;
        for (int k = 0; k < chosen.size(); k++) {
            String drugId = chosen.getJSONObject(k).getString("drugId");
            JSONObject d = null;
            for (int i = 0; i < p.getJSONArray("details").size(); i++) {
                if (p.getJSONArray("details").getJSONObject(i).getString("drugId").equals(drugId)) d = p.getJSONArray("details").getJSONObject(i);
            }
            if (d == null) throw new Fail("用药建议单中没有该药品");
            JSONObject l = orderLine(c.store, d, Math.max(chosen.getJSONObject(k).getIntValue("number"), 1));
            if (l.getIntValue("number") > l.getIntValue("store")) throw new Fail(l.getString("title") + "库存不足");
            price += l.getIntValue("price") * l.getIntValue("number");
            lines.add(l);
        }
        JSONObject supplier = c.store.need("drugSuppliers", lines.get(0).getString("supplierName"), "供应商不存在");
        int post = price < supplier.getIntValue("postFreeLimit") ? supplier.getIntValue("postFee") : 0;
        JSONObject o = new JSONObject(true);
        o.put("userId", user.getString("id"));
        o.put("patientId", p.getString("patientId"));
        o.put("prescriptionId", p.getString("id"));
        o.put("prescriptionUrl", p.getString("prescriptionUrl"));
        o.put("status", 0);
        o.put("supplierName", supplier.getString("id"));
        o.put("drugPrice", price);
        o.put("postFee", post);
        o.put("totalPrice", price + post);
        o.put("lines", lines);
        JSONObject address = c.store.find("drugAddresses", a -> a.getString("userId").equals(user.getString("id")) && a.getIntValue("type") == 2);
        o.put("receiver", address == null ? user.getString("name") : address.getString("name"));
        o.put("mobile", address == null ? user.getString("telephone") : address.getString("contactPhone"));
        if (address != null) {
            // the area as its name (the address's location); the order keeps no area codes
            o.put("province", address.getString("location"));
            o.put("city", "");
            o.put("country", "");
            o.put("addrDetail", address.getString("address"));
        }
        c.store.add("drugOrders", o);
        p.put("status", "1");
        return o.getString("id");
    }

    private static JSONObject myDrugOrder(Call c) {
        JSONObject o = c.store.need("drugOrders", c.need("drugOrderId", "订单不存在"), "订单不存在");
        if (!o.getString("userId").equals(c.needUser().getString("id"))) throw new Fail("订单不存在");
        return o;
    }

    private static JSONObject drugOrderView(Store store, JSONObject o) {
        JSONObject v = (JSONObject) o.clone();
        Map<String, List<Object>> details = new LinkedHashMap<>();
        details.put(o.getString("supplierName"), new ArrayList<>(o.getJSONArray("lines")));
        v.put("details", details);
        v.put("createTime", String.valueOf(o.getLongValue("createTime")));
        v.remove("lines");
        return v;
    }

    private Object drugOrderList(Call c) {
        String me = c.needUser().getString("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : c.store.filter("drugOrders", o -> me.equals(o.getString("userId")))) {
            JSONObject v = new JSONObject(true);
            for (String f : new String[]{"id", "createTime", "status", "supplierName", "totalPrice"}) v.put(f, o.get(f));
            List<String> pics = new ArrayList<>();
            for (int i = 0; i < o.getJSONArray("lines").size(); i++) pics.add(o.getJSONArray("lines").getJSONObject(i).getString("imageUrl"));
            v.put("drugUrls", pics);
            rows.add(0, v);
        }
        return Reply.page(rows, c.num("pageIndex", 0), c.num("pageSize", 20), false);
    }

    private Object prescriptionHistory(Call c) {
        String me = c.needUser().getString("id");
        String patientId = c.str("patientId", me), doctorId = c.str("doctorId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : c.store.filter("prescriptions", p -> patientId.equals(p.getString("patientId"))
                && (doctorId == null || doctorId.isEmpty() || doctorId.equals(p.getString("doctorId"))))) {
            if (!me.equals(p.getString("patientId"))) continue;
            JSONObject v = new JSONObject(true);
            v.put("id", p.getString("id"));
            // paid (1) once an order of it is paid: not while it waits for payment (0) or is cancelled (2)
            v.put("status", c.store.find("drugOrders", o -> p.getString("id").equals(o.getString("prescriptionId"))
                    && o.getIntValue("status") != 0 && o.getIntValue("status") != 2) == null ? 0 : 1);
            v.put("createTime", p.getLongValue("createTime"));
            List<JSONObject> lines = new ArrayList<>();
            for (int i = 0; i < p.getJSONArray("details").size(); i++) {
                JSONObject d = p.getJSONArray("details").getJSONObject(i);
                JSONObject l = new JSONObject(true);
                l.put("name", c.store.need("drugs", d.getString("drugId"), "药品不存在").getString("title"));
                l.put("number", d.getIntValue("number"));
                lines.add(l);
            }
            v.put("detail", lines);
            rows.add(v);
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return rows;
    }
}
