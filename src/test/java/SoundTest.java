/*
 * These tests drive a sound pipeline with sinks whose output is known in advance. Tone adds a
 * constant to every sample, and Mixer passes its children on. An IndexedSlot on a Renderer takes a
 * head sink and flushes it, and the SoundDevice fetched from that Renderer records every sample it
 * receives. The tests check how many channels get enabled, how an owner's load holds back a second
 * tone, how resetChain clears state, and that a LoaderRegistry keeps two slots fed at the sample
 * rate until both are closed. Each test starts from the static sampleRate and stereo values set in
 * player().
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SoundTest {
    /** A one-channel sink that adds value to every sample. */
    static final class Tone extends SampleSink {
        /**
         * Added to every sample written, so a mix of n enabled tones of value 1 sums to n.
         */
        final int value;
        /**
         * Returned by getMaxValue; the selection tests give tones different values to decide which
         * are enabled.
         */
        final int maxValue;
        /**
         * Sum of the skip counts, so a test can see how many samples a tone was stepped past
         * without being written.
         */
        int skipped;

        Tone(int value, int maxValue) {
            this.value = value;
            this.maxValue = maxValue;
        }

        int getChannelCount() {
            return 1;
        }

        int getMaxValue() {
            return maxValue;
        }

        SampleSink nextChild() {
            return null;
        }

        SampleSink firstChild() {
            return null;
        }

        void writeSamples(int[] samples, int offset, int count) {
            for (int i = 0; i < count; i++)
                samples[offset + i] += value;
        }

        void skip(int count) {
            skipped += count;
        }
    }

    /** Mixes its children: firstChild gives the first child and nextChild the next. */
    static final class Mixer extends SampleSink {
        final List<SampleSink> children = new ArrayList<>();
        /**
         * Shared by firstChild and nextChild; firstChild resets it to 0, so every walk starts from
         * the first child.
         */
        private int cursor;

        int getChannelCount() {
            return 0;
        }

        SampleSink firstChild() {
            cursor = 0;
            return nextChild();
        }

        SampleSink nextChild() {
            return cursor < children.size() ? children.get(cursor++) : null;
        }

        void writeSamples(int[] samples, int offset, int count) {
            for (SampleSink child : children)
                child.writeBlock(samples, offset, count);
        }

        void skip(int count) {
            for (SampleSink child : children)
                child.skip(count);
        }
    }

    private Renderer renderer;
    private IndexedSlot player;
    private SoundDevice device;

    @BeforeEach
    void player() throws Exception {
        Resources.sampleRate = 22050;
        Palette.stereo = false;
        renderer = new Renderer();
        player = new IndexedSlot(renderer, 0);
        // Manager 0 of the renderer is the device whose received lines the tests read back.
        device = (SoundDevice) renderer.getManager((byte) 0);
        player.attach(null);
    }

    @Test
    void deviceReceivesTheHeadsSamples() {
        player.setHead(100, new Tone(7, 255));
        player.flush((byte) 62);
        int[] received = device.received(0);
        assertEquals(768, received.length);
        for (int sample : received)
            assertEquals(7, sample);
    }

    @Test
    void onlyThirtyTwoChannelsAreEnabledByBucketOrder() {
        Mixer mixer = new Mixer();
        for (int i = 0; i < 40; i++)
            mixer.children.add(new Tone(1, i % 2 == 0 ? 255 : 40));
        player.setHead(100, mixer);
        player.flush((byte) 62);
        for (int i = 0; i < 40; i++) {
            Tone tone = (Tone) mixer.children.get(i);
            // All 20 even tones are enabled, plus the odd tones 1, 3, ..., 23 (12 of them), 32 in
            // total; the remaining 8 odd tones are skipped for a full 768 samples.
            boolean expected = i % 2 == 0 || i < 24;
            assertEquals(expected, tone.enabled, "tone " + i);
            assertEquals(expected ? 0 : 768, tone.skipped, "tone " + i);
        }
        for (int sample : device.received(0))
            assertEquals(32, sample);
    }

    @Test
    void ownerWithAChannelWaitsForALaterPass() {
        Mixer mixer = new Mixer();
        SampleBuffer owner = new SampleBuffer();
        for (int i = 0; i < 33; i++) {
            // Tones 0 and 1 share an owner and rank highest, and the other 31 get 160.
            Tone tone = new Tone(1, i < 2 ? 255 : 160);
            if (i < 2)
                tone.owner = owner;
            mixer.children.add(tone);
        }
        player.setHead(100, mixer);
        player.flush((byte) 62);
        assertTrue(mixer.children.get(0).enabled);
        assertFalse(mixer.children.get(1).enabled);
        assertTrue(mixer.children.get(32).enabled);
        // Tone 0 plus the 31 others make 32 enabled, while tone 1 waits because its owner already
        // has a channel, leaving the owner's load at 1.
        assertEquals(1, owner.load);
    }

    @Test
    void resetChainDisablesAndClearsOwnerLoads() {
        Mixer mixer = new Mixer();
        Tone tone = new Tone(1, 255);
        tone.owner = new SampleBuffer();
        tone.owner.load = 3;
        mixer.children.add(tone);
        // Resets the whole chain: the mixer and its tone end disabled, and the owner's load goes
        // from 3 to 0.
        Bzip2Decoder.resetChain(95, mixer);
        assertFalse(mixer.enabled);
        assertFalse(tone.enabled);
        assertEquals(0, tone.owner.load);
    }

    @Test
    void registryKeepsEachSlotsSamplesComingAtTheSampleRateUntilClosed() throws Exception {
        player.setHead(100, new Tone(3, 255));
        LoaderRegistry registry = new LoaderRegistry();
        LoaderRegistry.current = registry;
        registry.slots[0] = player;
        IndexedSlot other = new IndexedSlot(renderer, 1);
        other.attach(null);
        other.setHead(100, new Tone(5, 255));
        registry.slots[1] = other;
        // Gives the registry time to start feeding both slots; the counts taken next serve as a
        // baseline.
        Thread.sleep(300);
        int[] first = {device.received(0).length, device.received(1).length};
        long start = System.nanoTime();
        Thread.sleep(300);
        // Frames expected over the measured time; 300 ms gives about 0.3 * 22050 = 6615.
        double expected = (System.nanoTime() - start) * 22050 / 1e9;
        for (int line = 0; line < 2; line++) {
            int[] received = device.received(line);
            double ratio = (received.length - first[line]) / expected;
            // Allows 30 percent either way for timer and scheduling jitter.
            assertTrue(ratio > 0.7 && ratio < 1.3, "line " + line + " at " + ratio);
            assertEquals(line == 0 ? 3 : 5, received[received.length - 1]);
        }

        player.close((byte) -128);
        // The registry keeps running while any slot is still open.
        assertTrue(registry.running);
        other.close((byte) -128);
        assertFalse(registry.running);
        assertNull(LoaderRegistry.current);
        assertNull(player.buffer);
        int closed = device.received(0).length;
        Thread.sleep(100);
        assertEquals(closed, device.received(0).length);
    }
}
