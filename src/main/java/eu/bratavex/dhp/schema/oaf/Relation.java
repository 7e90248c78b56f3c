/*
 * Links two graph entities by their ids; relclass names the kind of link.
 */
package eu.bratavex.dhp.schema.oaf;

import java.io.Serializable;

/**
 * A semantic relation from the source entity to the target entity.
 */
public class Relation implements Serializable {

	private static final long serialVersionUID = 6794924351097707L;
	private String source;
	private String target;
	/**
	 * The propagation test filters on this through --allowedsemrels, and ds2 shows that a relation
	 * whose class is not listed adds nothing.
	 */
	private String relclass;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getRelclass() {
		return relclass;
	}

	public void setRelclass(String relclass) {
		this.relclass = relclass;
	}
}
