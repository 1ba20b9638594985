/*
 * Countdown timer that plays the unlock notice's level-up sound when it expires.
 */
package unnamed;

class TimedTask extends CountdownTimer
{

	TimedTask(UnlockNotice owner, Scalar scalar)
	{
		super(scalar);
		this.owner = owner;
	}

	@Override
	public void onExpire()
	{
		owner.levelUpSound.play();
	}

	final UnlockNotice owner;
}
