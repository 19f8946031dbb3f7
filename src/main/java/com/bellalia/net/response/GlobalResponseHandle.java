package com.bellalia.net.response;

import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;

import java.util.List;

/**
 * Takes over replies with one of its result codes (e.g. token expired) for every url not in
 * its filter, instead of the request's own callback.
 */
public interface GlobalResponseHandle {

    List<String> getRequstFilter();

    List<Integer> getResultCode();

    void onResultHanlde(RequestBean.Builder request, ResponseBean<?> response);
}
