package unnamed;

/**
 * Callbacks for storage replies: onInput receives a plain response, and onChange receives an
 * update response.
 */
public interface ResultListener {
   void onInput(StorageResponse response);

   void onChange(StorageUpdateResponse response);
}
