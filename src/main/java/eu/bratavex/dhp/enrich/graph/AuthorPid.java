/*
 * Serializable bean pairing an author rank with one PID; GraphAuthorsDelta.apply attaches the PID
 * to the author of a result that holds this rank.
 */
package eu.bratavex.dhp.enrich.graph;

import eu.bratavex.dhp.schema.oaf.StructuredProperty;

import java.io.Serializable;

public class AuthorPid implements Serializable {

	private static final long serialVersionUID = 8790425689453462L;
	/**
	 * The PID is applied only when exactly one author of the result has this rank.
	 */
	private Integer rank; // author rank
	private StructuredProperty pid;

	public static AuthorPid newInstance(Integer rank, StructuredProperty pid) {
		AuthorPid authorPid = new AuthorPid();

		authorPid.rank = rank;
		authorPid.pid = pid;

		return authorPid;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public StructuredProperty getPid() {
		return pid;
	}

	public void setPid(StructuredProperty pid) {
		this.pid = pid;
	}
}
