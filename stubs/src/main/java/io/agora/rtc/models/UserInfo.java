// Stand-in for the Agora RTC SDK's UserInfo (a channel user's uid and account); not filled here.
package io.agora.rtc.models;

public class UserInfo {
}
