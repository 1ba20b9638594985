/*
 * A boolean condition on three untyped arguments.
 */
package unnamed;

public interface TriPredicate
{
    boolean test(Object item1, Object item2, Object item3);
}
