package dev.foo4bar.testutils4antlr4.lexer;

import java.util.function.UnaryOperator;
import java.util.stream.Stream;

/**
 * Indicates whether a {@link LexerTestSetFactory} needs to generate additional test cases for each provided input
 * {@link LexerTestCase} whose characters have their case inverted.
 *
 * <p>Should only be disabled when the lexer supports only a single character case (upper or lower).
 *
 * <p>Constants defined by this enum can be supplied to a unary operator to indicate whether additional {@link
 * LexerTestCase}s need to be generated in order to cover all the character cases supported by the lexer. In particular,
 * this is applied to the stream of {@link LexerTestCase}s supplied to
 * {@link LexerTestSetFactory#LexerTestSetFactory(LexerCaseInsensitivityCoverage, java.util.List) LexerTestSetFactory}.
 */
public enum LexerCaseInsensitivityCoverage implements UnaryOperator<Stream<LexerTestCase>> {
    /**
     * Each case yields itself, then a case-flipped copy only when flipping changes the input:
     * "Ab1" also yields "aB1", but "123" yields nothing extra.
     */
    NEEDED(
        stream -> stream
            .flatMap(LexerCaseInsensitivityCoverage::generateSuiteWithCaseInsensitivityCoverage)
    ),
    NOT_NEEDED(UnaryOperator.identity());

    private final UnaryOperator<Stream<LexerTestCase>> operator;

    LexerCaseInsensitivityCoverage(final UnaryOperator<Stream<LexerTestCase>> operator) {
        this.operator = operator;
    }

    private static Stream<LexerTestCase>
    generateSuiteWithCaseInsensitivityCoverage(final LexerTestCase testCase) {
        final String lexerInput = testCase.getLexerInput();

        final int[] inverseCaseCodePoints = lexerInput
            .codePoints()
            .map(LexerCaseInsensitivityCoverage::getCodepointWithInverseCaseOrSame)
            .toArray();

        final String inverseCharacterCaseLexerInput =
            new String(inverseCaseCodePoints, 0, inverseCaseCodePoints.length);

        // Skipping an unchanged copy avoids duplicate test cases for input with no cased letters.
        return lexerInput.equals(inverseCharacterCaseLexerInput)
            ? Stream.of(testCase)
            : Stream.of(
                testCase,
                new LexerTestCase(
                    testCase.getExpectedMatchedTokensNames(),
                    inverseCharacterCaseLexerInput
                )
            );
    }

    /**
     * Works on code points rather than chars, so supplementary characters keep their case mapping.
     * Characters that are neither lower nor upper case, such as digits or titlecase letters, stay
     * unchanged.
     */
    private static int getCodepointWithInverseCaseOrSame(final int codePoint) {
        final int output;

        if (Character.isLowerCase(codePoint)) {
            output = Character.toUpperCase(codePoint);
        } else if (Character.isUpperCase(codePoint)) {
            output = Character.toLowerCase(codePoint);
        } else {
            output = codePoint;
        }

        return output;
    }

    @Override
    public Stream<LexerTestCase> apply(final Stream<LexerTestCase> lexerTestCases) {
        return operator.apply(lexerTestCases);
    }
}
