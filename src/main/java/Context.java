/**
 * What a Task processes; nothing in the library reads it.
 */
class Context {
}
