// Stand-in for the home controller, a device that can't be had here (stubs/, not the real one).
// A TCP server on 127.0.0.1 that reads the app's lines and answers them in the forms the screens
// parse, from the device states and push bindings it keeps. A line "alarm NAME" on its standard
// input sends a security alarm for detector NAME to the connected app.
// Run: java stubs/Controller.java PORT [id:state ...]
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Controller {
    static final String USER_ID = "10001";
    static final String VERSION = "2.1.0";
    static final String SECURITY = "*SELRELIO*SECURITY*"; // SocketConnectUtil.securityString
    static final Map<Integer, Integer> states = new TreeMap<>();
    static final Set<String> boundUsers = new HashSet<>();
    static volatile OutputStream app;

    public static void main(String[] args) throws Exception {
        for (int i = 1; i < args.length; i++) {
            String[] p = args[i].split(":");
            states.put(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        }
        Thread console = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("alarm ") && app != null) send(app, SECURITY + line.substring(6).trim() + "#");
                }
            } catch (Exception e) {
                System.out.println("console: " + e);
            }
        });
        console.setDaemon(true);
        console.start();
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("controller listening on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static void serve(Socket s) {
        System.out.println("app connected from " + s.getRemoteSocketAddress());
        try (s) {
            OutputStream out = s.getOutputStream();
            app = out;
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                System.out.println("<- " + line);
                String[] answers;
                try {
                    answers = answer(line);
                } catch (RuntimeException e) { // a line it can't read: the app gets no answer
                    answers = new String[0];
                    System.out.println("   (not understood: " + e + ")");
                }
                for (String answer : answers) send(out, answer);
            }
        } catch (Exception e) {
            System.out.println("connection: " + e);
        }
        System.out.println("app disconnected");
    }

    // Each message is its own write, with a pause after it: the app takes one read as one reply.
    static synchronized void send(OutputStream out, String msg) throws Exception {
        out.write(msg.getBytes("UTF-8"));
        out.flush();
        System.out.println("-> " + msg);
        Thread.sleep(150);
    }

    static String stateList(Iterable<Map.Entry<Integer, Integer>> entries) {
        StringBuilder sb = new StringBuilder("*JOYRILL*STATE*");
        for (Map.Entry<Integer, Integer> e : entries) sb.append(e.getKey()).append(':').append(e.getValue()).append(';');
        return sb.append('#').toString();
    }

    static synchronized String[] answer(String line) {
        String[] f = line.replace("#", "").split("\\*", -1);
        String cmd = f.length > 2 ? f[2] : "";
        switch (cmd) {
            case "CONNECT":
                return new String[] { "*SELRELIO*CONNECT*OK#" };
            case "COMMAND": { // *SELRELIO*COMMAND*type*id*value*CRC#
                int id = Integer.parseInt(f[4]);
                states.put(id, Integer.parseInt(f[5]));
                return new String[] { "*JOYRILL*OK#", stateList(Map.of(id, states.get(id)).entrySet()) };
            }
            case "STATE": // *JOYRILL*STATE*2*area*CRC# or *JOYRILL*STATE*3*type*CRC#: all it holds
                return new String[] { stateList(states.entrySet()) };
            case "SCENE":
                return new String[] { "*JOYRILL*OK#" };
            case "CONFIG": // the date and the time, split by SettingActivity at ':'
                return new String[] { "*TIME*" + new SimpleDateFormat("yyyy/MM/dd:HH/mm/ss").format(new Date()) + "#" };
            case "USERID":
                return new String[] { "*JOYRILL*USERID*" + USER_ID + "#" };
            case "VERSION":
                return new String[] { "*SELRELIO*VERSION*" + VERSION + "#" };
            case "PUSH": // *SELRELIO*PUSH*ANDROID*CHECK|BINDING|UNBIND*...*CRC#
                if (f[4].equals("CHECK")) {
                    return new String[] { boundUsers.contains(f[5])
                            ? "*SELRELIO*PUSH*ANDROID*TOKEN*YES*CRC#" : "*JOYRILL*PUSH*ANDROID*TOKEN*NO*CRC#" };
                }
                if (f[4].equals("BINDING")) {
                    boundUsers.add(f[6]);
                    return new String[] { "*SELRELIO*PUSH*ANDROID*BINDING*YES*CRC#" };
                }
                if (f[4].equals("UNBIND")) {
                    boundUsers.remove(f[5]);
                    return new String[] { "*SELRELIO*PUSH*ANDROID*UNBINID*YES*CRC#" };
                }
            default:
                System.out.println("   (no answer)");
                return new String[0];
        }
    }
}
