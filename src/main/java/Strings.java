/**
 * The label that BlockStore.showProgress appends to its progress text.
 */
final class Strings {
    /**
     * A change here alters the text of every later progress line.
     */
    static String progressLabel = "archive";
}
