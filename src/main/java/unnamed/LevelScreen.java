/*
 * A packet-handling screen with a viewport, entered and exited with the game.
 */
package unnamed;

public interface LevelScreen extends PacketHandler2
{
	RenderStage getViewport();

	void enter(AltitudeGame game);

	void exit(AltitudeGame game);
}
