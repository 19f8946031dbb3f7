/*
 * Response type whose only added field is one CouponInfo payload from the doctorunion model.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.doctorunion.model.bean.CouponInfo;

public class OneCanUseCouponResponse
		extends BaseResponse
{
	public CouponInfo data;
}
