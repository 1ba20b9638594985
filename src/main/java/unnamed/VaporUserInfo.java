/*
 * Mutable holder for a profile and two invite flags, with a debug string form.
 */
package unnamed;

public class VaporUserInfo
{
	/**
	 * Shared codec instance exposed for this type.
	 */
	static public final ObjectCodec EMPTY_SERIALIZER = new EmptyCodec();

	protected VaporProfile vaporUserInfo;
	protected boolean inviteRequest;
	protected boolean declinedInviteRequest;

	@Override
	public String toString()
	{
		// Starts with Object's class-and-hash string, so output looks like the class name and hash
		// followed by the fields in angle brackets.
		final StringBuilder sb = new StringBuilder(super.toString());
		sb.append("<").append("vaporUserInfo=").append(vaporUserInfo);
		sb.append(", inviteRequest=").append(inviteRequest);
		sb.append(", declinedInviteRequest=").append(declinedInviteRequest);
		sb.append(">");
		return sb.toString();
	}

	public VaporProfile getVaporUserInfo()
	{
		return vaporUserInfo;
	}

	public void setVaporUserInfo(VaporProfile vaporUserInfo)
	{
		this.vaporUserInfo = vaporUserInfo;
	}

	public boolean isInviteRequest()
	{
		return inviteRequest;
	}

	public void setInviteRequest(boolean inviteRequest)
	{
		this.inviteRequest = inviteRequest;
	}

	public boolean isDeclinedInviteRequest()
	{
		return declinedInviteRequest;
	}

	public void setDeclinedInviteRequest(boolean declinedInviteRequest)
	{
		this.declinedInviteRequest = declinedInviteRequest;
	}
}
