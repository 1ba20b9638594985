/*
 * A biplane machine gun whose BiplaneGun bullets spawn at the plane's shared muzzleOffset, so
 * shots follow the offset that Biplane2 recomputes every update. Each computed shot angle also
 * pushes the owning plane back by 2.4 units.
 */
package unnamed;

class MachineGunWeapon extends MovingTarget {
        final Biplane2 owner;

        public MachineGunWeapon(Biplane2 plane, AltitudeGame game) {
            super(game, plane, plane.muzzleOffset, TimeUtil.secondsToFrames(
                    0.4f), 630, VelocityMode.
                    RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 23);
            this.owner = plane;
            this.setName("General purpose long-range machine gun");
        }
        
        @Override
        protected float computeOffset(Vector22 u1, Vector22 v1, float interp) {
            float angle = super.computeOffset(u1, v1, interp);
            // With an angle whose cosine is 1 and sine is 0, the plane moves by (-2.4, 0),
            // opposite the shot.
            float scl = -2.4f;
            this.owner.moveBy(scl * MathUtil.cos(angle),
                scl * MathUtil.sin(angle));
            
            return angle;
        }
        
        @Override
        public Bullet createTarget() {
            return new BiplaneGun(this.getWorld());
        }
        
        @Override
        public void updateTarget() {
            this.owner.muzzleFlash.reset();
            super.updateTarget();
        }
}
