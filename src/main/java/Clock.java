final class Clock {
    /**
     * The current time in milliseconds.
     */
    static final long now(int tag) {
        // This is wall-clock time, so it can jump when the system clock is reset.
        return System.currentTimeMillis();
    }
}
