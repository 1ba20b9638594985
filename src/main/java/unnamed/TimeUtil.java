/*
 * Converts between milliseconds, seconds and frames at a fixed 30 frames per second; frame counts
 * that are returned are wrapped in Scalar.
 */
package unnamed;

public class TimeUtil {
   /**
    * For example, 500 ms gives 15 frames.
    */
   public static Scalar msToFrames(float ms) {
      float frames = ms * 30.0F;
      frames /= 1000.0F;
      return new Scalar(frames);
   }

   public static Scalar secondsToFrames(float seconds) {
      seconds *= 30.0F;
      return new Scalar(seconds);
   }

   public static float framesToSeconds(float frames) {
      return frames / 30.0F;
   }

   public static float framesToMs(float frames) {
      // 33.333332 is 1000/30 as a float, so 3 frames give about 100 ms.
      return frames * 33.333332F;
   }

   public static final Scalar ONE_SECOND = secondsToFrames(1.0F);
   public static final Scalar HALF_SECOND = secondsToFrames(0.5F);
   public static final Scalar QUARTER_SECOND = secondsToFrames(0.25F);
}
