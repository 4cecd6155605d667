package dev.foo4bar.testutils4antlr4.lexer;

import java.util.stream.Stream;

/**
 * Represents a {@link LexerTestSetFactory}'s data source that supplies test cases for a tested lexer.
 */
@FunctionalInterface
public interface LexerTestCasesData {

    /**
     * May be called more than once per factory, so return a new stream on every call.
     */
    Stream<LexerTestCase> asLexerTestCases();
}
