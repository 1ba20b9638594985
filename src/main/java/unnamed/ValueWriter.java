/*
 * Contract for writing values in sequence, where most kinds have a keyed variant taking an extra
 * key object.
 */
package unnamed;

/**
 * Writes a series of values.
 */
public interface ValueWriter
{
    void flush();
    void writeIntKeyed(int v, Object key);
    void writeBool(boolean b);
    void writeBoolKeyed(boolean b, Object key);
    void writeObject(Object v);
    void writeObjectKeyed(Object v, Object key);
    void writeInt(int v);
    void writeRef(Object v);
    /**
     * Each batch pairs a float array with a name array, twice.
     */
    void writeBatch(float[] snargVals, Object[] snargNames, float[] sconstVals, Object[] sconstNames);
    void writeBatchKeyed(float[] eargVals, Object[] eargNames, float[] econstVals, Object[] econstNames, Object key);
    void writeIndex(int v);
    void writeIndexKeyed(int v, Object key);
}
