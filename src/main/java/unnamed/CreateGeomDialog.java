package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Tool dialog listing the map's images. A sprite (clamped image) is placed as a piece of geometry
 * of its own size; a texture (repeating image), or no image at all, starts drawing a new piece of
 * geometry whose points the user then places.
 */
public class CreateGeomDialog extends ToolDialog
{
    private static final Logger log = Logger.getLogger(CreateGeomDialog.class);
    /** The "no image" entry: geometry drawn with point colors only. */
    static final ImageDesc untexturedMaterial = new ImageDesc("<untextured>", TextureWrap.REPEAT,
            TextureFilter.LINEAR, PixelFormat2.RGBA8);

    final LevelEditor editor;
    private JScrollPane scrollPane;

    public CreateGeomDialog(Frame frame, int mnemonic, int key, LevelEditor editor)
    {
        super(frame, "Create Geometry", false, editor.getCanvas(), mnemonic, key);
        this.editor = editor;
        getContentPane().setLayout(new BorderLayout());
        refresh();
        setSize(260, 480);
        DialogPlacer.place("geometry-creation-dialog", this, new Point(100, 100), getSize(),
                editor.getPreferences());
    }

    /**
     * Rebuilds the buttons from the map's image descriptors, sorted by path, after the untextured
     * entry.
     */
    public void refresh()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(createButton("Untextured", null, untexturedMaterial));
        ResourceManager resources = editor.getSettings();
        if (resources != null)
        {
            try
            {
                List descriptors = new ArrayList(resources.getMetaStage().getDescriptors());
                Collections.sort(descriptors);
                for (Iterator it = descriptors.iterator(); it.hasNext(); )
                {
                    ImageDesc desc = (ImageDesc) it.next();
                    String kind = desc.getWrap() == TextureWrap.REPEAT ? "Texture: " : "Sprite: ";
                    panel.add(createButton(kind + desc.getPath(),
                            resources.getMetaStage().loadThumbnail(desc.getPath()), desc));
                }
            }
            catch (Exception e)
            {
                log.error("Failed to list the map's images", e);
            }
        }
        if (scrollPane != null)
            getContentPane().remove(scrollPane);
        scrollPane = new JScrollPane(panel);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        validate();
        repaint();
    }

    private JButton createButton(String label, BufferedImage thumbnail, ImageDesc desc)
    {
        JButton button = new JButton(new ApplyImageAction(this, label, editor.getCanvas(), desc));
        if (thumbnail != null)
            button.setIcon(new ImageIcon(thumbnail));
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setMaximumSize(new Dimension(Integer.MAX_VALUE, button.getPreferredSize().height));
        return button;
    }

    /**
     * A new piece of geometry showing the whole image: a rectangle of the image's size with its
     * lower left corner at the piece's origin.
     */
    public static StaticGeometry createStaticGeometry(LevelEditor editor, SpriteImage image)
    {
        int width = image.getWidth(), height = image.getHeight();
        List points = new ArrayList();
        points.add(new ColoredPoint(0, 0, ColoredPoint.defaultColor));
        points.add(new ColoredPoint(width, 0, ColoredPoint.defaultColor));
        points.add(new ColoredPoint(width, height, ColoredPoint.defaultColor));
        points.add(new ColoredPoint(0, height, ColoredPoint.defaultColor));
        TypedList poly = new TypedList(points);
        poly.setSettings(new DrawableTransform(image));
        TileMapRenderer geometry = new TileMapRenderer();
        geometry.loadModel(poly);
        return new StaticGeometry(editor, geometry);
    }
}
