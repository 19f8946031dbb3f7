/*
 * Abstract Serializable base for beans, holding only a fixed serialVersionUID.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
	private static final long serialVersionUID = 2085645529977627985L;

}
