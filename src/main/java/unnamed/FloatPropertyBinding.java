/*
 * Named property that exposes the size of the spawner's crate as a Float. Reads go through getSize
 * and writes through snapZ, and both cast the crate to PowerupCrate.
 */
package unnamed;

class FloatPropertyBinding extends NamedItem {
   final PowerupSpawnerEntity spawner;

   FloatPropertyBinding(PowerupSpawnerEntity spawner, String name) {
      super(name);
      this.spawner = spawner;
   }

   public Float getValue() {
      return Float.valueOf(((PowerupCrate)this.spawner.getCrate()).getSize());
   }

   public void setValue(Float value) {
      ((PowerupCrate)this.spawner.getCrate()).snapZ(value.floatValue());
   }

   public void setValue(Object value) {
      this.setValue((Float)value);
   }
}
