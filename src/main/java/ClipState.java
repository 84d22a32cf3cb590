/**
 * Lower z bound of the view that ErrorWrapper.project tests a model against.
 */
final class ClipState {
    /**
     * This is static, so every model tested shares it; it is zero until set.
     */
    static int viewMinZ;
}
