/*
 * Callbacks to delete a team member, with one for a doctor and one for an assistant, each given
 * the chosen entry.
 */
package com.bellalia.healthplanlibrary.doctor.listener;

import com.bellalia.healthplanlibrary.doctor.entity.OrderDoctorResponse;

public interface HealthServiceMemberManageListener {
    void onDelDoctor(OrderDoctorResponse.DoctorListBean doctorListBean);
    void onDelAssistant(OrderDoctorResponse.AssistantsBean assistantsBean);
}
