/*
 * Converts SoundSettings to and from XML attributes under the name "SoundOptions". read starts
 * from a new SoundSettings and passes each current value as the fallback, and write puts the same
 * six keys from the getters.
 */
package unnamed;

class SoundOptionsSerializer implements ConfigSerializer2
{
   public String getName()
   {
      return "SoundOptions";
   }

   
   public SoundSettings read(final XmlAttributeReader reader)
   {
      SoundSettings sp = new SoundSettings();
      
      sp.setMasterVolume(reader.getFloat("masterVolume", sp.getMasterVolume()).floatValue());
      // Attribute names differ from the property names: "voiceReceiveVolume" feeds
      // setReceiveVolume, "reuseSources" feeds setRecording and "maxSourceCount" feeds
      // setBufferSize. Renaming a key on either side stops previously written values from being
      // read back.
      sp.setReceiveVolume(reader.getFloat("voiceReceiveVolume", sp.getReceiveVolume()).floatValue());
      sp.setEnabled(reader.getBoolean("soundEnabled", sp.isEnabled()));

      sp.setSoundEffectsVolume(reader.getFloat("soundEffectsVolume", sp.getSoundEffectsVolume()).floatValue());
      sp.setRecording(reader.getBoolean("reuseSources", sp.isRecording()));
      sp.setBufferSize(reader.getInteger("maxSourceCount", sp.getBufferSize()).intValue());
      
      return sp;
   }

   public void writeSoundOptions(final SoundSettings p, final XmlWriter writer)
   {
      writer.put("masterVolume", p.getMasterVolume());
      writer.put("voiceReceiveVolume", p.getReceiveVolume());
      writer.put("soundEnabled", p.isEnabled());
      
      writer.put("soundEffectsVolume", p.getSoundEffectsVolume());
      writer.put("reuseSources", p.isRecording());
      writer.put("maxSourceCount", p.getBufferSize());
   }

   public void write(final Object o, final XmlWriter n)
   {
      // The cast throws ClassCastException for anything but a SoundSettings.
      writeSoundOptions((SoundSettings)o, n);
      
   }
}
