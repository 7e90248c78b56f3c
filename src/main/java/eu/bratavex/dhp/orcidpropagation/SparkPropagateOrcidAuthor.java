package eu.bratavex.dhp.orcidpropagation;

import eu.bratavex.dhp.application.PicocliRunner;
import eu.bratavex.dhp.common.SparkSessionSupport;
import eu.bratavex.dhp.enrich.graph.AuthorPid;
import eu.bratavex.dhp.enrich.graph.GraphAuthorsDelta;
import eu.bratavex.dhp.enrich.graph.ResultAuthorPids;
import eu.bratavex.dhp.orcidpropagation.beans.EnrichingPair;
import eu.bratavex.dhp.orcidpropagation.beans.OrcidAuthors;
import eu.bratavex.dhp.orcidpropagation.beans.ResultAuthorList;
import eu.bratavex.dhp.schema.common.EntityType;
import eu.bratavex.dhp.schema.common.ModelSupport;
import eu.bratavex.dhp.schema.oaf.Author;
import eu.bratavex.dhp.schema.oaf.DataInfo;
import eu.bratavex.dhp.schema.oaf.Relation;
import eu.bratavex.dhp.schema.oaf.Result;
import eu.bratavex.dhp.schema.oaf.StructuredProperty;
import eu.bratavex.dhp.schema.sx.OafUtils;
import eu.bratavex.dhp.utils.OrcidAuthor;
import eu.openaire.common.author.AuthorMatch;
import eu.openaire.common.author.AuthorMatcherStep;
import eu.openaire.common.author.AuthorMatchers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.spark.SparkConf;
import org.apache.spark.api.java.function.FilterFunction;
import org.apache.spark.api.java.function.MapFunction;
import org.apache.spark.api.java.function.MapGroupsFunction;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.functions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;

/**
 * Propagates the ORCID of the authors of a result through the allowed semantic relations
 * to similar authors of the related results.
 *
 * workingDir/candidate_set/<entityType> holds, for every enriched result, its author list
 * after the matching.
 * targetPath/<entityType> holds the propagated PIDs in the {@link GraphAuthorsDelta} format,
 * merged with those of the previous delta.
 */
@CommandLine.Command(
	name = "propagate-orcid-authors",
	mixinStandardHelpOptions = true,
	description = "Propagates the ORCID of the authors of a result to the authors of the results it is semantically related to."
)

