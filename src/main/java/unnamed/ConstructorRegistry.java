/*
 * Maps each type to the constructor of its implementation class that takes a LevelEditor and an
 * instance of that type. The static initializer fills the map once, and getConstructor returns
 * null for a type that is not registered.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConstructorRegistry {
   private static final Logger log = Logger.getLogger(ConstructorRegistry.class);
   private static final Map constructors = new HashMap();

   public static Constructor getConstructor(Class type) {
      return (Constructor)constructors.get(type);
   }

   private static void register(Class type, Class implementation) {
      try {
         // If the implementation has no such constructor, the error is logged and the type stays
         // unmapped.
         constructors.put(type, implementation.getConstructor(LevelEditor.class, type));
      } catch (Exception e) {
         log.error(e, e);
      }

   }

   private static void registerDefaults() {
      register(TileMapRenderer.class, StaticGeometry.class);
      register(LoginPacket.class, EntityTypeA.class);
      register(BaseTarget.class, BaseGeometry.class);
      register(Turret.class, Turret2.class);
      register(Entity2.class, ObjectTypeA.class);
      register(LabeledPolygon.class, ObjectTypeB.class);
      register(PowerupCrate.class, PowerupSpawnerEntity.class);
   }

   static {
      registerDefaults();
   }
}
