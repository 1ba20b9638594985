/*
 * Background thread that appends hardware details to a shared log buffer and sends the whole
 * buffer to the server, but only for an eligible session.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class HardwareReporter extends Thread {
	final VaporClient client;
	private final ByteArrayOutputStream logBuffer;

	HardwareReporter(VaporClient client, ByteArrayOutputStream logBuffer) {
		this.client = client;
		this.logBuffer = logBuffer;
	}

	@Override
	public void run() {
		super.run();
		String hardwareInfo = HardwareInfo.getHardwareInfo();
		// The section is appended before toByteArray, so the sent bytes include it.
		CrashReporter.appendSection(logBuffer, hardwareInfo, "Hardware Information");
		ConnectionInfo info = new ConnectionInfo();
		info.setPublicKey(logBuffer.toByteArray());
		if (client.session != null && client.session.isEligible()) {
			// only sent while logged in
			info.setPlayerId(client.session.getUserInfo().getVaporId());
			// A runtime failure is logged and the thread ends without rethrowing it.
			try {
				client.reportHardware(info, new NoOpListener2(this));
			} catch (RuntimeException e) {
				VaporClient.log.error(e, e);
			}
		} else {
			VaporClient.log.warn("reportData without login");
		}
	}
}
