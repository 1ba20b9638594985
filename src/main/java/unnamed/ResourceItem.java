package unnamed;

import javax.swing.ImageIcon;

/**
 * Gives the resource chooser a list of ResourceItems to select from
 * Each item has it's own resource and internal path,
 * but each can be added to the box using their toString()
 */
class ResourceItem implements Comparable {
	Object resource;
	private String path;

	// ImageIcon, if applicable
	ImageIcon icon;

	final ResourceChooserDialog owner;
	
	/**
	 * Only ImageDesc resources are accepted; anything else throws IllegalArgumentException, and a
	 * null resource throws NullPointerException.
	 */
	public ResourceItem(ResourceChooserDialog resourceChooserDialog, Object rc) {
		this.owner = resourceChooserDialog;
		resource = rc;
		if (resource instanceof ImageDesc) {
			ImageDesc id = (ImageDesc) rc;
			path = id.getPath();
			// Generate an ImageIcon
			icon = new ImageIcon(owner.resources.getMetaStage()
					.loadThumbnail(path));
		} else {
			throw new IllegalArgumentException("Unknown resource type "+resource.getClass());
		}
	}

	public String getPath() {
		return path;
	}

	public String toString() {
		return getPath();
	}

	public int compareByPath (ResourceItem o) {
		return this.getPath().compareTo(o.getPath());
	}

	/**
	 * Orders items by path. A non-ResourceItem throws ClassCastException.
	 */
	public int compareTo (Object o) {
		return compareByPath((ResourceItem)o);
	}
}
