/**
 * The base of Task; schedule is the sleep that Bits.scheduleDelay uses.
 */
class Entity {
    static final void schedule(boolean flag, long millis) {
        try {
            // An interrupt ends the sleep early and is swallowed; the thread's interrupt flag ends
            // up cleared.
            Thread.sleep(millis);
        } catch (InterruptedException interruptedexception) {
        }
    }
}
