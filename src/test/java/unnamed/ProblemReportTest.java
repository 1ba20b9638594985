package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * Reports (C19) reach the account service: the bug report the console's reportBug window sends
 * (CrashReporter.sendReport, with its screenshot), and the hardware report a client sends once,
 * after the first login of an account.
 */
public class ProblemReportTest extends AccountServiceCase {
	private VaporClient client;

	@After
	public void closeClient() {
		AccountServiceFixture.close(client);
	}

	private static File[] reports(final String kind) {
		File[] files = new File(vapor.dir, "vapor-standin/reports").listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.contains(kind);
			}
		});
		return files == null ? new File[0] : files;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
	}

	@Test
	public void aBugReportArrivesWithItsDescriptionAndScreenshot() throws Exception {
		client = vapor.loggedIn("ann@example.org", "Ann", "secret1");
		byte[] screenshot = { 1, 2, 3, 4 };
		final BugReportResult[] answer = new BugReportResult[1];
		// What BugReportListener sends for the reportBug window.
		CrashReporter.sendReport(client, "Type: Gameplay\nTitle: Plane vanishes\nIt vanished after a loop.", screenshot,
				new ReportCallback() {
					public void onResult(BugReportResult result) {
						answer[0] = result;
					}

					public void onError(ValueHolder error) {
					}
				});
		assertNotNull(answer[0]);
		assertTrue(answer[0].getMessage(), answer[0].isSuccess());

		File[] bugs = reports("bug-report.txt");
		assertEquals(1, bugs.length);
		String text = read(bugs[0]);
		assertTrue(text.contains("Account: " + client.getSession().getUserInfo().getVaporId()));
		assertTrue(text.contains("Title: Plane vanishes\nIt vanished after a loop."));
		assertTrue(text.contains("Java Information"));
		assertArrayEquals(screenshot, Files.readAllBytes(reports("bug-report.attachment")[0].toPath()));
	}

	@Test
	public void theHardwareReportIsSentOnceAfterTheFirstLogin() throws Exception {
		client = vapor.client(0);
		client.createAccount(AccountServiceFixture.account("bob@example.org", "Bob", "secret1"));
		// The login path with a listener: with a dispatcher that does not buffer it runs inline
		// and then sends the hardware report in the background.
		LoginResult2 first = client.login(new LoginRequest("bob@example.org", "secret1"), null);
		assertEquals(0L, first.getUserInfo().getHardwareInfoSubmissionTime());
		AccountServiceFixture.await(() -> reports("hardware-report").length == 1);
		String text = read(reports("hardware-report")[0]);
		assertTrue(text.contains("Account: " + first.getUserInfo().getVaporId()));
		assertTrue(text.contains("Hardware Information"));

		LoginResult2 second = client.login(new LoginRequest("bob@example.org", "secret1"), null);
		assertTrue(second.getUserInfo().getHardwareInfoSubmissionTime() > 0);
		Thread.sleep(300);
		assertEquals(1, reports("hardware-report").length);
	}
}
