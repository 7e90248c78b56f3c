/*
 * Runs the ORCID propagation job end to end on a small test graph and reads its delta back with
 * GraphAuthorsDelta. The plain run happens once before all tests, and its output under the shared
 * temporary folder serves several assertions; a chained run and a missing-option check follow.
 */
package eu.bratavex.dhp.orcidpropagation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.bratavex.dhp.enrich.graph.GraphAuthorsDelta;
import eu.bratavex.dhp.schema.common.EntityType;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.spark.sql.SparkSession;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

class SparkPropagateOrcidAuthorTest {

	private static final String GRAPH = "src/test/resources/graph";
	/**
	 * Stripped from PID values in delta(), so assertions name just the last digits.
	 */
	private static final String ORCID = "0000-0000-0000-";

	@TempDir
	static Path dir;

	private static SparkSession spark;

	@BeforeAll
	static void runJobWithoutDelta() {
		// A local two-thread master, a driver bound to loopback, no UI and two shuffle partitions
		// keep the run small and off the network.
		spark = SparkSession.builder()
			.master("local[2]")
			.config("spark.driver.host", "localhost")
			.config("spark.driver.bindAddress", "127.0.0.1")
			.config("spark.ui.enabled", false)
			.config("spark.sql.shuffle.partitions", 2)
			.getOrCreate();
		assertEquals(0, runJob("first", null));
	}

	@AfterAll
	static void stop() {
		spark.stop();
	}

	/**
	 * Returns picocli's exit code instead of exiting as PicocliRunner does, so a failure becomes
	 * an assertion; the shared session is stopped only in stop().
	 */
	private static int runJob(String name, String deltaPath) {
		List<String> args = Stream.of(
			"--isSparkSessionManaged", "false", "--graphPath", GRAPH,
			"--workingDir", dir.resolve(name + "_working").toString(),
			"--targetPath", dir.resolve(name).toString(),
			"--allowedsemrels", "issupplementto;ISSUPPLEMENTEDBY").collect(Collectors.toList());
		if (deltaPath != null) {
			args.addAll(Arrays.asList("--deltaPath", deltaPath));
		}
		return new CommandLine(new SparkPropagateOrcidAuthor()).execute(args.toArray(new String[0]));
	}

	/** The delta entries of one result under targetPath, as "rank orcid classid", sorted. */
	private static List<String> delta(String name, String id) {
		// For example, a rank 1 entry with PID 0000-0000-0000-0001 and classid orcid_pending
		// becomes "1 0001 orcid_pending"; sorting makes the comparison independent of order, and
		// types with no output folder are skipped.
		return Stream.of(EntityType.values())
			.filter(e -> dir.resolve(name).resolve(e.name()).toFile().exists())
			.flatMap(e -> GraphAuthorsDelta.read(spark, dir.resolve(name).toString(), e).collectAsList().stream())
			.filter(r -> r.getId().equals(id))
			.flatMap(r -> r.getAuthors().stream())
			.map(a -> a.getRank() + " " + a.getPid().getValue().replace(ORCID, "") + " " + a.getPid().getQualifier().getClassid())
			.sorted()
			.collect(Collectors.toList());
	}

	@Test
	void propagatesToSameNamedAuthorsThroughAllowedRelations() {
		assertEquals(Collections.singletonList("1 0001 orcid_pending"), delta("first", "ds1"), "full name");
		assertTrue(delta("first", "sw1").contains("4 0001 orcid_pending"), "reversed full name");
		assertEquals(Collections.singletonList("3 0001 orcid_pending"), delta("first", "orp1"), "abbreviated given name only");
		// The expected empty list marks ds2 as reachable only through a relation class that is not
		// allowed.
		assertEquals(Collections.emptyList(), delta("first", "ds2"), "relation not allowed");
	}

	@Test
	void appliesTheOrcidRules() {
		// Grace: the confirmed orcid wins; Alan: two pending ORCIDs give none; Edsger holds one
		assertEquals(Arrays.asList("1 0011 orcid_pending", "4 0001 orcid_pending"), delta("first", "sw1"));
	}

	@Test
	void enrichesFromThePreviousDeltaAndKeepsIt() {
		// A second run under its own folders, given src/test/resources/delta as the previous
		// delta.
		assertEquals(0, runJob("chained", "src/test/resources/delta"));

		// Each result gains a 0002 entry while the first run's entries remain.
		assertEquals(Arrays.asList("1 0002 orcid_pending", "3 0001 orcid_pending"), delta("chained", "orp1"));
		assertEquals(Arrays.asList("1 0001 orcid_pending", "2 0002 orcid_pending"), delta("chained", "ds1"));
	}

	@Test
	void missingRequiredOptionGivesUsageAndNonZeroExit() {
		StringWriter err = new StringWriter();
		CommandLine cmd = new CommandLine(new SparkPropagateOrcidAuthor());
		cmd.setErr(new PrintWriter(err));

		// Only --graphPath is given, so picocli rejects the input before running the command and
		// returns a non-zero code.
		assertNotEquals(0, cmd.execute("--graphPath", GRAPH));
		assertTrue(err.toString().contains("Missing required options"), err.toString());
		assertTrue(err.toString().contains("Usage: propagate-orcid-authors"), err.toString());
	}
}
