/*
 * Holds a profile id and nickname, with a codec plus list and nullable serializers built on it,
 * shallow cloning, and equality decided by the id alone.
 */
package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

public class VaporProfile implements Cloneable {
	private static final Logger LOG = Logger.getLogger(VaporProfile.class);
	public static final ObjectCodec SERIALIZER = new VaporProfileCodec();
	public static final ListSerializer cache;
	public static final NullableAdapter registry;
	protected UUID vaporId;
	protected String nickName;

	static {
		cache = new ListSerializer(VaporProfile.SERIALIZER);
		registry = new NullableAdapter(VaporProfile.SERIALIZER);
	}

	public VaporProfile() {
	}

	public VaporProfile(UUID vaporId, String nickName) {
		this.vaporId = vaporId;
		this.nickName = nickName;
	}

	public VaporProfile(VaporProfile profile) {
		copyFrom(profile);
	}

	public void copyFrom(VaporProfile profile) {
		this.vaporId = profile.vaporId;
		this.nickName = profile.nickName;
	}

	@Override
	public String toString() {
		// Starts from Object's class-name-and-hash text, then appends the fields in angle
		// brackets.
		StringBuilder buffer = new StringBuilder(super.toString());
		buffer.append("<");
		buffer.append("vaporId=").append(vaporId);
		buffer.append(", nickName=").append(nickName);
		buffer.append(">");
		return buffer.toString();
	}

	public UUID getVaporId() {
		return vaporId;
	}

	public void setVaporId(UUID vaporId) {
		this.vaporId = vaporId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	protected Object clone() {
		try {
			// The class implements Cloneable, so Object.clone returns a field-by-field copy that
			// shares vaporId and nickName.
			return super.clone();
		} catch (CloneNotSupportedException e) {
            LOG.error(e,e);
            return null;
        }
    }

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// Only vaporId counts, matching equals: profiles with one id and different nicknames are
		// equal and hash alike, and two null ids are equal too.
		result = 31 * result + (vaporId == null ? 0 : vaporId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (this.getClass() != obj.getClass()) {
			return false;
		} else {
			VaporProfile other = (VaporProfile) obj;
			if (vaporId == null) {
				if (other.vaporId != null) {
					return false;
				}
			} else if (!vaporId.equals(other.vaporId)) {
				return false;
			}

			return true;
		}
    }
}
