/*
 * The eight player inputs: four directions, afterburner, two fire buttons and powerup use.
 */
package unnamed;

public enum ControlKey
{
	LEFT,
	RIGHT,
	UP,
	DOWN,
	AFTERBURNER,
	FIRE_PRIMARY,
	FIRE_SECONDARY,
	USE_POWERUP;
}
