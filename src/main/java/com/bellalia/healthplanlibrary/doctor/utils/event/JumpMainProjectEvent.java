/*
 * Empty class with no fields or methods; an instance carries no data.
 */
package com.bellalia.healthplanlibrary.doctor.utils.event;

public class JumpMainProjectEvent {
}
