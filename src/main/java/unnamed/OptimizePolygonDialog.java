package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;

/**
 * Dialog to optimize a polygon.
 *
 */
public class OptimizePolygonDialog extends TrackedDialog {
    //------------------------------------------------------------
    // Member Data
    //------------------------------------------------------------

    /** The content panel. */
    private JPanel contentPanel;
    
    /** The tolerance slider control. */
    private JSlider toleranceSlider;
    
    /** The text area for the optimization results. */
    private JTextArea resultArea;
    
    /** The polygon being modified by this dialog. */
    private PolyTool polygonSource;

    /** The last tolerance used. */
    private float tolerance;
    
    /** The optimized points from the polygon source. */
    private Vector22[] optimizedPoints;
    
    /** The result of decomposing the optimized points list. */
    private List components;
    
    /** True if the optimization will produce a valid polygon. */
    private boolean valid;

    //------------------------------------------------------------
    // Object Lifecycle
    //------------------------------------------------------------

    /**
     * Creates a new optimize polygon dialog.
     *
     * @param   polygonSource   the source of the polygon to be
     *              optimized; its points will be replaced when the
     *              optimization is executed.
     */
    public OptimizePolygonDialog(PolyTool polygonSource) {
        // The true argument makes the dialog modal. Its owner is the shared root frame from
        // JOptionPane.
        super(JOptionPane.getRootFrame(), "Optimize Polygon", true);
        this.polygonSource = polygonSource;
        this.setLocationRelativeTo(null);

        this.contentPanel = new JPanel();
        // createSlider also sets this.tolerance to the value for the slider's starting position.
        // setVisible(true) later optimizes with that value.
        this.toleranceSlider = this.createSlider();
        JPanel buttonBar = this.createButtonBar();

        this.resultArea = new JTextArea(3, 10);

        this.contentPanel.setLayout(new BorderLayout());
        this.contentPanel.add(this.toleranceSlider, BorderLayout.CENTER);
        
        this.addWindowListener(new OptimizeDialogWindowListener(this));

        this.add(this.resultArea, BorderLayout.NORTH);
        this.add(this.contentPanel, BorderLayout.CENTER);
        this.add(buttonBar, BorderLayout.SOUTH);
        
        this.pack();
    }
    
    //------------------------------------------------------------
    // Object Services
    //------------------------------------------------------------

