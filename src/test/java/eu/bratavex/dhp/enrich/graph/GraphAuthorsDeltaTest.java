/*
 * Checks how GraphAuthorsDelta.apply attaches ORCID entries to a result's authors when ranks
 * repeat, when a rank is null, or when the author already holds the value.
 */
package eu.bratavex.dhp.enrich.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import eu.bratavex.dhp.schema.oaf.Author;
import eu.bratavex.dhp.schema.oaf.Result;
import eu.bratavex.dhp.schema.oaf.StructuredProperty;
import eu.bratavex.dhp.schema.sx.OafUtils;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GraphAuthorsDeltaTest {

	private static Author author(Integer rank) {
		Author author = new Author();
		author.setRank(rank);
		return author;
	}

	private static StructuredProperty orcid(String value) {
		// Uses orcid_pending as both classid and schemeid, with no DataInfo.
		return OafUtils.createSP(value, "orcid_pending", "orcid_pending");
	}

	@Test
	void applyAddsEachPidToTheSingleAuthorOfItsRank() {
		Author first = author(1);
		Author second = author(2);
		Author sameRank = author(2);
		Author noRank = author(null);
		Result result = new Result();
		result.setAuthor(Arrays.asList(first, second, sameRank, noRank));

		// Trace: rank 1 has only first, which takes a once even though a is listed twice; rank 2
		// matches both second and sameRank, so b goes to neither; c has a null rank and is
		// dropped.
		GraphAuthorsDelta.apply(result, Arrays.asList(
			AuthorPid.newInstance(1, orcid("a")),
			AuthorPid.newInstance(1, orcid("a")),
			AuthorPid.newInstance(2, orcid("b")),
			AuthorPid.newInstance(null, orcid("c"))));

		assertEquals(1, first.getPid().size(), "a PID the author holds is not added again");
		assertEquals("a", first.getPid().get(0).getValue());
		assertNull(second.getPid(), "ambiguous rank");
		assertNull(sameRank.getPid(), "ambiguous rank");
		assertNull(noRank.getPid(), "null rank");
	}
}
