/*
 * Response whose data is a list of family members, one MyFamilyMemberItem each.
 */
package com.bellalia.patient.login.response;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MyFamilyMemberResponse extends BaseResponse {
    private static final long serialVersionUID = -1756017372086811267L;
    public List<MyFamilyMemberItem> data;
}
