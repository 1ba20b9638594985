package unnamed;

/**
 * Declaration order fixes ordinal(); reordering changes those values.
 */
enum MessageKind
{
   OPEN,
   OPEN_ACK,
   DATA,
   ACK
}
