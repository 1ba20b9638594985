package unnamed;

/**
 * Receives status text, error text and selection changes.
 */
public interface StatusListener2 {
    
    public void onStatus(String text);
    
    public void onError(String error);

    public void onSelect(Selectable selected,int selectType,int second);
    
}
