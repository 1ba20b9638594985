package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Daemon thread that buffers payloads and hands each batch to the sink; the constructor starts it.
 */
public class BatchWorker extends Thread implements Flusher
{
  /**
   * The list that will be used as a buffer for the payload packets.
   */
  private List pending = new ArrayList(  );


  /**
   * The boolean flag that represents whether this task has been told to stop.
   */
  private boolean stopped = false;


  /**
   * The lock object that is used for the synchronized blocks.
   */
  private Object lock = new Object(  );


  /**
   * The sink into which the packets will be placed.
   */
  private PacketHandler4 sink;


  /**
   * Creates a new BatchWorker instance.
   */
  protected BatchWorker( MulticastLink link )
  {
    // sink is assigned before start(), so run() never sees it unset.
    sink = new PacketHandler4( link );
    this.setDaemon( true );
    this.start(  );
  }


  public void send( Payload p )
  {
    synchronized ( lock )
    {
      pending.add( p );

      lock.notifyAll(  );
    }
  }


  public void sendAll( List list )
  {
    synchronized ( lock )
    {
      pending.addAll( list );
      lock.notifyAll(  );
    }
  }


  public void run(  )
  {
    while ( true )
    {
      synchronized ( lock )
      {
        // Sending happens while lock is held, so enqueue calls wait until the batch is sent and
        // cleared. Once stopped is set, the loop returns without sending what is pending.
        if ( !stopped )
        {
          // Flush all queued packets to the sink, and clear the list.
          sink.sendAll( pending );
          pending.clear(  );

          // Wait for more packets to arrive.
          try
          {
            // An interrupt also ends the wait; the loop then sends whatever is pending, possibly
            // nothing.
            lock.wait(  );
          }
          catch ( InterruptedException ex )
          {
          }
        }
        else
        {
          return;
        }
      }
    }
  }


  public void close(  )
  {
    synchronized ( lock )
    {
      stopped = true;

      lock.notifyAll(  );
    }
  }
}
