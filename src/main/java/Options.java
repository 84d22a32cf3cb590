/**
 * Draws the tiled background sprite over a frame when set.
 */
final class Options {
    /**
     * Off by default, so a frame gets no tiled background unless a caller sets this.
     */
    static boolean tiledBackground = false;
}
