/*
 * Only renderBack and stroke carry data, as a turret health bounded to 0 to 600; the other hooks
 * are empty or return false, except tryEnter.
 */
package unnamed;

/**
 * Syncs a turret's health over the network.
 */
class ThrottleState extends RenderStage {
    final Turret owner;

    public ThrottleState(Turret turret, Turret op2) {
        super(op2);
        this.owner = turret;
    }
    
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean tryEnter(ClientSession n, int room) {
        // Accepts only rooms above 30: 31 passes, 30 does not.
        if(room > 30) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canHandle(int size) {
        return false;
    }

    @Override
    public void renderFront(BitOutputStream o) {
        
    }

    @Override
    public void fill(BitInputStream i) {
        
    }

    @Override
    public void renderBack(BitOutputStream o) {
        o.writeBoundedInt(0, 600, owner.health);
    }

    @Override
    public void stroke(BitInputStream i) {
        int health = i.readRange(0, 600);
        
        // A received value is taken if it does not raise health, or once the hit cooldown has run
        // out. With health 200 and a cooldown of 5, an incoming 250 is ignored while 150 is
        // applied.
        if (health <= this.owner.health || this.owner.hitCooldown <= 0)
            this.owner.health = health;
        
        if (this.owner.health == 0 && this.owner.alive)
            this.owner.onDestroyed(null);
        else if (this.owner.health > 0 && !this.owner.alive) {
            // revive
            int h = this.owner.health;
            // Health is saved before reset and written back after it, so the revived turret keeps
            // the received value.
            this.owner.reset();
            this.owner.health = h;
        }
    }
}
