/*
 * Installs resources from signed, compressed archives and reports whether an archive entry is
 * already recorded as installed. The constructor loads the installed-entry list from an XML file
 * in the staging directory, named after the update version, and falls back to an empty list.
 * extractArchive verifies the signature with the certificate, decompresses the data and reads a
 * header of names and sizes. It then writes each entry under the install directory after checking
 * that the entry's path stays inside that directory.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Installs client resources from signed archives.
 */
public class ResourceInstaller implements SignatureVerifier {
  private static final Logger log = Logger.getLogger(ResourceInstaller.class);
  
  private List installedResources;
  
  private File certificate;
  
  /**
   * Constructor. Initializes a new instance of the {@link ResourceInstaller} class.
   */
  public ResourceInstaller(UpdateInfo updateInfo, File certificate) {
    try {
      installedResources = ((ResourceConfig)
          XmlUtil.load(new File(updateInfo.getStagingDir(),
          updateInfo.getVersion()), ResourceConfig.SERIALIZER)).getEntries();
    } catch (Exception ex) {
      log.warn("No record of installed resources: " + ex.getMessage());
      
      // With an empty list, checkEntry reports every entry as not installed.
      installedResources = new ArrayList();
    }
    
    // A missing certificate is only logged; the file is still stored and later used for
    // verification.
    if (!certificate.exists()) {
      log.error("Certificate file " + certificate + " not found!");
    }
    
    this.certificate = certificate;
  }
  
  public void verifySignature(File dataFile, String signatureFile, File installDirectory) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException {
    // signatureFile is resolved as a child of dataFile to locate the archive.
    extractArchive(new File(dataFile, signatureFile), installDirectory, certificate);
  }
  
  public boolean checkEntry(ArchiveEntry archiveEntry, UpdateInfo updateInfo) {
    // Relies on the entries' equals; updateInfo is not consulted.
    return installedResources.contains(archiveEntry);
  }
  
  /**
   * Writes a resource to disk.
   */
  private static void writeResource(byte[] data, File output) throws IOException {
    // Jar files are streamed through a buffered stream that is closed in finally; all other files
    // go through IoUtils.writeFile.
    if ("jar".equals(FileUtils.getExtension(output))) {
      OutputStream fileStream = new BufferedOutputStream(
          new FileOutputStream(output));
      
      try {
        StreamCopier.copy(
            new ByteArrayInput(data), fileStream
        );
      } finally {
        fileStream.close();
      }
    } else {
      IoUtils.writeFile(data, output);
    }
  }
  
  /**
   * Resolves an archive entry name against the install directory, making
   * sure that the resulting file lies within that directory.
   */
  private static File resolveEntry(File installDir, String name) throws IOException {
    File outputFile = new File(installDir, name);
    // Canonical paths resolve ".." segments, so a name such as "../x" ends up outside basePath and
    // is rejected.
    String basePath = new File(installDir, ".").getCanonicalPath();
    String targetPath = outputFile.getCanonicalPath();
    // Adds a trailing separator so that a sibling directory such as "/opt/app2" does not pass as
    // lying inside "/opt/app".
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
      throw new IOException("Archive entry " + name + " lies outside " + installDir);
    }
    return outputFile;
  }
  
  /**
   * Verifies a signed, compressed archive against the certificate and
   * extracts its entries into a directory.
   */
  public static void extractArchive(File archive, File installDir, File certificate)
      throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException {
    byte[] compressedData = IoUtils.readFile(archive);
    // The signature is checked on the compressed bytes before decompression; a verification
    // failure surfaces as one of the declared exceptions.
    byte[] decodedData = Decompressor.decompress(
        SignatureVerifier2.verifySignedData(certificate, compressedData));
    InputStream inputStream = new ByteArrayInputStream(decodedData);
    BitInputStream bitStream = new BitInputStream(inputStream);
    
    // The decompressed layout is: entry count, all names, all sizes, byte alignment, and then each
    // entry's bytes back to back in the same order.
    int entryCount = bitStream.readInt();
    
    List names = new ArrayList();
    List sizes = new ArrayList();
    
    // read names
    for (int i = 0; i < entryCount; ++i) {
      names.add(bitStream.readLatin1String());
    }
    
    for (int i = 0; i < entryCount; ++i) {
      sizes.add(((int)bitStream.readInt()));
    }
    
    // Drops leftover bits from the header. Entry data is then read directly from inputStream,
    // which depends on the bit stream having consumed exactly the header bytes.
    bitStream.alignToByte();
    
    for (int i = 0; i < entryCount; ++i) {
      byte[] data = new byte[((Integer)sizes.get(i)).intValue()];
      // Reads the entry's bytes straight from the underlying stream, sized by the matching entry
      // in sizes.
      inputStream.read(data);
      
      // Throws before anything is written if the name would leave installDir; the parent directory
      // is created before the write.
      File outputFile = resolveEntry(installDir, (String)names.get(i));
      FileUtils.ensureDirectory(outputFile.getParentFile());
      
      // write data to disk
      writeResource(data, outputFile);
    }
  }
}
