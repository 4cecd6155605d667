/*
 * Builds one test set from a JSON resource through the factory and runs the example lexer on every
 * case in it. Because coverage is NEEDED, the set also holds case-flipped copies. JUnit calls the
 * parameterized method once per case, and each call checks the lexer's actual tokens against the
 * expected names.
 */
package dev.foo4bar.testutils4antlr4.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.foo4bar.testutils4antlr4.lexer.LexerCaseInsensitivityCoverage;
import dev.foo4bar.testutils4antlr4.lexer.LexerTestCase;
import dev.foo4bar.testutils4antlr4.lexer.LexerTestSet;
import dev.foo4bar.testutils4antlr4.lexer.LexerTestSetFactory;
import dev.foo4bar.testutils4antlr4.lexer.LexerUnderTest;
import dev.foo4bar.testutils4antlr4.serialization.TestCasesSerializedDataSource;
import dev.foo4bar.testutils4antlr4.serialization.json.LexerTestCasesJsonData;

import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The README's example: every case of the JSON resource, its case-flipped copies and the negative case.
 */
class ExampleLexerTest {

    /**
     * Built once and shared by every invocation of the parameterized method.
     */
    private static final LexerUnderTest LEXER = LexerUnderTest.ofLexerClass(ExampleLexer.class);

    static LexerTestSet testCases() {
        return new LexerTestSetFactory(
            LexerCaseInsensitivityCoverage.NEEDED,
            List.of(new LexerTestCasesJsonData(TestCasesSerializedDataSource.ofTestResource("example-lexer-cases.json")))
        ).makeCompleteTestSet();
    }

    @ParameterizedTest
    @MethodSource("testCases")
    void lexerMatchesExpectedTokens(final LexerTestCase testCase) {
        // The message is passed as a supplier, so the case's toString runs only when the assertion
        // fails.
        assertTrue(
            LEXER.testInputMatchesTokens(testCase.getLexerInput(), testCase.getExpectedMatchedTokensNames())
                .areExpectedTokensMatched(),
            testCase::toString
        );
    }
}
