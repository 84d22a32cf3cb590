/**
 * The scale of the green channel of the panel's colours, against the base value 176.
 */
final class GreenChannel {
    /**
     * Equal to the base value by default, so green is unscaled.
     */
    static int scale = 176;
}
