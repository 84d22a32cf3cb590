import java.awt.Component;

final class IndexedSlot extends Slot {
    private int index;

    private static ResourceManager manager;

    final void sync() {
	manager.fillBuffer(index, buffer);
    }

    /**
     * All slots share one static manager, set by the latest constructor.
     */
    final void attach(Component component) throws Exception {
	manager.attachComponent(Resources.sampleRate, component, Palette.stereo, 20170);
	// The mixing buffer holds 256 samples per channel; about a tenth of a second is kept queued.
	buffer = new int[Palette.stereo ? 512 : 256];
	pending = Resources.sampleRate / 10;
    }

    IndexedSlot(Renderer renderer, int i) {
	manager = renderer.getManager((byte) 114);
	index = i;
    }

    final void open(int capacity) throws Exception {
	// Capacities above 32768 are refused before reaching the manager.
	if (capacity > 32768)
	    throw new IllegalArgumentException();
	manager.update(capacity, 98, index);
    }

    final void reset() {
	manager.setMode(index, (byte) -36);
    }

    final int queuedFrames() {
	return manager.queryState((byte) 109, index);
    }
}
