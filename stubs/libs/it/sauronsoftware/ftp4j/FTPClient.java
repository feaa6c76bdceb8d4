// Stand-in for ftp4j's FTPClient: hands each call on to commons-net's FTPClient, in passive mode;
// a refused command throws an IOException with the server's reply (not the real library).
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {

    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    /**
     * Starts at 0, which upload sends as ASCII; in ftp4j 0 is TYPE_AUTO, which picks text or
     * binary by file extension.
     */
    private int type;

    /**
     * Returns nothing, unlike ftp4j, whose connect returns the server's welcome lines and reports
     * a refusal as FTPException.
     */
    public void connect(String host, int port) throws IOException {
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            IOException refused = refused();
            ftp.disconnect();
            throw refused;
        }
        ftp.enterLocalPassiveMode();
    }

    public void login(String username, String password) throws IOException {
        if (!ftp.login(username, password)) {
            throw refused();
        }
    }

    /** Kept for the next transfer, as in ftp4j; nothing is sent now. */
    public void setType(int type) {
        this.type = type;
    }

    public void changeDirectory(String path) throws IOException {
        if (!ftp.changeWorkingDirectory(path)) {
            throw refused();
        }
    }

    /**
     * Stores the file under its own name in the current directory. The listener is told started,
     * then transferred for each block, then completed once the server confirms, or failed when the
     * data connection breaks.
     */
    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            if (!ftp.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE)) {
                throw refused();
            }
            OutputStream data = ftp.storeFileStream(file.getName());
            if (data == null) {
                throw refused();
            }
            if (listener != null) {
                listener.started();
            }
            try (OutputStream out = data) {
                byte[] buffer = new byte[65536];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    if (listener != null) {
                        listener.transferred(length);
                    }
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.failed();
                }
                throw e;
            }
            if (!ftp.completePendingCommand()) {
                throw refused();
            }
        }
        if (listener != null) {
            listener.completed();
        }
    }

    /** Throws IllegalStateException when not connected, as ftp4j does. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        if (!ftp.isConnected()) {
            throw new IllegalStateException("Client not connected");
        }
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    private IOException refused() {
        return new IOException(ftp.getReplyString().trim());
    }
}
