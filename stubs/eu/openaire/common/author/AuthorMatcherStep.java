/*
 * Stand-in for the author matching library of eu.openaire.common.author, which no registry here
 * serves: only what SparkPropagateOrcidAuthor calls, written from that use.
 */
package eu.openaire.common.author;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * One way of telling that a base author and an enriching author are the same person.
 */
public class AuthorMatcherStep<A, B> {

	private final String name;
	private final BiPredicate<A, B> accepts;

	private AuthorMatcherStep(String name, BiPredicate<A, B> accepts) {
		this.name = name;
		this.accepts = accepts;
	}

	boolean accepts(A base, B enriching) {
		return accepts.test(base, enriching);
	}

	/**
	 * Accepts when both names are non-null and equal ignoring case.
	 */
	public static <A, B> Builder<A, B> stringIgnoreCaseMatcher(Function<A, String> baseName, Function<B, String> enrichingName) {
		return new Builder<>((a, b) -> {
			String one = baseName.apply(a);
			String other = enrichingName.apply(b);
			return one != null && one.equalsIgnoreCase(other);
		});
	}

	/**
	 * Accepts when both names have as many word tokens and, in order, each pair is equal ignoring
	 * case or is a single letter beginning the other token, with at least one pair equal in full.
	 */
	public static <A, B> Builder<A, B> abbreviationsMatcher(Function<A, String> baseName, Function<B, String> enrichingName) {
		return new Builder<>((a, b) -> {
			List<String> one = tokens(baseName.apply(a));
			List<String> other = tokens(enrichingName.apply(b));
			if (one.isEmpty() || one.size() != other.size()) {
				return false;
			}
			boolean full = false;
			for (int i = 0; i < one.size(); i++) {
				String x = one.get(i);
				String y = other.get(i);
				if (x.equalsIgnoreCase(y)) {
					full = true;
				} else if (!(initialOf(x, y) || initialOf(y, x))) {
					return false;
				}
			}
			return full;
		});
	}

	private static List<String> tokens(String name) {
		if (name == null) {
			return Arrays.asList();
		}
		return Arrays.stream(name.split("[\\s.,-]+")).filter(t -> !t.isEmpty()).collect(Collectors.toList());
	}

	private static boolean initialOf(String initial, String token) {
		return initial.length() == 1 && token.toLowerCase().startsWith(initial.toLowerCase());
	}

	public static class Builder<A, B> {

		private final BiPredicate<A, B> accepts;
		private String name;

		private Builder(BiPredicate<A, B> accepts) {
			this.accepts = accepts;
		}

		public Builder<A, B> name(String name) {
			this.name = name;
			return this;
		}

		public AuthorMatcherStep<A, B> build() {
			return new AuthorMatcherStep<>(name, accepts);
		}
	}
}
