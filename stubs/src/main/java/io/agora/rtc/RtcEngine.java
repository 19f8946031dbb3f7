// Stand-in for the Agora RTC SDK's RtcEngine. There is no media here: joining a channel reports
// the join through the event handler (on the main thread), leaving reports the leave; the other
// calls accept their arguments and answer 0 (success), false or null.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.internal.EncryptionConfig;
import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.live.LiveInjectStreamConfig;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.AgoraImage;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.WatermarkOptions;

import java.util.Random;

public abstract class RtcEngine {
    private static RtcEngine sInstance;

    private IRtcEngineEventHandler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mSpeakerphone;

    /**
     * Ignores context and appId and never throws in this stub, unlike the SDK's create, which
     * builds the native engine and throws on failure; here a later call keeps the one instance and
     * only swaps in the new handler.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (sInstance == null) {
            sInstance = new RtcEngine() {
            };
        }
        sInstance.mHandler = handler;
        return sInstance;
    }

    public static synchronized void destroy() {
        // Only drops the instance here, while the SDK's destroy also frees the native engine.
        sInstance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        // A plain SurfaceView that nothing draws into here, unlike the SDK's renderer view.
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channel, String optionalInfo, int optionalUid) {
        final String channelName = channel;
        // A uid of 0 becomes a random one from 1 to Integer.MAX_VALUE - 1 on the device, and the
        // token is not checked, so every join succeeds; the SDK instead has the uid assigned by
        // its servers and can fail.
        final int uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        final IRtcEngineEventHandler handler = mHandler;
        if (handler != null) {
            // Posted to the main thread in this stub, while the SDK calls its handler on its own
            // thread, so handler code that touches views works here but may not with the SDK.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onJoinChannelSuccess(channelName, uid, 0);
                }
            });
        }
        return 0;
    }

    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        // The account is dropped and a random uid used, unlike the SDK, which joins under that
        // account.
        return joinChannel(token, channelName, null, 0);
    }

    public int leaveChannel() {
        final IRtcEngineEventHandler handler = mHandler;
        if (handler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every stat is zero here, unlike the SDK, which fills them with the call's
                    // figures.
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        // Only remembers the flag; no audio route changes as it would in the SDK.
        mSpeakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    /**
     * This and each method below does nothing and returns 0, false or null, where the SDK acts on
     * the call and can report errors.
     */
    public int adjustRecordingSignalVolume(int volume) { return 0; }
    public int clearVideoWatermarks() { return 0; }
    public int pauseAudio() { return 0; }
    public int pauseAudioMixing() { return 0; }
    public int removePublishStreamUrl(String url) { return 0; }
    public int setCameraFocusPositionInPreview(float positionX, float positionY) { return 0; }
    public int enableLastmileTest() { return 0; }
    public int startLastmileProbeTest(LastmileProbeConfig config) { return 0; }
    public int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) { return 0; }
    /**
     * 0 is not among the SDK's connection states, which start at 1 for disconnected.
     */
    public int getConnectionState() { return 0; }
    public int setLocalPublishFallbackOption(int option) { return 0; }
    public int setAudioMixingPosition(int pos) { return 0; }
    public int disableLastmileTest() { return 0; }
    public int enableWebSdkInteroperability(boolean enabled) { return 0; }
    public int renewToken(String token) { return 0; }
    public boolean isCameraTorchSupported() { return false; }
    public boolean isCameraFocusSupported() { return false; }
    public boolean enableHighPerfWifiMode(boolean enable) { return false; }
    public int createDataStream(boolean reliable, boolean ordered) { return 0; }
    public int enableEncryption(boolean enabled, EncryptionConfig config) { return 0; }
    public void monitorHeadsetEvent(boolean monitored) { }
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) { return 0; }
    public int setHighQualityAudioParameters(boolean fullband, boolean stereo, boolean fullBitrate) { return 0; }
    public String getParameter(String procedure, String parameters) { return null; }
    public int adjustAudioMixingPlayoutVolume(int volume) { return 0; }
    public int sendStreamMessage(int streamID, byte[] message) { return 0; }
    public long getNativeHandle() { return 0; }
    public int enableAudio() { return 0; }
    public int setClientRole(int role) { return 0; }
    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) { return 0; }
    public int setRemoteVoicePosition(int uid, double pan, double gain) { return 0; }
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) { return 0; }
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }
    public int enableSoundPositionIndication(boolean enable) { return 0; }
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) { return 0; }
    public int enableVideo() { return 0; }
    public int enableLocalVideo(boolean enabled) { return 0; }
    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) { return 0; }
    public int startEchoTest(int intervalInSeconds) { return 0; }
    public int switchCamera() { return 0; }
    public int setAudioMixingPitch(int pitch) { return 0; }
    public int startDumpVideoReceiveTrack(int uid, String filePath) { return 0; }
    public int setLocalVoicePitch(double pitch) { return 0; }
    public int setVideoSource(IVideoSource source) { return 0; }
    public int registerAudioFrameObserver(IAudioFrameObserver observer) { return 0; }
    public int setEncryptionSecret(String secret) { return 0; }
    public int setCameraZoomFactor(float factor) { return 0; }
    public int getAudioMixingCurrentPosition() { return 0; }
    public int startPreview() { return 0; }
    public int setupRemoteVideo(VideoCanvas remote) { return 0; }
    public int getAudioMixingPlayoutVolume() { return 0; }
    public float getCameraMaxZoomFactor() { return 0; }
    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) { return 0; }
    public int addInjectStreamUrl(String url, LiveInjectStreamConfig config) { return 0; }
    public boolean isTextureEncodeSupported() { return false; }
    public RtcChannel createRtcChannel(String channelId) { return null; }
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }
    public int disableVideo() { return 0; }
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) { return 0; }
    public int setEncryptionMode(String encryptionMode) { return 0; }
    public int useExternalAudioDevice() { return 0; }
    public int setLocalRenderMode(int mode) { return 0; }
    public int getUserInfoByUserAccount(String userAccount, UserInfo userInfo) { return 0; }
    public int getUserInfoByUid(int uid, UserInfo userInfo) { return 0; }
    public int enableFaceDetection(boolean enable) { return 0; }
    public int pushExternalAudioFrame(byte[] data, long timestamp) { return 0; }
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) { return 0; }
    public void setPreferHeadset(boolean enabled) { }
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) { return 0; }
    public int setLocalVideoRenderer(IVideoSink render) { return 0; }
    public int muteLocalAudioStream(boolean muted) { return 0; }
    public int setRemoteVideoRenderer(int uid, IVideoSink render) { return 0; }
    public void monitorBluetoothHeadsetEvent(boolean monitored) { }
    public int startAudioRecording(String filePath, int quality) { return 0; }
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) { return false; }
    public int adjustAudioMixingVolume(int volume) { return 0; }
    public int getAudioMixingPublishVolume() { return 0; }
    public int stopChannelMediaRelay() { return 0; }
    public int disableAudio() { return 0; }
    public int enableInEarMonitoring(boolean enabled) { return 0; }
    public int setInEarMonitoringVolume(int volume) { return 0; }
    public int addVideoWatermark(AgoraImage agoraImage) { return 0; }
    public int adjustPlaybackSignalVolume(int volume) { return 0; }
    public int setDefaultAudioRoutetoSpeakerphone(boolean bool) { return 0; }
    public int enableDualStreamMode(boolean enabled) { return 0; }
    public String getCallId() { return null; }
    public int enableAudioQualityIndication(boolean enabled) { return 0; }
    public int startAudioRecording(String filePath, int sampleRate, int quality) { return 0; }
    public int setLocalRenderMode(int renderMode, int mirrorMode) { return 0; }
    public int setLogFile(String filePath) { return 0; }
    public int stopDumpVideoReceiveTrack() { return 0; }
    public int enableLocalAudio(boolean enabled) { return 0; }
    public int setLiveTranscoding(LiveTranscoding transcoding) { return 0; }
    public int setChannelProfile(int profile) { return 0; }
    public int setLocalVoiceReverbPreset(int preset) { return 0; }
    public int stopLastmileProbeTest() { return 0; }
    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) { return 0; }
    public IAudioEffectManager getAudioEffectManager() { return null; }
    public int setLocalVideoMirrorMode(int mirrorMode) { return 0; }
    public int stopAudioMixing() { return 0; }
    public int sendCustomReportMessage(String id, String category, String event, String label, int value) { return 0; }
    public int startEchoTest() { return 0; }
    public int stopEchoTest() { return 0; }
    public int stopPreview() { return 0; }
    public int resumeAudio() { return 0; }
    public int adjustUserPlaybackSignalVolume(int uid, int volume) { return 0; }
    public int registerMediaMetadataObserver(IMetadataObserver observer, int type) { return 0; }
    public int complain(String callId, String description) { return 0; }
    public int rate(String callId, int rating, String description) { return 0; }
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) { }
    public int registerLocalUserAccount(String appId, String userAccount) { return 0; }
    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) { return 0; }
    public int removeInjectStreamUrl(String url) { return 0; }
    public int muteLocalVideoStream(boolean muted) { return 0; }
    public int stopAudioRecording() { return 0; }
    public int setRemoteSubscribeFallbackOption(int option) { return 0; }
    public int setRemoteDefaultVideoStreamType(int streamType) { return 0; }
    public int muteAllRemoteVideoStreams(boolean muted) { return 0; }
    public int setRemoteVideoStreamType(int uid, int streamType) { return 0; }
    public int adjustAudioMixingPublishVolume(int volume) { return 0; }
    public int setupLocalVideo(VideoCanvas local) { return 0; }
    public int setLocalVoiceChanger(int voiceChanger) { return 0; }
    public int setParameters(String parameters) { return 0; }
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) { return 0; }
    public int setRemoteUserPriority(int uid, int userPriority) { return 0; }
    public int resumeAudioMixing() { return 0; }
    public int addVideoWatermark(String watermarkUrl, WatermarkOptions options) { return 0; }
    public int switchChannel(String token, String channel) { return 0; }
    public int muteAllRemoteAudioStreams(boolean muted) { return 0; }
    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) { return 0; }
    public int setVideoProfile(int width, int height, int frameRate, int bitrate) { return 0; }
    public int muteRemoteAudioStream(int uid, boolean muted) { return 0; }
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) { return 0; }
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) { return 0; }
    public int setAudioProfile(int profile, int scenario) { return 0; }
    public int muteRemoteVideoStream(int uid, boolean muted) { return 0; }
    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) { return 0; }
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) { return 0; }
    public int setLogFilter(int filter) { return 0; }
    public int setCameraExposurePosition(float positionXinView, float positionYinView) { return 0; }
    public int setCameraTorchOn(boolean isOn) { return 0; }
    public int setLocalVoiceReverb(int reverbKey, int value) { return 0; }
    public int setRemoteRenderMode(int uid, int renderMode) { return 0; }
    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) { return 0; }
    public int getAudioMixingDuration() { return 0; }
    public boolean isCameraExposurePositionSupported() { return false; }
    public int setLogFileSize(int fileSizeInKBytes) { return 0; }
    public boolean isCameraZoomSupported() { return false; }
    public boolean isCameraAutoFocusFaceModeSupported() { return false; }
}
