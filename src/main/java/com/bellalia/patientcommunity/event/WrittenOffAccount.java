package com.bellalia.patientcommunity.event;

/**
 * Posted when the account has been written off.
 */
public class WrittenOffAccount {
}
