/*
 * Adapts NameFunction to return the component name of a SettingField, throwing
 * IllegalArgumentException at once when that name is null.
 */
package unnamed;

class NameFunctionAdapter implements NameFunction {
   final MultiValueEditor owner;

   NameFunctionAdapter(MultiValueEditor owner) {
      this.owner = owner;
   }

   public String getName2(SettingField field) {
      String name = field.getComponent().getName();
      if (name == null) {
         throw new IllegalArgumentException(field.getComponent() + ".getName() is null");
      } else {
         return name;
      }
   }

   /**
    * Callers must pass a SettingField; any other object fails the cast.
    */
   public Object apply(Object value) {
      return this.getName2((SettingField)value);
   }
}
