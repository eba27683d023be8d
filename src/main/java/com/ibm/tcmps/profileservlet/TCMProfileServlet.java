package com.ibm.tcmps.profileservlet;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.servlet.ServletContext;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 *
 * This servlet signals to the TCM core to search for
 * profiles about a computer
 * according to a user, IP address and/or MAC address. The profiles it
 * locates are then
 * returned to the requestor by this servlet. For more information about
 * the processing that
 * takes place check the init() method, doGet() method and
 * sendRequest method.
 */

public class TCMProfileServlet extends HttpServlet {
    private static final String copyright = "\n\n5648-D85 (C) Copyright Example Corp. 2000, 2001.\n\n";
    private static final String resourceFile = new
            String("webapps.TCMServlet.WEB-INF.classes.com.ibm.tcmps.profileservlet.resources.TCMProfileServlet");

    // constants
    private static final String PLAIN_TEXT = "text/plain";
    private static final String USER_CONSTANT = "USER";
    private static final String IP_CONSTANT = "IP";
    private static final String MAC_CONSTANT = "MAC";
    private static final String URL_CONSTANT = "URL";
    private static final String PC_CONSTANT = "TCMProfileComponent";
    private static final String CPC_CONSTANT = "TCMChangedProfileComponent";
    private static final String DPC_CONSTANT = "TCMDeleteProfileComponent";
    private static final String TCM_LOCATION = "TCMLocation";
    private static final String FTP_CONSTANT = "ftp://";
    private static final String HTTP_CONSTANT = "http://";
    private static final String FTPPATH = "NetVista\\TCM";
    private static final String LOC_REPLY = "TCMPROFILES=";
    private static final String FILE_CONSTANT = "File=";
    private static final String NEWLINE = "\n";
    private static final String BLANK = " ";
    private static final String COLON_CONSTANT = ":";
    private static final String SEMICOLON_CONSTANT = ";";
    private static final String PROFILE_REQUEST_CONSTANT = "PROFILEREQUEST:";
    private static final String VERSION_CONSTANT = "VERSION";
    private static final String CHANGED_CONSTANT = "CHANGEDPROFILECOMPONENT:";
    private static final String DELETE_CONSTANT = "DELETEPROFILECOMPONENT:";
    private static final String SEP_CHAR = "?";
    private static char separator;
    private String tcmPropertiesFile = "tcm.properties";
    private static final String PROFILES = "profiles";
    private static final String LIST_CONSTANT = "List";
    private String basePath;
    private static String prefix;
    private static String servletInfo = new
            String("TCMProfileHTTP - Searches for the TCM profiles associated with"
                    + "the information passed to it.");
    private static final String VERSION_1 = "1.00";
    private InetAddress host = null;
    private String hostIP = null;
    private static int serverPort;
    private static int defaultServerPort = 8562;
    private static int servletPort;
    private static int defaultServletPort = 8561;
    private static int timeout;
    private static int defaultTimeout = 2000;
    private static final String ERROR_CODE_CONSTANT = "ERROR_CODE=";
    private static final String ERROR_MSG_CONSTANT = "ERROR_MSG=";
    private static String defaultHost = "127.0.0.1";
    private static int defaultFTPPort = 8658;
    private static String defaultFTPUser = "tcmuser";
    private static String defaultFTPPW = "CHANGE_ME";
    private static final String PROTOCOL_ERROR = "0001";
    private static final String IO_ERROR = "0002";
    private static final String INTERNAL_ERROR = "0003";

    // default error messages
    private static String internalErrorMsg = new
            String("An internal error occurred attempting to retrieve the "
                    + "profile information");
    private static String ioErrorMsg = new
            String("An io error occurred attempting retrieve the profile "
                    + "information");
    private static String invalidMacMsg = new
            String("The mac address passed was null.");
    private static String invalidIPMsg = new
            String("The IP address passed was null.");

    private static char BACKWARD_SLASH = '\\';
    private static String logIOErrorMsg = "An IO error occurred while working "
            + "with the socket connection.";
    private static String logRequestNotProcessedMsg = "The request was not "
            + "processed.";
    private static String logIOErrorMsg2 = "An IO error occurred while attempting "
            + "to close the socket.";
    private static String logInternalErrorMsg = "An internal system error "
            + "occurred.";
    private static String logMissingResourceMsg2 = "Make sure that a correct "
            + "value is in the tcm.properties file.";
    private static String logPortInvalidMsg = "Error: The Profile server port was "
            + "invalid. It must be an integer.";
    private static String logMissingPort = "Error: The value for the Profile Server "
            + "Port was not found.";
    private static String logPortDefaultMsg = "The Profile Server Port is "
            + "set to";
    private static String logServletPortDefaultMsg = "The Profile Servlet Port "
            + "is set to";
    private static String logUnknownHostMsg = "This host system is unknown to "
            + "the network.";
    private static String logUsingDefaultHost = "The loop back address is being "
            + "used as the host.";
    private static String logTimeoutMissing = "The Profile Server Port timeout "
            + "value is missing.";
    private static String logTimeoutInvalid = "The Profile Server Port timeout "
            + "value is invalid.";
    private static String logUsingDefaultTimeout = "The Profile Server Port "
            + "timeout is set to";
    private static String logErrorReading = "The tcm.properties file could not "
            + "be read.";
    private static String logUsingDefaultsMsg = "The Profile Server will use "
            + "default values.";

    // generic error messages
    private static String logParsingErrorMsg = "Error: Error parsing "
            + "Profile Component request.";
    private static String logConfigParseErrorMsg = "Error: Error parsing "
            + "Profile Component Configuration file.";
    private static String pcProtocolErrorMsg = "Error: Protocol error processing "
            + "the Profile Component request.";
    private static String genProtocolErrorMsg = "Error: Protocol error processing "
            + "the request.";
    private final static String MISSING_RESOURCE_ERROR = "Error: Missing resource "
            + "exception. Contact your Example Corp representative.";
    private final static String DEFAULTS_USED = "Default values will"
            + "be used while this servlet is running.";
    private final static String CANNOT_READ1 = "The TCMProfileServlet could not "
            + "read TCMProfileServlet.properties.";
    private final static String CANNOT_READ2 =
            "The servlet will not be able to operate.";
    private static String traceEntry = "Entering TCMProfileServlet";
    private static String traceExit = "Exiting TCMProfileServlet";
    private static String traceHost = "Host was set to";
    private static String tracePort = "The server port was set to";
    private static String traceServletPort = "The servlet port was set to";
    private static String traceTimeout = "Timeout was set to";
    private static String traceReturnVal = "The return value was:";
    private static Properties tcmProperties;
    private static Properties props;
    private int ftpPort = 0;
    private String ftpUser = null;
    private String ftpPW = null;
    private String pBasePath;
    private static int traceLevel = 0;
    private String threadName;
    private ServletContext servletContext;

