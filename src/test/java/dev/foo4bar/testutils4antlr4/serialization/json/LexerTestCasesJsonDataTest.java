/*
 * Reads JSON resources through LexerTestCasesJsonData and checks the failure messages. read
 * collects the returned stream inside try-with-resources, so the stream is closed after use.
 * failure expects a GrammarTestingException and returns its message. The last test serves an empty
 * array from memory through its own URL handler and records whether its stream was closed.
 */
package dev.foo4bar.testutils4antlr4.serialization.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.foo4bar.testutils4antlr4.exception.GrammarTestingException;
import dev.foo4bar.testutils4antlr4.lexer.LexerTestCase;
import dev.foo4bar.testutils4antlr4.serialization.TestCasesSerializedDataSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LexerTestCasesJsonDataTest {

    private static List<LexerTestCase> read(final String resourceFileName) {
        try (final Stream<LexerTestCase> testCases =
                 new LexerTestCasesJsonData(TestCasesSerializedDataSource.ofTestResource(resourceFileName))
                     .asLexerTestCases()) {
            return testCases.collect(Collectors.toList());
        }
    }

    private static String failure(final String resourceFileName) {
        // The lambda wraps the whole read, collection included, so a failure while opening or
        // while consuming the stream is caught.
        return assertThrows(GrammarTestingException.class, () -> read(resourceFileName)).getMessage();
    }

    @Test
    void missingOrInvalidDataFailsSayingWhy() {
        assertEquals("Test resource invalid/absent.json not found.", failure("invalid/absent.json"));
        assertEquals(
            "Failed to perform initial pointing of a JSON parser. The expected token is START_ARRAY but the actual one is "
                + "START_OBJECT.",
            failure("invalid/not-an-array.json")
        );
        // An empty file has no first token, so the actual token is printed as null.
        assertEquals(
            "Failed to perform initial pointing of a JSON parser. The expected token is START_ARRAY but the actual one is "
                + "null.",
            failure("invalid/empty.json")
        );
        // Only RuntimeException and the property name are required here, which leaves the exact
        // type and wording open.
        assertTrue(
            assertThrows(RuntimeException.class, () -> read("invalid/missing-property.json"))
                .getMessage()
                .contains("'lexerInput'")
        );
    }

    @Test
    void failedInitialPointingClosesTheInput() throws Exception {
        final AtomicBoolean closed = new AtomicBoolean();
        // A null context with a handler passed directly needs no registered "test" protocol. The
        // connection's stream is the "[]" bytes, and its close sets the flag.
        final URL emptyArray = new URL(null, "test:empty-array", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(final URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream("[]".getBytes(StandardCharsets.UTF_8)) {
                            @Override
                            public void close() {
                                closed.set(true);
                            }
                        };
                    }
                };
            }
        });
        // asLexerTestCases itself must throw, and the next line requires the input to have been
        // closed on that failing path.
        assertThrows(GrammarTestingException.class, () -> new LexerTestCasesJsonData(() -> emptyArray).asLexerTestCases());
        assertTrue(closed.get());
    }
}
