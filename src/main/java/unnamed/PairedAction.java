/*
 * Entity list that pairs a BaseTarget with a SpawnInfo2. setItems does not keep the items; it
 * makes the first one explode using the second.
 */
package unnamed;

public class PairedAction extends EntityList  {

	public PairedAction(AltitudeGame z) {
		super(z);
	}

	public PairedAction(AltitudeGame z, BaseTarget base, SpawnInfo2 infoIn) {
		super(z, new LevelScreen[] {base, infoIn});
	}

	@Override
	public void setItems(LevelScreen[] items) {
		 // Index 0 must be a BaseTarget and index 1 a SpawnInfo2, or these casts throw
		 // ClassCastException.
		 BaseTarget s = (BaseTarget) items[0];
		 SpawnInfo2 info = (SpawnInfo2) items[1];
		 s.explode(info);
	}
	
}
