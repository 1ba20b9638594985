/*
 * Builds a component spec for a given game session.
 */
package unnamed;

public interface ComponentFactory {
  ComponentSpec createComponent(AltitudeGame session);
}
