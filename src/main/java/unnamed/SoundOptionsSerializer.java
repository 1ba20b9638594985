package unnamed;

class SoundOptionsSerializer implements Serializer
{
   public String getName()
   {
      return "SoundOptions";
   }

   
   public SoundSettings read(final DataReader reader)
   {
      // A fresh SoundSettings supplies the defaults for missing keys.
      SoundSettings sp = new SoundSettings();
      
      sp.setMasterVolume(reader.getFloat("masterVolume", sp.getMasterVolume()).floatValue());
      sp.setReceiveVolume(reader.getFloat("voiceReceiveVolume", sp.getReceiveVolume()).floatValue());
      sp.setEnabled(reader.getBoolean("soundEnabled", sp.isEnabled()));

      sp.setSoundEffectsVolume(reader.getFloat("soundEffectsVolume", sp.getSoundEffectsVolume()).floatValue());
      // Stored keys differ from property names: "reuseSources" maps to recording and
      // "maxSourceCount" to buffer size. read and write must stay in step.
      sp.setRecording(reader.getBoolean("reuseSources", sp.isRecording()));
      sp.setBufferSize(reader.getInteger("maxSourceCount", sp.getBufferSize()).intValue());
      
      return sp;
   }

   public void writeSoundOptions(final SoundSettings p, final DataWriter writer)
   {
      writer.write("masterVolume", p.getMasterVolume());
      writer.write("voiceReceiveVolume", p.getReceiveVolume());
      writer.write("soundEnabled", p.isEnabled());
      
      writer.write("soundEffectsVolume", p.getSoundEffectsVolume());
      writer.write("reuseSources", p.isRecording());
      writer.write("maxSourceCount", p.getBufferSize());
   }

   public void write(final Object o, final DataWriter n)
   {
      writeSoundOptions((SoundSettings)o, n);
      
   }
}
