/*
 * Three turn directions: right, left and straight.
 */
package unnamed;

enum TurnDirection {

	RIGHT,
	LEFT,
	STRAIGHT

}
