package unnamed;

/**
 * Declaration order fixes ordinal(); reordering changes those values.
 */
enum PacketType
{
   OPEN,
   OPEN_ACK,
   DATA,
   ACK
}
