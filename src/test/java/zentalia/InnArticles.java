package zentalia;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import zentalia.main.Server;
import zentalia.main.Settings;
import zentalia.util.ArticleEncoder;

/**
 * Test data on the local INN (127.0.0.1:119, group alt.binaries.test): posts files as yEnc
 * articles with the program's own ArticleEncoder and writes their NZB. Also runnable by hand:
 * InnArticles <out.nzb> <partSize> <file>...
 */
public final class InnArticles {

	public static final String GROUP = "alt.binaries.test";

	private InnArticles() {
	}

	public static void main(String[] args) throws Exception {
		File[] files = new File[args.length - 2];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(args[i + 2]);
		}
		post(new File(args[0]), Integer.parseInt(args[1]), files);
	}

	/**
	 * Posts each file in parts of partSize bytes and writes the NZB naming them. A file that doesn't
	 * exist is not posted: its one segment names an article INN doesn't have.
	 */
	public static void post(File nzb, int partSize, File... files) throws IOException {
		String tag = Long.toHexString(System.nanoTime());
		long date = System.currentTimeMillis() / 1000;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<nzb xmlns=\"http://www.newzbin.com/DTD/2003/nzb\">\n");
		try (Socket s = new Socket("127.0.0.1", 119)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			OutputStream out = s.getOutputStream();
			expect(in, "200");
			for (File f : files) {
				long size = f.exists() ? f.length() : partSize;
				int total = (int) Math.max(1, (size + partSize - 1) / partSize);
				String subject = "job5 " + tag + " \"" + f.getName() + "\" yEnc";
				xml.append("<file poster=\"tester@example.com (tester)\" date=\"").append(date)
						.append("\" subject=\"").append(subject.replace("\"", "&quot;")).append("\">\n<groups><group>")
						.append(GROUP).append("</group></groups>\n<segments>\n");
				for (int p = 1; p <= total; p++) {
					long start = (long) (p - 1) * partSize;
					long end = Math.min(size, start + partSize);
					String id = "part" + p + "." + tag + "." + f.getName().replaceAll("[^A-Za-z0-9.]", "_") + "@job5.test";
					if (f.exists()) {
						send(out, "POST\r\n");
						expect(in, "340");
						ByteArrayOutputStream article = new ByteArrayOutputStream();
						article.write(("From: tester <tester@example.com>\r\nNewsgroups: " + GROUP + "\r\nSubject: " + subject
								+ " (" + p + "/" + total + ")\r\nMessage-ID: <" + id + ">\r\n").getBytes(StandardCharsets.ISO_8859_1));
						try (FileInputStream data = new FileInputStream(f)) {
							ArticleEncoder.encode(article, data, f.getName(), start, end, p, total, 128, null);
						}
						article.write("\r\n.\r\n".getBytes(StandardCharsets.ISO_8859_1));
						out.write(article.toByteArray());
						out.flush();
						expect(in, "240");
					}
					xml.append("<segment bytes=\"").append(end - start).append("\" number=\"").append(p).append("\">")
							.append(id).append("</segment>\n");
				}
				xml.append("</segments>\n</file>\n");
			}
			send(out, "QUIT\r\n");
		}
		xml.append("</nzb>\n");
		try (PrintWriter w = new PrintWriter(nzb, "UTF-8")) {
			w.print(xml);
		}
	}

	/**
	 * Adds the server 127.0.0.1:119 without SSL the way Settings -> Server does: the new server
	 * goes into the server list, the settings are saved and loaded again.
	 */
	public static void addServer() {
		addServer(119, "", null);
	}

	/**
	 * The same with another port and a login (userName "" for none); the password is stored the
	 * way ServerDialog stores it (encrypted by Server.setPassword).
	 */
	public static void addServer(int port, String userName, String password) {
		Server server = new Server();
		server.setNickName("inn");
		server.setUrl("127.0.0.1");
		server.setPort(port);
		server.setUseSsl(false);
		server.setUserName(userName);
		if (password != null) {
			server.setPassword(password);
		}
		Settings.getServers().add(server);
		Settings.saveSettings(null);
		Settings.loadSettings(null, true, false);
	}

	private static void send(OutputStream out, String line) throws IOException {
		out.write(line.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	private static void expect(BufferedReader in, String code) throws IOException {
		String line = in.readLine();
		if (line == null || !line.startsWith(code)) {
			throw new IOException("INN: expected " + code + ", got " + line);
		}
	}
}
