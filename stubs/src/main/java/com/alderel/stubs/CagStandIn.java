package com.alderel.stubs;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the cagURL certificate extension service: an HTTP server on loopback that takes
 * a POST with the form field smsg = {"gextval": ..., "extoid": ...} and answers the JSON array
 * [{"extval": ...}] from a properties file of gextval/extoid=extval lines, or [] when it holds
 * none. Usage: CagStandIn [port [data file]]; without a file it reads cag.properties from the
 * class path.
 */
public class CagStandIn
{
    public static HttpServer start(int port, final Properties data) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Properties data) throws java.io.IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;)
            body.write(buf, 0, n);
        String smsg = "";
        for (String field : body.toString("UTF-8").split("&"))
        {
            if (field.startsWith("smsg="))
                smsg = URLDecoder.decode(field.substring(5), "UTF-8");
        }
        String extval = data.getProperty(field(smsg, "gextval") + "/" + field(smsg, "extoid"));
        byte[] reply = (extval == null ? "[]" : "[{\"extval\":\"" + extval.replace("\"", "\\\"") + "\"}]").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static String field(String json, String name)
    {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"") : "";
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Properties data = new Properties();
        InputStream in = args.length > 1 ? new FileInputStream(args[1]) : CagStandIn.class.getResourceAsStream("/cag.properties");
        data.load(new java.io.InputStreamReader(in, "UTF-8"));
        in.close();
        HttpServer server = start(port, data);
        System.out.println("cagURL stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/cag");
    }
}
