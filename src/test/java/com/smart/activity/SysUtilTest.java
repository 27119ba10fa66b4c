package com.smart.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrelio.l.Commdata;
import com.selrelio.l.Dbclass;
import com.selrelio.l.SysUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SysUtilTest extends AppHarness {
	/**
	 * Each test gets fresh folders that are removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void settingsAndTheShippedDatabaseAreReadAtTheStart() {
		prefs("data").edit().putString("private_host_adds", "127.0.0.1").putInt("private_host_port", 9001)
				.putInt("public_host_port", 9002).putString("cam1_ip_adds", "127.0.0.2").putInt("cam1_ip_port", 8081).commit();
		start();
		assertEquals(9001, Commdata.private_host_port);
		assertEquals(9002, Commdata.public_host_port);
		assertEquals(9001, Commdata.hostport); // the private host, as public_host_flag is off
		assertEquals("127.0.0.2", Commdata.Cam1ip);
		assertEquals(8081, Commdata.Camip1port);
		assertTrue(new File(Commdata.dbpath + Commdata.dbname).exists());

		new Dbclass().setParaValue("FTP", "saved");
		// An existing database is not overwritten, so the value saved just before stays.
		new SysUtil().copydbfile(); // an existing database is kept
		assertEquals("saved", new Dbclass().getParaValue("FTP"));
	}

	@Test
	public void repliesCheckTheDatabaseVersionAndSetDeviceStates() {
		start();
		// A static compared with the version in the reply: an equal 5 gives false and 6 gives
		// true.
		Commdata.DBVersion = 5;
		assertFalse(SysUtil.checkdb("*SELRELIO*DATABASE*5#"));
		assertTrue(SysUtil.checkdb("*SELRELIO*DATABASE*6#"));

		// The reply holds id:state pairs, each ended by ';'. Device 1 is the first of area 0 and
		// device 4 the second of area 1.
		assertTrue(SysUtil.getItemstate("*SELRELIO*STATE*1:255;4:2;#"));
		assertEquals(255, Commdata.areabeans.get(0).devicebeans.get(0).getState());
		assertEquals(2, Commdata.areabeans.get(1).devicebeans.get(1).getState());
		// An empty list or a state that is not a number returns false.
		assertFalse(SysUtil.getItemstate("*SELRELIO*STATE*#"));
		assertFalse(SysUtil.getItemstate("*SELRELIO*STATE*1:on;#"));
	}

	@Test
	public void filesGoToAndComeFromAnFtpServer() throws Exception {
		FakeFtpServer ftp = new FakeFtpServer();
		// Port 0 picks a free port, read back after start.
		ftp.setServerControlPort(0);
		ftp.addUserAccount(new UserAccount("user", "secret", "/"));
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new DirectoryEntry("/db"));
		files.add(new FileEntry("/db/zjdata", "house v2"));
		FileEntry binary = new FileEntry("/db/zjbinary");
		// NUL, a lone LF, CR LF, 0xff and a trailing CR would be changed by a transfer that
		// rewrites line endings, so the byte checks need binary mode.
		byte[] sqlite = { 'S', 'Q', 'L', 0, '\n', 1, '\r', '\n', (byte) 0xff, '\r' };
		binary.setContents(sqlite);
		files.add(binary);
		ftp.setFileSystem(files);
		ftp.start();
		try {
			int port = ftp.getServerControlPort();
			File local = tmp.newFolder();
			assertTrue(SysUtil.downFile("127.0.0.1", port, "user", "secret", "/db", "zjnew", "zjdata", local.getPath()));
			assertEquals("house v2", read(new File(local, "zjnew")));
			// A wrong password returns false and leaves no local file.
			assertFalse(SysUtil.downFile("127.0.0.1", port, "user", "wrong", "/db", "zjbad", "zjdata", local.getPath()));
			assertFalse(new File(local, "zjbad").exists());
			assertTrue(SysUtil.downFile("127.0.0.1", port, "user", "secret", "/db", "zjbin", "zjbinary", local.getPath()));
			assertArrayEquals(sqlite, Files.readAllBytes(new File(local, "zjbin").toPath())); // byte for byte
			assertFalse(SysUtil.downFile("127.0.0.1", port, "user", "secret", "/db", "zjnew", "nosuchfile", local.getPath()));
			assertEquals("house v2", read(new File(local, "zjnew"))); // a refused retrieval keeps the local file

			assertTrue(SysUtil.uploadFile("127.0.0.1", port, "user", "secret", "/db", "up", new ByteArrayInputStream("sent".getBytes())));
			assertTrue(files.exists("/db/up"));
			assertTrue(SysUtil.uploadFile("127.0.0.1", port, "user", "secret", "/db", "upbin", new ByteArrayInputStream(sqlite)));
			assertArrayEquals(sqlite, ((FileEntry) files.getEntry("/db/upbin")).createInputStream().readAllBytes());
			// Uploading into a directory that does not exist returns false.
			assertFalse(SysUtil.uploadFile("127.0.0.1", port, "user", "secret", "/db", "nodir/up", new ByteArrayInputStream(sqlite)));
			assertFalse(SysUtil.uploadFile("127.0.0.1", port, "user", "wrong", "/db", "up2", new ByteArrayInputStream("x".getBytes())));
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void databaseComesOverHttp() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/zjdata", exchange -> {
			// The length 8 matches the "house v3" body.
			exchange.sendResponseHeaders(200, 8);
			exchange.getResponseBody().write("house v3".getBytes());
			exchange.close();
		});
		http.start();
		try {
			File local = tmp.newFolder();
			String base = "http://127.0.0.1:" + http.getAddress().getPort();
			assertTrue(SysUtil.downLoadDB(base + "/zjdata", "zjnew", local.getPath()));
			assertEquals("house v3", read(new File(local, "zjnew")));
			// An unmapped path gets a 404 from HttpServer: false, and no file is left.
			assertFalse(SysUtil.downLoadDB(base + "/missing", "zjgone", local.getPath()));
			assertFalse(new File(local, "zjgone").exists());
		} finally {
			http.stop(0);
		}
	}
}
