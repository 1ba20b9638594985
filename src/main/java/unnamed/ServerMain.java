/*
 * Entry point for the dedicated server: picks a config file from the arguments or a default, or
 * runs an update check instead, then loads the XML config, sets up logging next to it and runs the
 * game server until it returns. Every path ends by exiting the JVM with a status code.
 */
package unnamed;

import java.io.File;

import org.apache.log4j.Logger;

public class ServerMain
{

	static final Logger log = Logger.getLogger(ServerMain.class);

	public static void runServerMain(UpdateInfo updateInfo, String[] args)
	{
		ServerConfig options = null;

		File configFile = null;

		// With no arguments the default config is resolved relative to the working directory.
		if (args.length == 0)
		{
			configFile = new File("servers", "default_server.xml").getAbsoluteFile();
			System.err.println("No config file specified, using default config file " + configFile);
		}
		else
		{
			// Update mode logs to update.log, checks for and applies updates, and exits without
			// starting a server.
			if (args[0].equals("-update") || args[0].equals("-u"))
			{
				File logFile = new File("update.log");
				System.out.println("Log file: " + logFile);
				LogConfigurator.configure(logFile);
				checkForUpdates(updateInfo);
				shutdown(0);
			}
			else
			{
				configFile = new File(args[0]).getAbsoluteFile();
			}
		}

		// Exit code 1 means the config file is missing, 2 that it failed to load; shutdown ends
		// the JVM, so no later step runs on these paths.
		if (!configFile.exists())
		{
			System.err.println("Server config file '" + configFile + "' does not exist.");
			shutdown(1);

		}
		try
		{
			options = (ServerConfig) XmlUtil.load(configFile, new ServerConfigSerializer(updateInfo,
					new VoteCommandRegistry(null)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("Failed to load server config from " + configFile);
			shutdown(2);
		}
		// The log file sits beside the config with a log extension: server.xml gives server.log. A
		// config already ending in .log gets .loglog so the log does not overwrite it.
		File logFile = FileUtils.withExtension(configFile, FileUtils.getExtension(configFile).equals("log") ? "loglog" : "log");
		System.out.println("Log file: " + logFile);
		// Logging is set up only after the config loads, so load errors reach standard error
		// instead.
		LogConfigurator.configure(logFile);

		log.info("Read server config file " + configFile);
		log.info("   VaporUsername=" + options.getVaporUsername());
		log.info("   Port=" + options.getPort());
		log.info("   ServerName=" + options.getServerName());
		// Reads the first map of the rotation; an empty rotation list throws here.
		log.info("   Map=" + options.getMapRotationList().get(0));
		log.info("   MaxPlayers=" + options.getMaxPlayers());

		try
		{
			final GameServer2 server = new GameServer2(options);
			server.run();
		}
		catch (Exception e)
		{
			// Exceptions from the server are logged, and the process still exits with code 0.
			log.error(e, e);
		}

		shutdown(0);

	}

	/**
	 * Asks the update process whether a newer build exists and, if so, downloads and applies it,
	 * logging the result.
	 */
	private static void checkForUpdates(UpdateInfo updateInfo)
	{
		log.info("Checking for updates ...");
		HttpResourceProvider http = UpdateChecker.defaultUpdateUrl();
		DefaultOptionPanel properties = UpdateChecker.createStore(updateInfo);
		Downloader downloader = new Downloader();
		UpdateProcess updateProcess = new UpdateProcess(updateInfo, downloader, http, properties);
		boolean updateAvailable = updateProcess.isUpdateAvailable();
		if (updateAvailable)
		{
			log.info("Update Available -- initiating download ...");
			boolean success = updateProcess.performUpdate();
			log.info("Update Successful = " + success);
		}
		else
		{
			log.info("Server is up to date.");
		}
		// Runs after both branches, so the HTTP provider is shut down whether or not an update was
		// found.
		http.shutdown();
	}

	/**
	 * Logs and then ends the JVM with the given code; callers never return from it.
	 */
	private static void shutdown(int code)
	{
		log.info("Shutting down server.");
		System.exit(code);
	}
}
