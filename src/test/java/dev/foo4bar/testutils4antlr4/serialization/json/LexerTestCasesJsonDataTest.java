package dev.foo4bar.testutils4antlr4.serialization.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.foo4bar.testutils4antlr4.exception.GrammarTestingException;
import dev.foo4bar.testutils4antlr4.lexer.LexerTestCase;
import dev.foo4bar.testutils4antlr4.serialization.TestCasesSerializedDataSource;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LexerTestCasesJsonDataTest {

    private static List<LexerTestCase> read(final String resourceFileName) {
        try (final Stream<LexerTestCase> testCases =
                 new LexerTestCasesJsonData(TestCasesSerializedDataSource.ofTestResource(resourceFileName))
                     .asLexerTestCases()) {
            return testCases.collect(Collectors.toList());
        }
    }

    private static String failure(final String resourceFileName) {
        return assertThrows(GrammarTestingException.class, () -> read(resourceFileName)).getMessage();
    }

    @Test
    void missingOrInvalidDataFailsSayingWhy() {
        assertEquals("Test resource invalid/absent.json not found.", failure("invalid/absent.json"));
        assertEquals(
            "Failed to perform initial pointing of a JSON parser. The expected token is START_ARRAY but the actual one is "
                + "START_OBJECT.",
            failure("invalid/not-an-array.json")
        );
        assertEquals(
            "Failed to perform initial pointing of a JSON parser. The expected token is START_ARRAY but the actual one is "
                + "null.",
            failure("invalid/empty.json")
        );
        assertTrue(
            assertThrows(RuntimeException.class, () -> read("invalid/missing-property.json"))
                .getMessage()
                .contains("'lexerInput'")
        );
    }
}
