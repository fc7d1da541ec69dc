/*
 * Base for dispatchers that run named script commands: subclasses implement execute and fill the
 * public commands list, and rejectCommand turns an unhandled name into an exception whose type
 * depends on whether that name is in the list.
 */
package app.measurement;

import app.support.AppContext;
import java.util.ArrayList;
import java.util.List;

public abstract class CommandDispatcher {
    public final List<CommandType> commands;

    public CommandDispatcher() {
        super();
        this.commands = new ArrayList<>();
    }

    public abstract ScriptValue execute(String name, ExecutionContext context, List<ScriptValue> args);

    /**
     * Never returns normally; an empty name gives just the message prefix with nothing appended.
     */
    public final ScriptValue rejectCommand(String name) {
        if(this.commands.contains(AppContext.commandOf(name))) {
            String message = String.valueOf(name);
            if(message.length() != 0) {
                message = "Command not implemented: ".concat(message);
            }
            else {
                message = new String("Command not implemented: ");
            }

            throw new UnsupportedOperationException(message);
        }

        throw new IllegalArgumentException("Command not supported");
    }
}
