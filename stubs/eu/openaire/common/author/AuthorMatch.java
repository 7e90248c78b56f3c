/*
 * Stand-in for the author matching library of eu.openaire.common.author, which no registry here
 * serves: only what SparkPropagateOrcidAuthor calls, written from that use.
 */
package eu.openaire.common.author;

/**
 * A base author paired with the enriching author that a step accepted; the base author is the
 * object of the input list.
 */
public class AuthorMatch<A, B> {

	private final A baseAuthor;
	private final B enrichingAuthor;

	AuthorMatch(A baseAuthor, B enrichingAuthor) {
		this.baseAuthor = baseAuthor;
		this.enrichingAuthor = enrichingAuthor;
	}

	public A getBaseAuthor() {
		return baseAuthor;
	}

	public B getEnrichingAuthor() {
		return enrichingAuthor;
	}
}