    private static final String INTERNAL_ERROR_MSG =
            "TCMProfileServlet.internalErrorMsg";
    private static final String IO_ERROR_MSG =
            "TCMProfileServlet.ioErrorMsg";
    private static final String INVALID_MAC_MSG =
            "TCMProfileServlet.invalidMACMsg";
    private static final String INVALID_IP_MSG =
            "TCMProfileServlet.invalidIPMsg";
    private static final String PC_PROTOCOL_ERROR_MSG =
            "TCMProfileServlet.pcProtocolErrorMsg";
    private static final String GEN_PROTOCOL_ERROR_MSG =
            "TCMProfileServlet.genProtocolErrorMsg";
    private static final String LOG_IO_ERROR_MSG =
            "TCMProfileServlet.servlet.ioErrorMsg";
    private static final String LOG_REQ_NOT_PROC_MSG =
            "TCMProfileServlet.servlet.requestNotProcessed";
    private static final String LOG_PORT_DEFAULT_MSG =
            "TCMProfileServlet.servlet.portDefault";
    private static final String LOG_SERVLET_PORT_DEFAULT_MSG =
            "TCMProfileServlet.servlet.servletPortDefault";
    private static final String LOG_UNKNOWN_HOST_MSG =
            "TCMProfileServlet.servlet.unknownHost";
    private static final String LOG_USING_DEFAULT_HOST_MSG =
            "TCMProfileServlet.servlet.usingDefaultHost";
    private static final String LOG_IO_ERROR_MSG2 =
            "TCMProfileServlet.servlet.ioErrorMsg2";
    private static final String LOG_INTERNAL_ERROR_MSG =
            "TCMProfileServlet.servlet.internalErrorMsg";
    private static final String LOG_MISSING_RESOURCE_MSG2 =
            "TCMProfileServlet.servlet.missingResource2";
    private static final String LOG_PORT_INVALID_MSG =
            "TCMProfileServlet.servlet.invalidPort";
    private static final String LOG_TIMEOUT_MISSING_MSG =
            "TCMProfileServlet.servlet.timeoutMissing";
    private static final String LOG_TIMEOUT_INVALID_MSG =
            "TCMProfileServlet.servlet.timeoutInvalid";
    private static final String LOG_USING_DEFAULT_TIMEOUT_MSG =
            "TCMProfileServlet.servlet.usingDefaultTimeout";
    private static final String LOG_USING_DEFAULT_MSG =
            "TCMProfileServlet.servlet.usingDefaults";
    private static final String LOG_ERROR_READING_MSG =
            "TCMProfileServlet.servlet.errorReading";
    private static final String LOG_PARSING_ERROR_MSG =
            "TCMProfileServlet.servlet.parsingError";
    private static final String LOG_CONFIG_PARSE_ERROR_MSG =
            "TCMProfileServlet.servlet.configParsingError";
    private static final String TRACE_ENTRY_STR =
            "TCMProfileServlet.traceEntry";
    private static final String TRACE_EXIT_STR =
            "TCMProfileServlet.traceExit";
    private static final String TRACE_HOST_STR =
            "TCMProfileServlet.traceHost";
    private static final String TRACE_PORT_STR =
            "TCMProfileServlet.tracePort";
    private static final String TRACE_TIMEOUT_STR =
            "TCMProfileServlet.traceTimeout";
    private static final String TRACE_RETURN_VALUE_STR =
            "TCMProfileServlet.traceReturnVal";
    private static final String PORT_DEFAULT_VALUE_STR =
            "TCMProfileServlet.port";
    private static final String SERVLET_PORT_DEFAULT_VALUE_STR =
            "TCMProfileServlet.servletPort";
    private static final String TIMEOUT_DEFAULT_VALUE_STR =
            "TCMProfileServlet.timeout";
    private static final String SERVLET_INFO_STR =
            "TCMProfileServlet.info";
    private static final String ON_CONSTANT = "on";
    private static final String ON2_CONSTANT = "on2";
    private final static String EQUALS_CONSTANT = " = ";
    private final static String PROFILE_SERVER_PORT = "tcm.ProfileServerPort";
    private final static String PROFILE_SERVLET_TIMEOUT = "tcm.ProfileServletTimeout";
    private final static String PROFILE_SERVLET_TRACELEVEL = "tcm.ProfileServletTrace";
    private final static String PROFILE_SERVLET_PORT = "tcm.ProfileServletPort";
    private final static String FTP_PORT = "tcm.ftp.port";
    private final static String FTP_USER = "tcm.ftp.user";
    private final static String FTP_PW  = "tcm.ftp.password";
    private final static char FORWARD_SLASH = '/';
    private final static String PARENT_CONSTANT = "..";
    private final static String PROPERTIES_CONSTANT = ".properties";
    private final static char PERIOD = '.';
    private final static String QUERYHASH = "queryHash";
    private final static String HOST_CONSTANT = "host";
    private final static String SERVER_PORT_CONSTANT = "server port";
    private final static String SERVLET_PORT_CONSTANT = "servlet port";
    private final static String NULL_CONSTANT = " null ";
    private final static String MEMBERS_CONSTANT = "member ";
    private final static String RESPONSE_CONSTANT = "response ";
    private final static char DOUBLE_QUOTE = '"';
    private final static String TOMCAT_CONSTANT = "Tomcat";
    private final static String MANIFEST_CONSTANT = "manifest";
    private final static String DIRECTORY_CONSTANT = "Directory ";
    private final static String RETURN_ENTRY = "Return entry";
    private final static String PROFILES_CONSTANT = "PROFILES=";
    private final static String PROFILES_PATH = "/profiles/";
    private final static String MANIFEST_KEYWORD = "MANIFEST=";
    private final static String MANIFEST_FILE = "manifest.properties";

    private final static String DOGET_METHOD = "doGet";
    private final static String DOSEARCH_METHOD = "doSearch";
    private final static String FINDTCM_METHOD = "findTCM";
    private final static String FORMATPROFILES_METHOD = "formatProfiles";
    private final static String GETDIRS_METHOD = "getDirs";
    private final static String GETDIRLIST_METHOD = "getDirList";
    private final static String GETFILEINFO_METHOD = "getFileInfo";
    private final static String GETHOST_METHOD = "getHost";
    private final static String GETINFO_METHOD = "getInfo";
    private final static String GETLIST_METHOD = "getList";
    private final static String GETPORTS_METHOD = "getPorts";
    private final static String GETPROPERTIES_METHOD =
            "getProperties";
    private final static String GETSERVLETINFO_METHOD =
            "getServletInfo";
    private final static String GETTCMPROPERTIES_METHOD =
            "getTCMProperties";
    private final static String GETTIMEOUT_METHOD = "getTimeout";
    private final static String INIT_METHOD = "init";
    private final static String PROCESSLOCREQUEST_METHOD =
            "processLocRequest";
    private final static String PROCESSPCREQUEST_METHOD =
            "processPCRequest";
    private final static String PROCESSCPCREQUEST_METHOD =
            "processCPCRequest";
    private final static String PROCESSPROFILEREQUEST_METHOD =
            "processProfileRequest";
    private final static String SENDREQUEST_METHOD = "sendRequest";
    private final static String SENDCHANGE_METHOD =
            "sendChangeInformation";
    private final static String PROCESSDPCREQUEST_METHOD =
            "processDPCRequest";

