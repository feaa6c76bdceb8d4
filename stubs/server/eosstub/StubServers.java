// Stand-in for the servers the app talks to outside the device: the estimate web service
// (EosService, on R.string.URL's port) and the FTP server of the image upload path (Apache
// FtpServer on port 21, one user R.string.FTP_USER / FTP_PASS whose home is target/ftp-home).
package eosstub;

import android.content.Context;

import com.allavan.eos_du_su.R;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.UserManager;

import java.io.File;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.IntFunction;

public final class StubServers {

    private static boolean started;

    private StubServers() {
    }

    /** Starts both servers once per JVM, with the settings from the app's resources. */
    public static synchronized void ensureStarted(Context context) {
        if (!started) {
            start(context.getResources()::getString);
        }
    }

    /** The FTP user's home, where ImageFunactionality's uploads land. */
    public static File ftpHome() {
        return new File("target/ftp-home").getAbsoluteFile();
    }

    /** Starts both servers with the settings that setting gives for R.string ids. */
    public static synchronized void start(IntFunction<String> setting) {
        started = true;
        new File(ftpHome(), "AndroidImages").mkdirs();
        URI url = URI.create(setting.apply(R.string.URL));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            http.createContext("/", new EosService(setting, ftpHome()));
            http.setExecutor(Executors.newCachedThreadPool(StubServers::daemon));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = daemon(http::start);
            starter.start();
            starter.join();
        } catch (BindException e) {
            System.out.println("eosstub: " + url + " is already served");
        } catch (Exception e) {
            throw new IllegalStateException("eosstub: web service did not start", e);
        }
        try {
            startFtp(setting.apply(R.string.FTP_HOST), setting.apply(R.string.FTP_USER),
                    setting.apply(R.string.FTP_PASS));
        } catch (FtpServerConfigurationException e) {
            System.out.println("eosstub: FTP port 21 is already served");
        } catch (Exception e) {
            throw new IllegalStateException("eosstub: FTP server did not start", e);
        }
    }

    private static void startFtp(String host, String user, String password) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(ftpHome().getPath());
        account.setAuthorities(List.of(new WritePermission()));
        users.save(account);
        factory.setUserManager(users);
        FtpServer ftp = factory.createServer();
        ftp.start();
        // FtpServer's threads are not daemons: stop it once the JVM's main thread has ended.
        Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("main")).findFirst()
                .ifPresent(main -> daemon(() -> {
                    try {
                        main.join();
                    } catch (InterruptedException ignored) {
                    }
                    ftp.stop();
                }).start());
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run, "eosstub");
        thread.setDaemon(true);
        return thread;
    }
}
