package io.agora.openvcall.model;

/**
 * What the worker thread last set on the engine: the channel joined and the local uid.
 */
public class EngineConfig {

    public int mUid;
    public String mChannel;
}
