package unnamed;

/**
 * Runnable that exports the owner's map when run.
 */
class CallbackRunner implements Runnable
{
  final LevelEditor owner;


  /**
   * Creates a new CallbackRunner instance.
   */
  CallbackRunner( LevelEditor parent )
  {
    owner = parent;
  }


  public void run(  )
  {
    owner.exportMap(  );
  }
}
