/*
 * Maps the four OpenAL buffer formats (mono or stereo, 8 or 16 bit) to enum constants and back.
 * toAlValue tests the constant against the first three formats and falls through to stereo 16-bit
 * for the last. fromAlValue switches on the OpenAL constant.
 */
package unnamed;

import org.lwjgl.openal.AL10;

public enum AudioFormat2 {
   AUDIO_FORMAT_MONO8("AUDIO_FORMAT_MONO8"),
   AUDIO_FORMAT_MONO16("AUDIO_FORMAT_MONO16"),
   AUDIO_FORMAT_STEREO8("AUDIO_FORMAT_STEREO8"),
   AUDIO_FORMAT_STEREO16("AUDIO_FORMAT_STEREO16");

   private String alName;

   AudioFormat2(String alName) {
      this.alName = alName;
   }
   
   public int toAlValue() {
      if (this.equals(AudioFormat2.AUDIO_FORMAT_MONO8)) { return AL10.AL_FORMAT_MONO8; }
      if (this.equals(AudioFormat2.AUDIO_FORMAT_MONO16)) { return AL10.AL_FORMAT_MONO16; }
      if (this.equals(AudioFormat2.AUDIO_FORMAT_STEREO8)) { return AL10.AL_FORMAT_STEREO8; }
      return AL10.AL_FORMAT_STEREO16;
   }
   
   public static AudioFormat2 fromAlValue(int input) {
      switch (input) {
      case AL10.AL_FORMAT_MONO8:
        return AudioFormat2.AUDIO_FORMAT_MONO8;
      case AL10.AL_FORMAT_MONO16:
         return AudioFormat2.AUDIO_FORMAT_MONO16;
      case AL10.AL_FORMAT_STEREO8:
         return AudioFormat2.AUDIO_FORMAT_STEREO8;
      case AL10.AL_FORMAT_STEREO16:
         return AudioFormat2.AUDIO_FORMAT_STEREO16;
      default:   
      }
      // Reached only when the value matches none of the four cases, since each case returns.
      throw new IllegalArgumentException("Unknown AL audio format.");
   }
}
