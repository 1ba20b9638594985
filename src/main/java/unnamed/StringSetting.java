/*
 * Config option that copies its value into the server config's server name on attach and reads it
 * back on detach; applyValue does nothing.
 */
package unnamed;

class StringSetting extends ConfigOption
{
   final ServerSettings owner;

   StringSetting(ServerSettings _owner, String key, String label, OptionConstraint ... constraints)
   {
      super(key, label, constraints);

      owner = _owner;
   }

   @Override
   protected void applyValue(String value)
   {
   }

   @Override
   protected void onAttach(ServerConfig conf)
   {
      conf.setServerName(value);
   }

   @Override
   protected void onDetach(ServerConfig conf)
   {
      value = conf.getServerName();
   }
}
