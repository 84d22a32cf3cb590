/**
 * The parent that a RenderState may point to; nothing in the library reads it.
 */
class Util {
}
