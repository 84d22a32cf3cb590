/**
 * baseId is the first of the panel's sprites in the Surface's sprite storage: the two scroll
 * arrows, the four bevel corners and the tiled background, in that order.
 */
final class Sprites {
    /**
     * The Surface must hold a sprite slot, counting from baseId, for each of these that gets
     * drawn.
     */
    static int baseId = 0;
}
