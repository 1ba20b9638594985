/*
 * Applies area damage and knockback around a point. attackInRange and attackInRangeWeighted fill
 * in defaults and pass everything to attackAll. attackAll may show a spark burst and then, only on
 * the owner's client, queries planes and targetable actors in the radius. For each actor,
 * rangeToTarget casts rays from the center to find the distance at which they first hit it, and
 * damageFalloff turns that distance into a 0 to 1 scale. The resulting push and damage are sent as
 * actions through the world state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AreaAttack {
    private static final Logger LOG = Logger.getLogger(AreaAttack.class);

    /**
     * Uses full self damage (scale 1.0) and picks targets with filter.isExcluded against the
     * source rather than isActiveTarget.
     */
    public static void attackInRange(AltitudeGame game, SpawnInfo2 source, Vector22 center, int radius, int damage, float force) {
        attackInRangeWeighted(game, source, center, radius, damage, force, 1.0f, false);
    }

    public static void attackInRangeWeighted(AltitudeGame game, SpawnInfo2 source, Vector22 center, int radius, int damage, float force, float selfDamageScale, boolean anyTarget) {
        // The source's plane id becomes the owner, so hits are applied only on that plane's
        // client, and showEffect is passed as true.
        attackAll(game, source, center, radius, damage, force, selfDamageScale, anyTarget, source.getPlaneId(), true);
    }

    /**
     * Gives full damage inside the inner 35% of the radius, then drops linearly to zero at the
     * edge. The remaining distance is divided by 65% of the radius and capped at 1. With radius
     * 100, distance 20 gives 80/65, capped to 1.0; distance 50 gives 50/65, about 0.77; distance
     * 90 gives about 0.15. Callers pass only distances below the radius, so the result stays
     * positive.
     */
    private static float damageFalloff(float distance, float radius) {
        float remaining = radius - distance;
        radius *= 0.65f;
        float falloff = Math.min(1.0f, remaining / radius);
        return falloff;
    }

    public static void attackAll(AltitudeGame game, SpawnInfo2 source, Vector22 origin, int radius, int damage, float force, float selfDamageScale, boolean anyTarget, int ownerId, boolean showEffect) {
        Vector22 center = new Vector22(origin);
        WorldEntityLoader world = game.getMapWorld();
        // The burst is drawn before the ownership check, so it appears even when this client does
        // not apply the hit.
        if(game.isLocalInstance() && showEffect) {
            // Particle count grows in steps of 16 through integer division. Radius 100 gives 2 + 6
            // = 8 particles, halved to 4 at MEDIUM quality and set to zero at LOW.
            int particles = Math.round(2 + radius / 16);
            Quality quality = game.getOptions().getAudio().getMipmapFilter();
            if(quality == Quality.MEDIUM) {
                particles /= 2;
            } else if(quality == Quality.LOW) {
                particles = 0;
            }

            world.addEffect(new SparkEffect(game, 0, 180, center, new Vector22(), particles, Color2.ORANGE));
        }
        // Only the owning player applies pushes and damage
        if(!game.isLocalPlayer(ownerId)) {
            return;
        }
        // The center is truncated to ints for the query, and the mask limits results to plane and
        // targetable layers.
        ArrayList<Actor> actors = new ArrayList<Actor>(world.queryEntities((int)center.x, (int)center.y, radius, RenderLayers.PLANE | RenderLayers.TARGETABLE));
        TargetFilter filter = game.getCurrentScene();
        for(Actor actor : actors) {
            // An actor takes the plane branch only when it has the PLANE bit and is also a Plane;
            // otherwise it may still be handled by the TARGETABLE branch below.
            if((actor.getPriority() & RenderLayers.PLANE) != 0 && actor instanceof Plane) {
                Plane plane = (Plane)actor;
                // anyTarget selects the test that admits the plane: isActiveTarget when true,
                // isExcluded against the source when false.
                if(anyTarget ? filter.isActiveTarget(plane) : filter.isExcluded(source, plane)) {
                    // Casts one ray straight at the plane plus eight evenly spaced rays. A miss
                    // returns a huge distance, which then fails the radius test.
                    float range = AreaAttack.rangeToTarget(plane, center, radius, 8);
                    if(range < (float)radius) {
                        float falloff = AreaAttack.damageFalloff(range, radius);
                        float hitDamage = falloff * (float)damage;
                        // Only the damage on a self-hit is scaled by selfDamageScale; the push on
                        // the source is computed without it.
                        if(plane == source) {
                            hitDamage *= selfDamageScale;
                        }
                        if(game.isLocalPlayer(ownerId)) {
                            float angle = MathUtil.angleTo(center, plane.getPosition());
                            // Knockback rises with force and falloff and falls as the plane's turn
                            // speed rises. Force 2, falloff 0.5 and turn speed 4 give 5 x 2 x 0.5
                            // / 4 = 1.25, split into x and y along the direction from the center
                            // to the plane.
                            float push = 5.0f * force * falloff / plane.getTurnSpeed();
                            float pushX = push * MathUtil.cos(angle);
                            float pushY = push * MathUtil.sin(angle);
                            game.getWorldState().send(new ShipMoveAction(game, plane, pushX, pushY));
                        }
                        if(game.isLocalPlayer(ownerId)) {
                            float angle = MathUtil.angleTo(center, plane.getPosition());
                            game.getWorldState().send(new DamageAction(game, source, plane, hitDamage, angle));
                        }
                    }
                }
                // Skips the targetable branch, so a plane that also carries the TARGETABLE bit is
                // hit only once.
                continue;
            }
            if((actor.getPriority() & RenderLayers.TARGETABLE) != 0) {
                // Assumes every actor with the TARGETABLE bit is a Targetable and, when damaged
                // below, a MoveListener; any other actor makes these casts throw
                // ClassCastException.
                Targetable target = (Targetable)actor;
                float range = AreaAttack.rangeToTarget(target, center, radius, 8);
                if(range < (float)radius) {
                    // Non-plane targets get neither self-damage scaling nor a push.
                    float hitDamage = AreaAttack.damageFalloff(range, radius) * (float)damage;
                    if(game.isLocalPlayer(ownerId)) {
                        MoveListener damageable = (MoveListener)actor;
                        float angle = MathUtil.angleTo(center, target.getPosition());
                        game.getWorldState().send(new DamageAction(game, source, damageable, hitDamage, angle));
                    }
                }
            }
        }
    }

    // Casts rays around the center and returns the distance to the nearest hit on the target, or a huge value if none
    public static float rangeToTarget(Targetable target, Vector22 center, float range, int rays) {
        Vector22 position = target.getPosition();
        float distanceSquared = position.distanceSquaredTo(center);
        // Rejects far targets before casting any rays. Reach is the range plus half the diagonal
        // of the target's bounds, so range 100 with a 30 by 40 box gives 100 + 25 = 125. The check
        // compares squared values, which avoids a square root.
        float reach = range + 0.5f * (float) Math.hypot(target.getBounds().right - target.getBounds().left, target.getBounds().bottom - target.getBounds().top);
        if(distanceSquared > reach * reach) {
            return 9.999999E06f;
        }
        Vector22 rayEnd = new Vector22();
        // A hit is measured as a fraction of the ray length. Starting at 1.0 counts only hits
        // before the ray's end, and each closer hit tightens the limit passed to clipToObstacle.
        float nearest = 1.0f;
        // Makes rays + 1 casts. Ray 0 aims straight at the target, so a small target between the
        // spokes is still found. Rays 1 to rays follow every 360/rays degrees (45 with 8), and the
        // last one lands on 0 degrees.
        for(int ray = 0; ray <= rays; ++ray) {
            float angle;
            if(ray == 0) {
                angle = MathUtil.angleTo(center, target.getPosition());
            } else {
                angle = ray * 360.0f / rays;
            }
            rayEnd.setXY(center.x + MathUtil.cos(angle) * range, center.y + MathUtil.sin(angle) * range);
            float hit = Collider.clipToObstacle(center, rayEnd, target, nearest);
            if(!(hit < nearest)) continue;
            nearest = hit;
        }
        // A fraction of 0.999 or more counts as a miss; a hit at 0.4 with range 100 returns 40.
        if(nearest < 0.999f) {
            return nearest * range;
        }
        return 9.999999E06f;
    }

    static List pendingHits = new ArrayList();
    static List pendingEffects = new ArrayList();
}
