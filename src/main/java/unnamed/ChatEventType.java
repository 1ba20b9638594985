/*
 * Chat event kinds, each holding a lowercase label that toString returns in place of the constant
 * name.
 */
package unnamed;

public enum ChatEventType {

    SAYS("says"),
    LOGGED_IN("logged in"),
    LOGGED_OUT("logged out"),        
    PLAYING_GAME("is playing");        

    private String label; 
    
    private ChatEventType(String label) {
        this.label = label;
    }    
    
    public String toString() {
        return label;
    }
}
