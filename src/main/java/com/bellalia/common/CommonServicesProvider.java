package com.bellalia.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The common module's service, registered in the route table. */
public class CommonServicesProvider implements IProvider {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
