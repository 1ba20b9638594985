/*
 * Builds and lays out a bug report form in a FocusableWindow. The form has a report type list, a
 * title field and a description field, each with a label, plus screenshot, submit and cancel
 * buttons. The constructor builds the widgets, then attaches hints and listeners to them, then
 * sizes the window; the later steps dereference fields that buildLayout assigns. Every resize goes
 * through resize, which sizes the window and panel and then recomputes each widget's position in
 * layoutComponents. reset clears the form for reuse, and validate enables submit only when both
 * text fields hold text.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * UI for sending a bug report.
 */
public class BugReportWindow {
   static final Logger log = Logger.getLogger(BugReportWindow.class);
   FocusableWindow window;
   VaporClient controller;
   
   // VIEWS
   private WidgetContainer formPanel;
   private TextLabel typeLabel;
   /**
    * Selects a {@link ReportType} for the bug report.
    */
   ListView typeSelector;
   private TextLabel titleLabel;
   private WidgetContainer titleField;
   /**
    * Field for entering a short title for your bug report.
    */
   EditableTextField titleInput;
   private TextLabel descriptionLabel;
   private WidgetContainer descriptionField;
   /**
    * Field for entering a description of the issue you are having.
    */
   EditableTextField descriptionInput;
   /**
    * Adds a screenshot to the bug report.
    */
   private TextField screenshotButton;
   /**
    * Text shown beside the screenshot button.
    */
   TextLabel screenshotLabel;
   /**
    * Sends the report. Disabled until the form is valid.
    */
   TextField submitButton;
   private TextField cancelButton;
   private List<TextLabel> labels = new ArrayList<TextLabel>();
   private List<UiComponent> fields = new ArrayList<UiComponent>();
   protected ExposedByteStream pendingDialog;
   
