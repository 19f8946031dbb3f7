// Stand-in for the video-call sample's headset listener: told when a wired or Bluetooth headset comes or goes.
package io.agora.propeller.headset;

public interface IHeadsetPlugListener {
    void notifyHeadsetPlugged(boolean plugged, Object... extraData);
}
