/*
 * Sets up a biplane with fixed handling stats, two machine-gun weapons and a muzzle flash that
 * follows the gun. muzzleOffset is one vector shared by reference with muzzleFlash and with
 * MachineGunWeapon, so update rewrites its components in place after each base update instead of
 * replacing it. The flash is drawn only through collide, on the overlay layer.
 */
package unnamed;

import java.util.Random;

public class Biplane2 extends Plane {
    private Vector22 gunOffset = new Vector22(16f, -7f);
    /**
     * Starts as a copy of gunOffset so it holds a usable value before the first update;
     * saveRollState then overwrites both components.
     */
    Vector22 muzzleOffset = new Vector22(gunOffset);
    private static final Vector22 defaultOffset = new Vector22(1f, -16f);
    AfterburnerEffect muzzleFlash = new AfterburnerEffect(this.getGame()
            .getHost().getDescriptor("effects/muzzle1.png"), this, muzzleOffset, 0f);
    Random random = new Random(1337);
    
    /**
     * Creates a Biplane.
     */
    public Biplane2(AltitudeGame game) {
        super(game);
        this.setDisplayName(PlaneType2.BIPLANE.displayName);
        this.setTypeName(PlaneType2.BIPLANE.description);
        this.setTurnLimit(18);
        this.setAlignment(defaultOffset);
        this.setRollAccel(0.65f);
        this.setRollMax(6.5f);
        this.setMaxSpeed(10 - .13f);
        this.setGravityFactor(.61f);
        this.setMaxHealth(250);
        this.setTurnSpeed(1.02f);
        this.setLabelOffset(20);
        
        this.setFuel(81, 0.26f);
        this.setWeapon0(new MachineGunWeapon2(this, game));
        this.setWeapon1(new MachineGun(this, game));
    }
    
    @Override
    public void setSkinSet(Loadout set) {
        super.setSkinSet(set);
        // The heavy-cannon perk decides only the first weapon's type; the second weapon is rebuilt
        // as MachineGun either way.
        if (isOwnedBy(PerkRegistry.heavyCannon)) {
            this.setWeapon0(new MachineGunWeapon(this, this.getGame()));
        } else {
            this.setWeapon0(new MachineGunWeapon2(this, this.getGame()));
        }
        this.setWeapon1(new MachineGun(this, this.getGame()));
    }
    
    @Override
    public void update() {
        super.update();
        muzzleFlash.update();

        saveRollState();
    }
    
    private void saveRollState() {
        float scale = getAnimationKey();
        float cos    = MathUtil.cos(getHeadingValue());
        
        // Only y follows the heading cosine: with scale 1, a cosine of 1 gives (16, -7) and a
        // cosine of -1 gives (16, 7).
        muzzleOffset.y = cos * gunOffset.y * scale;
        muzzleOffset.x = gunOffset.x * scale;
    }
    
    @Override
    public void collide(Rect visible, IndexedCallback cb) {
        
        super.collide(visible, cb);
        
        if (muzzleFlash.isActive() && getBounds().intersects(visible)) {
            cb.invoke(muzzleFlash, LayerIds.getOverlayLayer(null));
        }
    }
}
