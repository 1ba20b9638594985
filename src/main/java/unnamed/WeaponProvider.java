package unnamed;

/**
 * Supplies a weapon's spec and builds its model for a given layer.
 */
public interface WeaponProvider {

	WeaponSpec getSpec();

	WeaponModel createModel(ArchiveEntry model, int layer);

}
