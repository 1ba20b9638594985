package unnamed;

public enum MessageType {
   NONE,
   TILEABLE,
   IMAGE
}
