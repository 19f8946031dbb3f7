/*
 * Holds a union QR code invitation: the inviting doctor, the QR image URL, its title and a share
 * image URL.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class UnionQRCodeInfo extends BaseModel {
    public CircleDoctorInfo inviter;
    public String qrCodeUrl;
    public String qrCodeTitle;
    public String shareImageUrl;
}
