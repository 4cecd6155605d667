/*
 * Pairs an ordered list of expected token names with the text the lexer should split into exactly
 * those tokens. The constructor keeps its own copy of the names and rejects nulls. Equality and
 * hashing use both fields. toString shortens long inputs so test runners can show them.
 */
package dev.foo4bar.testutils4antlr4.lexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Provides an expected sequence of token types names and a corresponding input text that is expected to be matched to
 * these token types by the tested lexer.
 */
public class LexerTestCase {

    // Longer inputs are truncated in toString()
    protected static final int MAX_INPUT_LENGTH_SAFE_FOR_IDES = 500;

    private final List<String> expectedMatchedTokensNames;
    private final String lexerInput;

    public LexerTestCase(final List<String> expectedMatchedTokensNames, final String lexerInput) {

        // The copy is taken before the checks, so later changes to the caller's list cannot reach
        // this case. A null list or any null name throws NullPointerException.
        final List<String> expectedMatchedTokensNamesDefensiveCopy = new ArrayList<>(expectedMatchedTokensNames);
        expectedMatchedTokensNamesDefensiveCopy.forEach(Objects::requireNonNull);
        Objects.requireNonNull(lexerInput);

        this.expectedMatchedTokensNames = expectedMatchedTokensNamesDefensiveCopy;
        this.lexerInput = lexerInput;
    }

    public final List<String> getExpectedMatchedTokensNames() {
        // Read-only view over the private copy, so callers cannot change the expected tokens.
        return Collections.unmodifiableList(expectedMatchedTokensNames);
    }

    public final String getLexerInput() {
        return lexerInput;
    }

    @Override
    public final String toString() {
        // Names are joined with commas and no brackets, e.g. [ID, INT] prints as "ID,INT".
        return String.format(
            "...testing whether the tokens sequence %s matches the input %s ",
            String.join(",", expectedMatchedTokensNames),
            getLexerInputSafelyForIdes()
        );
    }

    @Override
    public boolean equals(final Object o) {
        // Comparing getClass means a subclass instance never equals a plain LexerTestCase. The
        // order of token names matters because List equality does.
        return this == o
            || (o != null
                && getClass() == o.getClass()
                && expectedMatchedTokensNames.equals(((LexerTestCase) o).expectedMatchedTokensNames)
                && lexerInput.equals(((LexerTestCase) o).lexerInput));
    }

    @Override
    public int hashCode() {
        return Objects.hash(expectedMatchedTokensNames, lexerInput);
    }

    private String getLexerInputSafelyForIdes() {
        final int inputLength = lexerInput.length();

        // Length counts UTF-16 chars. For example, a 600-char input shows its first 500 chars and
        // a note reading "500 of 600".
        return inputLength <= MAX_INPUT_LENGTH_SAFE_FOR_IDES
            ? lexerInput
            : String.format(
                "%s (only the first %d of %d symbols are shown just to prevent IDE-s from getting stuck when the test runs in an IDE)",
                lexerInput.substring(0, MAX_INPUT_LENGTH_SAFE_FOR_IDES),
                MAX_INPUT_LENGTH_SAFE_FOR_IDES,
                inputLength
            );
    }
}
