package mirror;

import java.io.IOException;
import java.net.Socket;

/**
 * Phone-to-PC writer for the audio side: PCM packets and the "false" messages of
 * MessageDispatcher. It sits on the audio socket when the session has one (USB), else on the
 * command socket beside the InputReader (Wi-Fi).
 */
public class CommandConnection extends FrameConnection {
    public CommandConnection(Socket socket) throws IOException {
        super(socket);
    }
}
