/*
 * Sets up log4j's root logger from a properties file. It loads the level, pattern, maximum file
 * size and backup count, uses defaults for anything missing, and then attaches a console or
 * rolling file appender. Each failure is printed to standard error rather than thrown, so callers
 * never receive an exception.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Configures the log4j root logger to write to the console or a rotating log
 * file.
 */
public class LogConfigurator {
  private static final Logger LOG = Logger.getLogger(LogConfigurator.class);

  /**
   * Configures logging from the default properties file.
   */
  public static void configure(File logDirectory) {
    // The properties path is relative to the working directory.
    configureFromFile(logDirectory, new File("log/log.properties"));
  }

  /**
   * Configure log4j
   */
  public static void configureFromFile(File logDir, File propFile) {
    try {
      // A missing or unreadable file is reported, and the defaults below are used.
      boolean gotProperties = false;
      Properties props = new Properties();
      try {
        FileInputStream in = new FileInputStream(propFile);
        try {
          props.load(in);
        }
        finally {
          // Closing in finally releases the stream even when load throws.
          in.close();
        }
        gotProperties = true;
      }
      catch (Throwable e) {
        System.err.println("Failed to load properties from " + propFile + " [" + e.getMessage()
            + "]");
      }
      // Unknown level names also become DEBUG in log4j; the default pattern prints priority,
      // ISO8601 date, thread and message.
      Level level = Level.toLevel(props.getProperty("level", "DEBUG"));
      String pattern = props.getProperty("pattern", "%p [%d{ISO8601}] [%t]: %m%n");
      String maxSize = props.getProperty("maxFileSize", "100KB");
      int maxBackups = 1;
      // A missing or non-numeric maxBackups keeps 1, since parseInt throws on null and on bad text
      // and the exception is swallowed.
      try {
        maxBackups = Integer.parseInt(props.getProperty("maxBackups"));
      }
      catch (Exception numE) {
      }
      initRootLogger(logDir, level, pattern, maxSize, maxBackups);
      // This is logged after the appender exists, so the note reaches the configured output.
      if (!gotProperties) {
        LOG.info("Failed to load logger properties from " + propFile);
      }
    }
    catch (Throwable t) {
      System.err.println("Failed to initialize logger for " + logDir + " from " + propFile);
      t.printStackTrace();
    }
  }

  /**
   * @param logDir
   *     the log file, or a file named out or err for the console
   * @param level
   *     the log level
   * @param pattern
   *     the log4j pattern
   * @param maxSize
   *     the maximum size of each log file
   * @param maxBackups
   *     the maximum number of backup log files
   */
  public static void initRootLogger(File logDir, Level level, String pattern,
      String maxSize, int maxBackups) {
    String msg = "file=" + logDir;
    try {
      msg += ", level=" + level + ", pattern=" + pattern
          + ", maxFileSize=" + maxSize + ", maxBackups=" + maxBackups;
      Logger root = Logger.getRootLogger();
      // Existing appenders keep the current level, but a new appender is still added, so repeated
      // calls add further appenders.
      boolean alreadyInitialized = root.getAllAppenders().hasMoreElements();
      msg += ", wasInitialized=" + alreadyInitialized;
      if (!alreadyInitialized) {
        root.setLevel(level);
      }
      PatternLayout layout = new PatternLayout(pattern);
      RollingFileAppender appender = null;
      // A file named out or err in any directory selects a console stream; any other name becomes
      // a rolling file opened in append mode.
      if (logDir.getName().equals("out")) {
        root.addAppender(new ConsoleAppender(layout, "System.out"));
      }
      else if (logDir.getName().equals("err")) {
        root.addAppender(new ConsoleAppender(layout, "System.err"));
      }
      else {
        appender = new RollingFileAppender(layout, logDir.getAbsolutePath(), true);
        appender.setMaxFileSize(maxSize);
        appender.setMaxBackupIndex(maxBackups);
        root.addAppender(appender);
      }
      // Turns off loggers under org.apache and httpclient.
      root.getLoggerRepository().getLogger("org.apache").setLevel(Level.OFF);
      root.getLoggerRepository().getLogger("httpclient").setLevel(Level.OFF);
      LOG.info("Initialized logger: " + msg);
    }
    catch (Throwable t) {
      // msg holds only what was built before the failure.
      System.err.println("Failed to initialize logger: " + msg);
      t.printStackTrace();
    }
  }
}