public class SparkPropagateOrcidAuthor implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(SparkPropagateOrcidAuthor.class);

	// name extraction functions used by the author matchers
	private static final Function<Author, String> AUTHOR_FULLNAME = Author::getFullname;
	/**
	 * Java string concatenation turns a null name part into the text "null", for example "Ada
	 * null". Both name orders are tried because a candidate fullname may be written either way
	 * round.
	 */
	private static final Function<OrcidAuthor, String> ORCID_GIVEN_FAMILY = o -> o.getGivenName() + " " + o.getFamilyName();
	private static final Function<OrcidAuthor, String> ORCID_FAMILY_GIVEN = o -> o.getFamilyName() + " " + o.getGivenName();

	@CommandLine.Option(names = "--isSparkSessionManaged", arity = "1", description = "whether the spark session is managed by this job (default: ${DEFAULT-VALUE})")
	private boolean isSparkSessionManaged = true;

	@CommandLine.Option(names = "--graphPath", required = true, description = "the path of the graph to be enriched")
	private String graphPath;

	@CommandLine.Option(names = "--deltaPath", description = "the results changed by the previous step of the enrichment chain, see GraphAuthorsDelta")
	private String deltaPath;

	@CommandLine.Option(names = "--targetPath", required = true, description = "the path of the delta produced by this step")
	private String targetPath;

	@CommandLine.Option(names = "--workingDir", required = true, description = "the working dir")
	private String workingDir;

	@CommandLine.Option(names = "--allowedsemrels", required = true, split = ";", description = "the semantic relationships the ORCID is propagated through")
	private List<String> allowedsemrels;

	public static void main(String[] args) {
		PicocliRunner.run(new SparkPropagateOrcidAuthor(), args);
	}

	@Override
	public void run() {

		log.info("graphPath: {}", graphPath);
		log.info("deltaPath: {}", deltaPath);
		log.info("targetPath: {}", targetPath);
		log.info("workingDir: {}", workingDir);

		// Builds a SQL IN list compared against lower(relclass), for example "a;B" becomes
		// "('a','b')". The values are lowercased so the comparison ignores case.
		final String allowedsemrel = allowedsemrels.stream()
			.map(value -> "'" + value.toLowerCase() + "'")
			.collect(Collectors.joining(",", "(", ")"));
		log.info("allowedSemRel: {}", allowedsemrel);

		SparkConf conf = new SparkConf();
		SparkSessionSupport.runWithSparkSession(conf, isSparkSessionManaged,
			spark -> run(spark, graphPath, deltaPath, targetPath, allowedsemrel, workingDir));
	}

	/**
	 * The order of these steps is required: getCandidateSet writes workingDir/candidate_set, and
	 * updateResultAuthors reads it back.
	 */
	private static void run(SparkSession spark, String graphPath, String deltaPath, String targetPath,
		String allowedsemrel, String workingDir) {

		Dataset<OrcidAuthors> enrichingSet = getEnrichingSet(spark, graphPath, deltaPath);

		getCandidateSet(spark, graphPath, deltaPath, allowedsemrel, enrichingSet, workingDir);

		updateResultAuthors(spark, workingDir, graphPath, deltaPath, targetPath);
	}

	/**
	 * Reads the input graph and extracts the results having at least one author with an ORCID.
	 * Input: the current graph and the previous delta, if existing
	 * Output: for every such result an instance of {@link OrcidAuthors} having:
	 * - enrichingId: result id
	 * - authorList : list of authors all having an ORCID in their PIDs.
	 */
	public static Dataset<OrcidAuthors> getEnrichingSet(SparkSession spark,
		String graphPath, String deltaPath) {

		Dataset<OrcidAuthors> enrichingSet = spark.emptyDataset(Encoders.bean(OrcidAuthors.class));

		// Unions the ORCID authors of every result entity type. Pending ORCIDs also count as
		// enriching, because the filter uses isOrcidPid.
		for (EntityType e : ModelSupport.entityTypes.keySet()) {
			if (ModelSupport.isResult(e))
				enrichingSet = enrichingSet
					.union(

					// read the overlaid graph representation
					GraphAuthorsDelta.readOverlaid(spark, graphPath, deltaPath, e, Result.class)

						// keep the results having an author with an ORCID
						.filter((FilterFunction<Result>) r -> r.getAuthor() != null &&
							r.getAuthor().stream().anyMatch(a -> a.getPid() != null && a.getPid().stream().anyMatch(SparkPropagateOrcidAuthor::isOrcidPid)))

					// collect the authors having an ORCID
					.map((MapFunction<Result, OrcidAuthors>) r -> {
						OrcidAuthors orcidAuthors = new OrcidAuthors();
						orcidAuthors.setEnrichingId(r.getId());
						orcidAuthors.setAuthorList(getOrcidAuthorsList(r.getAuthor()));
						return orcidAuthors;
					}, Encoders.bean(OrcidAuthors.class))
				);
		}

		return enrichingSet;
	}

	/**
	 * Given the input graph and delta, computes an intermediate representation of the results
	 * to enrich in the form of {@link eu.bratavex.dhp.orcidpropagation.beans.ResultAuthorList}:
	 * - id: result id associated with the authors to enrich
	 * - candidateAuthorList: the list of authors to enrich
	 * <p>
	 * Dumps the objects into the workingDir/candidate_set folder
	 * <p>
	 * - read the relations from the input graph, considering only those having an allowed semantic association (the semrel)
	 * and produce distinct source/target pairs
	 * - read the overlaid results and join them on the source of the pairs
	 * - join with the enrichingSet on the condition that the target of the pair
	 * is equal to the id of the enriching result.
	 * <p>
	 * For every result a set of {@link EnrichingPair} is produced, each of which retains the result id,
	 * the author list of the result and the ORCID authors of the related result.
	 * <p>
	 * The objects are grouped by the id of the result and the author matchers are applied to each of them:
	 * a matched author that has no ORCID yet gets the ORCID of the matching author as pending.
	 */
	public static void getCandidateSet(SparkSession spark,
		String graphPath,
		String deltaPath,
		String allowedsemrels,
		Dataset<OrcidAuthors> enrichingSet,
		String workingDir) {

		// distinct ensures that a pair linked by several allowed relations is processed only once.
		Dataset<Row> relations = spark
			.read()
			.schema(Encoders.bean(Relation.class).schema())
			.json(graphPath + "/relation")
			.where("lower(relclass) IN" + allowedsemrels)
			.select(functions.col("source"), functions.col("target"))
			.distinct();

		for (EntityType e : ModelSupport.entityTypes.keySet()) {
			if (ModelSupport.isResult(e)) {

				Dataset<ResultAuthorList> graphAuthors = GraphAuthorsDelta
					.readOverlaid(spark, graphPath, deltaPath, e, Result.class)
					.select(
						functions.col("id"),
						functions.col("author").as("candidateAuthorList"))
					.as(Encoders.bean(ResultAuthorList.class));

				// This is an inner join, so a result with no allowed outgoing relation drops out
				// here.
				Dataset<Row> candidateSet = graphAuthors
					.join(
						relations,
						graphAuthors
							.col("id")
							.equalTo(relations.col("source")))
					.drop("source");

				// Each row pairs a result with one related enriching result. Results not related
				// to any enriching result are not written at all.
				candidateSet
					.joinWith(
						enrichingSet,
						candidateSet
							.col("target")
							.equalTo(enrichingSet.col("enrichingId")))
					.selectExpr("_1.id as id", "_1.candidateAuthorList as candidate", "_2.authorList as enriching")
					.as(Encoders.bean(EnrichingPair.class))
					.groupByKey((MapFunction<EnrichingPair, String>) ep -> ep.getId(), Encoders.STRING())
					.mapGroups((MapGroupsFunction<String, EnrichingPair, ResultAuthorList>) (key, rows) -> {
						ResultAuthorList resultAuthorList = new ResultAuthorList();
						resultAuthorList.setId(key);

						// The candidate list is taken from the first row and then changed in place
						// by every matching pass. An author given a pending ORCID by one related
						// result is therefore skipped by the next. When two related results match
						// the same author with different ORCIDs, whichever row comes first wins.
						List<Author> candidateAuthors = null;
						while (rows.hasNext()) {
							EnrichingPair r = rows.next();
							if (candidateAuthors == null || candidateAuthors.isEmpty()) {
								candidateAuthors = r.getCandidate();
							}
							candidateAuthors = applyAIDeR(candidateAuthors, r.getEnriching());
						}
						resultAuthorList.setCandidateAuthorList(candidateAuthors);

						return resultAuthorList;
					}, Encoders.bean(ResultAuthorList.class))
					.write()
					.mode(SaveMode.Overwrite)
					.option("compression", "gzip")
					.json(workingDir + "/candidate_set/" + e.name());
			}
		}

	}

	/**
	 * Collects the PIDs propagated to the participating authors and writes the output
	 * of the current step using the {@link GraphAuthorsDelta} format
	 */
	private static void updateResultAuthors(SparkSession spark,
		String workingDir,
		String graphPath,
		String deltaPath,
		String targetPath) {

		for (EntityType e : ModelSupport.entityTypes.keySet()) {

			if (ModelSupport.isResult(e)) {
				// The candidate set holds whole author lists, so only the PIDs marked by
				// isPropagatedHere are extracted, and rows with none are dropped. A propagated PID
				// already in the overlaid graph is extracted again. It then duplicates the
				// previous delta, which apply tolerates.
				final Dataset<ResultAuthorPids> added = spark.read().schema(Encoders.bean(ResultAuthorList.class).schema())
					.json(workingDir + "/candidate_set/" + e.name())
					.as(Encoders.bean(ResultAuthorList.class))
					.map((MapFunction<ResultAuthorList, ResultAuthorPids>) r ->
						ResultAuthorPids.newInstance(r.getId(), propagatedPids(r)),
						Encoders.bean(ResultAuthorPids.class))
					.filter((FilterFunction<ResultAuthorPids>) r -> !r.getAuthors().isEmpty());

				// The output is this step's PIDs merged with the previous delta. Overwrite clears
				// targetPath, so it must not be the deltaPath being read.
				GraphAuthorsDelta.write(added, GraphAuthorsDelta.read(spark, deltaPath, e), targetPath, e);
			}
		}
	}

	/**
	 * The rank is carried along so that GraphAuthorsDelta.apply can find the author again. An
	 * author with a null rank yields entries that apply ignores.
	 */
	private static List<AuthorPid> propagatedPids(ResultAuthorList result) {
		if (result.getCandidateAuthorList() == null) {
			return new ArrayList<>();
		}
		List<AuthorPid> pids = new ArrayList<>();
		for (Author author : result.getCandidateAuthorList()) {
			if (author.getPid() == null) {
				continue;
			}
			author.getPid().stream()
				.filter(SparkPropagateOrcidAuthor::isPropagatedHere)
				.forEach(pid -> pids.add(AuthorPid.newInstance(author.getRank(), pid)));
		}

		return pids;
	}

	/**
	 * Identifies PIDs added by applyAIDeR through their provenance, not their classid. Any PID
	 * carrying this same provenance also matches.
	 */
	private static boolean isPropagatedHere(StructuredProperty pid) {
		return pid.getDataInfo() != null
			&& "propagation".equals(pid.getDataInfo().getInferenceprovenance())
			&& pid.getDataInfo().getProvenanceaction() != null
			&& "authorpid:result".equals(pid.getDataInfo().getProvenanceaction().getClassid());
	}

	/**
	 * Applies the AuthorMatcher strategy to look for similar author names.
	 * <p>
	 * Every matched candidate author without an ORCID gets the ORCID of the matching enriching author
	 * as a pending, propagated PID.
	 */
	private static List<Author> applyAIDeR(List<Author> candidateAuthors, List<OrcidAuthor> enrichingAuthors) {

		// The matcher steps are listed in this order: case-insensitive fullname against "given
		// family", then against "family given", then abbreviations.
		final List<AuthorMatch<Author, OrcidAuthor>> result = AuthorMatchers
			.findMatches(
				candidateAuthors,
				enrichingAuthors,
				Arrays.asList(
					AuthorMatcherStep.stringIgnoreCaseMatcher(AUTHOR_FULLNAME, ORCID_GIVEN_FAMILY).name("fullName").build(),
					AuthorMatcherStep.stringIgnoreCaseMatcher(AUTHOR_FULLNAME, ORCID_FAMILY_GIVEN).name("reversedFullName").build(),
					AuthorMatcherStep.abbreviationsMatcher(AUTHOR_FULLNAME, ORCID_GIVEN_FAMILY).name("orderedTokens").build()));

		// Matches refer to the candidate Author objects themselves, so the returned list is the
		// input list carrying the new PIDs.
		result.forEach(m -> {
			if (m.getBaseAuthor().getPid() == null) {
				m.getBaseAuthor().setPid(new ArrayList<>());
			}
			// An author who already has an ORCID or a pending ORCID never gets another one. This
			// also avoids duplicates when several related results match the same author.
			if (m.getBaseAuthor().getPid().stream().noneMatch(SparkPropagateOrcidAuthor::isOrcidPid)) {
				// The classid is always "orcid_pending", never "orcid", and the trust is 0.85.
				// isPropagatedHere checks the provenance set below, so change the two together.
				StructuredProperty orcid = OafUtils.createSP(
					m.getEnrichingAuthor().getOrcid(), "orcid_pending", "orcid_pending");
				DataInfo dataInfo = OafUtils.generateDataInfo("0.85", false);
				dataInfo.setInferenceprovenance("propagation");
				dataInfo.setInferred(true);
				dataInfo.setProvenanceaction(
					OafUtils.createQualifier(
						"authorpid:result",
						"Propagation of authors pid to result through semantic relations"));
				orcid.setDataInfo(dataInfo);
				m.getBaseAuthor().getPid().add(orcid);
			}
		});

		return candidateAuthors;
	}

	/**
	 * extracts the List of {@link OrcidAuthor} starting from a list of {@link Author}
	 *
	 * @param authors the input list
	 * @return the list of {@link OrcidAuthor} extracted from the authors
	 */
	private static List<OrcidAuthor> getOrcidAuthorsList(List<Author> authors) {

		// Authors without a usable ORCID are dropped, so the result may be shorter than the input
		// list.
		return authors
			.stream()
			.map(SparkPropagateOrcidAuthor::getOrcidAuthor)
			.filter(Objects::nonNull)
			.collect(Collectors.toList());
	}

	/**
	 * extracts the OrcidAuthor from the author instance.
	 *
	 * @param a the input author
	 * @return the extracted OrcidAuthor instance
	 */
	private static OrcidAuthor getOrcidAuthor(Author a) {
		return Optional
			.ofNullable(getOrcid(a))
			.map(orcid -> new OrcidAuthor(orcid, a.getSurname(), a.getName(), a.getFullname(), null))
			.orElse(null);
	}

	/**
	 * Gets the ORCID iff already set: the first "orcid" PID, otherwise the only "orcid_pending" PID.
	 * @param a the author to get the ORCID from
	 * @return the ORCID value if present, null otherwise
	 */
	private static String getOrcid(Author a) {
		if (a.getPid() == null) {
			return null;
		}
		// A confirmed "orcid" takes precedence over a pending one, and the comparison ignores
		// case. Every PID must have a qualifier with a classid.
		final Optional<String> orcid = a
			.getPid()
			.stream()
			.filter(p -> p.getQualifier().getClassid().equalsIgnoreCase("orcid"))
			.map(StructuredProperty::getValue)
			.findFirst();

		if (orcid.isPresent()) {
			return orcid.get();
		}

		// fall back to a pending ORCID, only when it is unique
		final List<StructuredProperty> orcids = a
			.getPid()
			.stream()
			.filter(
				p -> p.getQualifier().getClassid().equalsIgnoreCase("orcid_pending"))
			.collect(Collectors.toList());

		// Two or more pending ORCIDs are ambiguous, so none of them is used.
		return orcids.size() == 1 ? orcids.get(0).getValue() : null;
	}

	/**
	 * The comparison ignores case, so "ORCID" and "Orcid_Pending" both count. A PID with a null
	 * qualifier throws.
	 */
	private static boolean isOrcidPid(StructuredProperty p) {
		final String classid = p.getQualifier().getClassid();
		return classid.equalsIgnoreCase("orcid") || classid.equalsIgnoreCase("orcid_pending");
	}
}
