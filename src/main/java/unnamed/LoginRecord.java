package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One login attempt: the source address, the time in epoch milliseconds, and whether it succeeded.
 */
public class LoginRecord {
    //------------------------------------------------------------
    // Member Data
    //------------------------------------------------------------

    /** The address the user logged in from. */
    private HostAddress user;
    
    /** The time the user logged in in milliseconds since epoch time. */
    private long loginTime;
    
    /** True if the user logged in successfully. */
    private boolean successful;
    
    //------------------------------------------------------------
    // Property Accessors
    //------------------------------------------------------------

    /**
     * @return      the address the user logged in from.
     */
    public HostAddress getUser() {
        return user;
    }

    /**
     * Sets the address the user logged in from.
     *
     * @param   user    the address the user logged in from.
     */
    public void setUser(HostAddress user) {
        this.user = user;
    }

    /**
     * @return      the time the user logged in in milliseconds since the
     *              epoch.
     */
    public long getLoginTime() {
        return this.loginTime;
    }

    /**
     * Sets the time the user logged in in milliseconds since epoch time.
     *
     * @param   loginTime   the time the user logged in.
     */
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * @return      true if the user logged in successfully, false if not.
     */
    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Sets the state of the successful login flag.
     *
     * @param   successful  true if the login was successful, false if not.
     */
    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
    
    //------------------------------------------------------------
    // Object Services
    //------------------------------------------------------------

    private static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("EEE, MMM d, yyyy 'at' HH:mm:ss z");
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The prefix "S" or "Un" joins "uccessfully" so the text reads "Successfully" or
        // "Unsuccessfully".
        StringBuilder sb = new StringBuilder();
        if (this.isSuccessful()) {
            sb.append("S");
        }
        else {
            sb.append("Un");
        }
        // A null user is appended as the text "null".
        sb.append("uccessfully logged in from ").append(this.getUser());
        sb.append(" on ");

        // Formats in the default locale and time zone, and the z pattern prints the zone name. A
        // login time of zero formats as the epoch instant.
        synchronized (LoginRecord.dateFormat) {
            sb.append(LoginRecord.dateFormat.format(new Date(this.getLoginTime())));
        }
        return sb.toString();
    }
    
    //------------------------------------------------------------
    // Codecs
    //------------------------------------------------------------
    
    /** The codec for this object. */
    public static final ObjectCodec codec = new LoginRecordCodec();
    
    /** The serializer for lists of login records. */
    public static final ListSerializer serializer =
        new ListSerializer(codec);
}
