package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for a named set of input bindings; subclasses register their defaults through addBinding
 * and name the set through getName.
 */
public abstract class KeyBindings
{
  public static final OptionsNode EMPTY =
    new BasicOptionsNode( null );

  /**
   * List of bindings, indexed by name.
   */
  protected Map bindingsByName = new HashMap(  );

  /**
   * List of all listed bindings in the order they were added.
   */
  protected List bindings = new ComponentList(  );


  /**
   * Returns the name of the key binding set.
   */
  public abstract String getName(  );


  /**
   * Returns a list of all listed bindings.
   */
  public List getBindings(  )
  {
    return bindings;
  }


  /**
   * Creates a new keyboard key binding with the specified parameters.
   *
   * @param key    Name of the binding.
   * @param descr  Description of the binding.
   * @param show   Flag indicating whether the binding should be listed.
   * @param keys   Default keyboard scan codes.
   */
  protected InputBinding addBinding( String key, String descr, 
    boolean show, int ... keys )
  {
    // Each scan code becomes one keyboard-sourced KeyBinding, in the order given; an empty keys
    // list yields a binding with no inputs.
    KeyBinding[] inputs = new KeyBinding[keys.length];

    for ( int count=0; count < keys.length; count++ )
      inputs[count] = new KeyBinding( InputSource.KEYBOARD, keys[count] );

    InputBinding binding =
      new InputBinding( key, descr, inputs );

    // A hidden binding is still returned to the caller, but it is neither listed nor reachable by
    // mergeBindings.
    if ( show )
    {
      bindingsByName.put( key, binding );
      bindings.add( binding );
    }

    return binding;
  }


  /**
   * Creates a new key binding with the specified parameters.
   *
   * @param key     Name of the binding.
   * @param descr   Description of the binding.
   * @param show    Flag indicating whether the binding should be listed.
   * @param inputs  Default key binding list.
   */
  protected InputBinding addBinding( String key, String descr,
    boolean show, KeyBinding ... inputs )
  {
    InputBinding binding = new InputBinding( key, descr, inputs );

    if ( show )
    {
      bindingsByName.put( key, binding );
      bindings.add( binding );
    }

    return binding;
  }


  /**
   * Copies key mappings from the given map to the current binding registry,
   * overriding existing values if the map contains a binding with the same
   * name.
   *
   * @param map  Key bindings to merge.
   */
  public void mergeBindings( Map map )
  {
    // Map keys are cast to String and values to InputBinding; names not registered here are
    // skipped, so merging never adds bindings.
    for ( Object obj : map.keySet(  ) )
    {
      String key = (String) obj;

      InputBinding binding1 =
        (InputBinding) map.get( key );

      InputBinding binding2 =
        (InputBinding) bindingsByName.get( key );

      // Merge the key mappings
      if ( binding2 != null )
        binding2.copyFrom( binding1 );
    }
  }
}
