/*
 * Stand-in for the game's online score server (http://scores.example/score/), which is not
 * rebuilt: a small HTTP server on 127.0.0.1 that keeps the scores submitted to it while it runs.
 * The game reaches it through the JVM's http.proxyHost / http.proxyPort settings, so the request
 * line holds the game's whole URL. It answers what ScoreLoader asks:
 *   add.php?game=G&name=N&score=S[&location=L]  the rank of the new score, as a number
 *   getv2.php / gettodayv2.php / getlastv2.php?game=G&num=K  one line per entry,
 *     "rank;s;name;location;score;" and a newline, as ScoreEntry(String) reads it
 * Start: java -cp target/classes scoreserver.ScoreServer [port]   (default 8765)
 */
package scoreserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer
{
    static class Entry
    {
        String game, name, location;
        long score;
        LocalDate day = LocalDate.now();
    }

    private final List<Entry> entries = new ArrayList<>();
    private final ServerSocket socket;

    public ScoreServer(int port) throws IOException
    {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException
    {
        ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("score server on 127.0.0.1:" + server.socket.getLocalPort());
        server.serve();
    }

    void serve() throws IOException
    {
        while (true)
        {
            Socket client = socket.accept();
            new Thread(() -> handle(client)).start();
        }
    }

    private void handle(Socket client)
    {
        try (Socket c = client)
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
            String[] requestLine = in.readLine().split(" ");
            while (!in.readLine().isEmpty())
            {
                // headers are not needed
            }
            String url = requestLine[1];
            int q = url.indexOf('?');
            String path = url.substring(url.lastIndexOf('/', q < 0 ? url.length() : q) + 1, q < 0 ? url.length() : q);
            Map<String, String> params = new HashMap<>();
            if (q >= 0)
            {
                for (String pair : url.substring(q + 1).split("&"))
                {
                    int eq = pair.indexOf('=');
                    if (eq > 0)
                    {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
                    }
                }
            }
            String status = "200 OK";
            String body;
            synchronized (entries)
            {
                body = answer(path, params);
            }
            if (body == null)
            {
                status = "404 Not Found";
                body = "";
            }
            byte[] data = body.getBytes("ISO-8859-1");
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + data.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(data);
            out.flush();
        }
        catch (IOException | RuntimeException e)
        {
            System.err.println("score server: " + e);
        }
    }

    /** The body for one request, null for an unknown path. */
    String answer(String path, Map<String, String> params)
    {
        String game = params.getOrDefault("game", "");
        if (path.equals("add.php"))
        {
            Entry e = new Entry();
            e.game = game;
            e.name = params.getOrDefault("name", "");
            e.location = params.get("location");
            try
            {
                e.score = Long.parseLong(params.getOrDefault("score", ""));
            }
            catch (NumberFormatException ex)
            {
                return "Bad score";
            }
            entries.add(e);
            int rank = 1;
            for (Entry other : entries)
            {
                if (other != e && other.game.equals(game) && other.score > e.score)
                {
                    rank++;
                }
            }
            return Integer.toString(rank);
        }
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries)
        {
            if (e.game.equals(game) && (!path.startsWith("gettoday") || e.day.equals(LocalDate.now())))
            {
                list.add(e);
            }
        }
        if (path.startsWith("getlast"))
        {
            java.util.Collections.reverse(list);
        }
        else if (path.startsWith("get"))
        {
            list.sort(Comparator.comparingLong((Entry e) -> e.score).reversed());
        }
        else
        {
            return null;
        }
        int num = 10;
        try
        {
            num = Integer.parseInt(params.getOrDefault("num", "10"));
        }
        catch (NumberFormatException ex)
        {
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < list.size() && i < num; i++)
        {
            Entry e = list.get(i);
            body.append(i + 1).append(";s;").append(e.name).append(';').append(e.location).append(';')
                .append(e.score).append(";\n");
        }
        return body.toString();
    }
}
