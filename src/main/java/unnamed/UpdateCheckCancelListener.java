/*
 * On cancel, builds a status response marked invalid, with a cancellation message and the zero
 * version string, and passes it to the connection's normal version-response handler.
 */
package unnamed;

class UpdateCheckCancelListener implements FormContent
{
	final ServerConnection3 owner;

	UpdateCheckCancelListener(ServerConnection3 owner)
	{
		this.owner = owner;
	}

	public void onCancel()
	{
		StatusResponse response = new StatusResponse();
		response.setInvalidRequest(true);
		response.setMessage("Update Check Cancelled By User");
		response.setVersion(Version.ZERO.toString());
		owner.handleVersionResponse(response);
	}
}
