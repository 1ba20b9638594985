/*
 * Callback that runs the task it is given by calling its execute method.
 */
package unnamed;

class ActionInvoker implements Callback {
   public void invoke(AbstractTask2 task) {
      task.execute();
   }
}
