/*
 * Starts the exploded TCMServlet web app in an embedded Tomcat on a free port, writes sample
 * profile zips into the repository, and calls the servlet over HTTP. Expected replies are built
 * from the shared tcm.properties and the servlet's message resource, so the tests do not hard-code
 * ports, credentials or messages. Each request that must reach the core is preceded by core, a
 * one-connection socket server on the configured core port that records the request line and sends
 * back fixed lines. The Tomcat instance, context and properties are set once in start and shared
 * by every test.
 */
package com.ibm.tcmps.profileservlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.Servlet;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Runs the exploded web app in embedded Tomcat, from the working directory
 * target/TCM/Tomcat that the build lays out, and calls each job over HTTP.
 */
public class TCMProfileServletTest {
    /**
     * The servlet's message resource as deployed in the web app, relative to the working
     * directory; error messages, defaults and servlet info are compared against its values.
     */
    private static final String RESOURCE =
            "webapps/TCMServlet/WEB-INF/classes/com/ibm/tcmps/profileservlet/resources/TCMProfileServlet.properties";
    private static Tomcat tomcat;
    private static Context context;
    private static Properties tcm;
    private static Properties messages;
    private static String hostIP;

    @BeforeAll
    public static void start() throws Exception {
        // The settings file one directory up holds the core and servlet ports and the FTP user,
        // password and port that the expected URLs are built from.
        tcm = load("../tcm.properties");
        messages = load(RESOURCE);
        // Expected URLs carry the local host's address, the address the servlet is expected to put
        // in its replies.
        hostIP = InetAddress.getLocalHost().getHostAddress();
        // one profile in the repository, target/TCM/profiles, and two zips without manifest fields
        zip("Win/QBT/QBT01.zip", "manifest", "Name=\"QBT01\" Desc=\"say \\\"hi\\\"\" Version=\"1.0\"\nsecond line\n");
        zip("Win/Bad/NoManifest.zip", "readme", "no manifest");
        zip("Win/Bad/Empty.zip", "manifest", "");
        tomcat = new Tomcat();
        // A fresh temporary base directory keeps Tomcat's work files out of the working directory.
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        // Port 0 lets the system pick a free port; get reads the real port from the connector on
        // each call.
        tomcat.setPort(0);
        // getConnector creates the default HTTP connector; without this call Tomcat starts with no
        // listener.
        tomcat.getConnector();
        // Without the default web.xml, the servlet's mapping must come from the web app's own
        // configuration.
        tomcat.setAddDefaultWebXmlToWebapp(false);
        context = tomcat.addWebapp("/TCMServlet", new File("webapps/TCMServlet").getAbsolutePath());
        tomcat.start();
    }

