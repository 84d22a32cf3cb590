final class StringUtil {
    /**
     * Replaces every occurrence of target in text, searching from start, with replacement.
     */
    static final String replace(String text, String target, int start, String replacement) {
        try {
            // Text before start is kept as it is. A start outside 0 to length throws and is
            // wrapped. Example: ("aaa", "a", 1, "b") gives "abb".
            return text.substring(0, start) + text.substring(start).replace(target, replacement);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "StringUtil.replace(" + (text != null ? "{...}" : "null") + ','
                    + (target != null ? "{...}" : "null") + ',' + start + ',' + (replacement != null ? "{...}" : "null") + ')');
        }
    }
}
