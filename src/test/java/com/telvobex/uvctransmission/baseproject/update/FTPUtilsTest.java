/*
 * Tests FTPUtils against a FakeFtpServer whose in-memory Unix file system holds /fw/version.txt
 * and which has one user account. Setup starts the server on a free port and waits until it is
 * running. Only then does it build FTPUtils with the port actually bound. Each test connects, then
 * downloads, uploads or just checks the login; teardown closes the connection and stops the
 * server.
 */
package com.telvobex.uvctransmission.baseproject.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * FTPUtils against an in-memory FTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class FTPUtilsTest {
    private FakeFtpServer mServer;
    private FTPUtils mFtp;

    @Before
    public void setUp() {
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/fw"));
        files.add(new FileEntry("/fw/version.txt", "2.08"));
        mServer = new FakeFtpServer();
        // Port 0 lets the system choose a free port. The chosen port is read back below once the
        // server has started.
        mServer.setServerControlPort(0);
        mServer.setFileSystem(files);
        mServer.addUserAccount(new UserAccount("update_user", "secret", "/"));
        mServer.start();
        // start() brings the server up on another thread. Until isStarted() is true,
        // getServerControlPort() may not return the bound port.
        while (!mServer.isStarted()) {
            Thread.onSpinWait();
        }
        mFtp = new FTPUtils("127.0.0.1", mServer.getServerControlPort(), "update_user", "secret");
    }

    @After
    public void tearDown() throws Exception {
        mFtp.closeConnect();
        mServer.stop();
    }

    @Test
    public void connLogsInAndReportsIt() {
        // Conn() reports success, and isConnect() agrees afterwards.
        assertTrue(mFtp.Conn());
        assertTrue(mFtp.isConnect());
    }

    @Test
    public void downloadOfASmallFileInADirectoryCompletes() throws Exception {
        assertTrue(mFtp.openConnect());
        // Fetches version.txt from /fw with null as the last argument. Afterwards the connection
        // is no longer open.
        mFtp.downloadSingleFile("/fw", "version.txt", null);
        assertFalse(mFtp.isConnect());
    }

    @Test
    public void uploadStoresTheLocalFileInTheRemoteDirectory() throws Exception {
        // A temporary local file holding "2.09", deleted when the JVM exits.
        File local = File.createTempFile("firmware", ".bin");
        local.deleteOnExit();
        Files.write(local.toPath(), "2.09".getBytes(StandardCharsets.UTF_8));
        assertTrue(mFtp.openConnect());
        mFtp.upload(local, "/fw", "new.bin", null);
        // The upload is read back from the server's in-memory file system at /fw/new.bin, and its
        // bytes must match the local file's.
        FileEntry stored = (FileEntry) mServer.getFileSystem().getEntry("/fw/new.bin");
        assertNotNull(stored);
        assertArrayEquals("2.09".getBytes(StandardCharsets.UTF_8), stored.createInputStream().readAllBytes());
    }
}
