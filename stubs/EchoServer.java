import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's server, which is a host and is not rebuilt here: it listens on the
 * loopback port it is given (0 picks a free one, see port()) and sends every byte it receives
 * back on the same connection. close() stops it and drops its connections.
 */
final class EchoServer implements Runnable {
    private final ServerSocket server;
    private final List<Socket> connections = new ArrayList<>();

    EchoServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return server.getLocalPort();
    }

    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                synchronized (connections) {
                    connections.add(socket);
                }
                Thread echo = new Thread(() -> {
                    try {
                        socket.getInputStream().transferTo(socket.getOutputStream());
                    } catch (IOException ioexception) {
                    }
                });
                echo.setDaemon(true);
                echo.start();
            }
        } catch (IOException ioexception) {
            // the server socket was closed
        }
    }

    void close() throws IOException {
        server.close();
        synchronized (connections) {
            for (Socket socket : connections)
                socket.close();
        }
    }
}
