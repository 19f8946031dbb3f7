/*
 * Builds an authenticated POST to the search-all endpoint that sends one file-name key with the
 * stored access token; the key is fixed at construction and getParams turns both into form
 * parameters.
 */
package com.bellalia.projectshare.archive.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.DApplication;

import java.util.HashMap;
import java.util.Map;

public class ArchiveSearchRequest extends DCommonRequest {

    public String nameKey;

    public ArchiveSearchRequest(String nameKey, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, Constants.ARCHIVE_SEARCH_ALL, listener, errorListener);
        this.nameKey = nameKey;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // The token is looked up when the parameters are built, so the currently stored token is
        // sent.
        params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
        params.put("fileNameKey", nameKey);
        return VolleyUtil.checkParam(params);
    }
}
