package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains details regarding a single unlockable item.
 */
public class Unlockable {
  private final UnlockCategory type;
  private final String name;
  private final String description;
  private final String imagePath;
  private final String scaledImagePath;
  private final int level;
  private final List requirements;
  
  /**
   * Constructor.
   */
  public Unlockable(UnlockCategory type, String name,
      String description, int level, List requirements) {
    super();
    this.type = type;
    this.name = name;
    this.description = description;
    this.level = level;
    // The requirements are copied, so later changes to the caller's list are not seen.
    // getRequirements returns this copy itself.
    this.requirements = new ArrayList(requirements);
    // Category label and name are lower-cased, and whitespace becomes "_". The name "Heavy Armor"
    // yields "heavy_armor.png".
    imagePath = "images/experience_system/unlockable/" + 
        type.getLabel().toLowerCase().replaceAll("\\s", "_") + "/" + 
        name.toLowerCase().replaceAll("\\s", "_") + ".png";
    // Same path as imagePath, under the scale44 folder.
    scaledImagePath = "images/experience_system/unlockable/scale44/" + 
        type.getLabel().toLowerCase().replaceAll("\\s", "_") + "/" + 
        name.toLowerCase().replaceAll("\\s", "_") + ".png";
  }

  /**
   * @return The category of this unlockable.
   */
  public UnlockCategory getType() {
    return type;
  }
  
  /**
   * @return The name of this unlockable.
   */
  public String getName() {
    return name;
  }

  /**
   * @return The description of this unlockable.
   */
  public String getDescription() {
    return description;
  }

  /**
   * @return The image path for an unlockable matching this name/type.
   */
  protected String getImagePath() {
    return imagePath;
  }

  /**
   * @return The image path for the scale 44 version of this
   * unlockable's image.
   */
  protected String getScaledImagePath() {
    return scaledImagePath;
  }
  
  /**
   * @return The level of this unlockable.
   */
  public int getLevel() {
    return level;
  }
  
  /**
   * @return The requirements of this unlockable.
   */
  public List getRequirements() {
    return requirements;
  }
  
  @Override
  public String toString() {
    return "unlockable[\"" + name + "\", " + getLevel() + ", " +
        getRequirements() + "]";
  }
  
  @Override
  public int hashCode() {
    // The hash uses only the name, so unlockables with the same name share a hash.
    return name.hashCode();
  }
}
