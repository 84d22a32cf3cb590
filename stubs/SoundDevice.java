import java.awt.Component;
import java.util.Arrays;

/**
 * Stand-in for the sound device, which is a host the library only writes to and is not rebuilt
 * here. It keeps the samples a player writes queued and drains them at the sample rate, so
 * queryState answers how many frames are still queued, and it keeps every sample it received for
 * a caller to read back with received(). Nothing is played.
 */
final class SoundDevice implements ResourceManager {
    private int sampleRate;
    private boolean stereo;
    private int queued;
    private long drainedAt = System.nanoTime();
    private int[] received = new int[4096];
    private int receivedCount;

    public synchronized void attachComponent(int sampleRate, Component component, boolean stereo, int tag) {
        this.sampleRate = sampleRate;
        this.stereo = stereo;
    }

    /**
     * Opens the line with room for capacity frames; the stand-in needs no room set aside.
     */
    public void update(int capacity, int tag, int line) {
    }

    public synchronized void fillBuffer(int line, int[] samples) {
        drain();
        queued += stereo ? samples.length / 2 : samples.length;
        if (receivedCount + samples.length > received.length)
            received = Arrays.copyOf(received, 2 * (receivedCount + samples.length));
        System.arraycopy(samples, 0, received, receivedCount, samples.length);
        receivedCount += samples.length;
    }

    public synchronized int queryState(byte tag, int line) {
        drain();
        return queued;
    }

    /**
     * Drops what is queued.
     */
    public synchronized void setMode(int line, byte tag) {
        drain();
        queued = 0;
    }

    public void handleEvent(byte tag, int value) {
    }

    /**
     * Every sample written so far, in order (left and right interleaved when stereo).
     */
    synchronized int[] received() {
        return Arrays.copyOf(received, receivedCount);
    }

    private void drain() {
        long now = System.nanoTime();
        queued = (int) Math.max(0L, queued - (now - drainedAt) * sampleRate / 1000000000L);
        drainedAt = now;
    }
}
