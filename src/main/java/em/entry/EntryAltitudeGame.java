package em.entry;

import java.io.File;

import org.jdom.Element;

import unnamed.AltitudeGame;
import unnamed.LogConfigurator;

public class EntryAltitudeGame {
	/**
	 * Logging is configured first so errors from loading the config land in log/Altitude.log.
	 */
	public static void main(Element configXml, String[] args){
		LogConfigurator.configure(new File("log/Altitude.log"));
		AltitudeGame.startGame(EntryHelper.loadConfig(configXml),args);
	}
}
