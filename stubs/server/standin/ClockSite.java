package standin;

/** Stand-in for the site the app reads the network time from (its Date header, as any web server sends). */
final class ClockSite implements StandInServer.Site {

    @Override
    public void handle(Exchange ex) throws Exception {
        // the HTTP server sets the Date header itself
        ex.sendHtml("<html><body></body></html>");
    }
}
