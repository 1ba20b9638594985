package unnamed;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test classes whose tests share one account-service stand-in (AccountServiceFixture), started
 * before the first test and stopped after the last.
 */
abstract class AccountServiceCase {
	static AccountServiceFixture vapor;

	@BeforeClass
	public static void startService() throws Exception {
		vapor = new AccountServiceFixture();
	}

	@AfterClass
	public static void stopService() throws Exception {
		vapor.stop();
	}
}
