/*
 * Checks that HardwareInfo.parseHardwareInfo turns two kinds of report text into fields whose
 * toString shows the expected values: an indented Linux device listing and a Windows
 * section-by-section diagnostics dump. It also checks that runCommand hands back a command's whole
 * output. Each parser test builds a literal report, parses it and passes the toString to
 * assertHolds. assertHolds looks for each expected name=`value' fragment as a substring, so field
 * order and extra fields in the output don't matter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The hardware report's parsers (HardwareInfo.parseHardwareInfo, as the driver problem frame reads
 * the report that getHardwareInfo gathers): the parsed values are in the report text.
 */
public class HardwareInfoTest {
	/**
	 * Substring checks keep the tests independent of field order and of fields a report leaves
	 * empty. Each failure message carries both the missing value and the whole text.
	 */
	private static void assertHolds(String report, String... values) {
		for (String value : values) {
			assertTrue(value + " in " + report, report.contains(value));
		}
	}

	@Test
	public void lshwReportIsParsed() {
		// The first line names the OS, and each indented '*-' line opens a device section whose
		// product, vendor or size lines follow it.
		String report = "Hardware information for OS Linux:\n"
				+ "host\n    description: Computer\n"
				+ "  *-core\n"
				+ "     *-memory\n          description: System Memory\n          size: 15GiB\n"
				+ "     *-cpu\n          product: Intel(R) Core(TM) i5-8250U CPU @ 1.60GHz\n          vendor: Intel Corp.\n"
				+ "     *-display\n          product: UHD Graphics 620\n          vendor: Intel Corporation\n"
				+ "     *-multimedia\n          product: Sunrise Point-LP HD Audio\n          vendor: Realtek Semiconductor Co., Ltd.\n";

		// Worked numbers: "15GiB" becomes 15360 (15 × 1024), "@ 1.60GHz" becomes 1600 MHz, and
		// each vendor line keeps only its first word.
		assertHolds(HardwareInfo.parseHardwareInfo(report).toString(), "osName=`Linux'",
				"systemMemoryMegabytes=`15360'", "processor=`Intel(R) Core(TM) i5-8250U CPU @ 1.60GHz'",
				"processorManufacturer=`Intel'", "processorMegaHertz=`1600'", "graphicsCardName=`UHD Graphics 620'",
				"graphicsCardManufacturer=`Intel'", "soundCardName=`Sunrise Point-LP HD Audio'",
				"soundCardManufacturer=`Realtek'");
	}

	@Test
	public void dxdiagReportIsParsed() {
		// Dashed headings split the report into system, display and sound sections, and each value
		// follows a "Name: " label.
		String report = "Hardware information for OS Windows Vista:\n"
				+ "------------------\nSystem Information\n------------------\n"
				+ "Operating System: Windows Vista Home Premium (6.0, Build 6002) Service Pack 2\n"
				+ "System Manufacturer: Dell Inc.\n"
				+ "System Model: Inspiron 1525\n"
				+ "Processor: Intel(R) Core(TM)2 Duo CPU     T5750  @ 2.00GHz (2 CPUs), ~2.0GHz\n"
				+ "Memory: 3070MB RAM\n"
				+ "---------------\nDisplay Devices\n---------------\n"
				+ "Card name: NVIDIA GeForce 8400M GS\n"
				+ "Manufacturer: NVIDIA\n"
				+ "Dedicated Memory: 242 MB\n"
				+ "Shared Memory: 1779 MB\n"
				+ "Current Mode: 1280 x 800 (32 bit) (60Hz)\n"
				+ "-------------\nSound Devices\n-------------\n"
				+ "            Description: Speakers (SigmaTel High Definition Audio CODEC)\n"
				+ " Default Sound Playback: Yes\n"
				+ "            Hardware ID: HDAUDIO\\FUNC_01&VEN_8384&DEV_7675\n"
				+ "        Driver Provider: SigmaTel\n";

		// The OS name drops the parenthesised version and build but keeps the service pack.
		// 2.00GHz becomes 2000 MHz. "Current Mode: 1280 x 800 (32 bit) (60Hz)" splits into width
		// 1280, height 800, 32 bpp and 60 Hz. The sound card's manufacturer comes from the Driver
		// Provider line.
		assertHolds(HardwareInfo.parseHardwareInfo(report).toString(), "osName=`Windows Vista Home Premium Service Pack 2'",
				"systemManufacturer=`Dell'", "systemModel=`Inspiron 1525'", "systemMemoryMegabytes=`3070'",
				"processorManufacturer=`Intel'", "processorMegaHertz=`2000'", "graphicsCardName=`NVIDIA GeForce 8400M GS'",
				"graphicsCardManufacturer=`NVIDIA'", "graphicsCardMemoryMBDedicated=`242'", "graphicsCardMemoryMBShared=`1779'",
				"soundCardName=`Speakers (SigmaTel High Definition Audio CODEC)'", "soundCardManufacturer=`SigmaTel'",
				"currentMonitorResolutionWidth=`1280'", "currentMonitorResolutionHeight=`800'", "currentMonitorBPP=`32'",
				"currentMonitorRefreshRateHz=`60'");
	}

	/** A probe tool (lshw, system_profiler) may print more than the pipe holds: the whole report comes back. */
	@Test(timeout = 10000)
	public void aReportLargerThanThePipeIsReadWhole() {
		// The command writes 200000 zero bytes, and each must come back as one char. The 10-second
		// timeout turns a reader that blocks on a full pipe into a failure instead of a hang.
		assertEquals(200000, HardwareInfo.runCommand("head -c 200000 /dev/zero", "UTF-8").length());
	}
}
