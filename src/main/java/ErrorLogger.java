final class ErrorLogger {

    static int errorCount;
    static int frameWidth;
    static String[] messages = new String[200];
    static int[] buffer;

    // Prints an error to stdout with line breaks escaped as %0a
    static final void logError(String message, byte flag) {
        try {
            // only logs when flag <= -117
            if (flag > -117) {
                return;
            }
            // Newlines are replaced so that every error takes exactly one output line.
            System.out.println("Error: " + StringUtil.replace(message, "\n", 0, "%0a"));
            errorCount++;
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
