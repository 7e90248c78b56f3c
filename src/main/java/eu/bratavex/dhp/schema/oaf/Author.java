/*
 * Describes one author of a result: the parts of the name, the position in the list and a list of
 * typed identifiers such as ORCIDs.
 */
package eu.bratavex.dhp.schema.oaf;

import java.io.Serializable;
import java.util.List;

/**
 * An author of a result; the rank is its position in the author list.
 */
public class Author implements Serializable {

	private static final long serialVersionUID = 798204863295803L;
	private String fullname;
	private String name;
	private String surname;
	/**
	 * Boxed and may be null; GraphAuthorsDeltaTest shows that a null-ranked author gets nothing
	 * and that a rank shared by two authors gives neither of them a PID.
	 */
	private Integer rank;
	private List<StructuredProperty> pid;

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public List<StructuredProperty> getPid() {
		return pid;
	}

	public void setPid(List<StructuredProperty> pid) {
		this.pid = pid;
	}
}
