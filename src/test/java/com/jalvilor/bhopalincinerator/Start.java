package com.jalvilor.bhopalincinerator;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app on Robolectric with the service stand-in, waits out the
 * splash, then takes the user's steps from the system property steps, separated by ';' (see
 * Phone.step), printing each screen. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        HttpServer service = Phone.startService();
        try {
            Phone phone = new Phone(System.out);
            phone.launch();
            phone.step("wait 1500");
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isBlank()) {
                    System.out.println("> " + step.trim());
                    phone.step(step);
                }
            }
        } finally {
            service.stop(0);
        }
    }
}
