/*
 * Forwards each key event, mouse event and frame render to whichever stage the game reports as
 * active at the moment of the call, so the target follows stage switches.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.lwjgl.LWJGLException;

/**
 * Input listener for the game.
 */
class GameInputAdapter extends EditorCanvas {

    final ClockSync game;

    GameInputAdapter(ClockSync pGame) throws LWJGLException {
        super();
        game = pGame;
    }

    @Override
    public void handleKey(KeyEvent aKeyEvent) {
        game.getActiveStage().handleKey(aKeyEvent);
    }

    @Override
    public void handleMouse(MouseEvent e, Point p) {
        game.getActiveStage().handleMouse(e, p);
    }

    @Override
    public void renderFrame(float delta) {
        game.getActiveStage().renderFrame(delta);
    }
}
