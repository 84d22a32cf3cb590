/**
 * Keeps up to two players going: its thread flushes each player in slots about every 10 ms
 * until stopRequested is set, then clears running. Slot.close asks it to stop once both slots are
 * free. A caller starts it by making one and setting current.
 */
final class LoaderRegistry implements Runnable {
    static LoaderRegistry current;
    Slot[] slots = new Slot[2];
    /**
     * Both are volatile, so the thread sees a stop set from elsewhere and other threads see
     * running turn false.
     */
    volatile boolean stopRequested;
    volatile boolean running = true;

    LoaderRegistry() {
        Thread thread = new Thread(this);
        // As a daemon, the thread never keeps the program from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    public final void run() {
        try {
            while (!stopRequested) {
                for (int index = 0; index < 2; index++) {
                    Slot slot = slots[index];
                    if (slot != null)
                        slot.flush((byte) 62);
                }
                Bits.scheduleDelay(10L, (byte) 127);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "LoaderRegistry.run()");
        } finally {
            // This is in finally, so running clears even when a flush throws.
            running = false;
        }
    }
}
