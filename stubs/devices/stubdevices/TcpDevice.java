// Stand-in for the network devices the app drives (locker boards, the gate), which can't be had here: a TCP listener on 127.0.0.1.
package stubdevices;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens on a free loopback port and reads the frames each connection sends, one after another,
 * until the app closes it. A frame whose header, length or check is wrong is kept in rejected and
 * does nothing.
 */
public abstract class TcpDevice implements AutoCloseable {
    private final ServerSocket server;
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    public final List<byte[]> rejected = new CopyOnWriteArrayList<>();

    protected TcpDevice() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The connections the app has opened and not closed. */
    public long openConnections() {
        return connections.stream().filter(s -> !s.isClosed()).count();
    }

    /** The next frame, or null at the end of the stream. */
    protected abstract byte[] readFrame(InputStream in) throws IOException;

    /** Carries out a frame; false when its frame is wrong. */
    protected abstract boolean handle(byte[] frame);

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.add(socket);
                daemon(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (socket; InputStream in = socket.getInputStream()) {
            byte[] frame;
            while ((frame = readFrame(in)) != null) {
                if (!handle(frame)) rejected.add(frame);
            }
        } catch (IOException ignored) {
            // The app or close() ended the connection.
        }
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : connections) s.close();
    }
}
