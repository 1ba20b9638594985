/*
 * Loads PCM audio from a stream through javax.sound and packages it as a direct ByteBuffer, an
 * OpenAL format constant and a sample rate, ready to fill an OpenAL buffer. create wraps the
 * stream and turns any failure into null. createFromStream maps channel count and sample size to a
 * format and reads every frame into a byte array. It then hands the array to convertBuffer, which
 * rewrites the little-endian samples in native byte order.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLUtil;
import org.lwjgl.openal.AL10;

public class WaveData {

	private static final Logger log = Logger.getLogger(WaveData.class);
    /**
     * The sample data
     */
    public final ByteBuffer data;

    /**
     * The OpenAL format to be fed to OpenAL buffers
     */
    public final int format;

    /**
     * The sample rate of the data
     */
    public final int sampleRate;

    /**
     * Only the factory methods build instances, once the format and data are settled.
     */
    private WaveData(ByteBuffer data, int format, int samplerate) {
        super();
        this.data = data;
        this.format = format;
        this.sampleRate = samplerate;
    }

    /**
     * Creates a WaveData container from the given inputstream
     * 
     * @param inputstream the inputstream to read from
     * @return the WaveData containter - null if an error occurs
     */
    public static WaveData create(InputStream inputstream) {
        try {
            // Any exception, including the unsupported-format errors thrown below, is logged and
            // becomes a null result.
            return createFromStream(AudioSystem.getAudioInputStream(inputstream));
        } catch (Exception e) {
            LWJGLUtil.log("Unable to create from inputstream");
            log.error(e, e);
            return null;
        }
    }

    /**
     * Creates a WaveData container from the given AudioInputStream
     * 
     * @param stream the audio stream to be read
     */
    public static WaveData createFromStream(AudioInputStream stream) {
        AudioFormat audioformat = stream.getFormat();
        int channels = 0;

        int alformat = 0;
        // Mono and stereo with 8 or 16 bit samples map to one of four OpenAL formats; any other
        // channel count or sample size throws.
        if (audioformat.getChannels() == 1) {
            if (audioformat.getSampleSizeInBits() == 8) {
                alformat = AL10.AL_FORMAT_MONO8;
            } else if (audioformat.getSampleSizeInBits() == 16) {
                alformat = AL10.AL_FORMAT_MONO16;
            } else {
                throw new RuntimeException("Illegal sample size");
            }
        } else if (audioformat.getChannels() == 2) {
            if (audioformat.getSampleSizeInBits() == 8) {
                alformat = AL10.AL_FORMAT_STEREO8;
            } else if (audioformat.getSampleSizeInBits() == 16) {
                alformat = AL10.AL_FORMAT_STEREO16;
            } else {
                throw new RuntimeException("Illegal sample size");
            }
        } else {
            throw new RuntimeException("Only mono or stereo is supported");
        }

        // The size is channels times frames times bytes per sample: stereo, 16 bit and 1000 frames
        // give 2 * 1000 * 16 / 8 = 4000 bytes.
        byte[] buf = new byte[audioformat.getChannels() * (int) stream.getFrameLength()
                              * audioformat.getSampleSizeInBits() / 8];
        int read = 0, total = 0;
        try {
            // read may return fewer bytes than asked for, so the loop keeps filling from the
            // current total until the stream ends or the array is full.
            while ((read = stream.read(buf, total, buf.length - total)) != -1
                    && total < buf.length) {
                total += read;
            }
        } catch (IOException e) {
            // A read failure closes the stream and returns null; errors from close are ignored.
            log.error(e, e);
            try {
                stream.close();
            } catch (IOException e2) {
            }
            return null;
        }
        // Only 16 bit data needs byte-order handling, since 8 bit samples are single bytes.
        ByteBuffer buffer = convertBuffer(buf, audioformat.getSampleSizeInBits() == 16);
        
        WaveData wavedata = new WaveData(
                buffer,
                alformat, (int)audioformat.getSampleRate());
        
        // Errors from close are ignored because the data has already been copied.
        try {
            stream.close();
        } catch (IOException e) {
        }
        
        return wavedata;
    }

    /**
     * Copy little endian samples into a direct buffer in native order
     */
    private static ByteBuffer convertBuffer(byte[] data2, boolean sixteen) {
    	  
    	// The buffer is direct and in native byte order so that its contents can be passed to
    	// native OpenAL calls.
    	ByteBuffer data = ByteBuffer.allocateDirect(data2.length);
    	data.order(ByteOrder.nativeOrder());
    	
        ByteBuffer bytes = ByteBuffer.wrap(data2);
        bytes.order(ByteOrder.LITTLE_ENDIAN);
        
        // Viewed as shorts, each 16 bit sample is read little-endian and written in native order,
        // so on a big-endian machine its two bytes swap.
        if(sixteen){
            final ShortBuffer dest = data.asShortBuffer();
            final ShortBuffer src = bytes.asShortBuffer();
            while ( src.hasRemaining() )
                dest.put( src.get() );
        }else{
            while(bytes.hasRemaining())
                data.put(bytes.get());
        }
        
        // Rewinding puts the position back at 0 so readers see the whole buffer. Writes through
        // the short view do not move the byte buffer's position, but the 8 bit loop does.
        data.rewind();
        
    	return data;
    }

}