   /**
    * The order matters: setHints and bindListeners call methods on widgets that only exist after
    * buildLayout, and resize needs formPanel.
    */
   public BugReportWindow(VaporClient controller) {
      this.controller = controller;
      buildLayout();
      setHints();
      bindListeners();
      resize(512, 128);
   }
   private void bindListeners() {
      cancelButton.setListener(new ToggleButtonListener2(this));
      submitButton.setListener(new BugReportListener(this));
      screenshotButton.setListener(new ScreenshotButtonListener(this));
      descriptionInput.setListener(new DescriptionChangeListener(this));
      titleInput.setListener(new KeyTypedListener2(this));
   }
   /**
    * Checks if the form is valid and sets the submit button enabled state accordingly.
    */
   protected void validate() {
      StringBuilder errors = new StringBuilder();
      boolean titleValid = false;
      boolean descriptionValid = false;
      
      if (titleInput.getText().length() >= 1) {
         titleValid = true;
      } else {
         errors.append(titleLabel.getText() + " cannot be left blank.");
      }
      if (descriptionInput.getText().length() >= 1) {
         descriptionValid = true;
         errors.append(descriptionLabel.getText() + " cannot be left blank.");
      }
      
      submitButton.setEnabled(titleValid && descriptionValid);
   }
   /**
    * Clears the state of the form.
    */
   protected void reset() {
      // Selects the first ReportType constant, so the type list never stays empty after a reset.
      typeSelector.setSelectedObject(ReportType.values()[0]);
      titleInput.setText("");
      descriptionInput.setText("");
      this.pendingDialog = null;
      // The label was hidden in buildLayout, and clearing its text does not change its visibility.
      screenshotLabel.setText("");
   }
   private void setHints() {
      typeSelector.setHint("What kind of problem are you having?", typeSelector, UiEvent.MOUSE_OVER);
      titleInput.setHint("Title of your bug report.", titleField, UiEvent.MOUSE_OVER);
      descriptionInput.setHint("A detailed description of the problem you are having.",
            descriptionField, UiEvent.MOUSE_OVER);
      screenshotButton.setHint("Take a screenshot and send it as part of the bug report.",
            screenshotButton, UiEvent.MOUSE_OVER);
   }
   /**
    * Labels and fields go into the labels and fields lists here, and layoutComponents later sizes
    * every entry in those lists; a new row must be added to both lists to be aligned.
    */
   private void buildLayout() {
      window = new FocusableWindow(null, "Bug Reporter");
      
      formPanel = window.createRect(0, 0);
      formPanel.add(Layout.headerSize(), new GridConstraints(0, 0, 0));
      formPanel.add(Layout.fullRowSize(), new GridConstraints(1, 1, 3));
      
      // typeSelector
      typeLabel = formPanel.addLabeled("Report Type:", Layout.labelWidth(), Layout.labelHeight(), 0, 0);
      labels.add(typeLabel);
      
      typeSelector = new ListView(ReportType.values());
      formPanel.addChild(typeSelector);
      fields.add(typeSelector);
      
      // title
      titleLabel = formPanel.addLabeled("Title:", Layout.labelWidth(), Layout.labelHeight(), 0, 0);
      labels.add(titleLabel);
      
      titleInput = new EditableTextField("", Layout.getRenderer());
      titleField = new GatedComponent(titleInput);
      titleField.setSize(Layout.fieldWidth(), Layout.fieldHeight());
      formPanel.addChild(titleField);
      fields.add(titleField);
      
      // description
      descriptionLabel = formPanel.addLabeled("Description:", Layout.labelWidth(), Layout.labelHeight(), 0, 0);
      labels.add(descriptionLabel);
      
      descriptionInput = new EditableTextField("", Layout.getRenderer());
      descriptionField = new GatedComponent(descriptionInput);
      formPanel.addChild(descriptionField);
      descriptionField.setSize(Layout.fieldWidth(), Layout.fieldHeight());
      fields.add(descriptionField);
      
      // screenshot button
      screenshotButton = formPanel.addButton("Take screenshot", 0, 0);
      screenshotLabel = formPanel.addLabeled("", Layout.labelWidth(), Layout.labelHeight(), 0, 0);
      screenshotLabel.setVisible(false);
      
      // submit report
      submitButton = formPanel.addButton("Submit", 0, 0);
      submitButton.setKeyHandling(true);
      // Submit starts disabled, and only validate turns it on.
      submitButton.setEnabled(false);
      
      // abort
      cancelButton = formPanel.addButton("Cancel", 0, 0);
      cancelButton.setAcceptingInput(true);
   }
   public Dimension getMinimumSize() {
      return window.getPreferredSize();
   }
   public Dimension getPreferredSize() {
      return window.getSize();
   }
   /**
    * Shows or hides the bug reporter UI.
    */
   public void setVisible(boolean visible) {
      window.setVisible(visible);
   }
   public void setSize(int width, int height) {
      resize(width, height);
   }
   public void setLocation(int x, int y) {
      window.setLocation(x, y);
   }
   public final void setSize(Dimension size) {
      resize(size.width, size.height);
   }
   /**
    * Sizes the window, fits the form panel to the window's client area, then re-lays out all
    * widgets, so every size change keeps the layout in step.
    */
   public void resize(int width, int height) {
      window.setSize(width, height);
      formPanel.applySize(window.getClientSize());
      layoutComponents();
   }
   private void layoutComponents() {
      Dimension size = formPanel.getSize();
      
      // labels
      int labelWidth = 0;
      // Each label is shrunk to zero and then grown to its preferred size, and the widest becomes
      // the label column width, e.g. labels of 80, 40 and 100 pixels give 100.
      for (int i = 0; i < labels.size(); i++) {
         TextLabel label = labels.get(i);
         label.setSize(0, 0);
         
         Dimension s = label.getPreferredSize();
         label.applySize(s);
         if (s.width > labelWidth) {
            labelWidth = s.width;
         }
      }
      
      // fields
      int fieldWidth = size.width - labelWidth - Layout.spacing();
      for (int i = 0; i < fields.size(); i++) {
         UiComponent c = fields.get(i);
         c.setSize(fieldWidth, c.getPreferredSize().height);
      }
      
      // buttons: cancel at the right edge, submit to its left
      int y = 0;
      // Cancel is placed flush with the panel's right edge at y 0.
      int x = size.width - this.cancelButton.getWidth();
            
      this.cancelButton.setLocation(x, y);
      // Submit sits one spacing plus its own width to the left of cancel.
      x = x - (Layout.spacing() + submitButton.getWidth());
      this.submitButton.setLocation(x, y);
      
      // screenshot      
      x = labelWidth + Layout.spacing();
      y += submitButton.getHeight() + Layout.spacing();
      this.screenshotButton.setLocation(x, y);
      x += screenshotButton.getWidth() + Layout.spacing();
      screenshotLabel.setLocation(x, y);
      
      // description
      x = labelWidth - this.descriptionLabel.getWidth();
      y += this.screenshotButton.getHeight() + Layout.spacing();
      this.descriptionLabel.setLocation(x, y);
      x = this.descriptionLabel.getLocation().x + descriptionLabel.getWidth() + Layout.spacing(); 
      this.descriptionField.setLocation(x, y);
      // The inner text field is sized to its GatedComponent wrapper, so it must follow the
      // wrapper's setSize from the field loop.
      descriptionInput.applySize(descriptionField.getSize());
      
      x = labelWidth - this.titleLabel.getWidth();
      // Rows go in a fixed order: buttons, screenshot, description, title, type; each row moves y
      // by the previous row's height plus spacing.
      y = y + descriptionInput.getHeight() + Layout.spacing();
      this.titleLabel.setLocation(x, y);
      x = this.titleLabel.getLocation().x + this.titleLabel.getWidth() + Layout.spacing();
      this.titleField.setLocation(x, y);
      titleInput.applySize(titleField.getSize());
      
      x = labelWidth + Layout.spacing();
      y += titleInput.getHeight() + Layout.spacing();
      this.typeSelector.setLocation(x, y);      
      
      // type label vertically centred on the selector
      x = labelWidth - this.typeLabel.getWidth();
      // Centers the type label on the selector, e.g. a 30-pixel selector at y 200 and a 14-pixel
      // label put the label at y 208.
      y = (typeSelector.getHeight() - typeLabel.getHeight()) / 2 + typeSelector.getLocation().y;
      this.typeLabel.setLocation(x, y);
   }
   public boolean isVisible() {
      return window.requestFocus();
   }
}
