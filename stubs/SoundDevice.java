import java.awt.Component;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sound device, which is a host the library only writes to and is not rebuilt
 * here. Each line (a player's index) keeps the samples written to it queued and drains them at the
 * sample rate on its own, so queryState answers how many frames are still queued on that line, and
 * it keeps every sample the line received for a caller to read back with received(line). Nothing
 * is played.
 */
final class SoundDevice implements ResourceManager {
    private int sampleRate;
    private boolean stereo;
    private final Map<Integer, Line> lines = new HashMap<>();

    private final class Line {
        int queued;
        long drainedAt = System.nanoTime();
        int[] received = new int[4096];
        int receivedCount;

        /**
         * Takes the whole frames played since drainedAt off the queue; drainedAt moves only by
         * their time, so the part of a frame counts on the next call.
         */
        void drain() {
            long now = System.nanoTime();
            long frames = (now - drainedAt) * sampleRate / 1000000000L;
            if (frames >= queued) {
                queued = 0;
                drainedAt = now;
            } else if (frames > 0) {
                queued -= (int) frames;
                drainedAt += frames * 1000000000L / sampleRate;
            }
        }
    }

    private Line line(int line) {
        Line state = lines.computeIfAbsent(line, key -> new Line());
        state.drain();
        return state;
    }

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
        Line state = line(line);
        state.queued += stereo ? samples.length / 2 : samples.length;
        if (state.receivedCount + samples.length > state.received.length)
            state.received = Arrays.copyOf(state.received, 2 * (state.receivedCount + samples.length));
        System.arraycopy(samples, 0, state.received, state.receivedCount, samples.length);
        state.receivedCount += samples.length;
    }

    public synchronized int queryState(byte tag, int line) {
        return line(line).queued;
    }

    /**
     * Drops what is queued on the line.
     */
    public synchronized void setMode(int line, byte tag) {
        line(line).queued = 0;
    }

    public void handleEvent(byte tag, int value) {
    }

    /**
     * Every sample written to the line so far, in order (left and right interleaved when stereo).
     */
    synchronized int[] received(int line) {
        Line state = lines.get(line);
        return state == null ? new int[0] : Arrays.copyOf(state.received, state.receivedCount);
    }
}
