/*
 * Stand-in for the tracking server that the library sends to, which is outside code that can't be
 * had here: a small Wialon IPS 2.0 server. Start it with
 *     java stubs/wialonserver/WialonServer.java PORT [PASSWORD]
 * It checks each packet's CRC (CRC-16/ARC) and fields, answers login "#L#", data "#D#" and
 * black box "#B#" packets, and prints each point it takes and each line it can't read.
 * The tests start the same class in their own JVM.
 */
package wialonserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WialonServer {
    private static final String NUMBER = "NA|-?\\d+(\\.\\d+)?";

    /** Every line taken, in the order it came. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** How many connections have ended. */
    public final AtomicInteger closed = new AtomicInteger();

    private final ServerSocket server;
    private final String password;

    public WialonServer(int port, String password) throws IOException {
        this.server = new ServerSocket(port);
        this.password = password;
    }

    public static void main(String[] args) throws IOException {
        WialonServer server = new WialonServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("listening on port " + server.getPort());
        server.serve();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void serve() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread connection = new Thread(() -> handle(socket));
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private void handle(Socket socket) {
        String unit = null;
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.US_ASCII)) {
            String line;
            while ((line = in.readLine()) != null) {
                received.add(line);
                String answer;
                if (line.startsWith("#L#")) {
                    answer = "#AL#" + login(line.substring(3));
                    if (answer.equals("#AL#1")) {
                        unit = line.substring(3).split(";")[1];
                    }
                } else if (line.startsWith("#D#")) {
                    answer = "#AD#" + data(unit, line.substring(3));
                } else if (line.startsWith("#B#")) {
                    answer = "#AB#" + blackBox(unit, line.substring(3));
                } else {
                    System.out.println("can't read: " + line);
                    continue;
                }
                out.print(answer + "\r\n");
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("connection failed: " + e.getMessage());
        }
        closed.incrementAndGet();
        System.out.println("connection closed" + (unit == null ? "" : " by " + unit));
    }

    /** 1 accepted, 0 refused (no IMEI), 01 wrong password, 10 bad CRC. */
    private String login(String body) {
        if (!crcChecks(body, ';')) {
            return "10";
        }
        String[] fields = body.split(";", -1);
        if (fields.length < 3 || fields[1].isEmpty()) {
            return "0";
        }
        if (password != null && !password.equals(fields[2])) {
            return "01";
        }
        return "1";
    }

    /** 1 when taken; else -1 structure, 0 time, 10 coordinates, 11 speed, course or altitude, 12 satellites or hdop, 15 params, 16 CRC. */
    private int data(String unit, String body) {
        if (!crcChecks(body, ';')) {
            return 16;
        }
        if (unit == null) {
            System.out.println("data before login: " + body);
            return -1;
        }
        return point(unit, body.substring(0, body.lastIndexOf(';')));
    }

    /** How many of the items, each followed by "|", are well-formed data messages. */
    private int blackBox(String unit, String body) {
        if (unit == null || !crcChecks(body, '|')) {
            System.out.println("black box refused: " + body);
            return 0;
        }
        int taken = 0;
        for (String item : body.substring(0, body.lastIndexOf('|')).split("\\|")) {
            if (point(unit, item) == 1) {
                taken++;
            }
        }
        return taken;
    }

    private int point(String unit, String item) {
        String[] f = item.split(";", -1);
        int code = 1;
        if (f.length != 16) {
            code = -1;
        } else if (!f[0].matches("\\d{6}|NA") || !f[1].matches("\\d{6}|NA")) {
            code = 0;
        } else if (!f[2].matches("\\d{4}\\.\\d+|NA") || !f[3].matches("[NS]|NA")
                || !f[4].matches("\\d{5}\\.\\d+|NA") || !f[5].matches("[EW]|NA")) {
            code = 10;
        } else if (!f[6].matches(NUMBER) || !f[7].matches(NUMBER) || !f[8].matches(NUMBER)) {
            code = 11;
        } else if (!f[9].matches(NUMBER) || !f[10].matches(NUMBER)) {
            code = 12;
        } else if (!f[15].isEmpty() && !f[15].matches("[^:,]+:[123]:[^,]*(,[^:,]+:[123]:[^,]*)*")) {
            code = 15;
        }
        if (code == 1) {
            System.out.println("point from " + unit + ": " + f[0] + " " + f[1] + " " + f[2] + f[3] + " " + f[4] + f[5] + " " + f[15]);
        } else {
            System.out.println("can't read (" + code + "): " + item);
        }
        return code;
    }

    /** Whether the hex CRC after the last separator matches the CRC-16/ARC of what comes before it. */
    private static boolean crcChecks(String body, char separator) {
        int end = body.lastIndexOf(separator) + 1;
        int crc = 0;
        for (byte b : body.substring(0, end).getBytes(StandardCharsets.US_ASCII)) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        try {
            return end > 0 && Integer.parseInt(body.substring(end), 16) == crc;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
