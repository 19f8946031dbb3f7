package com.bellalia.common.event;

/** The doctor's certification was submitted for audit. */
public class AuthAuditEvent {
}
