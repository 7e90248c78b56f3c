/*
 * Stand-in for the author matching library of eu.openaire.common.author, which no registry here
 * serves: only what SparkPropagateOrcidAuthor calls, written from that use.
 */
package eu.openaire.common.author;

import java.util.ArrayList;
import java.util.List;

public class AuthorMatchers {

	private AuthorMatchers() {
	}

	/**
	 * Runs the steps in the order given: a step pairs each base author not matched yet with the
	 * first enriching author not matched yet that it accepts. A null list matches nothing.
	 */
	public static <A, B> List<AuthorMatch<A, B>> findMatches(List<A> base, List<B> enriching, List<AuthorMatcherStep<A, B>> steps) {
		List<AuthorMatch<A, B>> matches = new ArrayList<>();
		if (base == null || enriching == null) {
			return matches;
		}
		boolean[] baseMatched = new boolean[base.size()];
		boolean[] enrichingMatched = new boolean[enriching.size()];
		for (AuthorMatcherStep<A, B> step : steps) {
			for (int i = 0; i < base.size(); i++) {
				for (int j = 0; j < enriching.size() && !baseMatched[i]; j++) {
					if (!enrichingMatched[j] && step.accepts(base.get(i), enriching.get(j))) {
						baseMatched[i] = true;
						enrichingMatched[j] = true;
						matches.add(new AuthorMatch<>(base.get(i), enriching.get(j)));
					}
				}
			}
		}
		return matches;
	}
}
