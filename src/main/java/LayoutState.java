/**
 * Lower x bound of the view that ErrorWrapper.project tests a model against.
 */
final class LayoutState {
    static int viewMinX;
}
