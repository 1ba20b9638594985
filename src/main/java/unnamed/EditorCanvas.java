package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

/**
 * The editor's OpenGL view. It shows document space with y growing upward, centred on a scroll
 * point and scaled by a zoom factor. Tasks given to dispatch run on the paint thread with the GL
 * context current, before the frame is drawn. Input events are handed to handleKey and
 * handleMouse with the mouse position converted to document space; each frame is drawn by
 * renderFrame.
 */
public abstract class EditorCanvas extends AWTGLCanvas
        implements KeyListener, MouseMotionListener, MouseWheelListener
{
    private static final Logger log = Logger.getLogger(EditorCanvas.class);
    /** Each zoom step scales by the square root of two; level 0 is 1:1. */
    private static final int MIN_ZOOM_LEVEL = -12, MAX_ZOOM_LEVEL = 12;

    private final List tasks = new ArrayList();
    private int zoomLevel;
    private float centerX, centerY;
    private Color background = Color.BLACK;
    private boolean glReady;
    private boolean painting;
    private long lastFrame;
    private int fps = 30;
    private static EditorCanvas current;

    public EditorCanvas() throws LWJGLException
    {
        super();
        setFocusable(true);
        addMouseListener(new ForwardingMouseListener(this));
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addKeyListener(this);
        addComponentListener(new ResizeListener(this));
        current = this;
    }

    /** Called for every key event (pressed, released and typed). */
    public abstract void handleKey(KeyEvent e);

    /** Called for every mouse event; the point is in document space. */
    public abstract void handleMouse(MouseEvent e, Point p);

    /** Draws one frame in document space; delta is the time since the last frame in seconds. */
    public abstract void renderFrame(float delta);

    /**
     * Starts the daemon thread that repaints the canvas getFps() times a second.
     */
    public void startRepaintLoop()
    {
        ThreadUtil.startDaemon(new RepaintLoop(this));
    }

    public int getFps()
    {
        return fps;
    }

    public void setFps(int fps)
    {
        this.fps = fps;
    }

    /**
     * Queues a task. Tasks run one after another on the Swing event thread, with the GL context
     * made current first, and never inside a paint: a task may open a modal dialog, and a paint
     * holds the AWT lock the dialog needs. Tasks queued before the first frame wait for it.
     */
    public void dispatch(Runnable task)
    {
        synchronized (tasks)
        {
            tasks.add(task);
        }
        EventQueue.invokeLater(new TaskPump(this));
    }

    final void runTasks()
    {
        if (!glReady)
            return;
        while (true)
        {
            Runnable task;
            synchronized (tasks)
            {
                if (tasks.isEmpty())
                    break;
                task = (Runnable) tasks.remove(0);
            }
            restoreContext();
            try
            {
                task.run();
            }
            catch (Throwable t)
            {
                log.error(t, t);
            }
        }
        repaint();
    }

    /**
     * Makes the canvas's GL context current on this thread. A paint releases it when done, so code
     * outside a paint calls this before touching GL, for example after a modal dialog closed.
     */
    public void restoreContext()
    {
        try
        {
            makeCurrent();
        }
        catch (Exception e)
        {
            log.debug("GL context not available: " + e);
        }
    }

    /**
     * Makes the context of the most recently created canvas current, if there is one.
     */
    public static void restoreCurrent()
    {
        if (current != null)
            current.restoreContext();
    }

    public void onResize()
    {
        repaint();
    }

    //////////////////
    // view mapping //
    //////////////////

    public float getZoom()
    {
        return (float) Math.pow(2.0, zoomLevel / 2.0);
    }

    public float getScale()
    {
        return getZoom();
    }

    public float getZoomLevel()
    {
        return getZoom();
    }

    /**
     * Positive steps zoom in, negative steps zoom out; the centre stays where it is.
     */
    public void zoomBy(int steps)
    {
        zoomLevel = MathUtil.clamp(zoomLevel + steps, MIN_ZOOM_LEVEL, MAX_ZOOM_LEVEL);
        repaint();
    }

    /** Back to 1:1 zoom, centred on the document origin. */
    public void resetView()
    {
        zoomLevel = 0;
        centerOn(0, 0);
    }

    public void centerOn(int x, int y)
    {
        centerX = x;
        centerY = y;
        repaint();
    }

    public void scrollTo(int x, int y)
    {
        centerOn(x, y);
    }

    /** Moves the view centre by the given document distance. */
    public void pan(int dx, int dy)
    {
        centerX += dx;
        centerY += dy;
        repaint();
    }

    /** The visible part of document space. */
    public Rect getViewport()
    {
        float halfWidth = getWidth() / 2f / getZoom();
        float halfHeight = getHeight() / 2f / getZoom();
        return new Rect((int) Math.floor(centerX - halfWidth), (int) Math.floor(centerY - halfHeight),
                (int) Math.ceil(centerX + halfWidth), (int) Math.ceil(centerY + halfHeight));
    }

    /** Converts a point on the canvas (pixels, y down) to document space. */
    public Point toWorld(Point p)
    {
        float zoom = getZoom();
        return new Point(Math.round(centerX + (p.x - getWidth() / 2f) / zoom),
                Math.round(centerY - (p.y - getHeight() / 2f) / zoom));
    }

    /** Converts a document point to a point on the screen, for placing windows next to it. */
    public Point toScreen(Point p)
    {
        float zoom = getZoom();
        Point result = new Point(Math.round(getWidth() / 2f + (p.x - centerX) * zoom),
                Math.round(getHeight() / 2f - (p.y - centerY) * zoom));
        if (isShowing())
        {
            Point origin = getLocationOnScreen();
            result.translate(origin.x, origin.y);
        }
        return result;
    }

    public void setBackground(Color color)
    {
        background = color;
        super.setBackground(color);
    }

    ////////////////
    // GL drawing //
    ////////////////

    private void applyDocumentProjection()
    {
        float halfWidth = getWidth() / 2f / getZoom();
        float halfHeight = getHeight() / 2f / getZoom();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GLU.gluOrtho2D(centerX - halfWidth, centerX + halfWidth, centerY - halfHeight, centerY + halfHeight);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
    }

    /**
     * Switches to canvas pixels with the origin at the bottom left, for text and overlays. Must be
     * paired with endOverlay.
     */
    public void beginOverlay()
    {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GLU.gluOrtho2D(0, getWidth(), 0, getHeight());
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
    }

    public void endOverlay()
    {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopMatrix();
    }

    public void begin()
    {
        beginOverlay();
    }

    public void end()
    {
        endOverlay();
    }

    /**
     * Called by AWTGLCanvas before the first paintGL, with the new context current.
     */
    protected void initGL()
    {
        GlRenderer.init();
        glReady = true;
        lastFrame = System.nanoTime();
        // Tasks queued before the context existed can run now.
        EventQueue.invokeLater(new TaskPump(this));
    }

    /**
     * A paint requested while a frame is still being drawn is skipped.
     */
    protected void paintGL()
    {
        if (painting)
            return;
        painting = true;
        try
        {
            long now = System.nanoTime();
            float delta = (now - lastFrame) / 1.0e9f;
            lastFrame = now;
            GL11.glViewport(0, 0, getWidth(), getHeight());
            GL11.glClearColor(background.getRed() / 255f, background.getGreen() / 255f,
                    background.getBlue() / 255f, 1);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            applyDocumentProjection();
            GL11.glEnable(GL11.GL_BLEND);
            GlRenderer.enableAlphaBlend();
            renderFrame(delta);
            swapBuffers();
        }
        catch (Throwable t)
        {
            log.error(t, t);
        }
        finally
        {
            painting = false;
        }
    }

    ///////////
    // input //
    ///////////

    /**
     * A press also takes the keyboard focus. Input handling may load textures, so the GL context
     * is made current first, as for tasks.
     */
    public void handleMouse(MouseEvent e)
    {
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
            requestFocus();
        if (glReady)
            restoreContext();
        handleMouse(e, toWorld(e.getPoint()));
        repaint();
    }

    public void mouseDragged(MouseEvent e)
    {
        handleMouse(e);
    }

    public void mouseMoved(MouseEvent e)
    {
        handleMouse(e);
    }

    public void mouseWheelMoved(MouseWheelEvent e)
    {
        handleMouse(e);
    }

    public void keyPressed(KeyEvent e)
    {
        if (glReady)
            restoreContext();
        handleKey(e);
        repaint();
    }

    public void keyReleased(KeyEvent e)
    {
        handleKey(e);
        repaint();
    }

    public void keyTyped(KeyEvent e)
    {
        handleKey(e);
    }
}
