/*
 * Provides small factories that build fresh schema objects; each one sets only the fields its
 * parameters name and leaves the rest null.
 */
package eu.bratavex.dhp.schema.sx;

import eu.bratavex.dhp.schema.oaf.DataInfo;
import eu.bratavex.dhp.schema.oaf.Qualifier;
import eu.bratavex.dhp.schema.oaf.StructuredProperty;

/**
 * Builds the schema values that the jobs attach to the graph.
 */
public class OafUtils {

	private OafUtils() {
	}

	/**
	 * For example, createSP("x", "orcid_pending", "orcid_pending") gives the value x with a
	 * qualifier whose classid and schemeid are both orcid_pending and whose classname is null.
	 */
	public static StructuredProperty createSP(String value, String classid, String schemeid) {
		Qualifier qualifier = new Qualifier();
		qualifier.setClassid(classid);
		qualifier.setSchemeid(schemeid);

		StructuredProperty sp = new StructuredProperty();
		sp.setValue(value);
		sp.setQualifier(qualifier);
		return sp;
	}

	/**
	 * Unlike createSP, this sets classname and leaves schemeid null.
	 */
	public static Qualifier createQualifier(String classid, String classname) {
		Qualifier qualifier = new Qualifier();
		qualifier.setClassid(classid);
		qualifier.setClassname(classname);
		return qualifier;
	}

	public static DataInfo generateDataInfo(String trust, boolean invisible) {
		DataInfo dataInfo = new DataInfo();
		dataInfo.setTrust(trust);
		dataInfo.setInvisible(invisible);
		return dataInfo;
	}
}
