package com.bellalia.annotation;

/**
 * Value types a route extra can take.
 */
public enum Type {
    STRING, INT, BOOLEAN, LONG, PARCELABLE, Serializable
}
