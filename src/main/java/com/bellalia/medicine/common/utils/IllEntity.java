package com.bellalia.medicine.common.utils;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * An entry of the drug catalogue kept in the local database.
 */
public class IllEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int _id;

	@DatabaseField
	public String id;

	@DatabaseField
	public String name;
}
