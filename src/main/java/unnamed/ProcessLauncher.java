/*
 * Starts an external program and returns its Process, or null if starting it throws an
 * IOException, which is logged. On macOS it runs a temporary shell script. On Windows Vista, or
 * for .bat and .cmd files, it goes through the command interpreter with a single quoted command
 * string. Otherwise it passes the path and arguments directly to Runtime.exec.
 */
package unnamed;

import com.install4j.api.Util;
import com.install4j.api.windows.WinFileSystem;
import com.install4j.runtime.installer.helper.InstallerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class ProcessLauncher extends InstallerUtil {
  public static Process launchApplication(File f, File workingDir, String[] args) {

    Process process = null;

    try {

        if (isMacOS())
        {
            process = execMacShell(f, workingDir, args);
        } else if (isBatchFile(f)) {
            process = execViaCmd(f, workingDir, args);
        } else {
            process = execDirect(f, workingDir, args);
        }
    } catch (IOException ex) {
        log.error(ex, ex);
    }
        
    return process;
}

private static boolean isBatchFile(File f) {
    String absPath = f.getAbsolutePath().toLowerCase();
    // On Vista every file takes the command-interpreter route, not only batch files; the extension
    // check ignores case.
    return Util.isWindowsVista() || (Util.isWindows() && (absPath.endsWith(".bat") || absPath.endsWith(".cmd")));
}

private static Process execDirect(File f, File workingDir, String[] args) throws IOException {
    List<String> cmdList = new ArrayList<String>();
    cmdList.add(f.getAbsolutePath());
    if (args != null) {
        cmdList.addAll(Arrays.asList(args));
    }
    // Path and arguments go as separate array elements, so no quoting is added; null args runs the
    // program alone.
    return Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()]), null, workingDir);
}

private static Process execViaCmd(File f, File workingDir, String[] args) throws IOException {
    String path = f.getAbsolutePath();
    List<String> cmdList = new ArrayList<String> ();

    if (Util.isWindows9X()) {
        // Windows 9x uses command.com from the Windows directory; later versions use cmd.exe from
        // the system directory.
        cmdList.add(new File(WinFileSystem.getWindowsDirectory(), "command.com").getAbsolutePath());
    } else {
        cmdList.add(new File(WinFileSystem.getSystemDirectory(), "cmd.exe").getAbsolutePath());
    }
    // /C runs the command and then exits the interpreter.
    cmdList.add("/C");
    if (path.indexOf(' ') > -1) {
        boolean hasParamsWithBlanks = false;
        if (args != null) {
            for (int i=0; i < args.length; i++) {
                if (args[i].indexOf(' ') > -1) {
                    hasParamsWithBlanks = true;
                    break;
                }
            }
        }
        if (hasParamsWithBlanks && !Util.isWindows9X()) {
            // When both the path and an argument need quotes, the first quote goes after the first
            // character, so C:\Program Files\run.bat becomes C":\Program Files\run.bat". A line
            // starting with a quote would have its outer quotes stripped by cmd.
            cmdList.add(new StringBuilder().append(path.charAt(0)).append("\"").append(path.substring(1)).append("\"").toString());
        } else {
            cmdList.add(new StringBuilder().append("\"").append(path).append("\"").toString());
        }
    } else {
        cmdList.add(path);
    }
    if (args != null) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].indexOf(' ') > -1) {
                // Arguments with a space are wrapped in double quotes; others pass unchanged.
                cmdList.add(new StringBuilder().append("\"").append(args[i]).append("\"").toString());
            } else {
                cmdList.add(args[i]);
            }
        }
    }
    String cmdStr = "";
    // Joins the parts with single spaces into the one command string given to exec.
    for (int i = 0; i < cmdList.size(); i++) {
        cmdStr += cmdList.get(i);
        if (i < cmdList.size() - 1) {
            cmdStr += " ";
        }
    }
    return Runtime.getRuntime().exec(cmdStr, null, workingDir);
}

private static Process execMacShell(File f, File workingDir, String[] args) throws IOException {
    if (f.isDirectory()) {
        // A directory path is swapped for the stub file inside it, so the script runs a file
        // rather than a folder.
        f = new File(f, "Contents/MacOS/JavaApplicationStub");
    }
    File tmpFile = File.createTempFile("i4j", ".sh");
    FileOutputStream fos = new FileOutputStream(tmpFile);
    PrintWriter out = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(fos), "UTF-8"));
    out.println("#!/bin/sh");
    // Each part is single-quoted so spaces and shell characters reach the program unchanged.
    out.print(shellQuote(f.getAbsolutePath()));
    if (args != null) {
        for (int i=0; i < args.length; i++) {
            out.print(" " + shellQuote(args[i]));
        }
    }
    out.println();
    // The script deletes itself ($0) after the program it started exits, because that command runs
    // in the foreground first.
    out.println("rm $0");
    out.close();

    // The script is run by /bin/sh directly, so it needs no execute permission.
    final String[] cmd = { "/bin/sh", tmpFile.getAbsolutePath() };

    return Runtime.getRuntime().exec(cmd, null, workingDir);
}

    // Single-quotes a value so the shell passes it on literally.
    private static String shellQuote(String s) {
        // Each single quote becomes '\'' (close, escaped quote, reopen), so it's becomes
        // 'it'\''s'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    private static final Logger log = Logger.getLogger(ProcessLauncher.class);
	
}
