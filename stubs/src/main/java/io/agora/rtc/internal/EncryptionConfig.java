// Stand-in for the Agora RTC SDK's EncryptionConfig: no media engine here, the settings are not used.
package io.agora.rtc.internal;

public class EncryptionConfig {
}
