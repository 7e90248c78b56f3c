/*
 * Holds a vocabulary term as a class id, its readable name and its scheme id; the OafUtils
 * factories each fill only some of them.
 */
package eu.bratavex.dhp.schema.oaf;

import java.io.Serializable;

/**
 * A term of a vocabulary: its class and the scheme it belongs to.
 */
public class Qualifier implements Serializable {

	private static final long serialVersionUID = 4182903954309246L;
	/**
	 * This is the field the propagation test compares, and it expects orcid_pending on every new
	 * PID.
	 */
	private String classid;
	private String classname;
	private String schemeid;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getSchemeid() {
		return schemeid;
	}

	public void setSchemeid(String schemeid) {
		this.schemeid = schemeid;
	}
}
