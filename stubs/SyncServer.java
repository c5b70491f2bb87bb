/*
 * Stand-in for the game's score server, which is not part of this project.
 * Start: java stubs/SyncServer.java PORT   (listens on the loopback address only)
 * The game reaches it through the JVM's proxy settings, -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT, so each request line holds the whole URL the game asks for:
 * http://www.sync-host.example/g/2.asp?i=NAME|S1|S2|...|  (any method).
 * Each uploaded score is added under NAME to a table kept in memory; the answer is
 * HSC| followed by the best seven entries, each as NAME|SCORE|.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SyncServer {
    static final List<String> names = new ArrayList<>();
    static final List<Integer> scores = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        while (true) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String request = in.readLine();
                int length = 0;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                }
                for (int i = 0; i < length; i++) in.read();
                String status = "200 OK";
                String body;
                try {
                    body = sync(request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' ')));
                } catch (RuntimeException e) {
                    status = "400 Bad Request";
                    body = e.toString();
                }
                byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(bytes);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Takes the uploaded scores of one request and returns the best seven of the table. */
    static synchronized String sync(String target) {
        String[] parts = target.substring(target.indexOf("?i=") + 3).split("\\|");
        if (!target.contains("?i=") || parts[0].isEmpty()) throw new IllegalArgumentException("no player name");
        for (int i = 1; i < parts.length; i++) {
            int score = Integer.parseInt(parts[i]);
            int at = 0;
            while (at < scores.size() && scores.get(at) >= score) at++;
            names.add(at, parts[0]);
            scores.add(at, score);
        }
        StringBuilder body = new StringBuilder("HSC|");
        for (int i = 0; i < Math.min(7, scores.size()); i++) body.append(names.get(i)).append('|').append(scores.get(i)).append('|');
        return body.toString();
    }
}
