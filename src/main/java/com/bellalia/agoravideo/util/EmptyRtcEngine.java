/*
 * Stands in for an RtcEngine by overriding each method it declares with a constant body: numeric
 * methods return 0, boolean methods return false, object-returning methods return null, and void
 * methods do nothing. No field is declared and no argument is read, so calls can arrive in any
 * order, repeat, or pass null without any effect or failure inside this class. The only thing a
 * caller can rely on is that constant. Results such as a data stream id, a mixing position or a
 * created channel carry no information, and the null ones must be checked before use.
 */
package com.bellalia.agoravideo.util;

import io.agora.rtc.IAudioEffectManager;
import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.IMetadataObserver;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;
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

public class EmptyRtcEngine extends RtcEngine {
    /**
     * Ignores the volume value entirely, so out-of-range numbers are accepted and 0 comes back for
     * any input.
     */
    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    @Override
    public int clearVideoWatermarks() {
        return 0;
    }

    /**
     * Pausing and the matching resumeAudio both return 0 and change nothing, so their call order
     * does not matter here.
     */
    @Override
    public int pauseAudio() {
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    @Override
    public int setCameraFocusPositionInPreview(float positionX, float positionY) {
        return 0;
    }

    /**
     * The last-mile test calls enable, probe, stop and disable nothing; the probe config may be
     * null since it is never touched.
     */
    @Override
    public int enableLastmileTest() {
        return 0;
    }

    @Override
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        return 0;
    }

