package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game client's start, below the GL layer: the version check (C1), the options file (C14),
 * the screenshot file (C18), the driver-problem window's reading of the hardware report (C20) and
 * the port-in-use dialog (C21).
 */
public class ClientStartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A game as the client has it after start: its version is the launcher's installed record. */
	private AltitudeGame gameWithInstalledVersion(Version installed) throws Exception {
		File staging = tmp.newFolder("update");
		if (installed != null) {
			ResourceConfig record = new ResourceConfig();
			record.version = installed;
			XmlUtil.save(new File(staging, "version.xml"), record, ResourceConfig.SERIALIZER);
		}
		UpdateInfo info = new UpdateInfo();
		info.stagingPath = staging.getPath();
		info.installPath = tmp.getRoot().getPath();
		info.version = "version.xml";
		SettingsBundle options = new SettingsBundle();
		options.getAdvanced().setUpdateInfo(info);
		options.getAdvanced().setHeadless(true);
		return new AltitudeGame(options);
	}

	/**
	 * The account service's end of the version check, as little as the client needs: it answers
	 * VERSION_REQUEST with VERSION_RESPONSE carrying the served version.
	 */
	private static class VersionAnswer extends Connection {
		private final String served;

		VersionAnswer(String served) {
			this.served = served;
		}

		public void receive(HostAddress address, BitInputStream packet) {
			assertEquals(CommandType2.VERSION_REQUEST.ordinal(), packet.readByte());
			assertEquals(1, packet.readInt());
			StatusResponse response = new StatusResponse();
			response.setVersion(served);
			ExposedByteStream out = new ExposedByteStream();
			out.writeByte((byte) CommandType2.VERSION_RESPONSE.ordinal());
			StatusResponse.CODEC.write(response, out);
			send(address, DeliveryMode.GUARANTEED, out);
		}
	}

	/**
	 * Asks the version check (VERSIONING) the way the client does after the connectivity check,
	 * through its CommandHandler on a buffered connection, and returns the answer.
	 */
	private static StatusResponse askServedVersion(String served) throws Exception {
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		MessageDispatcher3 service = new MessageDispatcher3(port, false, false, null, null);
		MessageDispatcher3 connection = new MessageDispatcher3(0, true, true, null, null);
		try {
			service.register((byte) ServerStage.VERSIONING.ordinal(), new VersionAnswer(served));
			final BlockingQueue answers = new ArrayBlockingQueue(1);
			CommandHandler recorder = new CommandHandler();
			connection.register((byte) ServerStage.VERSIONING.ordinal(), recorder);
			recorder.addListener(new CommandListener() {
				public void handleVersionResponse(StatusResponse response) {
					answers.add(response);
				}
			});
			recorder.handleCode(new HostAddress("localhost", port), 1);
			for (int i = 0; i < 200 && answers.isEmpty(); i++) {
				connection.flushOutgoing();
				connection.flushIncoming();
				Thread.sleep(10);
			}
			StatusResponse response = (StatusResponse) answers.poll();
			assertNotNull("no version answer", response);
			return response;
		} finally {
			connection.close();
			service.close();
		}
	}

	/** C1: the served version is compared with the installed one as exact strings. */
	@Test
	public void updateIsOfferedOnlyWhenTheServedVersionDiffers() throws Exception {
		AltitudeGame game = gameWithInstalledVersion(new Version(1, 2, 3));
		assertEquals("1.2.3", game.getLocalVersion().toString());

		StatusResponse same = askServedVersion("1.2.3");
		assertFalse(same.isInvalidRequest());
		assertTrue(game.getLocalVersion().toString().equals(same.getVersion()));

		StatusResponse newer = askServedVersion("1.2.4");
		assertFalse(game.getLocalVersion().toString().equals(newer.getVersion()));
	}

	/** A client with no installed record counts as version 0.0.0, so any served release is offered. */
	@Test
	public void noInstalledRecordIsVersionZero() throws Exception {
		assertEquals(Version.ZERO, gameWithInstalledVersion(null).getLocalVersion());
	}

	/**
	 * The data a clean checkout ships is what the client reads at start. From a copy of
	 * game/__edit_resources, the refresh every program runs at start packs every image into the
	 * texture pages and copies every sound where the sound stage loads it (16-bit PCM WAVs,
	 * buffered: the wave reader marks and resets); the window icons are raw RGBA of their size.
	 */
	@Test
	public void shippedDataMakesTheResourcesTheClientReads() throws Exception {
		final Path shipped = new File("game/__edit_resources").toPath();
		final Path sources = tmp.newFolder("__edit_resources").toPath();
		Files.walk(shipped).forEach(p -> {
			try {
				Path to = sources.resolve(shipped.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to);
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
		});
		ResourceManager resources = new ResourceManager(sources.toFile(), tmp.newFolder("resources"), false);
		resources.refreshResources();

		Properties pages = new Properties();
		InputStream in = new FileInputStream(new File(resources.getDistDir(), ".image/index.properties"));
		pages.load(in);
		in.close();
		List files = FileUtils.listFiles(sources.toFile(), true);
		int images = 0, sounds = 0;
		for (Iterator i = files.iterator(); i.hasNext();) {
			String path = FileUtils.relativePath(sources.toFile(), (File) i.next());
			if (path.endsWith(".png") || path.endsWith(".gif")) {
				assertNotNull("no texture page holds " + path, pages.getProperty(path));
				images++;
			} else if (path.startsWith("sounds/") && path.endsWith(".wav")) {
				WaveSound sound = resources.getMeta(path.substring("sounds/".length()));
				sound.load();
				assertTrue(path, sound.isLoaded());
				sounds++;
			}
		}
		assertNotNull(pages.getProperty("images/altitude_ui_images/ui/components/window/top.png"));
		assertTrue(images > 100 && sounds > 40);

		int[] sizes = { 16, 32, 128 };
		for (int i = 0; i < sizes.length; i++) {
			File icon = new File("game/editor/icons/game" + sizes[i] + "x" + sizes[i] + ".rgba");
			assertEquals(icon.getPath(), sizes[i] * sizes[i] * 4, icon.length());
		}
	}

	/** C14: every options page is written to options.xml and read back as it was set. */
	@Test
	public void optionsAreSavedAndReadBack() throws Exception {
		SettingsBundle options = new SettingsBundle();
		options.getGraphics().setPort(27290);
		options.getAudio().setGamma(0.8f);
		options.getAudio().setVsync(false);
		options.getControls().setEnabled(false);
		options.getControls().setMasterVolume(0.25f);
		options.getMultiplayer().setChatEnabled(false);
		ControlSettings controls = options.getGameplay().getAltitudeControls();
		controls.screenshotKey.setKeys(Arrays.asList(new KeyBinding[] { new KeyBinding(InputSource.KEYBOARD, 87) }));

		File file = new File(tmp.getRoot(), "config/options.xml");
		XmlUtil.save(file, options, SettingsBundle.defaults);
		SettingsBundle read = (SettingsBundle) XmlUtil.load(file, SettingsBundle.defaults);

		assertEquals(27290, read.getGraphics().getPort());
		assertEquals(0.8f, read.getAudio().getGamma(), 0.0001f);
		assertFalse(read.getAudio().isVsync());
		assertFalse(read.getControls().isEnabled());
		assertEquals(0.25f, read.getControls().getMasterVolume(), 0.0001f);
		assertFalse(read.getMultiplayer().isChatEnabled());
		assertTrue(read.getGameplay().getAltitudeControls().screenshotKey.matches(InputSource.KEYBOARD, 87));
		assertFalse(read.getGameplay().getAltitudeControls().screenshotKey.matches(InputSource.KEYBOARD, 88));
	}

	/** An options file holding only some pages (older or edited by hand) keeps defaults for the rest. */
	@Test
	public void missingOptionPagesKeepTheirDefaults() throws Exception {
		File file = new File(tmp.getRoot(), "options.xml");
		FileOutputStream out = new FileOutputStream(file);
		out.write("<AltitudeOptions><networkOptions port=\"27300\" /></AltitudeOptions>".getBytes("UTF-8"));
		out.close();

		SettingsBundle read = (SettingsBundle) XmlUtil.load(file, SettingsBundle.defaults);
		SettingsBundle defaults = new SettingsBundle();
		assertEquals(27300, read.getGraphics().getPort());
		assertEquals(defaults.getControls().isEnabled(), read.getControls().isEnabled());
		assertEquals(defaults.getAudio().getGamma(), read.getAudio().getGamma(), 0.0001f);
		assertTrue(read.getGameplay().getAltitudeControls().screenshotKey.matches(InputSource.KEYBOARD, 88));
	}

	/**
	 * C18: the captured pixels (RGB, rows from the top once flipped) become a JPEG of the screen in
	 * the right colours and way up.
	 */
	@Test
	public void screenshotIsAJpegOfThePixels() throws Exception {
		int width = 16, height = 8;
		byte[] rgb = new byte[width * height * 3];
		for (int i = 0; i < rgb.length; i += 3) {
			boolean top = i < rgb.length / 2;
			rgb[i] = (byte) (top ? 255 : 0);
			rgb[i + 2] = (byte) (top ? 0 : 255);
		}
		File file = new File(tmp.newFolder("screenshots"), "altitude.jpg");
		ImageUtils.writeJpeg(ImageUtils.createImageFromBytes(rgb, width, height, false), file, 0.95f);

		BufferedImage read = ImageIO.read(file);
		assertEquals(width, read.getWidth());
		assertEquals(height, read.getHeight());
		Color top = new Color(read.getRGB(8, 1));
		Color bottom = new Color(read.getRGB(8, 6));
		assertTrue(top.toString(), top.getRed() > 200 && top.getBlue() < 60);
		assertTrue(bottom.toString(), bottom.getBlue() > 200 && bottom.getRed() < 60);
	}

	/**
	 * C20: a report naming no hardware (here a Linux machine without lshw) gives no hardware
	 * info, so the driver window shows its text without search links.
	 */
	@Test
	public void reportWithoutHardwareGivesNoDriverInfo() {
		String report = "Hardware information for OS Linux:\n"
				+ "Failed to run process lshw Cannot run program \"lshw\": error=2, No such file or directory";
		assertNull(HardwareInfo.parseHardwareInfo(report));
	}

	/**
	 * C21: a port another client holds makes the connection fail with a BindException (which sends
	 * the client to the port dialog); in the dialog a bad entry or another taken port is refused
	 * and the options keep their port.
	 */
	@Test
	public void portInUseIsRefusedAndAnotherPortAsked() throws Exception {
		int port = AccountServiceFixture.freeUdpPort();
		MessageDispatcher3 taken = new MessageDispatcher3(port, true, true, null, null);
		try {
			try {
				new MessageDispatcher3(port, true, true, null, null).close();
				fail("bound a port in use");
			} catch (Exception e) {
				// AltitudeGame.initialize catches exactly this type to show the dialog
				assertTrue(e.toString(), e instanceof BindException);
			}

			ResourceManager resources = new ResourceManager(tmp.newFolder("resources"), true);
			resources.getMetaStage().setEnabled(false);
			AltitudeGame game = gameWithInstalledVersion(null);
			Layout.init(new ImageLoader(resources), new TextFilterChain(game.getOptions().getMultiplayer()));
			EditableTextField portField = new EditableTextField("000000", Layout.getRenderer());
			LabelComponent message = new LabelComponent("Port 27272 is not available.");
			PortButtonListener ok = new PortButtonListener(game, portField, message, "27272", null);

			portField.setText("272x2");
			ok.onEvent(new GuiAction(UiEvent.BUTTON_CLICKED));
			assertEquals("'272x2' is not a port number.", message.getText());

			portField.setText("70000");
			ok.onEvent(new GuiAction(UiEvent.BUTTON_CLICKED));
			assertEquals("Ports run from 1 to 65535.", message.getText());

			portField.setText(String.valueOf(port));
			ok.onEvent(new GuiAction(UiEvent.BUTTON_CLICKED));
			assertEquals("Port " + port + " is not available.", message.getText());
			assertEquals(27272, game.getOptions().getGraphics().getPort());
			assertNull(game.getConnection());
		} finally {
			taken.close();
		}
	}
}
