/*
 * Hands a Runnable command and the raw arguments to picocli, then ends the JVM with whatever exit
 * code picocli's parsing and execution produced.
 */
package eu.bratavex.dhp.application;

import picocli.CommandLine;

/**
 * Starts a job from the command line.
 */
public class PicocliRunner {

	private PicocliRunner() {
	}

	/**
	 * Runs the command with the given arguments and exits with picocli's exit code: usage and a
	 * non-zero code on a missing or bad option, usage on --help.
	 */
	public static void run(Runnable command, String[] args) {
		System.exit(new CommandLine(command).execute(args));
	}
}
