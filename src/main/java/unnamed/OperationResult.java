/*
 * Holds the outcome of an operation: a success flag, a message and a list of stored items, plus a
 * shared default ObjectCodec instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class OperationResult
{
	public static final ObjectCodec DEFAULT_ADAPTER = new ChunkMessageCodec();

	private List storage;
	private boolean successful;
	private String message;

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<");
		builder.append("storage=").append(storage);
		builder.append(", successful=").append(successful);
		builder.append(", message=").append(message);
		builder.append(">");
		return builder.toString();
	}

	public OperationResult()
	{
		storage = new ArrayList();
	}

	public List getStorage()
	{
		return storage;
	}

	/**
	 * Copies the given items into the existing list, so the list from getStorage keeps its
	 * identity and later changes to the argument are not seen.
	 */
	public void setStorage(List storage)
	{
		this.storage.clear();
		this.storage.addAll(storage);
	}

	public boolean isSuccessful()
	{
		return successful;
	}

	public void setSuccessful(boolean successful)
	{
		this.successful = successful;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
