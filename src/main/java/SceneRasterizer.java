/**
 * frameHeight is the height of the frame that WidgetList.pushPixels hands on; its width is
 * ErrorLogger.frameWidth.
 */
final class SceneRasterizer {
    /**
     * Zero until a caller sets it.
     */
    static int frameHeight;
}
