package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Key made of a user UUID, a game id and an optional storage id. It has value equality over all
 * three fields and a shallow clone.
 */
public class VaporStorageKey implements Cloneable {
	private static final Logger LOG = Logger.getLogger(VaporStorageKey.class);
	public static final ObjectCodec SERIALIZER = new StorageKeySerializer();
	private UUID userId;
	private int gameId;
	private Integer storageId;

	@Override
	public String toString() {
		// Format is <vaporUserID=..., vaporGameID=..., storageID=...>, with null printed for unset
		// ids.
		StringBuilder builder = new StringBuilder();
		builder.append("<");
		builder.append("vaporUserID=").append(this.userId);
		builder.append(", vaporGameID=").append(this.gameId);
		builder.append(", storageID=").append(this.storageId);
		builder.append(">");
		return builder.toString();
	}

	public UUID getUserId() {
		return this.userId;
	}

	public void setUserId(UUID userId) {
		this.userId = userId;
	}

	public int getGameId() {
		return this.gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public Integer getStorageId() {
		return this.storageId;
	}

	public void setStorageId(Integer storageId) {
		this.storageId = storageId;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier hash over storageId, gameId and userId; null ids count as 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.storageId == null ? 0 : this.storageId.hashCode());
		result = prime * result + this.gameId;
		result = prime * result + (this.userId == null ? 0 : this.userId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other == null) {
			return false;
		} else if (this.getClass() != other.getClass()) {
			return false;
		} else {
			VaporStorageKey key = (VaporStorageKey) other;
			// Two null storage ids are equal; null never equals a set id. The same rule holds for
			// userId below.
			if (this.storageId == null) {
				if (key.storageId != null) {
					return false;
				}
			} else if (!this.storageId.equals(key.storageId)) {
				return false;
			}

			if (this.gameId != key.gameId) {
				return false;
			} else {
				if (this.userId == null) {
					if (key.userId != null) {
						return false;
					}
				} else if (!this.userId.equals(key.userId)) {
					return false;
				}

				return true;
			}
		}
	}

	@Override
	protected VaporStorageKey clone() {
		try {
			// The copy shares userId and storageId, but UUID and Integer are immutable. The catch
			// cannot run, because this class implements Cloneable.
			return (VaporStorageKey) super.clone();
		} catch (CloneNotSupportedException e) {
			LOG.error(e, e);
			return null;
		}
	}
}
