/*
 * Pairs a result id with its schema Author list, the same id and candidate types that
 * EnrichingPair holds.
 */
package eu.bratavex.dhp.orcidpropagation.beans;

import eu.bratavex.dhp.schema.oaf.Author;

import java.io.Serializable;
import java.util.List;

/**
 * A result to enrich and its author list.
 */
public class ResultAuthorList implements Serializable {

	private static final long serialVersionUID = 5191245529350841L;
	private String id;
	/**
	 * Null when unset; nothing here replaces it with an empty list.
	 */
	private List<Author> candidateAuthorList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Author> getCandidateAuthorList() {
		return candidateAuthorList;
	}

	public void setCandidateAuthorList(List<Author> candidateAuthorList) {
		this.candidateAuthorList = candidateAuthorList;
	}
}
