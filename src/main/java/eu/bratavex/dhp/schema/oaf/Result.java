/*
 * Reduces a graph result to its id and its ordered author list, the two things that author
 * enrichment reads and changes.
 */
package eu.bratavex.dhp.schema.oaf;

import java.io.Serializable;
import java.util.List;

/**
 * A research result of the graph: publication, dataset, software or other research product.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 9270666113576690L;
	private String id;
	/**
	 * GraphAuthorsDelta.apply changes these Author objects in place, as its test shows.
	 */
	private List<Author> author;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Author> getAuthor() {
		return author;
	}

	public void setAuthor(List<Author> author) {
		this.author = author;
	}
}
