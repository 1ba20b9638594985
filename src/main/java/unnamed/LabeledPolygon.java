/*
 * A physics body with a fixed triangular outline, 40 units long along x and 20 wide at its base.
 * It carries a name and description that can be edited and start as "name" and "description".
 */
package unnamed;

/**
 * Very basic polygon shape.
 */
public class LabeledPolygon extends PhysicsBody
{
    private static final Vector22[] POINTS = { new Vector22(-20.0F, -10.0F), new Vector22(20.0F, 0.0F), new Vector22(-20.0F, 10.0F) };

    private String name = "name";
    private String description = "description";

    public LabeledPolygon()
    {
        super(POINTS, true);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
