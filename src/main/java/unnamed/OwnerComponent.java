package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds actions queued to run later; a DelegatingTask adds its action here when it is destroyed.
 */
class OwnerComponent
{
    final List queue = new ArrayList();
}
