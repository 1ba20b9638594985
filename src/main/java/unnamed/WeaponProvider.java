package unnamed;

/**
 * Opens the resource config and the resources it lists.
 */
public interface WeaponProvider {

	OpenableStream open();

	OpenableStream getResource(ArchiveEntry entry, int start);

}
