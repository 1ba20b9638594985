/*
 * Builds a text report of the Java runtime, VM, operating system, processor count and heap
 * figures, one labelled line each.
 */
package unnamed;

/**
 * The Java runtime's description for a crash or bug report.
 */
public class JavaInfo {
	public static String describe() {
		Runtime runtime = Runtime.getRuntime();
		StringBuilder sb = new StringBuilder();
		sb.append("Java version: ").append(System.getProperty("java.version")).append("\n");
		sb.append("Java vendor: ").append(System.getProperty("java.vendor")).append("\n");
		sb.append("Java VM: ").append(System.getProperty("java.vm.name")).append(" ")
				.append(System.getProperty("java.vm.version")).append("\n");
		sb.append("OS: ").append(System.getProperty("os.name")).append(" ").append(System.getProperty("os.version"))
				.append(" (").append(System.getProperty("os.arch")).append(")\n");
		sb.append("Processors: ").append(runtime.availableProcessors()).append("\n");
		// Used is total minus free heap; all three figures are raw byte counts, and total may sit
		// below max while the heap can still grow.
		sb.append("Memory: ").append(runtime.totalMemory() - runtime.freeMemory()).append(" used, ")
				.append(runtime.totalMemory()).append(" total, ").append(runtime.maxMemory()).append(" max\n");
		return sb.toString();
	}
}
