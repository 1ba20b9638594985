/*
 * Config node with no parent that maps a SelectionState to its selection and count attributes,
 * starting from a new SelectionState.
 */
package unnamed;

/**
 * Root node of the game mode configs: reads and writes the settings every game mode shares.
 */
class BasicGameModeConfigSerializer extends OptionsNode
{
   public BasicGameModeConfigSerializer()
   {
      super(null);
   }

   public String getName()
   {
      return "BasicGameModeConfig";
   }

   public Object createDefault()
   {
      return new SelectionState();
   }

   public void loadNode(Object object, XmlAttributeReader reader)
   {
      SelectionState state = (SelectionState) object;
      // A missing attribute falls back to the state's current value, so a file without count keeps
      // the value from createDefault.
      state.setSelection(reader.getInteger("selection", Integer.valueOf(state.getSelection())).intValue());
      state.setCount(reader.getInteger("count", Integer.valueOf(state.getCount())).intValue());
   }

   public void saveNode(Object object, XmlWriter writer)
   {
      SelectionState state = (SelectionState) object;
      writer.put("selection", state.getSelection());
      writer.put("count", state.getCount());
   }
}
