package unnamed;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.lwjgl.opengl.GL11;

/**
 * Drawing of the poly editor: the polygon with its fill, hull and points, the selection and
 * cursor overlay, and the previews of the optimize and transform dialogs. Everything is drawn in
 * document space.
 */
class PolyRenderer
{
    /**
     * Fill (textured when the poly has an image), hull and points, as the config panel's boxes
     * ask. A self-intersecting polygon is not filled and its crossing edges are drawn in the error
     * color.
     */
    static void drawPolygon(ListUpdateResult result, PolyConfigPanel config, float handleSize, float t)
    {
        Vector22[] points = result.getPoints();
        Color2[] colors = result.getColors();
        if (config.fillHullBox.isSelected() && result.isValid() && points.length >= 3)
        {
            if (result.poly != null && result.poly.getSprite() != null)
                GlRenderer.drawTexturedPolygon(points, colors, result.poly);
            else
                GlRenderer.drawTessellated(points, colors);
        }
        if (config.drawHullBox.isSelected() && points.length >= 2)
        {
            Color2 lines = new Color2(config.linesColor.getColor());
            Color2 error = new Color2(config.errorColor.getColor());
            GlRenderer.begin(GL11.GL_LINES);
            for (int i = 0; i < points.length; i++)
            {
                int next = (i + 1) % points.length;
                boolean bad = result.set.contains(Integer.valueOf(i)) && result.set.contains(Integer.valueOf(next));
                GlRenderer.setColor(bad ? error : lines);
                GlRenderer.vertex(points[i]);
                GlRenderer.vertex(points[next]);
            }
            GlRenderer.end();
        }
        if (config.drawPointsBox.isSelected())
        {
            GL11.glPointSize(handleSize + 2);
            GL11.glEnable(GL11.GL_POINT_SMOOTH);
            GlRenderer.setColor(Color2.BLACK);
            GlRenderer.begin(GL11.GL_POINTS);
            for (int i = 0; i < points.length; i++)
                GlRenderer.vertex(points[i]);
            GlRenderer.end();
            GL11.glPointSize(handleSize);
            GlRenderer.begin(GL11.GL_POINTS);
            for (int i = 0; i < points.length; i++)
            {
                GlRenderer.setColor(colors[i]);
                GlRenderer.vertex(points[i]);
            }
            GlRenderer.end();
            GL11.glDisable(GL11.GL_POINT_SMOOTH);
            GL11.glPointSize(1);
        }
    }

    /**
     * The selected points and their box, the rubber band being dragged, and the point being moved
     * or inserted, which pulses with t.
     */
    static void drawOverlay(ListUpdateResult result, EditTool mode, PolyConfigPanel config,
            EditorCanvas canvas, Font2 font, boolean hasSelection, Set selectedIndices, Rect selectionBox,
            Point anchor, Point cursor, float handleSize, float t)
    {
        Vector22[] points = result.getPoints();
        Color2 selectionColor = new Color2(config.selectionColor.getColor());
        GL11.glEnable(GL11.GL_POINT_SMOOTH);
        if (hasSelection)
        {
            GL11.glPointSize(handleSize + 3);
            GlRenderer.setColor(selectionColor);
            GlRenderer.begin(GL11.GL_POINTS);
            for (Iterator it = selectedIndices.iterator(); it.hasNext(); )
            {
                int i = ((Integer) it.next()).intValue();
                if (i >= 0 && i < points.length)
                    GlRenderer.vertex(points[i]);
            }
            GlRenderer.end();
            GlRenderer.drawRectOutlineOf(selectionBox);
        }
        if ((mode == EditTool.MOVE || mode == EditTool.INSERT) && result.selectedIndex >= 0
                && result.selectedIndex < points.length)
        {
            GL11.glPointSize(handleSize + 2 + 3 * t);
            GlRenderer.setColor(Color2.ORANGE);
            GlRenderer.begin(GL11.GL_POINTS);
            GlRenderer.vertex(points[result.selectedIndex]);
            GlRenderer.end();
        }
        GL11.glDisable(GL11.GL_POINT_SMOOTH);
        GL11.glPointSize(1);
        if (anchor != null)
        {
            GlRenderer.setColor(Color2.YELLOW);
            GL11.glLineStipple(4, (short) 0xAAAA);
            GL11.glEnable(GL11.GL_LINE_STIPPLE);
            GlRenderer.drawRectOutline(anchor.x, anchor.y, cursor.x, cursor.y);
            GL11.glDisable(GL11.GL_LINE_STIPPLE);
        }
    }

    private static void drawOutline(Vector22[] points, Color2 color)
    {
        if (points == null || points.length < 2)
            return;
        GlRenderer.setColor(color);
        GlRenderer.begin(GL11.GL_LINE_LOOP);
        for (int i = 0; i < points.length; i++)
            GlRenderer.vertex(points[i]);
        GlRenderer.end();
    }

    /**
     * The current outline in gray and the optimized one over it: green when valid, red when not.
     * A valid result also shows the convex parts it decomposes into.
     */
    static void drawOptimizePreview(Vector22[] points, OptimizePolygonDialog dialog, boolean dragging,
            boolean gridSnap)
    {
        drawOutline(points, Color2.GRAY);
        boolean valid = dialog.isPolygonValid();
        if (valid && dialog.getPolygonComponents() != null)
        {
            for (Iterator it = dialog.getPolygonComponents().iterator(); it.hasNext(); )
            {
                Object part = it.next();
                if (part instanceof Vector22[])
                    drawOutline((Vector22[]) part, new Color2(0f, 0.6f, 0f, 0.6f));
                else if (part instanceof PolygonHolder)
                    drawOutline(((PolygonHolder) part).getPoints(), new Color2(0f, 0.6f, 0f, 0.6f));
            }
        }
        drawOutline(dialog.getOptimizedPoints(), valid ? Color2.GREEN : Color2.RED);
    }

    /** The current outline in gray and the transformed one in white. */
    static void drawTransformPreview(Vector22[] points, TransformDialog2 dialog)
    {
        drawOutline(points, Color2.GRAY);
        List views = dialog.refresh();
        if (views == null)
            return;
        for (Iterator it = views.iterator(); it.hasNext(); )
            drawOutline(((PolygonHolder) it.next()).getPoints(), Color2.WHITE);
    }
}
