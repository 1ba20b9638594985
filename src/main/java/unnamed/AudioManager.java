/*
 * Owns the OpenAL context and a pool of OpenAL sources that sound owners borrow and return. init
 * must run before setEnabled, releaseSource or deleteBuffer, which throw otherwise. Each created
 * source sits in allSources and in exactly one of freeSources or busySources; sourceOwners maps
 * each busy source to its ALSoundSource, and startTimes maps that owner to when it got the source.
 * When the pool is full, acquireSource can release the owner with the lowest time-decayed priority
 * to free a source. Listener settings are always stored but only pushed to OpenAL while enabled,
 * and setEnabled(true) replays them.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.OpenALException;

/**
 * Manages the OpenAL context together with its sources, buffers and listener state.
 */
public class AudioManager
{
	private static final Logger logger =
		Logger.getLogger( AudioManager.class );

	/**
	 * Set by init and cleared by shutdown; setEnabled, releaseSource and deleteBuffer throw while
	 * it is false.
	 */
	private static boolean initialized;

	/**
	 * One-slot native scratch buffer shared by every buffer and source generate or delete call, so
	 * each caller reads the generated id before the next OpenAL call reuses it.
	 */
	private static IntBuffer intBuffer = BufferUtils.createIntBuffer(
		1
	);

	/**
	 * Scratch buffer sized for the six listener orientation floats passed to OpenAL.
	 */
	private static FloatBuffer floatBuffer = BufferUtils.createFloatBuffer(
		6
	);

	/**
	 * Every generated source not yet deleted; its size is what createSource checks against
	 * maxSources.
	 */
	private static List allSources =
		new ArrayList();
	private static Set busySources =
		new HashSet();
	/**
	 * Insertion-ordered, so findFreeSource hands out the earliest-added idle source first.
	 */
	private static Set freeSources =
		new LinkedHashSet();
	/**
	 * Reused copy of the owners, so release() callbacks can change sourceOwners while the copy is
	 * iterated.
	 */
	private static List snapshot =
		new ArrayList();

	private static Map sourceOwners =
		new HashMap();
	private static Map startTimes =
		new HashMap();

	private static boolean cacheEnabled =
		true;
	/**
	 * Copied into maxSources each time audio is enabled.
	 */
	private static int cacheLimit =
		28;
	/**
	 * Cap that createSource checks; lowered when source generation fails or a source is marked
	 * unbufferable.
	 */
	private static int maxSources;

	// Listener data.
	private static float listenerGain =
		1.0f;
	private static float[] listenerPosition =
		new float[3];
	private static float[] listenerVelocity =
		new float[3];
	private static float[] listenerOrientation =
		new float[] {0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f};
	private static DistanceModel distanceModel =
		DistanceModel.NONE;
	private static float dopplerFactor =
		0.0f;
	private static boolean enabled =
		false;

	public static synchronized void init() throws NetworkException
	{
		if ( initialized )
		{
			throw new IllegalStateException( "Audio is already initialized." );
		}

		try
		{
			// Any failure while creating the context, not only OpenAL errors, is wrapped and
			// rethrown.
			AL.create( null, 44100, 60, false );
			initialized = true;
		}
		catch ( Throwable ex )
		{
			throw new NetworkException( "Unable to get OpenAL context.", ex );
		}
	}

	public static synchronized void shutdown()
	{
		if ( !initialized )
		{
			return;
		}

		try
		{
			List devices =
				CaptureDevice.refreshDevices();

			if ( devices != null )
			{
				for ( Iterator deviceIter = devices.iterator(); deviceIter.hasNext(); )
				{
					CaptureDevice entry = (CaptureDevice)deviceIter.next();
					entry.close();
				}
			}
		}
		catch ( NetworkException ex )
		{
			logger.error(
				ex,
				ex
			);
		}

		// Owners are released first so their sources leave busySources; deleteSource refuses any
		// source that is still busy.
		stopAllSources();
		deleteAllSources();
		allSources.clear();
		busySources.clear();
		freeSources.clear();
		sourceOwners.clear();
		startTimes.clear();
		setEnabled( false );
		AL.destroy();

		initialized = false;
	}

