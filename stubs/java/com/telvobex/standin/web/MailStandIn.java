/*
 * Stand-in for the support mailbox's SMTP server (smtp.office365.com:587) that
 * com.telvobex.uvctransmission.logic.email.EmailUtil sends to: a GreenMail SMTP server on 127.0.0.1.
 * GreenMail 1.6 speaks plain SMTP with AUTH and does not offer STARTTLS, so the client's
 * mail.smtp.starttls.enable (not .required) goes on without TLS. Given a login and password it
 * accepts only that account; without them it accepts any login. Received mail is kept in memory and
 * listed here as it arrives (one copy per recipient, CC included).
 *
 * Start: mvn -q exec:java -Dexec.mainClass=com.telvobex.standin.web.MailStandIn
 *        -Dexec.args="<port> [login password]"
 * and point the SMTP host and port at the address it prints.
 */
package com.telvobex.standin.web;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Arrays;

import javax.mail.internet.MimeMessage;

public class MailStandIn {

    public static void main(String[] args) throws Exception {
        if (args.length != 1 && args.length != 3) {
            System.err.println("usage: MailStandIn <port> [login password]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.withConfiguration(args.length == 3
                ? GreenMailConfiguration.aConfig().withUser(args[1], args[2])
                : GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        Runtime.getRuntime().addShutdownHook(new Thread(greenMail::stop));
        System.out.println("SMTP stand-in running. SMTP host 127.0.0.1, port " + greenMail.getSmtp().getPort()
                + (args.length == 3 ? ", login " + args[1] : ", any login"));
        int seen = 0;
        while (true) {
            if (greenMail.waitForIncomingEmail(60_000, seen + 1)) {
                MimeMessage[] messages = greenMail.getReceivedMessages();
                for (int i = seen; i < messages.length; i++) {
                    System.out.println("mail: from " + Arrays.toString(messages[i].getFrom()) + " to "
                            + Arrays.toString(messages[i].getAllRecipients()) + " subject \"" + messages[i].getSubject()
                            + "\" " + messages[i].getSize() + " bytes");
                }
                seen = messages.length;
            }
        }
    }
}
