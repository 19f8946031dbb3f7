// Stand-in for the video-call sample's HeadsetPlugManager: hands headset plug events to the
// registered listeners.
package io.agora.propeller.headset;

import java.util.concurrent.CopyOnWriteArrayList;

public class HeadsetPlugManager {
    private static final HeadsetPlugManager INSTANCE = new HeadsetPlugManager();

    private final CopyOnWriteArrayList<IHeadsetPlugListener> mListeners = new CopyOnWriteArrayList<>();

    public static HeadsetPlugManager getInstance() {
        return INSTANCE;
    }

    public void registerHeadsetPlugListener(IHeadsetPlugListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void unregisterHeadsetPlugListener(IHeadsetPlugListener listener) {
        mListeners.remove(listener);
    }

    public void notifyHeadsetPlugged(boolean plugged, Object... extraData) {
        for (IHeadsetPlugListener listener : mListeners) {
            listener.notifyHeadsetPlugged(plugged, extraData);
        }
    }
}
