package com.bellalia.medicine.common.utils;

import com.j256.ormlite.field.DatabaseField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A time of day at which a DrugRemind rings, with what happened at its last ring. The time, slot
 * and reminder come from the patient-circle Alarm; this adds the ring state.
 */
public class Alarm extends com.bellalia.patientcircle.db.entity.Alarm {
	private static final long serialVersionUID = 1L;

	/** When the row was made, ms; the receivers find the stored alarm by it. */
	@DatabaseField
	public long createTime = System.currentTimeMillis();

	/** When the dose was last marked taken, ms; 0 for never. */
	@DatabaseField
	public long eat;

	/** How many times it has rung since it was last answered. */
	@DatabaseField
	public int times;

	/** When it last rang, ms. */
	@DatabaseField
	public long ringTime;

	/** When it was last put off for five minutes, ms; 0 for not put off. */
	@DatabaseField
	public long isStep;

	/**
	 * A copy through serialization, so the reminder it points to is copied too.
	 */
	public Object deepCopy() throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(this);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
