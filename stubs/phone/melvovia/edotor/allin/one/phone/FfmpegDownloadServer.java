// Stands in for the app's ffmpeg download server: serves <abi>/ffmpeg.zip on this machine for any
// host and leading path, reached through the JVM's http.proxyHost/http.proxyPort settings. The
// zip's one entry `ffmpeg` is a script that runs the machine's ffmpeg with its arguments.
package melvovia.edotor.allin.one.phone;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FfmpegDownloadServer {

    /** The served `ffmpeg`; CpuArch holds its SHA1. */
    static final byte[] SCRIPT = "#!/bin/sh\nexec ffmpeg -nostdin \"$@\"\n".getBytes(StandardCharsets.UTF_8);

    private static HttpServer server;

    /** When set, the zip is sent without a length, as a chunked body. */
    public static boolean sendsNoLength;

    /** Starts the server once and points the HTTP proxy settings at it. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        final byte[] zip = zip();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] segments = exchange.getRequestURI().getPath().split("/");
                int n = segments.length;
                boolean found = n >= 2 && segments[n - 1].equals("ffmpeg.zip")
                        && (segments[n - 2].equals("armeabi-v7a") || segments[n - 2].equals("x86"));
                byte[] body = found ? zip : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, found ? (sendsNoLength ? 0 : body.length) : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        sendsNoLength = false;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Puts the executable `ffmpeg` into the app's files folder, as a finished download does. */
    public static void installFfmpeg(Context context) {
        File ffmpeg = new File(context.getFilesDir(), "ffmpeg");
        try (FileOutputStream out = new FileOutputStream(ffmpeg)) {
            out.write(SCRIPT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ffmpeg.setExecutable(true);
    }

    private static byte[] zip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("ffmpeg"));
            zip.write(SCRIPT);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
