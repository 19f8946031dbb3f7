package com.bellalia.common.ui;

import com.bellalia.common.interfaces.IProxyActivityLife;

/** Work to run inside a ProxyActivity (see IProxyActivityLife). */
public abstract class ProxyActivityLife implements IProxyActivityLife {
}
