/*
 * Response type whose only added field is one AddressManageInfo payload.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;

public class OrderAddressResponse
		extends BaseResponse
{
	public AddressManageInfo data;
}
