/*
 * Plain holder pairing a LocalInfo type with a name, both null until set. The static CODEC field
 * holds one shared PlayerDataSerializer.
 */
package unnamed;

public class NamedType {
    private LocalInfo type;
    private String name;
    public static final ObjectCodec CODEC = new PlayerDataSerializer();

    public NamedType() {
    }

    public NamedType(LocalInfo type, String name) {
        this.setName(name);
        this.setType(type);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocalInfo getType() {
        return this.type;
    }

    public void setType(LocalInfo type) {
        this.type = type;
    }
}
