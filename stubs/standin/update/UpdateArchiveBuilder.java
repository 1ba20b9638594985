/*
 * Stand-in for the update server (it cannot be had here): builds what the server offers from a
 * folder, in the form the game's updater reads.
 *
 * Payload (read by ResourceInstaller.extractArchive through BitInputStream, whose ints and
 * string lengths are little-endian): int count; count names, each a 16-bit length and ISO-8859-1
 * bytes (the path relative to the install dir, '/' separated); count ints, the sizes; then the
 * files' bytes in the same order.
 * The payload is LZMA-compressed in the .lzma ("alone") layout that Decompressor reads: 5
 * property bytes, the unpacked size as 8 little-endian bytes, the coded data (org.tukaani.xz
 * LZMAOutputStream, size known, so no end marker).
 * Signed archive (read by SignatureVerifier2.verifySignedData): int N (little-endian, the length
 * of the compressed payload), the 64-byte SHA-512 of the compressed payload, the RSA signature
 * over those first 68 bytes, the compressed payload.
 * resource-config.xml (ResourceConfig.SERIALIZER, read by ResourceLoader.load):
 * <ResourceConfig><version major minor micro/><resources><Resource path size crc32/>...
 */
package standin.update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.CRC32;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

public class UpdateArchiveBuilder {
	public static final String CONFIG_NAME = "resource-config.xml";

	private final UpdateSigner signer;

	public UpdateArchiveBuilder(UpdateSigner signer) {
		this.signer = signer;
	}

	/**
	 * Packs every file under sourceDir (files under skipDir left out) into one signed archive in
	 * servedDir and writes servedDir/resource-config.xml listing it with the given version
	 * ("major.minor.micro"). The archive's name carries its CRC32, so a changed archive never
	 * takes the name of one a client may hold half downloaded. Returns the archive file.
	 */
	public File build(File sourceDir, File servedDir, File skipDir, String version)
			throws IOException, GeneralSecurityException {
		int[] v = parseVersion(version);
		version = v[0] + "." + v[1] + "." + v[2];
		List<String> names = listFiles(sourceDir, skipDir);
		byte[] compressed = compress(sourceDir, names);
		byte[] archive = sign(compressed);

		CRC32 crc = new CRC32();
		crc.update(archive);
		long crc32 = crc.getValue();
		String archiveName = "update-" + version + "-" + String.format("%08x", crc32) + ".lzma.signed";

		servedDir.mkdirs();
		File archiveFile = new File(servedDir, archiveName);
		Files.write(archiveFile.toPath(), archive);
		writeConfig(new File(servedDir, CONFIG_NAME), v, archiveName, archive.length, crc32);
		System.out.println("Built " + archiveFile + ": " + names.size() + " files, "
				+ archive.length + " bytes, crc32 " + crc32);
		return archiveFile;
	}

	/**
	 * The regular files under dir as sorted '/'-separated relative paths.
	 */
	private static List<String> listFiles(File dir, File skipDir) throws IOException {
		final Path base = dir.getCanonicalFile().toPath();
		final Path skip = skipDir == null ? null : skipDir.getCanonicalFile().toPath();
		List<String> names = new ArrayList<String>();
		Stream<Path> walk = Files.walk(base);
		try {
			for (Path p : (Iterable<Path>) walk::iterator) {
				if (!Files.isRegularFile(p) || (skip != null && p.startsWith(skip))) {
					continue;
				}
				names.add(base.relativize(p).toString().replace(File.separatorChar, '/'));
			}
		} finally {
			walk.close();
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * Writes the payload straight into the LZMA coder; its size is worked out first for the
	 * .lzma header.
	 */
	private static byte[] compress(File sourceDir, List<String> names) throws IOException {
		byte[][] nameBytes = new byte[names.size()][];
		long[] sizes = new long[names.size()];
		long payloadSize = 4;
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(name)) {
				throw new IOException("Name not in ISO-8859-1: " + name);
			}
			nameBytes[i] = name.getBytes(StandardCharsets.ISO_8859_1);
			if (nameBytes[i].length > 0xFFFF) {
				throw new IOException("Name too long: " + name);
			}
			sizes[i] = new File(sourceDir, name).length();
			if (sizes[i] > Integer.MAX_VALUE) {
				throw new IOException("File too big for an int size: " + name);
			}
			payloadSize += 2 + nameBytes[i].length + 4 + sizes[i];
		}

		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		LZMAOutputStream out = new LZMAOutputStream(compressed, new LZMA2Options(), payloadSize);
		writeInt(out, names.size());
		for (int i = 0; i < nameBytes.length; i++) {
			out.write(nameBytes[i].length & 0xFF);
			out.write(nameBytes[i].length >>> 8);
			out.write(nameBytes[i]);
		}
		for (int i = 0; i < sizes.length; i++) {
			writeInt(out, (int) sizes[i]);
		}
		for (int i = 0; i < names.size(); i++) {
			long copied = Files.copy(new File(sourceDir, names.get(i)).toPath(), out);
			if (copied != sizes[i]) {
				throw new IOException("File changed while packing: " + names.get(i));
			}
		}
		out.close();
		return compressed.toByteArray();
	}

	/**
	 * int N, SHA-512 of the payload, signature over these 68 bytes, payload.
	 */
	private byte[] sign(byte[] payload) throws IOException, GeneralSecurityException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		writeInt(head, payload.length);
		head.write(MessageDigest.getInstance("SHA-512").digest(payload));
		byte[] signed = head.toByteArray();
		byte[] signature = signer.sign(signed, 0, signed.length);

		ByteArrayOutputStream archive = new ByteArrayOutputStream(signed.length + signature.length + payload.length);
		archive.write(signed);
		archive.write(signature);
		archive.write(payload);
		return archive.toByteArray();
	}

	/**
	 * BitInputStream.readInt: 32 bits, low bit first, so on a byte boundary little-endian.
	 */
	private static void writeInt(OutputStream out, int value) throws IOException {
		out.write(value);
		out.write(value >>> 8);
		out.write(value >>> 16);
		out.write(value >>> 24);
	}

	/**
	 * "major.minor.micro"; missing parts are 0, as in Version.parse.
	 */
	private static int[] parseVersion(String version) {
		String[] parts = version.split("\\.");
		int[] v = new int[3];
		for (int i = 0; i < parts.length && i < 3; i++) {
			v[i] = Integer.parseInt(parts[i]);
		}
		return v;
	}

	private static void writeConfig(File file, int[] version, String archiveName, int size, long crc32)
			throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.write("<ResourceConfig>\n");
			out.write("  <version major=\"" + version[0] + "\" minor=\"" + version[1] + "\" micro=\""
					+ version[2] + "\" />\n");
			out.write("  <resources>\n");
			out.write("    <Resource path=\"" + escape(archiveName) + "\" size=\"" + size + "\" crc32=\""
					+ crc32 + "\" />\n");
			out.write("  </resources>\n");
			out.write("</ResourceConfig>\n");
		} finally {
			out.close();
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
