/*
 * Pairs an enriching result's id with its ORCID-carrying authors, in the OrcidAuthor form that
 * EnrichingPair's enriching list also uses.
 */
package eu.bratavex.dhp.orcidpropagation.beans;

import eu.bratavex.dhp.utils.OrcidAuthor;

import java.io.Serializable;
import java.util.List;

/**
 * An enriching result: its id and its authors that hold an ORCID.
 */
public class OrcidAuthors implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 939819847915105L;
	private String enrichingId;
	private List<OrcidAuthor> authorList;

	public String getEnrichingId() {
		return enrichingId;
	}

	public void setEnrichingId(String enrichingId) {
		this.enrichingId = enrichingId;
	}

	public List<OrcidAuthor> getAuthorList() {
		return authorList;
	}

	public void setAuthorList(List<OrcidAuthor> authorList) {
		this.authorList = authorList;
	}
}
