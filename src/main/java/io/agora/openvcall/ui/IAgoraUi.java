/*
 * Contract for a call screen: mute, volume, warning, state, invite-list and network callbacks,
 * plus access to its AgoraBaseUiCtrl.
 */
package io.agora.openvcall.ui;

public interface IAgoraUi {
    void quitCall(boolean quit);

    void onVoiceMuteChange();

    void onCamMuteChange();

    void updateMyVol(int vol);

    void onWarning(int warn);

    void fetchState();

    void refreshInviteList();

    void refreshNetState();

    AgoraBaseUiCtrl getUiCtrl();
}
