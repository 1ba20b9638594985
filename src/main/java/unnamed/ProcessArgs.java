/*
 * Builds a child process argument array: the port, the absolute directory path, the executable,
 * then customArgs in order.
 */
package unnamed;

import java.io.File;

import org.apache.log4j.Logger;

public class ProcessArgs {
  private static final Logger LOG = Logger.getLogger(ProcessArgs.class);

  public static String[] buildArgs(int remotePort, File directory, String executable,
      String[] customArgs) {
    // Port 5000 with two custom args gives five entries; customArgs must not be null.
    String[] args = new String[3 + customArgs.length];
    args[0] = String.valueOf(remotePort);
    args[1] = directory.getAbsolutePath();
    args[2] = executable;
    System.arraycopy(customArgs, 0, args, 3, customArgs.length);
    return args;
  }
}
