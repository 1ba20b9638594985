/*
 * Base class that stores the name given at construction and returns it unchanged.
 */
package unnamed;

public abstract class NamedItem implements Named {
    private String name;

    public NamedItem(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
