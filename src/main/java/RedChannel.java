/**
 * The scale of the red channel of the panel's colours, against the base value 114.
 */
final class RedChannel {
    /**
     * Equal to the base value by default, so red is unscaled.
     */
    static int scale = 114;
}
