package unnamed;

/**
 * Base of the map file element serializers: the element name and the two resource sets the
 * loaded objects are built with, the primary one (the map's own data) and the secondary one.
 */
public abstract class NamedElement implements ConfigSerializer2
{
   private final String name;
   private final ResourceManager primary;
   private final ResourceManager secondary;

   public NamedElement(String name, ResourceManager primary, ResourceManager secondary)
   {
      this.name = name;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * A serializer with one resource set, used as both the primary and the secondary one.
    */
   public NamedElement(String name, ResourceManager resources)
   {
      this(name, resources, resources);
   }

   public String getName()
   {
      return name;
   }

   public ResourceManager getResources()
   {
      return primary;
   }

   public ResourceManager getMapData()
   {
      return primary;
   }

   public ResourceManager getKeyData()
   {
      return primary;
   }

   public ResourceManager getContext()
   {
      return primary;
   }

   public ResourceManager getMapDataId()
   {
      return secondary;
   }

   public ResourceManager getValueData()
   {
      return secondary;
   }
}
