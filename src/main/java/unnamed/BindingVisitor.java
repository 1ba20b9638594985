package unnamed;

/**
 * Callback applied to one InputBinding at a time.
 */
public interface BindingVisitor
{
  /**
   * Visits the given input binding.
   */
  void visit( InputBinding binding );
}
