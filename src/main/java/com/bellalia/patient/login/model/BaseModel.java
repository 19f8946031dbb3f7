/*
 * Serializable base, so login models like LoginRegisterResult can be serialized.
 */
package com.bellalia.patient.login.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable{
	private static final long serialVersionUID = 2085645529977627985L;
	
	
}
