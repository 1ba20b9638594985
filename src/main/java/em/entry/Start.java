package em.entry;

import java.io.File;
import java.util.Arrays;

import org.jdom.Element;

import unnamed.XmlUtil;

/**
 * Stands in for the launcher: reads its UpdateInfo element from update-info.xml in the working
 * directory (null when there is none) and starts the program named by the first argument
 * (client, server or editor) with the remaining arguments.
 */
public class Start {
	public static void main(String[] args) throws Exception {
		File infoFile = new File("update-info.xml");
		Element configXml = infoFile.exists() ? XmlUtil.load(infoFile).getRootElement() : null;
		String program = args.length > 0 ? args[0] : "client";
		String[] rest = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : args;
		if (program.equals("server")) {
			EntryAltitudeServer.main(configXml, rest);
		} else if (program.equals("editor")) {
			EntryAltEditUI.main(configXml, rest);
		} else {
			EntryAltitudeGame.main(configXml, rest);
		}
	}
}