    @AfterAll
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    private static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    private static void zip(String name, String entry, String text) throws IOException {
        // Zips go under ../profiles, the repository, and mkdirs creates folders such as Win/QBT;
        // an existing zip is overwritten on each run.
        File file = new File("../profiles", name);
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            // For QBT01 the fields are on the first line with escaped quotes, and the second line
            // is expected to be left out of the component list.
            zip.write(text.getBytes("UTF-8"));
        }
    }

    private static List<String> get(String query) throws IOException {
        return get("/TCMServlet", query);
    }

    private static List<String> get(String contextPath, String query) throws IOException {
        URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort()
                + contextPath + "/TCMProfileServlet?" + query);
        // On an HTTP error status openStream throws rather than returning lines;
        // startUpWithoutSettings relies on this.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
            return in.lines().collect(Collectors.toList());
        }
    }

    /** The TCM core for one connection: answers with the reply (the count line first) and gives the request line. */
    private static Future<String> core(String... reply) throws IOException {
        // The socket is bound here, in the calling thread, so it is already listening when the
        // HTTP request reaches the servlet.
        ServerSocket server = new ServerSocket(Integer.parseInt(tcm.getProperty("tcm.ProfileServerPort")));
        // accept gives up after 10 seconds, so a servlet that never connects fails the Future
        // rather than blocking the thread.
        server.setSoTimeout(10000);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> requestLine = executor.submit(() -> {
            try (ServerSocket s = server; Socket client = s.accept()) {
                s.close(); // the port is free again before the reply ends
                String request = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                PrintWriter out = new PrintWriter(client.getOutputStream(), true);
                // The caller gives the count line itself, so a test can announce 2 lines and send
                // only 1 to mimic a core that closes early.
                for (String line : reply) out.println(line);
                return request;
            }
        });
        // shutdown lets the single thread end once its one task returns.
        executor.shutdown();
        return requestLine;
    }

    private static String profileURL(String path) {
        return "http://" + hostIP + ":" + tcm.getProperty("tcm.ProfileServletPort") + "/profiles/" + path;
    }

    @Test
    public void profileSearchAsksTheCoreAndTurnsProfilesIntoURLs() throws Exception {
        Future<String> request = core("1", "PROFILES=Win/QBT/QBT01 Win/Hard/nv300");
        List<String> reply = get("USER=Alice&IP=10.1.1.5&MAC=0004AC00AA01");
        // The request lowercases USER and MAC, so Alice becomes alice and 0004AC00AA01 becomes
        // 0004ac00aa01, while IP is passed unchanged.
        assertEquals("PROFILEREQUEST:?VERSION?1.00?USER?alice?IP?10.1.1.5?MAC?0004ac00aa01",
                request.get(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(
                "PROFILES=" + profileURL("Win/QBT/QBT01") + " " + profileURL("Win/Hard/nv300") + " ",
                "MANIFEST=" + profileURL("manifest.properties")), reply);
    }

    @Test
    public void profileComponentListGivesEachZipWithItsManifestFields() throws Exception {
        // One zip gives a File line, one line per manifest field with its escaped quotes kept, and
        // a closing line holding a single space.
        List<String> expected = Arrays.asList("File=Win/QBT/QBT01.zip",
                "Name=\"QBT01\"", "Desc=\"say \\\"hi\\\"\"", "Version=\"1.0\"", " ");
        assertEquals(expected, get("TCMProfileComponent=Win"));
        // List yields the same single entry because the Win/Bad zips have no manifest fields.
        assertEquals(expected, get("TCMProfileComponent=List"));
        // requests at the same time each get their own component's list
        ExecutorService clients = Executors.newFixedThreadPool(8);
        List<Future<List<String>>> replies = new ArrayList<>();
        // 200 requests over 8 threads alternate Win/QBT and Win/Bad, which lists nothing, so lists
        // leaking between concurrent requests would show as mismatches.
        for (int i = 0; i < 200; i++) {
            String component = i % 2 == 0 ? "Win/QBT" : "Win/Bad";
            replies.add(clients.submit(() -> get("TCMProfileComponent=" + component)));
        }
        clients.shutdown();
        for (int i = 0; i < 200; i++)
            assertEquals(i % 2 == 0 ? expected : Arrays.asList(), replies.get(i).get());
    }

    @Test
    public void profileLocationIsTheRepositoryOnFTP() throws Exception {
        // The location embeds the FTP user and password from the settings before the host, then
        // the fixed repository path.
        assertEquals(Arrays.asList("TCMPROFILES=ftp://" + tcm.getProperty("tcm.ftp.user") + ":"
                + tcm.getProperty("tcm.ftp.password") + "@" + hostIP + ":" + tcm.getProperty("tcm.ftp.port")
                + "/NetVista/TCM/profiles"), get("TCMLocation="));
    }

    @ParameterizedTest
    @CsvSource({"TCMChangedProfileComponent, CHANGEDPROFILECOMPONENT:",
                "TCMDeleteProfileComponent, DELETEPROFILECOMPONENT:"})
    public void componentNoticeIsSentToTheCore(String key, String command) throws Exception {
        // After the count line "2", the servlet is expected to return the core's two key lines
        // unchanged.
        Future<String> request = core("2", "USER.alice", "MAC.0004ac00aa01");
        List<String> reply = get(key + "=Win/QBT/QBT01");
        assertEquals(command + "?VERSION?1.00?URL?Win/QBT/QBT01", request.get(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("USER.alice", "MAC.0004ac00aa01"), reply);
    }

    @Test
    public void startUpReadsTheServletResource() throws Exception {
        // The servlet must be registered under the name TCMProfileServlet for findChild to return
        // it.
        Wrapper wrapper = (Wrapper) context.findChild("TCMProfileServlet");
        // allocate gives an initialized instance, so getServletInfo reflects what init read from
        // the resource.
        Servlet servlet = wrapper.allocate();
        assertEquals(messages.getProperty("TCMProfileServlet.info"), servlet.getServletInfo());
        wrapper.deallocate(servlet);
    }

    @Test
    public void startUpWithoutSettings() throws Exception {
        File settings = new File("../tcm.properties");
        // The original bytes are restored in finally, even if an assertion fails, because later
        // tests read the same settings file.
        byte[] kept = Files.readAllBytes(settings.toPath());
        String webapp = new File("webapps/TCMServlet").getAbsolutePath();
        try {
            // no server port: both ports fall back to the resource's defaults
            Properties noPort = new Properties();
            noPort.putAll(tcm);
            noPort.remove("tcm.ProfileServerPort");
            try (OutputStream out = new FileOutputStream(settings)) {
                noPort.store(out, null);
            }
            // Adding a web app to the running Tomcat starts a new context that reads the rewritten
            // settings; the /TCMServlet context keeps its own, as the last assertion checks.
            tomcat.addWebapp("/NoPort", webapp);
            // A core answering zero lines leaves only the MANIFEST line, whose port must be the
            // resource's servletPort default.
            core("0");
            assertEquals(Arrays.asList("MANIFEST=http://" + hostIP + ":" + messages.getProperty("TCMProfileServlet.servletPort")
                    + "/profiles/manifest.properties"), get("/NoPort", "IP=10.1.1.5&MAC=0004AC00AA01"));
            // no settings: the servlet is unavailable, and the container keeps running
            settings.delete();
            tomcat.addWebapp("/NoSettings", webapp);
            assertThrows(FileNotFoundException.class, () -> get("/NoSettings", "TCMLocation="));
        } finally {
            Files.write(settings.toPath(), kept);
        }
        // The original context still answers the location request with its single line.
        assertEquals(1, get("TCMLocation=").size());
    }

    @Test
    public void searchErrors() throws Exception {
        // Code 0001 marks a request missing MAC or IP, each with its own message.
        assertEquals(Arrays.asList("ERROR_CODE=0001", "ERROR_MSG=" + messages.getProperty("TCMProfileServlet.invalidMACMsg")),
                get("IP=10.1.1.5"));
        assertEquals(Arrays.asList("ERROR_CODE=0001", "ERROR_MSG=" + messages.getProperty("TCMProfileServlet.invalidIPMsg")),
                get("MAC=0004AC00AA01"));
        // nothing listens on the core's port
        List<String> unreachable = Arrays.asList("ERROR_CODE=0002",
                "ERROR_MSG=" + messages.getProperty("TCMProfileServlet.ioErrorMsg"));
        // No core is started here, so both the search and the notice fail to connect and give code
        // 0002.
        assertEquals(unreachable, get("IP=10.1.1.5&MAC=0004AC00AA01"));
        assertEquals(unreachable, get("TCMChangedProfileComponent=Win/QBT/QBT01"));
        // the core closes before it sends all the lines it announced, or any line
        core("2", "PROFILES=Win/QBT/QBT01");
        assertEquals(unreachable, get("IP=10.1.1.5&MAC=0004AC00AA01"));
        // Each core call accepts exactly one connection, so each one is followed by exactly one
        // request; here the core sends nothing, not even the count.
        core();
        assertEquals(unreachable, get("IP=10.1.1.5&MAC=0004AC00AA01"));
        core("2", "USER.alice");
        assertEquals(unreachable, get("TCMChangedProfileComponent=Win/QBT/QBT01"));
        core();
        assertEquals(unreachable, get("TCMChangedProfileComponent=Win/QBT/QBT01"));
    }

    @Test
    public void profileComponentErrors() throws Exception {
        // An empty component value is a protocol error with code 0001, unlike a path that matches
        // no zips, which gives an empty reply.
        assertEquals(Arrays.asList("ERROR_CODE=0001",
                "ERROR_MSG=" + messages.getProperty("TCMProfileServlet.pcProtocolErrorMsg")),
                get("TCMProfileComponent="));
        // ../.. holds the repository's zip, but lies outside the repository
        assertEquals(Arrays.asList(), get("TCMProfileComponent=../.."));
        // zips without a manifest entry or with an empty one are skipped
        assertEquals(Arrays.asList(), get("TCMProfileComponent=Win/Bad"));
    }
}
