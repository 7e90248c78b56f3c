/*
 * Overlays a delta of author PIDs onto result records read from a graph, and writes such deltas as
 * gzip JSON under path/<entity type name>. readOverlaid left-joins graph and delta on result id
 * and hands matched rows to apply, which adds each PID to the single author with its rank. write
 * merges the PIDs a step produced with those of the previous delta, one row per id, so a later
 * step can read them back.
 */
package eu.bratavex.dhp.enrich.graph;

import eu.bratavex.dhp.common.HdfsSupport;
import eu.bratavex.dhp.schema.common.EntityType;
import eu.bratavex.dhp.schema.oaf.Author;
import eu.bratavex.dhp.schema.oaf.Result;
import eu.bratavex.dhp.schema.oaf.StructuredProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.spark.api.java.function.MapFunction;
import org.apache.spark.api.java.function.MapGroupsFunction;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.SparkSession;

import scala.Tuple2;

public class GraphAuthorsDelta {

	private GraphAuthorsDelta() {
	}

	public static <R extends Result> Dataset<R> readOverlaid(
		SparkSession spark, String graphPath, String deltaPath, EntityType entityType, Class<R> clazz) {

		// The bean schema is imposed on the JSON, so absent fields read as null instead of being
		// inferred.
		Dataset<R> graph = spark.read()
			.schema(Encoders.bean(clazz).schema())
			.json(graphPath + "/" + entityType.name())
			.as(Encoders.bean(clazz));

		// With a blank delta path or no directory for this entity type, the graph is returned
		// unchanged.
		if (!exists(spark, deltaPath, entityType)) {
			return graph;
		}

		Dataset<ResultAuthorPids> delta = read(spark, deltaPath, entityType);

		// The left join keeps every graph result, and those without a delta row get a null second
		// element. A delta written by write has one row per id, so no result is duplicated.
		return graph.joinWith(delta, graph.col("id").equalTo(delta.col("id")), "left")
			.map((MapFunction<Tuple2<R, ResultAuthorPids>, R>) joined -> {
				if (joined._2() != null) {
					apply(joined._1(), joined._2().getAuthors());
				}
				return joined._1();
			}, Encoders.bean(clazz));
	}

	public static Dataset<ResultAuthorPids> read(SparkSession spark, String deltaPath, EntityType entityType) {

		if (!exists(spark, deltaPath, entityType)) {
			// An empty dataset lets write union it without a check.
			return spark.emptyDataset(Encoders.bean(ResultAuthorPids.class));
		}

		return spark.read()
			.schema(Encoders.bean(ResultAuthorPids.class).schema())
			.json(deltaPath + "/" + entityType.name())
			.as(Encoders.bean(ResultAuthorPids.class));
	}

	public static void write(
		Dataset<ResultAuthorPids> produced, Dataset<ResultAuthorPids> received, String path, EntityType entityType) {

		// Lists of rows that share an id are concatenated without removing duplicates; apply later
		// skips repeats through same.
		produced.union(received)
			.groupByKey((MapFunction<ResultAuthorPids, String>) ResultAuthorPids::getId, Encoders.STRING())
			.mapGroups((MapGroupsFunction<String, ResultAuthorPids, ResultAuthorPids>) (key, rows) -> {
				List<AuthorPid> authors = new ArrayList<>();

				rows.forEachRemaining(row -> {
					if (row.getAuthors() != null) {
						authors.addAll(row.getAuthors());
					}
				});

				return ResultAuthorPids.newInstance(key, authors);
			}, Encoders.bean(ResultAuthorPids.class))
			.write()
			.mode(SaveMode.Overwrite)
			.option("compression", "gzip")
			.json(path + "/" + entityType.name());
	}

	/**
	 * Mutates the result in place. A PID is skipped when its rank is null, when zero or several
	 * authors hold that rank, or when the author already has a PID that same accepts.
	 */
	public static void apply(Result result, List<AuthorPid> authors) {
		if (result.getAuthor() == null || authors == null) {
			return;
		}

		for (AuthorPid authorPid : authors) {
			Author author = single(result.getAuthor(), authorPid.getRank());
			if (author != null && authorPid.getPid() != null) {
				if (author.getPid() == null) {
					author.setPid(new ArrayList<>());
				}

				if (author.getPid().stream().noneMatch(p -> same(p, authorPid.getPid()))) {
					author.getPid().add(authorPid.getPid());
				}
			}
		}
	}

	private static Author single(List<Author> authors, Integer rank) {
		if (rank == null) {
			return null;
		}

		List<Author> holding = authors.stream()
			.filter(a -> rank.equals(a.getRank()))
			.collect(Collectors.toList());

		// For author ranks [1, 2, 2], rank 1 yields that author, while rank 2 and rank 3 both
		// yield null.
		return holding.size() == 1 ? holding.get(0) : null;
	}

	private static boolean same(StructuredProperty one, StructuredProperty other) {
		// Equal values with classids orcid and orcid_pending differ, so both are kept. A PID
		// without a qualifier never matches and is added again.
		return Objects.equals(one.getValue(), other.getValue()) &&
			one.getQualifier() != null && other.getQualifier() != null &&
			Objects.equals(one.getQualifier().getClassid(), other.getQualifier().getClassid());
	}

	private static boolean exists(SparkSession spark, String deltaPath, EntityType entityType) {
		return StringUtils.isNotBlank(deltaPath) &&
			HdfsSupport.exists(deltaPath + "/" + entityType.name(), spark.sparkContext().hadoopConfiguration());
	}
}
