package unnamed;

/**
 * Receives status text, error text and progress of an update.
 */
public interface StatusListener2 {
    
    public void onInfo(String text);
    
    public void onError(String error);

    public void onProgress(UpdateStage stage,int done,int total);
    
}
