package unnamed;

class ReverseAbility implements StateHandler {

    /**
     * Duration and cooldown of player ability.
     */
    private Animation cooldown;
    final MirandaPlane plane;

    public ReverseAbility(MirandaPlane plane) {
        this.plane = plane;
        this.cooldown = new Animation(MirandaPlane.HOLD_SCALE, true);
    }

    @Override
    public String getName() {
        return "Reverse";
    }

    @Override
    public void stop() {
        cooldown.tick();
    }

    @Override
    public boolean isActive() {
        // Usable only when the cooldown has finished and fuel is above 270.
        return cooldown.isFinished() && plane.getFuelLevel() > 270.0f;
    }

    @Override
    public void start() {
        float wasAngle = plane.getAngle();

        if (plane.getGame().isLocalInstance()) {
            // Move start position forward along the current heading
            float move = 40;
            // The marker starts 40 units ahead along the old heading and is only created on a
            // local instance.
            Vector22 start = new Vector22(plane.getPosition());
            start.x += move * MathUtil.cos(wasAngle);
            start.y += move * MathUtil.sin(wasAngle);

            plane.getGame().getMapWorld().add(
                    new TargetLineRenderer(start, plane));
        }

        // Heading is in degrees, so adding 180 points the plane the opposite way.
        float newAngle = wasAngle + 180;
        plane.setAngle2(newAngle);
        float speed = MathUtil.sqrt(plane.speedSquared);

        // A stalled plane gets its velocity rebuilt along the new heading at the old speed, and
        // the stall is cleared. Otherwise the velocity is kept and the speed is recomputed from
        // it.
        if (plane.isStalled()) {
            //Reverse velocity only if stalled
            plane.getVelocity().set(
                    MathUtil.cos(newAngle) * speed,
                    MathUtil.sin(newAngle) * speed);

            plane.setStalled(false);
            plane.speedSquared = speed * speed;
        }
        else {
            //Recalculate the speed from the velocity vector
            plane.speedSquared = plane.getVelocity().lengthSquared();
        }

        plane.clearVelocities();

        float reverseImpulse = MathUtil.sqrt(plane.speedSquared);

        //If reversing to stall, boost to near stall speeds
        float nearStall = plane.getStallSpeed() + 0.7f;

        // Slow reversals are raised to at least stall speed + 0.7. For example, stall 5 and speed
        // 3 give max(5.7, 3.7) = 5.7.
        if (reverseImpulse < nearStall) {
            reverseImpulse = MathUtil.max(nearStall, reverseImpulse + 0.7f);
        }

        plane.speedSquared = reverseImpulse * reverseImpulse;

        plane.setHeading(-270.0f);

        cooldown.reset();

        // The sudden turn goes out to the other players with the next state update.
        plane.dirtyFlag = true;
    }

    @Override
    public void onChange(BitInputStream reader) {
    }

    @Override
    public void onLoad(BitOutputStream target) {
    }
}