    /*
     * This method is called by the web server. Its purpose is to retrieve
     * the local host and its IP address, read the tcm properties to
     * locate the port of the TCMProfileTransferServer and initialize the
     * proper constants for this program.
     */
    public void init() throws UnavailableException {
        // Entering init() method.
        String methodName = INIT_METHOD;
        servletContext = getServletContext();

        // retrieve the thread name for logging purposes
        threadName = Thread.currentThread().getName();

        getProperties();
        getInfo();
        getTCMProperties();

        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        // get the local host name and IP address and log any error & use
        // loopback address
        getHost();

        // get the port the TCMProfileTransferServer listens on and log
        // any error & use the default port
        getPorts();

        // get the timeout value for the socket connection and log
        // any error & use the default timeout
        getTimeout();

        // get rid of the tcm Properties file
        tcmProperties = null;
        props = null;

        // Concatenate the global Prefix constant
        prefix = new String(HTTP_CONSTANT + hostIP + COLON_CONSTANT +
                servletPort + PROFILES_PATH);

        // write the exit trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK +
                            threadName);
    }


    /*
     * This method is called by the web server when a servlet request is
     * received by the server. Its purpose is to read the incoming request
     * and pass it on to the method that handles the kind of request
     * that was sent.
     */
    public void doGet(HttpServletRequest req,
                      HttpServletResponse res)
            throws IOException {
        // Entering doGet() method.
        String methodName = DOGET_METHOD;
        threadName = Thread.currentThread().getName();
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);
        Hashtable queryHash = HttpUtils.parseQueryString(
                req.getQueryString() == null ? "" : req.getQueryString());
        if (traceLevel > 1)
            servletContext.log(QUERYHASH + EQUALS_CONSTANT + queryHash +  BLANK +
                            threadName);
        if (queryHash.containsKey(PC_CONSTANT))
            processPCRequest(queryHash, res);
        else if (queryHash.containsKey(TCM_LOCATION))
            processLocRequest(res);
        else if (queryHash.containsKey(CPC_CONSTANT))
            processCPCRequest(queryHash, res);
        else if (queryHash.containsKey(DPC_CONSTANT))
            processDPCRequest(queryHash, res);
        else
            processProfileReq(queryHash, res);


        // write the exit trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK +
                            threadName);

    }

    /*
     * This method is responsible for accepting a user name,
     * IP address and mac address and then using them to build a
     * profile request for the TCM Profile Transfer server. It returns
     * the server's reply as a String[], or an error code and message
     * if the IP or mac address is missing.
     */
    public String [] doSearch(String user, String ip, String mac) {
        // Entering doSearch() method.
        String methodName = DOSEARCH_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        // Place to hold String[] to return
        String [] returnVal = null;

        // Place to hold request with user, ip and mac all set
        String request = null;

        // First ensure that an ip and a mac address were sent in
        if (ip != null && mac != null) {
            // if null, then make sure nothing gets appended to request
            if (user == null) request = new String(PROFILE_REQUEST_CONSTANT +
                    SEP_CHAR + VERSION_CONSTANT + SEP_CHAR + VERSION_1 +
                    SEP_CHAR + IP_CONSTANT + SEP_CHAR + ip + SEP_CHAR +
                    MAC_CONSTANT + SEP_CHAR + mac);
            else request = new String(PROFILE_REQUEST_CONSTANT +
                    SEP_CHAR + VERSION_CONSTANT + SEP_CHAR + VERSION_1 +
                    SEP_CHAR + USER_CONSTANT + SEP_CHAR + user +
                    SEP_CHAR + IP_CONSTANT + SEP_CHAR + ip + SEP_CHAR +
                    MAC_CONSTANT + SEP_CHAR + mac);

            // write the request to the socket
            returnVal = sendRequest(request);
        }
        else {
            returnVal = new String[2];
            returnVal[0] = new String(ERROR_CODE_CONSTANT + PROTOCOL_ERROR);
            if (ip == null) {
                returnVal[1] = new String(ERROR_MSG_CONSTANT + invalidIPMsg);
            }
            else {
                // message indicating request was invalid
                returnVal[1] = new
                        String(ERROR_MSG_CONSTANT + invalidMacMsg);
            }
        }

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);
            servletContext.log(traceReturnVal + BLANK + returnVal);
        }

        return (returnVal);

    }


    /*
     * This method is responsible for accepting a user name,
     * IP address and mac address from the request, searching for the
     * matching profiles and writing them back to the requestor.
     */
    public void processProfileReq(Hashtable queryHash,
                                  HttpServletResponse res) throws IOException {
        // Entering processProfileRequest() method.
        String methodName = PROCESSPROFILEREQUEST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        // Place to hold the user name
        String userName = null;

        // Place to hold the mac address
        String macAddress = null;

        // Place to the ip address
        String ip = null;

        res.setContentType(PLAIN_TEXT);

        // See if user name was sent in and read it if it was
        if (queryHash.containsKey(USER_CONSTANT)) {
            String [] temp = (String [])queryHash.get(USER_CONSTANT);
            userName = temp[0];
        }

        // See if ip was sent in and read it if it was
        if (queryHash.containsKey(IP_CONSTANT)) {
            String [] temp = (String [])queryHash.get(IP_CONSTANT);
            ip = temp[0];
        }

        // See if mac address was sent in and read it if it was
        if (queryHash.containsKey(MAC_CONSTANT)) {
            String [] temp = (String [])queryHash.get(MAC_CONSTANT);
            macAddress = temp[0];
        }

        // ensure that all the parameters are set to lowercase
        if (ip != null) ip = ip.toLowerCase();
        if (macAddress != null) macAddress = macAddress.toLowerCase();
        if (userName != null) userName = userName.toLowerCase();

        // Call the doSearch method to get the list of directories
        // to send back to the requestor.
        PrintWriter out = res.getWriter();
        String [] returnVal = doSearch(userName, ip, macAddress);
        for (int i = 0; i < returnVal.length; i++) {
            out.print(returnVal[i] + NEWLINE);
            out.flush();
        }

        // write the trace information if desired
        if (traceLevel > 1) {
            servletContext.log(methodName + BLANK + USER_CONSTANT +
                            EQUALS_CONSTANT + userName + BLANK + threadName);
            servletContext.log(methodName + BLANK + IP_CONSTANT +
                            EQUALS_CONSTANT + ip + BLANK + threadName);
            servletContext.log(methodName + BLANK + MAC_CONSTANT +
                            EQUALS_CONSTANT + macAddress + BLANK +
                            threadName);
        }

        // Close the Print Writer
        out.close();

        // write the exit trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);
    }

    public void processPCRequest(Hashtable queryHash,
                                 HttpServletResponse res) throws IOException {
        // Entering processPCRequest() method.
        String methodName = PROCESSPCREQUEST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);


        String [] temp;
        // see if the requested profile component was sent

        temp = (String [])queryHash.get(PC_CONSTANT);
        String profileComponent = temp[0];

        // Prepare to write data back to caller
        res.setContentType(PLAIN_TEXT);
        PrintWriter out = res.getWriter();

        String [] returnVal = getList(profileComponent);

        if (returnVal != null) {
            for (int i = 0; i < returnVal.length; i++) {
                out.print(returnVal[i] + NEWLINE);
                out.flush();
            }
        }
        else
        {
            out.print(ERROR_CODE_CONSTANT + PROTOCOL_ERROR + NEWLINE);
            out.flush();
            out.print(ERROR_MSG_CONSTANT + pcProtocolErrorMsg + NEWLINE);
            out.flush();
        }

        // Close the Print Writer
        out.close();

        // write the exit trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);
    }

    public void processCPCRequest(Hashtable queryHash,
                                  HttpServletResponse res) throws IOException {
        // Entering processCPCRequest() method.
        String methodName = PROCESSCPCREQUEST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        String profileComp = null;
        String [] temp;

        // see if the requested profile component was sent

        temp = (String [])queryHash.get(CPC_CONSTANT);
        profileComp = temp[0];

        // now send information about profile component that has changed

        // Prepare to write data back to caller
        res.setContentType(PLAIN_TEXT);
        PrintWriter out = res.getWriter();

        // Use the URL_CONSTANT to form the request
        String [] returnVal = sendChangeInformation(new
                String(CHANGED_CONSTANT + SEP_CHAR + VERSION_CONSTANT + SEP_CHAR +
                VERSION_1 + SEP_CHAR + URL_CONSTANT + SEP_CHAR +
                profileComp));

        if (returnVal != null) {
            for (int i = 0; i < returnVal.length; i++) {
                out.print(returnVal[i] + NEWLINE);
                out.flush();
            }
        }
        else
        {
            out.print(ERROR_CODE_CONSTANT + PROTOCOL_ERROR + NEWLINE);
            out.flush();
            out.print(ERROR_MSG_CONSTANT + genProtocolErrorMsg + NEWLINE);
            out.flush();
        }

        // Close the Print Writer
        out.close();

        // write the exit trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);
    }

    public void processDPCRequest(Hashtable queryHash,
                                  HttpServletResponse res) throws IOException {
        // Entering processDPCRequest() method.
        String methodName = PROCESSDPCREQUEST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        String profileComp = null;
        String [] temp;

        // see if the requested profile component was sent

        temp = (String [])queryHash.get(DPC_CONSTANT);
        profileComp = temp[0];

        // now send information about profile component that was deleted

        // Prepare to write data back to caller
        res.setContentType(PLAIN_TEXT);
        PrintWriter out = res.getWriter();

        // Use the URL_CONSTANT to form the request
        String [] returnVal = sendChangeInformation(new
                String(DELETE_CONSTANT + SEP_CHAR + VERSION_CONSTANT + SEP_CHAR +
                VERSION_1 + SEP_CHAR + URL_CONSTANT + SEP_CHAR +
                profileComp));

        if (returnVal != null) {
            for (int i = 0; i < returnVal.length; i++) {
                out.print(returnVal[i] + NEWLINE);
                out.flush();
            }
        }
        else
        {
            out.print(ERROR_CODE_CONSTANT + PROTOCOL_ERROR + NEWLINE);
            out.flush();
            out.print(ERROR_MSG_CONSTANT + genProtocolErrorMsg + NEWLINE);
            out.flush();
        }

        // Close the Print Writer
        out.close();

        // write the exit trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);
    }


    // This method returns the FTP location of the tcm profiles directory.
    public void processLocRequest(HttpServletResponse res) throws IOException {
        // Entering processLocRequest() method.
        String methodName = PROCESSLOCREQUEST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        // Set the reply type
        res.setContentType(PLAIN_TEXT);

        // Open printwriter to send request back
        PrintWriter out = res.getWriter();

        // Prepare to return the FTP location of the tcm profiles directory
        String pDirectory = new String(FTPPATH + separator + PROFILES);

        // form returned value and replace all backslashes
        String location = new String(LOC_REPLY + FTP_CONSTANT +
                ftpUser + COLON_CONSTANT + ftpPW + "@" + hostIP + COLON_CONSTANT +
                ftpPort + separator + pDirectory).replace(BACKWARD_SLASH,
                FORWARD_SLASH);

        // Write the request back to the caller
        out.print(location + NEWLINE);
        out.flush();

        // Close Print writer
        out.close();

        // write the exit trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);

    }

    // This method sends a changed or deleted profile component request to
    // the TCMProfileTransferServer and returns its reply.
    public String[] sendChangeInformation(String request) {
        // Entering sendChangeInformation() method.
        String methodName = SENDCHANGE_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        // Place to hold profiles found
        String [] returnVal = null;

        BufferedReader in = null;
        PrintWriter out = null;
        Socket echoSocket = null;
        boolean connected = false;

        try
        {
            // catch error connecting to the server & log it
            // open the socket to the TCM Profile Transfer server
            // and send the request
            if (host != null) {
                // write the socket information to the log if needed
                if (traceLevel > 1) {
                    servletContext.log(methodName + BLANK + HOST_CONSTANT +
                                    EQUALS_CONSTANT + host + BLANK +
                                    threadName);
                    servletContext.log(methodName + BLANK + SERVER_PORT_CONSTANT +
                                    EQUALS_CONSTANT + serverPort + BLANK +
                                    threadName);
                }
                // get the new socket
                echoSocket = new
                        Socket(host, serverPort);
            }
            else {
                // write the socket information to the log if needed
                if (traceLevel > 1) {
                    servletContext.log(methodName + logUsingDefaultHost + BLANK +
                                    threadName);
                }
                echoSocket = new
                        Socket(defaultHost, serverPort);
            }

            // if exception thrown from above line, we will not get here
            connected = true;

            // open BufferedReader for socket so we can read the reply
            in =
                    new BufferedReader(
                            new InputStreamReader(
                                    echoSocket.getInputStream()));

            // open PrintWriter for socket so we can write to it
            out =
                    new PrintWriter(
                            echoSocket.getOutputStream(),
                            true);

            // set a time to wait for reply from java server
            echoSocket.setSoTimeout(timeout);

            // write the request to the socket
            out.println(request);

            // read the length of the response
            String response = in.readLine();
            if (response == null) throw new EOFException();

            // convert the length from a string to an int
            int length = Integer.parseInt(response.trim());

            // create the String [] to hold the response
            returnVal = new String[length];

            // read the response lines
            for (int i = 0; i < length; i++) {
                returnVal[i] = in.readLine();
                if (returnVal[i] == null) throw new EOFException();
            }

            // close the socket
            echoSocket.close();

        } catch (IOException e)
        {
            // set up the return value indicating failure
            returnVal = new String[2];
            returnVal[0] = new String(ERROR_CODE_CONSTANT + IO_ERROR);
            returnVal[1] = new String(ERROR_MSG_CONSTANT + ioErrorMsg);

            // log the exception
            servletContext.log(new String(logIOErrorMsg + BLANK +
                            threadName), e);

            // be sure to close the socket if needed
            if (connected && echoSocket != null) {
                try {
                    echoSocket.close();
                }
                catch (IOException f) {
                    // log the exception
                    servletContext.log(new String(logIOErrorMsg + BLANK +
                                    threadName), f);
                }
                echoSocket = null;
            }
        }
        catch (NumberFormatException e)
        {
            // set up the return value indicating failure
            returnVal = new String[2];
            returnVal[0] = new String(ERROR_CODE_CONSTANT + INTERNAL_ERROR);
            returnVal[1] = new String(ERROR_MSG_CONSTANT + internalErrorMsg);

            // log the exception
            servletContext.log(new String(logInternalErrorMsg + BLANK +
                            threadName), e);

            // be sure to close the socket if needed
            if (connected && echoSocket != null) {
                try {
                    echoSocket.close();
                } catch (IOException f) {
                    // log the exception
                    servletContext.log(new String(logIOErrorMsg + BLANK +
                                    threadName), f);
                }
                echoSocket = null;
            }
        }

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);
            servletContext.log(traceReturnVal + BLANK + returnVal);
        }

        // return the array of profiles
        return (returnVal);

    }

    // This method sends the profile request to the TCM Profile Transfer
    // server and reads back the profiles that satisfy the query.
    // PROFILES= lines are turned into URLs and a MANIFEST= line is
    // appended to the reply.
    public String[] sendRequest(String request) {
        // Entering sendRequest() method.
        String methodName = SENDREQUEST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        // Place to hold profiles found
        String [] returnVal = null;

        BufferedReader in = null;
        PrintWriter out = null;
        Socket echoSocket = null;
        boolean connected = false;

        try {
            // catch error connecting to the server & log it
            // open the socket to the TCM Profile Transfer server
            // and send the request
            if (host != null) {
                // write the socket information to the log if needed
                if (traceLevel > 1) {
                    servletContext.log(methodName + BLANK + HOST_CONSTANT +
                                    EQUALS_CONSTANT + host + BLANK +
                                    threadName);
                    servletContext.log(methodName + BLANK + SERVER_PORT_CONSTANT +
                                    EQUALS_CONSTANT + serverPort + BLANK +
                                    threadName);
                }
                // get the new socket
                echoSocket = new
                        Socket(host, serverPort);
            }
            else {
                // write the socket information to the log if needed
                if (traceLevel > 1) {
                    servletContext.log(methodName + logUsingDefaultHost + BLANK +
                                    threadName);
                }
                echoSocket = new
                        Socket(defaultHost, serverPort);
            }

            // if exception thrown from above line, we will not get here
            connected = true;

            // open BufferedReader for socket so we can read the reply
            in =
                    new BufferedReader(
                            new InputStreamReader(
                                    echoSocket.getInputStream()));

            // open PrintWriter for socket so we can write to it
            out =
                    new PrintWriter(
                            echoSocket.getOutputStream(),
                            true);

            // set a time to wait for reply from java server
            echoSocket.setSoTimeout(timeout);

            // write the request to the socket
            out.println(request);

            // read the length of the response
            String response = in.readLine();
            if (response == null) throw new EOFException();
            // convert the length from a string to an int
            int length = Integer.parseInt(response.trim());

            // create the String [] to hold the response and the manifest line
            returnVal = new String[length+1];
            // read the response lines
            for (int i = 0; i < length; i++) {
                returnVal[i] = in.readLine();
                if (returnVal[i] == null) throw new EOFException();

                if (returnVal[i].startsWith(PROFILES_CONSTANT)) {
                    returnVal[i] = formatProfiles(returnVal[i]);
                }
            }

            returnVal[length] = MANIFEST_KEYWORD + prefix + MANIFEST_FILE;

            // close the socket
            echoSocket.close();

        } catch (IOException e) {
            // set up the return value indicating failure
            returnVal = new String[2];
            returnVal[0] = new String(ERROR_CODE_CONSTANT + IO_ERROR);
            returnVal[1] = new String(ERROR_MSG_CONSTANT + ioErrorMsg);

            // log the exception
            servletContext.log(new String(logIOErrorMsg + BLANK +
                            threadName), e);

            // be sure to close the socket if needed
            if (connected && echoSocket != null) {
                try {
                    echoSocket.close();
                }
                catch (IOException f) {
                    // log the exception
                    servletContext.log(new String(logIOErrorMsg + BLANK +
                                    threadName), f);
                }
                echoSocket = null;
            }
        }
        catch (NumberFormatException e) {
            // set up the return value indicating failure
            returnVal = new String[2];
            returnVal[0] = new String(ERROR_CODE_CONSTANT + INTERNAL_ERROR);
            returnVal[1] = new String(ERROR_MSG_CONSTANT + internalErrorMsg);

            // log the exception
            servletContext.log(new String(logInternalErrorMsg + BLANK +
                            threadName), e);

            // be sure to close the socket if needed
            if (connected && echoSocket != null) {
                try {
                    echoSocket.close();
                } catch (IOException f) {
                    // log the exception
                    servletContext.log(new String(logIOErrorMsg + BLANK +
                                    threadName), f);
                }
                echoSocket = null;
            }
        }

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);
            servletContext.log(traceReturnVal + BLANK + returnVal);
        }

        // return the array of profiles
        return (returnVal);

    }

    // This method transforms strings from
    // PROFILES=Win\QBT\QBT01 Win\Hard\nv300 Win\Ethernet\nvetherfam
    // to
    // PROFILES=http://127.0.0.1:8561/profiles/Win\QBT\QBT01 http://127.0.0.1:8561/profiles/Win\Hard\nv300 http://127.0.0.1:8561/profiles/Win\Ethernet\nvetherfam

    public String formatProfiles(String temp) {
        // Entering formatProfiles() method.
        String methodName = FORMATPROFILES_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        StringBuffer limited = new StringBuffer(temp.substring(0,PROFILES_CONSTANT.length()));
        StringBuffer reformatted = new
                StringBuffer(temp.substring(PROFILES_CONSTANT.length()));
        try {
            // Separate the individual tokens from the string
            StringTokenizer tokens =
                    new StringTokenizer(reformatted.toString());

            while (tokens.hasMoreTokens()) {
                limited.append(prefix + tokens.nextToken() + BLANK);
            }
        } catch (NoSuchElementException e) {
            servletContext.log(new String(methodName + BLANK +
                            logInternalErrorMsg + BLANK +
                            threadName), e);
        }

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                    methodName + BLANK + threadName);
            servletContext.log(methodName + BLANK + traceReturnVal +
                    BLANK + limited + BLANK +
                    threadName);
        }

        // return the formatted string
        return (limited.toString());

    }

    /*
     * This method is called by the init() method to read the FTP settings
     * and the ports from the tcm properties. If a port is missing or
     * invalid, it writes a message to the log file and sets the ports to
     * their default values.
     */
    public void getPorts() {
        // Entering getPorts() method.
        String methodName = GETPORTS_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        try {
            ftpPW = tcmProperties.getProperty(FTP_PW);
            ftpUser = tcmProperties.getProperty(FTP_USER);
            ftpPort = Integer.parseInt(tcmProperties.getProperty(FTP_PORT));

            serverPort = Integer.parseInt(tcmProperties.getProperty(PROFILE_SERVER_PORT).trim());
            servletPort = Integer.parseInt(tcmProperties.getProperty(PROFILE_SERVLET_PORT).trim());
        } catch (NumberFormatException | NullPointerException e) {
            // write the error message
            servletContext.log(new String(logPortInvalidMsg + BLANK +
                            threadName), e);

            // write the log message
            servletContext.log(logPortDefaultMsg + BLANK
                            + defaultServerPort + BLANK +
                            threadName);
            servletContext.log(logServletPortDefaultMsg + BLANK
                            + defaultServletPort + BLANK +
                            threadName);
            serverPort = defaultServerPort;
            servletPort = defaultServletPort;
            ftpPort = defaultFTPPort;
        }

        if (ftpUser == null) ftpUser = defaultFTPUser;
        if (ftpPW == null) ftpPW = defaultFTPPW;

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                            methodName + BLANK + threadName);
            servletContext.log(tracePort + BLANK + serverPort +
                            BLANK + threadName);
            servletContext.log(traceServletPort + BLANK + servletPort +
                            BLANK + threadName);
        }

    }

    public void getHost() {
        // Entering getHost() method.
        String methodName = GETHOST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        try {
            host = InetAddress.getLocalHost();
            hostIP = host.getHostAddress();
        } catch (UnknownHostException e) {
            // write message to error log and use the loopback address
            // write the error message
            servletContext.log(new String(logUnknownHostMsg + BLANK +
                            threadName), e);

            // write the log message
            servletContext.log(logUsingDefaultHost + BLANK +
                            threadName);
            host = null;
            hostIP = defaultHost;
        }

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                            methodName +  threadName);
            if (host != null) {
                servletContext.log(traceHost + BLANK +
                                host + BLANK + threadName);
            }
            else
                servletContext.log(traceHost + NULL_CONSTANT + threadName);
        }
    }

    public void getTimeout() {
        // Entering getTimeout() method.
        String methodName = GETTIMEOUT_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + threadName);

        try {
            // catch && log any error & use the default
            // get the timeout to be used for the
            // socket connection
            timeout =
                    Integer.parseInt(tcmProperties.getProperty(PROFILE_SERVLET_TIMEOUT));
        } catch (NumberFormatException e) {
            // catch && log any error && use the default

            // write the error message
            servletContext.log(new String(logTimeoutInvalid + BLANK +
                            threadName), e);

            // write the log message
            servletContext.log(logTimeoutInvalid + BLANK +
                            threadName);

            // write the second log message
            servletContext.log(logMissingResourceMsg2 + BLANK +
                            threadName);
            servletContext.log(logUsingDefaultTimeout + BLANK +
                            defaultTimeout + threadName);
            timeout = defaultTimeout;
        }

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                    methodName + BLANK + threadName);
            servletContext.log(traceTimeout + BLANK + timeout +
                    BLANK + threadName);
        }

    }

    public void getProperties() throws UnavailableException {
        separator = File.separatorChar;
        String properties =
                new String(separator + resourceFile.replace(PERIOD,
                        separator) + PROPERTIES_CONSTANT);
        File parentdir = new File(PARENT_CONSTANT);
        String parentPath = parentdir.getAbsolutePath();
        // strip the trailing separator and ".." from the parent path
        String filename = new String(parentPath.substring(0, (parentPath.length() -
                PARENT_CONSTANT.length() - 1)) + properties);

        /*
         * Get the a Properties object to store resource information.
         */
        try {
            props = new Properties();
            // fill the Properties object from the properties file
            FileInputStream propKeysIS =
                    new FileInputStream(filename);

            // load the Properties object with resources
            props.load(propKeysIS);
            propKeysIS.close();
        } catch (Exception e) {
            // write error to output
            System.err.println(new String(CANNOT_READ1 + e));
            e.printStackTrace();
            System.err.println(CANNOT_READ2);

            // write error to log
            servletContext.log(new String(CANNOT_READ1 + BLANK +
                            threadName), e);
            servletContext.log(CANNOT_READ2 + BLANK +
                            threadName);

            props = null;
            throw new UnavailableException(CANNOT_READ2);
        }
    }

    public void getInfo() {
        // read the messages and default values from the
        // servlet properties
        try {
            internalErrorMsg =
                    props.getProperty(INTERNAL_ERROR_MSG);
            ioErrorMsg =
                    props.getProperty(IO_ERROR_MSG);
            invalidMacMsg =
                    props.getProperty(INVALID_MAC_MSG);
            invalidIPMsg =
                    props.getProperty(INVALID_IP_MSG);
            pcProtocolErrorMsg =
                    props.getProperty(PC_PROTOCOL_ERROR_MSG);
            genProtocolErrorMsg =
                    props.getProperty(GEN_PROTOCOL_ERROR_MSG);
            logIOErrorMsg =
                    props.getProperty(LOG_IO_ERROR_MSG);
            logRequestNotProcessedMsg =
                    props.getProperty(LOG_REQ_NOT_PROC_MSG);
            logPortDefaultMsg =
                    props.getProperty(LOG_PORT_DEFAULT_MSG);
            logServletPortDefaultMsg =
                    props.getProperty(LOG_SERVLET_PORT_DEFAULT_MSG);
            logUnknownHostMsg =
                    props.getProperty(LOG_UNKNOWN_HOST_MSG);
            logUsingDefaultHost =
                    props.getProperty(LOG_USING_DEFAULT_HOST_MSG);
            logIOErrorMsg2 =
                    props.getProperty(LOG_IO_ERROR_MSG2);
            logInternalErrorMsg =
                    props.getProperty(LOG_INTERNAL_ERROR_MSG);
            logMissingResourceMsg2 =
                    props.getProperty(LOG_MISSING_RESOURCE_MSG2);
            logPortInvalidMsg =
                    props.getProperty(LOG_PORT_INVALID_MSG);
            logTimeoutMissing =
                    props.getProperty(LOG_TIMEOUT_MISSING_MSG);
            logTimeoutInvalid =
                    props.getProperty(LOG_TIMEOUT_INVALID_MSG);
            logUsingDefaultTimeout =
                    props.getProperty(LOG_USING_DEFAULT_TIMEOUT_MSG);
            logUsingDefaultsMsg =
                    props.getProperty(LOG_USING_DEFAULT_MSG);
            logErrorReading =
                    props.getProperty(LOG_ERROR_READING_MSG);
            logParsingErrorMsg =
                    props.getProperty(LOG_PARSING_ERROR_MSG);
            logConfigParseErrorMsg =
                    props.getProperty(LOG_CONFIG_PARSE_ERROR_MSG);
            traceEntry =
                    props.getProperty(TRACE_ENTRY_STR);
            traceExit =
                    props.getProperty(TRACE_EXIT_STR);
            traceHost =
                    props.getProperty(TRACE_HOST_STR);
            tracePort =
                    props.getProperty(TRACE_PORT_STR);
            traceTimeout =
                    props.getProperty(TRACE_TIMEOUT_STR);
            traceReturnVal =
                    props.getProperty(TRACE_RETURN_VALUE_STR);
            defaultServerPort =
                    Integer.parseInt(props.getProperty(PORT_DEFAULT_VALUE_STR).trim());
            defaultServletPort =
                    Integer.parseInt(props.getProperty(SERVLET_PORT_DEFAULT_VALUE_STR).trim());
            defaultTimeout =
                    Integer.parseInt(props.getProperty(TIMEOUT_DEFAULT_VALUE_STR));
            servletInfo =
                    props.getProperty(SERVLET_INFO_STR);
        } catch (NumberFormatException e) {
            // write message to log
            servletContext.log(new String(logInternalErrorMsg + BLANK +
                            threadName), e);

            // write log message
            servletContext.log(logUsingDefaultsMsg + BLANK +
                            threadName);
        }
    }

    public void getTCMProperties() throws UnavailableException {
        String methodName = GETTCMPROPERTIES_METHOD;
        basePath = findTCM();
        pBasePath = new String(basePath + PROFILES);
        tcmPropertiesFile = basePath + tcmPropertiesFile;
        try
        {
            tcmProperties = new Properties();

            // fill the Properties object with the properties file
            FileInputStream propKeysIS =
                    new FileInputStream(tcmPropertiesFile);

            // load the Properties object with properties
            tcmProperties.load(propKeysIS);
            propKeysIS.close();
        }
        catch (Exception e) {
            System.err.println(new String(logErrorReading + BLANK + e));
            e.printStackTrace();

            // write error to log
            servletContext.log(new String(logErrorReading + BLANK +
                            threadName), e);

            tcmProperties = null;
            throw new UnavailableException(logErrorReading);
        }
        String temp = tcmProperties.getProperty(PROFILE_SERVLET_TRACELEVEL);
        if (temp != null) temp = temp.toLowerCase().trim(); else temp = BLANK;
        if (temp.equals(ON_CONSTANT)) traceLevel = 1;
        else if (temp.equals(ON2_CONSTANT)) traceLevel = 2; else traceLevel = 0;

        if (traceLevel > 0)
            servletContext.log(traceExit +  BLANK +
                    methodName + BLANK + threadName);
    }


    public String [] getList(String profileComponent) {
        String methodName = GETLIST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + profileComponent + BLANK +
                            threadName);

        String [] returnVal;
        String [] dirs;
        Vector vector = new Vector();

        // Call the getDir method to parse the profileComponent string
        // and find all the directories that should be processed.
        // Each matching directory is added to the returned array.
        dirs = getDirs(profileComponent);

        // Call the getFileInfo method with each directory to find
        // the manifest files for each zip file in the directory.
        // Information about each zip file is read and stored in this
        // method's "return" value.
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                vector = getFileInfo(dirs[i], vector);
            }

            returnVal = new String[vector.size()];

            // Put the contents of vector in returnVal. This allows the
            // returnVal to be returned without requiring a second trip
            // through the vector by another method.
            int retcount = 0;
            Enumeration elements = vector.elements();
            try {
                while (elements.hasMoreElements()) {
                    returnVal[retcount] = (String)elements.nextElement();
                    retcount++;
                }
            } catch (NoSuchElementException e) {
                servletContext.log(new String(methodName + BLANK +
                                logInternalErrorMsg + BLANK +
                                threadName), e);
            }
        } else
            returnVal = null;

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                    methodName + BLANK + threadName);

            if (returnVal != null) {
                for (int i = 0; i < returnVal.length; i++) {
                    if (returnVal[i] != null)
                        servletContext.log(methodName + BLANK + RETURN_ENTRY + i +
                                        EQUALS_CONSTANT + returnVal[i] + BLANK + threadName);
                    else
                        servletContext.log(methodName + BLANK + RETURN_ENTRY + i +
                                        EQUALS_CONSTANT + "NULL" + BLANK +
                                        threadName);
                }
            }
        }

        return (returnVal);

    }

    public String [] getDirs(String profileComponent) {
        // Entering getDirs() method.
        String methodName = GETDIRS_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                            methodName + BLANK + profileComponent + BLANK +
                            threadName);

        String tempCompName;
        String [] returnVal = null;
        String tempDir;
        Vector dirVector = new Vector();

        // Check to see if the profileComponent is for a list of all
        // the profile components in the repository. If it is,
        // call the getDirList method and return the result as
        // the returnVal.
        // Otherwise get an accurate count of the number of semi-colon
        // delimited director(ies|y) given and build the corresponding
        // number of non-zip file entries in the String []
        StringTokenizer st =
                new StringTokenizer(profileComponent,SEMICOLON_CONSTANT);
        int count = 0;
        try {
            count = st.countTokens();
            returnVal = new String[count];
            count = 0;
            while (st.hasMoreTokens()) {
                tempCompName = st.nextToken().trim();
                returnVal[count] = tempCompName;
                count++;
            }
        } catch (NoSuchElementException e) {
            servletContext.log(new String(methodName + BLANK +
                            logParsingErrorMsg + BLANK +
                            threadName), e);
        }

        if (count != 0)
        {

            // Check this part for items that look like a list command
            if (!returnVal[0].equals(LIST_CONSTANT)) {
                // building a vector
                for (int i = 0; i < returnVal.length; i++) {
                    tempDir = new String(pBasePath + separator +
                            returnVal[i]);

                    // Only components inside the profile repository are processed
                    if (!isInProfileRepository(tempDir)) {
                        servletContext.log(methodName + BLANK +
                                        logParsingErrorMsg + BLANK +
                                        threadName);
                        continue;
                    }

                    // Find all the directories in tempDir that could hold matches
                    dirVector = getDirList(tempDir,dirVector);

                    // Add the component's name to the vector (of directories).
                    dirVector.addElement(tempDir);
                }
            }
            else
            {
                // List was sent in: collect all the directories of the
                // profile repository.
                dirVector = getDirList(pBasePath,dirVector);
            }

            // Now we have a vector with all the directories we need to
            // look through
            // Move this info into the String []
            returnVal = new String[dirVector.size()];

            // Put the contents of vector in returnVal. This allows the
            // returnVal to be returned without requiring a second trip
            // through the vector by another method.
            int retcount = 0;
            Enumeration elements = dirVector.elements();
            try {
                while (elements.hasMoreElements()) {
                    returnVal[retcount] = (String)elements.nextElement();
                    // write trace if needed
                    if (traceLevel > 1)
                        servletContext.log(methodName + BLANK + DIRECTORY_CONSTANT +
                                        count + EQUALS_CONSTANT +
                                        returnVal[retcount]);
                    retcount++;
                }
            } catch (NoSuchElementException e) {
                servletContext.log(new String(methodName + BLANK +
                                logInternalErrorMsg + BLANK +
                                threadName), e);
            }
        } else
            returnVal = null;

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                    methodName + BLANK + threadName);
        }
        return (returnVal);
    }

    // Returns true if the given path lies within the profile repository.
    private boolean isInProfileRepository(String path) {
        try {
            String base = new File(pBasePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // Adds every directory beneath tempDir to the vector, walking the
    // subdirectories recursively.
    public Vector getDirList(String tempDir, Vector v) {
        // Entering getDirList() method.
        String methodName = GETDIRLIST_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                    methodName + BLANK + tempDir + BLANK +
                    threadName);


        String [] children;

        // Obtain a list of objects beneath the tempDir.
        File directory = new File(tempDir);

        children = directory.list();

        if (children != null && children.length > 0) {
            for (int i=0; i< children.length; i++) {
                if (traceLevel > 1)
                    servletContext.log(MEMBERS_CONSTANT + i + EQUALS_CONSTANT + children[i]);
                String childEntry = new String(tempDir + separator + children[i]);
                // Check to see if each child entry is a directory. If it
                // is, add to the Vector the path of that directory and
                // call this method again with that directory.
                if (new File(childEntry).isDirectory()) {
                    v.addElement(childEntry);
                    v = getDirList(childEntry, v);
                }
            }
        }


        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                    methodName + BLANK + threadName);
        }
        return (v);
    }

    public Vector getFileInfo(String directory,
                       Vector matchVect) {
        // Entering getFileInfo() method.
        String methodName = GETFILEINFO_METHOD;
        // write the entry trace message if needed
        if (traceLevel > 0)
            servletContext.log(traceEntry + BLANK +
                    methodName + BLANK +
                    directory + BLANK +
                    threadName);


        String zipFileInfoStr = null;

        // Call the list method on the File class to obtain the names of
        // the zip files that are members of the directory.
        File fileInDirectory = new File(directory);

        String [] files = fileInDirectory.list(new TCMZipFilenameFilter());
        String zipDir = directory.substring(pBasePath.length()+1);

        // Obtain details for each File in the files String []
        // Form the String that supplies those details.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                try {
                    String zipFilePath = new String(directory + separator +
                        files[i]);
                    ZipFile zf = new ZipFile(zipFilePath);
                    ZipEntry ze = zf.getEntry(MANIFEST_CONSTANT);
                    if (ze == null) {
                        zf.close();
                        throw new ZipException(MANIFEST_CONSTANT);
                    }
                    BufferedReader manifest = new BufferedReader(
                            new InputStreamReader(
                                    zf.getInputStream(ze)));
                    zipFileInfoStr = manifest.readLine();
                    manifest.close();
                    zf.close();
                    if (zipFileInfoStr == null) throw new ZipException(MANIFEST_CONSTANT);

                    matchVect.addElement((FILE_CONSTANT + zipDir +
                        separator + files[i]).replace(BACKWARD_SLASH,
                            FORWARD_SLASH));
                    int len = zipFileInfoStr.length();
                    int fidx = 0;
                    boolean quoted = false;
                    int pos = 0;

                    // Split the manifest line after each closing quote
                    // that is not escaped, skipping the following separator.
                    while (pos < len-1) {
                        fidx = zipFileInfoStr.indexOf(DOUBLE_QUOTE, fidx);
                        if (fidx < 0) pos = len;
                        else {
                            if (zipFileInfoStr.charAt(fidx-1) != BACKWARD_SLASH) {
                                if (quoted) {
                                    if (fidx+1 < len-1)
                                        matchVect.addElement(zipFileInfoStr.substring(pos, fidx+1));
                                    else
                                        matchVect.addElement(zipFileInfoStr.substring(pos));
                                    pos = fidx+2;
                                    fidx = fidx+1;
                                    quoted = false;
                                }
                                else
                                {
                                    quoted = true;
                                }
                            }
                            fidx = fidx+1;
                        }
                    }
                    matchVect.addElement(BLANK);
                } catch (IOException e) {
                    servletContext.log(new String(methodName + BLANK +
                                    logConfigParseErrorMsg + BLANK +
                                    threadName), e);
                } catch (StringIndexOutOfBoundsException e) {
                    servletContext.log(new String(methodName + BLANK +
                                    logInternalErrorMsg + BLANK +
                                    threadName), e);
                }
            }
        }

        // write the exit trace message if needed
        if (traceLevel > 0) {
            servletContext.log(traceExit +  BLANK +
                    methodName + BLANK + threadName);
            int returnIdx = 0;
            Enumeration matchEnum = matchVect.elements();
            while (matchEnum.hasMoreElements()) {
                servletContext.log(methodName + BLANK + RESPONSE_CONSTANT + returnIdx +
                        EQUALS_CONSTANT + matchEnum.nextElement());
                returnIdx++;
            }
        }

        return (matchVect);
    }

    public String findTCM() {
        File thisDirectory = new File(PARENT_CONSTANT);
        String thisDirectoryPath = thisDirectory.getAbsolutePath();
        int position = thisDirectoryPath.indexOf(TOMCAT_CONSTANT);
        if (position > 0) {
            thisDirectoryPath = thisDirectoryPath.substring(0, position);
        }
        return(thisDirectoryPath);

    }

    // This method returns information about this servlet.
    public String getServletInfo() {
        return (servletInfo);
    }

}
