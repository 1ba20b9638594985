package unnamed;

/**
 * Config node of the base destruction mode. It adds no settings of its own to the basic game mode
 * ones, which its parent reads and writes.
 */
class DefaultOptionsNode extends OptionsNode
{
   public DefaultOptionsNode()
   {
      super(SelectionState.DEFAULT);
   }

   public String getName()
   {
      return "BaseDestroyConfig";
   }

   public Object createDefault()
   {
      return new DefaultFactory();
   }

   public void loadNode(Object object, XmlAttributeReader reader)
   {
   }

   public void saveNode(Object object, XmlWriter writer)
   {
   }
}
