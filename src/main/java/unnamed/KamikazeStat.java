/*
 * Scoring rule whose score is a player's suicide count. getScore reads the count from the suicides
 * property as a float, and formatValue turns it back into an int for text such as "3 suicides".
 */
package unnamed;

/**
 * Stat for rewarding dying.
 *
 */
class KamikazeStat extends ScoringRule {
    //------------------------------------------------------------
    // ScoringRule Services
    //------------------------------------------------------------
    
    /**
     * {@inheritDoc}
     */
    @Override
    public float getScore(PropertyOwner player) {
        // The property value is cast to Integer, so any other stored type fails here.
        return ((Integer)player.suicides.getValue()).floatValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String formatValue(PropertyOwner player) {
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toString((int)this.getScore(player)));
        sb.append(" suicides");
        return sb.toString();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabel() {
        return "Kamikaze";
    }
}
