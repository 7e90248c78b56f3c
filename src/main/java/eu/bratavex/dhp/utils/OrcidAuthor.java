/*
 * Holds what an ORCID record says about a person, the identifier plus the family, given, credit
 * and alternative names, as a mutable serializable bean.
 */
package eu.bratavex.dhp.utils;

import java.io.Serializable;
import java.util.List;

/**
 * An author known by ORCID, with the names of the ORCID record.
 */
public class OrcidAuthor implements Serializable {

	private static final long serialVersionUID = 6823497371386145L;
	private String orcid;
	private String familyName;
	private String givenName;
	private String creditName;
	private List<String> otherNames;

	/**
	 * The no-argument constructor and the setters let bean-style mappers build instances field by
	 * field; the other constructor fills all fields at once.
	 */
	public OrcidAuthor() {
	}

	public OrcidAuthor(String orcid, String familyName, String givenName, String creditName, List<String> otherNames) {
		this.orcid = orcid;
		this.familyName = familyName;
		this.givenName = givenName;
		this.creditName = creditName;
		// Stores the caller's list itself, not a copy, so later changes to that list show through
		// this author.
		this.otherNames = otherNames;
	}

	public String getOrcid() {
		return orcid;
	}

	public void setOrcid(String orcid) {
		this.orcid = orcid;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getCreditName() {
		return creditName;
	}

	public void setCreditName(String creditName) {
		this.creditName = creditName;
	}

	public List<String> getOtherNames() {
		return otherNames;
	}

	public void setOtherNames(List<String> otherNames) {
		this.otherNames = otherNames;
	}
}
