/*
 * Unit tests for CommandLineParser. A dashed key takes the next token as its value, but if that
 * token also starts with a dash, the key becomes a boolean true flag. Each test builds a fresh
 * parser through the parse helper, and one test captures standard error to check the diagnostics
 * printed for bad input.
 */
package torrilix;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import org.junit.Test;

public class CommandLineParserTest {

    private static CommandLineParser parse(String... args) {
        return new CommandLineParser(args);
    }

    @Test
    public void parsesPairsAndFlagsIntoUnmodifiableMap() {
        Map<String, Object> expected = new HashMap<>();
        expected.put("--out", "file");
        expected.put("-k", "v");
        expected.put("--verbose", true);
        Map<String, Object> parsed = parse("--out", "file", "-k", "v", "--verbose").getParsedArguments();
        assertEquals(expected, parsed);
        // Writing to the returned map must fail rather than quietly change the parser's results.
        assertThrows(UnsupportedOperationException.class, () -> parsed.put("x", 1));
    }

    @Test
    public void looksUpKeys() {
        CommandLineParser parser = parse("--out", "file");
        assertTrue(parser.contains("--out"));
        assertEquals("file", parser.get("--out"));
        assertEquals(Optional.of("file"), parser.getAsOptional("--out"));
        assertEquals(Optional.empty(), parser.getAsOptional("--in"));
    }

    @Test
    public void closeMakesAccessorsThrow() {
        CommandLineParser parser = parse("-v");
        // Try-with-resources closes the shared parser here, so every accessor called afterwards is
        // expected to throw NullPointerException.
        try (CommandLineParser p = parser) {
            assertTrue(p.contains("-v"));
        }
        assertThrows(NullPointerException.class, () -> parser.contains("-v"));
        assertThrows(NullPointerException.class, () -> parser.get("-v"));
        assertThrows(NullPointerException.class, () -> parser.getAsOptional("-v"));
        assertThrows(NullPointerException.class, parser::getParsedArguments);
    }

    @Test
    public void reportsBadInputAndParsesTheRest() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes each printed line into the buffer before it is compared, and the
        // finally block restores the real stream for later tests.
        System.setErr(new PrintStream(out, true));
        try {
            assertTrue(parse().getParsedArguments().isEmpty());
            // A lone dash is reported as invalid, and a token with no leading dash that no key
            // claims is reported as unexpected. Both are skipped, and -v is still parsed.
            assertEquals(Collections.singletonMap("-v", true), parse("-", "stray", "-v").getParsedArguments());
        } finally {
            System.setErr(err);
        }
        // The expected text uses the platform line separator because println appends it after each
        // message.
        String n = System.lineSeparator();
        assertEquals("No arguments given" + n + "Invalid argument: -" + n
                + "Unexpected argument format: stray" + n, out.toString());
    }

    @Test
    public void dashedValueIsFlagAndRepeatedKeyKeepsLastValue() {
        // Because -5 starts with a dash, it is read as a new key rather than as the value of -n,
        // so both become true flags. The second -k then overwrites the first.
        CommandLineParser parser = parse("-n", "-5", "-k", "a", "-k", "b");
        assertEquals(true, parser.get("-n"));
        assertEquals(true, parser.get("-5"));
        assertEquals("b", parser.get("-k"));
    }
}
