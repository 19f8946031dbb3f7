/*
 * Turns a raw Gson JsonObject response into an OrderInfo by hand. getOrderInfo walks to data and
 * then to data.orderVo, copying each known key into the matching setter only when the key exists.
 * It builds a DoctorVo from orderVo.doctorVo the same way. It returns null when either data or
 * orderVo is absent, so callers must check the result before using it.
 */
package com.bellalia.patientcircle.parse;

import com.bellalia.healthplanlibrary.patient.http.bean.DoctorVo;
import com.bellalia.healthplanlibrary.patient.http.bean.OrderInfo;
import com.google.gson.JsonObject;

public class ParseJsonObjectUtil {
    public static OrderInfo getOrderInfo(JsonObject jsonObject) {
        if (!jsonObject.has("data"))
            return null;
        // Assumes data is a JSON object; if it is an array, a primitive or JSON null,
        // getAsJsonObject throws IllegalStateException instead of returning null.
        JsonObject dataSource = jsonObject.get("data").getAsJsonObject();
        if (dataSource.has("orderVo")) {
            JsonObject orderVo = dataSource.get("orderVo").getAsJsonObject();
            OrderInfo orderInfo = new OrderInfo();
            // A missing key leaves the OrderInfo field at its default. A key present with a JSON
            // null value still passes has(), and getAsString then throws.
            if (orderVo.has("age")) {
                orderInfo.setAge(orderVo.get("age").getAsString());
            }
            if (orderVo.has("appointTime")) {
                orderInfo.setAppointTime(orderVo.get("appointTime").getAsString());
            }
            if (orderVo.has("birthday")) {
                orderInfo.setBirthday(orderVo.get("birthday").getAsString());
            }
            if (orderVo.has("createTime")) {
                orderInfo.setCreateTime(orderVo.get("createTime").getAsString());
            }
            if (orderVo.has("diseaseId")) {
                orderInfo.setDiseaseId(orderVo.get("diseaseId").getAsString());
            }
            if (orderVo.has("doctorId")) {
                orderInfo.setDoctorId(orderVo.get("doctorId").getAsString());
            }
            if (orderVo.has("money")) {
                // getAsString also accepts numbers, so a money value of 12.5 is stored as the text
                // "12.5".
                orderInfo.setMoney(orderVo.get("money").getAsString());
            }
            if (orderVo.has("orderId")) {
                orderInfo.setOrderId(orderVo.get("orderId").getAsString());
            }
            if (orderVo.has("orderStatus")) {
                // getAsInt parses numeric strings too, so "2" becomes 2, but a non-numeric value
                // such as "paid" throws NumberFormatException.
                orderInfo.setOrderStatus(orderVo.get("orderStatus").getAsInt());
            }
            if (orderVo.has("orderType")) {
                orderInfo.setOrderType(orderVo.get("orderType").getAsInt());
            }
            if (orderVo.has("packId")) {
                orderInfo.setPackId(orderVo.get("packId").getAsString());
            }
            if (orderVo.has("packType")) {
                orderInfo.setPackType(orderVo.get("packType").getAsInt());
            }
            if (orderVo.has("patientId")) {
                orderInfo.setPatientId(orderVo.get("patientId").getAsString());
            }
            if (orderVo.has("patientName")) {
                orderInfo.setPatientName(orderVo.get("patientName").getAsString());
            }
            if (orderVo.has("payNo")) {
                orderInfo.setPayNo(orderVo.get("payNo").getAsString());
            }
            if (orderVo.has("price")) {
                orderInfo.setPrice(orderVo.get("price").getAsInt());
            }
            if (orderVo.has("refundStatus")) {
                orderInfo.setRefundStatus(orderVo.get("refundStatus").getAsString());
            }
            if (orderVo.has("timeLong")) {
                orderInfo.setTimeLong(orderVo.get("timeLong").getAsString());
            }
            if (orderVo.has("telephone")) {
                orderInfo.setTelephone(orderVo.get("telephone").getAsString());
            }
            if (orderVo.has("doctorVo")) {
                // Only doctorName, doctorSpecialty and title are copied, and the DoctorVo is
                // attached even when none of them are present.
                JsonObject doctorObject = orderVo.get("doctorVo").getAsJsonObject();
                DoctorVo doctorVo = new DoctorVo();
                if (doctorObject.has("doctorName"))
                    doctorVo.setDoctorName(doctorObject.get("doctorName").getAsString());
                if (doctorObject.has("doctorSpecialty"))
                    doctorVo.setDoctorSpecialty(doctorObject.get("doctorSpecialty").getAsString());
                if (doctorObject.has("title"))
                    doctorVo.setTitle(doctorObject.get("title").getAsString());
                orderInfo.setDoctorVo(doctorVo);
            }
            return orderInfo;
        }
        // An object that has data but no orderVo yields null, the same as a response with no data.
        return null;
    }
}
