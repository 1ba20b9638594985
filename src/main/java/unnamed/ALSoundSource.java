/*
 * Wraps one OpenAL source borrowed from AudioManager's pool and keeps every setting in fields, so
 * a source acquired later can be given the same state. Each setter stores its value and calls
 * OpenAL only while a source is held and audio is enabled. play acquires a source only when the
 * attenuation at the current position exceeds 0.01. It then replays the stored settings, has the
 * subclass buffer its data and starts playback. update must run once per tick: it polls the source
 * state, releases the source when playback has stopped, and steps the ten-tick fade that fadeOut
 * begins.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.openal.AL10;

public abstract class ALSoundSource {
   private static final Logger LOG = Logger.getLogger(ALSoundSource.class);
   /**
    * Null while no pool source is held; acquireSource refuses to overwrite a held one, and
    * stopAndRelease sets it back to null.
    */
   private AudioSource source;
   private float[] direction = new float[3];
   private boolean looping;
   private boolean relative;
   private float rolloffFactor;
   private float gain = 1.0F;
   private float[] position = new float[3];
   private int index;
   private float referenceDistance;
   private float maxDistance;
   private float[] velocity = new float[3];
   /**
    * Null until the first play or update; update overwrites it from the polled OpenAL state each
    * tick.
    */
   private AlState state;
   private boolean fading;
   /**
    * Counts down from 10 during a fade, one step per update.
    */
   private int fadeTicks;
   private float pitch = 1.0F;
   private float volume = 1.0F;
   private float attenuationFactor = 1.0F;
   /**
    * DEFAULT_ATTENUATION is static, so it is already set when this instance field is initialised
    * even though it is declared below.
    */
   private Interpolator attenuation = DEFAULT_ATTENUATION;
   /**
    * Holds the last volume written through applyVolume, and the fade scales from it. It goes stale
    * if volume changes while no source is held.
    */
   private float effectiveVolume = 1.0F;
   private static final Interpolator DEFAULT_ATTENUATION = new DefaultInterpolator();

   protected AudioSource getSource() {
      return this.source;
   }

   public boolean isPlaying() {
      return this.state == AlState.PLAYING;
   }

   /**
    * With no source, or with audio disabled, the stopped code is returned, so update treats such a
    * sound as stopped and calls stopAndRelease, which then does nothing.
    */
   private int getSourceState() {
      // AL_SOURCE_STATE, AL_STOPPED when no source is held
      int sourceState = 4116;
      if(this.isSourceActive()) {
         sourceState = AL10.alGetSourcei(this.source.id, 4112);
      }

      return sourceState;
   }

   /**
    * Returns false when the pool hands back null. Throws if called while a source is held, so
    * callers check hasSource first, as play does.
    */
   protected boolean acquireSource() {
      if(this.source != null) {
         throw new IllegalStateException("AL source already acquired");
      } else {
         this.source = AudioManager.acquireSource(this);
         return this.source != null;
      }
   }

   protected boolean hasSource() {
      return this.source != null;
   }

   protected boolean isSourceActive() {
      return AudioManager.isEnabled() && this.source != null;
   }

   public void play() {
      if(AudioManager.isEnabled() && this.canPlay()) {
         // Acquiring is the last test in the condition, so a sound whose attenuation at its
         // position is 0.01 or less never takes a pool slot, and play then does nothing.
         if(!this.hasSource() && this.attenuation.evaluate(this.position[0], this.position[1], this.position[2]) > 0.01F && this.acquireSource()) {
            // The setters skipped OpenAL while no source was held, so the stored settings must
            // reach the new source before buffering and playback.
            this.applySettings();

            try {
               this.bufferData();
            } catch (Exception e) {
               LOG.error("Failed to buffer data for " + this.source.id);
               AudioManager.markUnbufferable(this.source);
               this.source = null;
            }
         }

         // Also reached when a source is already held, so calling play during a fade restarts
         // playback and cancels the fade.
         if(this.hasSource()) {
            this.fading = false;
            AL10.alSourcePlay(this.source.id);
            this.state = AlState.PLAYING;
         }

      }
   }

   /**
    * Runs while the source is held, so each setter writes through. When the cache is enabled,
    * direction, pitch and gain are written even at their defaults; otherwise they are skipped at
    * zero direction or 1.0. setPosition comes last because it recomputes attenuation and writes
    * the effective volume, which nothing else here sets.
    */
   private void applySettings() {
      this.setLooping(this.looping);
      this.setRelative(this.relative);
      boolean forceAll = AudioManager.isCacheEnabled();
      if(forceAll || this.direction[0] != 0.0F || this.direction[1] != 0.0F || this.direction[2] != 0.0F) {
         this.setDirection(this.direction);
      }

      if(forceAll || this.pitch != 1.0F) {
         this.setPitch(this.pitch);
      }

      if(forceAll || this.gain != 1.0F) {
         this.setGain(this.gain);
      }

      this.setRolloffFactor(this.rolloffFactor);
      this.setReferenceDistance(this.referenceDistance);
      this.setMaxDistance(this.maxDistance);
      this.setVelocity(this.velocity);
      this.setPosition(this.position);
   }

   protected abstract boolean canPlay();

   protected abstract void bufferData();

   /**
    * A second call during a fade does not restart the countdown.
    */
   public void fadeOut() {
      if(this.isPlaying() && !this.fading) {
         this.fading = true;
         this.fadeTicks = 10;
      }

   }

   /**
    * The source id is used for the OpenAL calls before the field is cleared; state becomes STOPPED
    * only when a source was held.
    */
   protected void stopAndRelease() {
      if(this.hasSource()) {
         AL10.alSourceStop(this.source.id);
         AL10.alSourcei(this.source.id, 4105, 0);
         AudioManager.releaseSource(this.source);
         this.source = null;
         this.state = AlState.STOPPED;
      }

   }

   /**
    * Stops the sound and gives its source back to the pool.
    */
   public void release() {
      this.stopAndRelease();
   }

   /**
    * How much this sound resists having its source taken for another; AudioManager subtracts the
    * milliseconds it has played.
    */
   public int getPriority() {
      return 0;
   }

   /**
    * Turning a playing sound off fades it over ten updates instead of stopping it at once.
    */
   public void setPlaying(boolean playing) {
      if(playing && !this.isPlaying()) {
         this.play();
      } else if(!playing && this.isPlaying()) {
         this.fadeOut();
      }

   }

   public int getIndex() {
      return this.index;
   }

   public void update() {
      this.state = AlState.fromCode(this.getSourceState());
      if(this.state == AlState.STOPPED) {
         this.stopAndRelease();
      } else if(this.fading) {
         --this.fadeTicks;
         if(this.fadeTicks <= 0) {
            this.stopAndRelease();
         } else if(this.hasSource()) {
            // The fade is linear. With effectiveVolume 0.8, the first update after fadeOut leaves
            // 9 ticks and writes 0.72; the tenth update reaches 0 and releases the source instead.
            float fadedVolume = this.effectiveVolume * (float)this.fadeTicks / 10.0F;
            AL10.alSourcef(this.source.id, 4106, fadedVolume);
         }
      }

   }

   public void setVolume(float volume) {
      this.volume = volume;
      this.applyVolume();
   }

   /**
    * effectiveVolume is only recomputed while a source is held; otherwise a new volume waits until
    * applySettings calls setPosition.
    */
   private void applyVolume() {
      if(this.isSourceActive()) {
         this.effectiveVolume = this.volume * this.attenuationFactor;
         AL10.alSourcef(this.source.id, 4106, this.effectiveVolume);
      }

   }

   /**
    * Copies three values, so the array must have at least three elements.
    */
   public void setDirection(float[] values) {
      System.arraycopy(values, 0, this.direction, 0, this.direction.length);
      if(this.isSourceActive()) {
         AL10.alSource3f(this.source.id, 4101, values[0], values[1], values[2]);
      }

   }

   public void setLooping(boolean looping) {
      this.looping = looping;
      if(this.isSourceActive()) {
         AL10.alSourcei(this.source.id, 4103, this.looping?1:0);
      }

   }

   public void setRelative(boolean relative) {
      this.relative = relative;
      if(this.isSourceActive()) {
         AL10.alSourcei(this.source.id, 514, relative?1:0);
      }

   }

   public void setGain(float gain) {
      this.gain = gain;
      if(this.isSourceActive()) {
         AL10.alSourcef(this.source.id, 4110, gain);
      }

   }

   public void setPosition(float[] values) {
      this.setPosition(values[0], values[1], values[2]);
   }

   public void setPosition(Vector22 vector) {
      this.setPosition(vector.x, vector.y, 0.0F);
   }

   /**
    * Every move re-evaluates the attenuation curve, which can change the volume written to the
    * source.
    */
   public void setPosition(float x, float y, float z) {
      this.position[0] = x;
      this.position[1] = y;
      this.position[2] = z;
      if(this.isSourceActive()) {
         AL10.alSource3f(this.source.id, 4100, this.position[0], this.position[1], this.position[2]);
      }

      this.updateAttenuation();
   }

   public void setVelocity(Vector22 vector) {
      this.setVelocity(vector.x, vector.y, 0.0F);
   }

   public void setVelocity(float[] values) {
      this.setVelocity(values[0], values[1], values[2]);
   }

   public void setVelocity(float x, float y, float z) {
      this.velocity[0] = x;
      this.velocity[1] = y;
      this.velocity[2] = z;
      if(this.isSourceActive()) {
         AL10.alSource3f(this.source.id, 4102, this.velocity[0], this.velocity[1], this.velocity[2]);
      }

   }

   /**
    * The value is stored even when the distance model is NONE, so a later applySettings can still
    * write it once the model allows.
    */
   public void setRolloffFactor(float rolloffFactor) {
      this.rolloffFactor = rolloffFactor;
      if(this.isSourceActive() && AudioManager.getDistanceModel() != DistanceModel.NONE) {
         AL10.alSourcef(this.source.id, 4129, this.rolloffFactor);
      }

   }

   public void setReferenceDistance(float referenceDistance) {
      this.referenceDistance = referenceDistance;
      if(this.isSourceActive() && AudioManager.getDistanceModel() != DistanceModel.NONE) {
         AL10.alSourcef(this.source.id, 4128, this.referenceDistance);
      }

   }

   public void setMaxDistance(float maxDistance) {
      this.maxDistance = maxDistance;
      if(this.isSourceActive() && AudioManager.getDistanceModel() != DistanceModel.NONE) {
         AL10.alSourcef(this.source.id, 4131, this.maxDistance);
      }

   }

   public void setPitch(float pitch) {
      this.pitch = pitch;
      if(this.isSourceActive()) {
         AL10.alSourcef(this.source.id, 4099, this.pitch);
      }

   }

   public void updateAttenuation() {
      this.attenuationFactor = this.attenuation.evaluate(this.position[0], this.position[1], this.position[2]);
      this.applyVolume();
   }

   public void setAttenuation(Interpolator attenuation) {
      this.attenuation = attenuation;
      this.updateAttenuation();
   }

   public float getPitch() {
      return this.pitch;
   }

   public float getVolume() {
      return this.volume;
   }

   public float getGain() {
      return this.gain;
   }

   public boolean isLooping() {
      return this.looping;
   }
}
