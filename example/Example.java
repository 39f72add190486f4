/*
 * Parses the command-line arguments, prints the parsed map, then prints the --out value or "none"
 * if it is absent.
 */
import torrilix.CommandLineParser;

public class Example {
    public static void main(String[] args) {
        try (CommandLineParser parser = new CommandLineParser(args)) {
            System.out.println(parser.getParsedArguments());
            System.out.println("--out: " + parser.getAsOptional("--out").orElse("none"));
        }
    }
}
