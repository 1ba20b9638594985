/*
 * When the registry asks for its types, registers each class from the list given at construction,
 * in list order; the source array goes to the superclass.
 */
package unnamed;

import java.util.List;

class ClassListTask extends TypeRegistry
{
    private final List classes;

    ClassListTask(Object[] source, List dest)
    {
        super(source);
        this.classes = dest;
    }

    @Override
    public void registerTypes()
    {
        for (Class clazz : (List<Class>) classes)
        {
            register(clazz);
        }
    }
}
