/*
 * Abstract Serializable root shared by the data beans; the subclasses here declare no
 * serialVersionUID of their own.
 */
package com.bellalia.patientcircle.http.bean;

import java.io.Serializable;

public abstract class BaseModel  implements Serializable{

	private static final long serialVersionUID = 2085645529977627985L;

}
