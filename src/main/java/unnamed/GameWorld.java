/*
 * Holds a level's name, size and bounds, plus its objects grouped by class. Each registered class
 * gets an empty list in byType and a ConfigSerializer2 in serializers, keyed by that class, and
 * the typed getters all read byType through getList. As an Actor it does nothing: collide, attach,
 * update and destroy are empty, and it reports priority 0, id 0 and always done.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameWorld extends Actor {

    /**
     * Starts as an unnamed 800 by 600 world whose bounds cover that size from the origin; the two
     * resource managers are only handed on to the serializers.
     */
    public GameWorld(ResourceManager primary, ResourceManager secondary) {
        name = "";
        size = new Dimension(800, 600);
        this.bounds = new Rect(0, 0, size.width, size.height);

        registerSerializers(primary, secondary);
    }

    String name;
    Dimension size;

    Rect bounds;
    /**
     * Insertion-ordered, so getTypes and getByType iterate classes in the order
     * registerSerializers adds them.
     */
    Map byType = new LinkedHashMap();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Only size changes here; bounds and getSpace keep the previous rectangle until setBounds is
     * called.
     */
    public void setSize(Dimension size) {
        this.size = size;
    }

    public Dimension getSize() {
        return size;
    }

    public void setBounds(Rect r) {
        bounds = r;
    }

    public Rect getBounds() {
        return bounds;
    }

    
    /**
     * Keyed by the same classes as byType; registerType fills both maps together.
     */
    Map serializers = new HashMap();
    
    private void registerSerializers(ResourceManager primary, ResourceManager secondary) {
        registerType(TileMapRenderer.class, new TileMapCodec (secondary));
        registerType(LoginPacket.class, new LoginPacketCodec(secondary));
        registerType(BaseTarget.class, new TeamBase(primary, secondary));
        registerType(Turret.class, new TurretDefinition(primary, secondary));
        registerType(Entity2.class, new HoopSerializer(primary, secondary));
        registerType(LabeledPolygon.class, new ObjectiveCodec(secondary));
        registerType(PowerupCrate.class, new PowerupSpawnerSerializer(secondary));
    }
    
    private void registerType(Class type, ConfigSerializer2 ser) {
        // Registering a class again replaces its list with a new empty one, dropping any objects
        // already in it.
        byType.put(type, new ArrayList());
        serializers.put(type, ser);
    }
    
    public List getList(Class type) {
        // Returns null for a class that was never registered.
        return (List) byType.get(type);
    }
    
    public Map getByType() {
        return byType;
    }

    public Set getTypes() {
        return byType.keySet();
    }
    
    /**
     * The numbers in these getter names do not follow the registration order; LabeledPolygon has
     * no getter.
     */
    public List getFirstTypeList()
    {
        return getList(TileMapRenderer.class);
    }
    public List getSecondTypeList()
    {
        return getList(LoginPacket.class);
    }
    public List getFifthTypeList()
    {
        return getList(PowerupCrate.class);
    }
    public List getFourthTypeList()
    {
        return getList(BaseTarget.class);
    }
    public List getThirdTypeList()
    {
        return getList(Turret.class);
    }
    public List getSixthTypeList()
    {
        return getList(Entity2.class);
    }

    /** The bases of the map (same as getFourthTypeList). */
    public List getBases()
    {
        return getFourthTypeList();
    }

    /** The turrets of the map (same as getThirdTypeList). */
    public List getTurrets()
    {
        return getThirdTypeList();
    }

    /** The powerup spawners of the map (same as getFifthTypeList). */
    public List getPowerups()
    {
        return getFifthTypeList();
    }

    /** The spawn points of the map (same as getSecondTypeList). */
    public List getCandidates()
    {
        return getSecondTypeList();
    }

    @Override
    public void collide(Rect r, IndexedCallback c) {
        

    }

    @Override
    public void attach(Actor a) {
        

    }

    @Override
    public Rect getSpace() {
        // The world's space is its bounds rectangle, so it follows setBounds.
        return bounds;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public boolean isDone() {
        return true;
    }


    @Override
    public void update() {
        
    }

    @Override
    public void destroy() {
        
    }


}
