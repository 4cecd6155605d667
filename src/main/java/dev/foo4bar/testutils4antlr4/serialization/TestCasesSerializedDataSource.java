package dev.foo4bar.testutils4antlr4.serialization;

import dev.foo4bar.testutils4antlr4.exception.GrammarTestingException;

import java.net.URL;
import java.util.Objects;

/**
 * Provides serialized test cases data.
 */
@FunctionalInterface
public interface TestCasesSerializedDataSource {

    /**
     * Returns a new serialized test cases data
     * source for a test resource with the specified name.
     *
     * @param resourceFileName  a name of the test resource
     * @return a new serialized test cases data source for the specified resource
     * @throws GrammarTestingException if a resource with the specified name is not found
     */
    static TestCasesSerializedDataSource ofTestResource(final String resourceFileName) {
        // The lookup runs on each getUrl call, with that calling thread's context class loader, so
        // a null name or a missing resource fails there, not when the source is built.
        return () -> {
            final URL resource =
                Thread.currentThread()
                    .getContextClassLoader()
                    .getResource(Objects.requireNonNull(resourceFileName));
            // getResource returns null rather than throwing when nothing matches.
            if (resource == null) {
                final String errorMessage = String.format("Test resource %s not found.", resourceFileName);
                throw new GrammarTestingException(errorMessage);
            }
            return resource;
        };
    }

    /**
     * Returns the URL of the data this object provides.
     *
     * @return the URL of the data this object provides
     */
    URL getUrl();

}
