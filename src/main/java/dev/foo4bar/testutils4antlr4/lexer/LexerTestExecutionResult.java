package dev.foo4bar.testutils4antlr4.lexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides the list of the actually matched tokens types for the given input characters sequence, as well a flag
 * indicating whether the expected tokens were actually matched.
 */
public final class LexerTestExecutionResult {
    private final boolean expectedTokensMatched;
    private final List<String> actualMatchedTokensNames;

    /**
     * Package-private, so results are created only inside this package. Names follow the "(
     * symbolic / literal )" form, not the names the test expected.
     */
    LexerTestExecutionResult(
        final boolean expectedTokensMatched,
        final List<String> actualMatchedTokensNames
    ) {
        this.expectedTokensMatched = expectedTokensMatched;
        this.actualMatchedTokensNames = new ArrayList<>(actualMatchedTokensNames);
    }

    public boolean areExpectedTokensMatched() {
        return expectedTokensMatched;
    }

    public List<String> getActualMatchedTokensNames() {
        return Collections.unmodifiableList(actualMatchedTokensNames);
    }
}
