/*
 * Pairs a string value with a Qualifier that says what kind of value it is, plus optional
 * provenance in DataInfo.
 */
package eu.bratavex.dhp.schema.oaf;

import java.io.Serializable;

/**
 * A value typed by its qualifier, such as an author PID.
 */
public class StructuredProperty implements Serializable {

	private static final long serialVersionUID = 3959531751207781L;
	private String value;
	private Qualifier qualifier;
	/**
	 * OafUtils.createSP leaves this null, so PIDs built there carry no provenance.
	 */
	private DataInfo dataInfo;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Qualifier getQualifier() {
		return qualifier;
	}

	public void setQualifier(Qualifier qualifier) {
		this.qualifier = qualifier;
	}

	public DataInfo getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(DataInfo dataInfo) {
		this.dataInfo = dataInfo;
	}
}
