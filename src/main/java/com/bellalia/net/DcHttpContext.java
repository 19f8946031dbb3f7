package com.bellalia.net;

import com.bellalia.net.https.BaseRequestTask;

/**
 * Something requests can be bound to (a presenter, a screen): it gives the context and says
 * whether results are still wanted.
 */
public interface DcHttpContext extends BaseRequestTask.RequestLife {
}
