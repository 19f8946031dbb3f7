/*
 * Empty event type with no fields, so a receiver learns only that one was posted.
 */
package com.bellalia.servicespack.doctor.event;

public class CreateServicePackageSucessEvent {
}
