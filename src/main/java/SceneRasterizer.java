/**
 * spare2 is the height of the frame that WidgetList.pushPixels hands on; its width is
 * ErrorLogger.tickCount.
 */
final class SceneRasterizer {
    static int spare2;
}
