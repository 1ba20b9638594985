/*
 * A storage entry made of a VaporStorageKey, holding storage id, game id and user id, plus a fixed
 * four-byte data buffer. The id setters forward to the key. Equality, hashing and cloning all
 * cover both the key and the data bytes. Shared codecs for the single, nullable and list forms are
 * exposed as constants.
 */
package unnamed;

import java.util.Arrays;
import java.util.UUID;

import org.apache.log4j.Logger;

public class StorageRecord implements Cloneable
{
    private static final Logger log = Logger.getLogger(StorageRecord.class);

    public static final ObjectCodec SERIALIZER = new BlobSerializer();

    public static final NullableAdapter NULLABLE_SERIALIZER = new NullableAdapter(SERIALIZER);

    public static final ListSerializer LIST_SERIALIZER = new ListSerializer(SERIALIZER);

    private VaporStorageKey storageKey;

    /**
     * Always exactly four bytes: setStorageData copies into this array instead of replacing it,
     * and clone gives the copy its own array.
     */
    private byte[] storageData;

    public StorageRecord()
    {
        this.storageKey = new VaporStorageKey();
        this.storageData = new byte[4];
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append("storageKey=").append(storageKey);
        sb.append("storageData=").append(ByteArrayFormat.toUnsignedString(storageData));
        sb.append(">");
        return sb.toString();
    }

    /**
     * Returns the internal array itself, so writes through it change this record.
     */
    public byte[] getStorageData()
    {
        return storageData;
    }

    /**
     * Shorter input is zero-padded, so {7, 9} stores 7, 9, 0, 0. Null input or more than four
     * bytes throws IllegalArgumentException and leaves the current bytes as they were, because the
     * checks come before the fill.
     */
    public void setStorageData(byte[] storeData)
    {
        if (storeData == null)
        {
            throw new IllegalArgumentException("Storage data must not be null");
        }
        if (storeData.length > 4)
        {
            throw new IllegalArgumentException("Storage data cannot have a length greater than 4.");
        }
        // Clearing first drops bytes from a longer earlier value that the copy would not
        // overwrite.
        Arrays.fill(this.storageData, (byte) 0);
        System.arraycopy(storeData, 0, this.storageData, 0, storeData.length);
    }

    public Integer getStorageId()
    {
        return storageKey.getStorageId();
    }

    public int getGameId()
    {
        return storageKey.getGameId();
    }

    public UUID getUserId()
    {
        return storageKey.getUserId();
    }

    public void setStorageId(Integer storageId)
    {
        storageKey.setStorageId(storageId);
    }

    public void setGameId(int gameId)
    {
        storageKey.setGameId(gameId);
    }

    public void setUserId(UUID userId)
    {
        storageKey.setUserId(userId);
    }

    public VaporStorageKey getStorageKey()
    {
        return storageKey;
    }

    /**
     * Stores the given key itself, so later id setters modify that same instance.
     */
    public void setStorageKey(VaporStorageKey storageKey)
    {
        this.storageKey = storageKey;
    }

    /**
     * Combines the data bytes and the key as 31*(31 + data hash) + key hash, using 0 for a null
     * key, in step with equals.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(storageData);
        result = prime * result + ((storageKey == null) ? 0 : storageKey.hashCode());
        return result;
    }

    /**
     * Requires the exact same class, equal data bytes, and keys that are equal or both null.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StorageRecord other = (StorageRecord) obj;
        if (!Arrays.equals(storageData, other.storageData))
            return false;
        if (storageKey == null)
        {
            if (other.storageKey != null)
                return false;
        }
        else if (!storageKey.equals(other.storageKey))
            return false;
        return true;
    }

    /**
     * Deep-copies what the shallow clone would share: the data goes into a fresh four-byte array
     * and the key is cloned. A CloneNotSupportedException is logged and null is returned.
     */
    @Override
    protected StorageRecord clone()
    {
        StorageRecord result = null;
        try
        {
            result = (StorageRecord) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            log.error(e, e);
            return null;
        }
        result.storageData = new byte[4];
        result.setStorageData(getStorageData());
        result.storageKey = this.storageKey.clone();
        return result;
    }
}
