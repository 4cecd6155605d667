/*
 * Checks where LexerTestCase's toString starts to cut the input: 500 characters are shown whole,
 * while 501 get a note saying only the first 500 are shown.
 */
package dev.foo4bar.testutils4antlr4.lexer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class LexerTestCaseTest {

    @Test
    void toStringCutsInputsLongerThan500Chars() {
        final String input = "a".repeat(500);

        assertEquals(
            "...testing whether the tokens sequence WORD,COMMA matches the input " + input + " ",
            new LexerTestCase(List.of("WORD", "COMMA"), input).toString()
        );
        // The input here is 500 a's plus "b", 501 symbols, so the shown text stops before the b.
        assertEquals(
            "...testing whether the tokens sequence WORD matches the input " + input
                + " (only the first 500 of 501 symbols are shown just to prevent IDE-s from getting stuck"
                + " when the test runs in an IDE) ",
            new LexerTestCase(List.of("WORD"), input + "b").toString()
        );
    }
}