	public static synchronized boolean isInitialized()
	{
		return initialized;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static void setEnabled( boolean enabled )
	{
		if ( !initialized )
		{
			throw new IllegalStateException( "Audio is not initialized" );
		}

		AudioManager.enabled = enabled;

		if ( enabled )
		{
			// Setters skip OpenAL while disabled, so the stored listener state is pushed now.
			applyListenerState();
			// Resetting the cap here undoes reductions made by earlier generation failures or
			// unbufferable sources.
			maxSources = cacheLimit;

			if ( isCacheEnabled() )
			{
				// With caching on, sources are made up front; otherwise findFreeSource creates
				// them one at a time when needed.
				allocateSources( maxSources );
			}
		}
		else
		{
			stopAllSources();
			deleteAllSources();
		}
	}

	public static void setCacheSettings( boolean cacheEnabled, int limit )
	{
		boolean audioEnabled =
			isEnabled();
		boolean needsRefresh =
			(AudioManager.cacheEnabled != cacheEnabled) || (cacheLimit != limit);

		// Disabling tears down all sources so they are rebuilt under the new cache settings when
		// re-enabled.
		if ( audioEnabled && needsRefresh )
		{
			// Clean up before setting new values.
			setEnabled( false );
		}

		AudioManager.cacheEnabled = cacheEnabled;
		cacheLimit = limit;

		if ( audioEnabled && needsRefresh )
		{
			setEnabled( true );
		}
	}

	public static boolean isCacheEnabled()
	{
		return cacheEnabled;
	}

	private static void allocateSources( int count )
	{
		for ( int index = 0; index < count; index++ )
		{
			if ( !createSource() )
			{
				// A failed createSource has already lowered maxSources, so further attempts would
				// fail too.
				break;
			}
		}
	}

	/**
	 * Stop playing any looping ALSoundSource instances.
	 */
	public static void releaseFinished()
	{
		snapshot.clear();
		snapshot.addAll(
			sourceOwners.values()
		);

		for ( Iterator ownerIter = snapshot.iterator(); ownerIter.hasNext(); )
		{
			ALSoundSource owner = (ALSoundSource)ownerIter.next();

			if ( owner.isLooping() )
			{
				owner.release();
			}
		}
	}

	private static void stopAllSources()
	{
		snapshot.clear();
		snapshot.addAll(
			sourceOwners.values()
		);

		for ( Iterator owners = snapshot.iterator(); owners.hasNext(); )
		{
			ALSoundSource alSoundSource = (ALSoundSource)owners.next();
			alSoundSource.release();
		}
	}

	private static boolean deleteAllSources()
	{
		boolean deleted = true;

		// Walks backwards because deleteSource removes entries from allSources; &= does not
		// short-circuit, so every source is tried and the result is true only if all deletions
		// succeeded.
		for ( int index = allSources.size() - 1; index >= 0; index-- )
		{
			AudioSource audioSource = (AudioSource)allSources.get( index );
			deleted &= deleteSource( audioSource );
		}

		return deleted;
	}

	public static void updateAttenuation()
	{
		if ( enabled )
		{
			for ( Iterator iterator = sourceOwners.values().iterator(); iterator.hasNext(); )
			{
				ALSoundSource source = (ALSoundSource)iterator.next();
				source.updateAttenuation();
			}
		}
	}

	private static void applyListenerState()
	{
		setDistanceModel( getDistanceModel() );
		setListenerGain( getListenerGain() );
		setListenerPosition( getListenerPosition() );
		setListenerVelocity( getListenerVelocity() );
		setListenerOrientation( getListenerOrientation() );
		setDopplerFactor( getDopplerFactor() );
	}

	public static void updateSources()
	{
		if ( enabled )
		{
			snapshot.clear();
			snapshot.addAll(
				sourceOwners.values()
			);

			for ( Iterator owners = snapshot.iterator(); owners.hasNext(); )
			{
				ALSoundSource alSoundSource = (ALSoundSource)owners.next();
				alSoundSource.update();
			}
		}
	}

	public static ArrayList parseStringList( String s )
	{
		ArrayList list =
			new ArrayList();

		int position;
		String name;

		// Reads NUL-separated names until the end of the string or an empty name; for example
		// "a\0bc\0\0" gives ["a", "bc"].
		for ( position = 0; (position < s.length()) && (s.charAt( position ) != 0); position +=
			name.length() + 1 )
		{
			name =
				s.substring(
					position,
					s.indexOf(
						0,
						position
					)
				);

			list.add( name );
		}

		return list;
	}

	public static AudioBuffer createBuffer()
	{
		if ( enabled )
		{
			intBuffer.clear();
			// Limits the buffer to one slot so OpenAL generates exactly one buffer id.
			intBuffer.limit( 1 );
			AL10.alGenBuffers( intBuffer );

			AudioBuffer buffer =
				new AudioBuffer( intBuffer.get( 0 ) );
			return buffer;
		}
		else
		{
			return null;
		}
	}

	public static void bufferData(
		AudioBuffer buffer, int format, int sampleRate, ByteBuffer data )
	{
		if ( enabled )
		{
			AL10.alBufferData(
				buffer.id,
				format,
				data,
				sampleRate
			);
		}
	}

	public static void deleteBuffer( AudioBuffer audioBuffer )
	{
		if ( !initialized )
		{
			throw new IllegalStateException( "Audio must be initialized. Call Audio.init()" );
		}

		intBuffer.clear();
		intBuffer.put( audioBuffer.id );
		// Flip leaves position 0 and limit 1, so only this one id is deleted.
		intBuffer.flip();

		AL10.alDeleteBuffers( intBuffer );
	}

	private static boolean reclaimSource( int priorityThreshold )
	{
		Collection values =
			sourceOwners.values();
		ALSoundSource lowestOwner =
			null;

		int minPriority =
			Integer.MAX_VALUE;
		long timestamp =
			System.currentTimeMillis();

		for ( Iterator iterator = values.iterator(); iterator.hasNext(); )
		{
			ALSoundSource alSoundSource = (ALSoundSource)iterator.next();
			// Priority decays by one per millisecond held; an owner with priority 100 that got its
			// source 30 ms ago scores 70.
			int priority =
				alSoundSource.getPriority() - (int)(timestamp - ((Long)startTimes.get( alSoundSource )).longValue());

			if ( priority < minPriority )
			{
				lowestOwner = alSoundSource;
				minPriority = priority;
			}
		}

		// With no owners lowestOwner stays null and nothing is reclaimed; otherwise the source is
		// taken only if the weakest score is no higher than the requester's priority.
		if ( (lowestOwner != null) && (minPriority <= priorityThreshold) )
		{
			lowestOwner.release();

			return true;
		}

		return false;
	}

	public static AudioSource acquireSource( ALSoundSource owner )
	{
		if ( !enabled )
		{
			return null;
		}

		AudioSource source =
			findFreeSource();

		// Releasing the weakest owner returns its source to the pool, or deletes it when caching
		// is off, so the second findFreeSource either reuses it or creates a new one.
		if ( (source == null) && (reclaimSource( owner.getPriority() )) )
		{
			source = findFreeSource();
		}

		if ( source != null )
		{
			freeSources.remove( source );
			busySources.add( source );
			sourceOwners.put(
				source,
				owner
			);
			// The start time feeds the priority decay in reclaimSource.
			startTimes.put(
				owner,
				System.currentTimeMillis()
			);
		}

		return source;
	}

	public static void releaseSource( AudioSource alSource )
	{
		if ( !initialized )
		{
			throw new IllegalStateException( "Audio must be initialized." );
		}

		if ( alSource == null )
		{
			throw new IllegalArgumentException( "alSource cannot be null" );
		}

		busySources.remove( alSource );

		ALSoundSource removedValue =
			(ALSoundSource)sourceOwners.remove( alSource );
		// The owner found in sourceOwners keys startTimes, so both maps are cleared together.
		startTimes.remove( removedValue );

		// With caching on, the source stays allocated for reuse; otherwise it is freed in OpenAL
		// at once.
		if ( cacheEnabled )
		{
			freeSources.add( alSource );
		}
		else
		{
			deleteSource( alSource );
		}
	}

	private static boolean deleteSource( AudioSource alSource )
	{
		// Deleting a busy source would leave its owner holding a dead id, so it is refused and
		// false is returned.
		if ( busySources.contains( alSource ) )
		{
			logger.error(
				"Cannot delete unreleased source " + alSource.id
			);
			return false;
		}

		allSources.remove( alSource );
		freeSources.remove( alSource );

		try
		{
			intBuffer.clear();
			intBuffer.put( alSource.id );
			intBuffer.flip();
			AL10.alDeleteSources( intBuffer );

			return true;
		}
		catch ( Throwable ex )
		{
			logger.error(
				"Unable to delete AlSource(" + alSource.id + "). AlError(" + AL10.alGetError() + ")"
			);
			logger.error(
				ex,
				ex
			);

			return false;
		}
	}

	private static AudioSource findFreeSource()
	{
		if ( freeSources.size() > 0 )
		{
			return (AudioSource)freeSources.iterator().next();
		}

		// freeSources was empty, so after a successful create its first element is the new source.
		if ( createSource() )
		{
			return (AudioSource)freeSources.iterator().next();
		}

		return null;
	}

	private static boolean createSource()
	{
		if ( allSources.size() >= maxSources )
		{
			return false;
		}

		try
		{
			intBuffer.clear();
			intBuffer.limit( 1 );
			AL10.alGenSources( intBuffer );
		}
		catch ( OpenALException e )
		{
			// Could not create source.
			maxSources = allSources.size();
			return false;
		}

		AudioSource source =
			new AudioSource( intBuffer.get( 0 ) );

		freeSources.add( source );
		allSources.add( source );

		return true;
	}

	public static void markUnbufferable( AudioSource alSource )
	{
		logger.error(
			"Unbufferable source: " + alSource
		);

		// Ignores sources that were already deleted or never came from this pool.
		if ( allSources.contains( alSource ) )
		{
			releaseSource( alSource );

			if ( isCacheEnabled() )
			{
				deleteSource( alSource );
				maxSources--;
			}
		}
	}

	/**
	 * Set the listener gain (volume). This applies as a master to any previous or future {@link
	 * AudioSource} gains.
	 */
	public static void setListenerGain( float gain )
	{
		// The value is kept even while disabled, so applyListenerState can push it later.
		listenerGain = gain;

		if ( !enabled )
		{
			return;
		}

		if ( !initialized )
		{
			throw new IllegalStateException( "Audio must be initialized." );
		}

		AL10.alListenerf(
			4106,
			listenerGain
		);
	}

	/**
	 * Get the current listener gain.
	 * 
	 * @see #setListenerGain(float)
	 */
	public static float getListenerGain()
	{
		return listenerGain;
	}

	public static void setListenerPosition( float[] pos )
	{
		setListenerPosition(
			pos[0],
			pos[1],
			pos[2]
		);
	}

	public static void setListenerPosition( float x, float y, float z )
	{
		listenerPosition[0] = x;
		listenerPosition[1] = y;
		listenerPosition[2] = z;

		if ( !enabled )
		{
			return;
		}

		AL10.alListener3f(
			4100,
			listenerPosition[0],
			listenerPosition[1],
			listenerPosition[2]
		);
	}

	public static float[] getListenerPosition()
	{
		return listenerPosition;
	}

	/**
	 * Set the listener velocity used for calculating Doppler effect shifts.
	 * 
	 * @param vel The velocity is expected to be three elements (x, y, z).
	 */
	public static void setListenerVelocity( float[] vel )
	{
		setListenerVelocity(
			vel[0],
			vel[1],
			vel[2]
		);
	}

	/**
	 * Set the listener velocity used for calculating Doppler effect shifts.
	 */
	public static void setListenerVelocity( float x, float y, float z )
	{
		listenerVelocity[0] = x;
		listenerVelocity[1] = y;
		listenerVelocity[2] = z;

		if ( !enabled )
		{
			return;
		}

		AL10.alListener3f(
			4102,
			listenerVelocity[0],
			listenerVelocity[1],
			listenerVelocity[2]
		);
	}

	/**
	 * @see #setListenerVelocity(float, float, float)
	 */
	public static float[] getListenerVelocity()
	{
		return listenerVelocity;
	}

	public static void setListenerOrientation( float[] orientation )
	{
		// Copies only the first six elements, so the argument must hold at least six floats.
		System.arraycopy(
			orientation,
			0,
			listenerOrientation,
			0,
			listenerOrientation.length
		);

		if ( !enabled )
		{
			return;
		}

		floatBuffer.clear();
		floatBuffer.put( orientation );
		floatBuffer.flip();
		AL10.alListener(
			4111,
			floatBuffer
		);
	}

	public static float[] getListenerOrientation()
	{
		return listenerOrientation;
	}

	public static void setDistanceModel( DistanceModel distanceModel )
	{
		AudioManager.distanceModel = distanceModel;

		if ( !enabled )
		{
			return;
		}

		AL10.alDistanceModel( distanceModel.value );
	}

	public static DistanceModel getDistanceModel()
	{
		return distanceModel;
	}

	public static void setDopplerFactor( float dopplerFactor )
	{
		AudioManager.dopplerFactor = dopplerFactor;

		if ( !enabled )
		{
			return;
		}

		AL10.alDopplerFactor( dopplerFactor );
	}

	public static float getDopplerFactor()
	{
		return dopplerFactor;
	}

	/**
	 * Queried by index alongside infoNames in getDebugInfo.
	 */
	public static final int[] infoTokens = {45057, 45058, 45059, 45060};
	public static final String[] infoNames = {
		"AL_VENDOR",
		"AL_VERSION",
		"AL_RENDERER",
		"AL_EXTENSIONS"
	};
	/**
	 * Queried by index alongside contextNames in getDebugInfo.
	 */
	public static final int[] listenerTokens = {4100, 4101, 4102};
	public static final String[] contextNames = {
		"ALC_DEFAULT_DEVICE_SPECIFIER",
		"ALC_DEVICE_SPECIFIER",
		"ALC_EXTENSIONS"
	};

	/**
	 * Builds one "name=value" line per token pair while enabled, or a single message otherwise.
	 */
	public static String getDebugInfo()
	{
		StringBuilder sb =
			new StringBuilder();

		if ( enabled )
		{
			for ( int i = 0; i < infoTokens.length; i++ )
			{
				sb.append( infoNames[i] ).append( "=" ).append(
					AL10.alGetString( infoTokens[i] )
				).append(
					"\n"
				);
			}

			for ( int i = 0; i < listenerTokens.length; i++ )
			{
				sb.append( contextNames[i] ).append( "=" ).append(
					ALC10.alcGetString(
						AL.getDevice(),
						listenerTokens[i]
					)
				).append(
					"\n"
				);
			}
		}
		else
		{
			sb.append( "Cannot get any OpenAL information: Sound is not enabled." );
		}

		return sb.toString();
	}
}
