/*
 * Serializable bean for one delta row: a result id and the AuthorPid entries to add to its
 * authors. GraphAuthorsDelta.write merges rows by this id.
 */
package eu.bratavex.dhp.enrich.graph;

import java.io.Serializable;
import java.util.List;

public class ResultAuthorPids implements Serializable {

	private static final long serialVersionUID = 4457218946325791L;
	private String id;
	/**
	 * May be null, and both write and apply skip a null list.
	 */
	private List<AuthorPid> authors;

	public static ResultAuthorPids newInstance(String id, List<AuthorPid> authors) {
		ResultAuthorPids row = new ResultAuthorPids();
		row.id = id;
		row.authors = authors;

		return row;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<AuthorPid> getAuthors() {
		return authors;
	}

	public void setAuthors(List<AuthorPid> authors) {
		this.authors = authors;
	}
}
