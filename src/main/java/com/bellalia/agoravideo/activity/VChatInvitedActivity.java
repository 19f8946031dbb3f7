package com.bellalia.agoravideo.activity;

public class VChatInvitedActivity {
}
