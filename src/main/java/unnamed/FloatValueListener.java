/*
 * Forwards each time tick to its BaseTarget's drawInterpolated.
 */
package unnamed;

class FloatValueListener implements TimeListener {
   final BaseTarget owner;
   
   FloatValueListener(BaseTarget owner) {
      this.owner = owner;
   }

   public void onTime(float time) {
      owner.drawInterpolated(time);
   }
}
