package com.bellalia.mediecinelibraryrealizedoctor.model.request;

/**
 * A drug list to add; detailJson holds its drugs (MedicieItem) as JSON.
 */
public class AddRecipeRequest {
    public String orderId;
    public String type;
    public String doctorId;
    public String patientId;
    public String userId;
    public String groupId;
    public String detailJson;
}
