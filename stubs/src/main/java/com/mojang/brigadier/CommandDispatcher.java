// Stand-in of Brigadier's CommandDispatcher: single-word commands, run where their requires holds.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

    /**
     * A second literal of the same name replaces the first here, whereas Brigadier merges it into
     * the existing node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.literal, command);
    }

    public boolean hasCommand(String name) {
        return commands.containsKey(name);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> command = commands.get(input.trim());
        if (command == null || command.command == null || !command.requirement.test(source)) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.command.applyAsInt(new CommandContext<>(source));
    }
}
