/**
 * The type of KeyStream.source and Cp1252Table.cache; nothing in the library reads them.
 */
class SourceHost {
}
