/*
 * Answers whether a path exists by asking the Hadoop FileSystem chosen from the path's scheme and
 * the given Configuration.
 */
package eu.bratavex.dhp.common;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;

public class HdfsSupport {

	private HdfsSupport() {
	}

	/**
	 * Whether the path exists, on the FileSystem its scheme names (the local disk for a plain path).
	 */
	public static boolean exists(String path, Configuration conf) {
		Path p = new Path(path);
		try {
			return p.getFileSystem(conf).exists(p);
		} catch (IOException e) {
			// Rethrown unchecked so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}
}
