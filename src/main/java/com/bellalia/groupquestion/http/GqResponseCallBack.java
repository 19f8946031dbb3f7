package com.bellalia.groupquestion.http;

import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

/**
 * Base callback whose failure handler does nothing; subclasses implement only the success path.
 */
public abstract class GqResponseCallBack<T> extends SimpleResponseCallback<T> {
    @Override
    public void onFailure(int requestId,String url, String msg, ResponseBean<T> response) {

    }
}
