/*
 * Runs LexerUnderTest on the example lexer. A match needs the same names in the same order and
 * count. Expected names may be symbolic or literal, and each actual token is reported as "(
 * symbolic / literal )". An unknown name throws GrammarTestingException, and so does a lexer class
 * that cannot be built.
 */
package dev.foo4bar.testutils4antlr4.lexer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.foo4bar.testutils4antlr4.example.ExampleLexer;
import dev.foo4bar.testutils4antlr4.exception.GrammarTestingException;

import java.util.List;

import org.antlr.v4.runtime.Lexer;
import org.junit.jupiter.api.Test;

class LexerUnderTestTest {

    private static final LexerUnderTest LEXER = LexerUnderTest.ofLexerClass(ExampleLexer.class);

    /**
     * Abstract, and it has only the implicit no-argument constructor, so ofLexerClass finds no
     * constructor taking a CharStream.
     */
    private abstract static class LexerWithoutCharStreamConstructor extends Lexer {
    }

    @Test
    void matchesSymbolicAndLiteralNames() {
        // The space in "ab 12," appears in neither list, and "','" matches COMMA through its
        // literal name.
        final LexerTestExecutionResult result = LEXER.testInputMatchesTokens("ab 12,", List.of("WORD", "NUMBER", "','"));

        assertTrue(result.areExpectedTokensMatched());
        assertEquals(
            List.of("( WORD / null )", "( NUMBER / null )", "( COMMA / ',' )"),
            result.getActualMatchedTokensNames()
        );
    }

    @Test
    void wrongOrderOrCountDoesNotMatch() {
        final LexerTestExecutionResult wrongOrder = LEXER.testInputMatchesTokens("ab 12", List.of("NUMBER", "WORD"));
        final LexerTestExecutionResult wrongCount = LEXER.testInputMatchesTokens("ab 12", List.of("WORD"));

        assertFalse(wrongOrder.areExpectedTokensMatched());
        assertFalse(wrongCount.areExpectedTokensMatched());
        // The actual names depend only on the input, so a wrong expectation leaves them unchanged.
        assertEquals(List.of("( WORD / null )", "( NUMBER / null )"), wrongOrder.getActualMatchedTokensNames());
    }

    @Test
    void unknownTokenNameOrMissingConstructorThrows() {
        assertThrows(GrammarTestingException.class, () -> LEXER.testInputMatchesTokens("ab", List.of("NAME")));
        assertThrows(
            GrammarTestingException.class,
            () -> LexerUnderTest.ofLexerClass(LexerWithoutCharStreamConstructor.class)
        );
    }
}
