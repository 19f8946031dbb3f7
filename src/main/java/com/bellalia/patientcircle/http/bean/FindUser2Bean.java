/*
 * Declares nothing of its own, so it has exactly the members of SelfProfile2Bean under another
 * type name.
 */
package com.bellalia.patientcircle.http.bean;

public class FindUser2Bean extends SelfProfile2Bean {
}
