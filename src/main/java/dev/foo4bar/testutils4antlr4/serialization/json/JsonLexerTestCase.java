package dev.foo4bar.testutils4antlr4.serialization.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import dev.foo4bar.testutils4antlr4.lexer.LexerTestCase;

import java.util.Arrays;

/**
 * {@link LexerTestCase} extension that allows to
 * instantiate objects of {@link LexerTestCase} using
 * data from JSON.
 */
class JsonLexerTestCase extends LexerTestCase {

    /**
     * Initializes a new lexer test case.
     *
     * @param expectedMatchedTokensNames   names of the tokens most accurately matching the given input
     * @param lexerInput                   the string to lex
     */
    @JsonCreator
    JsonLexerTestCase(@JsonProperty(value = "expectedMatchedTokensNames", required = true) String[] expectedMatchedTokensNames,
                      @JsonProperty(value = "lexerInput", required = true) String lexerInput) {

        // Both properties are required, so Jackson rejects an entry lacking either. Arrays.asList
        // wraps the array as a fixed-size list backed by it.
        super(Arrays.asList(expectedMatchedTokensNames), lexerInput);
    }

}
