// Stand-in for the TCM core's Profile Transfer Server, which is not part of this project.
// It lets the profile servlet's searches and changed/deleted component notices run:
// the answers are computed from the request and an assignments file.
//   java stubs/TCMProfileTransferServer.java [port] [assignments file]
// One request line per connection, answered by the number of lines, then the lines.

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class TCMProfileTransferServer {
    // keys USER.<name>, IP.<address>, MAC.<address>; values: profile paths separated by spaces
    private static final Properties assignments = new Properties();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8562;
        String file = args.length > 1 ? args[1] : "stubs/assignments.properties";
        try (InputStream in = new FileInputStream(file)) {
            assignments.load(in);
        }
        // bound to all addresses: the servlet connects to the local host's address
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("Profile Transfer Server stand-in listening on port " + port);
            while (true) {
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    PrintWriter out = new PrintWriter(client.getOutputStream(), true);
                    String request = in.readLine();
                    List<String> reply = answer(request == null ? "" : request);
                    System.out.println(request + " -> " + reply);
                    out.println(reply.size());
                    for (String line : reply) out.println(line);
                } catch (IOException e) {
                    System.err.println(e);
                }
            }
        }
    }

    // COMMAND:?KEY?value?KEY?value...
    static List<String> answer(String request) {
        String[] parts = request.split("\\?");
        Map<String, String> fields = new HashMap<>();
        for (int i = 1; i + 1 < parts.length; i += 2) fields.put(parts[i], parts[i + 1]);
        List<String> reply = new ArrayList<>();
        if (parts[0].equals("PROFILEREQUEST:")) {
            StringBuilder profiles = new StringBuilder("PROFILES=");
            for (String key : new String[] {"USER", "IP", "MAC"}) {
                String paths = assignments.getProperty(key + "." + fields.get(key));
                if (paths != null && !paths.trim().isEmpty()) profiles.append(paths.trim()).append(' ');
            }
            reply.add(profiles.toString().trim());
        } else if (parts[0].equals("CHANGEDPROFILECOMPONENT:") || parts[0].equals("DELETEPROFILECOMPONENT:")) {
            String component = fields.get("URL");
            for (String key : new TreeSet<>(assignments.stringPropertyNames())) {
                List<String> paths = new ArrayList<>(Arrays.asList(assignments.getProperty(key).trim().split("\\s+")));
                if (paths.remove(component)) {
                    // the clients under this key must fetch the component again
                    reply.add(key);
                    if (parts[0].startsWith("DELETE")) assignments.setProperty(key, String.join(" ", paths));
                }
            }
        }
        return reply;
    }
}
