/**
 * Upper z and lower y bounds of the view that ErrorWrapper.project tests a model against.
 */
final class CipherTransform {
    /**
     * Both stay zero until a caller sets them.
     */
    static int viewMaxZ;
    static int viewMinY;
}
