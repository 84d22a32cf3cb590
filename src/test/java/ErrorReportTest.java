/*
 * Checks ChainedException reporting. Wrapping an exception that is already chained adds context to
 * the same object rather than nesting it. formatStackTrace joins the message, the stack frames and
 * the root cause with " | ".
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ErrorReportTest {

    @Test
    void wrappingTwiceKeepsOneExceptionWithBothContexts() throws IOException {
        // A read from an empty buffer throws a ChainedException whose message already holds
        // "t.U(22750)".
        ChainedException thrown = assertThrows(ChainedException.class, () -> new PacketBuffer(new byte[0]).readByte(22750));
        // wrapError appends its context after a space and returns the same exception object.
        ChainedException again = ErrorWrapper.wrapError(thrown, "outer.A(1)");
        assertSame(thrown, again);
        assertEquals("t.U(22750) outer.A(1)", again.message);

        String report = ChainedException.formatStackTrace(again, 102);
        assertTrue(report.startsWith("t.U(22750) outer.A(1) | PacketBuffer.readByte:"), report);
        assertTrue(report.endsWith(" | java.lang.ArrayIndexOutOfBoundsException: Index 0 out of bounds for length 0"), report);
        assertTrue(report.contains(" ErrorReportTest.lambda$"), report);
        // With 101 instead of 102 the formatter returns null rather than a report.
        assertNull(ChainedException.formatStackTrace(again, 101));
    }

    @Test
    void plainExceptionReportHasNoMessagePart() throws IOException {
        // An exception that is not chained has no message part, so the report starts with its
        // first stack frame.
        String report = ChainedException.formatStackTrace(new IllegalStateException("boom"), 102);
        assertTrue(report.startsWith("ErrorReportTest.plainExceptionReportHasNoMessagePart:"), report);
        assertTrue(report.endsWith(" | java.lang.IllegalStateException: boom"), report);
    }
}
