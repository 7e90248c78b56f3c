/*
 * Carries one matching task as a serializable bean: the id of the result to enrich, that result's
 * own authors, and the ORCID-bearing authors of a single related result to match them against.
 */
package eu.bratavex.dhp.orcidpropagation.beans;

import eu.bratavex.dhp.schema.oaf.Author;
import eu.bratavex.dhp.utils.OrcidAuthor;

import java.io.Serializable;
import java.util.List;

/**
 * A result to enrich, its authors, and the ORCID authors of one related result.
 */
public class EnrichingPair implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after recompiling.
	 */
	private static final long serialVersionUID = 9724322338908886L;
	private String id;
	private List<Author> candidate;
	private List<OrcidAuthor> enriching;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Author> getCandidate() {
		return candidate;
	}

	public void setCandidate(List<Author> candidate) {
		this.candidate = candidate;
	}

	public List<OrcidAuthor> getEnriching() {
		return enriching;
	}

	public void setEnriching(List<OrcidAuthor> enriching) {
		this.enriching = enriching;
	}
}
