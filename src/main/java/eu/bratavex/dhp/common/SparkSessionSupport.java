/*
 * Runs a piece of Spark work inside a session, and a flag decides whether that session is stopped
 * when the work ends.
 */
package eu.bratavex.dhp.common;

import java.util.function.Consumer;

import org.apache.spark.SparkConf;
import org.apache.spark.sql.SparkSession;

public class SparkSessionSupport {

	private SparkSessionSupport() {
	}

	/**
	 * Gets or creates the session from conf and runs fn with it. A managed session is stopped
	 * afterwards; an unmanaged one belongs to the caller.
	 */
	public static void runWithSparkSession(SparkConf conf, boolean isSparkSessionManaged, Consumer<SparkSession> fn) {
		SparkSession spark = SparkSession.builder().config(conf).getOrCreate();
		try {
			fn.accept(spark);
		} finally {
			// This sits in finally, so a managed session stops even when fn throws.
			if (isSparkSessionManaged) {
				spark.stop();
			}
		}
	}
}
