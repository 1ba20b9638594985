/*
 * Passes canvas zoom and view-change events on to the owner's split listener, if one is set.
 */
package unnamed;

class ForwardingListener implements CanvasListener {
    ForwardingListener(SplitPane r) {
        owner=r;
    }
        final SplitPane owner;
        
        @Override
        public void onZoom(float zoom) {
          // The listener is looked up on every event, so it may be set or cleared at any time;
          // with none set, the event is dropped.
          if (owner.splitListener!=null)
          owner.splitListener.zoomChanged(zoom);
          
        }

        @Override
        public void onViewChanged(int newLeft, int newTop, boolean selectAdjustmentEvent) {
          // Only the adjustment flag is forwarded; the new left and top values are not.
          if (owner.splitListener!=null)
          owner.splitListener.viewChanged(selectAdjustmentEvent);
          
        }
      }
