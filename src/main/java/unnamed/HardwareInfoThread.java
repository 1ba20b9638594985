package unnamed;

import java.io.ByteArrayOutputStream;

import javax.swing.SwingUtilities;

/**
 * Gathers the hardware report for the driver problem frame (it can take seconds while dxdiag,
 * system_profiler or lshw runs), then shows the driver instructions on the event thread.
 */
class HardwareInfoThread extends Thread {
	final DriverProblemFrame owner;

	HardwareInfoThread(DriverProblemFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		String report = HardwareInfo.getHardwareInfo();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DriverProblemFrame.writeLine(buffer, report, "Hardware Information");
		owner.hardwareInfo = report;
		owner.logBuffer = buffer;
		DriverProblemFrame.log.info(report);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				owner.showDriverInstructions();
			}
		});
	}
}
