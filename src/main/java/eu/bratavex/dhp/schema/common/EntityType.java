/*
 * Lists the graph's entity kinds; name() returns each lowercase constant exactly as written.
 */
package eu.bratavex.dhp.schema.common;

/**
 * The entity types of the graph; each name is the folder of that type under the graph path.
 */
public enum EntityType {
	publication, dataset, otherresearchproduct, software, datasource, organization, project
}
