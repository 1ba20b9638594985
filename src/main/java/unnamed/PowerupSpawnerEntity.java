/*
 * Edits a powerup spawner in the level editor through a handle that wraps a PowerupCrate and keeps
 * it in step with the handle. Moving, relayering or changing the team updates the handle first and
 * then the crate. Copying sends the crate through its XML serializer and wraps the result in a new
 * handle. Each frame the handle is drawn as a crossed square around its rounded position.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Editor handle of a powerup spawner (PowerupCrate): its team, spawn time and whether its
 * powerups never fade. Drawn as a square in the team's color.
 */
public class PowerupSpawnerEntity extends Descriptor implements TimeListener
{
    /**
     * Half the side of the drawn square, so the handle covers 32 units around its position.
     */
    private static final int HALF_SIZE = 16;

    public PowerupSpawnerEntity(LevelEditor editor, PowerupCrate crate)
    {
        super(editor, crate);
        // The base setters are called directly, so the crate's own position and layer are kept
        // unrounded; setTeam goes through the override and writes the same team back to the crate.
        super.setPosition(crate.getPosition());
        super.setLayer(crate.getLevel());
        setTeam(crate.getTeam());
        addChild(new MainMenuScreen2(this));
        addChild(new SettingField(this, new FloatPropertyBinding(this, "Spawn Time")));
        addChild(new SettingField(this, new NamedBooleanOption(this, "Never Fade")));
    }

    public PowerupCrate getCrate()
    {
        return (PowerupCrate) target;
    }

    public String getName()
    {
        return "Powerup Spawner";
    }

    public Descriptor copy()
    {
        // The crate goes through XmlUtil.copy with the spawner serializer, and the result gets a
        // handle of its own.
        PowerupCrate copy = (PowerupCrate) XmlUtil.copy(getCrate(),
                new PowerupSpawnerSerializer(editor.getSettings()));
        return new PowerupSpawnerEntity(editor, copy);
    }

    public void setPosition(Vector22 v)
    {
        super.setPosition(v);
        // The crate takes whole numbers: a drag to (10.4, 7.6) leaves the handle there but puts
        // the crate at (10, 8).
        getCrate().setPosition(Math.round(v.x), Math.round(v.y));
    }

    public void setLayer(int layer)
    {
        super.setLayer(layer);
        getCrate().setLevel(layer);
    }

    protected void setTeam(Team team)
    {
        super.setTeam(team);
        getCrate().setTeam(team);
    }

    public Rect getBounds()
    {
        Vector22 p = getPosition();
        // A position of (10.4, 20.6) gives the rect (-6, 5, 26, 37).
        int x = Math.round(p.x), y = Math.round(p.y);
        return new Rect(x - HALF_SIZE, y - HALF_SIZE, x + HALF_SIZE, y + HALF_SIZE);
    }

    public void onTime(float seconds)
    {
        Rect b = getBounds();
        Team team = getCrate().getTeam();
        // Orange marks a spawner with no team.
        GlRenderer.setColor(team != null ? team.getColor() : Color2.ORANGE);
        GlRenderer.fillRect(b.left, b.top, b.right, b.bottom);
        GlRenderer.setColor(Color2.WHITE);
        GlRenderer.drawRectOutlineOf(b);
        // Two lines, from each pair of vertices, cross the square corner to corner.
        GlRenderer.begin(GL11.GL_LINES);
        GlRenderer.vertexFloat(b.left, b.top);
        GlRenderer.vertexFloat(b.right, b.bottom);
        GlRenderer.vertexFloat(b.left, b.bottom);
        GlRenderer.vertexFloat(b.right, b.top);
        GlRenderer.end();
    }
}
