/*
 * Shows a modal search dialog for picking one image resource. chooseResource filters the resource
 * manager's entries by wrap mode and then calls show. show wraps each entry in a sorted
 * ResourceItem set and blocks until the dialog is hidden. filterList rebuilds the visible list
 * from that set whenever the search text is applied, matching each item's path against a
 * case-insensitive glob. onItemChosen stores the picked entry in selected and closes the dialog,
 * and chooseResource then loads it by path.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ResourceChooserDialog extends BaseDialog
{
    
    ResourceManager resources;
    private KeyedTextField searchField;
    ResourceList resourceList;
    
    /**
     * A TreeSet, so the items must be mutually comparable. They are listed in that order, and
     * items that compare equal collapse into one.
     */
    private Set matches;
    /**
     * Stays null unless onItemChosen ran during the current show, so it is null after a cancel.
     */
    private Object selected;
    
    public ResourceChooserDialog(ResourceManager resources)
    {
        super(JOptionPane.getRootFrame(), "Open Resource", true);
        this.resources = resources;
        
        add(buildPanel(), BorderLayout.CENTER);
        pack();
        // pack() leaves the list row at its 20px; grow it to show a few thumbnail rows.
        setSize(getWidth(), getHeight() + 300);
    }
    
    /**
     * REPEAT entries count as textures and all others as sprites. For example, showTextures=true
     * with showSprites=false keeps only REPEAT entries and titles the dialog "Select Texture".
     * With both flags false nothing is kept, and the title reads "Select Sprite".
     */
    public SpriteImage chooseResource(boolean showTextures, boolean showSprites) {
        try {
            
            List availableResources = new ArrayList();
            List known = resources.getMetaStage().getEntries();

            for (Iterator iter = known.iterator(); iter.hasNext();) {
                ImageDesc fi = (ImageDesc)iter.next();
                
                boolean repeat = fi.getWrap().equals(TextureWrap.REPEAT);
                if (!repeat && !showSprites) continue;
                if (repeat && !showTextures) continue;
                
                availableResources.add(fi);
            }
            
            String type = "Image";
            if (!showTextures) type = "Sprite";
            else if (!showSprites) type = "Texture";
            
            show("Select " + type, availableResources);
            // show returns only after the modal dialog is hidden, so selected already holds the
            // outcome here.
            if (selected == null) return null;
            
            // The dialog may have let a paint release the GL context, which loading needs.
            EditorCanvas.restoreCurrent();
            return resources.getDescriptor(((ImageDesc)selected).getPath());
        } catch (Exception e) {
            Log.error("Failed to load image", e);
            return null;
        }
        
    }
    
    /**
     * Shows the dialog with the given list of available resources.
     * @param availableResources
     */
    public void show(String prompt, List availableResources) {
        // Clearing selected first keeps a cancelled dialog from returning the previous choice.
        selected = null;
        matches = new TreeSet();

        for (Iterator iter = availableResources.iterator(); iter.hasNext();) {
            Object resource = iter.next();
            matches.add(new ResourceItem(this, resource));
        }
        
        // An empty search becomes the pattern "**", so the first filterList shows every item.
        searchField.setText("");
        filterList();

        setTitle(prompt);
        setVisible(true);
    }
    
    @Override
    public void setVisible(boolean visible) {
        // Focus is requested before super.setVisible, because a modal dialog's setVisible(true)
        // does not return until it is closed.
        searchField.requestFocus();
        super.setVisible(visible);
    }
    
    public void onItemChosen(Object item) {
        // A null item is ignored and the dialog stays open.
        if (item != null) {
            this.selected = ((ResourceItem)item).resource;
            setVisible(false);
            return;
        }
    }
    
    final void filterList()
    {
        List hits = new ArrayList();
        
        // The text is wrapped in wildcards, so it matches anywhere in the path. For example,
        // "tree" becomes "*tree*" and matches "Forest/Tree01.png" regardless of case.
        Pattern pattern = Pattern.compile(GlobUtil.toRegex("*" + searchField.getText() + "*"), Pattern.CASE_INSENSITIVE);
        for (Iterator iterator = matches.iterator(); iterator.hasNext();)
        {
            ResourceItem resourceItem = (ResourceItem) iterator.next();
            if (pattern.matcher(resourceItem.getPath()).matches())
            {
                hits.add(resourceItem);
            }
        }
        
        ResourceItem[] objects = (ResourceItem[])hits.toArray(new ResourceItem[hits.size()]);
        resourceList.setListData(objects);
        
        // The first hit is selected and scrolled into view. With no hits the list stays empty and
        // nothing is selected.
        if (objects.length > 0) {
            resourceList.setSelectedIndex(0);
            resourceList.ensureIndexIsVisible(0);
        }
    }
    
    public JPanel buildPanel()
    {
        final JPanel panel = new JPanel(new BorderLayout());
        
        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new SelectionListener(this));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelListener(this));
        
        // The list must exist before the search field, which is constructed with a reference to
        // it.
        resourceList = new ResourceList(this);
        resourceList.addListSelectionListener(new ButtonEnabler(this, okButton));
        
        searchField = new KeyedTextField(this, 20, resourceList);
        
        // Odd rows hold the label, field, label and list. Row 7 fills and grows from 20px, which
        // is the row the constructor enlarges.
        FormLayout layout = new FormLayout("p:grow", "p,4dlu,p,4dlu,p,4dlu,fill:20px:grow,4dlu,p,4dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        
        builder.setDefaultDialogBorder();
        builder.addLabel("Select a resource (? = any character, * = any string):", cc.xy(1, 1));
        builder.add(searchField, cc.xy(1, 3));
        builder.addLabel("&Matching resources:", cc.xy(1, 5)).setLabelFor(resourceList);
        builder.add(new JScrollPane(resourceList), cc.xy(1, 7));
        
        panel.add(builder.getPanel(), BorderLayout.CENTER);
        
        ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
        buttonBuilder.setBorder(Borders.DLU4_BORDER);
        buttonBuilder.addGlue();
        buttonBuilder.addGriddedButtons(new JButton[] { okButton, cancelButton });
        panel.add(buttonBuilder.getPanel(), BorderLayout.SOUTH);
        
        return panel;
    }
    
}
