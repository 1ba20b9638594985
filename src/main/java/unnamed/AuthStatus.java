/*
 * Carries the outcome of an authentication attempt as a free-text message plus four failure flags,
 * each set separately through its setter. isOk reports success only when every flag is false. A
 * shared static ObjectCodec instance is exposed as serializer.
 */
package unnamed;

/**
 * Status of an authentication result.
 *
 */
public class AuthStatus
{
    public static final ObjectCodec serializer = new StatsSerializer();
    
    private String message;

    private boolean userMissing;

    private boolean userInvalid;

    private boolean keyInuse;

    private boolean keyInvalid;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append("message=`").append(message).append("\'");
        sb.append(", userInvalid=`").append(userInvalid).append("\'");
        sb.append(", keyInuse=`").append(keyInuse).append("\'");
        sb.append(", keyInvalid=`").append(keyInvalid).append("\'");
        sb.append(">");
        return sb.toString();
    }

    public boolean isKeyInuse()
    {
        return keyInuse;
    }

    public void setKeyInuse(boolean keyInuse)
    {
        this.keyInuse = keyInuse;
    }

    public boolean isKeyInvalid()
    {
        return keyInvalid;
    }

    public void setKeyInvalid(boolean keyInvalid)
    {
        this.keyInvalid = keyInvalid;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public boolean isUserInvalid()
    {
        return userInvalid;
    }

    public void setUserInvalid(boolean userInvalid)
    {
        this.userInvalid = userInvalid;
    }

    public void setUserMissing(boolean userMissing)
    {
        this.userMissing = userMissing;
    }
    
    boolean isUserMissing()
    {
        return userMissing;
    }

    public boolean isOk()
    {
        // Any single flag fails the result, and the message plays no part. For example, keyInuse
        // true with the rest false gives false, while a fresh instance, whose flags all default to
        // false, gives true.
        if (keyInuse || keyInvalid || userMissing || userInvalid)
            return false;
        else
            return true;
    }
}
