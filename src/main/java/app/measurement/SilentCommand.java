/*
 * Script function registered under the name silent whose execute ignores its context and arguments
 * and returns the command itself.
 */
package app.measurement;

import java.util.List;

public final class SilentCommand extends NamedFunction {
    public SilentCommand() {
        super("silent");
    }

    @Override  // app.measurement.NamedFunction
    public final ScriptValue execute(ExecutionContext context, List<ScriptValue> args) {
        return this;
    }
}
