/*
 * Modal dialog for editing a 2D transform: sliders for X and Y translation, rotation and scale,
 * two flip checkboxes, and Apply and Cancel buttons. applySettings pushes a TransformState into
 * every control, then calls the onApplied hook, which does nothing here. Showing the dialog first
 * resets it to a default state. Every control is also registered in focusableComponents, whose
 * entries form one cycle: focus moves through them in list order and wraps from last to first.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TransformDialog extends TrackedDialog
{
    private SliderField rotateSlider;
    private SliderField scaleSlider;
    private JCheckBox flipXBox;
    private JCheckBox flipYBox;
    SliderField translateXSlider;
    SliderField translateYSlider;
    TransformState settings;
    /**
     * Focus order ends up as translate X, translate Y, rotate, scale, flip X, flip Y, Apply,
     * Cancel. The buttons come last because createButtonBar runs after the sliders are added.
     */
    private List focusableComponents = new ArrayList();
    /**
     * One listener instance shared by both flip checkboxes.
     */
    KeyListener keyListener = new EnterKeyListener3(this);

    public TransformDialog(final String title)
    {
        super(JOptionPane.getRootFrame(), title, true);
        this.addWindowListener(new WindowCloseHider(this));

        final JPanel container = new JPanel(new BorderLayout());
        final JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

        rightPanel.add(translateXSlider = createTranslateSlider(true));
        rightPanel.add(translateYSlider = createTranslateSlider(false));
        translateXSlider.getSlider().addKeyListener(new ArrowKeyForwarder2(this));
        translateYSlider.getSlider().addKeyListener(new ArrowKeyForwarder(this));
        rightPanel.add(rotateSlider = createRotateSlider());
        rightPanel.add(scaleSlider = createScaleSlider());
        final JPanel flipBoxes = new JPanel();
        flipBoxes.setLayout(new BoxLayout(flipBoxes, BoxLayout.X_AXIS));
        rightPanel.add(flipBoxes);
        flipBoxes.add(flipXBox = createFlipBox(true));
        flipBoxes.add(flipYBox = createFlipBox(false));

        addFocusable(translateXSlider.getSlider());
        addFocusable(translateYSlider.getSlider());
        addFocusable(rotateSlider.getSlider());
        addFocusable(scaleSlider.getSlider());
        addFocusable(flipXBox);
        addFocusable(flipYBox);

        container.setLayout(new BorderLayout());
        container.add(rightPanel, BorderLayout.CENTER);
        this.add(container, BorderLayout.CENTER);
        this.add(createButtonBar(), BorderLayout.SOUTH);

        this.pack();
        this.setLocationRelativeTo(null);
    }

    public void addFocusable(final JComponent focusable)
    {
        insertFocusable(focusableComponents.size(), focusable);
    }

    public void insertFocusable(final int index, final JComponent focusable)
    {
        // The index must lie in 0..size, as List.add requires; otherwise IndexOutOfBoundsException
        // is thrown.
        focusableComponents.add(index, focusable);

        // Relinks the whole chain starting from the last element, so the last points back to the
        // first. For [A, B, C] the links become C→A, A→B, B→C.
        JComponent lastFocusable = (JComponent) focusableComponents.get(focusableComponents.size() - 1);
        for(Object newObject : focusableComponents)
        {
            JComponent newFocusable = (JComponent) newObject;
            lastFocusable.setNextFocusableComponent(newFocusable);
            lastFocusable = newFocusable;
        }
    }

    public void reset()
    {
        applySettings(new TransformState());
    }

    public final void applySettings(final TransformState settings)
    {
        // Stores the given object itself; getSettings wraps it in a new TransformState on the way
        // out.
        this.settings = settings;
        translateXSlider.setValue(settings.offset.x);
        translateYSlider.setValue(settings.offset.y);
        rotateSlider.setValue(settings.rotation);
        scaleSlider.setValue(settings.scale);
        flipXBox.setSelected(settings.flipX);
        flipYBox.setSelected(settings.flipY);

        onApplied();
    }

    @Override
    public void setVisible(final boolean visible)
    {
        if(visible)
        {
            // Only showing resets the controls; hiding keeps their values.
            reset();
        }

        ((JComponent) focusableComponents.get(0)).requestFocus();
        // Before this, focus is requested on the first registered control on hide as well as on
        // show. That relies on the constructor having registered at least one control.
        super.setVisible(visible);
    }

    public void close()
    {
        // Goes through setVisible, so closing also requests focus on the first control.
        setVisible(false);
    }

    void updatePreview()
    {
        // Changes made while the dialog is hidden do not fire onApplied.
        if(isVisible())
        {
            onApplied();
        }
    }

    /**
     * Empty hook called after applySettings and on preview updates while visible; a subclass can
     * override it to react.
     */
    public void onApplied()
    {

    }

    private JPanel createButtonBar()
    {
        final JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new ApplyTransformListener(this));

        addFocusable(applyButton);

        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new HideWindowListener(this));

        addFocusable(cancelButton);

        final ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.setBorder(Borders.DLU4_BORDER);
        builder.addGlue();

        builder.addGriddedButtons(new JButton[]{applyButton, cancelButton});

        return builder.getPanel();
    }

    private SliderField createRotateSlider()
    {
        final int spacing = 1;
        // 361 labels from -180 to 180 in 1-degree steps; start index 180 selects 0.
        final float[] labels = new float[360 / spacing + 1];
        for(int i = 0; i < labels.length; i++)
        {
            labels[i] = -180 + (i * spacing);
        }

        return new SliderKeyBinding(this, "Rotate", labels, labels.length / 2);
    }

    private SliderField createScaleSlider()
    {
        final float[] labels = new float[100];
        for(int i = 0; i < labels.length; i++)
        {
            // 100 labels from 0.1 to 10.0 in steps of 0.1; start index 99 / 10 = 9 selects 1.0.
            labels[i] = (i + 1) / 10f;
        }
        return new ValueSlider(this, "Scale", labels, (labels.length - 1) / 10);
    }

    private SliderField createTranslateSlider(final boolean horizontal)
    {
        final float[] labels = new float[1001];
        for(int i = 0; i < labels.length; i++)
        {
            // 1001 labels from -500 to 500; start index 500 selects 0.
            labels[i] = i - 500;
        }

        return new KeyedSlider(this, "Translate " + (horizontal ? "X" : "Y"), labels, labels.length / 2, horizontal);
    }

    private JCheckBox createFlipBox(final boolean horizontal)
    {
        final JCheckBox box = new JCheckBox("Flip " + (horizontal ? "X" : "Y"));
        box.addKeyListener(keyListener);
        box.addChangeListener(new CheckBoxListener(this, box, horizontal));

        return box;
    }

    public TransformState getSettings()
    {
        return new TransformState(settings);
    }
}
