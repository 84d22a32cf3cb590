/**
 * Lower z bound of the view that ErrorWrapper.applyLighting tests a model against.
 */
final class ClipState {
    static int viewMinZ;
}
