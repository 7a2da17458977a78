package standin;

/** Stand-in for the H5 sites: each page is a plain HTML page that names its address. */
final class PageSite implements StandInServer.Site {

    @Override
    public void handle(Exchange ex) throws Exception {
        String title = ex.host() + ex.path();
        ex.sendHtml("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>");
    }
}
