/*
 * Runs an UpdateProcess against a release served over HTTP on loopback and checks that it
 * installs, notices an up-to-date install, and refuses tampered archives. One signing key and
 * certificate serve the whole class. Before each test, a release holding only
 * servers/test_server.xml is packed into the served folder as version 1.0.1 and an HTTP server is
 * started on a system-chosen port. An UpdateInfo is also built that stages into game/update and
 * installs into game. Each test builds a fresh process whose ResourceInstaller checks archives
 * against that certificate.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.update.UpdateArchiveBuilder;
import standin.update.UpdateHttpServer;
import standin.update.UpdateServerStandIn;
import standin.update.UpdateSigner;

/**
 * The dedicated server's -update (S2) and the client's update, as ServerMain.checkForUpdates joins
 * them: UpdateProcess over an HttpResourceProvider (here on a free loopback port) with a
 * ResourceInstaller checking archives against the certificate, serving the stand-in's release.
 */
public class UpdaterTest {
	/**
	 * Class-level, so the certificate made once in makeKey outlives each test's own tmp folder.
	 */
	@ClassRule
	public static TemporaryFolder keys = new TemporaryFolder();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The released file's exact bytes, compared byte for byte after installing.
	 */
	private static final byte[] CONFIG = "<ServerConfig port=\"27276\" />".getBytes(StandardCharsets.UTF_8);

	private static File certificate;
	private static UpdateSigner signer;
	private File served;
	private File game;
	private UpdateHttpServer server;
	private HttpResourceProvider http;
	private UpdateInfo info;

	@BeforeClass
	public static void makeKey() throws Exception {
		certificate = new File(keys.getRoot(), "altitude.cer");
		// The installer later checks archives against this same certificate file.
		signer = UpdateSigner.create(certificate);
	}

	@Before
	public void serveRelease() throws Exception {
		File release = tmp.newFolder("release");
		new File(release, "servers").mkdirs();
		Files.write(new File(release, "servers/test_server.xml").toPath(), CONFIG);
		served = tmp.newFolder("served");
		game = tmp.newFolder("game");
		// Fills served with the packed archive and the config file (CONFIG_NAME) that lists it,
		// which tamperedArchiveIsRefused rewrites.
		new UpdateArchiveBuilder(signer).build(release, served, served, "1.0.1");

		server = new UpdateHttpServer(served, UpdateServerStandIn.BASE_PATH);
		// Port 0 lets the system choose a free port, which getPort then hands to the provider.
		server.start(0);
		http = new HttpResourceProvider("localhost", server.getPort(), "http", UpdateServerStandIn.BASE_PATH);
		// the launcher's element, as em.entry.Start reads it from update-info.xml
		Element element = new Element("UpdateInfo");
		element.setAttribute("stagingPath", new File(game, "update").getPath());
		element.setAttribute("installPath", game.getPath());
		element.setAttribute("version", "version.xml");
		// staging goes under game/update, where the installed version.xml is later looked for.
		info = (UpdateInfo) XmlUtil.fromElement(element, UpdateInfo.serializer);
	}

	@After
	public void stop() {
		// The provider is shut down before the server it talks to stops.
		http.shutdown();
		server.stop();
	}

	private UpdateProcess newProcess() {
		return new UpdateProcess(info, new Downloader(), http, new ResourceInstaller(info, certificate));
	}

	@Test
	public void servedUpdateIsDownloadedVerifiedAndInstalled() throws Exception {
		assertTrue(newProcess().performUpdate());

		assertArrayEquals(CONFIG, Files.readAllBytes(new File(game, "servers/test_server.xml").toPath()));
		ResourceConfig installed = (ResourceConfig) XmlUtil.load(new File(game, "update/version.xml"),
				ResourceConfig.SERIALIZER);
		assertEquals("1.0.1", installed.getVersion().toString());
	}

	/**
	 * S2's decision: an update is offered while the served release is not the installed one.
	 */
	@Test
	public void updateIsOfferedUntilTheServedReleaseIsInstalled() throws Exception {
		assertTrue(newProcess().isUpdateAvailable());

		// Saving the served config as the installed version.xml makes both releases equal, so the
		// second check must find no update.
		XmlUtil.save(new File(game, "update/version.xml"), http.load(), ResourceConfig.SERIALIZER);
		assertFalse(newProcess().isUpdateAvailable());
	}

	/**
	 * A server that serves a changed archive (listed with its new size and crc32) gets nothing
	 * installed: a changed payload fails the digest, and a digest made to match fails the signature.
	 */
	@Test
	public void tamperedArchiveIsRefused() throws Exception {
		File configFile = new File(served, UpdateArchiveBuilder.CONFIG_NAME);
		ResourceConfig config = (ResourceConfig) XmlUtil.load(configFile, ResourceConfig.SERIALIZER);
		// The release has one file, so the first listed archive is the one to tamper with.
		String path = ((ArchiveEntry) config.getEntries().get(0)).getPath();
		byte[] archive = Files.readAllBytes(new File(served, path).toPath());

		for (boolean matchDigest : new boolean[] { false, true }) {
			// Each pass starts from the original archive and flips the low bit of its last byte,
			// which lies in the payload.
			byte[] tampered = archive.clone();
			tampered[tampered.length - 1] ^= 1;
			if (matchDigest) {
				// Bytes 0 to 3 read as a little-endian unsigned length: bytes 10 01 00 00 give
				// 0x110, that is 272.
				int payloadLength = archive[0] & 0xFF | (archive[1] & 0xFF) << 8 | (archive[2] & 0xFF) << 16
						| (archive[3] & 0xFF) << 24;
				// The SHA-512 of the changed payload is 64 bytes and overwrites offsets 4 to 67,
				// so the digest matches and only the signature can reject the archive.
				byte[] digest = MessageDigest.getInstance("SHA-512").digest(java.util.Arrays.copyOfRange(
						tampered, tampered.length - payloadLength, tampered.length));
				System.arraycopy(digest, 0, tampered, 4, 64);
			}
			Files.write(new File(served, path).toPath(), tampered);
			// The entry is re-listed from the changed file so its size and crc32 agree, and the
			// refusal cannot come from the listing.
			config.getEntries().set(0, ArchiveEntry.fromPath(served, path));
			XmlUtil.save(configFile, config, ResourceConfig.SERIALIZER);

			// A refused update leaves no installed file and no staged version.xml behind.
			assertFalse(newProcess().performUpdate());
			assertFalse(new File(game, "servers").exists());
			assertFalse(new File(game, "update/version.xml").exists());
		}
	}
}
