/*
 * Tells result entity types apart from the others through a fixed EnumMap that is filled once when
 * the class loads.
 */
package eu.bratavex.dhp.schema.common;

import java.util.EnumMap;
import java.util.Map;

public class ModelSupport {

	/**
	 * The entity types of the graph, each mapped to whether it is a result.
	 */
	public static final Map<EntityType, Boolean> entityTypes = new EnumMap<>(EntityType.class);

	static {
		entityTypes.put(EntityType.publication, true);
		entityTypes.put(EntityType.dataset, true);
		entityTypes.put(EntityType.otherresearchproduct, true);
		entityTypes.put(EntityType.software, true);
		entityTypes.put(EntityType.datasource, false);
		entityTypes.put(EntityType.organization, false);
		entityTypes.put(EntityType.project, false);
	}

	private ModelSupport() {
	}

	/**
	 * Unboxes the stored Boolean, so a type missing from entityTypes throws NullPointerException;
	 * every constant must keep an entry.
	 */
	public static boolean isResult(EntityType type) {
		return entityTypes.get(type);
	}
}
