package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Builds a debugging report for crashes.
 * @see VaporClient
 * @see DisplayModeInfo
 */
public class CrashReporter {
    private static final Logger log = Logger.getLogger(CrashReporter.class);
    
    /**
     * Builds and sends a report containing debug information for the current display mode,
     * system and vapor session (if authenticated).
     * @param client vapor client
     * @param comment user comment
     * @param key optional key data
     * @param callback server event listener
     */
    public static final void sendReport(VaporClient client, String comment, byte[] key, ReportCallback callback) {
        // Reports sent this way always include logs and hardware details.
        ByteArrayOutputStream buffer = CrashReporter.buildReport(comment, true, true);
        ConnectionInfo crashInfo = new ConnectionInfo();
        crashInfo.setReady(true);
        // The session key is set only when key data was passed.
        if (key != null) {
        	crashInfo.setSessionKey(key); 
        }
        crashInfo.setPublicKey(buffer.toByteArray());
        if (client.getSession() != null && client.getSession().getUserInfo() != null) {
        	crashInfo.setPlayerId(client.getSession().getUserInfo().getVaporId());
        }
        
        // Sent through the client; the given callback receives the server event.
        client.reportHardware(crashInfo, callback);
    }

    /**
     * Builds the report.
     * @param comment optional user comment 
     * @param includeLogs if true, includes execution log
     * @param includeHardware if true, includes hardware information
     * @return byte buffer (never {@code null})
     */
    public static ByteArrayOutputStream buildReport(String comment, boolean includeLogs, boolean includeHardware) {
        // get application config text
        String textholder = TextHolder.getText();

        // get sys info
        String jvminfo = JavaInfo.describe();
        // Stays null unless hardware info is requested, which drops that section from the report.
        String machineInfo = null;
        if (includeHardware) {
            machineInfo = HardwareInfo.getHardwareInfo();
        }
        String displayInfo = DisplayModeInfo.describeCurrentMode();
        String oglInfo = OpenGLInfo.describe();
        String oalInfo = AudioManager.getDebugInfo();

        // get log text
        String logText = null;
        if (includeLogs) {
            logText = LogCollector.collectLogs();            
        }

        // convert to bytes
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // write all data
        if (comment != null) {
            // Sections go out in a fixed order. Optional ones are skipped when their text is null;
            // Java, display, OpenGL and OpenAL sections are always written.
            appendSection(out, comment, "User Decription of Problem");
        }
        if (textholder != null) {
            appendSection(out, textholder, "Application config");
        }
        appendSection(out, jvminfo, "Java Information");
        if (machineInfo != null) {
            appendSection(out, machineInfo, "Hardware Information");
        }
        appendSection(out, displayInfo, "Display Information");
        appendSection(out, oglInfo, "OpenGL Information");
        appendSection(out, oalInfo, "OpenAL Information");
        if (logText != null) {
            appendSection(out, logText, "Log Information");
        }

        // Returned open; closing a ByteArrayOutputStream has no effect, and callers read it with
        // toByteArray().
        return out;
    }

    /**
     * Writes a section to the output stream.
     * @param b output stream
     * @param text text to convert to bytes and write
     * @param header section header
     */
    public static void appendSection(ByteArrayOutputStream b, String text, String header) {
        LogCollector.writeHeader(b, header);
        try {
            // ISO-8859-1 maps each character to one byte; characters outside it are replaced,
            // usually by '?'.
            b.write(text.getBytes("ISO-8859-1"));
            b.write("\n".getBytes("ISO-8859-1"));
        } catch (IOException e) {
            // Covers the checked exceptions of getBytes(String) and write(byte[]); ISO-8859-1 is
            // always supported, so this path is not expected to run.
            log.error(e,e);
        }
    }
}
