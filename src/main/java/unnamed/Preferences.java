package unnamed;

/** A short summary of the preferences for this record */
public class Preferences {
    
    /** The codec for this class. */
    public static final ObjectCodec codec = new ServerInfoCodec();
    /**
     * Until a setter runs, the fields hold Java defaults: false, a null label, and zero for every
     * number.
     */
    private boolean enabled;
    private String label;
    private long timestamp;
    private long duration;
    private int level;
    private int rank;
    
    /**
     * Returns true if the preference is enabled, false if it is not.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Sets the preference of the enabled flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Returns the label of the preference.
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * Sets the label of the preference.
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * Returns the timestamp of the preference.
     */
    public long getTimestamp() {
        return timestamp;
    }
    
    /**
     * Sets the timestamp of the preference.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Returns the level of the preference.
     */
    public int getLevel() {
        return level;
    }
    
    /**
     * Sets the level of the preference.
     */
    public void setLevel(int level) {
        this.level = level;
    }
    
    /**
     * Returns the rank of the preference.
     */
    public int getRank() {
        return rank;
    }
    
    /**
     * Sets the rank of the preference.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }
    
    /**
     * Returns the duration, which is zero until setDuration is called. No range is checked, so
     * negative values are kept as given.
     */
    public long getDuration() {
        return duration;
    }
    
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
