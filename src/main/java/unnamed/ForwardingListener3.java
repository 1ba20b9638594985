/*
 * Connection that passes each received packet, with its source address, unchanged to the
 * PacketRouter given at construction.
 */
package unnamed;

/**
 * Forwards received packets to another router.
 **/
class ForwardingListener3 extends Connection
{
    final PacketRouter target;

    ForwardingListener3(PacketRouter router)
    {
        target = router;
    }

    @Override
    public void receive(HostAddress source, BitInputStream p)
    {
        target.dispatch(source, p);
    }
}
