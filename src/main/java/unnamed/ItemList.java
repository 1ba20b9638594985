/*
 * Point collection backed by a list; the no-argument constructor starts it with an empty
 * ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemList extends PointCollection { 
    
    public ItemList() {
        this(new ArrayList());
    }
    
    public ItemList(List items) {
        setItems(items);
    }
    
    public static final ConfigSerializer2 DEFAULT_FACTORY = new PolyCodec();
}
