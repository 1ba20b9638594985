package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.decorator.Highlighter;

/** Table for editing a list of image descriptor rows. */
public class ImageDescriptorTable extends ColumnAwareTable {
  private static final Logger log = Logger.getLogger(ImageDescriptorTable.class);

  private ColumnDefinition thumbColumn = new ThumbColumn(this, "Thumb", false, 68);
  ColumnDefinition pathColumn = new NamedListModel(this, "Path", false);
  private ColumnDefinition formatColumn = new ComboColumn(this, "Format", true, 80);
  private ColumnDefinition filterColumn = new LinearFilterColumn(this, "Filter", true, 30, 60);

  /**
   * This list sets the column order: thumb, format, filter, then path.
   */
  List columns = Arrays.asList(thumbColumn, formatColumn, filterColumn, pathColumn);

  ResourceManager repository;

  private List initialItems;
  private Highlighter rowHighlighter = new MatchRowHighlighter(this);

  final boolean matchesFilter() {
    // True while the rows equal the list loaded at construction.
    return ObjectUtils.equal(initialItems, getItems());
  }

  final void saveChanges() {
    try {
      repository.getMetaStage().setDescriptors(getItems());
    } catch (Exception e1) {
      log.error(e1, e1);
    }
  }

  public ImageDescriptorTable(ResourceManager repository) {
    this.repository = repository;
    // initialItems is the baseline for matchesFilter and selectNewDescriptors.
    initialItems = repository.getMetaStage().getDescriptors();

    List list = repository.getMetaStage().getDescriptors();
    setColumnData(columns, list);
    // With a row margin of 1, rows are 69 pixels high.
    setRowHeight(64 + getRowMargin() + 4);
    setSortable(true);
    setHighlighters(rowHighlighter);
  }

  /**
   * Checks whether a descriptor's wrap mode and format suit its image. Rejects:
   *
   * <ul>
   *   <li>repeat wrap on images larger than the screen or not power-of-two sized
   *   <li>alpha images with a format without alpha
   *   <li>color images with the ALPHA8 format
   * </ul>
   */
  boolean passesFilter(ImageDesc descriptor) {
    ImageInfo imageInfo = repository.getMetaStage().getMeta(descriptor.getPath());

    // Example: a 1024x512 image on an 800x600 screen is too large, so REPEAT is rejected. 256x256
    // passes the size check, and 300x256 fails it by not being a power of two.
    boolean tooLarge = imageInfo.getWidth() > DisplayConfig.screenSize.width || imageInfo.getHeight() > DisplayConfig.screenSize.height;
    if (tooLarge || !MathUtil.isPowerOfTwo(imageInfo.getWidth()) || !MathUtil.isPowerOfTwo(imageInfo.getHeight())) {
      // Don't allow repeat wrap on larger-than-screen images or non-power-of-two size images.
      if (descriptor.getWrap().equals(TextureWrap.REPEAT)) {
        return false;
      }
    }

    if (imageInfo.hasAlpha() && !descriptor.getFormat().supportsAlpha) {
      // Don't allow color::alpha mapping to insufficient format.
      return false;
    }
    if (imageInfo.hasColor() && descriptor.getFormat().equals(PixelFormat2.ALPHA8)) {
      // Don't allow color::grayscale mapping to insufficient format.
      return false;
    }

    return true;
  }

  public List selectNewDescriptors(Owner owner) {
    // Show dialog.
    createFilterDialog(owner).setVisible(true);

    // Get new items.
    List newItems = repository.getMetaStage().getDescriptors();
    // Whatever equals an initial descriptor is removed, leaving only the ones added in the dialog.
    newItems.removeAll(initialItems);
    return newItems;
  }

  private JDialog createFilterDialog(Owner owner) {
    // Create controls.
    FilterDialog2 dialog = new FilterDialog2(this);
    JLabel filterLabel = new JLabel("Path filter:");
    FilterField filterText = new FilterField(this, 20);

    JButton applyButton = new JButton("Save");
    applyButton.addActionListener(new ResetActionListener(this, dialog));
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionRunnerListener(this, dialog));

    // Build toolbar.
    ButtonBarBuilder toolbarBuilder = new ButtonBarBuilder();
    toolbarBuilder.setBorder(Borders.DLU4_BORDER);
    toolbarBuilder.addGlue();
    toolbarBuilder.addGriddedButtons(new JButton[] {applyButton, cancelButton});

    // Build form.
    JPanel filterPanel = new JPanel();
    filterPanel.add(filterLabel);
    filterPanel.add(filterText);

    // Build dialog.
    JPanel outerPanel = new JPanel(new BorderLayout());
    outerPanel.setBorder(Borders.DIALOG_BORDER);
    outerPanel.add(filterPanel, BorderLayout.NORTH);
    // The table itself goes into this scroll pane, so each new dialog takes the table away from
    // any earlier parent.
    outerPanel.add(new JScrollPane(this), BorderLayout.CENTER);
    outerPanel.add(toolbarBuilder.getPanel(), BorderLayout.SOUTH);

    // Lay out and place dialog.
    dialog.add(outerPanel, BorderLayout.CENTER);
    // Pack before placing, so the dialog has a preferred size. (100, 100) and 550x600 are passed
    // as default position and size.
    dialog.pack();
    DialogPlacer.place("image-descriptor-editor-dialog", dialog, new Point(100, 100), new Dimension(550, 600), owner);
    return dialog;
  }
}
