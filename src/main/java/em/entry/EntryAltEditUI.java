package em.entry;

import java.io.File;

import org.jdom.Element;

import unnamed.ClockSync;
import unnamed.LogConfigurator;

public class EntryAltEditUI {
	/**
	 * Logging is configured first so errors from loading the config land in log/Editor.log.
	 */
	public static void main(Element configXml, String[] args){
		LogConfigurator.configure(new File("log/Editor.log"));
		ClockSync.run(EntryHelper.loadConfig(configXml),args);
	}
}