    @Override
    public int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        return 0;
    }

    /**
     * No connection is ever made by joinChannel, so this reports 0 before and after joining or
     * leaving.
     */
    @Override
    public int getConnectionState() {
        return 0;
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        return 0;
    }

    @Override
    public int disableLastmileTest() {
        return 0;
    }

    @Override
    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    /**
     * The token is discarded; renewing with null or an expired value still yields 0.
     */
    @Override
    public int renewToken(String token) {
        return 0;
    }

    /**
     * Each camera capability probe in this class answers false, so code that gates torch, focus,
     * zoom or exposure features on these checks will skip them.
     */
    @Override
    public boolean isCameraTorchSupported() {
        return false;
    }

    @Override
    public boolean isCameraFocusSupported() {
        return false;
    }

    @Override
    public boolean enableHighPerfWifiMode(boolean enable) {
        return false;
    }

    /**
     * Hands back 0 for every call, so two streams created in a row share the same id, and
     * sendStreamMessage with that id also returns 0 without sending.
     */
    @Override
    public int createDataStream(boolean reliable, boolean ordered) {
        return 0;
    }

    /**
     * Encryption settings, secrets and modes passed here are dropped, not stored.
     */
    @Override
    public int enableEncryption(boolean enabled, EncryptionConfig config) {
        return 0;
    }

    @Override
    public void monitorHeadsetEvent(boolean monitored) {

    }

    @Override
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    @Override
    public int setHighQualityAudioParameters(boolean fullband, boolean stereo, boolean fullBitrate) {
        return 0;
    }

    /**
     * Returns null instead of a string; a caller that calls a method on the result would get a
     * NullPointerException.
     */
    @Override
    public String getParameter(String procedure, String parameters) {
        return null;
    }

    @Override
    public int adjustAudioMixingPlayoutVolume(int volume) {
        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    /**
     * The byte array is never read, so a null or empty message is accepted.
     */
    @Override
    public int sendStreamMessage(int streamID, byte[] message) {
        return 0;
    }

    /**
     * There is no native engine behind this object, hence the zero handle; code that passes this
     * value to native calls gets nothing usable.
     */
    @Override
    public long getNativeHandle() {
        return 0;
    }

    /**
     * Audio and video enable and disable calls keep no flag, so enableVideo followed by
     * disableVideo leaves nothing different from before.
     */
    @Override
    public int enableAudio() {
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        return 0;
    }

    @Override
    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return 0;
    }

    @Override
    public int setRemoteVoicePosition(int uid, double pan, double gain) {
        return 0;
    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    @Override
    public int enableSoundPositionIndication(boolean enable) {
        return 0;
    }

    @Override
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    @Override
    public int enableVideo() {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    /**
     * The buffer is left untouched: whatever data holds on entry it still holds on return, and 0
     * is reported whatever lengthInByte says.
     */
    @Override
    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) {
        return 0;
    }

    @Override
    public int startEchoTest(int intervalInSeconds) {
        return 0;
    }

    @Override
    public int switchCamera() {
        return 0;
    }

    @Override
    public int setAudioMixingPitch(int pitch) {
        return 0;
    }

    @Override
    public int startDumpVideoReceiveTrack(int uid, String filePath) {
        return 0;
    }

    @Override
    public int setLocalVoicePitch(double pitch) {
        return 0;
    }

    /**
     * The source is not retained, so no frames are ever pulled from it.
     */
    @Override
    public int setVideoSource(IVideoSource source) {
        return 0;
    }

    /**
     * Observers registered here are not stored and will receive no callbacks.
     */
    @Override
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return 0;
    }

    @Override
    public int setEncryptionSecret(String secret) {
        return 0;
    }

    @Override
    public int setCameraZoomFactor(float factor) {
        return 0;
    }

    /**
     * Mixing position, duration and volume getters each report 0 no matter what startAudioMixing
     * or the volume setters received, since none of them records anything.
     */
    @Override
    public int getAudioMixingCurrentPosition() {
        return 0;
    }

    /**
     * Preview start and stop do nothing, so a view passed to setupLocalVideo shows no camera
     * output.
     */
    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    @Override
    public int getAudioMixingPlayoutVolume() {
        return 0;
    }

    /**
     * A maximum zoom of 0 agrees with isCameraZoomSupported returning false.
     */
    @Override
    public float getCameraMaxZoomFactor() {
        return 0;
    }

    @Override
    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        return 0;
    }

    @Override
    public int addInjectStreamUrl(String url, LiveInjectStreamConfig config) {
        return 0;
    }

    @Override
    public boolean isTextureEncodeSupported() {
        return false;
    }

    /**
     * Returns null rather than a channel; callers must check for null before joining or
     * configuring it.
     */
    @Override
    public RtcChannel createRtcChannel(String channelId) {
        return null;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    @Override
    public int disableVideo() {
        return 0;
    }

    @Override
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return 0;
    }

    @Override
    public int setEncryptionMode(String encryptionMode) {
        return 0;
    }

    @Override
    public int useExternalAudioDevice() {
        return 0;
    }

    @Override
    public int setLocalRenderMode(int mode) {
        return 0;
    }

    /**
     * The UserInfo argument is left unfilled, so callers reading it after this call see whatever
     * values it already held.
     */
    @Override
    public int getUserInfoByUserAccount(String userAccount, UserInfo userInfo) {
        return 0;
    }

    @Override
    public int getUserInfoByUid(int uid, UserInfo userInfo) {
        return 0;
    }

    @Override
    public int enableFaceDetection(boolean enable) {
        return 0;
    }

    /**
     * Joining with a user account, like joinChannel and switchChannel, returns 0 without
     * connecting, and this class raises no join callback.
     */
    @Override
    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        return 0;
    }

    /**
     * Pushed audio data and its timestamp are discarded.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp) {
        return 0;
    }

    @Override
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        return 0;
    }

    /**
     * Void setters such as this one, monitorHeadsetEvent, monitorBluetoothHeadsetEvent and
     * setExternalVideoSource have empty bodies and return nothing for a caller to check.
     */
    @Override
    public void setPreferHeadset(boolean enabled) {

    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return 0;
    }

    @Override
    public int setLocalVideoRenderer(IVideoSink render) {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    @Override
    public int setRemoteVideoRenderer(int uid, IVideoSink render) {
        return 0;
    }

    @Override
    public void monitorBluetoothHeadsetEvent(boolean monitored) {

    }

    /**
     * No file is created at filePath; this overload and the three-argument one both just return 0.
     */
    @Override
    public int startAudioRecording(String filePath, int quality) {
        return 0;
    }

    /**
     * Reports false for every frame, including null, while most other methods here report 0.
     */
    @Override
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        return false;
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    @Override
    public int getAudioMixingPublishVolume() {
        return 0;
    }

    @Override
    public int stopChannelMediaRelay() {
        return 0;
    }

    @Override
    public int disableAudio() {
        return 0;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    @Override
    public int setInEarMonitoringVolume(int volume) {
        return 0;
    }

    @Override
    public int addVideoWatermark(AgoraImage agoraImage) {
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean bool) {
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    /**
     * With no call there is no id; the null result should not be passed on to rate or complain
     * without a check.
     */
    @Override
    public String getCallId() {
        return null;
    }

    @Override
    public int enableAudioQualityIndication(boolean enabled) {
        return 0;
    }

    @Override
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        return 0;
    }

    /**
     * Both setLocalRenderMode overloads ignore their modes and return 0.
     */
    @Override
    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        return 0;
    }

    /**
     * Log file, filter and size settings are not applied, so this class writes nothing to any log.
     */
    @Override
    public int setLogFile(String filePath) {
        return 0;
    }

    @Override
    public int stopDumpVideoReceiveTrack() {
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    @Override
    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        return 0;
    }

    @Override
    public int joinChannel(String token, String channel, String optionalInfo, int optionalUid) {
        return 0;
    }

    @Override
    public int setLocalVoiceReverbPreset(int preset) {
        return 0;
    }

    @Override
    public int stopLastmileProbeTest() {
        return 0;
    }

    @Override
    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    /**
     * No effect manager exists; a caller that plays effects through the result without a null
     * check gets a NullPointerException.
     */
    @Override
    public IAudioEffectManager getAudioEffectManager() {
        return null;
    }

    @Override
    public int setLocalVideoMirrorMode(int mirrorMode) {
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        return 0;
    }

    /**
     * All report fields, including value, are ignored and nothing is sent.
     */
    @Override
    public int sendCustomReportMessage(String id, String category, String event, String label, int value) {
        return 0;
    }

    @Override
    public int startEchoTest() {
        return 0;
    }

    @Override
    public int stopEchoTest() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int resumeAudio() {
        return 0;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(int uid, int volume) {
        return 0;
    }

    @Override
    public int registerMediaMetadataObserver(IMetadataObserver observer, int type) {
        return 0;
    }

    /**
     * Both complain and rate return 0 whatever callId holds, including null.
     */
    @Override
    public int complain(String callId, String description) {
        return 0;
    }

    @Override
    public int rate(String callId, int rating, String description) {
        return 0;
    }

    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {

    }

    @Override
    public int registerLocalUserAccount(String appId, String userAccount) {
        return 0;
    }

    @Override
    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return 0;
    }

    @Override
    public int removeInjectStreamUrl(String url) {
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    @Override
    public int stopAudioRecording() {
        return 0;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    @Override
    public int adjustAudioMixingPublishVolume(int volume) {
        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    @Override
    public int setLocalVoiceChanger(int voiceChanger) {
        return 0;
    }

    /**
     * The parameter string is never parsed, so malformed JSON or null is accepted.
     */
    @Override
    public int setParameters(String parameters) {
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return 0;
    }

    @Override
    public int setRemoteUserPriority(int uid, int userPriority) {
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        return 0;
    }

    @Override
    public int addVideoWatermark(String watermarkUrl, WatermarkOptions options) {
        return 0;
    }

    /**
     * Leaving returns 0 even when no join came first, because no channel membership is tracked.
     */
    @Override
    public int leaveChannel() {
        return 0;
    }

    @Override
    public int switchChannel(String token, String channel) {
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return 0;
    }

    /**
     * Both setVideoProfile overloads accept any width, height, frame rate or bitrate, including
     * zero or negative ones.
     */
    @Override
    public int setVideoProfile(int width, int height, int frameRate, int bitrate) {
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    @Override
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    @Override
    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return 0;
    }

    @Override
    public int setLogFilter(int filter) {
        return 0;
    }

    @Override
    public int setCameraExposurePosition(float positionXinView, float positionYinView) {
        return 0;
    }

    @Override
    public int setCameraTorchOn(boolean isOn) {
        return 0;
    }

    @Override
    public int setLocalVoiceReverb(int reverbKey, int value) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode) {
        return 0;
    }

    @Override
    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        return 0;
    }

    @Override
    public int getAudioMixingDuration() {
        return 0;
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        return false;
    }

    @Override
    public int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    /**
     * Reports false even after setEnableSpeakerphone(true), since that call stores nothing.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        return false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        return false;
    }

    @Override
    public boolean isCameraAutoFocusFaceModeSupported() {
        return false;
    }

}
