package io.agora.openvcall.model;

/**
 * Video settings shared by the calls of the process.
 */
public class CurrentUserSettings {
}
