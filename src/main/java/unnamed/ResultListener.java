/*
 * Callback that takes operation results through onInput and change events through onChange.
 */
package unnamed;

public interface ResultListener {
   void onInput(OperationResult response);

   void onChange(ChangeEvent2 response);
}
