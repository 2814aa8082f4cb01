// Stand-in for Brigadier's CommandDispatcher: runs input against the command tree and suggests completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> end = walk(root, new StringReader(input), source, args, null);
        if (end == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return end.getCommand().run(new CommandContext<>(source, args));
    }

    /**
     * Brigadier's takes ParseResults and returns a future of ranged Suggestions; this one takes
     * raw input and returns plain texts.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        Set<String> out = new LinkedHashSet<>();
        walk(root, new StringReader(input), source, new HashMap<>(), out);
        return new ArrayList<>(out);
    }

    // Depth-first with backtracking. Executing (out null): returns the node whose command takes the
    // whole input. Suggesting: adds completions for the last, partly typed token to out.
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
            Set<String> out) {
        int start = reader.getCursor();
        String rest = reader.getRemaining(), input = reader.getString();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                if (out != null && rest.indexOf(' ') < 0) {
                    // This match is case-sensitive; Brigadier lowercases both sides when
                    // suggesting literals.
                    if (child.getType() == null && child.getName().startsWith(rest)) out.add(child.getName());
                    if (child.getProvider() == null) continue;
                    CommandContext<S> context = new CommandContext<>(source, new HashMap<>(args));
                    out.addAll(child.getProvider().getSuggestions(context, new SuggestionsBuilder(input, start))
                            .join().getList());
                    continue;
                }
                if (child.getType() == null) {
                    if (!reader.readUnquotedString().equals(child.getName())) continue;
                } else {
                    args.put(child.getName(), child.getType().parse(reader));
                }
            } catch (CommandSyntaxException e) {
                continue;
            }
            if (!reader.canRead()) {
                // The first child in insertion order that reaches a command wins; Brigadier parses
                // all candidate branches and ranks them.
                if (out == null && child.getCommand() != null) return child;
            } else if (reader.peek() == ' ') {
                reader.skip();
                CommandNode<S> end = walk(child, reader, source, args, out);
                if (end != null) return end;
            }
            args.remove(child.getName());
        }
        return null;
    }
}
