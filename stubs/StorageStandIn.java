/*
 * A stand-in for Aliyun OSS and UpYun, for trying and testing this library on one machine. It is
 * neither service: it checks no signatures and answers only the requests the two SDKs send for
 * an upload. Each subfolder of FOLDER is a bucket, and objects are kept there as files.
 *
 * Run with the JDK's source launcher: java stubs/StorageStandIn.java PORT FOLDER
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class StorageStandIn {

	private static File root;

	public static void main(String[] args) throws IOException {
		root = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", StorageStandIn::handle);
		server.start();
		System.out.println("StorageStandIn on port " + args[0] + ", buckets in " + root);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", 2);
			File bucket = new File(root, parts[0]);
			File object = new File(bucket, parts.length > 1 ? parts[1] : "");
			if (!bucket.isDirectory()) {
				reply(exchange, 404, error("NoSuchBucket"));
			} else if ("acl".equals(exchange.getRequestURI().getQuery())) {
				// Fixed answer: the owner ID and name are the bucket name and the grant is always
				// private, whereas OSS reports the bucket's real owner and ACL.
				reply(exchange, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AccessControlPolicy><Owner><ID>"
						+ parts[0] + "</ID><DisplayName>" + parts[0] + "</DisplayName></Owner>"
						+ "<AccessControlList><Grant>private</Grant></AccessControlList></AccessControlPolicy>")
						.getBytes(StandardCharsets.UTF_8));
			} else if ("PUT".equals(exchange.getRequestMethod())) {
				put(exchange, object);
			} else if (object.isFile()) {
				reply(exchange, 200, Files.readAllBytes(object.toPath()));
			} else {
				reply(exchange, 404, error("NoSuchKey"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, error("InternalError"));
		} finally {
			exchange.close();
		}
	}

	/**
	 * Stores the body unless its MD5 differs from a Content-MD5 sent in hex, and tells the size,
	 * frames and format of a body that javax.imageio can read as a picture.
	 */
	private static void put(HttpExchange exchange, File object) throws Exception {
		byte[] body = exchange.getRequestBody().readAllBytes();
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
			md5.append(String.format("%02x", b));
		}
		String sent = exchange.getRequestHeaders().getFirst("Content-MD5");
		if (sent != null && !sent.equalsIgnoreCase(md5.toString())) {
			reply(exchange, 400, error("InvalidDigest"));
			return;
		}
		object.getParentFile().mkdirs();
		Files.write(object.toPath(), body);
		// Every PUT gets these headers, Aliyun uploads included, while real OSS sends no x-upyun
		// headers.
		exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(body));
		Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
		if (readers.hasNext()) {
			ImageReader reader = readers.next();
			reader.setInput(in);
			exchange.getResponseHeaders().set("x-upyun-width", String.valueOf(reader.getWidth(0)));
			exchange.getResponseHeaders().set("x-upyun-height", String.valueOf(reader.getHeight(0)));
			exchange.getResponseHeaders().set("x-upyun-frames", String.valueOf(reader.getNumImages(true)));
			exchange.getResponseHeaders().set("x-upyun-file-type", reader.getFormatName());
		}
		reply(exchange, 200, new byte[0]);
	}

	private static byte[] error(String code) {
		// RequestId and HostId are fixed, unlike OSS, which gives each request its own ID.
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
				+ "</Message><RequestId>0</RequestId><HostId>localhost</HostId></Error>").getBytes(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		boolean empty = body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(status, empty ? -1 : body.length);
		if (!empty) {
			exchange.getResponseBody().write(body);
		}
	}
}
