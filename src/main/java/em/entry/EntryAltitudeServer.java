package em.entry;

import org.jdom.Element;

import unnamed.ServerMain;

public class EntryAltitudeServer {
	/**
	 * No log file is configured here, and the config is null if it failed to parse.
	 */
	public static void main(Element configXml, String[] args){
		ServerMain.runServerMain(EntryHelper.loadConfig(configXml),args);
	}
}
