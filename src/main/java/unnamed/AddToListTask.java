package unnamed;

/**
 * Adds the owner's xp counter to its children when the timer fires.
 */
class AddToListTask extends CountdownTimer
{
  final ChallengeCompletePopup owner;

  AddToListTask(ChallengeCompletePopup shadowText, Scalar clock)
  {
    super(clock);
    this.owner = shadowText;
  }

  @Override
  public void onExpire()
  {
    // Each firing appends xpCounter again; nothing here checks for a duplicate.
    owner.children.add(owner.xpCounter);
  }
}
