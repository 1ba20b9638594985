/*
 * Fixed-capacity ring buffer of doubles that reports sum, mean and sample standard deviation over
 * the samples it currently holds. Once full, each new sample overwrites the oldest one.
 */
package unnamed;

public class RollingStats {
    private int writeIndex;
    private double[] samples;
    private boolean filled;

    /**
     * A capacity of 0 makes the first addSample throw ArrayIndexOutOfBoundsException.
     */
    public RollingStats(int capacity) {
        this.samples = new double[capacity];
    }

    public void addSample(double sample) {
        this.samples[this.writeIndex++] = sample;
        if(this.writeIndex == this.samples.length) {
            this.writeIndex = 0;
            this.filled = true;
        }
    }

    public double mean() {
        // With no samples this is 0/0, which is NaN.
        return this.sum() / (double)this.size();
    }

    public double sum() {
        double total = 0.0;
        int count = this.size();
        // Reading from index 0 up to size() is correct whether or not the buffer is full. Before
        // wrapping, samples fill slots 0 to writeIndex-1; after wrapping, every slot holds a
        // sample.
        int i = 0;
        while(i < count) {
            total += this.samples[i];
            ++i;
        }
        return total;
    }

    public double standardDeviation() {
        int count = this.size();
        if(count <= 1) {
            return 0.0;
        }
        double mean = this.mean();
        double squares = 0.0;
        int i = 0;
        while(i < count) {
            double diff = mean - this.samples[i];
            squares += diff * diff;
            ++i;
        }
        // Divides by count - 1, the sample form: samples 2 and 4 give mean 3, squares 2, and a
        // deviation of the square root of 2, about 1.414.
        return Math.sqrt(squares / (double)(count - 1));
    }

    public int size() {
        return this.filled ? this.samples.length : this.writeIndex;
    }

    public void reset() {
        // Old values stay in the array but are ignored, because size() drops to 0.
        this.writeIndex = 0;
        this.filled = false;
    }
}
