package dev.foo4bar.testutils4antlr4.exception;

/**
 * Indicates that an error not related to actual lexer or parser testing occurred.
 */
public class GrammarTestingException extends RuntimeException {

    public GrammarTestingException(final String message) {
        super(message);
    }

    /**
     * Used to rethrow reflection failures unchecked while keeping the original exception as the
     * cause.
     */
    public GrammarTestingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
