/*
 * Registers a fixed list of entity and weapon classes with the base TypeRegistry, then builds one
 * instance per registered type so each class can be mapped to that instance's render stage.
 * buildConstructors must run before getSystem or getStageFor, since those read the map it creates.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ComponentRegistry extends TypeRegistry {
	private Map registry;

	public ComponentRegistry(AltitudeGame game) {
		super(game);
	}

	@Override
	public void registerTypes() {
		this.register(Biplane2.class);
		this.register(BiplaneWeapon.class);
		this.register(BiplaneGun.class);
		this.register(Biplane.class);
		this.register(BomberPlane.class);
		this.register(BomberPlane2.class);
		this.register(BombEntity.class);
		this.register(BomberGrenade.class);
		this.register(Rocket.class);
		this.register(RocketLaunch.class);
		this.register(ExplodingMine.class);
		this.register(LoopyPlane.class);
		this.register(TrackingMissile.class);
		this.register(EmpGrenade.class);
		this.register(MirandaPlane.class);
		this.register(ChargeShotWeapon.class);
		this.register(Collider.class);
		this.register(PowerupCrate.class);
		this.register(BaseTarget.class);
		this.register(Turret.class);
		this.register(Entity2.class);
		this.register(HealthPack.class);
		this.register(WallPowerup.class);
		this.register(MissileAnimation.class);
		this.register(HomingMissilePowerup.class);
		this.register(ShieldPowerup2.class);
		this.register(BigBombPowerup.class);
		this.register(BombPowerup.class);
	}

	/**
	 * For each class-to-id pair from getTypeIds, creates an instance by id, casts it to
	 * LevelScreen, and stores it with its viewport under the class; calling it again replaces the
	 * whole map.
	 */
	public void buildConstructors() {
		this.registry = new HashMap();

		for (Map.Entry entry : (Set<Map.Entry>) this.getTypeIds()
				.entrySet()) {
			Class originalType = (Class) entry.getKey();
			int typeId = ((Integer) entry.getValue())
					.intValue();
			WidgetHolder entity = new WidgetHolder(this);
			entity.first = (LevelScreen) this
					.create(typeId);
			entity.second = entity.first.getViewport();
			this.registry.put(originalType, entity);
		}

	}

	/** Same as getSystem (NetworkAction's name). */
	public RenderStage getStageFor(Class originalType) {
		return getSystem(originalType);
	}

	/**
	 * Returns the stored viewport for a registered class; a class absent from the map throws a
	 * RuntimeException naming the class and this registry's simple name.
	 */
	public RenderStage getSystem(Class originalType) {
		if (this.registry.containsKey(originalType)) {
			return ((WidgetHolder) this.registry
					.get(originalType)).second;
		} else {
			throw new RuntimeException("Must register "
					+ originalType.getName() + " with "
					+ this.getClass().getSimpleName());
		}
	}
}
