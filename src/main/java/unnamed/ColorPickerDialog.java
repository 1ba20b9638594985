/*
 * Modal dialog pairing a JColorChooser with an alpha slider from 0 to 255. The resulting color
 * takes red, green and blue from the chooser and alpha from the slider. The Ok, Cancel and Reset
 * buttons are wired to listener classes that receive this dialog, and close stores whether the
 * choice was approved before hiding it. getResult returns the combined color only after approval,
 * while getCurrentColor always returns it. Both the chooser and the slider report to stateChanged,
 * which forwards changes only when a listener is set.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Recreates the JColorChooser with an alpha setting.
 */
public class ColorPickerDialog extends TrackedDialog implements ChangeListener
{
    private JSlider alphaSlider;
    JColorChooser colorChooser;
    private javax.swing.event.ChangeListener listener;
    Color color;
    private boolean accepted;

    public ColorPickerDialog(String title, Color initialColor)
    {
        this(title, initialColor, true);
    }

    public ColorPickerDialog(String title, Color initialColor, boolean alphaSupport)
    {
        this.setTitle(title);
        this.setModal(true);
        listener = null;
        this.colorChooser = new JColorChooser(initialColor);
        colorChooser.getSelectionModel().addChangeListener(this);
        JPanel top = new JPanel(new BorderLayout());
        top.add(colorChooser, BorderLayout.CENTER);

        // make the alpha slider; it is only shown when alpha is supported
        this.alphaSlider = new JSlider(JSlider.HORIZONTAL,
                0, 0xFF, initialColor.getAlpha());
        alphaSlider.addChangeListener(this);
        // Major ticks every 0x33 (51) label 0, 51, 102, 153, 204 and 255; minor ticks fall every
        // 0x11 (17).
        alphaSlider.setMajorTickSpacing(0x33);
        alphaSlider.setMinorTickSpacing(0x11);
        alphaSlider.setPaintTicks(true);
        alphaSlider.setPaintLabels(true);
        alphaSlider.setBorder(BorderFactory.createTitledBorder("Alpha"));
        // Without alpha support the slider is only left off the panel. It still holds the initial
        // alpha, which getCurrentColor uses.
        if (alphaSupport) {
            top.add(alphaSlider, BorderLayout.SOUTH);
        }

        // add the chooser and the buttons
        this.getContentPane().add(top, BorderLayout.CENTER);
        this.getContentPane().add(createButtons(), BorderLayout.SOUTH);
        pack();

        // Applied after the layout is built, so the color field, chooser and slider all start from
        // initialColor.
        setColor(initialColor);
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible) {
            // Reset on each showing, so an approval from an earlier showing is not returned after
            // a later cancel.
            accepted = false;
        }
        super.setVisible(visible);
    }

    public void setColor(Color color)
    {
        this.color = color;
        colorChooser.setColor(color);
        // JColorChooser accepts a color regardless of its alpha/opacity value
        alphaSlider.setValue(color.getAlpha());
    }

    private JPanel createButtons()
    {
        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new ForwardingActionListener(this));

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new OwnerActionListener(this));

        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ResetActionListener(this));

        ButtonBarBuilder buttonBldr = new ButtonBarBuilder();
        buttonBldr.setBorder(Borders.DLU4_BORDER);
        buttonBldr.addGlue();
        // The glue added first pushes the buttons to the right, in Ok, Cancel, Reset order.
        buttonBldr.addGriddedButtons( new JButton[] { okButton, cancelButton, resetButton });
        return buttonBldr.getPanel();
    }

    void close(boolean approved)
    {
        // Stored before hiding; setVisible(false) leaves it unchanged, because only showing resets
        // it.
        this.accepted = approved;
        this.setVisible(false);
    }

    public void stateChanged(ChangeEvent e)
    {
        // only forward if a listener is present
        if (listener != null) {
            // Writes getResult back into the chooser before notifying, with this dialog as the
            // event source.
            colorChooser.setColor(getResult());
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Only returns a non-null value if approved
     */
    public Color getResult()
    {
        if (accepted) {
            return getCurrentColor();
        }
        return null;
    }

    public Color getCurrentColor()
    {
        Color col = colorChooser.getColor();
        // For example, chooser red 255, green 0, blue 0 with the slider at 128 gives a
        // half-transparent red.
        return new Color(col.getRed(), col.getGreen(), col.getBlue(), alphaSlider.getValue());
    }
}
