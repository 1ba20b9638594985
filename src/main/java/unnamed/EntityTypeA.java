/*
 * Editor handle that mirrors a spawn point: the constructor copies the point's position, layer and
 * team into the handle, and each setter writes its change back to the point too. onTime draws a
 * right-pointing triangle in the team's color, white without a team, plus the point's bounds; copy
 * makes an independent spawn point by an XML round trip.
 */
package unnamed;

/**
 * Editor handle of a spawn point (LoginPacket): its team (a property row) and place, drawn as a
 * plane-sized marker in the team's color pointing right.
 */
public class EntityTypeA extends Descriptor implements TimeListener
{
    public EntityTypeA(LevelEditor editor, LoginPacket spawnPoint)
    {
        super(editor, spawnPoint);
        super.setPosition(spawnPoint.getPosition());
        super.setLayer(spawnPoint.getLayer());
        super.setTeam(spawnPoint.getTeam());
        addChild(new MainMenuScreen2(this));
    }

    public LoginPacket getSpawnPoint()
    {
        return (LoginPacket) target;
    }

    public String getName()
    {
        return "Spawn Point";
    }

    public Descriptor copy()
    {
        LoginPacket copy = (LoginPacket) XmlUtil.copy(getSpawnPoint(),
                new LoginPacketCodec(editor.getSettings()));
        return new EntityTypeA(editor, copy);
    }

    public void setPosition(Vector22 v)
    {
        super.setPosition(v);
        // The spawn point keeps whole coordinates, so (12.6, -3.4) is stored as (13, -3), while
        // the handle keeps the unrounded vector.
        getSpawnPoint().setPosition(new Vector22(Math.round(v.x), Math.round(v.y)));
    }

    public void setLayer(int layer)
    {
        super.setLayer(layer);
        getSpawnPoint().setLayer(layer);
    }

    protected void setTeam(Team team)
    {
        super.setTeam(team);
        getSpawnPoint().setTeam(team);
    }

    public void onTime(float alpha)
    {
        Vector22 p = getSpawnPoint().getPosition();
        Team team = getSpawnPoint().getTeam();
        GlRenderer.setColor(team != null ? team.getColor() : Color2.WHITE);
        // A triangle 40 wide and 20 tall: its tip is 20 right of the point, its base 20 left.
        GlRenderer.drawStrip(new Vector22[] { new Vector22(p.x - 20, p.y - 10),
                new Vector22(p.x + 20, p.y), new Vector22(p.x - 20, p.y + 10) });
        GlRenderer.setColor(Color2.WHITE);
        GlRenderer.drawRectOutlineOf(getSpawnPoint().getSpace());
    }
}
