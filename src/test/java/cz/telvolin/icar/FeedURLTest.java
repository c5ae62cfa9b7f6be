package cz.telvolin.icar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedURLTest {

    private GreenMail greenMail;
    private SSLContext previousDefault;

    @Before
    public void startLocalSmtps() throws Exception {
        greenMail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
        greenMail.setUser("driver@localhost", "mailer", "secret");
        greenMail.start();
        // trust the local server's own certificate
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(getClass().getClassLoader().getResourceAsStream("greenmail.p12"), "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        previousDefault = SSLContext.getDefault();
        SSLContext.setDefault(context);
        GlobalAll g = GlobalAll.getInstance();
        g.setSMTPserver("127.0.0.1");
        g.setSMTPuser("mailer");
        g.setSMTPpass("secret");
        g.setDataFeed("\r\n17.12.2026 10:00:00     trip log line");
    }

    @After
    public void stop() {
        SSLContext.setDefault(previousDefault);
        greenMail.stop();
    }

    @Test
    public void logIsMailedOverSmtps() throws Exception {
        GlobalAll.getInstance().setEmail("driver@localhost");
        assertTrue(new FeedURL().execute().get(20, TimeUnit.SECONDS));
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertTrue(mail.getSubject().startsWith("iCar LOG"));
        assertEquals("17.12.2026 10:00:00     trip log line", GreenMailUtil.getBody(mail).trim());
    }

    @Test
    public void shortAddressIsLoggedAndNotSent() throws Exception {
        GlobalAll.getInstance().setEmail("a@b");
        assertFalse(new FeedURL().execute().get(20, TimeUnit.SECONDS));
        assertTrue(GlobalAll.getInstance().getFileString(0).endsWith("SMTP: bad address a@b"));
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
