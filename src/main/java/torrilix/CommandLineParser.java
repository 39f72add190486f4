/*
 * Turns an argument array into a map from each dash-prefixed token to the token after it, or to
 * true when nothing follows or the next token also starts with a dash. Parsing runs once in the
 * constructor, the query methods read that map, and close discards it, so queries must come before
 * close.
 */
package torrilix;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Parses the command-line arguments and structures them into a key-value map.
 *
 */
public class CommandLineParser implements AutoCloseable {
    
    private final String[] args;
    private Map<String, Object> parsedArgs = new HashMap<>();

    public CommandLineParser(String[] args) {
        this.args = args;
        parse();
    }

    @Override
    public void close() {
        parsedArgs = null;
    }

    public boolean contains(String key) {
        return parsedArgs.containsKey(key);
    }

    public Object get(String key) {
        return parsedArgs.get(key);
    }

    public Optional<Object> getAsOptional(String key) {
        return Optional.ofNullable(parsedArgs.get(key));
    }

    private void parse() {
        if (args == null || args.length == 0) {
            System.err.println("No arguments given");
            return;
        }

        int i = 0;
        while (i < args.length) {
            // Tokens shorter than two characters, such as "-", are reported and skipped.
            if (args[i].length() < 2) {
                System.err.println("Invalid argument: " + args[i]);
                i++;
                continue;
            }
            
            // For ["-v", "-o", "out"], "-v" is followed by "-o" and becomes a flag mapped to true,
            // while "-o" takes "out".
            boolean isFlag = (i + 1 >= args.length || args[i + 1].startsWith("-"));
            
            if (!args[i].startsWith("-")) {
                System.err.println("Unexpected argument format: " + args[i]);
                i++;
                continue;
            }
            
            String key = args[i];
            
            if (isFlag) {
                // A repeated key keeps only its last value.
                parsedArgs.put(key, true);
                i++;
            } else {
                parsedArgs.put(key, args[i + 1]);
                i += 2;
            }
        }
    }

    public Map<String, Object> getParsedArguments() {
        return Collections.unmodifiableMap(parsedArgs);
    }
}
