/*
 * Chained serializer for RemovalNotice that stores the nickname followed by the UUID; create
 * supplies a blank instance, and readInto and writeTo cast to RemovalNotice before delegating.
 */
package unnamed;

/**
 * Handles the concrete work of saving and loading a {@link RemovalNotice} instance.
 */
class StateSerializer2 extends ChainedSerializer
{
	/**
	 * @param next The next worker
	 */
	public StateSerializer2( ChainedSerializer next )
	{
		super( next );
	}

	@Override
	public RemovalNotice create()
	{
		return new RemovalNotice();
	}

	public void readState( RemovalNotice entity, BitInputStream reader )
	{
		// Fields are read in the same order writeState writes them.
		entity.setNickName(
			reader.readLatin1String()
		);
		entity.setVaporId(
			UuidSerializer.INSTANCE.read( reader )
		);
	}

	public void writeState( RemovalNotice entity, BitOutputStream writer )
	{
		writer.writeString(
			entity.getNickName()
		);
		UuidSerializer.INSTANCE.writeUuid(
			entity.getVaporId(),
			writer
		);
	}

	@Override
	public void writeTo( Object entity, BitOutputStream writer )
	{
		writeState(
			(RemovalNotice)entity,
			writer
		);
	}

	@Override
	public void readInto( Object entity, BitInputStream reader )
	{
		readState(
			(RemovalNotice)entity,
			reader
		);
	}
}
