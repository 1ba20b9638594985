/*
 * Adds to the base state record of an exploding mine its velocity and, once it has exploded, the
 * explosion position and velocity. renderBack writes and stroke reads the fields in the same
 * order, each optional part behind a flag; canHandle admits the record only when the mine is done
 * and enough space remains, and writing clears the mine's force flag.
 */
package unnamed;

class StateSync extends TurnAnimation
{
	final ExplodingMine mine;

	public StateSync(ExplodingMine mine)
	{
		super(mine);
		this.mine = mine;
	}

	@Override
	public boolean canHandle(int spaceLeft)
	{
		boolean currChecks = super.canHandle(spaceLeft) && mine.isDone();
		
		// an update needs enough space left unless one is forced
		final boolean allowFullUpdate;
		if(mine.exploded)
		{
			// An exploded mine needs 4 of spaceLeft and an unexploded one 10, unless forceUpdate
			// is set.
			allowFullUpdate = spaceLeft >= 4 || mine.forceUpdate;
		}
		else
		{
			allowFullUpdate = spaceLeft >= 10 || mine.forceUpdate;
		}
		currChecks &= allowFullUpdate;
		
		return currChecks;
	}
	
	@Override
	public void renderBack(BitOutputStream out)
	{
		mine.forceUpdate = false;
		
		super.renderBack(out);
		float px = mine.getVelocity().x;
		float py = mine.getVelocity().y;
		
		// Example: (3, -2) uses the ±6 range at precision 5; (3, 7) uses ±20 at 6, since one axis
		// is not strictly inside ±6.
		boolean canFastCode = (-6 < px && px < 6) && (-6 < py && py < 6);
		
		// small values are written with a narrower range
		out.writeBoolean(canFastCode);
		if(canFastCode)
		{
			out.writeBoundedFloat(-6.0F, 6.0F, 5.0F, px);
			out.writeBoundedFloat(-6.0F, 6.0F, 5.0F, py);
		}
		else
		{
			out.writeBoundedFloat(-20.0F, 20.0F, 6.0F, px);
			out.writeBoundedFloat(-20.0F, 20.0F, 6.0F, py);
		}

		out.writeBoolean(mine.exploded);
		// Explosion data follows only when the flag is true; stroke stops at the same point.
		if(!mine.exploded) return;

		PositionCodec.writeClampedPoint(out, mine.explosionPosition, mine.getWorld(), 50);
		out.writeBoundedFloat(-25.0F, 25.0F, 10.0F, mine.explosionVelocity.x);
		out.writeBoundedFloat(-25.0F, 25.0F, 10.0F, mine.explosionVelocity.y);
	}

	@Override
	public void stroke(BitInputStream in)
	{
		super.stroke(in);
		if(in.readBoolean())
		{
			// The flag read first picks the same range renderBack chose.
			mine.getVelocity().x = in.readFloat(-6.0F, 6.0F, 5.0F);
			mine.getVelocity().y = in.readFloat(-6.0F, 6.0F, 5.0F);
		}
		else
		{
			mine.getVelocity().x = in.readFloat(-20.0F, 20.0F, 6.0F);
			mine.getVelocity().y = in.readFloat(-20.0F, 20.0F, 6.0F);
		}

		mine.exploded = in.readBoolean();
		if(!mine.exploded) return;

		PositionCodec.readClampedPoint(in, mine.explosionPosition, mine.getWorld(), 50);
		mine.explosionVelocity.x = in.readFloat(-25.0F, 25.0F, 10.0F);
		mine.explosionVelocity.y = in.readFloat(-25.0F, 25.0F, 10.0F);
	}
}
