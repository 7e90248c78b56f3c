/*
 * Records provenance metadata attached to a value, such as an author PID; every field is boxed or
 * a reference, so any of them can be left unset.
 */
package eu.bratavex.dhp.schema.oaf;

import java.io.Serializable;

/**
 * The provenance of a value: how it was inferred and how much it is trusted.
 */
public class DataInfo implements Serializable {

	private static final long serialVersionUID = 8775137357176144L;
	private Boolean invisible;
	private Boolean inferred;
	/**
	 * Kept as a String, not a number; OafUtils.generateDataInfo sets only this field and
	 * invisible, leaving inferred, inferenceprovenance and provenanceaction null.
	 */
	private String trust;
	private String inferenceprovenance;
	private Qualifier provenanceaction;

	public Boolean getInvisible() {
		return invisible;
	}

	public void setInvisible(Boolean invisible) {
		this.invisible = invisible;
	}

	public Boolean getInferred() {
		return inferred;
	}

	public void setInferred(Boolean inferred) {
		this.inferred = inferred;
	}

	public String getTrust() {
		return trust;
	}

	public void setTrust(String trust) {
		this.trust = trust;
	}

	public String getInferenceprovenance() {
		return inferenceprovenance;
	}

	public void setInferenceprovenance(String inferenceprovenance) {
		this.inferenceprovenance = inferenceprovenance;
	}

	public Qualifier getProvenanceaction() {
		return provenanceaction;
	}

	public void setProvenanceaction(Qualifier provenanceaction) {
		this.provenanceaction = provenanceaction;
	}
}
