/*
 * Builds lexer test sets from data sources. Positive cases are every source's stream flattened and
 * passed through the case-coverage operator. The negative case is one input made of every defined,
 * non-surrogate code point that no positive input uses, and it expects no tokens. Every build call
 * asks the sources again, so each source must return a fresh stream each time.
 */
package dev.foo4bar.testutils4antlr4.lexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class LexerTestSetFactory {

    private final LexerCaseInsensitivityCoverage caseInsensitivityCoverage;
    private final List<LexerTestCasesData> lexerTestCasesData;

    public LexerTestSetFactory(
        final LexerCaseInsensitivityCoverage caseInsensitivityCoverage,
        final List<LexerTestCasesData> lexerTestCasesData
    ) {
        // Copying first means later edits to the caller's list have no effect. A null list or a
        // null source throws NullPointerException.
        final List<LexerTestCasesData> lexerTestCasesDataDefensiveCopy = new ArrayList<>(lexerTestCasesData);
        lexerTestCasesDataDefensiveCopy.forEach(Objects::requireNonNull);
        Objects.requireNonNull(caseInsensitivityCoverage);

        this.caseInsensitivityCoverage = caseInsensitivityCoverage;
        this.lexerTestCasesData = lexerTestCasesDataDefensiveCopy;
    }

    public LexerTestSet makePositiveTestSet() {
        return new LexerTestSet(buildPositiveTestCases());
    }

    public LexerTestCase makeNegativeTestCase() {
        // The empty expected list means the lexer should produce no tokens at all for this input.
        return new LexerTestCase(Collections.emptyList(), getInputUnexpectedByLexer());
    }

    public LexerTestSet makeCompleteTestSet() {
        // The negative case goes last. It is built eagerly here, which runs through all sources
        // once before the returned set is iterated.
        final Stream<LexerTestCase> allTestCases = Stream.of(
            buildPositiveTestCases(),
            Stream.of(makeNegativeTestCase())
        )
            .flatMap(stream -> stream);

        return new LexerTestSet(allTestCases);
    }

    private String getInputUnexpectedByLexer() {
        final int[] codePointsExpectedByLexer = getDistinctCodePointsFromPositiveLexerTestCases();

        // Scans 0 to 0x10FFFF; binarySearch needs the sorted array. For example, if positive
        // inputs use only 'a' and 'A', every other defined code point goes in, including digits
        // and spaces.
        final int[] codePointsUnexpectedByLexer =
            IntStream
                .rangeClosed(Character.MIN_CODE_POINT, Character.MAX_CODE_POINT)
                .filter(codePoint -> Arrays.binarySearch(codePointsExpectedByLexer, codePoint) < 0)
                .filter(Character::isDefined)  // filtering out unassigned code points
                .filter(
                    i -> i < Character.MIN_SURROGATE || i > Character.MAX_SURROGATE
                )                                         // filtering out UTF-16 surrogates
                .toArray();

        return new String(codePointsUnexpectedByLexer, 0, codePointsUnexpectedByLexer.length);
    }

    private Stream<LexerTestCase> buildPositiveTestCases() {
        final Stream<LexerTestCase> userDefinedTestCases = lexerTestCasesData
            .stream()
            .flatMap(LexerTestCasesData::asLexerTestCases);

        // With NEEDED, each case may be followed by its inverted-case copy, so both letter cases
        // count as expected code points.
        return caseInsensitivityCoverage.apply(userDefinedTestCases);
    }

    // Sorted so that the result can be searched with Arrays.binarySearch
    private int[] getDistinctCodePointsFromPositiveLexerTestCases() {
        // Try-with-resources closes this extra stream once its code points are gathered.
        try (final Stream<LexerTestCase> testCases = buildPositiveTestCases()) {
            return
                testCases
                    .map(LexerTestCase::getLexerInput)
                    .flatMapToInt(String::codePoints)
                    .distinct()
                    .sorted()
                    .toArray();
        }
    }
}
