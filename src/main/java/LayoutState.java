/**
 * Lower x bound of the view that ErrorWrapper.applyLighting tests a model against.
 */
final class LayoutState {
    static int viewMinX;
}
