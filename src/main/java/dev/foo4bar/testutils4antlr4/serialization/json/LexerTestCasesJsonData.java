/*
 * Reads lexer test cases from JSON at the URL given by a data source, binding each object to a
 * JsonLexerTestCase. asLexerTestCases opens a Jackson parser, checks that the input starts with an
 * array and then an object, and hands the parser to readValuesAs. The resulting iterator backs a
 * sequential, ordered stream. The parser stays open while the stream is consumed and is closed by
 * the stream's close handler, or at once if the opening check fails.
 */
package dev.foo4bar.testutils4antlr4.serialization.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;

import dev.foo4bar.testutils4antlr4.exception.GrammarTestingException;
import dev.foo4bar.testutils4antlr4.lexer.LexerTestCase;
import dev.foo4bar.testutils4antlr4.lexer.LexerTestCasesData;
import dev.foo4bar.testutils4antlr4.serialization.TestCasesSerializedDataSource;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * An implementation of {@link LexerTestCasesData} that
 * returns data from a JSON file.
 */
public final class LexerTestCasesJsonData implements LexerTestCasesData {

    /**
     * Asked for its URL on every asLexerTestCases call, so each call opens its own parser.
     */
    private final TestCasesSerializedDataSource dataSource;

    /**
     * Initializes a new object.
     *
     * @param dataSource  lexer test cases data source
     */
    public LexerTestCasesJsonData(final TestCasesSerializedDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Needs the next two tokens to be an array start and then an object start, which leaves the
     * parser on the first object for readValuesAs; input starting with "{" fails the first check.
     */
    private static void pointParserToFirstTokenOfFirstValueToRead(final JsonParser jsonParser) {
        Arrays.asList(JsonToken.START_ARRAY, JsonToken.START_OBJECT).forEach(expectedNextToken -> {
            final JsonToken actualNextToken = getNextTokenFromParser(jsonParser);
            if (expectedNextToken != actualNextToken) {
                final String errorMessageFormat = "Failed to perform initial pointing of a JSON parser. "
                    + "The expected token is %s but the actual one is %s.";
                // actualNextToken is null when the input ends early and is formatted as it is, so
                // the message reads "null".
                throw new GrammarTestingException(
                    String.format(errorMessageFormat,
                        expectedNextToken.toString(),
                        actualNextToken));
            }
        });
    }

    /**
     * Turns the checked IOException into an unchecked one so it can be thrown from inside the
     * forEach lambda.
     */
    private static JsonToken getNextTokenFromParser(final JsonParser jsonParser) {
        try {
            return jsonParser.nextToken();
        } catch (final IOException exception) {
            throw new GrammarTestingException("Failed to get a token from a JSON parser.", exception);
        }
    }

    /**
     * Wrapped for the same reason, so it can run inside the onClose Runnable.
     */
    private static void closeParser(final JsonParser parser) {
        try {
            parser.close();
        } catch (final IOException exception) {
            throw new GrammarTestingException("Failed to close a JSON parser.", exception);
        }
    }

    @Override
    public Stream<LexerTestCase> asLexerTestCases() {
        try {
            final JsonParser parser = new ObjectMapper().getFactory().createParser(this.dataSource.getUrl());
            try {
                pointParserToFirstTokenOfFirstValueToRead(parser);
            } catch (final RuntimeException exception) {
                // No stream exists yet to own the parser, so it is closed here before the same
                // exception is rethrown.
                closeParser(parser);
                throw exception;
            }
            // Values are read lazily as the stream is consumed, so a malformed or incomplete case
            // fails during iteration, not here.
            final Iterator<? extends LexerTestCase> iterator = parser.readValuesAs(JsonLexerTestCase.class);
            final Spliterator<LexerTestCase> spliterator
                = Spliterators.spliteratorUnknownSize(iterator, Spliterator.ORDERED);
            // Sequential and ordered, so cases come out in file order. From here on the parser is
            // closed only through onClose, so callers must close the stream, for example with
            // try-with-resources.
            return StreamSupport.stream(spliterator, false).onClose(() -> closeParser(parser));
        } catch (final IOException exception) {
            throw new GrammarTestingException("Failed to parse test cases JSON data.", exception);
        }
    }

}
