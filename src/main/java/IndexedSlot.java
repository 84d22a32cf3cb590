import java.awt.Component;

final class IndexedSlot extends Slot {
    private int index;

    private static ResourceManager manager;

    final void flush() {
	manager.flush(index, value);
    }

    /**
     * All slots share one static manager, set by the latest constructor.
     */
    final void attach(Component component) throws Exception {
	manager.attach(Resources.display, component, Palette.defaults, 20170);
    }

    IndexedSlot(Renderer renderer, int i) {
	manager = renderer.getManager((byte) 114);
	index = i;
    }

    final void setLimit(int limit) throws Exception {
	// Limits above 32768 are refused before reaching the manager.
	if (limit > 32768)
	    throw new IllegalArgumentException();
	manager.setLimit(limit, 98, index);
    }

    final void clear() {
	manager.clear(index, (byte) -36);
    }

    final int getValue() {
	return manager.getValue((byte) 109, index);
    }
}
