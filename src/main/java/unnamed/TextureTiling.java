package unnamed;

public enum TextureTiling {
   NONE,
   TILEABLE,
   IMAGE
}
