/*
 * A fixed set of three named access levels, each created once as a constant and listed in VALUES.
 * Lookup by label goes through fromLabel, and equality and hashing depend on the label alone, so
 * two instances with the same label count as equal.
 */
package unnamed;

public class AccessLevel
{
    public static final ConfigSerializer2 SERIALIZER = new ConsoleGroupXmlAdapter();
    public static final AccessLevel ADMINISTRATOR = new AccessLevel("Administrator");
    public static final AccessLevel ANONYMOUS = new AccessLevel("Anonymous");
    public static final AccessLevel VOTE = new AccessLevel("Vote");
    /**
     * fromLabel checks only this array, in this order, so a level that is not added here can never
     * be returned by a lookup.
     */
    public static final AccessLevel[] VALUES = { AccessLevel.ADMINISTRATOR, AccessLevel.ANONYMOUS, AccessLevel.VOTE };
    private String label;
    
    private AccessLevel(final String label) {
        super();
        this.label = label;
    }
    
    @Override
    public String toString() {
        return this.label;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    /**
     * The match uses equalsIgnoreCase, so "vote" and "VOTE" both return VOTE. An unknown label, or
     * null, gets through the loop and returns null.
     */
    public static AccessLevel fromLabel(final String s) {
        AccessLevel accessLevel2;
        for (int length = AccessLevel.VALUES.length, i = 0; i < length; ++i) {
            accessLevel2 = AccessLevel.VALUES[i];
            if (accessLevel2.getLabel().equalsIgnoreCase(s)) {
                return accessLevel2;
            }
        }
        return null;
    }
    
    @Override
    public int hashCode() {
        final int n = 1;
        final int n2 = 31;
        // With n at 1 and n2 at 31, the result is 31 plus the label's hash, or just 31 for a null
        // label. This matches equals, which compares labels only.
        return n2 * n + ((this.label == null) ? 0 : this.label.hashCode());
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // The exact class is compared, not instanceof, so only another AccessLevel can ever be
        // equal.
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final AccessLevel accessLevel = (AccessLevel)o;
        if (this.label == null) {
            if (accessLevel.label != null) {
                return false;
            }
        }
        else if (!this.label.equals(accessLevel.label)) {
            return false;
        }
        return true;
    }
}
