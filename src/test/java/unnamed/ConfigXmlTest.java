/*
 * Round-trip checks for the XML persistence code. Each test renders a default object to compact
 * XML and rewrites chosen attributes by exact text substitution. It parses the edited text back
 * into an object, saves that to a file under a temporary folder, then loads the file and compares
 * its compact rendering with the edited text. Because the comparison is on the whole string, an
 * attribute that is dropped, renamed or defaulted on load shows up as a text difference. The third
 * test instead saves a settings holder twice to one file and checks what the second save leaves
 * behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client's options (config/options.xml) and the server's config (servers/*.xml) are kept as
 * XML through XmlUtil and the project's serializers: what is saved must load back unchanged.
 */
public class ConfigXmlTest
{
	/**
	 * A fresh folder for each test, so files written under config/ and servers/ never carry over
	 * from one test to the next.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Renders a value through saveCompact into memory. The tests compare these strings, so equal
	 * text stands for equal content. toString decodes with the platform default charset, the same
	 * one getBytes uses in parse.
	 */
	private static String compact(Object value, ConfigSerializer2 serializer)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlUtil.saveCompact(out, value, serializer);
		return out.toString();
	}

	/**
	 * The inverse of compact: it turns XML text back into an object with the same serializer,
	 * through an in-memory stream.
	 */
	private static Object parse(String xml, ConfigSerializer2 serializer)
	{
		return XmlUtil.load(new ByteArrayInputStream(xml.getBytes()), serializer);
	}

	/**
	 * Replaces each "from" with its "to" (pairs), failing when one is not there.
	 */
	private static String change(String xml, String... pairs)
	{
		// Steps two at a time over from/to pairs, so pairs must have an even length, or pairs[i +
		// 1] runs past the end.
		for (int i = 0; i < pairs.length; i += 2)
		{
			// Stops a substitution from silently doing nothing when the serializer's output
			// changes order or format, which would leave the round trip testing only defaults. The
			// failure message is the missing text.
			assertTrue(pairs[i], xml.contains(pairs[i]));
			// replace changes every occurrence, so a from-string that appears twice is changed in
			// both places.
			xml = xml.replace(pairs[i], pairs[i + 1]);
		}
		return xml;
	}

	@Test
	public void optionsSavedToFileLoadBackUnchanged()
	{
		// The same serializer both writes and reads everywhere in this test, so the serializer is
		// checked against itself.
		ConfigSerializer2 s = SettingsBundle.defaults;
		// a value off its default in every group, so a value lost on the way shows
		String xml = change(compact(new SettingsBundle(), s),
				"port=\"27272\"", "port=\"27300\"",
				"fullscreen=\"true\" gamma=\"0.5\" textureQuality=\"HIGH\" particleQuality=\"HIGH\" resolution=\"-1,-1\" vsync=\"true\"",
				"fullscreen=\"false\" gamma=\"0.75\" textureQuality=\"LOW\" particleQuality=\"MEDIUM\" resolution=\"800,600\" vsync=\"false\"",
				"renderParallax=\"true\" stretchToFillScreen=\"false\" updateTimeBufferSize=\"3\" vsyncCycleTimeBufferSize=\"3\"",
				"renderParallax=\"false\" stretchToFillScreen=\"true\" updateTimeBufferSize=\"5\" vsyncCycleTimeBufferSize=\"4\"",
				"masterVolume=\"1.0\" voiceReceiveVolume=\"1.0\" soundEnabled=\"true\" soundEffectsVolume=\"1.0\" reuseSources=\"true\" maxSourceCount=\"32\"",
				"masterVolume=\"0.5\" voiceReceiveVolume=\"0.25\" soundEnabled=\"false\" soundEffectsVolume=\"0.75\" reuseSources=\"false\" maxSourceCount=\"16\"",
				"showHelpStall=\"true\" chatEnabled=\"true\" filterSwearWords=\"true\" swearWordFilterFilename=\"config/swear_words.txt\"",
				"showHelpStall=\"false\" chatEnabled=\"false\" filterSwearWords=\"false\" swearWordFilterFilename=\"config/words.txt\"",
				"<Thrust><InputSource type=\"KEYBOARD\" button=\"200\" />", "<Thrust><InputSource type=\"KEYBOARD\" button=\"17\" />",
				"<Voicechat><InputSource type=\"MOUSE\" button=\"2\" />", "<Voicechat><InputSource type=\"KEYBOARD\" button=\"29\" />");

		// The config subfolder does not exist yet in the fresh temporary folder, so the save has
		// to cope with a missing parent folder for this test to pass.
		File file = new File(dir.getRoot(), "config/options.xml");
		// Parsing the edited text first gives an object that holds the non-default values. Saving
		// it to disk and loading it back covers the file path of XmlUtil, not just the stream
		// path.
		XmlUtil.save(file, parse(xml, s), s);
		// The reloaded object's compact rendering must reproduce the edited string exactly,
		// attribute order included.
		assertEquals(xml, compact(XmlUtil.load(file, s), s));
	}

	@Test
	public void serverConfigKeepsDefaultsForMissingValuesAndLoadsBackUnchanged()
	{
		ConfigSerializer2 s = new ServerConfigSerializer(null, null);
		// The default rendering is the baseline that every expected string in this test is derived
		// from.
		String defaults = compact(new ServerConfig(null), s);
		// a file giving only the port: everything else is the default
		assertEquals(change(defaults, "port=\"38000\"", "port=\"38123\""),
				compact(parse("<ServerLauncherConfig port=\"38123\" />", s), s));

		// Every group of the server config gets values off its default. The last rotation entry is
		// dropped, and an admin UUID built from fixed bits is added, so its text form is the same
		// on every run.
		String xml = change(defaults,
				"serverName=\"Altitude Server\" maxPlayers=\"24\" lanServer=\"false\" vaporUsername=\"\"",
				"serverName=\"Test\" maxPlayers=\"8\" lanServer=\"true\" vaporUsername=\"srv\"",
				"rconEnabled=\"true\" rconPassword=\"\" maxTeamSize=\"40\" debugMode=\"false\" maxPing=\"300\"",
				"rconEnabled=\"false\" rconPassword=\"pw\" maxTeamSize=\"5\" debugMode=\"true\" maxPing=\"200\"",
				"<string value=\"tbd_hills\" /></mapRotationList><adminUUIDs />",
				"</mapRotationList><adminUUIDs><string value=\"" + new java.util.UUID(1, 2) + "\" /></adminUUIDs>",
				"killGoal=\"0\" timeLimit=\"300\" selection=\"-1\" count=\"1\"",
				"killGoal=\"20\" timeLimit=\"120\" selection=\"600\" count=\"2\"",
				"<baseDestroyConfig selection=\"-1\" count=\"1\"", "<baseDestroyConfig selection=\"900\" count=\"3\"",
				"numberOfBots=\"0\" botDifficulty=\"MEDIUM\" botsBalanceTeams=\"true\" botSpectateThreshold=\"8\"",
				"numberOfBots=\"4\" botDifficulty=\"EXPERT\" botsBalanceTeams=\"false\" botSpectateThreshold=\"3\"");
		// As with config/ above, servers/ does not exist yet in the temporary folder.
		File file = new File(dir.getRoot(), "servers/test.xml");
		XmlUtil.save(file, parse(xml, s), s);
		// The same exact-text check as for the options file.
		assertEquals(xml, compact(XmlUtil.load(file, s), s));
	}

	@Test
	public void aLoginSavedWithoutRememberMeLoadsBackEmpty()
	{
		// what LoginScreen saves with "Remember me" unticked, over a stored login
		SettingsHolder config = SettingsHolder.createDefault();
		// A stored login comes first, so the second save below has something to overwrite.
		config.getSettings().setName("ann@example.org");
		config.getSettings().setValue("secret1");
		// Both saves go to this one file, and the second replaces the first.
		File file = new File(dir.getRoot(), "config/VaporClientConfig.xml");
		XmlUtil.save(file, config, SettingsHolder.factory);
		// A fresh LabeledText with its value cleared replaces the stored settings.
		config.setSettings(new LabeledText());
		config.getSettings().setValue(null);
		XmlUtil.save(file, config, SettingsHolder.factory);
		// After loading, the name reads back as null while the cleared value reads back as an
		// empty string. Nothing from the first save remains in either field.
		LabeledText loaded = ((SettingsHolder) XmlUtil.load(file, SettingsHolder.factory)).getSettings();
		assertEquals(null, loaded.getName());
		assertEquals("", loaded.getValue());
	}
}
