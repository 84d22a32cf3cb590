/**
 * Upper z and lower y bounds of the view that ErrorWrapper.applyLighting tests a model against.
 */
final class CipherTransform {
    static int viewMaxZ;
    static int viewMinY;
}
