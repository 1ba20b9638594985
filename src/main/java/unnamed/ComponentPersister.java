/*
 * Saves a component's location and size into the store's preferences under the two given keys.
 * Each move or resize event writes the current value right away.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ComponentPersister implements ComponentListener {
    private final Owner store;
    private final String locationKey;
    private final Component component;
    private final String sizeKey;

    ComponentPersister(Owner store, String locationKey, Component component, String sizeKey) {
        this.store = store;
        this.locationKey=locationKey;
        this.component=component;
        this.sizeKey=sizeKey;
    }
    @Override
    public void componentHidden(ComponentEvent arg0) {
      
      
    }

    @Override
    public void componentMoved(ComponentEvent arg0) {
      // Every move event overwrites the stored location with the component's current one.
      store.getPreferences().put(locationKey, component.getLocation());
      
    }

    @Override
    public void componentResized(ComponentEvent arg0) {
      store.getPreferences().put(sizeKey, component.getSize());
    }

    @Override
    public void componentShown(ComponentEvent arg0) {
      
      
    }}
