package com.bellalia.common;

/** General "something changed" event (e.g. a disease tag was chosen). */
public class CommEvent {
}
