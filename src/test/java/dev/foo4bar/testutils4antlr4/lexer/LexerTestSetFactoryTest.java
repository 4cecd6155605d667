/*
 * Feeds a factory from two case sources holding three cases in all. It checks the positive set
 * under each coverage setting and the single negative case. positiveCases drains the set inside
 * try-with-resources, so the set is closed before its list is compared. The comparison is by list,
 * so the order of cases counts as well.
 */
package dev.foo4bar.testutils4antlr4.lexer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LexerTestSetFactoryTest {

    private static final LexerTestCase WORD = new LexerTestCase(List.of("WORD"), "Ab");
    private static final LexerTestCase NUMBER = new LexerTestCase(List.of("NUMBER"), "12");
    private static final LexerTestCase COMMA = new LexerTestCase(List.of("COMMA"), ",");

    /**
     * Two separate sources; the expected lists show their cases kept in source order, WORD and
     * NUMBER before COMMA.
     */
    private static LexerTestSetFactory factory(final LexerCaseInsensitivityCoverage coverage) {
        return new LexerTestSetFactory(coverage, List.of(() -> Stream.of(WORD, NUMBER), () -> Stream.of(COMMA)));
    }

    private static List<LexerTestCase> positiveCases(final LexerCaseInsensitivityCoverage coverage) {
        final List<LexerTestCase> testCases = new ArrayList<>();
        try (final LexerTestSet testSet = factory(coverage).makePositiveTestSet()) {
            testSet.forEach(testCases::add);
        }
        return testCases;
    }

    @Test
    void positiveTestSetAddsCaseFlippedCopiesOnlyWhenNeededAndChanged() {
        // Under NEEDED, only "Ab" gains a flipped copy, "aB", placed right after it. "12" and ","
        // have no letters to flip, so they get no copy.
        assertEquals(
            List.of(WORD, new LexerTestCase(List.of("WORD"), "aB"), NUMBER, COMMA),
            positiveCases(LexerCaseInsensitivityCoverage.NEEDED)
        );
        assertEquals(List.of(WORD, NUMBER, COMMA), positiveCases(LexerCaseInsensitivityCoverage.NOT_NEEDED));
    }

    @Test
    void negativeTestCaseHoldsEveryOtherDefinedCodePointInOrder() {
        final LexerTestCase negative = factory(LexerCaseInsensitivityCoverage.NEEDED).makeNegativeTestCase();
        final int[] codePoints = negative.getLexerInput().codePoints().toArray();

        assertTrue(negative.getExpectedMatchedTokensNames().isEmpty());
        // The input starts at code point 0, and each later code point is strictly greater than the
        // one before. This keeps the input free of repeats and lets binarySearch below work.
        assertEquals(0, codePoints[0]);
        for (int i = 1; i < codePoints.length; i++) {
            assertTrue(codePoints[i - 1] < codePoints[i]);
        }
        // 0x0378 is unassigned, 0xD800 a surrogate
        IntStream.of('A', 'b', '1', '2', ',', 'a', 'B', 0x0378, 0xD800)
            .forEach(left -> assertTrue(Arrays.binarySearch(codePoints, left) < 0));
        // 'c' occurs in no case, so it must be present.
        assertTrue(Arrays.binarySearch(codePoints, 'c') >= 0);
    }
}
