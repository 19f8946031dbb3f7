package com.bellalia.groupquestion.http;

import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

/**
 * Base callback whose subclasses implement only the success path: a failed request (no connection,
 * timeout) reaches onSuccessful too, with the reply the request built for it (a result code other
 * than 1 and the network error text), so the screen closes its dialog and shows the error.
 */
public abstract class GqResponseCallBack<T> extends SimpleResponseCallback<T> {
    @Override
    public void onFailure(int requestId,String url, String msg, ResponseBean<T> response) {
        onSuccessful(msg, response);
    }
}
