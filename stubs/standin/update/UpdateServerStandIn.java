/*
 * Stand-in for the update server (it cannot be had here; hosts.md "Update server"). One start:
 *  1. makes a fresh RSA key pair and writes its certificate to the given path (the game's
 *     altitude.cer, which SignatureVerifier2 checks archives with);
 *  2. packs the source folder into one signed, LZMA-compressed archive in the served folder and
 *     writes the served folder's resource-config.xml (UpdateArchiveBuilder);
 *  3. serves the served folder at http://<this machine>:80/altitude/new_update/ (the URL of
 *     UpdateChecker.defaultUpdateUrl) until it is stopped.
 * Runs point the host name updates.example at this machine with an /etc/hosts line, e.g.
 * "127.0.0.1 updates.example"; it listens on port 80 (run it as root).
 *
 * Usage: UpdateServerStandIn <source folder> <served folder> <certificate file> [version]
 * The source folder holds the files as they are to lie in the game's install dir; the version
 * (major.minor.micro, default 1.0.0) is the release the resource config names.
 */
package standin.update;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;

public class UpdateServerStandIn {
	public static final String HOST = "updates.example";
	public static final int PORT = 80;
	public static final String BASE_PATH = "/altitude/new_update/";

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("Usage: UpdateServerStandIn <source folder> <served folder> <certificate file> [version]");
			System.exit(1);
		}
		File sourceDir = new File(args[0]);
		File servedDir = new File(args[1]);
		File certificateFile = new File(args[2]);
		String version = args.length > 3 ? args[3] : "1.0.0";
		if (!sourceDir.isDirectory()) {
			System.err.println("Source folder " + sourceDir + " does not exist");
			System.exit(1);
		}

		UpdateSigner signer = UpdateSigner.create(certificateFile);
		System.out.println("Wrote certificate " + certificateFile.getAbsolutePath() + " ("
				+ signer.getCertificate().getSigAlgName() + ", " + signer.getCertificate().getSubjectX500Principal() + ")");
		new UpdateArchiveBuilder(signer).build(sourceDir, servedDir, servedDir, version);

		checkHostName();
		UpdateHttpServer server = new UpdateHttpServer(servedDir, BASE_PATH);
		server.start(PORT);
		System.out.println("Serving " + servedDir.getAbsolutePath() + " at http://" + HOST + ":" + PORT + BASE_PATH);
	}

	/**
	 * Warns when updates.example does not name this machine, since the game would not reach the
	 * stand-in then.
	 */
	private static void checkHostName() {
		try {
			InetAddress address = InetAddress.getByName(HOST);
			if (!address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) == null) {
				System.out.println("Warning: " + HOST + " is " + address.getHostAddress()
						+ ", not an address of this machine");
			}
		} catch (UnknownHostException e) {
			System.out.println("Warning: " + HOST + " does not resolve; add a line such as \"127.0.0.1 "
					+ HOST + "\" to /etc/hosts");
		} catch (Exception e) {
			System.out.println("Warning: could not check " + HOST + ": " + e);
		}
	}
}