    /**
     * Responds to a change in the optimization tolerance by optimizing
     * the polygon source at the specified tolerance and updating the
     * results.
     *
     * @param   tolerance       the tolerance to optimize at.
     */
    public void updateTolerance(float tolerance) {
        // Always starts from the model's current points, so results never build on an earlier
        // simplification. The valid flag is true only when the simplified points pass the check
        // and decomposition does not throw.
        this.tolerance = tolerance;
        Vector22[] polygonPoints = this.polygonSource.getModel().getPoints();
        this.optimizedPoints = PolygonSimplifier.preparePoints(polygonPoints);
        this.optimizedPoints = PolygonSimplifier.simplify(tolerance,
                this.optimizedPoints);
        this.valid = PolygonSimplifier.isValidPolygon(this.optimizedPoints);
        try {
            this.components = ConvexDecomposer.decompose(optimizedPoints);
        }
        catch (Exception e) {
          // If decomposition throws, components keeps its previous value. It is only reported
          // while valid is true.
          this.valid = false;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Tolerance: " + tolerance + "\n");
        // Shows the point count before and after simplifying, e.g. "Points: 40 -> 12".
        sb.append("Points: " + polygonPoints.length + " -> " +
                this.optimizedPoints.length + "\n");
        if (this.valid) {
            sb.append("Components: " + this.components.size());
        }
        else {
            sb.append("Invalid Polygon!");
        }
        this.resultArea.setText(sb.toString());
    }
    
    /**
     * @return          the optimized points for the polygon.
     */
    public Vector22[] getOptimizedPoints() {
        return this.optimizedPoints;
    }
    
    /**
     * @return          the decomposed polygon components for the polygon.
     */
    public List getPolygonComponents() {
        return this.components;
    }
    
    /**
     * @return          true if the polygon is valid, false if not.
     */
    public boolean isPolygonValid() {
        return this.valid;
    }
    
    //------------------------------------------------------------
    // Property Accessors
    //------------------------------------------------------------

    /**
     * {@inheritDoc}
     *
     * @param   visible     true to make the dialog visible.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Re-optimizes on every show with the last tolerance, so the result matches the
            // model's points as they are now.
            this.updateTolerance(this.tolerance);
        }
        this.toleranceSlider.requestFocus();
        super.setVisible(visible);
    }
    
    //------------------------------------------------------------
    // Internal Services
    //------------------------------------------------------------
    
    /**
     * Applies the current optimization result to the polygon being
     * edited.
     *
     * @return      true if the result has been applied, false if not.
     */
    private boolean applyResult() {
        // the result is applied only when it passed the validity check
        if (this.valid) {
            this.polygonSource.getModel().setPoints(this.optimizedPoints);
            return true;
        }
        Dialogs.showError(this,
                "Invalid Optimized Polygon",
                "The selected optimization cannot be performed; " +
                "resulting polygon is self-intersecting.");
        return false;
    }
    
    /**
     * Applies changes then closes the dialog.
     */
    final void applyAndClose() {
        // The dialog hides only when applyResult returns true.
        if (this.applyResult()) {
            this.setVisible(false);
        }
    }
    
    /**
     * Creates and returns the panel containing the dialog's buttons.
     *
     * @return      the panel with the dialog's buttons on it.
     */
    private JPanel createButtonBar() {
        JButton okButton = new JButton("Apply");
        okButton.addActionListener(new ApplyButtonListener(this));
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelButtonListener(this));

        // build command button panel
        ButtonBarBuilder bbb = new ButtonBarBuilder();
        bbb.setBorder(Borders.DLU4_BORDER);
        bbb.addGlue();
        bbb.addGriddedButtons(new JButton[] {okButton, cancelButton});
        return bbb.getPanel();
    }

    /**
     * Converts the given slider value into a corresponding tolerance value.
     *
     * @param   sliderValue the value of the slider control.
     *
     * @return  the equivalent tolerance value for the slider.
     */
    float toleranceForSlider(int sliderValue) {
        // Four linear segments, so early slider steps change the tolerance finely and later ones
        // coarsely. Steps 0-6 add 0.5 each, steps 6-13 add 1, steps 13-21 add 5, and steps 21-71
        // add 25. For example, 1 gives 0.5, 10 gives 3+4 = 7, and 30 gives 3+7+40+225 = 275.
        // Negative input clamps each segment to zero.
        float t = 0.0f;

        // piecewise linear steps to get logarithmic-like response
        int value = sliderValue;
        t += MathUtil.clamp(value, 0.0f, 6.0f) * 0.5f;
        value -= 6;
        t += MathUtil.clamp(value, 0.0f, 7.0f) * 1;
        value -= 7;
        t += MathUtil.clamp(value, 0.0f, 8.0f) *  5;
        value -= 8;
        t += MathUtil.clamp(value, 0.0f, 50.0f) * 25;
        
        return t;
    }

    /**
     * Constructs and returns the tolerance slider control.
     *
     * @return      the tolerance slider control.
     */    
    private JSlider createSlider() {
        // A start value of 1 gives an initial tolerance of 0.5. The range 0-30 with snapping to
        // ticks of spacing 1 keeps the values integral and reaches at most 275.
        int sliderValue = 1;
        this.tolerance = this.toleranceForSlider(sliderValue);
        JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 30, sliderValue);
        slider.setMinorTickSpacing(1);
        slider.setMajorTickSpacing(5);
        slider.setPaintLabels(false);
        slider.setPaintTicks(true);
        slider.setSnapToTicks(true);
        slider.setPaintTrack(true);
        slider.addChangeListener(new SliderChangeListener2(this, slider));
        slider.addKeyListener(new EnterKeyListener2(this));
        return slider;
    }
}
