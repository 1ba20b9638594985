/*
 * Base game actor that holds a name and has empty or default hooks for update, hits, destruction
 * and subtitle, which subclasses override.
 */
package unnamed;

public class Actor2
{
    public Actor2(String string) {
		name = string;
	}

	public String getName()
    {
        return name;
    }

    public void update()
    {
    }

    public boolean isSolid()
    {
        return false;
    }
    
    public void onHit(KeyEventInfo projectile) {
    	
    }

    public void onDestroyed()
    {
    }

    public String getSubtitle()
    {
        return null;
    }

    /**
     * With no target or a dead one, the actor counts as on screen; otherwise it is on screen only
     * while the target's y minus landingY is under 460. For example, y 1000 and landingY 600 gives
     * 400, which is on screen.
     */
    public boolean isOnScreen(Plane target, float landingY)
    {
        if(target == null || !target.isAlive())
        {
            return true;
        } else
        {
            return target.getPosition().y - landingY < 460F;
        }
    }

    private String name;
}
