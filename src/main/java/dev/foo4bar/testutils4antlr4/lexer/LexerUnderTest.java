package dev.foo4bar.testutils4antlr4.lexer;

import dev.foo4bar.testutils4antlr4.exception.GrammarTestingException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.Vocabulary;

/**
 * Provides services for unit testing ANTLR4 lexers.
 *
 * <p><em>Don't extend or modify this class.</em></p>
 */
public final class LexerUnderTest {
    private final Constructor<? extends Lexer> constructor;
    private final String lexerClassName;
    /**
     * Built on empty input only to look up token types and names. It never lexes test input.
     */
    private final Lexer dummyInstance;

    LexerUnderTest(
        final String lexerClassName,
        final Constructor<? extends Lexer> constructor,
        final Lexer dummyInstance
    ) {
        this.lexerClassName = lexerClassName;
        this.constructor = constructor;
        this.dummyInstance = dummyInstance;
    }

    /**
     * Creates a new wrapper around the given ANTLR4 variant of {@link Lexer} that allows for its convenient unit
     * testing.
     *
     * @param lexerClass the lexer under test
     *
     * @throws NullPointerException if the {@code lexerClass} parameter is null
     */
    public static LexerUnderTest ofLexerClass(final Class<? extends Lexer> lexerClass) {
        Objects.requireNonNull(lexerClass);

        final String lexerClassName = lexerClass.getCanonicalName();
        final CharStream emptyCharStream = CharStreams.fromString("");
        final Constructor<? extends Lexer> constructor = getLexerClassConstructor(lexerClass);
        // Building one instance here makes a missing or failing constructor fail at setup instead
        // of in each test.
        final Lexer dummyLexerInstance = getLexerInstance(constructor, emptyCharStream);

        return new LexerUnderTest(lexerClassName, constructor, dummyLexerInstance);
    }

    private static Constructor<? extends Lexer> getLexerClassConstructor(final Class<? extends Lexer> lexerClass) {
        try {
            // ANTLR-generated lexers declare a public constructor taking a CharStream. Without
            // one, GrammarTestingException is thrown.
            return lexerClass.getConstructor(CharStream.class);
        } catch (final NoSuchMethodException e) {
            throw new GrammarTestingException(e.getMessage(), e);
        }
    }

    private static Lexer getLexerInstance(
        final Constructor<? extends Lexer> constructor,
        final CharStream stream
    ) {
        try {
            return constructor.newInstance(stream);
        } catch (final InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new GrammarTestingException(e.getMessage(), e);
        }
    }

    /**
     * Checks whether this object's lexer class lexes the provided characters sequence into the given list of token
     * types.
     * The check is performed by comparing indexes of the expected and actually matched tokens types.
     *
     * @param input      the characters sequence to be lexed by the tested lexer
     * @param tokenNames the list of the expected token types names
     *
     * @throws GrammarTestingException if the lexer doesn't define a token with one of the given names
     */
    public LexerTestExecutionResult testInputMatchesTokens(
        final String input,
        final List<String> tokenNames
    ) {
        final List<String> tokenNamesDefensiveCopy = new ArrayList<>(tokenNames);

        tokenNamesDefensiveCopy.forEach(Objects::requireNonNull);
        Objects.requireNonNull(input);

        // A fresh lexer per call, so no lexer state carries over between inputs.
        Lexer lexer = getLexerInstance(constructor, CharStreams.fromString(input));
        // Without listeners, recognition errors are not printed. They show up only as a mismatch
        // in the token comparison.
        lexer.removeErrorListeners();

        // An unknown expected name throws here, before any token is read.
        final int[] expectedTokenTypes =
            tokenNamesDefensiveCopy
                .stream()
                .mapToInt(this::getTokenTypeIndexByTokenName)
                .toArray();

        // getAllTokens leaves out EOF, so an empty input matches an empty expected list.
        final int[] actualTokenTypes =
            lexer.getAllTokens().stream().mapToInt(Token::getType).toArray();

        // Order and count both matter: [A,B] matches neither [B,A] nor [A,A,B].
        boolean expectedTokensMatched = Arrays.equals(expectedTokenTypes, actualTokenTypes);

        final List<String> actualMatchedTokensNames = Arrays
            .stream(actualTokenTypes)
            .mapToObj(this::resolveTokenNameByTokenTypeIndex)
            .collect(Collectors.toList());

        return new LexerTestExecutionResult(expectedTokensMatched, actualMatchedTokensNames);
    }

    private String resolveTokenNameByTokenTypeIndex(final int tokenTypeIndex) {
        final Vocabulary vocabulary = dummyInstance.getVocabulary();

        final String symbolicName = vocabulary.getSymbolicName(tokenTypeIndex);
        final String literalName = vocabulary.getLiteralName(tokenTypeIndex);
        final String tokenName;

        // A type with neither name gets a placeholder such as <UNNAMED_TOKEN_OF_TYPE_7>.
        if (symbolicName == null && literalName == null) {
            tokenName = String.format("<UNNAMED_TOKEN_OF_TYPE_%d>", tokenTypeIndex);
        } else {
            // A missing part prints as null. A token with only the symbolic name ID gives "( ID /
            // null )".
            tokenName = String.format("( %s / %s )", symbolicName, literalName);
        }

        return tokenName;
    }

    private int getTokenTypeIndexByTokenName(final String tokenName) {
        final int tokenTypeIndex = dummyInstance.getTokenType(tokenName);

        if (tokenTypeIndex == Token.INVALID_TYPE) {
            throw new GrammarTestingException(
                String.format("The lexer %s doesn't define a token with the name %s.", lexerClassName, tokenName)
            );
        }

        return tokenTypeIndex;
    }
}
