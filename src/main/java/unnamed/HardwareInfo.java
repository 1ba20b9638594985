/*
 * Builds a plain-text hardware report by running a tool chosen from the os.name property, and
 * parses such a report back into field values. getHardwareInfo writes a header line naming the OS,
 * then appends either selected sections of a dxdiag text file (read and deleted afterwards) or the
 * standard output of system_profiler or lshw. parseHardwareInfo reads the OS name back from that
 * header, picks the matching PatternHandler array and passes every handler the whole report and
 * one new HardwareInfo, counting how many report a match. The result is null when the tool could
 * not be found, the OS is unrecognised, or failures outnumber successes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class HardwareInfo {

    static private final Logger logger = Logger.getLogger(HardwareInfo.class);
    /**
     * A report containing this text makes parseWithParsers return null before any handler runs.
     * DOTALL and MULTILINE let the message sit anywhere in the report.
     */
    private static final Pattern missingToolPattern = Pattern
            .compile(
                    "Cannot run program \"[^\"]+\": java.io.IOException: error=2, No such file or directory",
                    Pattern.DOTALL | Pattern.MULTILINE);

    /**
     * Canonical vendor spellings. They feed both vendorAlternation and canonicalVendor, so a name
     * added here is both recognised in text and returned in this exact case.
     */
    public static final String[] vendors = {

    "AMD", "Apple", "ATI", "Creative", "Dell", "HP", "Intel", "NVIDIA",
            "Realtek", "SigmaTel",

    };

    /**
     * Filled once by the static block below, before vendorPattern is compiled, because static
     * initializers run in textual order.
     */
    private static final String vendorAlternation;

    static {
        // Builds "(AMD)|(Apple)|(ATI)|...|(SigmaTel)". Names are inserted as raw regex text, which
        // works because none holds a metacharacter; a name containing "." or "+" would be read as
        // regex syntax.
        final StringBuilder all = new StringBuilder();
        for (int i = 0; i < vendors.length; i++) {
            // The separator goes only between entries. A leading or trailing "|" would add an
            // empty alternative that matches at every position.
            if (i > 0) {
                all.append("|");
            }
            final String vendor = vendors[i];
            // Each name gets its own group. These groups are nested inside vendorPattern's group
            // 1, so group 1 there still holds whichever vendor matched.
            all.append("(").append(vendor).append(")");

        }
        vendorAlternation = all.toString();

    }

    /**
     * A vendor only counts when whitespace, a line edge or a non-word character sits on both
     * sides. "Intel(R) Core" yields "Intel" because "(" is \W, while "Intelligent" gives no match
     * because "l" is a word character. CASE_INSENSITIVE lets "nvidia" match; canonicalVendor then
     * restores "NVIDIA".
     */
    public static final Pattern vendorPattern = Pattern.compile("(?:\\s+|^|\\W)("
            + vendorAlternation + ")(?:\\s+|$|\\W)", Pattern.CASE_INSENSITIVE
            | Pattern.MULTILINE);

    // Data ========================================================= //
    private java.lang.String osName = "Unknown";
    /**
     * Text fields start as "Unknown" and numeric fields as -1. A field that no setter call
     * replaces keeps that marker, and toString prints the marker unchanged.
     */
    private java.lang.String systemManufacturer = "Unknown";
    private java.lang.String systemModel = "Unknown";
    private int systemMemoryMegabytes = -1;
    private java.lang.String processor = "Unknown";
    private java.lang.String processorManufacturer = "Unknown";
    private int processorMegaHertz = -1;
    private java.lang.String graphicsCardName = "Unknown";
    private java.lang.String graphicsCardManufacturer = "Unknown";
    private int graphicsCardMemoryMBDedicated = -1;
    private int graphicsCardMemoryMBShared = -1;
    private java.lang.String soundCardName = "Unknown";
    private java.lang.String soundCardManufacturer = "Unknown";
    
    private int currentMonitorResolutionWidth = -1;
    private int currentMonitorResolutionHeight = -1;
    private int currentMonitorBPP = -1;
    private int currentMonitorRefreshRateHz = -1;

    /**
     * Instances are created only in parseWithParsers, so each report parse starts from these
     * defaults.
     */
    private HardwareInfo() {
    }

    @Override
    public String toString() {

        // Output starts with "<" and puts every field after the first on its own line, prefixed
        // with a tab and ", ". Each value is wrapped in a backtick and an apostrophe, e.g.
        // "<osName=`Unknown'" then "\t, systemManufacturer=`Unknown'".
        final StringBuilder buffer = new StringBuilder();
        buffer.append("<");
        buffer.append("osName=`").append(osName).append("'");
        buffer.append("\n").append("\t, ").append("systemManufacturer=`")
                .append(systemManufacturer).append("'");
        buffer.append("\n").append("\t, ").append("systemModel=`")
                .append(systemModel).append("'");
        buffer.append("\n").append("\t, ").append("systemMemoryMegabytes=`")
                .append(systemMemoryMegabytes).append("'");
        buffer.append("\n").append("\t, ").append("processor=`")
                .append(processor).append("'");
        buffer.append("\n").append("\t, ").append("processorManufacturer=`")
                .append(processorManufacturer).append("'");
        buffer.append("\n").append("\t, ").append("processorMegaHertz=`")
                .append(processorMegaHertz).append("'");
        buffer.append("\n").append("\t, ").append("graphicsCardName=`")
                .append(graphicsCardName).append("'");
        buffer.append("\n").append("\t, ")
                .append("graphicsCardManufacturer=`").append(
                        graphicsCardManufacturer).append("'");
        buffer.append("\n").append("\t, ").append(
                "graphicsCardMemoryMBDedicated=`").append(
                graphicsCardMemoryMBDedicated).append("'");
        buffer.append("\n").append("\t, ").append("graphicsCardMemoryMBShared=`")
                .append(graphicsCardMemoryMBShared).append("'");
        buffer.append("\n").append("\t, ").append("soundCardName=`")
                .append(soundCardName).append("'");
        buffer.append("\n").append("\t, ").append("soundCardManufacturer=`")
                .append(soundCardManufacturer).append("'");
        buffer.append("\n").append("\t, ").append(
                "currentMonitorResolutionWidth=`").append(
                currentMonitorResolutionWidth).append("'");
        buffer.append("\n").append("\t, ").append(
                "currentMonitorResolutionHeight=`").append(
                currentMonitorResolutionHeight).append("'");
        buffer.append("\n").append("\t, ").append("currentMonitorBPP=`")
                .append(currentMonitorBPP).append("'");
        buffer
                .append("\n")
                .append("\t, ")
                .append("currentMonitorRefreshRateHz=`")
                .append(currentMonitorRefreshRateHz).append("'");
        return buffer.toString();
    }

    public java.lang.String getOsName() {
        return osName;
    }

    public void setOsName(java.lang.String osName) {
        this.osName = osName;
    }

    public java.lang.String getSystemManufacturer() {
        return systemManufacturer;
    }

    public void setSystemManufacturer(java.lang.String systemManufacturer) {
        this.systemManufacturer = systemManufacturer;
    }

    public java.lang.String getSystemModel() {
        return systemModel;
    }

    public void setSystemModel(java.lang.String systemModel) {
        this.systemModel = systemModel;
    }

    public java.lang.String getGraphicsCardName() {
        return graphicsCardName;
    }

    public void setGraphicsCardName(java.lang.String graphicsCardName) {
        this.graphicsCardName = graphicsCardName;
    }

    public java.lang.String getGraphicsCardManufacturer() {
        return graphicsCardManufacturer;
    }

    public void setGraphicsCardManufacturer(java.lang.String graphicsCardManufacturer) {
        this.graphicsCardManufacturer = graphicsCardManufacturer;
    }


    public void setGraphicsCardMemoryMBDedicated(int graphicsCardMemoryMBDedicated) {
        this.graphicsCardMemoryMBDedicated = graphicsCardMemoryMBDedicated;
    }

    public void setSoundCardName(java.lang.String soundCardName) {
        this.soundCardName = soundCardName;
    }

    public void setSoundCardManufacturer(java.lang.String soundCardManufacturer) {
        this.soundCardManufacturer = soundCardManufacturer;
    }

    public static final String getHardwareInfo() {
        final StringBuilder output = new StringBuilder();

        final String os = System.getProperty("os.name");

        // osPattern in parseHardwareInfo reads the OS name back from this exact header, so the two
        // must change together.
        output.append("Hardware information for OS " + os).append(":").append(
                "\n");
        // Only these two exact names, ignoring case, take the dxdiag route; any other Windows name
        // reaches the final else branch.
        if (os.equalsIgnoreCase("Windows XP")
                || os.equalsIgnoreCase("Windows Vista")) {
            output.append(getWindowsInfo());
        } else if (os.equalsIgnoreCase("Mac OS X")) {

            // on mac
            output.append(runCommand("system_profiler -detailLevel mini",
                    "UTF-8"));

        } else if (os.equalsIgnoreCase("Linux")) {
            // lshw output is taken from standard output; linuxParsers match its "*-cpu",
            // "*-display" and similar node lines.
            output.append(runCommand("lshw", "UTF-8"));
        } else {
            // The report still carries the header, so parseHardwareInfo may still pick a handler
            // array by the OS name. Those handlers then see only this message.
            output.append("Dont know how to gather hardware information for OS "
                    + os);
            logger
                    .error("Dont know how to gather hardware information for OS "
                            + os);
        }

        return output.toString();
    }
   


    /**
     * dxdiag /t writes its report to SystemInfo.txt. exec without a directory runs in the JVM's
     * working directory, which is also where "./SystemInfo.txt" resolves, so the command's file
     * name and the read path must name the same file. The file is decoded as Cp1252 and then cut
     * down to the sections below.
     */
    public static String getWindowsInfo() {
        return extractSections(runCommandReadFile("dxdiag /t SystemInfo.txt",
                "./SystemInfo.txt", "Cp1252"));
    }

    private static final Pattern[] sectionPatterns;
    static {
        // Each pattern captures a dashed header, its title and the body, lazily, up to the next
        // run of three or more dashes, which is the rule line of the next header. Group 1
        // therefore holds one section without the closing dashes. DOTALL lets the body span lines,
        // and the array order sets the order of the output.
        sectionPatterns = new Pattern[] {

                Pattern
                        .compile(
                                "(------------------\\s+System Information\\s+------------------\\s+.*?)-{3,}+",
                                Pattern.DOTALL | Pattern.MULTILINE),

                Pattern
                        .compile(
                                "(---------------\\s+Display Devices\\s+---------------\\s+.*?)-{3,}+",
                                Pattern.DOTALL | Pattern.MULTILINE),

                Pattern
                        .compile(
                                "(-------------\\s+Sound Devices\\s+-------------\\s+.*?)-{3,}+",
                                Pattern.DOTALL | Pattern.MULTILINE),

                Pattern
                        .compile(
                                "(---------------------\\s+Sound Capture Devices\\s+---------------------\\s+.*?)-{3,}+",
                                Pattern.DOTALL | Pattern.MULTILINE),

                Pattern
                        .compile(
                                "(------------------------\\s+Disk & DVD/CD-ROM Drives\\s+------------------------\\s+.*?)-{3,}+",
                                Pattern.DOTALL | Pattern.MULTILINE)

        };
    }

    /**
     * Patterns that find nothing are skipped without notice, so missing sections simply drop out
     * and an input with no matching sections gives "". Half the input length is only a size hint.
     */
    private static String extractSections(final String input) {

        final StringBuilder out = new StringBuilder();
        out.ensureCapacity(input.length() / 2);

        for (final Pattern sectionPattern : sectionPatterns) {
            final Matcher sectionMatcher = sectionPattern.matcher(input);
            if (sectionMatcher.find()) {
                out.append(sectionMatcher.group(1));
            }
        }
        return out.toString();
    }

    public static String runCommandReadFile(final String toExecute,
            final String filePath, final String desiredEncoding) {

        try {
            // Passing a single string to exec splits it on whitespace into the program and its
            // arguments.
            final Process process = Runtime.getRuntime().exec(toExecute);
            try {
                // Waiting first makes sure dxdiag has finished writing the file before it is read.
                process.waitFor();
            } catch (final InterruptedException ex) {
                logger.error(ex, ex);
                // Restores the interrupt flag so callers can still see the interrupt; the file is
                // read anyway.
                Thread.currentThread().interrupt();
            } finally {
                // The finally block closes all three process streams whether the wait finished or
                // was interrupted.
                closeStreams(process);
            }
        } catch (final IOException ex) {
            // If the command could not start, this is logged and the read below still runs. A
            // missing file then makes readFileAndDelete return "".
            logger.error(ex, ex);
        }

        // Always deletes the file after reading it, so a later dxdiag run does not leave a stale
        // report to be read.
        return readFileAndDelete(filePath, desiredEncoding, true);
    }

    /**
     * Reads a file, delete it if desired, and return it in a string.
     * 
     * @param path - The path of the file.
     * @param desiredEncoding - The encoding used to decode the file.
     * @param delete - Whether the file is deleted after reading.
     */
    private static String readFileAndDelete(final String path,
            final String desiredEncoding, final boolean delete) {
        
        String output = null;
        
        byte[] buff;
        
        try {
            final File file = new File(path);
            
            // The file is deleted only after a successful read; if readFile throws, the file stays
            // on disk.
            buff = IoUtils.readFile(file);
            
            if (delete) {
                // The boolean result of delete is ignored, so a file that cannot be removed goes
                // unreported.
                file.delete();
            }
        } catch (final IOException ex) {
            logger.error(ex, ex);
            // A read failure becomes an empty array, so a valid encoding yields "" instead of
            // null.
            buff = new byte[0];
        }

        try {
            output = new String(buff, desiredEncoding);
        } catch (final UnsupportedEncodingException ex) {
            // With an unsupported encoding, output stays null, and null is what the method
            // returns.
            logger.error(ex, ex);
        }

        return output;
    }

    /**
     * Standard output is read until it ends, then the process is awaited; standard error is not read.
     */
    public static String runCommand(final String toExecute,
            final String desiredEncoding) {
        byte[] buff = new byte[0];

        Process process = null;

        try {

            process = Runtime.getRuntime().exec(toExecute);

        } catch (final IOException ex) {
            logger.error(ex, ex);

            // A failed start returns descriptive text instead of throwing. The exception message
            // keeps the cause inside the report that parseHardwareInfo later scans.
            return "Failed to run process " + toExecute + " " + ex.getMessage();

        }

        try {

            // Standard output is drained before waiting, because a tool whose output fills the
            // pipe would otherwise block and waitFor would never return.
            buff = IoUtils.readAll(process.getInputStream());
            try {
                process.waitFor();
            } catch (InterruptedException ex) {
                logger.error(ex, ex);
                Thread.currentThread().interrupt();
            }
        } catch (final IOException ex) {
            logger.error(ex, ex);

            try {
                // On a read failure the report becomes this message, encoded with the same charset
                // that decodes it below. If that charset is unsupported, buff keeps its earlier
                // contents.
                buff = ("Failed to read process input stream " + ex
                        .getMessage()).getBytes(desiredEncoding);
            } catch (final UnsupportedEncodingException ex1) {
                logger.error(ex1, ex1);
            }

        } finally {
            // process is non-null here because a failed exec has already returned. The streams are
            // closed and the process destroyed even after a read failure.
            closeStreams(process);
            process.destroy();
        }

        String output = null;
        try {
            // With an unsupported encoding the method returns null.
            output = new String(buff, desiredEncoding);
        } catch (UnsupportedEncodingException ex) {
            logger.error(ex, ex);
        }

        return output;
    }

    /**
     * The lazy group stops at the first colon after the prefix, e.g. "Hardware information for OS
     * Mac OS X:" gives "Mac OS X".
     */
    private static final Pattern osPattern = Pattern.compile(
            "Hardware information for OS ([^:]+?):", Pattern.CASE_INSENSITIVE
                    | Pattern.MULTILINE);

    /**
     * These three patterns test for a substring anywhere in the OS name, ignoring case, so
     * "Windows Vista" and "Mac OS X" both match.
     */
    private static final Pattern windowsPattern = Pattern.compile("windows",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern macPattern = Pattern.compile("mac",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern linuxPattern = Pattern.compile("linux",
            Pattern.CASE_INSENSITIVE);

    public static HardwareInfo parseHardwareInfo(final String hardwareReport) {

        final Matcher matcher = osPattern.matcher(hardwareReport);

        String os = "";
        // With no header, os stays "", none of the three tests match, and null is returned.
        if (matcher.find()) {
            os = matcher.group(1);
        }

        // The order matters when a name contains more than one keyword: windows is tested first,
        // then mac, then linux.
        if (windowsPattern.matcher(os).find()) {
            return parseWithParsers(hardwareReport, windowsParsers);
        } else if (macPattern.matcher(os).find()) {
            return parseWithParsers(hardwareReport, macParsers);
        } else if (linuxPattern.matcher(os).find()) {
            return parseWithParsers(hardwareReport, linuxParsers);
        } else {

            return null;
        }
    }

    private static HardwareInfo parseWithParsers(final String hardwareReport,
            final PatternHandler[] handlers) {

        // Parsing is abandoned before any handler runs, so a report holding only a launch failure
        // is never counted.
        if (missingToolPattern.matcher(hardwareReport).find()) {
            return null;
        }

        final HardwareInfo info = new HardwareInfo();

        int successes = 0;
        int failures = 0;
        // Every handler runs against the same report and the same info object in array order, and
        // each match result counts once.
        for (final PatternHandler handler : handlers) {
            if (handler.match(hardwareReport, info) == true) {
                successes++;
            } else {
                failures++;
            }
        }

        // Ties keep the result. Windows has 17 handlers, so 9 successes with 8 failures returns
        // info, while 8 with 9 returns null. Mac and Linux each have 16 handlers, so 8 successes
        // suffice.
        if (failures > successes) {
            return null;
        }

        return info;
    }

    /**
     * With MULTILINE, each pattern anchors to one dxdiag line, and (.*?)$ captures the rest of
     * that line. The Processor pattern appears three times for three handlers. The class
     * [^(\n|\r|\f)] excludes "(", ")", "|" and line breaks, so a Manufacturer value holding a
     * parenthesis is not matched. The Description pattern needs "Hardware ID:" starting with PCI
     * or HDA within 90 characters, across lines because of DOTALL. Its driver-provider twin passes
     * group index 4, because groups 2 and 3 are PCI and HDA. The four Current Mode patterns take
     * 1280, 1024, 32 and 60 from "Current Mode: 1280 x 1024 (32 bit) (60Hz)".
     */
    private static PatternHandler[] windowsParsers = new PatternHandler[] {

            new ParenthesisStripper(Pattern.compile(
                    "^\\s*Operating System:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new PatternRuleHandler(Pattern.compile(
                    "^\\s*System Manufacturer:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
                    
            new PatternHandler2(Pattern.compile(
            "^\\s*System Model:\\s*(.*?)$",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

           new MemorySizeParser(Pattern.compile(
                            "^\\s*Memory:\\s*(.*?)$",
                            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new PatternStringMatcher(Pattern.compile(
                    "^\\s*Processor:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),


            new FirstTokenFormatter(Pattern.compile(
                                        "^\\s*Processor:\\s*(.*?)$",
                                        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
                                        
            new CpuSpeedParser(Pattern.compile(
                    "^\\s*Processor:\\s*(.*?)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new GraphicsCardNameParser(Pattern.compile(
                                                        "^\\s*Card name: +(.*?)$",
                                                         Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new PatternFilter2(Pattern.compile("^\\s*Manufacturer: +([^(\n|\r|\f)]+)$",
                                                    Pattern.CASE_INSENSITIVE
                                                            | Pattern.MULTILINE)),

           new MemoryUsageParser(Pattern.compile(
                                "^\\s*Dedicated Memory:\\s*(.*?)$",
                                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE),
                                Pattern.compile(
                                "^\\s*Display Memory:\\s*(.*?)$",
                                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new MemoryParser(Pattern.compile(
                                "^\\s*Shared Memory:\\s*(.*?)$",
                                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new PatternRule(Pattern.compile(
                                "^\\s*Description:\\s*((\\w| |\\d|\\p{Punct})+).{1,90}\\s+Hardware ID:\\s+((PCI)|(HDA))",
                                 Pattern.DOTALL | Pattern.MULTILINE
                                                    | Pattern.CASE_INSENSITIVE)),

            
            new PatternEscaper(
                                    new Pattern[]{
                                        Pattern.compile(
                                                    "Hardware ID:\\s+((PCI)|(HDA)).{1,500}Driver Provider:\\s*(.*?)$",
                                                    Pattern.DOTALL | Pattern.MULTILINE
                                                            | Pattern.CASE_INSENSITIVE)
                                        },
                                        new int[]{4}
                                ),
                            
                            
            new IntegerParser(Pattern.compile(
                    "^\\s*Current Mode:\\s*(\\d+)\\s*x\\s*\\d+\\s*\\(\\d+\\s*bit\\)\\s*\\(\\d+Hz\\)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new MonitorHeightParser(Pattern.compile(
                    "^\\s*Current Mode:\\s*\\d+\\s*x\\s*(\\d+)\\s*\\(\\d+\\s*bit\\)\\s*\\(\\d+Hz\\)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new IntParser(Pattern.compile(
                    "^\\s*Current Mode:\\s*\\d+\\s*x\\s*\\d+\\s*\\((\\d+)\\s*bit\\)\\s*\\(\\d+Hz\\)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

            new MonitorRefreshRateParser(Pattern.compile(
                    "^\\s*Current Mode:\\s*\\d+\\s*x\\s*\\d+\\s*\\(\\d+\\s*bit\\)\\s*\\((\\d+)Hz\\)$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),};

    /**
     * The patterns follow system_profiler labels. ".?" matches any text, even empty text, so that
     * handler's pattern always finds a match. The Audio pattern is shared by two handlers: group 1
     * is the text up to the next colon and group 2 is the rest of the line. Width and height come
     * from separate patterns, e.g. "Resolution: 1920 x 1200" gives 1920 and 1200. The refresh-rate
     * handler is built without a pattern.
     */
    private static PatternHandler[] macParsers = new PatternHandler[] {

        new ParenthesisStripper(
                                Pattern.compile("^\\s*System Version:\\s*(.*?)$",
                                        
                                                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
        
        new AppleComputerHandler(Pattern.compile(".?",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),
            
        new PatternHandler2(Pattern.compile("^\\s*Model Identifier:\\s*(.*?)$",
                        
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new MemorySizeParser(Pattern.compile("^\\s*Memory:\\s*(.*?)$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new PatternStringMatcher(Pattern.compile(
                "^\\s*Processor Name:\\s*(.*?)$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new FirstTokenFormatter(Pattern.compile(
                                    "^\\s*Processor Name:\\s*(.*?)$",
                                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),        
        
        new CpuSpeedParser(Pattern.compile(
                                    "^\\s*Processor Speed:\\s*(.*?)$",
                                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new GraphicsCardNameParser(Pattern.compile(
                "^\\s*Chipset Model:\\s*(.*?)$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

                
        new ParenStrippingParser(Pattern.compile(
                "^\\s*Vendor:\\s*(.*?)$", Pattern.CASE_INSENSITIVE
                        | Pattern.MULTILINE)),
                        
                      
            
        new MemoryUsageParser(Pattern.compile(
                "^\\s*VRAM \\(Total\\):\\s*(.*?)$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new PatternRule(Pattern.compile(
                "^\\s*Audio \\(Built In\\):\\s*([^:]*):\\s*(.*?)$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new PatternEscaper(Pattern.compile(
                "^\\s*Audio \\(Built In\\):\\s*([^:]*):\\s*(.*?)$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),


    new IntegerParser(Pattern.compile("^\\s*Resolution:\\s*(\\d+)\\s*x\\s*\\d+$",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

    new MonitorHeightParser(Pattern.compile("^\\s*Resolution:\\s*\\d+\\s*x\\s*(\\d+)$",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

    new IntParser(Pattern.compile("^\\s*Depth:\\s*(\\d+).*$",
                                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

    new MonitorRefreshRateParser()
               

    };

    /**
     * With DOTALL, each ".*?" after a node marker such as "*-cpu" crosses lines to the first
     * following "product:" or "vendor:" or "size:", and the captured (.*?)$ stops at that line's
     * end. The CPU speed is the product text after "@", e.g. " 2.40GHz" from "... CPU @ 2.40GHz".
     * The three ".?" handlers and MatchAnyMatcher always find a match with their patterns, and the
     * four monitor handlers are built without patterns.
     */
    private static PatternHandler[] linuxParsers = new PatternHandler[] {

        new LinuxOsMatcher(Pattern.compile(".?",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new UnknownCommandMatcher(Pattern.compile(".?",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new UnknownPatternMatcher(Pattern.compile(".?",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)),

        new MemorySizeParser(Pattern.compile("^\\s*\\*-memory.*?size:\\s*(.*?)$",
                Pattern.DOTALL | Pattern.MULTILINE
                                    | Pattern.CASE_INSENSITIVE)),

        new PatternStringMatcher(Pattern.compile(
                "^\\s*\\*-cpu.*?product:\\s*(.*?)$", Pattern.DOTALL
                        | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)),


       new FirstTokenFormatter(Pattern.compile(
                                    "^\\s*\\*-cpu.*?product:\\s*(.*?)$",
                                    Pattern.DOTALL | Pattern.MULTILINE
                                                   | Pattern.CASE_INSENSITIVE)),  
                                                   
            new CpuSpeedParser(Pattern.compile(
                                    "^\\s*\\*-cpu.*?product:\\s*.*?@(.*?)$",
                                    Pattern.DOTALL | Pattern.MULTILINE
                                                   | Pattern.CASE_INSENSITIVE)),

        new GraphicsCardNameParser(Pattern.compile(
                "^\\s*\\*-display.*?product:\\s*(.*?)$", Pattern.DOTALL
                        | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)),


        new PatternFilter2(Pattern.compile(
                "^\\s*\\*-display.*?vendor:\\s*(.*?)$", Pattern.DOTALL
                        | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)),

        new MatchAnyMatcher(Pattern.compile(".?",Pattern.CASE_INSENSITIVE
                                                | Pattern.MULTILINE)),

        new PatternRule(Pattern.compile(
                "^\\s*\\*-multimedia.*?product:\\s*(.*?)$", Pattern.DOTALL
                        | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)),


        new PatternEscaper(Pattern.compile(
                    "^\\s*\\*-multimedia.*?vendor:\\s*(.*?)$", Pattern.DOTALL
                        | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)),

        new IntegerParser(),

        new MonitorHeightParser(),

        new IntParser(),

        new MonitorRefreshRateParser(),


    };
    
    public void setSystemMemoryMegabytes(int systemMemoryMegabytes) {
        this.systemMemoryMegabytes = systemMemoryMegabytes;
    }

    public void setProcessor(java.lang.String processor) {
        this.processor = processor;
    }

    public void setProcessorManufacturer(java.lang.String processorManufacturer) {
        this.processorManufacturer = processorManufacturer;
    }

    public void setGraphicsCardMemoryMBShared(int graphicsCardMemoryMBShared) {
        this.graphicsCardMemoryMBShared = graphicsCardMemoryMBShared;
    }

    public void setProcessorMegaHertz(int processorMegaHertz) {
        this.processorMegaHertz = processorMegaHertz;
    }

    public void setCurrentMonitorResolutionWidth(int currentMonitorResolutionWidth) {
        this.currentMonitorResolutionWidth = currentMonitorResolutionWidth;
    }

    public void setCurrentMonitorResolutionHeight(int currentMonitorResolutionHeight) {
        this.currentMonitorResolutionHeight = currentMonitorResolutionHeight;
    }

    public void setCurrentMonitorBPP(int currentMonitorBPP) {
        this.currentMonitorBPP = currentMonitorBPP;
    }

    public void setCurrentMonitorRefreshRateHz(int currentMonitorRefreshRateHz) {
        this.currentMonitorRefreshRateHz = currentMonitorRefreshRateHz;
    }

    /**
     * Returns the canonical spelling of the first vendor name found, or the input unchanged. For
     * example, "NVIDIA GeForce 8800" gives "NVIDIA", "ati radeon" gives "ATI", and "Advanced Micro
     * Devices" stays as it is because "AMD" does not occur in it.
     */
    public static String extractVendor(final String input) {
        final Matcher matcher = vendorPattern.matcher(input);

        if (matcher.find()) {
            final String vendor = matcher.group(1);

            return canonicalVendor(vendor);
        } else {
            return input;
        }


    }

    /**
     * Case-insensitive lookup against vendors that returns the listed spelling, e.g. "intel" gives
     * "Intel". A name not in the list comes back exactly as passed.
     */
    public static String canonicalVendor(String vendor){
        for (int i = 0; i < vendors.length; i++) {
            if (vendor.equalsIgnoreCase(vendors[i])) {
                return vendors[i];
            }
        }
        return vendor;

    }

    /**
     * Each stream is closed through its own closeQuietly call, so a failure on one stream still
     * lets the others close.
     */
    private static void closeStreams(final Process process) {
        closeQuietly(process.getOutputStream());
        closeQuietly(process.getErrorStream());
        closeQuietly(process.getInputStream());
    }

    /**
     * A failure to close is logged and swallowed, so callers in finally blocks never see an
     * exception from closing.
     */
    private static void closeQuietly(final java.io.Closeable stream) {
        try {
            stream.close();
        } catch (final IOException ex) {
            logger.error(ex, ex);
        }
    }
   
}
