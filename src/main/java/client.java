/**
 * The control flag that the loops of the other classes read; it is always zero, so every loop
 * checks its bound before its first pass.
 */
final class client {
    /**
     * Other classes read this in their loops, so it must stay zero.
     */
    static int controlFlag = 0;
}
