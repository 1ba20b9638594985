/*
 * Holds mutable sound options behind plain getters and setters; copyFrom overwrites every field
 * from another instance, and toString prints each value under its stored name.
 */
package unnamed;

/**
 * The sound options: volumes, whether sound plays at all, and how OpenAL sources are used.
 */
public class SoundSettings
{
   /**
    * This holds a SoundOptionsSerializer, not a SoundSettings instance.
    */
   public static final ConfigSerializer2 DEFAULT = new SoundOptionsSerializer();

   /**
    * Volumes are fractions starting at 1.0; the options panel shows them times 100, so 0.5 appears
    * as 50 on its slider. No setter clamps them.
    */
   private float masterVolume = 1.0f;
   private float receiveVolume = 1.0f;
   private boolean enabled = true;
   private float soundEffectsVolume = 1.0f;
   /** Stored as "reuseSources". */
   private boolean recording = true;
   /** Stored as "maxSourceCount". */
   private int bufferSize = 32;

   /**
    * Overwrites all six fields from other, and a null other throws NullPointerException. A field
    * added to the class must also be copied here, or copies keep their old value.
    */
   public void copyFrom(SoundSettings other)
   {
      masterVolume = other.masterVolume;
      receiveVolume = other.receiveVolume;
      enabled = other.enabled;
      soundEffectsVolume = other.soundEffectsVolume;
      recording = other.recording;
      bufferSize = other.bufferSize;
   }

   public float getMasterVolume()
   {
      return masterVolume;
   }

   public void setMasterVolume(float masterVolume)
   {
      this.masterVolume = masterVolume;
   }

   public float getReceiveVolume()
   {
      return receiveVolume;
   }

   public void setReceiveVolume(float receiveVolume)
   {
      this.receiveVolume = receiveVolume;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public float getSoundEffectsVolume()
   {
      return soundEffectsVolume;
   }

   public void setSoundEffectsVolume(float soundEffectsVolume)
   {
      this.soundEffectsVolume = soundEffectsVolume;
   }

   public boolean isRecording()
   {
      return recording;
   }

   public void setRecording(boolean recording)
   {
      this.recording = recording;
   }

   public int getBufferSize()
   {
      return bufferSize;
   }

   public void setBufferSize(int bufferSize)
   {
      this.bufferSize = bufferSize;
   }

   public String toString()
   {
      // Besides the two stored names, receiveVolume prints as voiceReceiveVolume and enabled as
      // soundEnabled.
      return "<masterVolume=`" + masterVolume + "', voiceReceiveVolume=`" + receiveVolume
            + "', soundEnabled=`" + enabled + "', soundEffectsVolume=`" + soundEffectsVolume
            + "', reuseSources=`" + recording + "', maxSourceCount=`" + bufferSize + "'>";
   }
}
