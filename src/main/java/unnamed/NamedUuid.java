/*
 * Mutable holder pairing a name with a UUID, built empty or from both values, with a shared static
 * ObjectCodec instance.
 */
package unnamed;

import java.util.UUID;

public class NamedUuid {
  private UUID uuid;

  private String name;
  public NamedUuid() {
    super();
  }

  public NamedUuid(String name, UUID uuid) {
    super();
    this.name = name;
    this.uuid = uuid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }
  public static final ObjectCodec factory = new PayloadSerializer();
}
