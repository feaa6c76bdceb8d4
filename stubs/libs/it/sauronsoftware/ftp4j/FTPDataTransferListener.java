// Stand-in for ftp4j's FTPDataTransferListener: told how a transfer goes (not the real library).
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
