/*
 * Builds an authenticated POST to the archive list endpoint: the constructor stores the page,
 * mode, type and file-name filter, and getParams turns them, with the stored access token, into
 * string form parameters when Volley sends the request.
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

public class ArchiveListRequest extends DCommonRequest {

    public int pageIndex;
    public String mode;
    public String type;
    public String nameKey;
    public int order = -1;

    public ArchiveListRequest(int pageIndex, String mode, String nameKey, String type, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, Constants.ARCHIVE_LIST, listener, errorListener);
        this.pageIndex = pageIndex;
        this.mode = mode;
        this.nameKey = nameKey;
        this.type = type;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // The token is read from UserSp when the parameters are built, not when the request is
        // constructed, so a token saved in between is the one sent; the empty string is the
        // fallback passed in.
        params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
        // Concatenating with the empty string gives the decimal text, e.g. page 2 is sent as "2".
        params.put("pageIndex", "" + pageIndex);
        params.put("type", type);
        params.put("mode", mode);
        params.put("fileNameKey", nameKey);
        return VolleyUtil.checkParam(params);
    }
}
