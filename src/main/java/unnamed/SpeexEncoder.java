/*
 * Speech encoder over a Speex binding. configure builds the encoder state and bit buffer, sets the
 * sample rate and bitrate, reads back the frame size, and sizes the buffers and preprocessor from
 * it; setup does the same with 8000 Hz and the static defaults. encode then turns one frame of
 * 16-bit samples into one encoded packet. configure must run before encode, which relies on the
 * buffers it allocates.
 */
package unnamed;

import duath.speex.Speex;
import duath.speex.SpeexBits;
import duath.speex.SpeexMode;
import duath.speex.SpeexPreprocessState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class SpeexEncoder extends AbstractCodec
{
    public static SpeexMode defaultMode = SpeexMode.speex_nb_mode;
    public static ResourceModel defaultBitrate = ResourceModel.EIGHT_KILOBITS;

    private FloatBuffer inputBuffer;
    private ByteBuffer outputBuffer;

    // Speex stuff
    private duath.speex.a encoderState;
    private SpeexBits bits;
    private int frameSize;
    /**
     * Four-byte, native-order scratch area used to pass single ints to and from the native calls.
     */
    private ByteBuffer scratchBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder());

    private SpeexMode mode = defaultMode;
    private ResourceModel bitrate = defaultBitrate;
    private int sampleRate;
    SpeexPreprocessState preprocessor;

    public SpeexEncoder()
    {
        this("SpeexEncoder", true);
    }

    protected SpeexEncoder(final String name, final boolean preserveState)
    {
        super(name, preserveState);
    }

    public void setup()
    {
        configure(SpeexEncoder.defaultMode, 8000, SpeexEncoder.defaultBitrate);
    }

    public void configure(SpeexMode encoderMode, int samplerate, ResourceModel br)
    {
        mode = encoderMode;
        bitrate = br;
        sampleRate = samplerate;

        encoderState = Speex.a(mode);
        bits = new SpeexBits();
        bits.a();

        // Set the sampling rate
        scratchBuffer.clear();
        scratchBuffer.putInt(sampleRate);
        scratchBuffer.flip();

        Speex.a(encoderState, 24,
                scratchBuffer.asIntBuffer());

        // Apply the bitrate setting
        Speex.a(encoderState, 4,
                bitrate.toIntBuffer());

        // Read back the frame size
        scratchBuffer.clear();
        scratchBuffer.clear();
        Speex.a(encoderState, 3,
                scratchBuffer.asIntBuffer());
        // The call wrote the frame size into scratchBuffer, so it is read from the start of a
        // fresh int view.
        frameSize = scratchBuffer.asIntBuffer().get();

        // Output is sized to the sample rate in bytes, for example 8000 bytes at 8000 Hz.
        outputBuffer = ByteBuffer.allocateDirect(samplerate).order(ByteOrder.nativeOrder());
        // Holds exactly one frame of floats; a frame size of 160 would give 640 bytes.
        inputBuffer = ByteBuffer.allocateDirect(frameSize * 1 * Float.SIZE / Byte.SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();

        preprocessor = SpeexPreprocessState.a(frameSize, sampleRate);

        // Enable preprocessor option 2
        scratchBuffer.clear();
        scratchBuffer.putInt(1);
        scratchBuffer.flip();

        SpeexPreprocessState.a(preprocessor, 2, scratchBuffer.asIntBuffer());
    }

    public ByteBuffer encode(final ByteBuffer input)
    {
        // One frame of 16-bit samples is frameSize × 2 bytes, for example 320 for a 160-sample
        // frame. With less, the output is emptied, null is returned and input is left unread.
        if (input.remaining() < frameSize * 1 * Short.SIZE / Byte.SIZE)
        {
            // assume that it expects more bytes
            outputBuffer.clear().limit(0);
            return null;
        }

        // Run the preprocessor over the input samples
        SpeexPreprocessState.a(preprocessor, input.asShortBuffer());

        // The preprocessor saw input through asShortBuffer, a view over the same bytes from
        // input's current position. Any in-place change it made is therefore what the loop below
        // reads.
        inputBuffer.clear();

        int i = 0;
        // Runs frameSize times, since inputBuffer holds one frame, and advances input by one frame
        // of shorts.
        while(inputBuffer.remaining() > 0)
        {
            inputBuffer.put(input.getShort());

            i++;
        }

        inputBuffer.flip();

        bits.b();

        Speex.a(encoderState, inputBuffer, bits);

        int amountToAdvanceBuffer;
        outputBuffer.clear();
        amountToAdvanceBuffer = bits.b(outputBuffer);

        // The returned buffer is the reused outputBuffer limited to the encoded length, so the
        // next encode call overwrites its contents.
        outputBuffer.clear();
        outputBuffer.limit(amountToAdvanceBuffer);

        return outputBuffer;
    }

    public int getFrameSize()
    {
        return frameSize;
    }
}
