/*
 * A ValueWriter in which every method, keyed or not, does nothing, including flush. It can stand
 * wherever a writer is required but the written ints, booleans, objects, references, indices and
 * float batches should simply be dropped.
 */
package unnamed;

public class NullListener implements ValueWriter
{

    @Override
    public void writeInt(int i)
    {
    }

    @Override
    public void writeBool(boolean b)
    {
    }

    @Override
    public void writeObject(Object object)
    {
    }

    @Override
    public void flush()
    {
    }

    @Override
    public void writeIndex(int gridIndex)
    {
    }

    @Override
    public void writeBatch(float[] hValues1, Object[] hKeys1, float[] hValues2, Object[] hKeys2)
    {
    }

    @Override
    public void writeIntKeyed(int i, Object key)
    {
    }

    @Override
    public void writeBoolKeyed(boolean b, Object key)
    {
    }

    @Override
    public void writeObjectKeyed(Object object, Object key)
    {
    }

    @Override
    public void writeRef(Object k)
    {
    }

    @Override
    public void writeIndexKeyed(int gridIndex, Object key)
    {
    }

    @Override
    public void writeBatchKeyed(float[] hValues1, Object[] hKeys1, float[] hValues2, Object[] hKeys2, Object key)
    {
    }
}
