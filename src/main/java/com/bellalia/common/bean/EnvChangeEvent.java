package com.bellalia.common.bean;

import com.bellalia.common.IpModel;

/** Posted when the server environment changes. */
public class EnvChangeEvent {
    public final IpModel ipModel;

    public EnvChangeEvent(IpModel ipModel) {
        this.ipModel = ipModel;
    }
}
