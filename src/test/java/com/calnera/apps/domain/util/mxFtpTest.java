/*
 * Starts an Apache FtpServer on a free loopback port, with a user who may write and a user who may
 * not, both sharing one temporary home folder. It then drives mxFtp through connecting, making and
 * listing a folder, writing, reading, checking and removing files, and finally removing the
 * folder. Along the way it checks the messages of the failures: a refused folder, a missing file
 * that is read or removed, and a login that is refused.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import matrix.util.StringList;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

/** MxFtp against Apache FtpServer on loopback. */
public class mxFtpTest {

    @Test(timeout = 30000)
    public void makeWriteListReadAndRemove() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port; the real one is read back from the listener
        // after the server starts.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("store");
        user.setPassword("pw");
        user.setHomeDirectory(home.getAbsolutePath());
        // Only this user gets WritePermission; reader gets no authorities, so it can log in but
        // cannot make folders.
        user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
        factory.getUserManager().save(user);
        BaseUser reader = new BaseUser();
        reader.setName("reader");
        reader.setPassword("pw");
        reader.setHomeDirectory(home.getAbsolutePath());
        factory.getUserManager().save(reader);
        FtpServer server = factory.createServer();
        server.start();
        try {
            int port = factory.getListener("default").getPort();
            // a user who may not write can't have the working folder made
            try {
                // The final true asks connect to make the working folder store; for reader the
                // server refuses, and connect throws "Can't create directory store".
                new mxFtp().connect("test", "127.0.0.1", "" + port, "reader", "pw", "store", true);
                fail("a folder made without the right to write");
            } catch (Exception e) {
                assertEquals("Can't create directory store", e.getMessage());
            }
            mxFtp ftp = new mxFtp();
            // connect creates the working folder
            ftp.connect("test", "127.0.0.1", "" + port, "store", "pw", "store", true);
            // The folder is made inside the working folder, and getList then lists that folder's
            // entries, here just the one subfolder.
            ftp.mkdir("matrix.db.Context42");
            assertEquals(new StringList("matrix.db.Context42"), ftp.getList());

            // The path runs from the FTP home, so the working folder name is part of it.
            ftp.setDir("store/matrix.db.Context42");
            byte[] data = "hello ftp".getBytes("UTF-8");
            // create starts an upload, write sends the bytes, and close ends the transfer; exists
            // and size are checked only after close, giving 9 bytes for "hello ftp".
            ftp.create("f.txt");
            ftp.write(data, 0, data.length);
            ftp.close();
            assertTrue(ftp.exists("f.txt"));
            assertEquals(data.length, ftp.size("f.txt"));

            ftp.open("f.txt");
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            // A 4-byte buffer forces several reads: the 9 bytes arrive as 4, 4 and 1, and then a
            // result of 0 or less ends the loop.
            byte[] buffer = new byte[4];
            for (int n; (n = ftp.read(buffer, 0, buffer.length)) > 0;) {
                read.write(buffer, 0, n);
            }
            ftp.close();
            assertEquals("hello ftp", read.toString("UTF-8"));
            // an empty file: create, then close with nothing written
            ftp.create("empty.txt");
            ftp.close();
            assertTrue(ftp.exists("empty.txt"));

            ftp.remove("f.txt");
            assertFalse(ftp.exists("f.txt"));
            // a missing file can be neither read nor removed
            ftp.open("f.txt");
            try {
                ftp.read(buffer, 0, buffer.length);
                fail("a missing file is read");
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Can't open"));
            }
            ftp.close();
            try {
                ftp.remove("f.txt");
                fail("a missing file is removed");
            } catch (Exception e) {
                // The message names the full path from the home, not just the file name.
                assertEquals("Can't remove store/matrix.db.Context42/f.txt", e.getMessage());
            }
            ftp.setDir("store");
            // The working folder goes away together with its subfolder and empty.txt, as the check
            // on the local disk shows.
            ftp.removeDir();
            assertFalse(new File(home, "store").exists());
            ftp.disconnect();
        } finally {
            server.stop();
        }
    }

    /**
     * No user is saved here, so the login of nobody fails inside connect; finally stops the server
     * either way.
     */
    @Test(expected = Exception.class)
    public void wrongPasswordIsRefused() throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        FtpServer server = factory.createServer();
        server.start();
        try {
            new mxFtp().connect("test", "127.0.0.1", "" + factory.getListener("default").getPort(), "nobody", "x", "d", true);
        } finally {
            server.stop();
        }
    }
}
