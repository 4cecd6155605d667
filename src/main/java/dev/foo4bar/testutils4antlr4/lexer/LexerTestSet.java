/*
 * Wraps one stream of test cases for for-each loops and try-with-resources. Streams are
 * single-use, so iterator() works only once per set.
 */
package dev.foo4bar.testutils4antlr4.lexer;

import java.util.Iterator;
import java.util.stream.Stream;

public final class LexerTestSet implements Iterable<LexerTestCase>, AutoCloseable {
    private final Stream<LexerTestCase> testCases;

    LexerTestSet(final Stream<LexerTestCase> testCases) {
        this.testCases = testCases;
    }

    @Override
    public void close() {
        testCases.close();
    }

    @Override
    public Iterator<LexerTestCase> iterator() {
        return testCases.iterator();
    }
}
