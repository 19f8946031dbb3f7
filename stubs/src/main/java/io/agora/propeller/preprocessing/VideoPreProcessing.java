// Stand-in for the video-call sample's VideoPreProcessing (a native beauty filter on the camera
// frames): there are no frames here, so it only keeps the on/off switch.
package io.agora.propeller.preprocessing;

public class VideoPreProcessing {
    private boolean mEnabled;

    public void enablePreProcessing(boolean enable) {
        mEnabled = enable;
    }
}
