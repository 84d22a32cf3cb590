/**
 * Base for a tree of sample consumers: subclasses supply children through firstChild and
 * nextChild, and writeBlock sends each block either to writeSamples or to skip depending on
 * enabled.
 */
abstract class SampleSink extends BufferUtils {

	abstract int getChannelCount();

	abstract SampleSink nextChild();

	abstract void writeSamples(int[] samples, int offset, int count);

	/**
	 * When disabled the samples are dropped and skip receives only count.
	 */
	final void writeBlock(int[] samples, int offset, int count) {
		if (enabled) {
			writeSamples(samples, offset, count);
		} else {
			skip(count);
		}
	}

	int getMaxValue() {
		return 255;
	}

	/**
	 * Volatile, so a change made on another thread is seen by the next writeBlock.
	 */
	volatile boolean enabled = true;
	SampleSink next;
	SampleBuffer owner;
	int sampleOffset;

	public SampleSink() {
	}

	abstract SampleSink firstChild();

	abstract void skip(int count);

}
